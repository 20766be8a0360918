/*
 * Groups seven option dictionaries, each a list of small label-and-id pairs declared as nested
 * classes below. Each getter returns the stored list itself, so a screen that inserts its own
 * entry into a list changes what this object holds for every later reader of it. A list whose key
 * is missing stays null.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /company_job/getSelect: the filter options of the job cards and the dictionaries of the
 * forms. Screens put their own "any" entry (id -1) first.
 */
public class SelectBean {
    /**
     * Each of these seven lists may be null when absent from the reply; check before iterating or
     * inserting.
     */
    private List<AgeBean> age;
    private List<EducationIdBean> education_id;
    private List<ScaleBean> scale;
    private List<TypeBean> type;
    private List<JobYearBean> job_year;
    private List<RangeBean> range;
    private List<SalaryBean> salary;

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

    public List<ScaleBean> getScale() {
        return scale;
    }

    public void setScale(List<ScaleBean> scale) {
        this.scale = scale;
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

    public List<SalaryBean> getSalary() {
        return salary;
    }

    public void setSalary(List<SalaryBean> salary) {
        this.salary = salary;
    }

    /**
     * Age label with its numeric id; the id, not the label, is what identifies the choice.
     */
    public static class AgeBean {
        private String age;
        private int age_id;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getAge_id() {
            return age_id;
        }

        public void setAge_id(int age_id) {
            this.age_id = age_id;
        }
    }

    /**
     * Education label plus id; the id field shares the outer list's name education_id.
     */
    public static class EducationIdBean {
        private String education;
        private int education_id;

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public int getEducation_id() {
            return education_id;
        }

        public void setEducation_id(int education_id) {
            this.education_id = education_id;
        }
    }

    /**
     * Company-scale label with its id.
     */
    public static class ScaleBean {
        private String scale;
        private int scale_id;

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public int getScale_id() {
            return scale_id;
        }

        public void setScale_id(int scale_id) {
            this.scale_id = scale_id;
        }
    }

    /**
     * Unlike its siblings, the label field here is called name rather than type.
     */
    public static class TypeBean {
        private String name;
        private int type_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }
    }

    /**
     * Work-experience label with its id.
     */
    public static class JobYearBean {
        private String job_year;
        private int job_year_id;

        public String getJob_year() {
            return job_year;
        }

        public void setJob_year(String job_year) {
            this.job_year = job_year;
        }

        public int getJob_year_id() {
            return job_year_id;
        }

        public void setJob_year_id(int job_year_id) {
            this.job_year_id = job_year_id;
        }
    }

    /**
     * Range label with its id.
     */
    public static class RangeBean {
        private String range;
        private int range_id;

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public int getRange_id() {
            return range_id;
        }

        public void setRange_id(int range_id) {
            this.range_id = range_id;
        }
    }

    /**
     * Salary label with its id; the label is text, so no numeric bounds are kept here.
     */
    public static class SalaryBean {
        private String salary;
        private int salary_id;

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public int getSalary_id() {
            return salary_id;
        }

        public void setSalary_id(int salary_id) {
            this.salary_id = salary_id;
        }
    }
}
