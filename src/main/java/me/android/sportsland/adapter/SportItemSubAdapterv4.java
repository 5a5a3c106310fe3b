/*
 * Fills the grid of one sport category's items. Each cell shows the name in a size chosen by its
 * length. A tap either toggles the item in the selection list, which the caller passes in and may
 * share, or, when multiChoose is off, hands the item straight to the fragment's oneSportSelect.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.fragment.ChooseSportFMv4;
import me.android.sportsland.view.SportItemTextViewv4;

public class SportItemSubAdapterv4 extends BaseAdapter {

	private MainActivity mContext;
	private List<SportItemSub> list;
	/**
	 * When false, a tap makes no change to chooseList or to the items' selected flags here.
	 */
	private boolean multiChoose;
	private ArrayList<SportItemSub> chooseList;
	private ChooseSportFMv4 chooseSportFMv4;

	public SportItemSubAdapterv4(MainActivity mContext,
			List<SportItemSub> list, boolean multiChoose,
			ChooseSportFMv4 chooseSportFMv4,
			ArrayList<SportItemSub> chooseList) {

		this.mContext = mContext;
		this.list = list;
		this.multiChoose = multiChoose;
		this.chooseList = chooseList;
		this.chooseSportFMv4 = chooseSportFMv4;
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
	public View getView(int position, View contentView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.lv_sport_item_sub_v4, null);
		final SportItemTextViewv4 tv = (SportItemTextViewv4) view
				.findViewById(R.id.tv);
		final SportItemSub sportItemSub = list.get(position);
		String itemName = sportItemSub.getItemName();
		// Names over three characters use the smaller size, so a four-character name gets 12 and a
		// three-character one gets 14.
		if (itemName.length() > 3) {
			tv.setTextSize(12);
		} else {
			tv.setTextSize(14);
		}
		tv.setText(itemName);
		tv.setSelect(sportItemSub.isSelected());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (multiChoose) {
					// Whether to add or remove is decided by the view's current selected state.
					if (tv.isSelected()) {
						// The selected flag and the list change together. notifyDataSetChanged
						// then redraws the cells so that setSelect shows the new flag.
						chooseList.remove(chooseList.indexOf(sportItemSub));
						sportItemSub.setSelected(false);
					} else {
						chooseList.add(sportItemSub);
						sportItemSub.setSelected(true);
					}
					notifyDataSetChanged();
				} else {
					chooseSportFMv4.oneSportSelect(sportItemSub);
				}
			}
		});
		return view;
	}

}
