/*
 * Offers three kinds of club certification. initViews builds each one as an ApplyClubVerifyBtn and
 * places it in its own LinearLayout slot. Tapping a button opens the matching verification form
 * for the same user and club. The page makes no network call, so exec is empty, and userID and
 * clubID are only carried forward to the next fragment.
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

public class ClubDetailVerifyFM extends BaseFragment {

	@SView(id = R.id.ll_1)
	LinearLayout ll_1;
	@SView(id = R.id.ll_2)
	LinearLayout ll_2;
	@SView(id = R.id.ll_3)
	LinearLayout ll_3;
	private String userID;
	private String clubID;

	/**
	 * This is the only constructor, so the fragment can only be created in code with both IDs
	 * supplied.
	 */
	public ClubDetailVerifyFM(String userID,String clubID) {
		super();
		this.userID = userID;
		this.clubID = clubID;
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
		setContentView(R.layout.layout_apply_verify_club);
		return getContentView();
	}

	@Override
	void initViews() {
		// Each button gets its heading and one-line description through init before its view is
		// added. The slots ll_1, ll_2 and ll_3 fix the order in which the three choices appear on
		// screen.
		ApplyClubVerifyBtn v_apply_1 = new ApplyClubVerifyBtn(mContext);
		v_apply_1.init("机构", "有相应资质的运动协会或官方机构等");
		ll_1.addView(v_apply_1.getView());
		
		ApplyClubVerifyBtn v_apply_2 = new ApplyClubVerifyBtn(mContext);
		v_apply_2.init("品牌", "有营业执照和公函的盈利性企业");
		ll_2.addView(v_apply_2.getView());
		
		ApplyClubVerifyBtn v_apply_3 = new ApplyClubVerifyBtn(mContext);
		v_apply_3.init("场馆", "拥有或经营线下实体运动场馆的单位");
		ll_3.addView(v_apply_3.getView());
		
		// The first, second and third buttons lead to the organization, brand and venue forms in
		// that order. Each form receives the same userID and clubID, so it knows which club is
		// being certified.
		v_apply_1.setonclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpTo(new ClubVerifyOrganizationFM(userID,clubID));
			}
		});
		v_apply_2.setonclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpTo(new ClubVerifyBrandFM(userID,clubID));
			}
		});
		v_apply_3.setonclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpTo(new ClubVerifyVenueFM(userID,clubID));
			}
		});
		
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return "申请俱乐部认证";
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
