/*
 * Shows nearby-POI results as rows with a title, a snippet and a check icon, drawn straight from
 * the list the activity passes in. The one row whose index equals the checked position shows the
 * icon.
 */
package com.pribevo.kuaipin.activity.im.jg.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.pribevo.kuaipin.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 地图-位置信息适配器
 */
public class MapPickerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<PoiItem> resultList;

	private final Context context;

	/**
	 * Index of the row that shows the check icon. It is not bounded by the list size, so a value
	 * past the end simply marks no row.
	 */
	private int checkedPosition;

	static class MyViewHolder {
		TextView titleView;
		TextView subtitleView;

		ImageView iconView;
	}

	/**
	 * pois must be non-null because its size is read at once. The adapter keeps the caller's list,
	 * so the caller's changes show after notifyDataSetChanged.
	 */
	public MapPickerAdapter(final Context context, List<PoiItem> pois) {
		this.resultList = pois;
		LogUtil.i("位置信息适配器传入的数据数量：" + pois.size());
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.checkedPosition = 0;
	}

	/**
	 * Has no visible effect until the caller calls notifyDataSetChanged, as both callers do.
	 */
	public void setCheckedPosition(int position) {
		this.checkedPosition = position;
	}

	public int getCount() {
		return resultList.size();
	}

	public PoiItem getItem(final int position) {
		return resultList.get(position);
	}

	/**
	 * Row ids are positions, so they change when the list is refilled.
	 */
	public long getItemId(final int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup parentView) {
		MyViewHolder holder;
		// New rows store their views in a holder kept as the tag; recycled rows read it back and
		// skip the lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.picker_item_place, parentView,
					false);

			holder = new MyViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iconView);

			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		holder.titleView.setText(resultList.get(position).getTitle());
		holder.subtitleView.setText(resultList.get(position).getSnippet());

		// Both branches are needed, because a recycled row keeps the icon visibility from its
		// previous position.
		if (checkedPosition == position) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}


		return convertView;
	}

}
