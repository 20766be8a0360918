/*
 * Binds resume intention entries into item_com_resume_intention rows, showing invite status, name,
 * target job, gender, age, head image, creation time, distance and job type. The to_im button is a
 * child-click target, so the owner's listener receives taps on it. The status text comes from
 * StringUtils.status, fed the invite id, invite type and invite status.
 */
package com.pribevo.kuaipin.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComIntentionBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.StringUtils;

import java.util.List;

public class CompanyResumeManageListAdapter extends BaseQuickAdapter<ComIntentionBean,BaseViewHolder> {

    public CompanyResumeManageListAdapter(@Nullable List<ComIntentionBean> data) {
        super(R.layout.item_com_resume_intention,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComIntentionBean item) {

        // The status helper below sets the text derived from this bean's three invite fields.
        status((TextView) helper.getView(R.id.status),item);

        helper.setText(R.id.name,item.getUsername()) ;
        helper.setText(R.id.item_yx,item.getJob());
        helper.setText(R.id.sex,item.getGender());
        helper.setText(R.id.age,item.getBirth_date()+"岁");
        // An empty head skips the image load and shows the default head.
        if(!TextUtils.isEmpty(item.getHead())){
            AACom.displayFitImage((ImageView) helper.getView(R.id.headImg),item.getHead());
        }else {
            helper.setImageResource(R.id.headImg,R.drawable.default_head);
        }
        helper.setText(R.id.time_text,item.getCreate_time());
        helper.setText(R.id.tv_km,item.getCity()+"·"+item.getDistance()+"公里");
        helper.addOnClickListener(R.id.to_im);
        // A job type of 1 shows 兼职 and 0 shows 全职, while any other value leaves the view's current
        // text unchanged.
        if(item.getCompany_job_type()==1){
            helper.setText(R.id.type,"兼职");
        }else if(item.getCompany_job_type()==0){
            helper.setText(R.id.type,"全职");
        }


    }

    /**
     * @功能: 招聘状态
     */

    private void status(TextView textView, ComIntentionBean bean) {
        textView.setText(StringUtils.status(bean.getCompany_invite_id(), bean.getInvite_type(),bean.getInvite_status()));
    }
}
