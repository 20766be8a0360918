/*
 * Groups six lists of filter options, one per filter. Five of the option types are empty
 * subclasses of SelectBean's types, and only the gender option is written out here. The lists are
 * stored and returned by reference, so an entry a screen inserts into a returned list goes into
 * the very list this object holds.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /resume/getSelect: the filter options of the resume cards. Screens put their own "any"
 * entry (id -1) first. The option types share the shape of SelectBean's of the same name.
 */
public class ComSelectBean {
    /**
     * Each list is null until set, so code that adds its own entry has to handle that case before
     * inserting.
     */
    private List<AgeBean> age;
    private List<EducationIdBean> education_id;
    private List<GenderBean> gender;
    private List<TypeBean> type;
    private List<JobYearBean> job_year;
    private List<RangeBean> range;

    public List<AgeBean> getAge() {
        return age;
    }

    public void setAge(List<AgeBean> age) {
        this.age = age;
    }

    public List<EducationIdBean> getEducation_id() {
        return education_id;
    }

    public void setEducation_id(List<EducationIdBean> education_id) {
        this.education_id = education_id;
    }

    public List<GenderBean> getGender() {
        return gender;
    }

    public void setGender(List<GenderBean> gender) {
        this.gender = gender;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public List<JobYearBean> getJob_year() {
        return job_year;
    }

    public void setJob_year(List<JobYearBean> job_year) {
        this.job_year = job_year;
    }

    public List<RangeBean> getRange() {
        return range;
    }

    public void setRange(List<RangeBean> range) {
        this.range = range;
    }

    /**
     * An empty body, so it has exactly SelectBean.AgeBean's members. As a distinct subclass, it is
     * the type this list's element type requires.
     */
    public static class AgeBean extends SelectBean.AgeBean {
    }

    public static class EducationIdBean extends SelectBean.EducationIdBean {
    }

    /**
     * Declared in full rather than extending a SelectBean type. The id is an int, so a -1 entry
     * fits, and the label is text.
     */
    public static class GenderBean {
        private String gender;
        private int gender_id;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public int getGender_id() {
            return gender_id;
        }

        public void setGender_id(int gender_id) {
            this.gender_id = gender_id;
        }
    }

    public static class TypeBean extends SelectBean.TypeBean {
    }

    public static class JobYearBean extends SelectBean.JobYearBean {
    }

    public static class RangeBean extends SelectBean.RangeBean {
    }
}
