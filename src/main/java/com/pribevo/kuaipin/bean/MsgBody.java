package com.pribevo.kuaipin.bean;

/**
 * Base type of the chat message bodies (InterviewBean); it holds nothing itself.
 */
public class MsgBody {
}
