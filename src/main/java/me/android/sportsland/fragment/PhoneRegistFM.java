/*
 * Drives one screen that either registers a new account by phone or resets a forgotten password,
 * depending on the isRegist flag given at construction. The code button sends GetRegCodeRequestv3
 * and, on code 200, starts a one-second Handler countdown that blocks further requests until it
 * ends. The submit button checks the phone, code, password and repeated password, hashes the
 * password with MD5, then queues the register or reset request on mContext.mQueue. On success both
 * paths save login flags in SharedPreferences, keep the returned userID, report the app channel
 * and may upload the position. onDestroyView drops any pending countdown messages and re-enables
 * the code button.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.request.ClientRegisterRequestv3;
import me.android.sportsland.request.ForgetPassWordRequestv3;
import me.android.sportsland.request.GetRegCodeRequestv3;
import me.android.sportsland.request.InitPositionRequest;
import me.android.sportsland.request.PostAppChannelRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

public class PhoneRegistFM extends BaseFragment {

	@SView(id = R.id.et_code)
	EditText et_code;
	@SView(id = R.id.et_phone)
	EditText et_phone;
	@SView(id = R.id.et_psw)
	EditText et_psw;
	@SView(id = R.id.et_repsw)
	EditText et_repsw;
	@SView(id = R.id.tv_get_code)
	TextView tv_get_code;
	@SView(id = R.id.btn_regist)
	TextView btn_regist;
	/**
	 * Stays false when the no-argument constructor is used, so the screen then runs in
	 * password-reset mode.
	 */
	private boolean isRegist;
	/**
	 * False only while a countdown is running; the handler's last tick and onDestroyView set it
	 * back to true.
	 */
	private boolean codeAvailible = true;
	/**
	 * Assigned in onCreateView, so the success callbacks that write to it depend on the view
	 * having been created first.
	 */
	private SharedPreferences sp;
	/**
	 * Written by the register and reset success callbacks and read by initPosition, so
	 * initPosition has to run after one of them has set it.
	 */
	private String userID;

	public PhoneRegistFM() {
	}

	public PhoneRegistFM(boolean isRegist) {
		this.isRegist = isRegist;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_phone_regist);
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		return getContentView();
	}

	@Override
	public void exec() {

	}

	@Override
	void initViews() {
		// Register mode keeps the layout's own button text; only reset mode replaces it.
		if (!isRegist) {
			btn_regist.setText("确定");
		}
	}

	@Override
	void initEvents() {

		tv_get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps during the countdown are ignored, so no second code request goes out until
				// the handler re-enables the button.
				if (!codeAvailible) {
					return;
				}
				final String phone = et_phone.getText().toString();
				boolean check = checkEditString(phone, 11, "请输入正确的手机号");
				if (!check) {
					return;
				}
				// Every response and error callback below dismisses this dialog, so it closes
				// whatever the outcome.
				MyLoading.getLoadingDialog(mContext).show();
				GetRegCodeRequestv3 re = new GetRegCodeRequestv3(
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								int code = GetRegCodeRequestv3.parse(response);
								if (code == 200) {
									// Starts the countdown at 60: the handler shows "(60)", then
									// posts 59 a second later, and so on until it receives 1 and
									// restores the label, about 59 seconds in all.
									handler.sendEmptyMessage(60);
									codeAvailible = false;
									Toast.makeText(mContext, "短信已发送, 请查收",
											Toast.LENGTH_SHORT).show();
								} else if (code == 504) {
									Toast.makeText(mContext, "手机号码错误",
											Toast.LENGTH_SHORT).show();
								} else if (code == 201) {
									Toast.makeText(mContext, "短信发送失败",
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
						}, phone);
				mContext.mQueue.add(re);
			}
		});

		btn_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String phone = et_phone.getText().toString();
				boolean check = checkEditString(phone, 11, "请输入正确的手机号");
				if (!check) {
					return;
				}

				final String code = et_code.getText().toString();
				check = checkEditString(code, 6, "请输入6位验证码");
				if (!check) {
					return;
				}

				String psw = et_psw.getText().toString();
				check = checkEditString(psw, 6, "请输入至少6位的密码");
				if (!check) {
					return;
				}

				String repsw = et_repsw.getText().toString();
				// Compares the raw strings before hashing, so both fields must match exactly,
				// including case and spaces.
				if (!repsw.equals(psw)) {
					Toast.makeText(mContext, "请确认密码一致", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				mContext.hideKeyboard();
				// Only this MD5 hex digest is passed to the register or reset request, never the
				// typed password.
				psw = CommonUtils.string2MD5(psw);
				MyLoading.getLoadingDialog(mContext).show();
				if (isRegist) {
					ClientRegisterRequestv3 re = new ClientRegisterRequestv3(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									JSONObject obj = JSON.parseObject(response);
									int code = obj.getIntValue("code");
									if (code == 200) {
										userID = obj
												.getJSONObject("data")
												.getString("userID");
										// The register path stores only the phoneBind flag and
										// leaves userID to the next screen, InitProfileFM, which
										// receives it directly.
										sp.edit()
												.putBoolean("phoneBind", true)
												.commit();
										Toast.makeText(mContext, "注册成功,自动登录",
												Toast.LENGTH_SHORT).show();
										jumpTo(new InitProfileFM(true, userID));
										postDownloadChannel(userID);
										// Register mode uploads the position only when
										// Constants.POSITION is non-null, because initPosition
										// reads its longitude and latitude.
										if (Constants.POSITION != null) {
											initPosition();
										}

									} else if (code == 504) {
										Toast.makeText(mContext, "验证码错误,请重新获取",
												Toast.LENGTH_SHORT).show();
									} else if (code == 505) {
										Toast.makeText(mContext,
												"此手机用户已存在,请直接登录", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();
								}
							}, phone, code, psw, "0", Build.MODEL + "-"
									+ Build.VERSION.RELEASE, CommonUtils
									.getApplicationVersionName(mContext));
					mContext.mQueue.add(re);
				} else {
					ForgetPassWordRequestv3 re = new ForgetPassWordRequestv3(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									JSONObject obj = JSON.parseObject(response);
									int code = obj.getIntValue("code");
									if (code == 200) {
										JSONObject jsonData = obj
												.getJSONObject("data");
										userID = jsonData.getString("userID");
										// Unlike the register path, a reset logs the user in here
										// by saving userID, account type "phone" and phoneBind
										// together in a single commit.
										SharedPreferences.Editor edit = sp.edit();
										edit.putString("userID", userID);
										edit.putString("userAccount", "phone");
										edit.putBoolean("phoneBind", true);
										edit.commit();

										Toast.makeText(mContext, "重置密码成功,自动登录",
												Toast.LENGTH_SHORT).show();
										// Returns the user to the first bottom tab instead of
										// opening a profile screen.
										mContext.getBottomTabs().select(0);
										postDownloadChannel(userID);
										// Reset mode decides whether to upload the position from
										// Constants.ADDRESS being non-empty, not from POSITION.
										if (!TextUtils.isEmpty(Constants.ADDRESS)) {
											initPosition();
										}
										// Signals observers to refresh the push indicator once the
										// user is logged in.
										AppNewPushObserver.notifyPushDot();

									} else if (code == 504) {
										Toast.makeText(mContext, "验证码错误",
												Toast.LENGTH_SHORT).show();
									} else if (code == 505) {
										Toast.makeText(mContext, "此手机号尚未注册过",
												Toast.LENGTH_SHORT).show();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();
								}
							}, phone, code, psw);
					mContext.mQueue.add(re);
				}
			}
		});
	}

	// Counts down the resend delay once per second on the code button
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each message carries the remaining seconds in what; values above 1 show and
			// reschedule, and 1 or less end the countdown.
			if (msg.what > 1) {
				tv_get_code.setText("(" + msg.what + ")");
				handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
			} else {
				tv_get_code.setText("获取验证码");
				codeAvailible = true;
			}
		}
	};

	protected void postDownloadChannel(String userID) {
		// Reads the channel name from the app_channel string resource, so it varies with the
		// build's resources.
		String channel = mContext.getResources().getString(R.string.app_channel);
		PostAppChannelRequest p = new PostAppChannelRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
		}, null, userID, channel);
		mContext.mQueue.add(p);
	}

	/**
	 * 上传定位信息
	 */
	public void initPosition() {
		// Sends the field userID with longitude and then latitude as strings, followed by
		// Constants.CITY.
		InitPositionRequest rClientInit = new InitPositionRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}

				}, null, userID, String.valueOf(Constants.POSITION.getLongitude()),
				String.valueOf(Constants.POSITION.getLatitude()), Constants.CITY);
		mContext.mQueue.add(rClientInit);
	}

	@Override
	public String getTitle() {
		// The same flag that picks the request type also picks the title shown in the title bar.
		return isRegist ? "手机注册" : "忘记密码";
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
	public void onDestroyView() {
		// Clears every queued countdown message so none reaches tv_get_code after the view is
		// gone, and resets the flag so a reused instance can request a code again.
		handler.removeCallbacksAndMessages(null);
		codeAvailible = true;
		super.onDestroyView();
	}
}
