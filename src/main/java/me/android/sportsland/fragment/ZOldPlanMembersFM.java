/*
 * Shows the members of a plan, with the creator in a header row and everyone else in a list, and
 * opens a UserInfoFMv4 profile when any entry is tapped. The constructor removes the creator from
 * the given friends, so the creator appears only in the header. initViews fills the header and
 * list from that filtered list, and initEvents wires the taps. Both read the @SView fields and the
 * layout set in onCreateView.
 */
package me.android.sportsland.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.MyFriendsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.CircleImageView;

public class ZOldPlanMembersFM extends BaseFragment {

	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.creater_view)
	View creater_view;
	@SView(id = R.id.ll_creator)
	View ll_creator;
	@SView(id = R.id.civ)
	CircleImageView civ;
	@SView(id = R.id.tv_name)
	TextView tv_name;
	private UserInfoOfSL planCreator;
	private List<UserInfo> list;

	/**
	 * Both arguments must be non-null, because the loop and the ID comparison dereference them.
	 * The filter builds a new list and leaves the argument untouched: friends with IDs A, B and C
	 * and creator B give [A, C].
	 */
	public ZOldPlanMembersFM(UserInfoOfSL planCreator, List<UserInfo> friends) {
		this.planCreator = planCreator;
		list = new ArrayList<UserInfo>();
		for (UserInfo userInfo : friends) {
			if (!userInfo.getUserID().equals(planCreator.getUserID())) {
				list.add(userInfo);
			}
		}
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_plan_members);
		
		return getContentView();
	}

	@Override
	void initViews() {
		// The header is made visible and its avatar loaded only when the creator has a non-empty
		// ID. The name is set either way, on the line after this block.
		if (!TextUtils.isEmpty(planCreator.getUserID())) {
			ll_creator.setVisibility(View.VISIBLE);
			creater_view.setBackgroundColor(Color.parseColor("#ffffff"));
			civ.setImageUrl(planCreator.getUserImg(), R.drawable.default_avatar);
		}
		tv_name.setText(planCreator.getUserName());
		// With no other members, no adapter is set and the list shows nothing.
		if (list.size() > 0) {
			lv.setAdapter(new MyFriendsAdapter(list, mContext, false));
			CommonUtils.setListViewHeightBasedOnChildren(mContext, lv, 0);
		}
	}

	@Override
	void initEvents() {

		creater_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (planCreator != null) {
					jumpTo(new UserInfoFMv4(planCreator.getUserID(), null));
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list.size()>0) {
					// The position indexes straight into list because the adapter was built from
					// that same list in initViews.
					jumpTo(new UserInfoFMv4(list.get(position).getUserID(), null));
				}
			}
		});

	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return "计划参加者";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
		return null;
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {

	}

}
