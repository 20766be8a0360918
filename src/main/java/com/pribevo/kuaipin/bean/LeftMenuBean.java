package com.pribevo.kuaipin.bean;

/**
 * One industry of /intention/getIndustry; count is kept by the screen (jobs picked in it).
 */
public class LeftMenuBean {
    private int industry_id;
    private String name;
    private int count;

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
