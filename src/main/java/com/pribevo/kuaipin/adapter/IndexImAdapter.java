/*
 * Shows an ImBean message list as a single notices header followed by one row per NewsBean. The
 * constructor and refresh both go through initHead. It inflates and attaches the header only the
 * first time, then rewrites the header's content and time from the current notices. refresh then
 * swaps in the new rows with setNewData. Row taps on item_root, delete_item and top_item reach the
 * library's child click callback, and header taps go to the listener given to
 * setOnHeadViewClickListener.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ImBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AADate;
import com.pribevo.kuaipin.utils.StringUtils;

import org.xutils.common.util.LogUtil;

public class IndexImAdapter extends BaseQuickAdapter<ImBean.NewsBean, BaseViewHolder> {
    /**
     * Notices shown in the header, replaced by each refresh. When they are null, the header keeps
     * the texts it had before.
     */
    private ImBean.NoticesBean mNotices;
    /**
     * Created in the constructor through initHead. setOnHeadViewClickListener dereferences it
     * directly, which is only valid because of that.
     */
    private View mHeadView;
    private View.OnClickListener mOnHeadViewClickListener;

    public IndexImAdapter(ImBean data, Context context) {
        super(R.layout.item_im_msg, data.getNews());
        mContext = context;
        mNotices = data.getNotices();
        initHead();
    }

    public void setOnHeadViewClickListener(View.OnClickListener onHeadViewClickListener) {
        mOnHeadViewClickListener = onHeadViewClickListener;
        mHeadView.setOnClickListener(onHeadViewClickListener);
    }

    private void initHead() {
        // This check means refresh rewrites the existing header rather than adding a second one to
        // the adapter.
        if (mHeadView == null) {
            mHeadView = LayoutInflater.from(mContext).inflate(R.layout.item_im_system_msg, null, false);
            setHeaderView(mHeadView);
        }
        if (mNotices != null) {
            TextView msg = (TextView) mHeadView.findViewById(R.id.msg);
            msg.setText(mNotices.getContent());
            TextView msg_time = (TextView) mHeadView.findViewById(R.id.time);
            msg_time.setText(mNotices.getCreate_time());
            // The listener held when this runs; setOnHeadViewClickListener puts one set later on
            // the header at once.
            mHeadView.setOnClickListener(mOnHeadViewClickListener);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, ImBean.NewsBean item) {
        helper.setText(R.id.name, item.getTitle());
        String msgStr = "";
        // Types missing from this switch, such as 5, leave the preview as an empty string.
        switch (item.getType()) {
            //文字消息内容
            case 0:
                // Text messages preview their content after StringUtils.deleteAllCRLF. Every other
                // listed type shows a fixed bracketed label instead.
                msgStr = StringUtils.deleteAllCRLF(item.getContent());
                break;
            //图片消息内容
            case 1:
                msgStr = "[图片消息]";
                break;
            //语音消息内容
            case 2:
                msgStr = "[语音消息]";
                break;
            //视频消息内容
            case 3:
                msgStr = "[视频消息]";
                break;
            //地理位置消息内容
            case 4:
                msgStr = "[位置消息]";
                break;
            //文件消息内容
            case 6:
                msgStr = "[文件消息]";
                break;
            case 7:
                msgStr = "[邀请消息]";
                break;
        }
        helper.setText(R.id.msg, msgStr);
        // The default_head fallback is needed because a recycled row would otherwise keep the
        // previous avatar.
        if (!TextUtils.isEmpty(item.getHead())){
            AACom.displayCircleImage((ImageView) helper.getView(R.id.headImg), item.getHead());
        }else {
            helper.setImageResource(R.id.headImg,R.drawable.default_head);
        }
        // day is AADate's day difference between now and create_time, with both in yyyy-MM-dd
        // HH:mm:ss. For day 0, a 19-character stamp cut at index 10 keeps the space and HH:mm:ss.
        // Day 1 shows 昨天, and any other result shows the full stamp. A null create_time leaves the
        // time view untouched.
        if (item.getCreate_time() != null) {
            //获取当前时间
            String nowTime = AADate.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            int day = AADate.getDateBetwDays("yyyy-MM-dd HH:mm:ss", nowTime, item.getCreate_time());
            LogUtil.i("时间计算结果:" + day);
            String timeStr = item.getCreate_time();
            if (day == 0) {
                if (timeStr.length() > 10) {
                    //如果大于10位数
                    timeStr = timeStr.substring(10);
                }
            } else if (day == 1) {
                timeStr = "昨天";
            }
            helper.setText(R.id.time, timeStr);
        }

        helper.addOnClickListener(R.id.item_root);
        helper.addOnClickListener(R.id.delete_item);
        helper.addOnClickListener(R.id.top_item);
    }

    private void setHeadListener(final ViewGroup parent, HeaderViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    protected void setListener(final ViewGroup parent, final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }

        });
    }


    public void refresh(ImBean data) {
        mNotices = data.getNotices();
        initHead();
        setNewData(data.getNews());
    }


    /**
     * This override only notifies the RecyclerView and does not touch the data list. The caller
     * has to remove the element from the data before calling it, or the item count and the
     * notification will disagree.
     */
    @Override
    public void remove(int position) {
        notifyItemRemoved(position);
    }

    /**
     * Holds the name, time, msg and headImg views of a header row.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_msg;
        ImageView headImg;

        public HeaderViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.name);
            tv_time = (TextView) view.findViewById(R.id.time);
            tv_msg = (TextView) view.findViewById(R.id.msg);
            headImg = (ImageView) view.findViewById(R.id.headImg);
        }
    }

    /**
     * Holds the same four views for a message row, and stores itself as the row view's tag so the
     * holder can be read back from the view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView time;
        TextView msg;
        ImageView headImg;

        public ViewHolder(View view) {
            super(view);
            msg = (TextView) view.findViewById(R.id.msg);
            tv_name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            headImg = (ImageView) view.findViewById(R.id.headImg);
            view.setTag(this);
        }
    }


}
