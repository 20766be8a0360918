/*
 * Shows a paged list of records fetched with DataInterface.comBrowseRecord. The records are parsed
 * into ComHistoryBean rows and appended to mHistoryBeans, which the adapter displays. onCreate
 * loads page 1, and pull-to-refresh clears the rows and restarts from page 1. Settling at the
 * bottom of a list longer than 9 rows loads the next page. Tapping a row opens UserInfoActivity
 * with its job and resume ids, while its delete button removes the row only from the local list,
 * without any request.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.ComHistoryListAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComHistoryBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_com_history)
public class ComHistoryActivity extends BaseFragmentActivity {
	private List<ComHistoryBean> mHistoryBeans;
	@ViewInject(R.id.history_list)
	RecyclerView history_list;
	@ViewInject(R.id.swipeLayout)
	SwipeRefreshLayout swipeLayout;
	@ViewInject(R.id.not_data)
	TextView not_data;
	private ComHistoryListAdapter mHistoryListAdapter;
	/**
	 * Last requested page number; reqData bumps it before each request, so 0 means nothing has
	 * been requested yet.
	 */
	private int mPage = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reqData();
	}

	@Override
	public void initView() {

		LinearLayoutManager manager = new LinearLayoutManager(myActivity);
		history_list.setLayoutManager(manager);
		mHistoryBeans = new ArrayList<>();

		mHistoryListAdapter = new ComHistoryListAdapter(mHistoryBeans);
		history_list.setAdapter(mHistoryListAdapter);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Restart paging: back to 0 so the following reqData asks for page 1; rows are
				// cleared first so the fresh page is not appended after the old ones.
				mPage = 0;
				LogUtil.i("重置页数" + mPage);
				mHistoryBeans.clear();
				mHistoryListAdapter.notifyDataSetChanged();
				// The spinner is hidden before the request is even sent.
				swipeLayout.setRefreshing(false);
				reqData();
			}
		});
		/**
		 * 滑动到底部时加载下一页
		 */
		history_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				boolean canScrollDown = history_list.canScrollVertically(1);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (canScrollDown == false) {
						LogUtil.i("滑动到底部" + canScrollDown);
						// Paging needs more than 9 rows: 10 rows request page 2, 4 rows request
						// nothing. Every idle stop at the bottom under this condition advances
						// mPage by one.
						if (mHistoryBeans != null && mHistoryBeans.size() > 9) {
							reqData();
						}
					}
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});




		mHistoryListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.delete_item://删除该item
						if (mHistoryListAdapter != null) {
							// The row is removed locally by position and the list redrawn; nothing
							// is sent to the server.
							mHistoryBeans.remove(position);
							mHistoryListAdapter.notifyDataSetChanged();
						}
						break;
					case R.id.item_root://查看简历
						Intent intent = new Intent(myActivity, UserInfoActivity.class);
						// Both the job id and the resume id of the tapped row go to the detail
						// screen.
						intent.putExtra("job_id", mHistoryBeans.get(position).getJob_id());
						intent.putExtra("resume_id", mHistoryBeans.get(position).getResume_id());
						animStartActivity(intent);
						break;
					default:
						break;
				}
			}
		});
	}

	@Event(value = {})
	private void setClick(View view) {
		switch (view.getId()) {

			default:
				break;
		}
	}

	@Override
	public void reqData() {
		LogUtil.i("页数-没有增加前：" + mPage);
		// Incremented before the call, so the request carries the next page; the error callbacks
		// are empty, leaving the list and the advanced counter as they are.
		mPage++;
		LogUtil.i("页数-已经增加后：" + mPage);
		DataInterface.getInstance().comBrowseRecord(mPage, new OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
				// The response text is parsed as a JSON array of beans and appended through
				// initList.
				List<ComHistoryBean> list = JSON.parseArray(data.toString(), ComHistoryBean.class);
				initList(list);
			}

			@Override
			public void onError(int errCode, String errMsg) {

			}

			@Override
			public void onFailed(int erCode, String failedMsg) {

			}
		});
	}

	private void initList(List<ComHistoryBean> list) {
		// Results are appended to the existing rows. The field is only replaced when no list
		// exists yet. An empty answer that parses to null adds no rows.
		if (list == null) list = new ArrayList<>();
		if (mHistoryBeans != null) mHistoryBeans.addAll(list);
		else mHistoryBeans = list;
		// As on the blacklist screen, the empty view is hidden again once rows exist.
		if (mHistoryBeans.size() == 0) {
			not_data.setVisibility(View.VISIBLE);
		}else {
			not_data.setVisibility(View.GONE);
		}

		// The whole list is redrawn, not just the appended range.
		mHistoryListAdapter.notifyDataSetChanged();
	}
}
