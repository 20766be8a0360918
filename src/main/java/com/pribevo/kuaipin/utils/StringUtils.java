package com.pribevo.kuaipin.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

public class StringUtils {

    /**
     * Invite state of a delivery as shown on the resume lists and cards. company_invite_id 0 means
     * no invite yet; invite type 1 is an interview and 2 onboarding; invite status 2 accepted,
     * 3 revoked, 4 refused, 5 completed, anything else pending.
     */
    public static String status(int companyInviteId, int inviteType, int inviteStatus) {
        if (companyInviteId == 0 || (inviteType != 1 && inviteType != 2)) {
            return "已投递";
        }
        String kind = inviteType == 1 ? "面试" : "入职";
        switch (inviteStatus) {
            case 2:
                return "已接受" + kind + "邀请";
            case 3:
                return kind + "邀请已撤销";
            case 4:
                return "已拒绝" + kind + "邀请";
            case 5:
                return kind + "已完成";
            default:
                return kind + "邀请待处理";
        }
    }

    /**
     * Accept / refuse buttons for an invite status: pending shows both; a final status hides
     * accept and leaves the refuse button as a label of the outcome that cannot be clicked.
     */
    public static void buttonStatus(int inviteStatus, Button accept, Button refuse) {
        String done;
        switch (inviteStatus) {
            case 2:
                done = "已接受";
                break;
            case 3:
                done = "已撤销";
                break;
            case 4:
                done = "已拒绝";
                break;
            case 5:
                done = "已完成";
                break;
            default:
                done = null;
                break;
        }
        if (done == null) {
            accept.setVisibility(View.VISIBLE);
            accept.setText("接受");
            accept.setClickable(true);
            refuse.setVisibility(View.VISIBLE);
            refuse.setText("拒绝");
            refuse.setClickable(true);
        } else {
            accept.setVisibility(View.GONE);
            refuse.setVisibility(View.VISIBLE);
            refuse.setText(done);
            refuse.setClickable(false);
        }
    }

    /**
     * The text with every carriage return and line feed removed; "" for null.
     */
    public static String deleteAllCRLF(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r", "").replace("\n", "");
    }

    /**
     * label followed by text in the given colour, e.g. "公司名称:" + a black company name.
     */
    public static Spanned getColorHtmlTextArrow(int color, String text, String label) {
        String hex = String.format("#%06X", 0xFFFFFF & color);
        String html = TextUtils.htmlEncode(label == null ? "" : label)
                + "<font color=\"" + hex + "\">" + TextUtils.htmlEncode(text == null ? "" : text) + "</font>";
        return Html.fromHtml(html);
    }
}
