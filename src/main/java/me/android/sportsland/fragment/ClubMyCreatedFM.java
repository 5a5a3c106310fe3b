/*
 * Lists the clubs the user created and lets them start a new one. The create action in the title
 * bar opens the sport chooser, passing this fragment in. setOneSportItem then opens the second
 * club-creation step with the chosen sport's item code. The fragment registers with
 * ClubListObserver when its view is created and unregisters in onDestroy. Whenever the club count
 * changes, it reruns exec to reload the list.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubAdapterv4;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubListData;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.observer.ClubListObserver;
import me.android.sportsland.request.ClubListByNearRequestv4;
import me.android.sportsland.request.ClubListCreatedRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

public class ClubMyCreatedFM extends BaseFragment implements ClubListObserver.NewClubListner {

	private String userID;

	@SView(id = R.id.lv)
	ListView lv;

	@SView(id = R.id.tv_empty)
	View tv_empty;

	/**
	 * The last parsed list, replaced on each reply.
	 */
	protected ClubListData data;

	public ClubMyCreatedFM() {
	}

	public ClubMyCreatedFM(String userID) {
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);

		ActionText create = new ActionText("创建");
		create.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// This fragment, which implements setOneSportItem, is handed to the chooser
				// together with the user.
				jumpTo(new ChooseSportFMv4(userID, ClubMyCreatedFM.this, false,
						null));
			}
		});
		return new Action[] { new ActionLeftArrow(), title, create };

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_i_created_clubs_v4);
		// Pairs with removeListener in onDestroy. Without that removal, the observer would keep
		// calling back into a destroyed fragment.
		ClubListObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		ClubListCreatedRequestv4 created = new ClubListCreatedRequestv4(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						data = ClubListByNearRequestv4.parse(response);
						if (data != null && data.getClubList() != null) {
							// An empty list shows the empty-state view but still sets an adapter,
							// so any old rows are cleared.
							if (data.getClubList().size() == 0) {
								tv_empty.setVisibility(View.VISIBLE);
							} else {
								tv_empty.setVisibility(View.GONE);
							}
							lv.setAdapter(new ClubAdapterv4(null, data,
									mContext, userID, "iCreated", ""));
						}
					}
				}, null, userID, "1");
		mContext.mQueue.add(created);
	}

	@Override
	public String getTitle() {
		return "我创建的俱乐部";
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

	@Override
	public void onDestroy() {
		ClubListObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void setOneSportItem(SportItemSub item) {
		// The chosen sport is reduced to its item code before it is passed to the next creation
		// step.
		jumpTo(new CreateClubFM_2(userID, item.getItemCode()));
	}

	@Override
	public void notifyMyClubNumChanged() {
		// Reloading the whole list through exec picks up clubs that were added or removed
		// elsewhere.
		exec();// 重新请求一次
	}

}
