/*
 * RecyclerView adapter for a list of AutoChatBean messages. Each row is wrapped in a swipe-menu
 * layout whose menu comes from the hosting context. Binding attaches a click handler, shows a
 * checked or unchecked icon from the item's status, and sets the message text. refresh swaps in a
 * new list, while remove only notifies the view, so the caller owns changes to the list.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.AutoChatBean;
import com.pribevo.kuaipin.widget.swapmenu.SwapWrapperUtils;
import com.pribevo.kuaipin.widget.swapmenu.SwipeMenuBuilder;
import com.pribevo.kuaipin.widget.swapmenu.view.SwipeMenuLayout;

import java.util.List;

public class AutoIMAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<AutoChatBean> mData;
    public OnItemClickListener mOnItemClickListener;
    private SwipeMenuBuilder swipeMenuBuilder;

    public AutoIMAdapter(List<AutoChatBean> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
        // The context must also implement SwipeMenuBuilder; otherwise this cast throws
        // ClassCastException when the adapter is constructed.
        swipeMenuBuilder = (SwipeMenuBuilder) mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create() is called once per new view holder, so each row wraps item_auto_list together
        // with its own menu instance.
        SwipeMenuLayout swipeMenuLayout = SwapWrapperUtils.wrap(
                parent,
                R.layout.item_auto_list,
                swipeMenuBuilder.create(),
                null,
                new LinearInterpolator()
        );
        return new ViewHolder(swipeMenuLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The click handler goes on the wrapper's first child. It is set again on every bind,
        // replacing the handler from the row's previous binding.
        ViewHolder viewHolder = (ViewHolder) holder;
        ((ViewGroup) holder.itemView).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // the handler reports the row's current place after inserts or removals.
                    mOnItemClickListener.onItemClick(v, holder, mData.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
        // Status 1 shows check_true and any other value shows check_false; the icon is set in both
        // cases so recycled rows stay correct.
        AutoChatBean autoChatBean = mData.get(position);

        //1选中，0否
        if (autoChatBean.getStatus() == 1) {
            viewHolder.status.setImageResource(R.drawable.check_true);
        } else {
            viewHolder.status.setImageResource(R.drawable.check_false);

        }
        viewHolder.msg.setText(autoChatBean.getMsg());
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move with rows whenever the list changes.
        return position;
    }

    /**
     * Looks up the status icon and message text inside the wrapped row and stores itself as the
     * row's tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView status;
        TextView msg;


        public ViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status);
            msg = itemView.findViewById(R.id.msg);
            itemView.setTag(this);
        }

    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void refresh(List<AutoChatBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, AutoChatBean autoChatBean, int pos);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, AutoChatBean autoChatBean, int pos);
    }

    /**
     * Only notifies the view; the caller must remove the item from the list first, or the item
     * count and the animation will disagree.
     */
    public void remove(int position) {
        notifyItemRemoved(position);
    }
}
