package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.pribevo.kuaipin.BaseApplication;

import java.util.regex.Pattern;

public class AAMethod {
    /**
     * Screen height the swipe-card decks keep free for the status bar, title bar, filter menu and
     * the button row under the cards.
     */
    private static final int CARD_FREE_DP = 260;

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * versionName from the manifest, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height in px of one swipe card: the screen height less the space around the deck.
     */
    public static int getCardHeight(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return getScreenHeight(context) - (int) (CARD_FREE_DP * density);
    }

    public static boolean isPermission(String permission) {
        return ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
