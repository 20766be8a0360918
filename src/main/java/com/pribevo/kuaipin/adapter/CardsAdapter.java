/*
 * BaseAdapter that renders job cards from CardBean items into card_layout views, sized to a
 * computed card height. Each card shows salary, job, company, address, distance, experience, a
 * requirement text and a tag flow. It also has a chat button and a more icon that opens a popup
 * with report and share entries. The icon and popup entries pass the card's bean through view tags
 * into this adapter's single onClick. Sharing records the job id, and a receiver registered in the
 * constructor later reports it through ShareUtils.userShare. Tourists are sent to login instead of
 * chatting, reporting or sharing.
 */
package com.pribevo.kuaipin.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.CardBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAImageUtil;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.BroadCastReceiverUtil;
import com.pribevo.kuaipin.utils.DensUtil;
import com.pribevo.kuaipin.utils.ShareUtils;
import com.pribevo.kuaipin.utils.UserManager;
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

/**
 * Acts as the click listener for the more icon and for both popup entries, and tells them apart by
 * view id in onClick.
 */
public class CardsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Replaced as a whole by setNewData; getCount reads its size, so it must not be null.
     */
    private ArrayList<CardBean> mList;
    /**
     * Kept as BaseFragmentActivity because the adapter calls its showLogin, animStartActivity and
     * getSupportFragmentManager.
     */
    private BaseFragmentActivity mContext;
    /**
     * Caches the card's child views in the convertView tag so reused cards skip the lookups.
     */
    static class ViewHolder {

        ImageView card_headImg;
        TextView card_zhiwei;
        TextView card_xinshui;
        TextView card_shisu;
        TextView card_juli;
        Button card_call;
        TextView card_gongsi;
        TextView card_jingyan;
        TextView card_dizhi;
        TextView gangweiyaoqiu_text;
        TagFlowLayout id_flowlayout;
        ImageView card_more;
        RelativeLayout card_root_layout;

        ViewHolder(View view) {
            card_headImg = (ImageView) ButterKnife.findById(view, R.id.card_headImg);
            card_zhiwei = (TextView) ButterKnife.findById(view, R.id.card_zhiwei);
            card_xinshui = (TextView) ButterKnife.findById(view, R.id.card_xinshui);
            card_shisu = (TextView) ButterKnife.findById(view, R.id.card_shisu);
            card_juli = (TextView) ButterKnife.findById(view, R.id.card_juli);
            card_call = (Button) ButterKnife.findById(view, R.id.card_call);
            card_gongsi = (TextView) ButterKnife.findById(view, R.id.card_gongsi);
            card_jingyan = (TextView) ButterKnife.findById(view, R.id.card_jingyan);
            card_dizhi = (TextView) ButterKnife.findById(view, R.id.card_dizhi);
            gangweiyaoqiu_text = (TextView) ButterKnife.findById(view, R.id.gangweiyaoqiu_text);
            id_flowlayout = (TagFlowLayout) ButterKnife.findById(view, R.id.id_flowlayout);
            card_more = (ImageView) ButterKnife.findById(view, R.id.card_more);
            card_root_layout = (RelativeLayout) ButterKnife.findById(view, R.id.card_root_layout);
        }

        @Override
        public String toString() {
            // Identifies the holder by its current job-title text.
            return "[Card:" + card_zhiwei.getText() + "]";
        }
    }


    private LayoutInflater mInflater;

    /**
     * Each construction registers another share receiver, so each instance needs its own matching
     * unregisterShareCallBack call.
     */
    public CardsAdapter(BaseFragmentActivity context, ArrayList<CardBean> entries) {
        mInflater = LayoutInflater.from(context);

        this.mList = entries;
        this.mContext = context;
        // The share-success receiver is registered on the application context; the screen
        // unregisters it through unregisterShareCallBack when it is destroyed.
        shareCallBack();
    }

    /**
     * The new list is used by reference, not copied, and the views are invalidated so every card
     * is built again.
     */
    public void setNewData(ArrayList<CardBean> data) {
        mList = data;
        notifyDataSetInvalidated();//更新数据
    }

    @Override
    public int getCount() {
        LogUtil.i("适配器中卡片的数量" + mList.size());
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the bean's hashCode rather than the position, so an id follows its item
        // when the list changes.
        return mList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogUtil.i("初始化卡片：" + position);
        LogUtil.i("屏幕高度:" + AAMethod.getScreenHeight(mContext));

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.card_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CardBean homeArrData = (CardBean) getItem(position);


        AACom.displayFitImage(viewHolder.card_headImg, homeArrData.getHead());


        // Joins the two bounds with a dash, for example 5000 and 8000 give "5000-8000".
        viewHolder.card_xinshui.setText(homeArrData.getSalary_min() + "-" + homeArrData.getSalary_max());
        viewHolder.card_zhiwei.setText(homeArrData.getJob_name());
        viewHolder.card_gongsi.setText(homeArrData.getTitle());
        viewHolder.card_dizhi.setText("地址：" + homeArrData.getAddress());
        viewHolder.card_juli.setText("距离" + homeArrData.getDistance() + "KM");

        //动态设置卡片大小
        ViewGroup.LayoutParams params = viewHolder.card_root_layout.getLayoutParams();
        // The height is reapplied on every bind, so reused cards also get the computed size.
        params.height = AAMethod.getCardHeight(mContext);
        viewHolder.card_root_layout.setLayoutParams(params);


        viewHolder.card_jingyan.setText("工龄：" + homeArrData.getJob_year());

        // With an empty requirement list the text is cleared, so a recycled card does not keep its
        // previous requirements.
        if (homeArrData.getRequire().size() > 0) {
            String gangwei = "";
            // When the first requirement starts with "1", the entries count as already numbered
            // and are only joined with newlines, for example ["1.a", "2.b"] gives "1.a\n2.b".
            if (homeArrData.getRequire().get(0).startsWith("1")) {
                for (String string : homeArrData.getRequire()) {

                    if (!TextUtils.isEmpty(gangwei)) {
                        string = gangwei + "\n" + string;
                    }
                    gangwei = string;
                }

            } else {
                // Otherwise each entry gets its 1-based number, for example ["drive", "lift"]
                // becomes "1.drive" at i=0 and then "1.drive\n2.lift" at i=1.
                for (int i = 0; i < homeArrData.getRequire().size(); i++) {

                    String numbered = (i + 1) + "." + homeArrData.getRequire().get(i);
                    if (TextUtils.isEmpty(gangwei)) {
                        gangwei = i + 1 + "." + homeArrData.getRequire().get(i);
                    } else {
                        gangwei = gangwei + "\n" + numbered;
                    }
                }
            }
            viewHolder.gangweiyaoqiu_text.setText(gangwei);
        } else {
            viewHolder.gangweiyaoqiu_text.setText("");
        }


        // The more icon carries the card's bean as its tag; showMore copies it onto the popup
        // entries.
        viewHolder.card_more.setOnClickListener(this);
        viewHolder.card_more.setTag(homeArrData);

        // Removes empty tags from the bean's own list before filling the flow layout.
        setTag(viewHolder.id_flowlayout, homeArrData);


        viewHolder.card_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tourists are sent to login and no chat is opened.
                if (UserManager.isTourist()) {
                    mContext.showLogin();
                    return;
                }

                // The chat screen receives the company user id as "id" and the job id as
                // "company_job_id".
                Intent intent = new Intent(mContext, ChatJGActivity.class);
                intent.putExtra("id", homeArrData.getCompany_user_id());
                intent.putExtra("company_job_id", homeArrData.getCompany_job_id());
                mContext.animStartActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_more:
                showMore(v);
                break;
            case R.id.card_more_report:
                LogUtil.i("举报");
                if (UserManager.isTourist()) {
                    mContext.showLogin();
                    return;
                }

                // The bean comes from the report entry's tag, which showMore copied from the more
                // icon. The popup is dismissed afterwards, which also sends the close broadcast.
                showReport(v);
                mWindow.dismiss();
                break;
            case R.id.card_more_share:
                LogUtil.i("分享");
                if (UserManager.isTourist()) {
                    mContext.showLogin();
                    return;
                }

                CardBean tag = (CardBean) v.getTag();
                mCompany_job_id = tag.getCompany_job_id();
                mWindow.dismiss();

                // Kept in a field because the share result arrives later as a broadcast, and the
                // receiver then reports this id.
                mShare_job_id = mCompany_job_id;
                String title = tag.getTitle() + tag.getJob_name();
                // The mini-program path carries the job id, for example job 42 gives
                // "pages/jobinfoshare?type=job&id=42".
                String path = "pages/jobinfoshare?type=job&id=" + tag.getCompany_job_id();
                toMiniAPP(title, path, tag.getHead());

                break;
        }
    }

    /**
     * Created anew each time a report is opened and shown through the activity's fragment manager.
     */
    private ReportDialogFragmentView mFragmentView;//举报的页面
    /**
     * Holds the most recent popup so that onClick can dismiss it after a report or share entry is
     * chosen.
     */
    private PopupWindow mWindow;
    private int mCompany_job_id;//记录分享的id
    /**
     * Starts at 0, which the receiver reports if a share broadcast arrives before any share was
     * started here.
     */
    private int mShare_job_id;//记录分享的id
    /**
     * Returned by the registration in shareCallBack and needed again by unregisterShareCallBack.
     */
    private BroadcastReceiver mShareReceiver;

    /**
     * Sends a share request for the given job; all three callbacks are empty, so the response is
     * not handled.
     */
    private void upShare(int company_job_id) {
        DataInterface.getInstance().share(company_job_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Builds a new popup on each tap, stored in mWindow. Both entries get this adapter as their
     * listener and the card bean as their tag.
     */
    private void showMore(View view) {
        LogUtil.i("卡片右上角菜单");


        View contentView = LayoutInflater.from(mContext).inflate(R.layout.card_more, null, false);
        TextView more_report = (TextView) contentView.findViewById(R.id.card_more_report);
        more_report.setOnClickListener(this);
        more_report.setTag(view.getTag());

        TextView more_share = (TextView) contentView.findViewById(R.id.card_more_share);
        more_share.setOnClickListener(this);
        more_share.setTag(view.getTag());

        // The popup is 105 by 85 dp, is focusable, and is later shown 65 dp to the left of the
        // icon's drop-down anchor.
        mWindow = new PopupWindow(contentView,
                DensUtil.dip2px(105f), DensUtil.dip2px(85f), true);

        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
        mWindow.setTouchable(true);

        //设置位置
        mWindow.showAsDropDown(view, -DensUtil.dip2px(65f), 0);

        // Every dismissal, whether by an entry or by a tap outside, broadcasts
        // "xxxlu.report.close" with isClose set to true on the application context.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.i("发送更新状态广播");
                BroadCastReceiverUtil.sendBroadcast(mContext.getApplicationContext(), "xxxlu.report.close", "isClose", true);
            }
        });


    }


    /**
     * Removes empty strings in place and steps i back after each removal, so the element that
     * moves into slot i is checked too. For example, ["a","","","b"] removes at i=1 twice and
     * leaves ["a","b"].
     */
    private void setTag(TagFlowLayout flowLayout, CardBean homeArrData) {
        //移除空字符
        for (int i = 0; i < homeArrData.getTags().size(); i++) {

            if (TextUtils.isEmpty(homeArrData.getTags().get(i))) {
                homeArrData.getTags().remove(i);
                i--;
            }

        }


        //填充tag
        TagAdapter tagAdapter = new TagAdapter<String>(homeArrData.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a TextView inflated from item_cards_tag_tv using the flow layout for
                // layout params, without being attached, since the flow layout adds it.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_cards_tag_tv,
                        flowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);

    }


    /**
     * Passes the card bean to the report dialog before showing it.
     */
    private void showReport(View v) {
        mFragmentView = new ReportDialogFragmentView();
        CardBean tag = (CardBean) v.getTag();
        mFragmentView.setResumeID(tag);
        mFragmentView.show(mContext.getSupportFragmentManager(), "DialogFragmentView");
    }

    /**
     * 分享小程序
     *
     * @param title  分享的标题
     * @param path   分享的路径
     * @param imgUrl 分享的图片
     */
    private void toMiniAPP(String title, String path, String imgUrl) {
        LogUtil.i("分享的url：" + imgUrl + "--title=" + title);
        // With no image URL, the default head drawable is turned into a bitmap and shared at once.
        if (TextUtils.isEmpty(imgUrl)) {
            AACom.shareMini(title, path, AAImageUtil.getBitmapFormDrawable(mContext, mContext.getResources().getDrawable(R.drawable.default_head)));

        } else {
            // The loading and failure drawables are both default_head, and the placeholder and
            // image use center-crop scaling.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.default_head)
                    .setFailureDrawableId(R.drawable.default_head)
                    .build();
            // Loading is asynchronous, so sharing happens inside these callbacks and not when this
            // method returns. onFinished follows each of the other three, so it shares nothing.
            x.image().loadDrawable(imgUrl, imageOptions, new Callback.CommonCallback<Drawable>() {

                @Override
                public void onSuccess(Drawable drawable) {
                    AACom.shareMini(title, path, AAImageUtil.getBitmapFormDrawable(mContext, drawable));
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    AACom.shareMini(title, path, null);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    AACom.shareMini(title, path, null);
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    //分享成功后回调
    private void shareCallBack() {
        // The only action that this receiver listens for.
        String[] actions = new String[]{"top.xxxlu.share"};

        mShareReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(BaseApplication.getAppContext(), actions, new BroadCastReceiverUtil.OnReceiveBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i("收到分享成功广播");
                // Reports whichever job id was shared most recently, since mShare_job_id is
                // overwritten on each share.
                ShareUtils.userShare(mShare_job_id);
            }


        });
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must run exactly once for each adapter instance.
     */
    public void unregisterShareCallBack() {
        BaseApplication.getAppContext().unregisterReceiver(mShareReceiver);
    }


}
