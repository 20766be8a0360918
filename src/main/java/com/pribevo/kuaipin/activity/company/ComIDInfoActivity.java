/*
 * Lets a company review and submit identity details, prefilled from a business-license record
 * passed in through the intent. initView parses the json extra into a LicenseBean, copies its
 * fields into the form and wires the title bar action to putInfo. putInfo checks the required
 * fields in order and builds a parameter map that also carries the img extra and the company id.
 * It then sends the map with companyIdentity. The setup date is chosen with a date picker that
 * showTime builds lazily.
 */
package com.pribevo.kuaipin.activity.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.LicenseBean;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.selectime.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_com_id_info)
public class ComIDInfoActivity extends BaseFragmentActivity {
	@ViewInject(R.id.com_mc)
	EditText com_mc;
	@ViewInject(R.id.com_lx)
	EditText com_lx;
	@ViewInject(R.id.com_zs)
	EditText com_zs;
	@ViewInject(R.id.com_zc)
	EditText com_zc;
	@ViewInject(R.id.com_fr)
	EditText com_fr;
	@ViewInject(R.id.com_rq)
	EditText com_rq;
	@ViewInject(R.id.setup_time)
	TextView setup_time;

	/**
	 * Raw JSON text from the json intent extra; initView parses it into mBean.
	 */
	private String mJson;
	private LicenseBean mBean;
	/**
	 * Image location from the img extra, submitted unchanged as license_images.
	 */
	private String mImgUrl;
	/**
	 * Current time as yyyy-MM-dd HH:mm, captured when the picker is first built and used as its
	 * upper bound and initial selection.
	 */
	private String now;
	private CustomDatePicker customDatePicker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reqData();
	}

	@Override
	public void initView() {
		mJson = getIntent().getStringExtra("json");
		mImgUrl = getIntent().getStringExtra("img");
		mBean = JSON.parseObject(mJson, LicenseBean.class);
		// Fields are prefilled only when both the extra and its parsed bean exist; otherwise the
		// form starts empty.
		if (mJson != null && mBean != null) {
			if (mBean.getENTERPRISE_NAME_CH() != null)
				com_mc.setText(mBean.getENTERPRISE_NAME_CH());
			if (mBean.getENTERPRISE_TYPE() != null)
				com_lx.setText(mBean.getENTERPRISE_TYPE());
			if (mBean.getENTERPRISE_REGISTER_ADDRESS() != null)
				com_zs.setText(mBean.getENTERPRISE_REGISTER_ADDRESS());
			com_fr.setText(mBean.getENTERPRISE_OWNER());
			com_zc.setText(mBean.getENTERPRISE_ID());
			// The validity start and end are joined with a long dash into one field; this field is
			// only shown and is not part of the submitted map.
			com_rq.setText(mBean.getENTERPRISE_VALID_DATE_START() + "——" + mBean.getENTERPRISE_VALID_DATE_END());
		}
		// The title bar action becomes the submit button.
		mTitleBar.getAction().setText("提交");
		mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				putInfo();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void reqData() {

	}

	@Event(value = {
                    R.id.setup_time_rl
    })
	private void setClick(View view) {
		switch (view.getId()) {
			case R.id.setup_time_rl:
				showTime();
				break;
			default:
				break;
		}
	}

	/**
	 * Each required field is checked in form order; the first empty one shows a prompt and returns
	 * before any request, so nothing is sent until all six are filled.
	 */
	private void putInfo() {
		Map<String, String> map = new HashMap<>();
		if (TextUtils.isEmpty(com_mc.getText())) {
			toastShow("请输入名称");
			return;
		} else map.put("company_name", com_mc.getText().toString());

		if (TextUtils.isEmpty(com_lx.getText())) {
			toastShow("请输入公司类型");
			return;
		} else map.put("company_industry", com_lx.getText().toString());

		if (TextUtils.isEmpty(com_zs.getText())) {
			toastShow("请输入公司地址");
			return;
		} else map.put("company_address", com_zs.getText().toString());

		if (TextUtils.isEmpty(com_fr.getText())) {
			toastShow("请输入公司法人");
			return;
		} else map.put("company_boss", com_fr.getText().toString());

		if (TextUtils.isEmpty(com_zc.getText())) {
			toastShow("请输入统一社会信用代码");
			return;
		} else map.put("register_num", com_zc.getText().toString());

		// The setup date is read from a TextView that the shown code fills only in the picker
		// callback in showTime.
		if (TextUtils.isEmpty(setup_time.getText())) {
			toastShow("请输入公司成立日期");
			return;
		} else map.put("setup_time", setup_time.getText().toString());

		// These two entries are added without checks; the image value is null if the extra was
		// absent, which HashMap accepts.
		map.put("license_images", mImgUrl);
		map.put("company_id", String.valueOf(UserManager.getComID()));
		loadingShow();
		DataInterface.getInstance().companyIdentity(map, new OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
				loadingClose();
				toastShow("提交成功！");
				// On success the screen closes after the toast.
				animFinish();
			}

			@Override
			public void onError(int errCode, String errMsg) {
				loadingClose();
				toastShow(errMsg);
			}

			@Override
			public void onFailed(int erCode, String failedMsg) {
				// This path only hides the loading indicator; no message is shown.
				loadingClose();
			}
		});
	}

	private void showTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// The picker is built once and reused; later opens show it again at the stored now, not at
		// the current time.
		if (customDatePicker == null) {
			now = sdf.format(new Date());
			customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
				@Override
				public void handle(String time) {
					LogUtil.i(now + "时间回调"+time);
					// The picker returns a date and a time separated by a space; only the part
					// before it, the yyyy-MM-dd date, is shown.
					String[] split = time.split(" ");
					String date = split[0];
					setup_time.setText(date);
				}
			}, "1950-01-01 00:00", now);
			customDatePicker.showSpecificTime(false);
			customDatePicker.setIsLoop(true);
			customDatePicker.show(now);
		} else {
			customDatePicker.show(now);
		}
	}
}
