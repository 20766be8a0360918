/*
 * Shows one company's profile. The company id comes from the launching intent's company_id extra,
 * a single request fetches the profile, and initComInfo fills every section from the parsed
 * ComInfoBen. The image pager and its dot row are linked through mComImgAdapter: initComInfo
 * creates it, and the page listener reads its count to redraw the dots. mPhone is the only value
 * kept for later use, and the call button reads it. Sections whose data is missing are either
 * hidden or left as the layout defines them, and a failed request only closes the loading
 * indicator.
 */
package com.pribevo.kuaipin.activity.company;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.ComImgAdapter;
import com.pribevo.kuaipin.adapter.ComMoreJobAdapter;
import com.pribevo.kuaipin.adapter.JobTagAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComInfoBen;
import com.pribevo.kuaipin.bean.ComJobsBean;
import com.pribevo.kuaipin.bean.TagBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公司信息
 */
@ContentView(R.layout.activity_com_info)
public class ComInfoActivity extends BaseFragmentActivity {
    // 封面
    @ViewInject(R.id.com_head)
    ImageView com_head;

    // 公司图片
    @ViewInject(R.id.com_img_layout)
    RelativeLayout com_img_layout;
    // 轮播图片
    @ViewInject(R.id.com_img_list)
    ViewPager com_img_list;
    /**
     * Created only when the profile has a usable image list. The page listener uses its count to
     * rebuild the dot row.
     */
    private ComImgAdapter mComImgAdapter;

    // 页面指示点
    @ViewInject(R.id.ll_yd)
    LinearLayout ll_yd;

    // 标题
    @ViewInject(R.id.com_title)
    TextView com_title;
    /**
     * Holds the five chat-willingness stars that initComInfo builds from getChat_wish.
     */
    @ViewInject(R.id.com_chat_wish)
    LinearLayout com_chat_wish;

    // 认证标识
    @ViewInject(R.id.com_renzheng)
    TextView com_renzheng;

    // 公司标签
    @ViewInject(R.id.com_tag_list)
    RecyclerView com_tag_list;
    /**
     * Backing list shared with mComTagAdapter. initComInfo appends to it and then notifies the
     * adapter.
     */
    private ArrayList<TagBean> mTagList;
    private JobTagAdapter mComTagAdapter;

    /**
     * Registration block, shown only when is_identify is 1 and hidden when it is 0.
     */
    @ViewInject(R.id.gsxx_layout)
    LinearLayout gsxx_layout;
    // 实体机构名
    @ViewInject(R.id.com_gsxx_text)
    TextView com_gsxx_text;
    // 成立时间
    @ViewInject(R.id.com_time)
    TextView com_time;
    // 法人
    @ViewInject(R.id.com_fr)
    TextView com_fr;

    // 行业
    @ViewInject(R.id.com_hy)
    TextView com_hy;
    // 电话
    @ViewInject(R.id.com_phone)
    TextView com_phone;
    /**
     * Raw phone number from the profile, without the label prefix, used by the call button.
     */
    private String mPhone;
    // 地址
    @ViewInject(R.id.com_address)
    TextView com_address;
    // 公司信息
    @ViewInject(R.id.com_info)
    TextView com_info;
    // 活跃时间段
    @ViewInject(R.id.com_active_time)
    TextView com_active_time;
    /**
     * Divider that is hidden together with com_active_time when the profile gives no active time.
     */
    @ViewInject(R.id.line2)
    View line2;

    /**
     * Holds the five processing-speed stars.
     */
    @ViewInject(R.id.com_processing_speed)
    LinearLayout com_processing_speed;

    // 更多热门招聘
    @ViewInject(R.id.com_more_list)
    RecyclerView com_more_list;
    private ComMoreJobAdapter mComMoreJobAdapter;

    /**
     * Read from the intent in initView. It is 0 when the extra is absent, and 0 is then sent as
     * the id.
     */
    private int mCompany_id;    // 公司id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here, after super.onCreate, and sends whatever mCompany_id holds at
        // that point.
        reqData();
    }

    @Override
    public void initView() {
        mCompany_id = getIntent().getIntExtra("company_id", 0);
        // Tags flow four to a row.
        com_tag_list.setLayoutManager(new GridLayoutManager(myActivity, 4));
        mTagList = new ArrayList<>();
        mComTagAdapter = new JobTagAdapter(mTagList);
        com_tag_list.setAdapter(mComTagAdapter);

        // 招聘列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myActivity);
        // No adapter is attached here. initComInfo sets one only when the company has jobs.
        com_more_list.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initListener() {
        com_img_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The row is rebuilt from scratch on every page change: one dot per image, with
                // only the selected page's dot using com_zsq_no.
                ll_yd.removeAllViews();
                for (int i = 0; i < mComImgAdapter.getCount(); i++) {
                    ImageView imageView = new ImageView(myActivity);
                    if (i == position) {
                        imageView.setImageResource(R.drawable.com_zsq_no);
                    } else {
                        imageView.setImageResource(R.drawable.com_zsq_off);
                    }
                    ll_yd.addView(imageView, getParams(8));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * xUtils binds this to clicks on com_call_phone. No call is made until a profile with a
     * non-empty phone has loaded.
     */
    @Event({R.id.com_call_phone})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.com_call_phone:
                if (!TextUtils.isEmpty(mPhone)) {
                    AACom.callPhone(mPhone);
                }
                break;
        }
    }

    @Override
    public void reqData() {
        loadingShow();
        // The id is sent as a string. On success, the payload's toString is parsed as a single
        // ComInfoBen object.
        DataInterface.getInstance().getCompanyByUser(String.valueOf(mCompany_id), new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                loadingClose();
                ComInfoBen comInfoBen = JSON.parseObject(data.toString(), ComInfoBen.class);
                initComInfo(comInfoBen);
            }

            @Override
            public void onError(int status, String message) {
                // Errors and failures only close the loading indicator, so the screen keeps its
                // layout defaults.
                loadingClose();
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingClose();
            }
        });
    }

    private void initComInfo(ComInfoBen comInfoBen) {
        if (comInfoBen == null) {
            return;
        }
        // An is_identify other than 0 or 1 leaves both views as the layout defines them.
        if (comInfoBen.getIs_identify() == 0) {
            com_renzheng.setVisibility(View.GONE);
            gsxx_layout.setVisibility(View.GONE);
        } else if (comInfoBen.getIs_identify() == 1) {
            com_renzheng.setVisibility(View.VISIBLE);
            gsxx_layout.setVisibility(View.VISIBLE);
            // 工商信息
            com_gsxx_text.setText("工商信息：" + comInfoBen.getReal_company_name());
            // 成立时间
            com_time.setText("成立日期：" + comInfoBen.getSetup_time());
            // 法人代表
            com_fr.setText("法人代表：" + comInfoBen.getCompany_boss());
        }
        com_title.setText(comInfoBen.getTitle());
        // 行业
        com_hy.setText("行业：" + comInfoBen.getIndustry());
        com_phone.setText("电话：" + comInfoBen.getPhone());
        // Stored without the label for setClick; only the displayed text carries the label.
        mPhone = comInfoBen.getPhone();
        com_address.setText("位置：" + comInfoBen.getAddress());
        com_info.setText(comInfoBen.getContent());
        // An empty or null active time hides both the text and its divider.
        if (TextUtils.isEmpty(comInfoBen.getActive_time())) {
            com_active_time.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            com_active_time.setText("活跃时间段: " + comInfoBen.getActive_time());
        }
        // 公司标签
        List<String> tags = comInfoBen.getCompany_tags();
        // Tags are appended to mTagList, not replaced, and blank entries are skipped. A second
        // call would add to the tags already shown. An answer without a tag list adds none.
        if (tags != null) for (String str : tags) {
            if (!TextUtils.isEmpty(str)) {
                mTagList.add(new TagBean(str));
            }
        }
        mComTagAdapter.notifyDataSetChanged();

        // 公司图片
        List<String> imgs = comInfoBen.getImages();
        // Only the first entry is checked. The gallery is hidden when there is no list, the list
        // is empty, or the first entry is at most one character long, so ["x"] hides it while
        // ["ab"] shows it.
        if (imgs == null || imgs.size() <= 0 || imgs.get(0).length() <= 1) {
            com_img_layout.setVisibility(View.GONE);
        } else {
            // The dots below follow the list size, and dot 0 is lit because the pager starts on
            // page 0.
            mComImgAdapter = new ComImgAdapter(comInfoBen.getImages(), myActivity);
            com_img_list.setAdapter(mComImgAdapter);

            // 设置指示点
            for (int i = 0; i < comInfoBen.getImages().size(); i++) {
                ImageView imageView = new ImageView(myActivity);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.com_zsq_no);
                } else {
                    imageView.setImageResource(R.drawable.com_zsq_off);
                }
                ll_yd.addView(imageView, getParams(8));
            }
        }

        // 沟通意愿
        String chat_wish = comInfoBen.getChat_wish();
        if (chat_wish != null && chat_wish.length() >= 1) {
            // Only the first character of the score is read, and it must be a digit or
            // Double.valueOf throws. For example, "8" gives rating = 0.8 and 4 lit stars, and "9"
            // gives 4.5, which truncates to 4.
            String digit = chat_wish.substring(0, 1);// 截取 0-1位置文转成double
            double rating = Double.valueOf(digit) / 10d;
            int stars = (int) (5d * rating);
            LogUtil.i("评分：" + digit + "--计算后t=" + rating+"--st="+stars);
            // Clearing first means a repeat call replaces the stars instead of adding five more.
            com_chat_wish.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(myActivity);
                if (i < stars) {
                    imageView.setImageResource(R.drawable.rating_on);
                } else {
                    imageView.setImageResource(R.drawable.rating_off);
                }
                com_chat_wish.addView(imageView, getParams(18));
            }
        }

        // 处理速度
        String processing_speed = comInfoBen.getProcessing_speed();
        // Uses the same one-digit scale as chat_wish. For example, "6" gives 0.6 and 3 lit stars,
        // while "0" or "1" lights none because 0.5 truncates to 0.
        if (processing_speed != null && processing_speed.length() >= 1) {
            String digit = processing_speed.substring(0, 1);// 截取 0-1位置文转成double
            double rating = Double.valueOf(digit) / 10d;
            int stars = (int) (5d * rating);
            LogUtil.i("评分：" + digit + "--计算后t=" + rating+"--st="+stars);
            com_processing_speed.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(myActivity);
                if (i < stars) {
                    imageView.setImageResource(R.drawable.rating_on);
                } else {
                    imageView.setImageResource(R.drawable.rating_off);
                }
                com_processing_speed.addView(imageView, getParams(18));
            }
        }

        // 更多招聘
        List<ComJobsBean> jobsList = comInfoBen.getCompany_job();
        // An empty or missing job list leaves com_more_list without an adapter, so no jobs are
        // listed.
        if (jobsList != null && jobsList.size() > 0) {
            mComMoreJobAdapter = new ComMoreJobAdapter(comInfoBen.getCompany_job());
            com_more_list.setAdapter(mComMoreJobAdapter);
        }

        // 封面
        if (!TextUtils.isEmpty(comInfoBen.getHead())) {
            // The cover is loaded only for a non-empty head value; otherwise the layout's image
            // stays.
            AACom.displayFitImage(com_head, comInfoBen.getHead());
        }
    }

    /**
     * This returns a square of sizeDp dp with 5 dp of margin on each side. For example,
     * getParams(8) gives 8 dp dots that take 18 dp each, and getParams(18) gives 28 dp per star.
     */
    private LinearLayout.LayoutParams getParams(int sizeDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(sizeDp), DensityUtil.dip2px(sizeDp));
        params.height = DensityUtil.dip2px(sizeDp);
        params.width = DensityUtil.dip2px(sizeDp);// 设置圆点的大小
        params.leftMargin = DensityUtil.dip2px(5);// 设置圆点的位置（横坐标）
        params.rightMargin = DensityUtil.dip2px(5);

        return params;
    }
}
