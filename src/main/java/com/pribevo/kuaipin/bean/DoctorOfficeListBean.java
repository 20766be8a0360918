/*
 * Models a three-level tree: a top object with two count strings and a list of departments, each
 * department holding its own fields and a list of subdepartments. Every setter stores the given
 * reference as is, so a list passed in stays shared with the caller and later changes to it show
 * through the getter; all object fields are null until set.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

public class DoctorOfficeListBean {

    /**
     * Both totals are kept as strings, unlike bdoctornum below, so no parsing happens here and
     * non-numeric text is accepted.
     */
    private String diseasesnum;
    private String hospitalsnum;
    private List<DepartmentsBean> departments;

    public String getDiseasesnum() {
        return diseasesnum;
    }

    public void setDiseasesnum(String diseasesnum) {
        this.diseasesnum = diseasesnum;
    }

    public String getHospitalsnum() {
        return hospitalsnum;
    }

    public void setHospitalsnum(String hospitalsnum) {
        this.hospitalsnum = hospitalsnum;
    }

    public List<DepartmentsBean> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentsBean> departments) {
        this.departments = departments;
    }

    public static class DepartmentsBean {

        private String bcateid;
        private String btitle;
        private String dpic;
        /**
         * An int, so it reads 0 when never set, whereas the string fields read null.
         */
        private int bdoctornum;
        private List<SubdepartmentsBean> subdepartments;

        public String getBcateid() {
            return bcateid;
        }

        public void setBcateid(String bcateid) {
            this.bcateid = bcateid;
        }

        public String getBtitle() {
            return btitle;
        }

        public void setBtitle(String btitle) {
            this.btitle = btitle;
        }

        public String getDpic() {
            return dpic;
        }

        public void setDpic(String dpic) {
            this.dpic = dpic;
        }

        public int getBdoctornum() {
            return bdoctornum;
        }

        public void setBdoctornum(int bdoctornum) {
            this.bdoctornum = bdoctornum;
        }

        public List<SubdepartmentsBean> getSubdepartments() {
            return subdepartments;
        }

        public void setSubdepartments(List<SubdepartmentsBean> subdepartments) {
            this.subdepartments = subdepartments;
        }

        /**
         * Leaf level of the tree: only an id and a title, with no further nesting.
         */
        public static class SubdepartmentsBean {

            private String scateid;
            private String stitle;

            public String getScateid() {
                return scateid;
            }

            public void setScateid(String scateid) {
                this.scateid = scateid;
            }

            public String getStitle() {
                return stitle;
            }

            public void setStitle(String stitle) {
                this.stitle = stitle;
            }
        }
    }
}
