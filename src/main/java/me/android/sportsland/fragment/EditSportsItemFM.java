/*
 * Shows a user's sports items in a grid through ChooseSportsAdapter and, when editable, saves the
 * edited list to the server. initViews starts with an empty list, and exec replaces it with the
 * list parsed from UserSportsItemRequest. setSport also replaces the list, and all three reset
 * sports_size to the size of the list. The save action drops the item at index sports_size if the
 * list has grown past it. It then sends userID, userImg and the list as JSON in an
 * InitSportsItemRequest, and on code 200 refreshes mineFMv4 and goes back.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseSportsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InitSports;
import me.android.sportsland.request.InitSportsItemRequest;
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.MyLoading;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改选择运动项目的窗口
 * 
 */
public class EditSportsItemFM extends BaseFragment {

	@SView(id = R.id.gv)
	GridView gv;
	private String userID;
	private boolean editable;
	private String userImg;
	/**
	 * Size of the list as last set by initViews, exec or setSport; the save action treats it as
	 * the index of an extra element.
	 */
	private int sports_size;
	/**
	 * Shared by reference with the adapter built here, and replaced wholesale by exec and
	 * setSport.
	 */
	private ArrayList<String> sportsItem;
	private MineFMv4 mineFMv4;

	public EditSportsItemFM() {
	}

	public EditSportsItemFM(String userID, String userImg, boolean editable,
			MineFMv4 mineFMv4) {
		this.userID = userID;
		this.editable = editable;
		this.userImg = userImg;
		this.mineFMv4 = mineFMv4;
	}

	/**
	 * Without editable the title bar has no save action, so the grid can only be viewed.
	 */
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		if (editable) {
			ActionText text = new ActionText("");
			text.setActionListenner(new BaseAction.OnActionListenner() {

				@Override
				public void onAction() {

					// A null list does nothing; an empty list shows a one-button dialog instead of
					// sending.
					if (sportsItem != null) {
						if (sportsItem.size() > 0) {
							// Only one element is removed, the one at index sports_size: with
							// sports_size 3 and size 5, index 3 goes and four items are sent.
							if (sportsItem.size() > sports_size) {
								sportsItem.remove(sports_size);
							}
							InitSports initSports = new InitSports();
							initSports.setUserID(userID);
							initSports.setUserImg(userImg);
							initSports.setSportsItem(sportsItem);
							// fastjson serializes the bean, and the string is parsed again because
							// InitSportsItemRequest takes an org.json JSONObject.
							String jsonString = JSON.toJSONString(initSports);
							JSONObject json = null;
							try {
								json = new JSONObject(jsonString);
								// The loading dialog is dismissed in both the success and the
								// error listener, so every response closes it.
								MyLoading.getLoadingDialog(mContext).show();
								InitSportsItemRequest request = new InitSportsItemRequest(
										json, new Response.Listener<JSONObject>() {
											@Override
											public void onResponse(JSONObject j) {
												MyLoading.getLoadingDialog(
														mContext).dismiss();
												try {
													// A reply without a code field throws JSONException
													// and is only logged, leaving the screen open.
													if (j.getInt("code") == 200) {
														Toast.makeText(mContext,
																"",
																Toast.LENGTH_SHORT)
																.show();
														if (mineFMv4 != null) {
															// mineFMv4 gets the same list that was sent, after
															// the trim above.
															mineFMv4.refreshSports(sportsItem);
														}
														backward();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
												MyLoading.getLoadingDialog(
														mContext).dismiss();
												Toast.makeText(
														mContext,
														"",
														Toast.LENGTH_SHORT)
														.show();
											}
										});
								mContext.mQueue.add(request);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							CommonUtils.createOneButtonDialog(mContext, "",
									"\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u8fd0\u52a8\u9879\u76ee", null);
						}
					}
				}
			});
			return new Action[] { new ActionLeftArrow(), title, text };
		} else {
			return new Action[] { new ActionLeftArrow(), title };
		}
	}

	@Override
	public void setSport(List<String> sports) {
		// The caller must pass an ArrayList, because the cast fails for other List types.
		sportsItem = (ArrayList<String>) sports;
		sports_size = sportsItem.size();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_edit_sports_item);
		return getContentView();
	}

	@Override
	void initViews() {
		// Until exec's response arrives, the list is empty, so saving shows the dialog instead.
		sportsItem = new ArrayList<String>();
		sports_size = 0;
		gv.setAdapter(new ChooseSportsAdapter(this, mContext, false, sportsItem, editable));
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		UserSportsItemRequest re = new UserSportsItemRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The parsed list replaces the old one and gets a new adapter, so choices
						// made before the response are discarded.
						sportsItem = UserSportsItemRequest.parse(response);
						sports_size = sportsItem.size();
						gv.setAdapter(new ChooseSportsAdapter(
								EditSportsItemFM.this, mContext, false,
								sportsItem, editable));
					}
				}, null, userID);
		mContext.mQueue.add(re);
	}

	@Override
	public String getTitle() {
		return "";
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
