package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.UserManager;

/**
 * Title bar at the top of every screen: back on the left, the title (or the browsing city) in the
 * middle, an action text on the right with an unread badge. The title can be given in the layout
 * with android:text.
 */
public class AppTitleBar extends RelativeLayout {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mAction;
    private TextView mUnread;

    public AppTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_app_title_bar, this);
        mBack = findViewById(R.id.atb_back);
        mTitle = findViewById(R.id.atb_title);
        mAction = findViewById(R.id.atb_action);
        mUnread = findViewById(R.id.atb_unread);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#EC563E"));
        badge.setCornerRadius(100);
        mUnread.setBackground(badge);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        if (title != null) {
            mTitle.setText(title);
        }
    }

    public View getBack() {
        return mBack;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getAction() {
        return mAction;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setAction(String action) {
        mAction.setText(action);
    }

    /**
     * 1: home screen, the left side shows the user's head and the title the browsing city;
     * 2: the right side opens the messages and carries the unread badge; 4: the right side adds an item.
     */
    public void setRightType(int type) {
        switch (type) {
            case 1:
                mBack.setImageResource(R.drawable.default_head);
                mBack.setImageTintList(null);
                setLocation(null);
                break;
            case 2:
                mAction.setText("消息");
                break;
            case 4:
                mAction.setText("添加");
                break;
        }
    }

    /**
     * Shows the city in the title; null shows the browsing city the user chose (or the located one).
     */
    public void setLocation(String city) {
        if (TextUtils.isEmpty(city)) {
            city = UserManager.indexUserCityName(null);
        }
        mTitle.setText(TextUtils.isEmpty(city) ? "定位中" : city + " ▾");
    }

    public void setUnread(int unread) {
        if (unread > 0) {
            mUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            mUnread.setVisibility(VISIBLE);
        } else {
            mUnread.setVisibility(GONE);
        }
    }
}
