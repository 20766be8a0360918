/*
 * Builds a dialog from view_definite_dialog with a message text, an OK button and a clear button;
 * each constructor inflates and sets the content view at once, so the setters work before show().
 * The clear button dismisses the dialog. A tap on OK goes through a built-in listener to whatever
 * setOnClick stored, unless setDialog_left_btn has replaced that listener with its own.
 */
package com.pribevo.kuaipin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import org.xutils.common.util.LogUtil;

public class DefiniteDialog extends Dialog{


    private  TextView mMsg;
    private  Context mContext;
    private  Button btn_ok;
    private  Button mBtn_clear;
    /**
     * Read only when OK is tapped, so setOnClick can be called any time before the tap.
     */
    private View.OnClickListener mOnClickListener;

    public DefiniteDialog(@NonNull Context context) {
        super(context);
        // Must be set before initView, which reads it to get the layout inflater.
        mContext=context;
        initView();
    }

    public DefiniteDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext=context;
        initView();
    }

    protected DefiniteDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
        initView();
    }

    /**
     * Replaces the built-in OK listener, so after this call a listener stored by setOnClick is no
     * longer called.
     */
    public void setDialog_left_btn(String txt,View.OnClickListener click){
        btn_ok.setText(txt);
        btn_ok.setOnClickListener(click);
    }

    /**
     * Nothing in this class enables the button again.
     */
    public void setLeftBtnNot(){
        btn_ok.setEnabled(false);
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout_ attributes are not applied;
        // setContentView below places the view in the dialog window.
        View view = inflater.inflate(R.layout.view_definite_dialog,null);
        btn_ok=view.findViewById(R.id.btn_ok);
        mBtn_clear=view.findViewById(R.id.btn_clear);
        mBtn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Forwards to the listener given to setOnClick; with none set a tap only logs.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("点击事件666");
                if (mOnClickListener != null) mOnClickListener.onClick(v);
            }
        });
        mMsg=view.findViewById(R.id.msg);

        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
     */
    public void isShowClear(boolean isShow){
        if (isShow){
            mBtn_clear.setVisibility(View.VISIBLE);
        }else{
            mBtn_clear.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty msg leaves the previous text in place instead of clearing it.
     */
    public void setDialog_msg(String msg){
        if (!TextUtils.isEmpty(msg)){
            mMsg.setText(msg);
        }
    }

    public void setDialog_msg(CharSequence msg){

    }

    public void setDialog_title(String msg){

    }

    /**
     * Changes only the label; the button keeps whichever listener it has.
     */
    public void setOKtext(String msg){
        if (btn_ok!=null){
            btn_ok.setText(msg);
        }

    }

    public void setLeftWhite(){

    }

    public void setDialog_right_btn(String txt,View.OnClickListener click){

    }
    public void setOnClick(View.OnClickListener onClick){
        this.mOnClickListener=onClick;
    }

    public void IsClose(boolean isTrue){

    }


}
