/*
 * Shows a list of coaches for userID. exec queues one request, and on reply sets an
 * AllTrainersAdapter built from the parsed data. No error listener is passed, so nothing in this
 * class reacts to a failed request. The title bar holds only a back arrow and a weighted title.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.AllTrainersAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.AllTrainerData;
import me.android.sportsland.request.AllCoachesRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class CoachListFM extends BaseFragment {
	@SView(id = R.id.lv)
	ListView lv;
	/**
	 * Leaves userID, from and searchKey null.
	 */
	public CoachListFM(){}
	private String userID;
	public CoachListFM(String userID,String from,String searchKey){
		this.userID=userID;
		this.from=from;
		this.searchKey = searchKey;
	}
	private String from;
	private String searchKey;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses layout fm_found_near_people; only its view with id lv is bound here.
		setContentView(R.layout.fm_found_near_people);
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
		AllCoachesRequestv6 r=new AllCoachesRequestv6(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				AllTrainerData data = AllCoachesRequestv6.parse(response);
				// The parsed data goes to the adapter as is, with no null or empty check here.
				lv.setAdapter(new AllTrainersAdapter(mContext, userID, data));
			}
		}, null, userID,"1");
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "教练";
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
	public Action[] getActions() {
		ActionTitle title=new ActionTitle();
		title.setWeight(1);
		return new Action[]{new ActionLeftArrow(),title};
	}
}
