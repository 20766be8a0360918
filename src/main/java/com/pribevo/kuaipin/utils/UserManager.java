package com.pribevo.kuaipin.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Every stored fact about the user, kept in SpUtils: each value under one key, each key always read
 * with the type it is written with.
 */
public class UserManager {
    /** int; the logged-in user id, 0 when nobody is logged in. */
    private static final String KEY_USER_ID = "user_id";
    /** String; the session secret sent with user_id. */
    private static final String KEY_PASSHEX = "user_passhex";
    /** int; 0 job seeker, 1 recruiter. */
    private static final String KEY_IDENTITY = "user_identity";
    private static final String KEY_PHONE = "user_phone";
    /** long; System.currentTimeMillis() of the last login. */
    private static final String KEY_LOGIN_TIME = "login_time";
    /** String; the seeker's resume JSON as last fetched. */
    private static final String KEY_RESUME = "user_resume";
    private static final String KEY_RESUME_ID = "resume_id";
    /** int */
    private static final String KEY_COMPANY_ID = "company_id";
    private static final String KEY_COMPANY_NAME = "company_name";
    /** String; the recruiter's company address, or the address last saved on the map. */
    private static final String KEY_ADDRESS = "address";
    /** int per company user: "company_job_id_" + company user id. */
    private static final String KEY_COMPANY_JOB_ID = "company_job_id_";
    /** Name of the city the device is in. */
    private static final String KEY_CITY = "city";
    /** The city id saved by saveGaodeCityID and read by getCityID. */
    private static final String KEY_CITY_ID = "city_id";
    /** Server id and name of the city whose cards are shown. */
    private static final String KEY_INDEX_CITY_ID = "index_city_id";
    private static final String KEY_INDEX_CITY_NAME = "index_city_name";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    /** boolean; true once the user picked the location on the map, so located fixes leave it. */
    private static final String KEY_DIY_LOCATION = "diy_location";
    private static final String KEY_PRIVACY = "privacy";
    /** boolean, missing = true; the first-use overlay of the card screen. */
    private static final String KEY_GUIDE = "user_guide";
    private static final String KEY_SHARE_TITLE = "share_title";
    private static final String KEY_SHARE_INFO = "share_info";
    private static final String KEY_SHARE_IMAGE = "share_image";
    private static final String KEY_SHARE_URL = "share_url";
    private static final String KEY_CONCEAL_PHONE = "conceal_phone";
    private static final String KEY_CONCEAL_RESUME = "conceal_resume";

    /** IM account name of a user: this prefix and the user id (5 characters before the number). */
    private static final String JG_PREFIX = "user_";
    /** A login older than this is dropped at the next launch. */
    private static final long LOGIN_VALID_MS = 30L * 24 * 60 * 60 * 1000;
    /** Where DataInterface.downShareFile keeps the share thumbnail. */
    private static final String SHARE_IMG = "/pribevo/pribevo_share.jpg";

    // ---- account ----

    public static int getUserID() {
        return SpUtils.getInt(BaseApplication.getAppContext(), KEY_USER_ID);
    }

    public static void saveUserID(int id) {
        SpUtils.setInt(KEY_USER_ID, id);
    }

    public static String getPasshex() {
        return SpUtils.getStr(KEY_PASSHEX);
    }

    public static void savePasshex(String passhex) {
        SpUtils.setStr(KEY_PASSHEX, passhex);
    }

    /**
     * Logged in: a user id and its passhex are stored.
     */
    public static boolean isLogin() {
        return getUserID() > 0 && !TextUtils.isEmpty(getPasshex());
    }

    /**
     * A guest browses without an account.
     */
    public static boolean isTourist() {
        return !isLogin();
    }

    /**
     * 0 job seeker, 1 recruiter, as chosen on the identity screen.
     */
    public static int getUserIdentity() {
        return SpUtils.getInt(BaseApplication.getAppContext(), KEY_IDENTITY);
    }

    public static void setUserIdentity(int identity) {
        SpUtils.setInt(KEY_IDENTITY, identity);
    }

    /**
     * The identity as the login request's user_type ("0" / "1").
     */
    public static String getUserAction() {
        return String.valueOf(getUserIdentity());
    }

    public static String getPhone() {
        return SpUtils.getStr(KEY_PHONE);
    }

    public static void savePhone(String phone) {
        SpUtils.setStr(KEY_PHONE, phone);
    }

    public static void setLoginTime() {
        SpUtils.setLong(KEY_LOGIN_TIME, System.currentTimeMillis());
    }

    /**
     * True when the stored login has expired (older than 30 days), so the launch screen logs out.
     */
    public static boolean getLoginTime() {
        return System.currentTimeMillis() - SpUtils.getLong(KEY_LOGIN_TIME) > LOGIN_VALID_MS;
    }

    /**
     * Logs out on this device: forgets the account and what belongs to it, and leaves the IM
     * account. Identity, location, privacy consent, guide and settings stay.
     */
    public static void deleteInfo() {
        SpUtils.setInt(KEY_USER_ID, 0);
        SpUtils.setStr(KEY_PASSHEX, "");
        SpUtils.setStr(KEY_PHONE, "");
        SpUtils.setLong(KEY_LOGIN_TIME, 0);
        SpUtils.setStr(KEY_RESUME, "");
        SpUtils.setStr(KEY_RESUME_ID, "");
        SpUtils.setInt(KEY_COMPANY_ID, 0);
        SpUtils.setStr(KEY_COMPANY_NAME, "");
        SpUtils.setStr(KEY_ADDRESS, "");
        JMessageClient.logout();
    }

    // ---- IM ----

    /**
     * IM account name of user id, or of the logged-in user for 0.
     */
    public static String getUserJGID(int id) {
        return getTargetJGID(id == 0 ? getUserID() : id);
    }

    /**
     * IM account name of the other side of a chat.
     */
    public static String getTargetJGID(int id) {
        return JG_PREFIX + id;
    }

    /**
     * IM password of the logged-in user: derived from the account name, so it is the same on
     * every login and device.
     */
    public static String getUserJgPassword() {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("kuaipin-im-" + getUserJGID(0)).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return getUserJGID(0);
        }
    }

    /**
     * Sets the IM nickname (shown to the other side) when it differs from the current one.
     */
    public static void upJgUserNickname(String nickname) {
        UserInfo info = JMessageClient.getMyInfo();
        if (info == null || TextUtils.isEmpty(nickname) || nickname.equals(info.getNickname())) {
            return;
        }
        info.setNickname(nickname);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
            }
        });
    }

    // ---- resume and company ----

    /**
     * The seeker's resume / profile JSON as last fetched.
     */
    public static void saveUserResume(String json) {
        SpUtils.setStr(KEY_RESUME, json);
    }

    public static void saveResumeID(String resumeId) {
        SpUtils.setStr(KEY_RESUME_ID, resumeId);
    }

    public static int getComID() {
        return SpUtils.getInt(BaseApplication.getAppContext(), KEY_COMPANY_ID);
    }

    public static void saveComID(int companyId) {
        SpUtils.setInt(KEY_COMPANY_ID, companyId);
    }

    public static String getComName() {
        return SpUtils.getStr(KEY_COMPANY_NAME);
    }

    public static void saveComName(String name) {
        SpUtils.setStr(KEY_COMPANY_NAME, name);
    }

    public static String getAddress() {
        return SpUtils.getStr(KEY_ADDRESS);
    }

    public static void saveAddress(String address) {
        SpUtils.setStr(KEY_ADDRESS, address);
    }

    /**
     * The job a chat with this company user is about.
     */
    public static void saveCompanyJobId(int companyUserId, int companyJobId) {
        SpUtils.setInt(KEY_COMPANY_JOB_ID + companyUserId, companyJobId);
    }

    // ---- city and location ----

    /**
     * Name of the city the device was located in.
     */
    public static void saveCity(String city) {
        SpUtils.setStr(KEY_CITY, city);
    }

    public static void saveGaodeCityID(String cityId) {
        SpUtils.setStr(KEY_CITY_ID, cityId);
    }

    public static String getCityID() {
        return SpUtils.getStr(KEY_CITY_ID);
    }

    /**
     * Stores the id of the city whose cards are shown when id is not null; returns the stored id
     * ("" when none).
     */
    public static String indexUserCityId(String id) {
        if (id != null) {
            SpUtils.setStr(KEY_INDEX_CITY_ID, id);
        }
        return SpUtils.getStr(KEY_INDEX_CITY_ID);
    }

    /**
     * Stores the name of that city when name is not null; returns the stored name, or the located
     * city while none was chosen.
     */
    public static String indexUserCityName(String name) {
        if (name != null) {
            SpUtils.setStr(KEY_INDEX_CITY_NAME, name);
        }
        String stored = SpUtils.getStr(KEY_INDEX_CITY_NAME);
        return TextUtils.isEmpty(stored) ? SpUtils.getStr(KEY_CITY) : stored;
    }

    /**
     * Stores {latitude, longitude} when given; returns the stored pair ("" each when none).
     */
    public static String[] latitudeAndLongitude(String[] latLng) {
        if (latLng != null) {
            SpUtils.setStr(KEY_LATITUDE, latLng[0]);
            SpUtils.setStr(KEY_LONGITUDE, latLng[1]);
        }
        return new String[]{SpUtils.getStr(KEY_LATITUDE), SpUtils.getStr(KEY_LONGITUDE)};
    }

    /**
     * True once a location (located or picked) is stored.
     */
    public static boolean isLocation() {
        String[] latLng = latitudeAndLongitude(null);
        return !TextUtils.isEmpty(latLng[0]) && !TextUtils.isEmpty(latLng[1]);
    }

    public static boolean isDiyLocation() {
        return SpUtils.getBool(KEY_DIY_LOCATION);
    }

    public static void setDiyLocation(boolean diy) {
        SpUtils.setBool(KEY_DIY_LOCATION, diy);
    }

    // ---- consent, guide, settings ----

    public static boolean getPrivacy() {
        return SpUtils.getBool(KEY_PRIVACY);
    }

    public static void setPrivacy(boolean agreed) {
        SpUtils.setBool(KEY_PRIVACY, agreed);
    }

    /**
     * True while the first-use overlay of the card screen is still to be shown.
     */
    public static boolean isGuide() {
        return SpUtils.getBool(KEY_GUIDE, true);
    }

    public static void isGuide(boolean show) {
        SpUtils.setBool(KEY_GUIDE, show);
    }

    /**
     * Hide my phone number (a local setting).
     */
    public static boolean settingConcealPhone() {
        return SpUtils.getBool(KEY_CONCEAL_PHONE);
    }

    public static void settingConcealPhone(boolean conceal) {
        SpUtils.setBool(KEY_CONCEAL_PHONE, conceal);
    }

    public static void settingConcealResume(boolean conceal) {
        SpUtils.setBool(KEY_CONCEAL_RESUME, conceal);
    }

    /**
     * Deletes what the app cached or downloaded: its cache folders and the share thumbnail.
     */
    public static void clearCache() {
        deleteContents(BaseApplication.getAppContext().getCacheDir());
        deleteContents(BaseApplication.getAppContext().getExternalCacheDir());
        File share = getShareFile();
        if (share.exists()) {
            share.delete();
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    // ---- share ----

    /**
     * Stores the app's share card and fetches its image as the local thumbnail.
     */
    public static void saveShareInfo(String title, String info, String image, String url) {
        SpUtils.setStr(KEY_SHARE_TITLE, title);
        SpUtils.setStr(KEY_SHARE_INFO, info);
        SpUtils.setStr(KEY_SHARE_IMAGE, image);
        SpUtils.setStr(KEY_SHARE_URL, url);
        if (!TextUtils.isEmpty(image)) {
            DataInterface.getInstance().downShareFile(image, new OnResponseListener() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(int code, String msg) {
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
        }
    }

    public static String getShareTitle() {
        return SpUtils.getStr(KEY_SHARE_TITLE);
    }

    public static String getShareInfo() {
        return SpUtils.getStr(KEY_SHARE_INFO);
    }

    public static String getShareImage() {
        return SpUtils.getStr(KEY_SHARE_IMAGE);
    }

    public static String getShareUrl() {
        return SpUtils.getStr(KEY_SHARE_URL);
    }

    /**
     * The downloaded share thumbnail, or null while there is none.
     */
    public static File getShareImgFile() {
        File file = getShareFile();
        return file.exists() ? file : null;
    }

    private static File getShareFile() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_IMG);
    }
}
