/*
 * Holds the fields of an interview message as its own copies, filled either all at once from a
 * chat record through setMessage or one at a time through the individual setters, and read back
 * through matching getters. The chat record is kept separately and only when setChatBean is
 * called; setMessage copies values but does not store the record, so getChatBean returns null
 * unless setChatBean was also called.
 */
package com.pribevo.kuaipin.bean;

public class InterviewBean extends MsgBody {
    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace it
     * directly without the setter.
     */
    ChatInfoBean.ChatBean chatBean;

    private int mType;
    private int mStatus;
    private String mCreate_time;
    private String mJob_name;
    private String mSalary_max;
    private String mRemark;
    private String mTitle;
    private String mCity;
    private String mProv;
    private String mAddress;
    private String mSalary_min;
    private String mCompany_invite_id;


    /**
     * Copies each field in turn; a null message throws NullPointerException before anything
     * changes.
     */
    public void setMessage(ChatInfoBean.ChatBean message) {
        this.mType = message.getType();
        // Status arrives as text and is parsed here: "2" becomes 2, while null or non-numeric text
        // throws NumberFormatException, leaving mType already overwritten and the remaining fields
        // unchanged.
        this.mStatus = Integer.parseInt(message.getStatus());
        this.mCreate_time = message.getCreate_time();
        this.mJob_name = message.getJob_name();
        this.mSalary_max = message.getSalary_max();
        this.mRemark = message.getRemark();
        this.mTitle = message.getTitle();
        this.mCity = message.getCity();
        this.mProv = message.getProv();
        this.mAddress = message.getAddress();
        this.mSalary_min = message.getSalary_min();
        this.mCompany_invite_id = message.getCompany_invite_id();
    }

    public void setChatBean(ChatInfoBean.ChatBean chatBean) {
        this.chatBean = chatBean;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setCreate_time(String mCreate_time) {
        this.mCreate_time = mCreate_time;
    }

    public void setJob_name(String mJob_name) {
        this.mJob_name = mJob_name;
    }

    public void setSalary_max(String mSalary_max) {
        this.mSalary_max = mSalary_max;
    }

    public void setRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public void setProv(String mProv) {
        this.mProv = mProv;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public void setSalary_min(String mSalary_min) {
        this.mSalary_min = mSalary_min;
    }

    public void setCompany_invite_id(String mCompany_invite_id) {
        this.mCompany_invite_id = mCompany_invite_id;
    }

    public String getCompany_invite_id() {
        return mCompany_invite_id;
    }

    @Override
    public String toString() {
        // Includes chatBean through its own toString, printing null when no record was attached;
        // string fields are wrapped in single quotes, ints are not.
        return "InterviewBean{" +
                "chatBean=" + chatBean +
                ", mType=" + mType +
                ", mStatus=" + mStatus +
                ", mCreate_time='" + mCreate_time + '\'' +
                ", mJob_name='" + mJob_name + '\'' +
                ", mSalary_max='" + mSalary_max + '\'' +
                ", mRemark='" + mRemark + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mCity='" + mCity + '\'' +
                ", mProv='" + mProv + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mSalary_min='" + mSalary_min + '\'' +
                ", mCompany_invite_id='" + mCompany_invite_id + '\'' +
                '}';
    }

    public ChatInfoBean.ChatBean getChatBean() {
        return chatBean;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns the parsed int, so a status set from the text "02" reads back as 2.
     */
    public int getStatus() {
        return mStatus;
    }

    public String getCreate_time() {
        return mCreate_time;
    }

    public String getJob_name() {
        return mJob_name;
    }

    public String getSalary_max() {
        return mSalary_max;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCity() {
        return mCity;
    }

    public String getProv() {
        return mProv;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Salaries stay strings, so min and max are never compared or checked against each other here.
     */
    public String getSalary_min() {
        return mSalary_min;
    }
}
