/*
 * Settings page with rows for privacy, password change, feedback, calling the stored service
 * number, checking for updates, and logging out. exec fetches config and keeps the online version
 * code in onlineVersion, which the update row compares with the installed version code. Logout
 * clears the stored userID, ShareSDK authorization, RongIM conversations and session, and JPush,
 * then restarts MainActivity.
 */
package me.android.sportsland.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.ConfigInfoRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.ThreadPool;

/**
 *  我 -> 设置
 *
 *
 */
public class MySettingFM extends BaseFragment {


	/**
	 * Assigned in onCreateView; initViews and the click handlers read it, so they rely on the view
	 * having been created first.
	 */
	private SharedPreferences sp;
	private String userID;
	
	@SView(id = R.id.ll_feedback)
	View ll_feedback;

	@SView(id = R.id.ll_service)
	View ll_service;

	@SView(id = R.id.ll_privacy)
	View ll_privacy;

	@SView(id = R.id.btn_logout)
	View btn_logout;

	@SView(id = R.id.ll_update)
	View ll_update;

	@SView(id = R.id.ll_modify_psw)
	View ll_modify_psw;

	@SView(id = R.id.tv_update)
	TextView tv_update;

	/**
	 * Stays 0 until exec's reply arrives, so any non-negative installed version code then counts
	 * as already latest.
	 */
	private int onlineVersion;


	public MySettingFM() {
	}

	public MySettingFM(String userID) {
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[]{
				new ActionLeftArrow(),
				title,
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_setting);
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		return getContentView();
	}
	

	@Override
	public String getTitle() {
		return "设置";
	}

	@Override
	void initViews() {
		// The password row shows only when the stored account type is "phone"; a missing key reads
		// as "none" and hides it.
		if(sp.getString("userAccount", "none").equals("phone")){
			ll_modify_psw.setVisibility(View.VISIBLE);
		}else {
			ll_modify_psw.setVisibility(View.GONE);
		}
		tv_update.setText("检查更新 "+CommonUtils.getApplicationVersionName(mContext));
	}

	@Override
	void initEvents() {
		ll_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(mContext, R.style.yunka_dialog);
				View contentView = View.inflate(mContext, R.layout.dialog_call_service, null);
				TextView tv_phone = (TextView) contentView.findViewById(R.id.tv_phone);
				// Read when the dialog opens; an empty value makes the button show a toast instead
				// of calling.
				final String servicePhone = sp.getString("servicePhone", "");
				tv_phone.setText("客服电话 :  "+servicePhone);
				View btn= contentView.findViewById(R.id.btn);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(!TextUtils.isEmpty(servicePhone)){
							// ACTION_CALL places the call directly rather than opening the dialer,
							// which requires the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+servicePhone));
							mContext.startActivity(intent);
						}else{
							Toast.makeText(mContext, "抱歉, 暂无客服电话", Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.setContentView(contentView);
				dialog.show();
			}
		});
		ll_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new PrivacySettingFM(userID));
			}
		});
		ll_modify_psw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ModifyPswFM(userID));
			}
		});
		ll_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new FeedbackFM(userID));
			}
		});
		ll_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Example: an online code of 12 against an installed 10 opens the download prompt;
				// 10 or lower shows the already-latest toast.
				if(onlineVersion > CommonUtils.getApplicationVersionCode(mContext)){
					CommonUtils.createTwoButtonDialog(
							mContext, 
							"检查到新版本,是否马上下载?", 
							"是", 
							"以后再说",
							new CommonUtils.TwoButtonDialogListenner(){

								@Override
								public void onConfirm() {
									// The download is handed to ThreadPool.postTask with a fixed
									// URL; the version numbers play no part in which file is
									// fetched.
									ThreadPool.postTask(new Runnable(){
										@Override
										public void run() {
											CommonUtils.download("https://downloads.example/app.apk", mContext);
										}
										
									});
								}

								@Override
								public void onCancel() {
									
								}
							});
				}else{
					Toast.makeText(mContext, "当前已是最高版本", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.createTwoButtonDialog(
						mContext, 
						"确认退出登录?", 
						"是", 
						"否",
						new CommonUtils.TwoButtonDialogListenner(){
							@Override
							public void onConfirm() {
								// Only userID is removed; other stored keys such as userName,
								// userImg and servicePhone stay in preferences.
								sp.edit().remove("userID").commit();
								//移除sharesdk的授权状态
								ShareSDK.removeCookieOnAuthorize(true);
								//移除融云的登录
								if(RongIM.getInstance()!=null){
									if(RongIM.getInstance().getRongIMClient()!=null){
										RongIM.getInstance().getRongIMClient();
										RongIMClientWrapper.clearNotifications();
										RongIM.getInstance().getRongIMClient().clearConversations(new RongIMClient.ResultCallback() {
											@Override
											public void onError(RongIMClient.ErrorCode errorCode) {}

											@Override
											public void onSuccess(Object result) {}
										}, Conversation.ConversationType.GROUP);
										RongIM.getInstance().getRongIMClient().clearConversations(new RongIMClient.ResultCallback() {
											@Override
											public void onError(RongIMClient.ErrorCode errorCode) {
											}

											@Override
											public void onSuccess(Object result) {
											}
										}, Conversation.ConversationType.PRIVATE);
									}
									// logout and disconnect run whenever an instance exists, even
									// if it had no client.
									RongIM.getInstance().logout();
									RongIM.getInstance().disconnect();
								}
							
							//停止极光推送服务
							JPushInterface.stopPush(mContext);
							// The current activity is finished and a fresh MainActivity started;
							// overridePendingTransition must come right after these calls to
							// replace the default animation with a fade.
							Intent intent = new Intent(mContext,MainActivity.class);
							mContext.finish();
							mContext.startActivity(intent);
							mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}

							@Override
							public void onCancel() {
								
							}
						});
			}
		});
	}

	@Override
	public void exec() {
		// Sends the config request with an empty argument; the listener only stores the parsed
		// version code.
		ConfigInfoRequest up = new ConfigInfoRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onlineVersion = ConfigInfoRequest.parse(response);
			}
		}, null, "");
		mContext.mQueue.add(up);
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
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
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
	public void onFragmentResume() {
		
	}


	@Override
	public boolean showBottomBar() {
		return false;
	}

}
