package com.pribevo.kuaipin.activity.im.jg;

/**
 * An emoticon with a picture: the picture's uri ("file://" + path) and the text it stands for.
 */
public class EmoticonEntity {
    private String iconUri;
    private String content;

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
