/*
 * Shows the sport categories parsed from a cached JSON string in SharedPreferences and lets the
 * user choose one or several sport items. What happens next depends on the fragment that opened
 * it. With InitProfileFM as opener and a profile in transObj, confirm submits the whole profile
 * and starts chat and push. With MineFMv6 as opener, exec first marks the user's current sports
 * fetched from the server, and confirm saves the new list. chooseList is handed to the adapter as
 * the running selection, and oneSportSelect hands a single picked item back to the opener.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.android.sportsland.R;
import me.android.sportsland.adapter.SportItemSupAdapterv4;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FixUserProfile;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.bean.SportItemSup;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.request.FixUserProfileRequestv4;
import me.android.sportsland.request.InitSportsItemRequest;
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSportFMv4 extends BaseFragment {

	/**
	 * When true, the confirm action is added to the title bar; when false, only the back arrow and
	 * title are shown.
	 */
	private boolean multiple;

	private List<SportItemSup> allSportsList = new ArrayList<SportItemSup>();

	@SView(id = R.id.lv)
	ListView lv;

	/**
	 * The selected items, passed to the adapter by reference and pre-filled in exec when MineFMv6
	 * is the opener; confirm refuses to go on while it is empty.
	 */
	private ArrayList<SportItemSub> chooseList = new ArrayList<SportItemSub>();

	/**
	 * Read from the SportsLand preferences in initViews; exec parses it into allSportsList.
	 */
	private String v4sportsJson;

	@SView(id = R.id.tv_which)
	View tv_which;

	private SharedPreferences sp;

	/**
	 * The opening fragment; its type decides the path taken by confirm and exec, and it receives
	 * the item in oneSportSelect.
	 */
	private BaseFragment postfm;

	private String userID;

	/**
	 * During initial setup this holds the FixUserProfile being built; confirm casts it and fills
	 * in the sport codes.
	 */
	private Object transObj;

	public ChooseSportFMv4() {
		super();
	}

	public ChooseSportFMv4(String userID, BaseFragment postfm,
			boolean multiple, Object transObj) {
		super();
		this.userID = userID;
		this.postfm = postfm;
		this.multiple = multiple;
		this.transObj = transObj;
	}

	@Override
	public String getTitle() {
		return "运动项目";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("确定");
		next.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				confirm();
			}
		});
		return multiple ? new Action[] { new ActionLeftArrow(), title, next }
				: new Action[] { new ActionLeftArrow(), title };
	}

	protected void confirm() {
		if (chooseList.size() == 0) {
			Toast.makeText(mContext, "至少选择1个运动项目", Toast.LENGTH_SHORT).show();
			return;
		} else if (transObj != null && postfm instanceof InitProfileFM) {// 初始化界面
			final FixUserProfile userProfile = (FixUserProfile) transObj;
			ArrayList<String> arrayList = new ArrayList<String>();
			for (SportItemSub item : chooseList) {
				arrayList.add(String.valueOf(item.getItemCode()));
			}
			userProfile.setSportsItem(arrayList);
			String jsonString = JSON.toJSONString(userProfile);
			JSONObject json = null;
			try {
				json = new JSONObject(jsonString);
				MyLoading.getLoadingDialog(mContext).show();
				FixUserProfileRequestv4 re = new FixUserProfileRequestv4(json,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject json) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								try {
									int errCode = json.getInt("code");
									// On code 200 the profile fields are stored locally, the
									// friend setup screen opens, and chat and push are started for
									// this user; any other code only closes the loading dialog.
									if (errCode == 200) {
										Toast.makeText(mContext, "个人信息提交成功",
												Toast.LENGTH_SHORT).show();

										// 存储到本地
										SharedPreferences.Editor edit = sp.edit();
										edit.putString("userID",
												userProfile.getUserID());
										edit.putString("userName",
												userProfile.getUserName());
										edit.putString("gender",
												userProfile.getUserSex());
										edit.putString("userImg",
												userProfile.getUserImg());
										edit.putBoolean("userVerify", false);
										edit.commit();

										jumpTo(new InitFriendFM());

										// 发布了的话，也要连接融云
										RCHelper.prepareRongIMChat(mContext);
										AppNewPushObserver.notifyPushDot();
										mContext.setAllConversationProvider(userID);
										// 又注册了可以发推送了
										JPushInterface.resumePush(mContext);
										// The alias is the userID with an empty tag set; if the
										// first result code is 6002, the same call is made once
										// more and its result is only logged.
										final Set<String> tags = new HashSet<String>();
										JPushInterface.setAliasAndTags(mContext,
												userID, tags,
												new TagAliasCallback() {
													@Override
													public void gotResult(
															int responseCode,
															String old_alias,
															Set<String> old_tags) {
														Log.d("setAliasAndTags--1",
																responseCode
																		+ ","
																		+ old_alias
																		+ ","
																		+ old_tags);
														if (responseCode == 6002) {
															JPushInterface
																	.setAliasAndTags(
																			mContext,
																			userID,
																			tags,
																			new TagAliasCallback() {
																				@Override
																				public void gotResult(
																						int responseCode,
																						String old_alias,
																						Set<String> old_tags) {
																					Log.d("setAliasAndTags--2",
																							responseCode
																									+ ","
																									+ old_alias
																									+ ","
																									+ old_tags);
																				}
																			});
														}
													}
												});
									}
								} catch (JSONException e) {
									MyLoading.getLoadingDialog(mContext).dismiss();
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();
								}
							}

						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								Toast.makeText(mContext, "网络错误",
										Toast.LENGTH_SHORT).show();
							}
						});
				// Volley delivers both listeners on the main thread, which is where the dialog and
				// toasts are touched.
				mContext.mQueue.add(re);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (postfm instanceof MineFMv6) {// 我的运动项目
			FixUserProfile userProfile = new FixUserProfile();
			final ArrayList<String> arrayList = new ArrayList<String>();
			for (SportItemSub item : chooseList) {
				arrayList.add(String.valueOf(item.getItemCode()));
			}
			userProfile.setUserID(userID);
			userProfile.setSportsItem(arrayList);
			String jsonString = JSON.toJSONString(userProfile);

			JSONObject json;
			try {
				json = new JSONObject(jsonString);
				MyLoading.getLoadingDialog(mContext).show();
				InitSportsItemRequest request = new InitSportsItemRequest(json,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								try {
									int code = response.getInt("code");
									if (code == 200) {
										Toast.makeText(mContext, "保存成功",
												Toast.LENGTH_SHORT).show();
										backward();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								Toast.makeText(mContext, "网络错误",
										Toast.LENGTH_SHORT).show();
							}
						});
				mContext.mQueue.add(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_sport_item_v4);
		return getContentView();
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		v4sportsJson = sp.getString("v4sportsJson", "");
	}

	@Override
	void initEvents() {

	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void exec() {
		try {
			// Parsing comes before the branch so both paths share allSportsList; any exception
			// here is caught below, and no adapter is set.
			allSportsList = JSON.parseArray(v4sportsJson, SportItemSup.class);

			// With MineFMv6 as opener, the adapter is set only after the user's current sports
			// arrive, so rows appear already selected.
			if (postfm instanceof MineFMv6) {// 我的运动项目
				UserSportsItemRequest re = new UserSportsItemRequest(
						new Response.Listener<String>() {

							@Override
							public void onResponse(String json) {
								ArrayList<String> myInitSports = UserSportsItemRequest
										.parse(json);
								// Marks each sub-item whose code matches one of the user's codes,
								// compared as strings; for example, a returned "5" matches the
								// item with code 5. A code repeated in the response adds the item
								// to chooseList once per repeat.
								for (SportItemSup sportItemSup : allSportsList) {
									List<SportItemSub> subItem = sportItemSup
											.getSubItem();
									for (SportItemSub sportItemSub : subItem) {
										for (String my : myInitSports) {
											if (my.equals(String
													.valueOf(sportItemSub
															.getItemCode()))) {
												sportItemSub.setSelected(true);
												chooseList.add(sportItemSub);

											}
										}
									}
								}
								lv.setAdapter(new SportItemSupAdapterv4(
										mContext, allSportsList, multiple,
										ChooseSportFMv4.this, chooseList));
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(mContext, "网络错误",
										Toast.LENGTH_SHORT).show();
							}
						}, userID);
				mContext.mQueue.add(re);
			} else
				// 普通情况
				lv.setAdapter(new SportItemSupAdapterv4(mContext,
						allSportsList, multiple, this, chooseList));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Single-pick return path: it goes back first and then gives the item to the opener; with no
	 * opener, nothing happens and the screen stays.
	 */
	public void oneSportSelect(SportItemSub sportItemSub) {
		if (postfm != null) {
			backward();
			postfm.setOneSportItem(sportItemSub);
		}
	}

}
