package com.pribevo.kuaipin.activity.im.jg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pribevo.kuaipin.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The function grid behind the chat's "+" key. A tap hands an ImageEvent with the function's flag
 * to the chat screen. The "contact us" chat offers pictures only; a company also gets the two
 * invitations.
 */
public class SimpleAppsGridView extends GridView {
    private final Context mContext;
    private final List<String> mNames = new ArrayList<>();
    private final List<Integer> mFlags = new ArrayList<>();

    public SimpleAppsGridView(Context context, boolean isAdmin) {
        super(context);
        mContext = context;
        add("图片", 1);
        add("拍照", 2);
        if (!isAdmin) {
            add("位置", 3);
            add("语音通话", 6);
            add("视频通话", 5);
            if (UserManager.getUserIdentity() == 1) {
                add("面试邀请", 9);
                add("入职邀请", 8);
            }
        }
        setNumColumns(4);
        setGravity(Gravity.CENTER);
        setAdapter(new AppsAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                post(new ImageEvent(mFlags.get(position)));
            }
        });
    }

    private void add(String name, int flag) {
        mNames.add(name);
        mFlags.add(flag);
    }

    private void post(ImageEvent event) {
        if (mContext instanceof ChatJGActivity) {
            ((ChatJGActivity) mContext).onEventMainThread(event);
        }
    }

    private class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mNames.size();
        }

        @Override
        public Object getItem(int position) {
            return mNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = SimpleCommonUtils.gridCell(mContext, convertView, 72, 13);
            cell.setText(mNames.get(position));
            return cell;
        }
    }
}
