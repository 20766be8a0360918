package com.pribevo.kuaipin.activity.im.jg;

/**
 * Action types an emoticon click reports to EmoticonClickListener.
 */
public class Constants {
    /** An emoji that goes into the text. */
    public static final int EMOTICON_CLICK_TEXT = 1;
    /** A big picture emoticon that is sent as an image message. */
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}
