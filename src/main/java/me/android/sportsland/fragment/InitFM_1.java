/*
 * Runs the first setup step after sign-up: the user picks sports from a grid, sets an avatar and,
 * for phone sign-ups, enters a nickname and picks a gender. setSport receives the chosen sports
 * from the grid adapter, setBitmap and setUrl receive the avatar from the photo observer, and
 * notifyGotLocation refreshes the city shown from Constants.CITY. Pressing the next action sends
 * everything to the server with one of two requests, depending on fromPhone, and moves to InitFM_2
 * when the response code is 200. The observer listeners are added in onCreateView and removed in
 * onDestroy, and the preferences field sp is set in initViews before any handler reads it.
 */
package me.android.sportsland.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseSportsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InitSports;
import me.android.sportsland.observer.GotLocationObserver;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.FixUserProfileRequestv3;
import me.android.sportsland.request.InitSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class InitFM_1 extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner,
		GotLocationObserver.GotLocationListner {

	@SView(id = R.id.tv_name)
	TextView tv_name;
	@SView(id = R.id.tv_gender)
	TextView tv_gender;
	@SView(id = R.id.tv_loc)
	TextView tv_loc;

	@SView(id = R.id.gv)
	GridView gv;
	@SView(id = R.id.iv_user)
	CircleImageView iv_user;

	@SView(id = R.id.et_name)
	EditText et_name;
	@SView(id = R.id.ll_gender)
	View ll_gender;

	@SView(id = R.id.iv_male)
	ImageView iv_male;
	@SView(id = R.id.iv_female)
	ImageView iv_female;
	@SView(id = R.id.ll_male)
	View ll_male;
	@SView(id = R.id.ll_female)
	View ll_female;

	private List<String> sports = new ArrayList<String>();
	private String userName;
	private String gender;
	/**
	 * Starts empty so a user who never uploads an avatar still sends a non-null image field.
	 */
	private String img_url = "";
	private boolean fromPhone;
	private SharedPreferences sp;
	private String userID;

	public InitFM_1() {
	}

	/**
	 * Used for a sign-up that already brings a name, gender and avatar; the gender code becomes
	 * display text: "1" gives "女", "0" gives "男", and any other value gives "不详".
	 */
	public InitFM_1(String userName, String gender, String img_url) {
		this.userName = userName;
		this.img_url = img_url;

		if (gender.equals("1"))
			this.gender = "女";
		else if (gender.equals("0"))
			this.gender = "男";
		else
			this.gender = "不详";
	}

	/**
	 * Used for a phone sign-up, where the name and gender are collected on this screen and userID
	 * comes from the caller.
	 */
	public InitFM_1(boolean fromPhone, String userID) {
		this.fromPhone = fromPhone;
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);

		ActionText next = new ActionText("下一步");
		next.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// Both paths need at least one chosen sport; with an empty list only the reminder
				// dialog in the else branch appears.
				if (sports.size() > 0) {
					InitSports initSports = new InitSports();
					initSports.setUserID(sp.getString("userID", ""));
					initSports.setUserImg(img_url);
					initSports.setSportsItem(sports);
					if (!fromPhone) {
						// fastjson turns the bean into a JSON string, which is then parsed again
						// into an org.json JSONObject because the request takes that type.
						String jsonString = JSON.toJSONString(initSports);
						try {
							JSONObject json = new JSONObject(jsonString);
							InitSportsItemRequest re = new InitSportsItemRequest(
									json, new Response.Listener<JSONObject>() {

										@Override
										public void onResponse(JSONObject response) {
											try {
												// Only code 200 moves on to InitFM_2; any other code
												// leaves the user here with no message, and the null
												// error listener also gives none.
												if (response.getInt("code") == 200)
													jumpTo(new InitFM_2());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, null);
							mContext.mQueue.add(re);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						final String name = et_name.getText().toString();
						// An empty nickname stops the phone path with a toast before any request
						// is built.
						if (TextUtils.isEmpty(name))
							Toast.makeText(mContext, "请填写昵称", Toast.LENGTH_LONG)
									.show();
						else {
							// This replaces the userID read from preferences above with the one
							// passed to the constructor.
							initSports.setUserID(userID);
							initSports.setUserName(name);
							// On this path gender holds the toggle value "0" or "1", not the
							// display text the other constructor builds.
							initSports.setUserSex(gender);
							initSports.setUserCity(Constants.CITY);

							String jsonString = JSON.toJSONString(initSports);
							try {
								JSONObject json = new JSONObject(jsonString);
								FixUserProfileRequestv3 re = new FixUserProfileRequestv3(
										json, new Response.Listener<JSONObject>() {

											@Override
											public void onResponse(
													JSONObject response) {
												try {
													if (response.getInt("code") == 200) {
														jumpTo(new InitFM_2());

														// Preferences are written only after a 200 response,
														// so a failed request leaves the stored userID,
														// account type, name and gender unchanged.
														SharedPreferences.Editor edit = sp.edit();
														edit.putString("userID",
																userID);
														edit.putString(
																"userAccount",
																"phone");
														edit.putString(
																"userName",
																name);
														edit.putString("gender",
																gender);
														edit.commit();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}, null);
								mContext.mQueue.add(re);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					CommonUtils
							.createOneButtonDialog(mContext, "提示", "请至少选择一个运动项目",
									null);
				}
			}
		});
		return new Action[] { title, next };
	}

	@Override
	public void setSport(List<String> sports) {
		// The incoming list is copied element by element, so later changes to the caller's list do
		// not affect what is sent.
		this.sports.clear();
		for (String string : sports) {
			this.sports.add(string);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_init_1);

		// 监听
		PhotoUploadedObserver.addListener(this);
		// Both registrations are undone in onDestroy; without that, the observers would keep
		// calling this fragment after it is gone.
		GotLocationObserver.addListener(this);

		return getContentView();
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand",
				mContext.MODE_PRIVATE);
		gv.setAdapter(new ChooseSportsAdapter(this, mContext, false, null, true));
		// Lays out the sports grid with 5 columns so it shows at full height.
		CommonUtils.setGridViewHeight(mContext, gv, 5, 1);

		tv_name.setText(userName);
		tv_gender.setText(gender);
		tv_loc.setText(Constants.CITY);

		if (fromPhone) {
			// 电话注册用户
			ll_gender.setVisibility(View.VISIBLE);
			et_name.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.GONE);
			tv_gender.setVisibility(View.GONE);

			// A phone sign-up starts with "1" (female) selected; the two gender click handlers
			// switch between "1" and "0" from here.
			gender = "1";
			iv_user.setImageResource(R.drawable.upload_avater);

		} else {
			ll_gender.setVisibility(View.GONE);
			et_name.setVisibility(View.GONE);
			tv_name.setVisibility(View.VISIBLE);
			tv_gender.setVisibility(View.VISIBLE);
			iv_user.setImageUrl(img_url, R.drawable.default_avatar);
		}
	}

	@Override
	void initEvents() {
		iv_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// The keyboard is hidden first because the nickname field may still have focus
				// when the camera screen opens.
				jumpTo(new CameraFM());
			}
		});

		ll_female.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The switch happens only when male is currently selected, so tapping female again
				// changes nothing; the male handler mirrors this.
				if (gender.equals("0")) {
					gender = "1";
					iv_female.setImageResource(R.drawable.gender_women);
					iv_male.setImageResource(R.drawable.gender_man_disable);
				}
			}
		});

		ll_male.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gender.equals("1")) {
					gender = "0";
					iv_female.setImageResource(R.drawable.gender_women_disable);
					iv_male.setImageResource(R.drawable.gender_man);
				}
			}
		});
	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return "完善信息";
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
	public boolean onBackward() {
		return true;
	}

	@Override
	public void onDestroy() {
		PhotoUploadedObserver.removeListener(this);
		GotLocationObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void setBitmap(Bitmap b) {
		// Shows the picked image at once, before its upload result arrives in setUrl.
		iv_user.setImageBitmap(b);
	}

	@Override
	public void setUrl(String url) {
		// Upload failures come back as a string containing "timeout", "error" or
		// "UnknownHostException", each with its own toast; anything else, null included, is stored
		// as the avatar URL.
		if (url != null && url.contains("timeout")) {
			Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_LONG).show();
		} else if (url != null && url.contains("error")) {
			Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_LONG).show();
		} else if (url != null && url.contains("UnknownHostException")) {
			Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_LONG).show();
		} else {
			img_url = url;

			SharedPreferences.Editor edit = sp.edit();
			// Saving the URL under "userImg" keeps it in preferences even if this setup step is
			// left unfinished.
			edit.putString("userImg", img_url);
			edit.commit();
		}
	}

	@Override
	public void notifyGotLocation() {
		tv_loc.setText(Constants.CITY);
	}

}
