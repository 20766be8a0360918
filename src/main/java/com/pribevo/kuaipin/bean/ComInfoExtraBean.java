/*
 * Holds two lists side by side, industries and tags, each filled from one reply. The class only
 * stores the list references it is given and hands them back, with no checks, sorting or copying.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /company/getExtra: industries and tag suggestions for the company form. TagsBean is
 * ComExtraBean's.
 */
public class ComInfoExtraBean {
    /**
     * Null until set. getIndustry returns this same list object, so a caller's changes to it also
     * show here.
     */
    private List<IndustryBean> industry;
    private List<TagsBean> tags;

    public List<IndustryBean> getIndustry() {
        return industry;
    }

    public void setIndustry(List<IndustryBean> industry) {
        this.industry = industry;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public static class IndustryBean {
        private int industry_id;
        private String name;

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
    }

    /**
     * Declares nothing of its own, so it has exactly the parent type's members. Code typed to
     * ComInfoExtraBean.TagsBean still will not accept a plain parent instance.
     */
    public static class TagsBean extends ComExtraBean.TagsBean {
    }
}
