package com.pribevo.kuaipin.activity.im.jg;

/**
 * One entry of a TipView popup.
 */
public class TipItem {
    private final String title;

    public TipItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
