/*
 * Shows a list of recommended users fetched for the stored userID; its next action pushes
 * InitClubFM with fromDiscover false. exec sends an InitFriendListRequest whose reply is parsed
 * and bound through InitFriendListAdapter, which also receives the ListView itself. onBackward
 * returns true without calling the base class.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.InitFriendListAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InitFriendData;
import me.android.sportsland.request.InitFriendListRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

/**
 * 初始化选择好友界面
 * 
 */
public class InitFriendFM extends BaseFragment{


	private SharedPreferences sp;
	private String userID;
	@SView(id = R.id.lv)
	ListView lv;

	private InitFriendData data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_init_2);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("下一步");
		next.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// Passing false gives InitClubFM the choose-club title and a back handler that
				// also returns true.
				jumpTo(new InitClubFM(false));
			}
		});
		return new Action[] { 
				title,
				next
		};
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		// userID comes from the "SportsLand" preferences, "" when absent, and exec sends it, so
		// initViews has to run before exec.
		userID = sp.getString("userID", "");
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		InitFriendListRequest request = new InitFriendListRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The parsed data is bound as returned, with the current userID and the list view
				// passed to the adapter.
				data = InitFriendListRequest.parse(response);
				lv.setAdapter(new InitFriendListAdapter(
						userID,
						data, 
						mContext, 
						lv));
			}
		}, null, userID, "1");
		// The error listener is null, so a failed request leaves the list empty.
		mContext.mQueue.add(request);
	}

	@Override
	public String getTitle() {
		return "用户推荐";
	}

	@Override
	public boolean onBackward() {
		// Returns true without calling the base class, unlike InitClubFM, which calls it when
		// fromDiscover is set.
		return true;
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
