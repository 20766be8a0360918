package com.pribevo.kuaipin.bean;

/**
 * Reply of /company_invite/getInviteById. status: 2 accepted, 3 withdrawn, 4 refused, 5 done, else
 * pending.
 */
public class InviteByIdBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
