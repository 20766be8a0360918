/*
 * Feeds ReadmeRecordBean records to an AdapterView as seen_layout cards: phone, industry, company
 * title, address, introduction, head image and a chat button. The adapter is also the click
 * listener for a card's more-menu: showMore builds a popup whose report and share items carry the
 * anchor's tag and route back to onClick, which dispatches by view id. Share saves the job id from
 * that tag in mCompany_job_id for upShare, and report opens ReportDialogFragmentView. mWindow
 * holds the last popup, and both items dismiss it.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.CardBean;
import com.pribevo.kuaipin.bean.ReadmeRecordBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.DensUtil;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.ReportDialogFragmentView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class SeenCardsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The adapter keeps the caller's list reference and reads it directly in getCount and getItem.
     */
    private List<ReadmeRecordBean> mList;

    private LayoutInflater mInflater;

    private PopupWindow mWindow;

    private ReportDialogFragmentView mFragmentView;

    /**
     * A BaseFragmentActivity is needed rather than a plain Context for animStartActivity and
     * getSupportFragmentManager.
     */
    private BaseFragmentActivity mContext;

    /**
     * Holds the job id between the share click and the listener's onStart; each share click
     * overwrites it.
     */
    private int mCompany_job_id;

    public SeenCardsAdapter(BaseFragmentActivity context, List<ReadmeRecordBean> list) {
        this.mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LogUtil.i("初始化卡片：" + position);
        ViewHolder holder = null;
        // A fresh view gets its ViewHolder as its tag; the tag is then read for fresh and recycled
        // views alike, so binding never looks views up again.
        if (view == null) {
            view = mInflater.inflate(R.layout.seen_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        final ReadmeRecordBean cardBean = (ReadmeRecordBean) getItem(position);
        holder.com_phone.setText("电话:"+cardBean.getPhone());
        holder.tv_hy.setText("行业:"+cardBean.getName());
        holder.card_gongsi.setText(cardBean.getTitle());
        holder.address.setText(cardBean.getAddress());
        holder.com_jieshao.setText(cardBean.getContent());
        AACom.displayFitImage(holder.headImg, cardBean.getHead());

        // Set on every bind so a recycled card opens chat for its current record; the job id goes
        // under "company_job_id" and the company user id under "id".
        holder.to_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatJGActivity.class);
                intent.putExtra("company_job_id", cardBean.getCompany_job_id());
                intent.putExtra("id", cardBean.getCompany_user_id());
                mContext.animStartActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_more:
                showMore(view);
                break;
            case R.id.card_more_report:
                LogUtil.i("举报");
                showReport(view);
                mWindow.dismiss();
                break;
            case R.id.card_more_share:
                LogUtil.i("分享");
                // The tag was copied from the card-more view in showMore, so the id belongs to the
                // card the menu was opened on.
                mCompany_job_id = ((ReadmeRecordBean) view.getTag()).getCompany_job_id();
                AACom.showShareOnCall(mContext, "content", new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // The toast and upShare run when sharing starts; onResult, onError and
                        // onCancel do nothing.
                        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                        upShare(mCompany_job_id);
                    }
                });
                mWindow.dismiss();
                break;
        }
    }

    /**
     * Sends the share for the given job id; every callback is empty, so the result never reaches
     * the user.
     */
    private void upShare(int id) {
        DataInterface.getInstance().share(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(int status, String msg) {

            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
    }

    static class ViewHolder {
        ImageView headImg;
        TextView com_phone;
        TextView tv_hy;
        TextView address;
        TextView com_jieshao;
        Button to_im;
        TextView card_gongsi;

        ViewHolder(View view) {
            headImg = ButterKnife.findById(view, R.id.headImg);
            com_phone = ButterKnife.findById(view, R.id.com_phone);
            tv_hy = ButterKnife.findById(view, R.id.tv_hy);
            address = ButterKnife.findById(view, R.id.address);
            com_jieshao = ButterKnife.findById(view, R.id.com_jieshao);
            to_im = ButterKnife.findById(view, R.id.to_im);
            card_gongsi = ButterKnife.findById(view, R.id.card_gongsi);
        }
    }

    private void showMore(View view) {
        LogUtil.i("卡片右上角菜单");
        // Inflated with no parent because it becomes the PopupWindow's content, not a list child.
        View pop = LayoutInflater.from(mContext).inflate(R.layout.card_more, null, false);
        TextView reportTv = (TextView) pop.findViewById(R.id.card_more_report);
        reportTv.setOnClickListener(this);
        // Copying the anchor's tag onto both items is how onClick learns which card the menu
        // belongs to.
        reportTv.setTag(view.getTag());
        TextView shareTv = (TextView) pop.findViewById(R.id.card_more_share);
        shareTv.setOnClickListener(this);
        shareTv.setTag(view.getTag());

        // 105×85 dp is converted to pixels; focusable plus a transparent background and outside
        // touch lets a tap outside close it.
        mWindow = new PopupWindow(pop, DensUtil.dip2px(105), DensUtil.dip2px(85), true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
        mWindow.setTouchable(true);
        // The negative x offset places the popup 65 dp left of the anchor's left edge, just below
        // it.
        mWindow.showAsDropDown(view, -DensUtil.dip2px(65), 0);

    }

    /**
     * Fills a TagFlowLayout with a CardBean's string tags, one item_cards_tag_tv view each,
     * inflated unattached so the flow layout adds them.
     */
    private void setTag(final TagFlowLayout tagFlowLayout, final CardBean cardBean) {
        tagFlowLayout.setAdapter(new TagAdapter<String>(cardBean.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String tagStr) {
                //解析布局
                TextView tv = (TextView) mInflater.inflate(R.layout.item_cards_tag_tv,
                        tagFlowLayout, false);
                //设置文字
                tv.setText(tagStr);
                return tv;

            }
        });
    }

    /**
     * Builds a new dialog on each call, passes it the clicked item's tag and shows it as
     * "DialogFragmentView" on the activity's support fragment manager.
     */
    private void showReport(View view) {
        mFragmentView = new ReportDialogFragmentView();
        mFragmentView.setResumeID(((CardBean) view.getTag()));
        mFragmentView.show(mContext.getSupportFragmentManager(), "DialogFragmentView");
    }

}
