/* Stand-in for the emoji entity of the emoticon keyboard: the emoji text and its icon resource. */
package com.sj.emoji;

public class EmojiBean {

    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
