package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox (register it on content://sms) and hands the 4-digit verification code of
 * the newest message to the listener, on the handler's thread.
 */
public class PhoneCode extends ContentObserver {

    public interface SmsListener {
        void onResult(String result);
    }

    private final Context mContext;
    private final Handler mHandler;
    private final SmsListener mListener;
    private String mLastCode;

    public PhoneCode(Context context, Handler handler, SmsListener listener) {
        super(handler);
        mContext = context;
        mHandler = handler;
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // The inbox notifies several times for one message; only a new code is reported.
        final String code = readCode();
        if (code == null || code.equals(mLastCode)) {
            return;
        }
        mLastCode = code;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onResult(code);
            }
        });
    }

    private String readCode() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String body = cursor.getString(cursor.getColumnIndex("body"));
            if (body == null) {
                return null;
            }
            Matcher m = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(body);
            return m.find() ? m.group() : null;
        } catch (SecurityException e) {
            // Without READ_SMS there is nothing to read; the code is typed by hand.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
