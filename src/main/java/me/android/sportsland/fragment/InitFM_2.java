/*
 * Runs the second setup step, which lists recommended users to follow and moves on to FoundClubFM
 * when the next action is pressed. initViews reads the signed-in userID from the "SportsLand"
 * preferences, and exec uses it to request the friend list, parse the reply and fill the list view
 * with InitFriendListAdapter. The adapter gets userID and the ListView itself together with the
 * parsed data.
 */
package me.android.sportsland.fragment;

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

public class InitFM_2 extends BaseFragment {
	@SView(id = R.id.lv)
	ListView lv;

	private InitFriendData data;

	private String userID;
	private SharedPreferences sp;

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
				// Next needs nothing done on this screen; following users in the list is optional.
				jumpTo(new FoundClubFM(false));
			}
		});
		return new Action[] { title, next };
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand",
				mContext.MODE_PRIVATE);
		// An empty string is the fallback when no userID is stored, and that value is then sent
		// with the request in exec.
		userID = sp.getString("userID", "");
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		// exec reads the userID that initViews stores, so initViews has to run first; the null
		// error listener means a failed request leaves the list empty.
		InitFriendListRequest req = new InitFriendListRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						data = InitFriendListRequest.parse(response);
						lv.setAdapter(new InitFriendListAdapter(userID, data, mContext, lv));
					}
				}, null, userID, "1");
		mContext.mQueue.add(req);
	}

	@Override
	public String getTitle() {
		return "用户推荐";
	}

	@Override
	public boolean onBackward() {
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
