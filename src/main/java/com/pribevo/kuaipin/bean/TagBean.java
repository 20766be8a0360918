package com.pribevo.kuaipin.bean;

/**
 * A tag chip: its text, whether it is picked, and the amount it stands for on the pay screen.
 */
public class TagBean {
    private String name;
    private boolean status;
    private int money;

    public TagBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
