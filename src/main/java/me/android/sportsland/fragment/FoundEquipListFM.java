/*
 * Shows a list of equipment entries for a user. exec queues a FoundEquipListRequestv4 for the user
 * with the fixed argument "1". When the reply parses to data with non-null content, exec binds a
 * FoundEquipAdapter to the list view; otherwise the list stays empty. The title bar holds a back
 * arrow and the title.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundEquipAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundEquipData;
import me.android.sportsland.request.FoundEquipListRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class FoundEquipListFM extends BaseFragment {
	/**
	 * Used both as the request's user ID and by the adapter.
	 */
	private String userID;
	@SView(id = R.id.lv)
	ListView lv;
	public FoundEquipListFM(String userID) {
		super();
		this.userID = userID;
	}
	public FoundEquipListFM() {
	}
	/**
	 * Nothing reloads on resume; the list is fetched only in exec.
	 */
	@Override
	public void onFragmentResume() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_tip_list_v4);
		return getContentView();
	}
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title};
	}
	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		// Each call queues a new request, and a reply that parses with content replaces the list's
		// adapter.
		FoundEquipListRequestv4 r = new FoundEquipListRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				FoundEquipData data = FoundEquipListRequestv4.parse(response);	
				// When content is null no adapter is set, so the list shows nothing.
				if (data.getContent() != null) {
					lv.setAdapter(new FoundEquipAdapter(mContext,userID, data));
				}
			}
		}, null, userID, "1");
		mContext.mQueue.add(r);

	}

	@Override
	public String getTitle() {
		return "装备控";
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

}
