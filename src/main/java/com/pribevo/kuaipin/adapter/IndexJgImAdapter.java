/*
 * Lists IM Conversation objects from the cn.jpush.im API under a single notices header built from
 * an ImBean. initHead inflates and attaches the header only once. It then fills in the content,
 * the time and an unread badge capped at 99+. The constructor and refresh both call it, and
 * refresh then replaces the rows with setNewData. Each row shows the title, a preview chosen from
 * the latest message type, the avatar or a default image, a shortened last-message time, an unread
 * badge, and a pin state read from ImUtils.isTop. Taps on item_root, delete_item and top_item go
 * to the library's child click callback.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.model.Conversation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ImBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AADate;
import com.pribevo.kuaipin.utils.ImUtils;
import com.pribevo.kuaipin.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class IndexJgImAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {
    /**
     * Header notices, replaced on refresh. When they are null, the header keeps its previous
     * content and badge.
     */
    private ImBean.NoticesBean mNotices;

    /**
     * Created by the constructor through initHead, which setOnHeadViewClickListener relies on
     * because it uses the view without a null check.
     */
    private View mHeadView;
    private View.OnClickListener mOnHeadViewClickListener;

    public IndexJgImAdapter(List<Conversation> data, Context context, ImBean imData) {
        super(R.layout.item_im_msg, data);
        mContext = context;
        mNotices = imData.getNotices();
        initHead();


    }

    public void setOnHeadViewClickListener(View.OnClickListener onHeadViewClickListener) {
        mOnHeadViewClickListener = onHeadViewClickListener;
        mHeadView.setOnClickListener(onHeadViewClickListener);
    }

    private void initHead() {
        // Because of this check, refresh updates the one existing header instead of adding
        // another.
        if (mHeadView == null) {
            mHeadView = LayoutInflater.from(mContext).inflate(R.layout.item_im_system_msg, null, false);
            setHeaderView(mHeadView);
        }
        if (mNotices != null) {
            TextView msg = (TextView) mHeadView.findViewById(R.id.msg);
            msg.setText(mNotices.getContent());
            TextView unread_msg = (TextView) mHeadView.findViewById(R.id.unread_msg);
            // For example, 150 unread shows 99+, 7 shows 7, and 0 or less hides the badge.
            int unread = mNotices.getUnread();
            if (unread > 0) {
                unread_msg.setVisibility(View.VISIBLE);
                if (unread > 99) {
                    unread_msg.setText("99+");
                } else {
                    unread_msg.setText(String.valueOf(mNotices.getUnread()));
                }
            } else {
                unread_msg.setVisibility(View.GONE);
            }

            TextView msg_time = (TextView) mHeadView.findViewById(R.id.time);
            msg_time.setText(mNotices.getCreate_time());
            // The listener held when this runs; setOnHeadViewClickListener puts one set later on
            // the header at once.
            mHeadView.setOnClickListener(mOnHeadViewClickListener);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Conversation item) {
        LogUtil.i("首页消息列表：" + item.toJson());
        helper.setText(R.id.name, item.getTitle());
        String msgStr = "";
        // Only the listed content types set a preview, and any other latest type leaves msgStr
        // empty.
        switch (item.getLatestType()) {
            //文字消息内容
            case text:
                msgStr = StringUtils.deleteAllCRLF(item.getLatestText());
                break;
            //图片消息内容
            case image:
                msgStr = "[图片消息]";
                break;
            //语音消息内容
            case voice:
                msgStr = "[语音消息]";
                break;
            //视频消息内容
            case video:
                msgStr = "[视频消息]";
                break;
            //地理位置消息内容
            case location:
                msgStr = "[位置消息]";
                break;
            //文件消息内容
            case file:
                msgStr = "[文件消息]";
                break;
            //自定义消息内容
            case custom:
                // A custom message is labelled a job message only when its content has a non-empty
                // first_job_info string extra. The latest message and its content are each
                // null-checked first. Every other custom message is shown as an invitation.
                if (item.getLatestMessage() != null && item.getLatestMessage().getContent() != null && !TextUtils.isEmpty(item.getLatestMessage().getContent().getStringExtra("first_job_info"))) {
                    msgStr = "[职位消息]";
                } else {
                    msgStr = "[邀请消息]";
                }

                break;
        }
        helper.setText(R.id.msg, msgStr);
        // Uses the local avatar file path when there is one. Otherwise it falls back to
        // default_head, so a recycled row never keeps another conversation's avatar.
        if (item.getAvatarFile() != null && !TextUtils.isEmpty(item.getAvatarFile().getPath())) {
            LogUtil.i("用户头像：item.getAvatarFile().getPath()=" + item.getAvatarFile().getPath());
            AACom.displayCircleImage((ImageView) helper.getView(R.id.headImg), item.getAvatarFile().getPath());
        } else {
            LogUtil.i("用户头像：没有");
            helper.setImageResource(R.id.headImg, R.drawable.default_head);
        }
        // Zero counts as having no last message, and then the time view keeps whatever a recycled
        // row last showed.
        if (item.getLastMsgDate() != 0) {
            //获取当前时间
            String nowTime = AADate.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long latestMessageTime = item.getLastMsgDate();
            // The long is boxed into a Number, and DateFormat formats a Number as epoch
            // milliseconds, giving a 19-character yyyy-MM-dd HH:mm:ss string.
            String dateStr = formatter.format(latestMessageTime);
            int day = AADate.getDateBetwDays("yyyy-MM-dd HH:mm:ss", nowTime, dateStr);
            LogUtil.i("时间计算结果:" + day);
            LogUtil.i("时间计算：");
            // Same day: substring(10) on the 19-character string keeps the space and HH:mm:ss. One
            // day: 昨天. Anything else: the full date and time.
            if (day == 0) {
                if (dateStr.length() > 10) {
                    //如果大于10位数
                    dateStr = dateStr.substring(10);
                }
            } else if (day == 1) {
                dateStr = "昨天";
            }
            helper.setText(R.id.time, dateStr);
        }

        // Same rule as the header badge, applied per row: above 99 shows 99+, 1 to 99 shows the
        // count, and 0 hides the badge.
        int unReadMsgCnt = item.getUnReadMsgCnt();
        if (unReadMsgCnt > 0) {
            String unReadCount;
            if (unReadMsgCnt > 99) {
                unReadCount = "99+";
            } else {
                unReadCount = String.valueOf(unReadMsgCnt);
            }
            helper.setVisible(R.id.unread_msg, true);
            helper.setText(R.id.unread_msg, unReadCount);
        } else {
            helper.setVisible(R.id.unread_msg, false);
        }
        helper.addOnClickListener(R.id.item_root);
        helper.addOnClickListener(R.id.delete_item);
        helper.addOnClickListener(R.id.top_item);
        // Pinned rows get a white background at alpha 25 of 255 and the action text 取消置顶. Unpinned
        // rows get black at alpha 0, which is fully transparent, and 置顶. Both branches set all
        // three values so a recycled row drops its old pin look.
        if (ImUtils.isTop(item.getTargetId())) {
            helper.setText(R.id.top_item, "取消置顶");
            helper.setBackgroundColor(R.id.item_root, Color.WHITE);
            ((RelativeLayout) helper.getView(R.id.item_root)).getBackground().setAlpha(25);
        } else {
            helper.setText(R.id.top_item, "置顶");
            helper.setBackgroundColor(R.id.item_root, Color.BLACK);
            ((RelativeLayout) helper.getView(R.id.item_root)).getBackground().setAlpha(0);

        }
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

    /**
     * Notices and conversations are taken from separate arguments. The header is refreshed before
     * the rows are replaced.
     */
    public void refresh(List<Conversation> data, ImBean imData) {
        mNotices = imData.getNotices();
        initHead();
        setNewData(data);
    }

    /**
     * Only sends notifyItemRemoved. The caller must already have taken the conversation out of the
     * data list so that the item count matches.
     */
    @Override
    public void remove(int position) {
        notifyItemRemoved(position);
    }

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
