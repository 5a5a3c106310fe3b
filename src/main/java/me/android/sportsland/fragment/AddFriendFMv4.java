/*
 * Shows a friend-finding screen. exec loads InitFriendListRequest data for the signed-in user and
 * adds a list header with WeChat and QQ invite buttons. A search box opens an overlay that sends
 * SearchUserRequest and lists the matches. userID is read from SharedPreferences in initViews and
 * passed to both requests and their adapters. The back key closes the search overlay before it
 * leaves the fragment. The fragment itself is the ShareSDK callback listener, and each callback
 * posts its toast to the UI thread.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.InitFriendListAdapter;
import me.android.sportsland.adapter.NearUserListAdapter;
import me.android.sportsland.adapter.SearchFriendAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InitFriendData;
import me.android.sportsland.bean.SearchUserData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.InitFriendListRequest;
import me.android.sportsland.request.SearchUserRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

/**
 * 添加好友
 * 
 */
public class AddFriendFMv4 extends BaseFragment implements PlatformActionListener{

	@SView(id = R.id.lv)
	ListView lv;
	
	@SView(id = R.id.lv_search)
	ListView lv_search;
	
	@SView(id = R.id.loading)
	View loading;

	@SView(id = R.id.ll_et)
	View ll_et;

	@SView(id = R.id.et)
	EditText et;

	@SView(id = R.id.tv_btn)
	View tv_btn;

	@SView(id = R.id.ll_top)
	View ll_top;
	
	@SView(id = R.id.tv_notice)
	TextView tv_notice;
	
	
	protected boolean isBottomLoading;
	protected List<UserInfoOfSL> list;
	protected NearUserListAdapter adapter;

	private SharedPreferences sp;
	private String userID;
	
	
	public AddFriendFMv4() {
		
	}
	
	private String myUserName;
	private InitFriendData data;
	
	View qq;
	View weixin;

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setContentView(R.layout.fm_add_friend_v4);


		return getContentView();
	}

	@Override
	void initViews() {
		
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		// An empty string is the default when no userID has been saved, and that value is what the
		// requests below send.
		userID = sp.getString("userID", "");
		
		
		
	}

	
	
	@Override
	public boolean onBackward() {
		// While the search overlay is open, back closes it, clears the keyword and the results,
		// and returns true so the fragment stays. Otherwise the base class handles back.
		if (ll_top.getVisibility() == View.VISIBLE) {
			ll_top.setVisibility(View.GONE);
			et.setText("");
			lv_search.setAdapter(null);
			return true;
		} else {
			return super.onBackward();
		}
	}

	@Override
	void initEvents() {

		ll_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_top.setVisibility(View.VISIBLE);
				et.requestFocus();
				mContext.showKeyboard();
				// A translucent dark background dims the list behind the overlay until results
				// arrive.
				ll_top.setBackgroundColor(Color.parseColor("#55000000"));
			}
		});

		tv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String keyword = et.getText().toString();

				// Only an empty keyword is rejected; text made only of spaces is still sent.
				if (TextUtils.isEmpty(keyword)) {

					Toast.makeText(mContext, "搜索内容不能为空", Toast.LENGTH_SHORT)
							.show();

				} else {
					MyLoading.getLoadingDialog(mContext).show();
					mContext.hideKeyboard();

					SearchUserRequest search = new SearchUserRequest(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext).dismiss();
									SearchUserData data = SearchUserRequest.parse(response);
									
									if (data != null) {
										// Results switch the overlay to an opaque light background
										// so the list beneath no longer shows. A null parse result
										// leaves the dimmed overlay in place with no list.
										ll_top.setBackgroundColor(Color.parseColor("#f8f8f8"));
										// The adapter gets the field's current text, which may
										// differ from keyword if it was edited while the request
										// ran.
										lv_search.setAdapter(new SearchFriendAdapter(userID,mContext, data, et.getText().toString(),lv_search));
									}

								}

							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// Failures only close the loading dialog, without a message.
									MyLoading.getLoadingDialog(mContext).dismiss();
								}

							}, et.getText().toString(), "1");

					mContext.mQueue.add(search);

				}

			}
		});
		
	}

	@Override
	public void exec() {

		InitFriendListRequest request = new InitFriendListRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						data = InitFriendListRequest.parse(response);
						
						//listview的头部
						View headerView = View.inflate(mContext, R.layout.add_friend_lv_header, null);
						// The header is inflated for each response, and its two buttons must be
						// found before setHeaderEvent sets listeners on qq and weixin.
						qq = headerView.findViewById(R.id.qq);
						weixin = headerView.findViewById(R.id.weixin);
						setHeaderEvent();
						// Adding the header before setAdapter keeps it working on older Android
						// versions, where headers added after setAdapter are rejected.
						lv.addHeaderView(headerView);
						
						lv.setAdapter(new InitFriendListAdapter(userID, data, mContext, lv));
						
					}
				}, null, userID, "1");

		mContext.mQueue.add(request);
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public String getTitle() {
		return "添加好友";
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
	
	//设置分享事件
	private void setHeaderEvent() {
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shares a web page card with the share link, fixed text, a logo image and a
				// title. The outcome comes back through the listener methods below.
				Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
				plat.setPlatformActionListener(AddFriendFMv4.this);
				Wechat.ShareParams pram = new Wechat.ShareParams();
				pram.shareType = Platform.SHARE_WEBPAGE;
				pram.text = "干翻所有借口，让你的运动有动力，一起来试试吧！";
				pram.url = Constants.SHAREURL;
				pram.imageUrl = "http://cdn.example/img/web/logo_200.png";
				pram.title = "向你推荐动力场";
				plat.share(pram);
			}
		});
		
		qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// QQ takes the page link in titleUrl rather than url.
				Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
				plat.setPlatformActionListener(AddFriendFMv4.this);
				QQ.ShareParams pram = new QQ.ShareParams();
				pram.imageUrl = "http://cdn.example/img/web/logo_200.png";
				pram.titleUrl = Constants.SHAREURL;
				pram.text = "干翻所有借口，让你的运动有动力，一起来试试吧！";
				pram.title = "向你推荐动力场";
				plat.share(pram);
				
			}
		});
	}
	
	
	@Override
	public void onCancel(Platform platform, int action) {
		// Each outcome is shown through runOnUiThread below, which posts the toast to the
		// activity's main thread so it works when the callback runs on another thread.
		runOnUiThread("分享取消");
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
		runOnUiThread("分享成功");
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// A missing WeChat app gets its own message; every other error shows a generic failure.
		if (t instanceof WechatClientNotExistException) {
			runOnUiThread("您的手机没有安装微信");
		} else {
			runOnUiThread("分享失败");
		}
	}

	/**
	 * The text is final so the posted Runnable can read it after this method returns.
	 */
	private void runOnUiThread(final String string) {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
				
			}
		});
	}
}
