/*
 * Caches a login cookie string in static mCookies, backed by a value stored under one key through
 * SpUtils. isLogin and getCookies load it only while the cache is null; updateCookies writes both,
 * and removePerson stores an empty string and nulls the cache, forcing a reload.
 */
package com.pribevo.kuaipin.utils.http;

import android.text.TextUtils;

import com.pribevo.kuaipin.utils.SpUtils;

import org.xutils.common.util.LogUtil;

public class CookiesManager {

    private static String mCookiesKey = "myh_cookies";
    /**
     * Static and public, so every instance and any outside writer share it; null means not yet
     * loaded.
     */
    public static String mCookies;

    private static CookiesManager instance = null;

    /**
     * Returns one shared instance once created, though the public constructor still allows others;
     * they all see the same static cache.
     */
    public static CookiesManager getInstance() {
        if (instance == null) {
            instance = new CookiesManager();
        }
        return instance;
    }

    public CookiesManager() {
    }

    public void getUserInfo(){
    }

    /**
     * Reads preferences only while the cache is null, and any non-empty value counts as logged in
     * (removePerson stores an empty string, which preferences hand back).
     */
    public Boolean isLogin(Boolean isFalse) {
        if (mCookies == null) {
            mCookies = SpUtils.getStr(mCookiesKey);
        }
        if (!TextUtils.isEmpty(mCookies)) {
            LogUtil.i("本地cookies登录判断：成功");
            return true;
        } else {
            LogUtil.i("本地cookies登录判断：失败");
            return false;
        }
    }

    //获取cookies
    public String getCookies() {
        if (mCookies == null) {
            mCookies = SpUtils.getStr(mCookiesKey);
        } else {
            LogUtil.i("从缓存中取出cookies的操作");
            return mCookies;
        }
        return mCookies;
    }

    //更新cookie
    public void updateCookies(String cookies) {
        LogUtil.i("执行缓存cookies更新操作");
        SpUtils.setStr(mCookiesKey, cookies);
        mCookies = cookies;
    }

    public void removePerson() {
        SpUtils.setStr(mCookiesKey, "");
        mCookies = null;
    }

}
