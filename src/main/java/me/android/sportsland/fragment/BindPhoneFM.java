/*
 * Lets a signed-in user bind a phone number in two steps: the code button sends the typed number
 * to request an SMS code, and the bind button sends the user ID, code and number together. A
 * successful code request starts a countdown on the handler. Through the codeAvailible flag, that
 * countdown keeps the code button idle until the count reaches one. A successful bind records
 * phoneBind in the SportsLand preferences, passes the new number to the personal-info fragment if
 * one was given, and leaves the screen. Destroying the view clears pending countdown messages and
 * reopens the code button.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.BindPhoneRequest;
import me.android.sportsland.request.GetRegCodeRequestv3;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

public class BindPhoneFM extends BaseFragment {

	private String userID;

	@SView(id = R.id.et_phone)
	EditText et_phone;

	@SView(id = R.id.et_code)
	EditText et_code;

	@SView(id = R.id.btn_code)
	TextView btn_code;

	@SView(id = R.id.btn_bind)
	TextView btn_bind;

	/**
	 * True while a code may be requested. It is set false only after the server answers 200 to a
	 * code request, and set back by the handler at the end of the countdown or by onDestroyView.
	 */
	private boolean codeAvailible = true;

	private SharedPreferences sp;

	/**
	 * Null when the no-argument constructor is used, so the bind success path checks it before
	 * calling onPhoneBind.
	 */
	private MyPersonalInfoFM myPersonalInfoFM;

	public BindPhoneFM() {
		super();
	}

	public BindPhoneFM(String userID, MyPersonalInfoFM myPersonalInfoFM) {
		super();
		this.userID = userID;
		this.myPersonalInfoFM = myPersonalInfoFM;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText back = new ActionText("取消");
		back.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				backward();
			}
		});

		// The cancel text comes first in the returned array, ahead of the title.
		return new Action[] { back, title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_bind_phone);
		return getContentView();
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE);
	}

	@Override
	void initEvents() {
		btn_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks during the countdown do nothing, since the flag stays false until the
				// handler resets it.
				if (codeAvailible) {
					final String phone = et_phone.getText().toString();
					if (checkEditString(phone, 11, "请输入正确的手机号")) {
						MyLoading.getLoadingDialog(mContext).show();
						GetRegCodeRequestv3 regCodeRequest = new GetRegCodeRequestv3(
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										MyLoading.getLoadingDialog(mContext)
												.dismiss();
										int code = GetRegCodeRequestv3
												.parse(response);
										if (code == 200) {// 发送成功
															// 开始计时
											Toast.makeText(mContext,
													"短信已发送, 请查收",
													Toast.LENGTH_SHORT).show();
											// Starts the countdown at 60: the button shows (60),
											// then one less each second, and message 1 restores
											// the label, so the button is idle for about 59
											// seconds.
											handler.sendEmptyMessage(60);
											codeAvailible = false;
										} else if (code == 504) {
											Toast.makeText(mContext,
													"手机号码错误",
													Toast.LENGTH_SHORT).show();
										} else if (code == 201) {// 短信未发送
											Toast.makeText(mContext, "短信发送失败",
													Toast.LENGTH_SHORT).show();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										MyLoading.getLoadingDialog(mContext)
												.dismiss();
										Toast.makeText(mContext, "网络错误",
												Toast.LENGTH_SHORT).show();
									}
								}, phone);
						// Requests run on the activity's shared Volley queue, and each listener
						// dismisses the loading dialog shown before sending.
						mContext.mQueue.add(regCodeRequest);
					}
				}
			}
		});

		btn_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = et_phone.getText().toString();
				if (checkEditString(phone, 11, "请输入正确的手机号")) {
					String code = et_code.getText().toString();
					// The phone is checked first, so a bad number is reported before the code is
					// looked at. The keyboard is hidden and the request sent only when both checks
					// pass.
					if (checkEditString(code, 6, "请输入6位验证码")) {
						mContext.hideKeyboard();
						MyLoading.getLoadingDialog(mContext).show();
						BindPhoneRequest bindRequest = new BindPhoneRequest(
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										MyLoading.getLoadingDialog(mContext)
												.dismiss();
										int result = BindPhoneRequest
												.parse(response);
										// Only results 200, 504 and 505 show a message; any other
										// result just closes the loading dialog.
										if (result == 200) {// 绑定成功
											Toast.makeText(mContext, "绑定成功",
													Toast.LENGTH_SHORT).show();
											sp.edit()
													.putBoolean(
															"phoneBind",
															true).commit();
											if (myPersonalInfoFM != null) {
												myPersonalInfoFM
														.onPhoneBind(phone);
											}
											backward();
										} else if (result == 504) {// 验证码异常
											Toast.makeText(mContext, "验证码错误",
													Toast.LENGTH_SHORT).show();
										} else if (result == 505) {// 已经绑定过了
											Toast.makeText(mContext, "此手机号已经绑定过",
													Toast.LENGTH_SHORT).show();
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										MyLoading.getLoadingDialog(mContext)
												.dismiss();
										Toast.makeText(mContext, "网络错误",
												Toast.LENGTH_SHORT).show();
									}
								}, userID, code, phone);
						mContext.mQueue.add(bindRequest);
					}
				}
			}
		});
	}

	@Override
	public String getTitle() {
		return "绑定手机号";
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
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public void exec() {
	}

	@Override
	public void onDestroyView() {
		// Removing every pending message stops a running countdown from touching btn_code after
		// the view is gone. Resetting the flag lets a recreated view of this singleton fragment
		// request a code at once.
		handler.removeCallbacksAndMessages(null);
		codeAvailible = true;
		super.onDestroyView();
	}

	// Counts down once per second, then re-enables the code button
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the seconds left, so no separate counter field is needed. For
			// example, what 2 shows (2) and posts 1, which then takes the else branch.
			if (msg.what > 1) {
				btn_code.setText("(" + msg.what + ")");
				handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
			} else {
				btn_code.setText("获取验证码");
				codeAvailible = true;
			}
		};
	};
}
