/*
 * Holds both sides of one chat under info: ids for the chat, the company user, the personal user,
 * the company and the resume, plus each side's head image, status and top text. ChatBean sits
 * beside it as a separate nested type with its own fields for job, pay, place and invite id, and
 * no field of ChatInfoBean refers to it.
 */
package com.pribevo.kuaipin.bean;

/**
 * Reply of /user_chat/getChatInfo: the chat row in info. ChatBean is one invite message of a chat,
 * read by InterviewBean.
 */
public class ChatInfoBean {
    /**
     * Null until set; getInfo returns it as stored, so a reply without it leaves nothing to read
     * the chat from.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The two sides of one chat. status 2 means that side has blocked the other.
     */
    public static class InfoBean {
        private int user_chat_id;
        private String title;
        private String username;
        private String r_head;
        private String c_head;
        /**
         * Each side keeps its own status, so a block is one-sided: personal_status 2 with
         * company_status 1 means only the personal side has blocked the other.
         */
        private int personal_status;
        private int company_status;
        /**
         * The top fields are strings, not ints like the statuses, so they compare as text.
         */
        private String personal_top;
        private String company_top;
        /**
         * The company side is named by a user id and a company id, and the personal side by a user
         * id and a resume id; all are ints and read 0 until set.
         */
        private int company_user_id;
        private int personal_user_id;
        private int company_id;
        private int resume_id;

        public int getUser_chat_id() {
            return user_chat_id;
        }

        public void setUser_chat_id(int user_chat_id) {
            this.user_chat_id = user_chat_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getR_head() {
            return r_head;
        }

        public void setR_head(String r_head) {
            this.r_head = r_head;
        }

        public String getC_head() {
            return c_head;
        }

        public void setC_head(String c_head) {
            this.c_head = c_head;
        }

        public int getPersonal_status() {
            return personal_status;
        }

        public void setPersonal_status(int personal_status) {
            this.personal_status = personal_status;
        }

        public int getCompany_status() {
            return company_status;
        }

        public void setCompany_status(int company_status) {
            this.company_status = company_status;
        }

        public String getPersonal_top() {
            return personal_top;
        }

        public void setPersonal_top(String personal_top) {
            this.personal_top = personal_top;
        }

        public String getCompany_top() {
            return company_top;
        }

        public void setCompany_top(String company_top) {
            this.company_top = company_top;
        }

        public int getCompany_user_id() {
            return company_user_id;
        }

        public void setCompany_user_id(int company_user_id) {
            this.company_user_id = company_user_id;
        }

        public int getPersonal_user_id() {
            return personal_user_id;
        }

        public void setPersonal_user_id(int personal_user_id) {
            this.personal_user_id = personal_user_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public int getResume_id() {
            return resume_id;
        }

        public void setResume_id(int resume_id) {
            this.resume_id = resume_id;
        }
    }

    /**
     * status is kept as text; InterviewBean parses it.
     */
    public static class ChatBean {
        /**
         * An int code for the message kind; it reads 0 until set, and no value is given a meaning
         * here.
         */
        private int type;
        private String status;
        /**
         * create_time is stored as text; this class does no date parsing.
         */
        private String create_time;
        private String job_name;
        /**
         * Salary max comes before min here, the reverse of CardBean's order; both stay strings.
         */
        private String salary_max;
        private String salary_min;
        private String remark;
        private String title;
        /**
         * The place is split into prov, city and a free-text address, like AddressBean's fields
         * but with no city code or coordinates.
         */
        private String city;
        private String prov;
        private String address;
        /**
         * The invite id is a string, unlike the int ids of InfoBean, so it needs parsing before
         * use as a number.
         */
        private String company_invite_id;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getJob_name() {
            return job_name;
        }

        public void setJob_name(String job_name) {
            this.job_name = job_name;
        }

        public String getSalary_max() {
            return salary_max;
        }

        public void setSalary_max(String salary_max) {
            this.salary_max = salary_max;
        }

        public String getSalary_min() {
            return salary_min;
        }

        public void setSalary_min(String salary_min) {
            this.salary_min = salary_min;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProv() {
            return prov;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCompany_invite_id() {
            return company_invite_id;
        }

        public void setCompany_invite_id(String company_invite_id) {
            this.company_invite_id = company_invite_id;
        }
    }
}
