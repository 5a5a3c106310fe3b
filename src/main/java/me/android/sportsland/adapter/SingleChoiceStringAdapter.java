/*
 * Each row shows one string from a fixed array, with the text reset on every bind of a recycled
 * row. getItem returns the string itself and the item id is the position, so a tap can be mapped
 * back to the chosen index.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

/**
 * The choices of CommonUtils.createSingleChooseDialog, one string a row; the dialog handles the
 * tap.
 */
public class SingleChoiceStringAdapter extends BaseAdapter {

	private MainActivity mContext;
	private String[] strings;

	public SingleChoiceStringAdapter(MainActivity mContext, String[] strings) {
		this.mContext = mContext;
		// The array must not be null, since getCount reads its length; it is used as given, not
		// copied.
		this.strings = strings;
	}

	@Override
	public int getCount() {
		return strings.length;
	}

	@Override
	public Object getItem(int position) {
		return strings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lv_single_choice_string, null);
		}
		TextView tv = ViewHolder.get(convertView, R.id.tv);
		tv.setText(strings[position]);
		return convertView;
	}
}
