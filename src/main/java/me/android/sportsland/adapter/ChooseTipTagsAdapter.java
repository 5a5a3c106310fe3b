/*
 * Shows tag strings in a grid and lets the user toggle each one, keeping the chosen names in the
 * order they were picked. A click on a cell flips the selected flag on its background view, swaps
 * gray and yellow styling, and adds or removes the tag in the selected list. getSelectedArray
 * returns that live list.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class ChooseTipTagsAdapter extends BaseAdapter {
	private MainActivity mContext;
	private String userID;
	private List<String> list;
	/**
	 * Text color for unselected tags, paired with the gray background drawable.
	 */
	protected int color_gray;
	protected int color_yellow;
	private ArrayList<String> selected;

	public ChooseTipTagsAdapter(MainActivity mContext, String userID, List<String> tags) {
		this.mContext = mContext;
		this.userID = userID;
		this.list = tags;
		color_gray = Color.parseColor("#A8A8A8");
		color_yellow = Color.parseColor("#FFAD00");
		selected = new ArrayList<String>();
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
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.gv_tip_tag, null);
		}

		final View bg = ViewHolder.get(view, R.id.bg);
		final TextView tv = ViewHolder.get(view, R.id.tv);

		tv.setText(list.get(position));
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection state lives on the cell's bg view, not in the tag list; this
				// branch deselects.
				if (bg.isSelected()) {
					bg.setBackgroundResource(R.drawable.bg_tip_tag_gray);
					tv.setTextColor(color_gray);
					// remove(Object) drops only the first equal string, so with duplicate tag
					// names each deselect removes one copy.
					selected.remove(list.get(position));
					bg.setSelected(false);
				} else {
					bg.setBackgroundResource(R.drawable.bg_tip_tag_yellow);
					tv.setTextColor(color_yellow);
					selected.add(list.get(position));
					bg.setSelected(true);
				}
			}
		});

		return view;
	}

	/**
	 * 获得 已选择的 Tags 名称集合
	 */
	public ArrayList<String> getSelectedArray() {
		// Callers get the same list the clicks change, not a copy.
		return selected;
	}

}
