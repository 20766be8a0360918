/*
 * A panel that shows itself when there is no network connection and hides itself when there is
 * one. It checks the connection once when built. Its retry button checks again and calls the
 * OnReconnect listener only if the device is now connected.
 */
package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.NetStateUtils;

import org.xutils.common.util.LogUtil;

/**
 * 没有网络时显示
 */

public class NotNetView extends LinearLayout {

    private Context mContext;
    private Button mBtn_re;
    private OnReconnect mOnReconnect;

    public void setOnReconnect(OnReconnect reconnect) {
        mOnReconnect = reconnect;
    }

    public NotNetView(Context context) {
        super(context);
        initView(context);
    }

    public NotNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NotNetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_not_net, this);
        mBtn_re = view.findViewById(R.id.btn_re);
        // The first check sets the visibility during construction, before any listener can be set.
        getNet(false);
        mBtn_re.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener runs only when the check finds a connection, which also hides this
               // view.
               if ( getNet(false)){
                   if (mOnReconnect != null){
                       mOnReconnect.reconnect();
                   }
               }
            }

        });
    }

    /**
     * Passing true skips the check and treats the device as offline, so the view is shown and
     * false is returned. Passing false asks NetStateUtils; a true result hides the view with GONE
     * and returns true.
     */
    public boolean getNet(boolean isNet){
        LogUtil.i("首页网络状况判断");
        if (isNet){
            isNet = false;
        }else{
            isNet =  NetStateUtils.isNetworkConnected(mContext);
        }
        LogUtil.i("网络状况" + isNet);
        if (isNet){
            this.setVisibility(View.GONE);
            return true;
        }else{
            this.setVisibility(View.VISIBLE);
        }
        return false;
    }

    public interface OnReconnect{
        void reconnect();
    }
}
