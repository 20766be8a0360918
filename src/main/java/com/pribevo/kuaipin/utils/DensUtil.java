package com.pribevo.kuaipin.utils;

import com.pribevo.kuaipin.BaseApplication;

/**
 * dp to px with the application's display density.
 */
public class DensUtil {

    public static int dip2px(float dp) {
        float density = BaseApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
