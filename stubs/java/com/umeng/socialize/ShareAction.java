/* Stand-in for a share: the link's title, description and URL go as text through Android's ACTION_SEND chooser; the listener hears onStart, then onResult once handed on (onError when there is no chooser). */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ContextUtil;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform = SHARE_MEDIA.WEIXIN;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
        ContextUtil.setContext(activity);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    /** The platform reported to the listener is the first one listed. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        if (list.length > 0) {
            mPlatform = list[0];
        }
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The board config is ignored and Android's chooser opens instead, unlike the library, which
     * shows its own share board.
     */
    public void open(ShareBoardConfig config) {
        share();
    }

    public void share() {
        StringBuilder text = new StringBuilder();
        if (mWeb != null) {
            for (String part : new String[]{mWeb.getTitle(), mWeb.getDescription(), mWeb.toUrl()}) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (mWeb != null && mWeb.getTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        }
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        try {
            mActivity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, new Throwable("没有安装应用"));
            }
            return;
        }
        // onResult fires as soon as the chooser opens, unlike the library, which reports only
        // after the target platform returns.
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
