/*
 * Shows the user's saved quick replies in a vertical list, loaded from the server through
 * DataInterface.getUsedMsg and parsed with fastjson into UsedMsg objects. Tapping a row asks for
 * confirmation, then hands the message text back to the calling screen and closes. The title-bar
 * action and each row's delete and edit buttons send add, delete or edit requests. Each success
 * reloads the whole list through reqData, which keeps mUsedMsgs and the adapter's list in the same
 * order. The input dialog is rebuilt by initDialog before each show.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.UsedMsg;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.AutoIMFragmentView;
import com.pribevo.kuaipin.widget.swapmenu.FastAdapter;
import com.pribevo.kuaipin.widget.swapmenu.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 快捷回复
@ContentView(R.layout.activity_auto_chat)
public class FastChatActivity extends BaseFragmentActivity {

    @ViewInject(R.id.auto_chat_list)
    RecyclerView auto_chat_list;

    /**
     * Backing list given to FastAdapter. initList refills this same object in place, so the
     * adapter never needs a new list.
     */
    private List<UsedMsg> mUsedMsgList;
    private FastAdapter mFastAdapter;
    private LinearLayoutManager mLayoutManager;
    private AutoIMFragmentView mFragmentView;

    /**
     * Parsed result of the latest load. It is a separate list from mUsedMsgList, but holds the
     * same items once initList has run.
     */
    private List<UsedMsg> mUsedMsgs;

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The success callback calls initList, which uses the mFastAdapter created in initView.
        reqData();
    }

    @Override
    public void initView() {
        mTitleBar.setRightType(4);
        mTitleBar.setTitle("快捷回复");
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        auto_chat_list.setLayoutManager(mLayoutManager);
        auto_chat_list.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        auto_chat_list.setItemAnimator(new DefaultItemAnimator());
        // Created empty before the adapter, so the adapter starts with a non-null list and later
        // loads take the clear-and-refill branch in initList.
        mUsedMsgList = new ArrayList<>();
        mFastAdapter = new FastAdapter(mUsedMsgList);
        auto_chat_list.setAdapter(mFastAdapter);
        initDialog();
    }

    /**
     * Drops any previous dialog and builds a new one with the placeholder text and callbacks. The
     * callbacks read the field, so they act on whichever instance is current.
     */
    private void initDialog() {
        if (mFragmentView != null) {
            mFragmentView = null;
        }
        mFragmentView = new AutoIMFragmentView();
        mFragmentView.setDefaultMsg("请输入快捷回复...");
        // onPut is for a new message. onEdit gets back the id that was set with setId. Adding
        // closes the dialog only after the server accepts it, while editing closes it at once,
        // before the request.
        mFragmentView.setOnPut(new AutoIMFragmentView.OnPut() {
            @Override
            public void onPut(String msg) {
                addFastMsg(msg);
            }

            @Override
            public void onEdit(int id, String msg) {
                mFragmentView.dismiss();
                // 发起修改请求
                editFastMsg(id, msg);
            }
        });
    }

    @Override
    public void initListener() {
        mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog here means text or an id left over from an earlier edit is not
                // carried into an add.
                initDialog();
                mFragmentView.show(getSupportFragmentManager(), "DialogFragmentView");
            }
        });
        mFastAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.msg_layout:
                        LogUtil.i("发送信息");
                        // The final position is captured, so the confirm handler sends the row
                        // that was tapped.
                        showDefiniteDialog("", "发送", "是否发送？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // After initList, mUsedMsgs holds the same items in the same
                                // order as the adapter's list, so the click position indexes both
                                // alike.
                                intent.putExtra("msg", mUsedMsgs.get(position).getMsg());
                                // The caller receives the chosen text in the "msg" extra under
                                // result code 821.
                                setResult(821, intent);
                                mDefiniteDialog.dismiss();
                                animFinish();
                            }
                        });
                        mDefiniteDialog.show();
                        break;
                    case R.id.btn_dele:
                        // 删除
                        LogUtil.i("删除菜单：" + mUsedMsgs.get(position).getId());
                        // The row stays on screen until the reload that follows a successful
                        // delete.
                        deleteFastMsg(mUsedMsgs.get(position).getId());
                        break;
                    case R.id.btn_edit:
                        // 编辑
                        initDialog();
                        LogUtil.i("编辑菜单：" + position + "---内容=" + mUsedMsgs.get(position).getMsg());
                        mFragmentView.setMsg(mUsedMsgs.get(position).getMsg());
                        mFragmentView.setId(mUsedMsgs.get(position).getId());
                        mFragmentView.show(getSupportFragmentManager(), "DialogFragmentView");
                        break;
                }
            }
        });
    }

    @Event({
    })
    private void setClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void reqData() {
        // Each of the three callbacks closes the loading indicator, so it does not stay up after
        // an error.
        loadingShow();
        DataInterface.getInstance().getUsedMsg(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // Replaces mUsedMsgs on every load; it is null until the first load succeeds,
                // when the list has no rows to click yet.
                mUsedMsgs = JSON.parseArray(data.toString(), UsedMsg.class);
                initList(mUsedMsgs);
                loadingClose();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                toastShow(errMsg);
                loadingClose();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                toastShow(errMsg);
                loadingClose();
            }
        });
    }

    private void initList(List<UsedMsg> list) {
        // 消息列表数据初始化..
        if (mUsedMsgList == null) {
            mUsedMsgList = list;
        } else {
            mUsedMsgList.clear();
            mUsedMsgList.addAll(list);
        }
        // A full refresh, because the entire contents were replaced rather than single rows
        // changed.
        mFastAdapter.notifyDataSetChanged();
    }

    private void deleteFastMsg(int id) {
        DataInterface.getInstance().deleteUsedMsg(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // Reloads the whole list from the server rather than removing the row locally, so
                // positions stay matched to mUsedMsgs.
                reqData();
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onFailed(int errCode, String errMsg) {

            }
        });
    }

    private void addFastMsg(String msg) {
        DataInterface.getInstance().addUsedMsg(msg, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The new message appears only through the reload, after which the input dialog is
                // closed.
                reqData();
                mFragmentView.dismiss();
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onFailed(int errCode, String errMsg) {

            }
        });
    }

    private void editFastMsg(int id, String msg) {
        DataInterface.getInstance().editUsedMsg(id, msg, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // A successful edit reloads the list from the server; only onError shows the
                // server's message to the user.
                reqData();

            }

            @Override
            public void onError(int errCode, String errMsg) {
                toastShow(errMsg);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {

            }
        });
    }
}
