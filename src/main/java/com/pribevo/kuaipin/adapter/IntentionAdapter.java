/*
 * Binds UserJobBean job intentions into item_position rows showing the job, a type label and the
 * name, with the money text always set to an empty string. Taps on each row's edit and delete
 * views are forwarded with that row's bean to the OnEditIntention and OnDeleteIntention callbacks.
 * The callbacks are read when the tap happens, so they can be set after binding, and a tap with no
 * callback set does nothing.
 */
package com.pribevo.kuaipin.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.UserJobBean;

import java.util.List;

public class IntentionAdapter extends BaseQuickAdapter<UserJobBean, BaseViewHolder> {
    public IntentionAdapter(@Nullable List<UserJobBean> data) {
        super(R.layout.item_position, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final UserJobBean item) {
        baseViewHolder.setText(R.id.name, item.getJob());
        // Type 0 shows 全职, and any other type value shows 兼职.
        baseViewHolder.setText(R.id.type, item.getType() == 0 ? "全职" : "兼职");
        baseViewHolder.setText(R.id.tv_type, item.getName());
        baseViewHolder.setText(R.id.money,
                "");
        // A fresh listener is set on each bind and captures this bind's item. A recycled view
        // therefore reports the bean it currently shows, not the one it was created for.
        baseViewHolder.setOnClickListener(R.id.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEdit != null) {
                    mOnEdit.edit(item);
                }
            }
        });
        baseViewHolder.setOnClickListener(R.id.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDelete != null) {
                    mOnDelete.delete(item);
                }
            }
        });
    }

    private OnEditIntention mOnEdit;

    public void setOnEdit(OnEditIntention onEdit) {
        mOnEdit = onEdit;
    }

    public interface OnEditIntention {
        void edit(UserJobBean data);
    }

    private OnDeleteIntention mOnDelete;

    public void setOnDelete(OnDeleteIntention onDelete) {
        mOnDelete = onDelete;
    }

    public interface OnDeleteIntention {
        void delete(UserJobBean data);
    }
}
