/*
 * Shows a two-tab screen for choosing a kind of verification. The club tab holds three buttons
 * built in initViews, and each one opens ClubVerifyChooseClubFM with the user ID and a fixed type
 * string. The coach tab's link opens ApplyCoachVerifyFM. Tapping a tab swaps which content layout
 * and which underline are visible.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.ApplyClubVerifyBtn;

public class ApplyVerifyFM extends BaseFragment {

	@SView(id = R.id.ll_1)
	LinearLayout ll_1;
	@SView(id = R.id.ll_2)
	LinearLayout ll_2;
	@SView(id = R.id.ll_3)
	LinearLayout ll_3;

	@SView(id = R.id.tab_club)
	View tab_club;
	@SView(id = R.id.tab_coach)
	View tab_coach;

	@SView(id = R.id.line_club)
	View line_club;
	@SView(id = R.id.line_coach)
	View line_coach;

	@SView(id = R.id.layout_club)
	View layout_club;
	@SView(id = R.id.layout_coach)
	View layout_coach;

	@SView(id = R.id.tv_apply_coach)
	View tv_apply_coach;

	private String userID;

	/**
	 * This is the only constructor, and the ID it receives is forwarded to each screen opened from
	 * here.
	 */
	public ApplyVerifyFM(String userID) {
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_apply_verify);
		return getContentView();
	}

	@Override
	void initViews() {
		// Each button gets a label and a one-line description, and its view goes into its own
		// container, so the positions of ll_1 to ll_3 in the layout set the on-screen order.
		ApplyClubVerifyBtn b1 = new ApplyClubVerifyBtn(mContext);
		b1.init("机构", "有相应资质的运动协会或官方机构等");
		ll_1.addView(b1.getView());
		ApplyClubVerifyBtn b2 = new ApplyClubVerifyBtn(mContext);
		b2.init("品牌", "有营业执照和公函的盈利性企业");
		ll_2.addView(b2.getView());
		ApplyClubVerifyBtn b3 = new ApplyClubVerifyBtn(mContext);
		b3.init("场馆", "拥有或经营线下实体运动场馆的单位");
		ll_3.addView(b3.getView());

		// Only the type strings Organization, Brand and Venue distinguish the three paths into
		// ClubVerifyChooseClubFM; all three share the same user ID.
		b1.setonclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ClubVerifyChooseClubFM(userID, "Organization"));
			}
		});
		b2.setonclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ClubVerifyChooseClubFM(userID, "Brand"));
			}
		});
		b3.setonclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ClubVerifyChooseClubFM(userID, "Venue"));
			}
		});
	}

	@Override
	void initEvents() {
		// The guard makes a tap on the already selected tab do nothing. The content layouts use
		// GONE so the hidden one takes no space, while the underlines use INVISIBLE so both keep
		// their space and the tab row does not shift.
		tab_club.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layout_club.getVisibility() != View.VISIBLE) {
					layout_club.setVisibility(View.VISIBLE);
					layout_coach.setVisibility(View.GONE);
					line_club.setVisibility(View.VISIBLE);
					line_coach.setVisibility(View.INVISIBLE);
				}
			}
		});
		tab_coach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layout_coach.getVisibility() != View.VISIBLE) {
					layout_club.setVisibility(View.GONE);
					layout_coach.setVisibility(View.VISIBLE);
					line_club.setVisibility(View.INVISIBLE);
					line_coach.setVisibility(View.VISIBLE);
				}
			}
		});

		tv_apply_coach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh ApplyCoachVerifyFM on each tap.
				jumpTo(new ApplyCoachVerifyFM(userID));
			}
		});
	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return "申请认证";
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
	public View.OnClickListener getActionButtonOnclickListener() {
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
