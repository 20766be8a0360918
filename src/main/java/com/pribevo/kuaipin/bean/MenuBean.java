package com.pribevo.kuaipin.bean;

/**
 * One option of a filter menu, built by the screens: id as sent to the server, name as shown.
 */
public class MenuBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
