/*
 * Handles sign-in by phone number and password. The login button validates both fields and hashes
 * the password with MD5. It then posts a login request that also carries the device model, OS
 * release and app version. On code 200, users whose profile is incomplete go to profile setup, and
 * others have their details stored in the SportsLand preferences and chat and push services
 * started. In both cases the download channel is reported, and the location is sent when
 * Constants.POSITION is set.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashSet;
import java.util.Set;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.request.InitPositionRequest;
import me.android.sportsland.request.PhoneLoginRequestv3;
import me.android.sportsland.request.PostAppChannelRequest;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class PhoneLoginFM extends BaseFragment {
	@SView(id = R.id.et_phone)
	EditText et_phone;
	@SView(id = R.id.et_psw)
	EditText et_psw;
	@SView(id = R.id.tv_login)
	View tv_login;
	@SView(id = R.id.tv_regist)
	View tv_regist;
	@SView(id = R.id.tv_forget)
	View tv_forget;
    /**
     * Set from the login response and read later by initPosition and by the alias retry callback.
     */
    private String userID;
    /**
     * Opened in initViews; every write made after login goes through it and is saved with
     * commit().
     */
    private SharedPreferences sp;
    
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public void exec() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_phone_login);
		return getContentView();
	}

	@Override
	void initViews() {
        sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
	}

	@Override
	void initEvents() {
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString();
				// The password is read and checked only after the phone check passes, and login
				// runs only when both pass.
				if (checkEditString(phone, 11, "请输入正确的手机号")) {
					String psw = et_psw.getText().toString();
					if (checkEditString(psw, 6, "密码至少6位")) {
						login(phone, psw);
						mContext.hideKeyboard();
					}
				}
			}
		});

		tv_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The register and forgot links open the same PhoneRegistFM; only the boolean
				// differs, true here and false for forgot.
				jumpTo(new PhoneRegistFM(true));
				mContext.hideKeyboard();
			}
		});

		tv_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new PhoneRegistFM(false));
				mContext.hideKeyboard();
			}
		});
	}

    protected void login(String phone, String psw) {
        // The request receives only the hash from CommonUtils.string2MD5, not the typed password.
        String s = CommonUtils.string2MD5(psw);
        PhoneLoginRequestv3 re = new PhoneLoginRequestv3(new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonRes) {
                JSONObject obj = JSON.parseObject(jsonRes);
                int code = obj.getIntValue("code");
                // Any code other than 200 is reported as a wrong user name or password, while a
                // 200 with no data object does nothing.
                if (code == 200) {
                    JSONObject jsonData = obj.getJSONObject("data");
                    if (jsonData != null) {
                        userID = jsonData.getString("userID");
                        String userImg = jsonData.getString("userImg");
                        // A null image or name is stored as an empty string, so later readers of
                        // the preferences get a non-null value.
                        if (userImg == null) {
                            userImg = "";
                        }
                        String userName = jsonData.getString("userName");
                        if (userName == null) {
                            userName = "";
                        }
                        Boolean infoFix = jsonData.getBoolean("infoFix");
                        Boolean verify = jsonData.getBoolean("verify");
                        // phoneBind is written before the profile check, so it is set even when
                        // the user is sent to profile setup.
                        sp.edit().putBoolean("phoneBind", true).commit();
                        
                        postDownloadChannel(userID);
                        
                        // An incomplete profile goes to InitProfileFM without saving userID or the
                        // other fields and without starting chat or push.
                        if(!infoFix){
                            jumpTo(new InitProfileFM(true, userID));
                        }else{
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("userID", userID);
                            edit.putString("userImg", userImg);
                            edit.putString("userName", userName);
                            edit.putString("userAccount", "phone");
                            edit.putBoolean("userVerify", verify);
                            edit.commit();
                            
                            // The first bottom tab is selected before the chat, conversation and
                            // push steps run.
                            mContext.getBottomTabs().select(0);
                            // 融云登录
                            RCHelper.prepareRongIMChat(mContext);
                            // 更新通知消息会话
                            mContext.setAllConversationProvider(userID);
                            // 跟新推送
							AppNewPushObserver.notifyPushDot();
                            // 极光推送
                            JPushInterface.resumePush(mContext);
                            
                            // The alias is the user ID and the tag set is empty.
                            final Set<String> tags = new HashSet<String>();
                            JPushInterface.setAliasAndTags(mContext, userID, tags, new TagAliasCallback() {
            					@Override
            					public void gotResult(int code, String alias, Set<String> aliasTags) {
            						Log.d("setAliasAndTags--1", code + "," + alias + "," + aliasTags);
            						// 6002: 设置超时，重试一次
            						if (code == 6002) {
            							// The retry sends the alias from the fragment's userID
            							// field with the same empty tags, and its callback only
            							// logs, so it is attempted at most once.
            							JPushInterface.setAliasAndTags(mContext, PhoneLoginFM.this.userID, tags, new TagAliasCallback() {
            								@Override
            								public void gotResult(int code, String userID, Set<String> tags) {
            									Log.d("setAliasAndTags--2", code + "," + userID + "," + tags);
            								}
            							});
            						}
            					}
            				});
                        }
                        // Location is reported only when a position was already obtained; the city
                        // is passed as Constants.CITY holds it.
                        if (Constants.POSITION != null) {
                            initPosition();
                        }
                    }
                } else {
                    Toast.makeText(mContext, "用户名或密码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "登录失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        }, phone, s, android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE, CommonUtils.getApplicationVersionName(mContext));
        mContext.mQueue.add(re);
    }
    
	/**
	 * The result is not used: the success listener is empty and no error listener is passed; the
	 * channel comes from the app_channel string resource.
	 */
	protected void postDownloadChannel(String userID) {
        String channel = mContext.getResources().getString(R.string.app_channel);
        PostAppChannelRequest p = new PostAppChannelRequest(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, null, userID, channel);

        mContext.mQueue.add(p);
    }
    
	/**
	 * Longitude and latitude are sent as decimal strings together with the current userID;
	 * Constants.POSITION is read without a null check, so callers check it first, as login does.
	 */
	public void initPosition() {
        InitPositionRequest rClientInit = new InitPositionRequest(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, null, userID, String.valueOf(Constants.POSITION.getLongitude()), String.valueOf(Constants.POSITION
                .getLatitude()), Constants.CITY);

        mContext.mQueue.add(rClientInit);
    }

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public String getTitle() {
		return "登录";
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
}
