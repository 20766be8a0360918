/* Stand-in for the share board's look (title, indicator, background); the board here is Android's chooser, which takes its own look. */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        return this;
    }
}
