package com.pribevo.kuaipin.activity.im.jg;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.model.Message;

/**
 * Chat state shared between screens.
 */
public class JGApplication {
    /** Messages removed elsewhere that the chat screen takes out of its list when it resumes. */
    public static List<Message> removedMessages = new ArrayList<>();
}
