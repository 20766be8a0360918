/* Stand-in for the tag flow layout: tags from a TagAdapter in wrapped rows; a tap toggles a tag's selection (up to a max count) and reports it. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * The selection is not kept across an instance-state restore, unlike the library, which saves it
 * in onSaveInstanceState.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    /**
     * max_select is not read from the attributes, so the limit comes only from setMaxSelectCount;
     * the library reads it from XML.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    /** -1 for no limit; with 1 a tap moves the selection. */
    public void setMaxSelectCount(int count) {
        if (count >= 0 && mSelectedView.size() > count) {
            for (Integer pos : new HashSet<>(mSelectedView)) {
                setChildChecked(pos, false);
            }
        }
        mSelectedMax = count;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        mSelectedView.clear();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            TagView container = new TagView(getContext());
            addView(container);
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setDuplicateParentStateEnabled(true);
            LayoutParams lp = tagView.getLayoutParams();
            if (lp != null) {
                // The holder takes the tag's size and margins; the tag fills the holder.
                container.setLayoutParams(generateLayoutParams(lp));
                container.addView(tagView, new FrameLayout.LayoutParams(lp.width, lp.height));
            } else {
                container.addView(tagView);
            }
            tagView.setClickable(false);
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
        for (Object pos : adapter.getPreCheckedList()) {
            markSelected((Integer) pos);
        }
    }

    void markSelected(int position) {
        if (position >= 0 && position < getChildCount()) {
            setChildChecked(position, true);
        }
    }

    private void setChildChecked(int position, boolean checked) {
        ((TagView) getChildAt(position)).setChecked(checked);
        if (checked) {
            mSelectedView.add(position);
        } else {
            mSelectedView.remove(position);
        }
    }

    private void doSelect(int position) {
        if (mSelectedView.contains(position)) {
            setChildChecked(position, false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            setChildChecked(mSelectedView.iterator().next(), false);
            setChildChecked(position, true);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            setChildChecked(position, true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }
}
