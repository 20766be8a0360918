/*
 * Builds a privacy prompt dialog from a layout and wires three controls. The clear button closes
 * every activity tracked by AppManager. The OK button forwards its click to a listener given
 * through setOnClick. The underlined privacy text calls an onToRead callback given through
 * setToRead. All views are looked up in the constructors, so the setters can change message text,
 * button text and clear-button visibility at any time after construction.
 */
package com.pribevo.kuaipin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.AppManager;

import org.xutils.common.util.LogUtil;

public class PrivacyDialog extends Dialog {

    private Context mContext;
    private Button btn_ok;
    private Button mBtn_clear;
    private TextView mMsg;
    private TextView mTo_read_privacy;
    /**
     * The OK button's handler reads this field at click time, so it can be set or replaced after
     * construction. While it is null, a click only logs.
     */
    private View.OnClickListener mOnClickListener;
    private onToRead mOnToRead;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PrivacyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected PrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    /**
     * Each constructor calls this, so every view reference exists and the content is set before
     * any setter runs.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_privacy_dialog, null);
        btn_ok = view.findViewById(R.id.btn_ok);
        mBtn_clear = view.findViewById(R.id.btn_clear);
        mBtn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This closes every tracked activity instead of only dismissing the dialog.
                AppManager.getInstance().killAllActivity();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("点击事件666");
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        });
        mMsg = view.findViewById(R.id.msg);
        mTo_read_privacy = view.findViewById(R.id.to_read_privacy);
        // Draws the privacy text underlined so it reads as a link.
        mTo_read_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTo_read_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnToRead != null) {
                    mOnToRead.onToRead();
                }
            }
        });

        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 控制清除按钮是否显示
     *
     * @param show
     */
    public void isShowClear(boolean show) {
        // GONE rather than INVISIBLE, so a hidden button also gives up its layout space.
        if (show) {
            mBtn_clear.setVisibility(View.VISIBLE);
        } else {
            mBtn_clear.setVisibility(View.GONE);
        }
    }

    public void setDialog_title(String title) {

    }

    public void setDialog_msg(String msg) {
        // Null or empty text keeps the layout's existing message. For example, setDialog_msg("")
        // changes nothing.
        if (!TextUtils.isEmpty(msg)) {
            mMsg.setText(msg);
        }
    }

    public void setOKtext(String msg) {
        if (btn_ok != null) {
            btn_ok.setText(msg);
        }
    }

    public void setDialog_msg(CharSequence msg) {

    }


    public void setDialog_left_btn(String btn_name, View.OnClickListener leftListener) {
        //设置第一个按钮为 左
        btn_ok.setText(btn_name);
        // This replaces the handler set in initView, so a listener passed to setOnClick is no
        // longer called after this.
        btn_ok.setOnClickListener(leftListener);

    }


    public void setDialog_right_btn(String btn_name, View.OnClickListener leftListener) {

    }

    public void setOnClick(View.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    public void setLeftWhite() {

    }


    /**
     * 左边按钮不可点击
     */
    public void setLeftBtnNot() {
        // A disabled button ignores taps, so no click handler runs.
        btn_ok.setEnabled(false);
    }

    public void IsClose(boolean isClose) {
    }

    /**
     * The privacy text's click handler reads this on each tap. While it is null, taps do nothing.
     */
    public void setToRead(onToRead toRead) {
        this.mOnToRead = toRead;
    }

    public interface onToRead {
        void onToRead();
    }
}
