/*
 * Carries a bind flag together with an account id and a passhex string as plain fields with direct
 * accessors; bind starts false and both strings are null until set.
 */
package com.pribevo.kuaipin.bean;

public class BindBean {
    private boolean bind;
    private String acct_id;
    private String acct_passhex;


    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getAcct_id() {
        return acct_id;
    }

    public void setAcct_id(String acct_id) {
        this.acct_id = acct_id;
    }

    public String getAcct_passhex() {
        return acct_passhex;
    }

    public void setAcct_passhex(String acct_passhex) {
        this.acct_passhex = acct_passhex;
    }
}
