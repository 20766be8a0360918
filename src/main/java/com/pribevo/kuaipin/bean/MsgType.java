/*
 * Eight message kinds; reordering these constants changes their ordinal() values.
 */
package com.pribevo.kuaipin.bean;

public enum MsgType {
    TEXT, AUDIO, VIDEO, IMAGE, FILE, LOCATION, INTERVIEW, PAY
}
