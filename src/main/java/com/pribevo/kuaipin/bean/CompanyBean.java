/*
 * Holds one company profile: scalar facts as text or int, plus two lists of Strings for tags and
 * images. Everything passes through unchanged, so the object reflects whatever the reply or a
 * setter last put in.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /company/getCompany: the company's own profile; title stays null while none exists.
 */
public class CompanyBean {
    private String head;
    /**
     * A reference that can be null, so calling title.isEmpty() without a null test first throws
     * NullPointerException.
     */
    private String title;
    private String phone;
    private String address;
    /**
     * industry_id and industry are stored apart, and setting one leaves the other as it was.
     * Changing the id therefore needs the name set too, or the two disagree.
     */
    private int industry_id;
    private String industry;
    private String content;
    private String scale;
    /**
     * Both lists are null until set, and the getters return the stored list, not a copy.
     */
    private List<String> company_tags;
    private List<String> images;
    /**
     * A String here, although industry_id is an int, so code that handles ids alike has to convert
     * one of them.
     */
    private String city_id;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public List<String> getCompany_tags() {
        return company_tags;
    }

    public void setCompany_tags(List<String> company_tags) {
        this.company_tags = company_tags;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
