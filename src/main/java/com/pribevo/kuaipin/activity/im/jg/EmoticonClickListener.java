package com.pribevo.kuaipin.activity.im.jg;

/**
 * Told about a tap in the emoticon panel: the emoticon (an EmojiBean or an EmoticonEntity), its
 * action type from Constants, and whether it was the delete key (then the emoticon is null).
 */
public interface EmoticonClickListener {
    void onEmoticonClick(Object emoticon, int actionType, boolean isDelBtn);
}
