package com.pribevo.kuaipin.bean;

/**
 * Reply of /common/upload: num0 is the URL of the stored file.
 */
public class UpImgBean {
    private String num0;

    public String getNum0() {
        return num0;
    }

    public void setNum0(String num0) {
        this.num0 = num0;
    }
}
