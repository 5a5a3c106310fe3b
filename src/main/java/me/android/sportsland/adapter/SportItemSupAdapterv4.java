/*
 * Lists sport categories, each row holding its title and a grid of its items. Every grid gets its
 * own SportItemSubAdapterv4 but the same chooseList, mode and fragment, so picks made across
 * categories collect in one list. The grid height is set from the item count.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.bean.SportItemSup;
import me.android.sportsland.fragment.ChooseSportFMv4;
import me.android.sportsland.util.DisplayUtils;

public class SportItemSupAdapterv4 extends BaseAdapter {

	private MainActivity mContext;
	private List<SportItemSup> list;
	private boolean multiChoose;
	private ArrayList<SportItemSub> chooseList;
	private ChooseSportFMv4 chooseSportFMv4;

	public SportItemSupAdapterv4(MainActivity mContext,
			List<SportItemSup> list, boolean multiChoose,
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
		View view = View.inflate(mContext, R.layout.lv_sport_item_sup_v4, null);
		TextView tv_sup = (TextView) ViewHolder.get(view, R.id.tv_sup);
		GridView gv = (GridView) ViewHolder.get(view, R.id.gv);

		SportItemSup sportItemSup = list.get(position);

		tv_sup.setText(sportItemSup.getTopItem());
		List<SportItemSub> subItem = sportItemSup.getSubItem();
		// A new adapter is made on each call, so the grid always shows this row's category.
		gv.setAdapter(new SportItemSubAdapterv4(mContext, subItem, multiChoose,
				chooseSportFMv4, chooseList));

		ViewGroup.LayoutParams gv_params = gv.getLayoutParams();
		// The row count rounds up to whole rows of four: 6 items give 6 / 4 = 1, plus 1 for the
		// remainder, so 2 rows.
		int i = subItem.size() % 4 == 0 ? 0 : 1;
		int row = subItem.size() / 4 + i;
		// Each row is 40dp and each gap between rows is 12dp, so 2 rows come to 80dp + 12dp =
		// 92dp.
		gv_params.height = DisplayUtils.dip2px(mContext, 40) * row
				+ DisplayUtils.dip2px(mContext, 12) * (row - 1);
		gv.setLayoutParams(gv_params);
		return view;
	}

}
