package com.pribevo.kuaipin.activity.im.jg;

/**
 * A tap on the chat's function grid (SimpleAppsGridView). The flag names the function: 1 gallery,
 * 2 camera, 3 location, 5 video call, 6 voice call, 8 onboarding invite, 9 interview invite.
 */
public class ImageEvent {
    private final int flag;

    public ImageEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
