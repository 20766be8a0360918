/*
 * Keeps the recruiter's automatic replies in step with the server. reqData fetches every row and
 * refills the list the adapter holds. Each change (put in use, edit, delete, add) goes to
 * DataInterface and, on success, calls reqData again, so rows are shown as the server returns them
 * rather than patched locally. The swipe menu reads its row from that same list by adapter
 * position. The add/edit dialog field is rebuilt before every show, and its callbacks reach it
 * through the field.
 */
package com.pribevo.kuaipin.activity.company;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.AutoIMAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.AutoChatBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.AutoIMFragmentView;
import com.pribevo.kuaipin.widget.swapmenu.SwipeMenuBuilder;
import com.pribevo.kuaipin.widget.swapmenu.view.DividerItemDecoration;
import com.pribevo.kuaipin.widget.swapmenu.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The recruiter's automatic replies: the one in use (status 1) goes to a seeker after each of the
 * seeker's messages. Tapping a reply puts it in use; its swipe menu edits or deletes it; the title
 * action adds one. 自动回复
 */
@ContentView(R.layout.activity_auto_chat)
public class AutoChatActivity extends BaseFragmentActivity implements SwipeMenuBuilder {

    @ViewInject(R.id.auto_chat_list)
    RecyclerView auto_chat_list;

    /**
     * List instance handed to the adapter; initList refills it in place.
     */
    private List<AutoChatBean> mAutoChatBeanList;
    private AutoIMAdapter mAdapter;
    /**
     * Replaced by initDialog before every show; onEdit and addAutoMsg dismiss whatever instance
     * the field holds at that moment.
     */
    private AutoIMFragmentView mFragmentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The response fills mAutoChatBeanList and notifies mAdapter, so both must already have
        // been created by initView when a response arrives.
        reqData();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The right action set up here is the one initListener wires to open the add dialog.
        mTitleBar.setRightType(4);
        mTitleBar.setTitle("自动回复");
        auto_chat_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        auto_chat_list.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        auto_chat_list.setItemAnimator(new DefaultItemAnimator());
        mAutoChatBeanList = new ArrayList<>();
        mAdapter = new AutoIMAdapter(mAutoChatBeanList, this);
        auto_chat_list.setAdapter(mAdapter);
        // Builds a first dialog so that mFragmentView is never null; each open builds a fresh one
        // anyway.
        initDialog();
    }

    /**
     * A fresh dialog for every open, so the text or id of an earlier edit does not carry into an
     * add.
     */
    private void initDialog() {
        mFragmentView = new AutoIMFragmentView();
        mFragmentView.setDefaultMsg("请输入自动回复...");
        mFragmentView.setOnPut(new AutoIMFragmentView.OnPut() {
            @Override
            public void onPut(String msg) {
                // The dialog stays open here; addAutoMsg dismisses it only on success, so after a
                // failure the typed text is still there.
                addAutoMsg(msg);
            }

            @Override
            public void onEdit(int id, String msg) {
                // Unlike an add, the dialog closes before the request is made, so a failed edit
                // leaves only the toast.
                mFragmentView.dismiss();
                editAutoMsg(id, msg);
            }
        });
    }

    @Override
    public void initListener() {
        mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
                mFragmentView.show(getSupportFragmentManager(), "DialogFragmentView");
            }
        });
        // A tap on a reply puts it in use.
        mAdapter.setOnItemClickListener(new AutoIMAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, AutoChatBean autoChatBean, int pos) {
                setAutoMsg(autoChatBean.getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, AutoChatBean autoChatBean, int pos) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * The swipe menu of one row: edit and delete.
     */
    @Override
    public View create() {
        final View menu = LayoutInflater.from(this).inflate(R.layout.auto_chat_menu, null);
        View.OnClickListener onMenu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu sits inside the row's SwipeMenuLayout. The row's position is therefore
                // read when the button is clicked, because the menu itself does not know which row
                // it belongs to.
                SwipeMenuLayout row = (SwipeMenuLayout) menu.getParent();
                int position = auto_chat_list.getChildAdapterPosition(row);
                row.closeMenu();
                // RecyclerView reports NO_POSITION for a row that is being removed or not yet laid
                // out, and get(position) would then throw.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only btn_edit and btn_dele have this listener, so any click that is not an edit
                // is a delete.
                if (v.getId() == R.id.btn_edit) {
                    LogUtil.i("编辑自动回复：" + position + "---内容=" + mAutoChatBeanList.get(position).getMsg());
                    initDialog();
                    mFragmentView.setMsg(mAutoChatBeanList.get(position).getMsg());
                    mFragmentView.setId(mAutoChatBeanList.get(position).getId());
                    mFragmentView.show(getSupportFragmentManager(), "DialogFragmentView");
                } else {
                    // Deletes without asking; the list reloads on success.
                    deleteAutoMsg(mAutoChatBeanList.get(position).getId());
                }
            }
        };
        menu.findViewById(R.id.btn_edit).setOnClickListener(onMenu);
        menu.findViewById(R.id.btn_dele).setOnClickListener(onMenu);
        return menu;
    }

    @Override
    public void reqData() {
        // Each of the three callbacks closes the loading indicator, so it never stays up after a
        // reply.
        loadingShow();
        DataInterface.getInstance().getAutomaticMsg(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The data is read as a JSON array of rows, for example
                // [{"id":3,"msg":"...","status":1}], which becomes one AutoChatBean per element.
                initList(JSON.parseArray(data.toString(), AutoChatBean.class));
                loadingClose();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // onError shows the server's own message; onFailed, where no usable reply came,
                // shows the fixed rq_time string instead.
                toastShow(errMsg);
                loadingClose();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                toastShow(getResources().getString(R.string.rq_time));
                loadingClose();
            }
        });
    }

    /**
     * Refills the adapter's list from the rows {id, msg, status}.
     */
    private void initList(List<AutoChatBean> rows) {
        // Clearing and refilling in place keeps the one instance mAdapter was built with;
        // assigning a new list would leave the adapter showing the old rows.
        mAutoChatBeanList.clear();
        mAutoChatBeanList.addAll(rows);
        mAdapter.notifyDataSetChanged();
    }

    /** Reloads after a change, or shows the server's message. */
    private OnResponseListener reloadListener(final String done) {
        return new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (done != null) {
                    toastShow(done);
                }
                reqData();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                toastShow(errMsg);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                toastShow(getResources().getString(R.string.rq_time));
            }
        };
    }

    private void setAutoMsg(int id) {
        // Only putting a reply in use gets a success toast; edit and delete just reload.
        DataInterface.getInstance().setAutomaticMsg(id, reloadListener("设置成功"));
    }

    private void deleteAutoMsg(int id) {
        DataInterface.getInstance().deleteAutomaticMsg(id, reloadListener(null));
    }

    private void editAutoMsg(int id, String msg) {
        DataInterface.getInstance().editAutomaticMsg(id, msg, reloadListener(null));
    }

    private void addAutoMsg(String msg) {
        // The add has its own listener because it also closes the dialog on success, which
        // reloadListener does not do.
        DataInterface.getInstance().addAutomaticMsg(msg, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                reqData();
                // reqData is asynchronous, so the dialog closes right away rather than after the
                // reload.
                mFragmentView.dismiss();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                toastShow(errMsg);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                toastShow(getResources().getString(R.string.rq_time));
            }
        });
    }
}
