/*
 * Entry screen for signing in through Sina Weibo, QQ or WeChat, with a phone-login button and a
 * paged image carousel. A platform button asks ShareSDK for the user's info. The callbacks
 * onComplete, onError and onCancel turn the outcome into Handler messages, and onComplete also
 * hands the profile to login, which maps it into userName, gender and img_url and then posts
 * MSG_LOGIN. The handler sends the login request to the server and, depending on the reply, opens
 * profile setup or stores the session in the "SportsLand" preferences and starts chat and push.
 * openId, plat, token and userID are shared between these steps, so each must be set before the
 * message that reads it is handled.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClientLogin;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.request.ClientLoginRequest;
import me.android.sportsland.request.InitPositionRequest;
import me.android.sportsland.request.PostAppChannelRequest;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.LoginViewPager;
import me.android.sportsland.view.LoginViewPager.IOnPageChangedListener;

public class ThirdLoginFM extends BaseFragment implements PlatformActionListener{
	/**
	 * Message codes for handle; MSG_no_wecha_ERROR is sent when the WeChat client is absent.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private static final int MSG_no_wecha_ERROR = 10;
	@SView(id = R.id.contaner)
	LinearLayout contaner;
	@SView(id = R.id.indicator)
	LinearLayout indicator;
	@SView(id = R.id.iv_phone)
	View iv_phone;
	@SView(id = R.id.tvQq)
	View tvQq;
	@SView(id = R.id.tvWeibo)
	View tvWeibo;
	@SView(id = R.id.weichat)
	View weichat;
	private SharedPreferences sp;
	private ClientLoginRequest rClientLogin;
	
	private LoginViewPager msv;
	/**
	 * Carousel pages, one image and one indicator dot per entry, in this order.
	 */
	protected int[] img_ids = new int[] { R.drawable.login1,
			R.drawable.login2, R.drawable.login3 };
	private String userName;
	private String gender;
	private String img_url;
	private String openId;
	private String plat;
	private String userID;
	private String token;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_third_login);
		return getContentView();
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		msv = new LoginViewPager(mContext);
		// Page i and dot i are added in the same pass, so pager page indices double as indicator
		// child indices in moveToDest.
		for (int i = 0; i < img_ids.length; i++) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ScaleType.FIT_CENTER);
			image.setImageResource(img_ids[i]);
			msv.addView(image);
			ImageView cirlce = new ImageView(mContext);
			cirlce.setPadding(DisplayUtils.dip2px(mContext, 3), 0,
					DisplayUtils.dip2px(mContext, 3), 0);// 设置圆点之间的间隔
			// Only the first dot starts filled; moveToDest later moves the filled image from the
			// current dot to the target one.
			if (i == 0) {
				cirlce.setImageResource(R.drawable.dot);
			} else {
				cirlce.setImageResource(R.drawable.dot_cycle);
			}
			indicator.addView(cirlce);
		}
		contaner.addView(msv);
		msv.setOnPageChangedListener(new IOnPageChangedListener() {
			@Override
			public void moveToDest(int curId, int desId) {
				((ImageView) indicator.getChildAt(curId))
						.setImageResource(R.drawable.dot_cycle);
				((ImageView) indicator.getChildAt(desId))
						.setImageResource(R.drawable.dot);
			}
		});
	}

	@Override
	void initEvents() {
		iv_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new PhoneLoginFM());
			}
		});
		tvWeibo.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				 // Stored account data is removed before showUser, and the outcome is delivered to
				 // this fragment's onComplete, onError or onCancel.
				 Platform weibo = ShareSDK.getPlatform(mContext,
				 SinaWeibo.NAME);
				 weibo.removeAccount();
				 weibo.setPlatformActionListener(ThirdLoginFM.this);
				 weibo.showUser(null);
			}
		});
		tvQq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
				qq.removeAccount();
				qq.setPlatformActionListener(ThirdLoginFM.this);
				qq.showUser(null);
			}
		});
		weichat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike Weibo and QQ, WeChat keeps its stored account; a missing WeChat client is
				// reported through onError.
				Platform weixin = ShareSDK.getPlatform(mContext, Wechat.NAME);
				weixin.setPlatformActionListener(ThirdLoginFM.this);
				weixin.isValid();
				weixin.showUser(null);
			}
		});
	}
	
	/**
	 * Skips authorization when the platform already holds a valid session with a non-empty user id
	 * and sends MSG_USERID_FOUND instead; otherwise it enables SSO and requests user info, passing
	 * null when no id was found.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		String userId = null;
		if (plat.isValid()) {
			userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				handle.sendEmptyMessage(MSG_USERID_FOUND);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(userId);
	}

	@Override
	public void exec() {
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return false;
	}

	@Override
	public OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// The token is read before login so the handler can store it once the server confirms
			// a complete profile.
			token = platform.getDb().getToken();
			// Posted before login runs, so the success toast is queued ahead of MSG_LOGIN.
			handle.sendEmptyMessage(MSG_AUTH_COMPLETE);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// A missing WeChat client gets its own toast whatever the action; other errors produce a
		// toast only for user-info requests.
		if (t instanceof WechatClientNotExistException) {
			handle.sendEmptyMessage(MSG_no_wecha_ERROR);
		} else if (action == Platform.ACTION_USER_INFOR) {
			handle.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();

	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handle.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}
	
	/**
	 * Normalises the platform profile, mapping gender to "1" for female, "0" for male and "2"
	 * otherwise; for example Weibo "m" or WeChat sex 1 both give "0", and WeChat sex 0 gives "2".
	 * Platform names are matched by substring in the order Sina, Q, Wechat, and a name matching
	 * none keeps the previous userName, gender and img_url.
	 */
	private void login(String plat, String id, HashMap<String, Object> userInfo) {
		openId = id;
		// The platform user id is copied to Constants.weiboID whichever platform was used.
		Constants.weiboID = id;
		this.plat = plat;
		if (plat.contains("Sina")) {
			userName = (String) userInfo.get("name");
			img_url = (String) userInfo.get("avatar_large");
			String ori_gender = (String) userInfo.get("gender");
			if (ori_gender.equals("f")) {
				gender = "1";
			} else if (ori_gender.equals("m")) {
				gender = "0";
			} else {
				gender = "2";
			}
		} else if (plat.contains("Q")) {
			userName = (String) userInfo.get("nickname");
			img_url = (String) userInfo.get("figureurl_qq_2");
			String ori_gender = (String) userInfo.get("gender");
			if (ori_gender.equals("女")) {
				gender = "1";
			} else if (ori_gender.equals("男")) {
				gender = "0";
			} else {
				gender = "2";
			}

		} else if (plat.contains("Wechat")) {
			userName = (String) userInfo.get("nickname");
			img_url = (String) userInfo.get("headimgurl");
			int ori_gender = (Integer) userInfo.get("sex");
			if (ori_gender == 2) {
				gender = "1";
			} else if (ori_gender == 1) {
				gender = "0";
			} else {
				gender = "2";
			}
		}
		// The login request is built in the handler rather than here, after the queued success
		// toast.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		handle.sendMessage(msg);
	}

	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_USERID_FOUND:
				break;
			case MSG_LOGIN:
				// Sends the platform name, openId, "0", the device model and release, and the app
				// version name; the reply is parsed into ClientLogin, and a null parse ends
				// handling with nothing shown.
				rClientLogin = new ClientLoginRequest(
						new Listener<String>() {
							@Override
							public void onResponse(String response) {
								ClientLogin client = ClientLoginRequest
										.parse(response);
								if(client != null){
									userID = client.getUserID();
									// phoneBind is stored before branching, so new and returning
									// users both record it.
									sp.edit().putBoolean("phoneBind", client.isPhoneBind()).commit();
									// New users and users with incomplete info both go to profile
									// setup with the third-party name, gender and avatar, and
									// their install channel is reported; no session fields are
									// stored on this path.
									if (client.isNewUser()) {
										jumpTo(new InitProfileFM(userName,
												gender, img_url, userID));
										postDownloadChannel(userID);
									} else if (!client.isInfoFix()) {
										jumpTo(new InitProfileFM(userName,
												gender, img_url, userID));
										postDownloadChannel(userID);
									} else {
										// Returning user with complete info: the session is saved
										// under the keys other screens read, such as "userImg"
										// used by the shops map, then the first bottom tab is
										// selected and chat and push are started.
										Editor edit = sp.edit();
										edit.putString("userID",userID);
										edit.putString("userImg",client.getUserImg());
										edit.putString("userName",client.getUserName());
										edit.putString("token", token);
										edit.putString("gender",client.getUserSex());
										edit.putString("userAccount", "third");
										edit.putBoolean("userVerify",client.isVerify());
										edit.commit();
										mContext.getBottomTabs().select(0);
										RCHelper.prepareRongIMChat(mContext);
										 AppNewPushObserver.notifyPushDot();
										 mContext.setAllConversationProvider(userID);
										JPushInterface.resumePush(mContext);
										// The user id serves as both the push alias and its only
										// tag.
										final Set<String> tags = new HashSet<String>();
										tags.add(userID);
										JPushInterface.setAliasAndTags(mContext,
												userID, tags, new TagAliasCallback() {
													@Override
													public void gotResult(int code,
															String alias,Set<String> oldTags) {
														Log.d("setAliasAndTags--1", code+","+alias+","+oldTags);
														// On result code 6002 the same alias and tags are
														// sent once more; the retry's result is only logged.
														if (code == 6002) {
															JPushInterface.setAliasAndTags(mContext,userID,tags,new TagAliasCallback() {
																	@Override
																	public void gotResult(int code,String alias,Set<String> oldTags) {
																		Log.d("setAliasAndTags--2", code+","+alias+","+oldTags);
																	}
																});
														}
													}
												});
									}
									// initPosition reads Constants.POSITION directly, so it is
									// called only when a position exists; this runs for new and
									// returning users alike.
									if(Constants.POSITION != null){
										initPosition();
									}
								}
							}},new ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(mContext,
											R.string.auth_error,
											Toast.LENGTH_SHORT).show();
								}
							} ,plat ,openId  ,"0"   , Build.MODEL+"-"+Build.VERSION.RELEASE   ,CommonUtils.getApplicationVersionName(mContext));
				// Nothing is sent until the request joins the shared Volley queue held by
				// mContext.
				mContext.mQueue.add(rClientLogin);
				break;
			case MSG_AUTH_CANCEL:
				Toast.makeText(mContext,
						R.string.auth_cancel, Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_AUTH_ERROR:
				Toast.makeText(mContext,
						R.string.auth_error,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_COMPLETE:
				Toast.makeText(
						mContext,
						R.string.auth_complete,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_no_wecha_ERROR:
				Toast.makeText(mContext,
						R.string.no_wecha,
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	protected void postDownloadChannel(String userID) { 
		// The channel name comes from the app_channel string resource; the response is ignored and
		// no error listener is set.
		String channel = mContext.getResources().getString(R.string.app_channel);
		Listener<String> listener = new Listener<String>(){
			@Override
			public void onResponse(String response) {
			}};
		PostAppChannelRequest p = new PostAppChannelRequest(listener, null, userID, channel);
		mContext.mQueue.add(p);
	}
	
	public void initPosition() {
		// Sends userID, longitude, latitude (in that order) and Constants.CITY; userID must
		// already be set from the login response.
		InitPositionRequest rClientInit = new InitPositionRequest(
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
					}
				},
				null,
				userID,
				String.valueOf(Constants.POSITION
						.getLongitude()),
				String.valueOf(Constants.POSITION
						.getLatitude()),
				Constants.CITY);
		mContext.mQueue.add(rClientInit);
	}
	 
	@Override
	public boolean showBottomBar() {
		return false;
	}
}
