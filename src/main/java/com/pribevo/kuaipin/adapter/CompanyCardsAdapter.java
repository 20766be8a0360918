/*
 * Feeds profile cards from a list of ComCardBean into an AdapterView using the view-holder
 * pattern. Each card's more button opens a popup with report and share items, and both items carry
 * the card's bean as their tag. The adapter is the click listener for all three and dispatches by
 * view id. Report opens a ReportDialogFragmentView. Share remembers the resume id, loads the head
 * image and shares a mini-program page with it as the thumbnail. A receiver registered at
 * construction uploads the remembered id when a share-success broadcast arrives, and the owner
 * must unregister it.
 */
package com.pribevo.kuaipin.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComCardBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAImageUtil;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.BroadCastReceiverUtil;
import com.pribevo.kuaipin.utils.DensUtil;
import com.pribevo.kuaipin.utils.ShareUtils;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.ReportDialogFragmentView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CompanyCardsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Holds the popup from the last showMore call. The report and share branches dismiss it, so
     * they depend on showMore having created it.
     */
    private PopupWindow mWindow;
    /**
     * Optional, and when null a tap on the call button does nothing.
     */
    private OnToChat mOnToChat;
    /**
     * Resume id of the card last chosen for sharing.
     */
    private int mResume_id;

    /**
     * The last report dialog shown, replaced on each report tap.
     */
    private ReportDialogFragmentView mFragmentView;
    /**
     * @功能 分享操作人员简历
     */
    private int mShare_Resume_id;
    /**
     * Kept so that unregisterShareCallBack can remove the same receiver.
     */
    private BroadcastReceiver mShareReceiver;

    /**
     * Receives the card owner's personal_user_id as a string when the call button is tapped.
     */
    public interface OnToChat {
        void chat(String uid);
    }


    private LayoutInflater mInflater;
    private ArrayList<ComCardBean> mList;
    private FragmentActivity mContext;

    /**
     * The list is held by reference, so later changes to it show only after a notify call.
     */
    public CompanyCardsAdapter(FragmentActivity context
            , ArrayList<ComCardBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;

        // Registers the share-success receiver once per adapter, on the application context; the
        // screen unregisters it through unregisterShareCallBack when it is destroyed.
        shareCallBack();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is inflated and cached only for new views. Recycled views reuse the holder in
        // their tag, so every field below is reset on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.company_card_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        // Every card is forced to the height returned by AAMethod.getCardHeight for this activity,
        // whatever the layout declares.
        ViewGroup.LayoutParams params = holder.card_root_layout.getLayoutParams();
        params.height = AAMethod.getCardHeight(mContext);
        holder.card_root_layout.setLayoutParams(params);

        final ComCardBean data = mList.get(position);

        holder.card_mingzi.setText(data.getUsername());
        String yx = "求职意向:" + data.getJob() ;
        // The whole intention line and the job text are passed to AACom.getRedHtml, and its result
        // becomes the text.
        holder.card_yixiang.setText(AACom.getRedHtml(yx,data.getJob()));
        holder.card_sex.setText(data.getGender());
        holder.card_city.setText(data.getCity());
        holder.card_constellation.setText(data.getConstellation());
        // A distance of 2 yields "<city>·2KM".
        holder.card_weizhi.setText(data.getCity() +"·"+data.getDistance() +"KM");

        // The bean travels as the more button's tag, and showMore copies it onto the popup items
        // so report and share act on this card.
        holder.card_more.setTag(data);
        holder.card_more.setOnClickListener(this);

        // Rebuilds the tag cloud from this card's tags on every bind.
        setTag(holder.id_flowlayout, data);

        // A new listener is made on each bind and captures this position's bean, so a recycled
        // view calls chat with the current card's user id.
        holder.card_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnToChat != null) {
                    mOnToChat.chat(String.valueOf(data.getPersonal_user_id()));
                }
            }
        });
            holder.card_call.setTag(data);
        // An empty head skips the image load and shows the default head.
        if (!TextUtils.isEmpty(data.getHead())) {
            AACom.displayFitImage(holder.card_headImg, data.getHead());
        } else {
            holder.card_headImg.setImageResource(R.drawable.default_head);
        }
        holder.card_birth_date.setText(data.getBirth_date()+"岁");


        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_more:
                showMore(view);
                break;
            case R.id.card_more_report://举报
                LogUtil.i("举报");
                showReport(view);
                // Dismissing fires the dismiss listener set in showMore, which broadcasts that the
                // menu closed.
                mWindow.dismiss();

                break;
            case R.id.card_more_share:
                LogUtil.i("分享");

                ComCardBean bean = (ComCardBean) view.getTag();
                mResume_id = bean.getResume_id();
                // Saved so the share-success receiver knows which resume to upload.
                mShare_Resume_id = mResume_id;
                mWindow.dismiss();

                // A resume id of 42 shares "pages/resumecardshare?type=resumecard&id=42", with the
                // card's username as the title and its head URL as the image.
                toMiniAPP(bean.getUsername(),"pages/resumecardshare?type=resumecard&id=" + bean.getResume_id()
                        ,bean.getHead());

                break;
        }
    }

    /**
     * Caches the card's child views, looked up once per inflated view.
     */
    static class ViewHolder {

        @Override
        public String toString() {
            return "";
        }

        ImageView card_headImg;
        TextView card_mingzi;
        Button card_call;
        TagFlowLayout id_flowlayout;
        ImageView card_more;
        TextView card_yixiang;
        TextView card_sex;

        TextView card_birth_date;
        TextView card_constellation;
        TextView card_city;
        TextView card_weizhi;
        RelativeLayout card_root_layout;

        ViewHolder(View view) {
            card_headImg = ButterKnife.findById(view, R.id.card_headImg);
            card_mingzi = ButterKnife.findById(view, R.id.card_mingzi);
            card_call = ButterKnife.findById(view, R.id.card_call);
            id_flowlayout = ButterKnife.findById(view, R.id.id_flowlayout);
            card_more = ButterKnife.findById(view, R.id.card_more);
            card_yixiang = (TextView) view.findViewById(R.id.card_yixiang);
            card_sex = (TextView) view.findViewById(R.id.card_sex);

            card_birth_date = (TextView) view.findViewById(R.id.card_birth_date);
            card_constellation = (TextView) view.findViewById(R.id.card_constellation);
            card_city = (TextView) view.findViewById(R.id.card_city);
            card_weizhi = (TextView) view.findViewById(R.id.card_weizhi);
            card_root_layout = (RelativeLayout) view.findViewById(R.id.card_root_layout);

        }

    }

    /**
     * @功能: 右上角展示
     */
    private void showMore(View view) {
        LogUtil.i("卡片右上角菜单");
        // The popup content is inflated fresh on each tap with no parent, since the PopupWindow
        // hosts it.
        View pop = LayoutInflater.from(mContext).inflate(R.layout.card_more,
                null, false);
        TextView reportTv = (TextView) pop
                .findViewById(R.id.card_more_report);
        reportTv.setText("举报此人");
        reportTv.setOnClickListener(this);
        reportTv.setTag(view.getTag());

        /**
         * @功能 分享
         */
        TextView shareTv = (TextView) pop
                .findViewById(R.id.card_more_share);
        shareTv.setOnClickListener(this);
        shareTv.setTag(view.getTag());

        shareTv.setText("分享此人");

        // The popup is 105 by 85 dp and focusable, because the third argument is true, so it takes
        // touches until dismissed.
        mWindow = new PopupWindow(pop, DensUtil.dip2px(105),
                DensUtil.dip2px(85), true);
        // A background is set alongside setOutsideTouchable so that touches outside can close the
        // popup.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
        mWindow.setTouchable(true);
        // Shown below the more button, shifted 65 dp to the left.
        mWindow.showAsDropDown(view, -DensUtil.dip2px(65), 0);

        // Every dismissal, whether by an item tap or an outside touch, broadcasts an isClose extra
        // of true on the application context.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //广播菜单已关闭
                LogUtil.i("发送更新状态广播");
                BroadCastReceiverUtil.sendBroadcast(mContext.getApplicationContext(), "xxxlu.report.close",
                        "isClose", true);
            }
        });
    }

    /**
     * Gives the flow layout a new TagAdapter over this bean's tags and inflates one TextView per
     * tag from item_cards_tag_tv. The flowLayout serves only as the inflate parent for layout
     * params and the view is not attached to it.
     */
    private void setTag(TagFlowLayout flowLayout, final ComCardBean data) {

        flowLayout.setAdapter(new TagAdapter<String>(data.getTags()) {

            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) mInflater.inflate(
                        R.layout.item_cards_tag_tv, flowLayout, false);
                tv.setText(t);
                return tv;
            }
        });


    }

    /**
     * @功能 弹窗DialogFragment
     */
    private void showReport(View view) {

        // A new dialog is built for each report, with type 1 and the whole card bean set before it
        // is shown.
        mFragmentView = new ReportDialogFragmentView();
        mFragmentView.setType(1);
        ComCardBean tag = (ComCardBean) view.getTag();
        mFragmentView.setResumeID(tag);


        FragmentManager fragmentManager = mContext.getSupportFragmentManager();

        // Shown through the activity's support fragment manager, which is why the constructor
        // takes a FragmentActivity.
        mFragmentView.show(fragmentManager, "DialogFragmentView");



    }


    /**
     * @功能: 上传分享
     */
    private void upShare(int resumeId) {
        DataInterface.getInstance().comShare(resumeId, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailed(int code, String errString) {

            }

            @Override
            public void onError(int code, String errString) {

            }
        });
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnToChat(OnToChat onToChat) {
        mOnToChat = onToChat;
    }

    /**
     * Swaps in the new list by reference and notifies observers with notifyDataSetInvalidated.
     */
    public void setNewData(ArrayList<ComCardBean> list) {
        mList = list;
        notifyDataSetInvalidated();
    }


    /**
     * @功能: 分享小程序
     * @param title 标题
     * @param url 链接
     * @param imgUrl 图片连接
     */
    private void toMiniAPP(final String title, final String url, String imgUrl) {

           // Both the loading and failure placeholders are the default head, center-cropped.
           ImageOptions imageOptions = new ImageOptions
                .Builder()
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_head)
                .setFailureDrawableId(R.drawable.default_head)
                .build();
        // Loads the avatar as a Drawable for the share thumbnail. Error and cancel share without a
        // thumbnail; onFinished follows each of the three, so it shares nothing.
        x.image().loadDrawable(imgUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                    // AAImageUtil turns the loaded Drawable into a Bitmap for the share thumbnail.
                    AACom.shareMini(title,url,
                        AAImageUtil.getBitmapFormDrawable(mContext,result));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    AACom.shareMini(title,url,null);

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                    AACom.shareMini(title,url,null);
                }

                @Override
                public void onFinished() {

                }
            }
            );

    }

    /**
     * @功能: 分享
     */
    private void shareCallBack(){
        // Listens for a single share-success action on the application context, so the receiver
        // outlives the activity until it is unregistered.
        String[] actions = {"top.xxxlu.share"};
        mShareReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(BaseApplication.getAppContext(), actions,
                new BroadCastReceiverUtil.OnReceiveBroadcast() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LogUtil.i("收到分享成功广播");
                        // Uploads mShare_Resume_id as it reads at receive time, which is the last
                        // card shared from this adapter.
                        ShareUtils.comShare(mShare_Resume_id);

                    }
                });


    }

    /**
     * Pairs with the registration made in the constructor. Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, such as on a second call.
     */
    public void unregisterShareCallBack() {
        BaseApplication.getAppContext().unregisterReceiver(mShareReceiver);
    }
}
