/*
 * Lists user reviews of one equipment item. exec sends a request carrying the user and equipment
 * IDs, parses the response into UserInfo entries and sets them on the list through
 * EquipUserCommentsAdapter. initViews only sets the empty-state text. The title bar has a back
 * arrow and a weighted title.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.EquipUserCommentsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.request.EquipUserCommentsRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class EquipUserCommentsFM extends BaseFragment {

	@SView(id = R.id.tv_empty)
	private TextView tv_empty;
	@SView(id = R.id.lv)
	private ListView lv;
	
	private String userID;
	private String equipID;

	public EquipUserCommentsFM() {
	}

	/**
	 * These IDs are supplied by EquipTestingDetailFM when its all-reviews row is clicked and are
	 * sent unchanged with the request.
	 */
	public EquipUserCommentsFM(String userID, String equipID) {
		this.userID = userID;
		this.equipID = equipID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_tip_list_v4);
		return getContentView();
	}

	@Override
	void initViews() {
		tv_empty.setText("还没有用户评价");
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		EquipUserCommentsRequestv4 request = new EquipUserCommentsRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<UserInfo> list = EquipUserCommentsRequestv4.parse(response);
				// A new adapter is set on every response, replacing any earlier list rather than
				// appending to it.
				lv.setAdapter(new EquipUserCommentsAdapter(mContext, list));
			}
		}, null, userID ,equipID);
		mContext.mQueue.add(request);

	}

	@Override
	public String getTitle() {
		return "用户点评";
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
