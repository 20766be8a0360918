/*
 * An empty-state card with a reload area and a seek bar whose thumb snaps to six positions. init
 * inflates the layout into this LinearLayout and wires the click and seek listeners. A tap calls
 * the onReUp callback. Releasing the seek bar snaps the thumb and reports a step index through
 * onProgress. Both callbacks are optional and are null-checked before each use, and the height can
 * be fixed afterwards through setCardHeght.
 */
package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComSelectBean;
import com.pribevo.kuaipin.bean.SelectBean;
import com.pribevo.kuaipin.interfaces.ResponseOnTouch;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/*no card to show*/
public class CardNullView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private onReUp mOnReUp;
    private onProgress mOnProgress;
    private ArrayList<String> volume_sections = new ArrayList<String>();
    /**
     * Stays 0 until setCardHeght is called, and only positive values are applied.
     */
    private int cardHeght;
    /**
     * Holds the last progress set by the user's drag. onStopTrackingTouch snaps from this value,
     * so a release without a drag reuses the previous value (0 at first).
     */
    private int mProgress;
    private SeekBar mCustomSeekBar;
    private ResponseOnTouch touch;

    public CardNullView(Context context) {
        super(context);
        init(context);
    }

    public CardNullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardNullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Applied at once as well: callers set it after construction, when init has already run with
     * 0 and the view has its layout params.
     */
    public void setCardHeght(int cardHeght) {
        this.cardHeght = cardHeght;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (cardHeght > 0 && layoutParams != null) {
            layoutParams.height = cardHeght;
            setLayoutParams(layoutParams);
        }
    }

    private void init(Context context) {
        // With this view passed as the root, the layout's children are attached here, and inflate
        // returns this CardNullView itself rather than the layout's top view.
        View view = LayoutInflater.from(context).inflate(R.layout.card_null_layout, this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (cardHeght > 0) {
            layoutParams.height = cardHeght;
            view.setLayoutParams(layoutParams);
        }
        TextView nullTextView = findViewById(R.id.card_null_text);
        nullTextView.setText("已经最后一张了\n明天会有更多哦");
        LinearLayout updateView = findViewById(R.id.card_null_update);
        updateView.setOnClickListener(this);
        mCustomSeekBar = findViewById(R.id.myCustomSeekBar);
        volume_sections.add("静音");
        volume_sections.add("低");
        volume_sections.add("中");
        volume_sections.add("高");
        // Progress runs from 0 to 100 and starts at the lowest snap point. onStopTrackingTouch
        // maps this range to indexes 0 to 5.
        mCustomSeekBar.setMax(100);
        mCustomSeekBar.setProgress(0);
        mCustomSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setOnResponseOnTouch(ResponseOnTouch touch) {
        this.touch = touch;
    }

    @Override
    public void onClick(View v) {
        LogUtil.i("空白卡片——重新加载");
        if (mOnReUp != null) {
            mOnReUp.onRe();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtil.i("空白卡片——滑动" + progress + fromUser);
        // Only drag changes are recorded, so the thumb moves made by the snapping or by
        // setProgress never overwrite the user's value.
        if (fromUser)
            mProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtil.i("空白卡片——开始滑动");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.i("空白卡片——结束滑动");
        // Snaps to the nearest multiple of 20, with ties going down, and reports that value
        // divided by 20. For example, a release at 45 falls in 31..50, so the thumb moves to 40
        // and 2 is reported. A release at exactly 10 goes to 0, and one at 91 goes to 100 with
        // index 5.
        if (mProgress <= 10) {
            seekBar.setProgress(0);
            if (mOnProgress != null)
                mOnProgress.onProgress(0);
        } else if (mProgress <= 30) {
            seekBar.setProgress(20);
            if (mOnProgress != null)
                mOnProgress.onProgress(1);
        } else if (mProgress <= 50) {
            seekBar.setProgress(40);
            if (mOnProgress != null)
                mOnProgress.onProgress(2);
        } else if (mProgress <= 70) {
            seekBar.setProgress(60);
            if (mOnProgress != null)
                mOnProgress.onProgress(3);
        } else if (mProgress <= 90) {
            seekBar.setProgress(80);
            if (mOnProgress != null)
                mOnProgress.onProgress(4);
        } else {
            seekBar.setProgress(100);
            if (mOnProgress != null)
                mOnProgress.onProgress(5);
        }
    }

    /**
     * Moves the thumb without snapping, without changing mProgress and without calling onProgress,
     * because the change does not come from the user.
     */
    public void setProgress(int progress) {
        if (mCustomSeekBar != null)
            mCustomSeekBar.setProgress(progress);
    }

    /**
     * Converts each range value with String.valueOf, keeping the list order, and passes the result
     * to initMenuData. The list must not be null, since the loop dereferences it.
     */
    public void setUserData(List<SelectBean.RangeBean> list) {
        List<String> strings = new ArrayList<>();
        for (SelectBean.RangeBean rangeBean : list) {
            strings.add(String.valueOf(rangeBean.getRange()));
        }
        initMenuData(strings);
    }

    /**
     * Performs the same conversion as setUserData, for ComSelectBean ranges.
     */
    public void setComData(List<ComSelectBean.RangeBean> list) {
        List<String> strings = new ArrayList<>();
        for (ComSelectBean.RangeBean rangeBean : list) {
            strings.add(String.valueOf(rangeBean.getRange()));
        }
        initMenuData(strings);
    }

    private void initMenuData(List<String> strings) {

    }

    public void setOnReUp(onReUp onReUp) {
        mOnReUp = onReUp;
    }

    public void setOnProgress(onProgress onProgress) {
        mOnProgress = onProgress;
    }

    /**
     * Called from onClick each time the reload area is tapped.
     */
    public interface onReUp {
        void onRe();
    }

    /**
     * Receives the snapped step index from 0 to 5, not the raw seek bar progress.
     */
    public interface onProgress {
        void onProgress(int progress);
    }
}
