package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

/**
 * The tags of a tip on its detail page, in the tag cells of the tag chooser; shown only, not
 * chosen.
 */
public class TipDetailTagsAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<String> list;

	public TipDetailTagsAdapter(MainActivity mContext, List<String> tags) {
		this.mContext = mContext;
		this.list = tags;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.gv_tip_tag, null);
		}
		TextView tv = ViewHolder.get(view, R.id.tv);
		tv.setText(list.get(position));
		return view;
	}
}
