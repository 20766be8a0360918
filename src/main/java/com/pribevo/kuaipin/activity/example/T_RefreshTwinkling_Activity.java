/*
 * Shows a ten-row sample list inside a pull-to-refresh layout and pages it from a server. A
 * pull-down resets the adapter's nextpage to 1 and a pull-up advances it; both then call reqData,
 * which posts that page number as JSON. A success replaces the rows for page 1 and appends them
 * for later pages, then turns load-more on or off by comparing the page with pageTotal. nextpage
 * is the shared page cursor: onError rolls it back, and onFinished closes whichever animation is
 * running.
 */
package com.pribevo.kuaipin.activity.example;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.AAComAdapter;
import com.pribevo.kuaipin.utils.AAViewHolder;
import com.pribevo.kuaipin.utils.Ahttp;
import com.pribevo.kuaipin.utils.ArequestCallBack;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.t_activity_refreshtwinkling)
public class T_RefreshTwinkling_Activity extends BaseFragmentActivity {

    @ViewInject(R.id.lv_list)
    ListView lv_list;
    @ViewInject(R.id.refresh)
    TwinklingRefreshLayout refresh;
    AAComAdapter<ListItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }


    private void initList() {
        List<ListItem> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ListItem item = new ListItem();
            item.myitem = i + "项目";
            list.add(item);
        }
        adapter = new AAComAdapter<ListItem>(myActivity, R.layout.t_activity_refreshtwinkling_item, list) {
            @Override
            public void convert(AAViewHolder holder, ListItem bean) {
                holder.setText(R.id.tv_item, bean.myitem);
            }
        };
        lv_list.setAdapter(adapter);
        // Load-more starts off and is switched on only by a successful response for a page other
        // than the last.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                adapter.nextpage++;
                reqShowAlert = false;
                reqData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                adapter.nextpage = 1;
                reqShowAlert = false;
                reqData();
            }
        });
    }

    @Override
    public void reqData() {
        JSONObject json = new JSONObject();
        try {
            // The page goes out as a string, e.g. {"page":"2"}; if the put fails it is only logged
            // and the request is sent without it.
            json.put("page", adapter.nextpage + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Ahttp http = new Ahttp(myActivity,
                "http://www.voucher-service.example/rest/voucher/findMyVouchers.cs",
                json.toString());

        http.send(new ArequestCallBack<String>(myActivity, http) {

            @Override
            public void onMySuccess(String result) {
                ListBean bean = JSON.parseObject(data, ListBean.class);
                List<ListItem> items = bean.results;
                // Page 1 means a pull-down, so the old rows are dropped; any later page came from
                // load-more and is appended.
                if (adapter.nextpage == 1) {
                    adapter.resetData(items);
                } else {
                    adapter.addData(items);
                }
                // no more loading once the last page has arrived
                if (adapter.nextpage == bean.pageTotal) {
                    // Example: with pageTotal 3, pages 1 and 2 leave load-more on and page 3 turns
                    // it off; the test is equality, so a pageTotal of 0 leaves it on.
                    refresh.setEnableLoadmore(false);
                } else {
                    refresh.setEnableLoadmore(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // a failed load-more page is asked for again by the next load-more
                if (adapter.nextpage > 1) {
                    // Stopping at 1 keeps a failed pull-down from leaving the cursor at 0, which
                    // the next load-more would turn into 1 instead of 2.
                    adapter.nextpage--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error and ends both animations, since this callback does
                // not track which pull started the request.
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }
        });
    }

    /**
     * Shape of the server's page response for fastjson; only results and pageTotal are read here.
     */
    public static class ListBean {
        public int end;
        public List<ListItem> results;
        public int page;
        public int pageSize;
        public int pageTotal;
        public int start;
        public int total;
    }

    public static class ListItem {
        public String myitem;
    }

}
