/*
 * Grid adapter over every sport in Constants.SPORTS_TITLES. It tracks the picked sports as index
 * strings in sports and reports them through fragment.setSport after each click that changes the
 * choice. Initial picks mark their cells as checked when those cells are bound. In single-choice
 * mode, picking a new cell unchecks the previous one; multi-choice toggles the clicked cell. When
 * editable is false, cells get no click listener.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.SportsInGridView;

/**
 * 运动类型选择适配器
 * 
 */
public class ChooseSportsAdapter extends BaseAdapter {

	private BaseFragment fragment;
	/* 选中的运动类型 */
	private List<String> sports;
	private MainActivity context;
	private boolean singleChoose;
	/**
	 * Initial picks held as indices; Integer.parseInt throws on any entry that is not a whole
	 * number.
	 */
	private List<Integer> initPick;
	/**
	 * Index of the checked cell in single-choice mode, or -1 when none is checked.
	 */
	private int lastCheck = -1;
	private boolean editable;

	public ChooseSportsAdapter(BaseFragment fragment, MainActivity mContext,
			boolean singleChoose, List<String> initPick, boolean editable) {
		sports = new ArrayList<String>();
		this.fragment = fragment;
		this.context = mContext;
		this.singleChoose = singleChoose;
		this.editable = editable;
		this.initPick = new ArrayList<Integer>();
		if (initPick != null) {
			for (String string : initPick) {
				this.initPick.add(Integer.parseInt(string));
			}
		}
		if (singleChoose && !this.initPick.isEmpty())
			lastCheck = this.initPick.get(0);
	}

	@Override
	public int getCount() {
		return Constants.SPORTS_TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return Constants.SPORTS_TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.gv_sports, null);
		ImageView iv = ViewHolder.get(convertView, R.id.iv);
		TextView tv = ViewHolder.get(convertView, R.id.tv);

		iv.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[position]);
		tv.setText(Constants.SPORTS_TITLES[position]);

		// An initial pick joins sports only once its cell is bound, and the contains check stops a
		// rebind from adding the same index twice.
		if (initPick.contains(position)) {
			((SportsInGridView) convertView).setChecked(position);
			if (!sports.contains(String.valueOf(position)))
				sports.add(String.valueOf(position));
		}

		if (editable) {
			convertView.setOnClickListener(new View.OnClickListener() {
						@Override
				public void onClick(View v) {
					if (singleChoose) {
						if (lastCheck != position) {
							// 去掉选择
							if (lastCheck > -1) {
								((SportsInGridView) ((ViewGroup) v.getParent())
										.getChildAt(lastCheck))
										.setUnChecked(lastCheck);
								sports.remove(String.valueOf(lastCheck));
								// Integer.valueOf makes remove drop the value rather than the
								// element at that index. Removing it also keeps a rebind from
								// checking the old cell again.
								initPick.remove(Integer.valueOf(lastCheck));
							}
							// 增加选择
							((SportsInGridView) v).setChecked(position);
							lastCheck = position;
							sports.add(String.valueOf(position));
							fragment.setSport(sports);
						}
					} else {
						if (!((SportsInGridView) v).isChecked()) {
							((SportsInGridView) v).setChecked(position);
							sports.add(String.valueOf(position));
						} else {
							((SportsInGridView) v).setUnChecked(position);
							sports.remove(String.valueOf(position));
						}
						fragment.setSport(sports);
					}
						}
					});
		} else {
			convertView.setOnClickListener(null);
		}

		return convertView;
	}

}
