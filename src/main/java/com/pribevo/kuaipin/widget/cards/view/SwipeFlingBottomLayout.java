/*
 * Inflates a row of four buttons and gives each a white oval background with a light grey ring.
 * All four share this view as their click listener. onClick maps the clicked view's id to one of
 * the listener's four methods and ignores clicks while no listener is set.
 */
package com.pribevo.kuaipin.widget.cards.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevo.kuaipin.R;

/**
 * The round buttons under the card stack: come back, pass, super like (favourite), like.
 */
public class SwipeFlingBottomLayout extends LinearLayout implements View.OnClickListener {

    public interface OnBottomItemClickListener {
        void onComeBackClick();

        void onSuperLikeClick();

        void onLikeClick();

        void onUnLikeClick();
    }

    private OnBottomItemClickListener mListener;

    public SwipeFlingBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.widget_fling_bottom, this);
        // Each id must exist as a TextView in the inflated layout, or setting its background here
        // fails.
        for (int id : new int[]{R.id.sfb_come_back, R.id.sfb_unlike, R.id.sfb_super_like, R.id.sfb_like}) {
            TextView button = findViewById(id);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            circle.setStroke(2, Color.parseColor("#EEEEEE"));
            button.setBackground(circle);
            button.setOnClickListener(this);
        }
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.sfb_come_back) {
            mListener.onComeBackClick();
        } else if (id == R.id.sfb_unlike) {
            mListener.onUnLikeClick();
        } else if (id == R.id.sfb_super_like) {
            mListener.onSuperLikeClick();
        } else {
            mListener.onLikeClick();
        }
    }
}
