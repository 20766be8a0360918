/*
 * Both lookups cast without a check: a view of another type throws, and an unknown id gives null.
 */
package com.pribevo.kuaipin.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Typed findViewById for the activity helpers of BaseFragmentActivity.
 */
public class AAViewCom {

    public static EditText getEt(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * An EditText is a TextView, so this also reads input fields.
     */
    public static TextView getTv(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }
}
