/*
 * A privacy screen with one checkbox for friend verification; exec loads the saved state from the
 * server and initEvents sends every user change back. The flag isFriendInit lets the checkbox
 * listener tell the programmatic update in exec apart from a user tap. setChecked only notifies
 * the listener when the state actually changes. postFriendLock and postPlanOpen both show a
 * loading dialog, queue a request with userID and a boolean string, and dismiss the dialog on
 * success or network error.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.LockFriendAuthRequest;
import me.android.sportsland.request.LockOpenPlanRequest;
import me.android.sportsland.request.MyPrivacyStateRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.MyLoading;

public class PrivacySettingFM extends BaseFragment {

	@SView(id = R.id.cb_friend_auth)
	CheckBox cb_friend_auth;

	/**
	 * 是否是第一次初始化好友验证
	 */
	protected boolean isFriendInit;
	/**
	 * 是否第一次初始化计划公开
	 */
	protected boolean isPlanInit;

	private String userID;

	public PrivacySettingFM(String userID) {
		this.userID = userID;
	}

	public PrivacySettingFM() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle t = new ActionTitle();
		t.setWeight(1);
		return new Action[]{new ActionLeftArrow(), t};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setContentView(R.layout.fm_privacy_setting);

		return getContentView();
	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
		cb_friend_auth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A true flag means this change came from exec's setChecked(true), so the flag is
				// cleared and nothing is posted; any later change goes to postFriendLock.
				if (isFriendInit) {
					isFriendInit = false;
				} else {
					postFriendLock(isChecked);
					isFriendInit = false;
				}
			}
		});
	}

	/**
	 * Sends the inverse of isChecked, for example "false" when checked, to the plan request. Its
	 * response is read with LockFriendAuthRequest.parse, and only code 200 gives feedback.
	 */
	protected void postPlanOpen(boolean isChecked) {
		MyLoading.getLoadingDialog(mContext).show();
		LockOpenPlanRequest r = new LockOpenPlanRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLoading.getLoadingDialog(mContext).dismiss();

				int code = LockFriendAuthRequest.parse(response);
				if (code == 200) {
					Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}, userID, !isChecked + "");
		mContext.mQueue.add(r);
	}

	/**
	 * Sends isChecked directly as "true" or "false". A response whose code is not 200 dismisses
	 * the dialog with no message.
	 */
	protected void postFriendLock(boolean isChecked) {
		MyLoading.getLoadingDialog(mContext).show();
		LockFriendAuthRequest r = new LockFriendAuthRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				int code = LockFriendAuthRequest.parse(response);
				if (code == 200) {
					Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}, userID, isChecked + "");
		mContext.mQueue.add(r);
	}

	@Override
	public void exec() {
		// Reads friendLock and planLock from the "data" object only when the body's code is 200.
		// Only friendLock is applied to the view.
		MyPrivacyStateRequest r = new MyPrivacyStateRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				int code = obj.getIntValue("code");
				if (code == 200) {
					JSONObject data = obj.getJSONObject("data");
					boolean friendLock = data.getBoolean("friendLock");
					boolean planLock = data.getBoolean("planLock");
					// The flag is assigned before setChecked so the listener fired by that call
					// sees it.
					isFriendInit = friendLock;
					cb_friend_auth.setChecked(friendLock);
				}
			}
		}, null, userID);

		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "隐私";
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
	public void onFragmentResume() {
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
