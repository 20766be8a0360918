/*
 * Shows the company's blacklist in a RecyclerView. It fetches numbered pages from DataInterface,
 * parses each page and appends it to mBlackListBeans, the list the adapter reads. onCreate
 * requests the first page. Pull-to-refresh resets the counter and the rows before requesting
 * again, and settling at the bottom of the list requests the next page. Tapping a row opens the
 * user's detail screen. Adds and removals both redraw through initList.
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
import com.pribevo.kuaipin.adapter.ComBlackListAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComBlackListBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Blacklist screen. Rows are loaded page by page from the server; a row's unblock asks the
 * server to unblock that user, and the row goes once it has.
 */
@ContentView(R.layout.activity_com_black_list)
public class ComBlackListActivity extends BaseFragmentActivity {

	/**
	 * Handed to the adapter in initView and afterwards only changed in place (cleared, appended
	 * to, removed from), each time followed by notifyDataSetChanged.
	 */
	private List<ComBlackListBean> mBlackListBeans;
	private ComBlackListAdapter mBlackListAdapter;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Number of the last page requested; 0 means none yet, since reqData increments before
	 * sending, so the first request asks for page 1.
	 */
	private int mPage = 0;
	@ViewInject(R.id.favorite_list)
	RecyclerView favorite_list;
	@ViewInject(R.id.not_data)
	TextView not_data;
	@ViewInject(R.id.refresh)
	SwipeRefreshLayout refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reqData();

	}

	@Override
	public void initView() {
		mTitleBar.setTitle("黑名单");
		mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		favorite_list.setLayoutManager(mLayoutManager);
		mBlackListBeans = new ArrayList<ComBlackListBean>();
		mBlackListAdapter = new ComBlackListAdapter(mBlackListBeans);
		// The adapter's own load-more is turned off; paging is driven by the scroll listener set
		// up in initListener.
		mBlackListAdapter.setEnableLoadMore(false);
		mBlackListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		favorite_list.setAdapter(mBlackListAdapter);
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh starts over: the counter goes back to 0 so the next reqData asks for
				// page 1, and the old rows are cleared first so the new page is not appended after
				// them.
				mPage = 0;
				LogUtil.i("重置页数" + mPage);
				mBlackListBeans.clear();
				mBlackListAdapter.notifyDataSetChanged();
				reqData();
				// The spinner is stopped right away, not when the response arrives.
				refresh.setRefreshing(false);
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		/**
		 * 滑动到底部时加载下一页
		 */
		favorite_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				boolean canScrollDown = favorite_list.canScrollVertically(1);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (canScrollDown == false) {
						LogUtil.i("滑动到底部" + canScrollDown);
						// Only lists with more than 9 rows page further: 10 rows trigger a request
						// for page 2, while 7 rows request nothing more. Each time scrolling
						// settles at the bottom under this condition, mPage advances by one.
						if (mBlackListBeans != null && mBlackListBeans.size() > 9) {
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
		mBlackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.item_root://查看详情
						// Opens the detail screen, passing the tapped row's resume id under the
						// extra key resume_id.
						Intent intent = new Intent(myActivity, UserInfoActivity.class);
						intent.putExtra("resume_id", mBlackListBeans.get(position).getRusume_id());
						animStartActivity(intent);
						break;
					case R.id.delete_item://解除
						//删除该用户
						LogUtil.i("黑名单用户：size=" + mBlackListBeans.size() + "---pos=" + position);
						// Guards against a position past the end of the list before the row is
						// read.
						if (mBlackListBeans.size() > position) {
							// The row is dropped once the server has unblocked the user.
							removeFromBlackList(mBlackListBeans.get(position));
						}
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
		// Incremented before the request, so the call sends the next page number; the error
		// callbacks below do nothing, so the counter stays advanced and the list is unchanged.
		mPage++;
		DataInterface.getInstance().getBlackListByCompany(mPage, new OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
				// The response is taken as JSON array text and parsed into beans, which initList
				// then appends.
				List<ComBlackListBean> list = JSON.parseArray(data.toString(), ComBlackListBean.class);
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

	/**
	 * New rows are appended, never replaced. A null list skips the append but still redraws. The
	 * empty view is shown or hidden here, after a page is added.
	 */
	private void initList(List<ComBlackListBean> list) {
		if (mBlackListBeans != null && list != null) {
			//初始化黑名单列表
			mBlackListBeans.addAll(list);
			not_data.setVisibility(mBlackListBeans.size() == 0 ? View.VISIBLE : View.GONE);
		}
		if (mBlackListAdapter != null) mBlackListAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the loading indicator and asks the server to unblock the row's user_chat_id, sent as a
	 * string; the bean object itself is kept for the removal on success.
	 */
	private void removeFromBlackList(final ComBlackListBean bean) {
		loadingShow();
		DataInterface.getInstance().deleteBlackListByCompany(String.valueOf(bean.getUser_chat_id()), new OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
				loadingClose();
				// List.remove(Object) drops the first element equal to bean, so the right row goes
				// even if positions shifted while the request was in flight.
				mBlackListBeans.remove(bean);
				// Passing null appends nothing and only triggers the adapter redraw.
				initList(null);
			}

			@Override
			public void onError(int errCode, String errMsg) {
				loadingClose();
				// On either failure path the row stays and the server's message is shown as a
				// toast.
				toastShow(errMsg);
			}

			@Override
			public void onFailed(int erCode, String failedMsg) {
				loadingClose();
				toastShow(failedMsg);
			}
		});

	}

}
