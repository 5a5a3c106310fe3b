/*
 * Shows the signed-in user's profile page and links to the user's other pages. initViews first
 * fills the name, avatar and gender icon from values cached in the "SportsLand" shared
 * preferences. requestData then asks the server for the profile through a MineRequest on the
 * activity's request queue, and its listener overwrites those views and the friend count. exec and
 * onFragmentResume both call requestData, so the page is fetched again each time it comes back.
 * The userID read in initViews is sent with the request and handed to every page opened from here.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.ArrayList;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.MineRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionSetting;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.LevelView;

/**
 * Root tab page with a title bar and bottom bar; its getters mark it as a singleton.
 */
public class MineFM extends BaseFragment {

	@SView(id = R.id.civ_user)
	CircleImageView civ_user;
	@SView(id = R.id.tv_name)
	TextView tv_name;
	@SView(id = R.id.ll_my_code)
	View ll_my_code;
	@SView(id = R.id.ll_friend)
	View ll_friend;
	@SView(id = R.id.ll_moment)
	View ll_moment;
	@SView(id = R.id.ll_sports)
	View ll_sports;
	@SView(id = R.id.ll_plan)
	View ll_plan;
	@SView(id = R.id.tv_friend)
	TextView tv_friend;
	@SView(id = R.id.percent)
	LevelView percent;
	@SView(id = R.id.iv_gender)
	ImageView iv_gender;

	/**
	 * Preferences file from which initViews reads the cached profile fields.
	 */
	private SharedPreferences sp;
	/**
	 * Empty string when no "userID" key is stored; every request and child page uses this value.
	 */
	private String userID;
	/**
	 * Null until a profile response parses successfully; it is passed on to the QR code page.
	 */
	private UserInfoOfSL mine;
	/**
	 * Set only from a successful response, so it stays null until then.
	 */
	protected String userImg;
	/**
	 * Inflated page kept across onCreateView calls so the views bound to it are not rebuilt.
	 */
	private View mPage;

	/**
	 * The no-argument constructor below leaves mContext untouched.
	 */
	public MineFM(MainActivity mainActivity) {
		this.mContext = mainActivity;
	}

	public MineFM() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page is inflated only once and then reused. A view can have only one parent, so on
		// reuse it is first detached from the old container. The container's other children
		// stay.
		if (mPage == null) {
			setContentView(R.layout.fm_mine);
			mPage = getContentView();
		} else {
			ViewGroup p = (ViewGroup) mPage.getParent();
			if (p != null) {
				p.removeView(mPage);
			}
		}
		return mPage;
	}

	/**
	 * The title takes weight 1 so it fills the bar beside the settings action, which opens
	 * MySettingFM for the current user.
	 */
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionSetting set = new ActionSetting();
		set.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				jumpTo(new MySettingFM(userID));

			}
		});
		return new Action[] { title, set };
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
		// Only the stored string "0" selects the man icon; any other value, including the default
		// "1" used when the key is missing, shows the women icon.
		if (sp.getString("gender", "1").equals("0")) {
			iv_gender.setImageResource(R.drawable.gender_man);
		} else {
			iv_gender.setImageResource(R.drawable.gender_women);
		}
		tv_name.setText(sp.getString("userName", ""));
		// default_avatar is passed as the fallback image resource for the cached URL, which may be
		// empty.
		civ_user.setImageUrl(sp.getString("userImg", ""),
				Integer.valueOf(R.drawable.default_avatar));
	}

	@Override
	void initEvents() {
		ll_my_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mine may still be null if no profile response has arrived yet.
				jumpTo(new MyQRCodeFM(userID, mine));

			}
		});

		ll_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new FriendListFM(userID));

			}
		});
		ll_moment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyShowFM(userID));

			}
		});
		ll_sports.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// userImg is null here until requestData has succeeded once.
				jumpTo(new EditSportsItemFM(userID, userImg, true, null));
			}
		});
		ll_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new AllPlanFM(userID));
			}
		});

	}

	@Override
	public void exec() {
		requestData();
	}

	/**
	 * The listener parses the response. A non-null profile refreshes the views; otherwise the raw
	 * response is read as JSON and its "msg" field is shown in a toast.
	 */
	private void requestData() {
		MineRequest rMine = new MineRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				mine = MineRequest.parse(response);
				if (mine != null) {
					// Same rule as in initViews: "0" gives the man icon and anything else the
					// women icon, now taken from the server's value.
					if (mine.getUserSex().equals("0")) {
						iv_gender.setImageResource(R.drawable.gender_man);
					} else {
						iv_gender.setImageResource(R.drawable.gender_women);
					}
					tv_name.setText(mine.getUserName());
					userImg = mine.getUserImg();
					civ_user.setImageUrl(mine.getUserImg(),
							Integer.valueOf(R.drawable.default_avatar));
					// The label uses full-width brackets, so a friend count of 3 reads "好友（3）".
					tv_friend.setText("好友（" + mine.getFriendCount() + "）");

				} else {
					String msg = JSON.parseObject(response).getString("msg");
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}

			}
		}, null, userID);
		mContext.mQueue.add(rMine);

	}

	@Override
	public String getTitle() {
		return "我的";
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
		return true;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return true;
	}

	/**
	 * Fetching again on resume lets changes made on the pages opened from here show up when the
	 * user returns.
	 */
	@Override
	public void onFragmentResume() {
		requestData();
	}

	public void refreshSports(ArrayList<String> sports) {

	}
}
