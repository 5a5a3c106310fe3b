/*
 * Each row shows one SportItemSub's item name, taken from the list the caller supplied. Rows are
 * recycled and their TextView is found through ViewHolder, so each bind only resets the text.
 * getItem returns the SportItemSub itself, and the item id is simply the position.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.SportItemSub;

/**
 * The sub-sports of one top sport in the course list's sport menu; the screen handles the tap.
 */
public class CourseSportFilterAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<SportItemSub> list;

	public CourseSportFilterAdapter(MainActivity mContext, List<SportItemSub> list) {
		this.mContext = mContext;
		// The list is stored by reference, so the caller's later edits appear after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lv_course_sport_filter, null);
		}
		TextView tv = ViewHolder.get(convertView, R.id.tv);
		tv.setText(list.get(position).getItemName());
		return convertView;
	}
}
