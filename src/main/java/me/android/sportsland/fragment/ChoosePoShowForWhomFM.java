/*
 * Lets the user pick which identity to post as: their own user name or one of their clubs. Row 0
 * is the user name and row n is club n-1 of clubList, shown with a club suffix. Tapping a row
 * passes the raw row position to PostTimeLineFMv6.changePostFromWhom and goes back, so the
 * receiver has to apply the same offset of one.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.DisplayUtils;

public class ChoosePoShowForWhomFM extends BaseFragment {

	private List<Club> clubList;
	@SView(id = R.id.lv)
	ListView lv;
	/**
	 * 12dp converted to pixels in initViews and used as the padding on every row.
	 */
	private int dp12;
	private PostTimeLineFMv6 postTimeLineFMv6;
	private String myUserName;

	public ChoosePoShowForWhomFM() {
		super();
	}

	public ChoosePoShowForWhomFM(PostTimeLineFMv6 postTimeLineFMv6,
			List<Club> clubList, String myUserName) {
		super();
		this.clubList = clubList;
		this.postTimeLineFMv6 = postTimeLineFMv6;
		this.myUserName = myUserName;
	}

	@Override
	public String getTitle() {
		return "选择发布身份";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionTitle t = new ActionTitle();
		t.setWeight(1);
		return new Action[] { new ActionLeftArrow(), t };
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_all_club);
		return getContentView();
	}

	@Override
	void initViews() {
		dp12 = DisplayUtils.dip2px(mContext, 12);
	}

	@Override
	void initEvents() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is passed on unchanged: 0 means the user's own name, 1 means
				// clubList.get(0), and so on.
				postTimeLineFMv6.changePostFromWhom(position);
				backward();
			}
		});
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void exec() {

		lv.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are plain TextViews created only when there is nothing to recycle; padding
				// is set at creation because a recycled view keeps it.
				if (convertView == null) {
					convertView = new TextView(mContext);
					convertView.setPadding(dp12, dp12, dp12, dp12);
				}
				// With two clubs the count is 3: row 0 shows myUserName, and rows 1 and 2 show
				// clubs 0 and 1 with the suffix appended.
				if (position == 0)
					((TextView) convertView).setText(myUserName);
				else
					((TextView) convertView).setText(clubList
							.get(position - 1).getClubName()
							+ "俱乐部");
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return clubList.get(position);
			}

			@Override
			public int getCount() {
				// The extra row holds the user's own name ahead of the clubs, so an empty club
				// list still gives one row.
				return clubList.size() + 1;
			}
		});

	}

}
