/*
 * Stores and reads typed key-value settings in one private SharedPreferences file, which every
 * method fetches on each call from BaseApplication's application context. Each setter opens an
 * editor, puts one value and applies it. Each getter returns a fixed default when the key is
 * absent, except getBoolDeTrue, which defaults to true, and getBool(key, defValue), which uses the
 * caller's value.
 */
package com.pribevo.kuaipin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pribevo.kuaipin.BaseApplication;

public class SpUtils {
    /**
     * Every method shares this one file, so keys must be unique across types; reading a key that
     * was stored as another type makes SharedPreferences throw ClassCastException.
     */
    private static final String NAME = "pribevo";

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a getStr
     * that follows sees the value even before it is saved.
     */
    public static void setStr(String key, String value) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getStr(String key) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        // A missing key yields the empty string rather than null, so callers cannot tell an unset
        // key from a stored empty string.
        return sp.getString(key, "");
    }

    public static void setInt(String key, int value) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * putFloat unboxes the Float, so passing null throws NullPointerException.
     */
    public static void setFloat(String key, Float value) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static Float getFloat(String key) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        return sp.getFloat(key, 0.0f);
    }

    public static void setLong(String key, long value) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static void setBool(String key, boolean value) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBool(Context context, String key) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
    /**
     * This is the same lookup as getBool, but a missing key reads as true. For example, a flag
     * that was never written returns true until setBool(key, false) is called.
     */
    public static boolean getBoolDeTrue(Context context, String key) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        return sp.getBoolean(key, true);
    }

    public static boolean getBool(String key) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * Lets the caller choose the missing-key default, so getBool(key) behaves like getBool(key,
     * false).
     */
    public static boolean getBool(String key, boolean defValue) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
