/*
 * Lists tips for a set of tags and shows an empty-state view when none come back. exec starts the
 * first load with a list holding one empty tag. The title bar's filter action opens
 * ChooseTipTagsFMv4 with this fragment, and requestData is public, so it can be called again with
 * other tags. requestData serializes a FoundTipPost with fastjson, re-parses the string into an
 * org.json JSONObject for the request, and on response switches between the list and the empty
 * view.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.ArrayList;

import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundTipsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundTipPost;
import me.android.sportsland.bean.FoundTipsData;
import me.android.sportsland.request.FoundTipListRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundTipsListFMv4 extends BaseFragment {

	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.tv_empty)
	View tv_empty;

	private String userID;

	public FoundTipsListFMv4(String userID) {
		super();
		this.userID = userID;
	}

	public FoundTipsListFMv4() {
		super();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText text = new ActionText("筛选");
		text.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// Passes this fragment along so the tag screen has a reference to the list it came
				// from.
				jumpTo(new ChooseTipTagsFMv4(userID, FoundTipsListFMv4.this));
			}
		});
		return new Action[] { new ActionLeftArrow(), title, text };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_tip_list_v4);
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
		ArrayList<String> tags = new ArrayList<String>();
		// The first load sends a list with one empty tag rather than an empty list.
		tags.add("");
		requestData(tags);
	}

	/**
	 * tags is final because the response listener captures it and gives it to the adapter with the
	 * data.
	 */
	public void requestData(final ArrayList<String> tags) {
		FoundTipPost foundTipPost = new FoundTipPost();
		foundTipPost.setPageNumber("1");
		foundTipPost.setUserID(userID);
		foundTipPost.setTags(tags);
		// The bean goes through a JSON string because the request takes an org.json JSONObject; if
		// that parse throws, the trace is printed and no request is sent.
		String jsonString = JSON.toJSONString(foundTipPost);
		JSONObject jsonRquest;
		try {
			jsonRquest = new JSONObject(jsonString);
			FoundTipListRequestv4 r = new FoundTipListRequestv4(
					jsonRquest, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							FoundTipsData data = FoundTipListRequestv4
									.parse(response);
							// Both views are set on every response, so a filtered list can go from
							// empty to filled and back.
							if (data.getContent().size() > 0) {
								tv_empty.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
								lv.setAdapter(new FoundTipsAdapter(mContext, userID, data,tags));
							} else {
								lv.setVisibility(View.GONE);
								tv_empty.setVisibility(View.VISIBLE);
							}
						}
					}, null);
			mContext.mQueue.add(r);
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public String getTitle() {
		return "涨姿势";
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public boolean isSingleton() {
		return true;
	}
}
