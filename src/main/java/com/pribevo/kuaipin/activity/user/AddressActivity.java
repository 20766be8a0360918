/*
 * Lists the user's saved addresses and lets the user add, edit, delete or select one, reloading
 * the whole list from getUserAddress after each change. reqData runs on create, on resume, on
 * pull-to-refresh, after any result from MapActivity, and after each successful delete or update.
 * Its result replaces the contents of mAddressBeanList, which the adapter receives in initView.
 * Adding and editing both open MapActivity, and the type extra tells the two apart.
 */
package com.pribevo.kuaipin.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.adapter.AddressAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.AddressBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseFragmentActivity{
    @ViewInject(R.id.address_list)
    RecyclerView address_list;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private AddressAdapter mAddressAdapter;
    /**
     * Shared with mAddressAdapter; initList refills this same list in place rather than replacing
     * it.
     */
    private List<AddressBean> mAddressBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        address_list.setLayoutManager(new LinearLayoutManager(this));
        mTitleBar.setRightType(4);
        mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("添加地址");
                Intent intent = new Intent(myActivity, MapActivity.class);
                // Type 820 opens MapActivity to add an address; its result comes back to
                // onActivityResult under request code 804.
                intent.putExtra("type",820);
                animStartActivityForResult(intent,804);
            }
        });
        // Created only if still null, so a list filled earlier is kept.
        if (mAddressBeanList==null){
            mAddressBeanList = new ArrayList<>();
        }
        mAddressAdapter = new AddressAdapter(mAddressBeanList);
        address_list.setAdapter(mAddressAdapter);

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reqData();
            }
        });
        mAddressAdapter.setOnEditAddress(new AddressAdapter.OnEditAddress() {
            @Override
            public void edit(AddressBean addressBean) {
                Intent intent = new Intent(myActivity, MapActivity.class);
                // Editing sends type 800 plus the address id and status, and starts without asking
                // for a result; onResume reloads the list when the user comes back.
                intent.putExtra("type",800);
                intent.putExtra("id",addressBean.getId());
                intent.putExtra("status",addressBean.getStatus());
                animStartActivity(intent);

            }
        });
        mAddressAdapter.setOnDeleteAddress(new AddressAdapter.onDeleteAddress() {
            @Override
            public void delete(final AddressBean addressBean) {
                // The delete runs only after the user confirms in the dialog; the click handler
                // deletes first and then dismisses the dialog.
                showDefiniteDialog("提醒", "是否删除该地址？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAddress(addressBean);
                        mDefiniteDialog.dismiss();
                    }
                });
                mDefiniteDialog.show();
            }
        });
        mAddressAdapter.setOnSelectAddress(new AddressAdapter.onSelectAddress() {
            @Override
            public void select(boolean isCheck, AddressBean bean) {
                // A null bean is ignored; otherwise the whole address is sent back to the server
                // with its current status.
                if (bean!=null){
                    upAddress(bean);
                }
            }
        });

    }

    @Event({})
    private void setClick(View view){
        switch (view.getId()){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the list after the edit screen, which returns no result.
        reqData();
    }

    @Override
    public void reqData() {
        DataInterface.getInstance().getUserAddress(new OnResponseListener() {
            @Override
            public void onSuccess(Object body) {
                // The body is parsed as a JSON array of AddressBean and replaces the whole list.
                List<AddressBean> addressBeen = JSON.parseArray(body.toString(), AddressBean.class);

                initList(addressBeen);
                swipeLayout.setRefreshing(false);

            }

            @Override
            public void onError(int code, String body) {
                // Every callback stops the refresh spinner, so it ends whether the load succeeds,
                // errors or fails.
                swipeLayout.setRefreshing(false);

            }

            @Override
            public void onFailed(int status, String desc) {
                swipeLayout.setRefreshing(false);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request or result code, a cancel included, triggers a reload.
        LogUtil.i("地址管理："+requestCode+"==="+resultCode);

        reqData();
    }

    private void initList(List<AddressBean> addressBeen){
        // Clears and refills the list the adapter already holds, then passes it to setNewData so
        // the view redraws.
        mAddressBeanList.clear();
        mAddressBeanList.addAll(addressBeen);
        mAddressAdapter.setNewData(mAddressBeanList);
    }

    private void deleteAddress(final AddressBean addressBean) {
        DataInterface.getInstance().deleteAddress(addressBean.getId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object body) {
                toastShow("删除成功");
                // Removes the item locally at once; the reload that follows replaces the list with
                // the server's copy.
                mAddressBeanList.remove(addressBean);
                reqData();
            }

            @Override
            public void onError(int code, String body) {
                // Server error bodies are shown as a toast; network failures show nothing.
                toastShow(body);
            }

            @Override
            public void onFailed(int status, String desc) {

            }
        });
    }

    private void upAddress(AddressBean bean){
        // Sends every field of the bean, with numbers converted to strings; a successful update
        // reloads the list.
        Map<String, String> params = new HashMap<>();
        params.put("id",String.valueOf(bean.getId()));
        params.put("city_id",String.valueOf(bean.getCity_id()));
        params.put("address",bean.getAddress());
        params.put("location_lng",bean.getLocation_lng());
        params.put("location_lat",bean.getLocation_lat());
        params.put("status",String.valueOf(bean.getStatus()));
        DataInterface.getInstance().updateAddress(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object body) {
                reqData();
            }

            @Override
            public void onError(int code, String body) {

            }

            @Override
            public void onFailed(int status, String desc) {

            }
        });

    }

}
