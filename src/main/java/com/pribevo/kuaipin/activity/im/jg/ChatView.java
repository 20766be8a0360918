package com.pribevo.kuaipin.activity.im.jg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pribevo.kuaipin.R;

import cn.jpush.im.android.api.model.Conversation;

/**
 * The chat screen's root: title bar (jmui_return_btn, jmui_title, jmui_right_btn), message list
 * (lv_chat) and input bar (ek_bar), stacked top to bottom.
 */
public class ChatView extends LinearLayout {
    private View mReturnBtn;
    private View mRightBtn;
    private TextView mTitle;
    private DropDownListView mChatListView;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Finds the parts; called once the layout is set.
     */
    public void initModule(float density, int densityDpi) {
        mReturnBtn = findViewById(R.id.jmui_return_btn);
        mRightBtn = findViewById(R.id.jmui_right_btn);
        mTitle = (TextView) findViewById(R.id.jmui_title);
        mChatListView = (DropDownListView) findViewById(R.id.lv_chat);
    }

    /**
     * The back and menu buttons go to listener.
     */
    public void setListeners(View.OnClickListener listener) {
        if (mReturnBtn != null) {
            mReturnBtn.setOnClickListener(listener);
        }
        if (mRightBtn != null) {
            mRightBtn.setOnClickListener(listener);
        }
    }

    /**
     * Shows title; an empty one keeps what is shown (the title from the server may already be
     * there).
     */
    public void setChatTitle(String title) {
        if (mTitle != null && !TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    /** A group title with its member count. */
    public void setChatTitle(String title, int count) {
        if (mTitle != null) {
            mTitle.setText(title + "(" + count + ")");
        }
    }

    public void setChatListAdapter(ListAdapter adapter) {
        mChatListView.setAdapter(adapter);
    }

    public DropDownListView getListView() {
        return mChatListView;
    }

    /**
     * Scrolls to the newest message once the list has laid out its rows.
     */
    public void setToBottom() {
        mChatListView.post(new Runnable() {
            @Override
            public void run() {
                mChatListView.setSelection(mChatListView.getCount() - 1);
            }
        });
    }

    /**
     * The conversation shown; until a title is set, the other user's name stands as the title.
     */
    public void setConversation(Conversation conv) {
        if (conv != null && mTitle != null && TextUtils.isEmpty(mTitle.getText())) {
            mTitle.setText(conv.getTitle());
        }
    }
}
