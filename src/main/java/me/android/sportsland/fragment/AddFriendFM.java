/*
 * Drives a screen for finding friends. exec loads the first page of suggested users into lv
 * through NearUserListAdapter. Each scroll to the bottom of sv requests the next page and appends
 * it to the same list. Tapping ll_et opens an overlay (ll_top) where a keyword search fills
 * lv_search. Back closes that overlay before leaving the screen. Two buttons send an invite
 * through ShareSDK to WeChat or QQ, and the share result is reported as a toast. Bottom loading
 * reads data, list and adapter, so it depends on the first exec response having arrived.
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
import me.android.sportsland.adapter.NearUserListAdapter;
import me.android.sportsland.adapter.SearchFriendAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InitFriendData;
import me.android.sportsland.bean.SearchUserData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.log.Log;
import me.android.sportsland.request.InitFriendListRequest;
import me.android.sportsland.request.SearchUserRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.LoadingMoreScrollView;
import me.android.sportsland.view.MyLoading;

/**
 * Implementing PlatformActionListener lets both share buttons register this fragment, so their
 * results arrive in onCancel, onComplete and onError.
 */
public class AddFriendFM extends BaseFragment implements PlatformActionListener {
	@SView(id = R.id.ll_top)
	View ll_top;
	@SView(id = R.id.tv_btn)
	View tv_btn;
	@SView(id = R.id.ll_et)
	View ll_et;
	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.sv)
	LoadingMoreScrollView sv;
	@SView(id = R.id.et)
	EditText et;
	@SView(id = R.id.lv_search)
	ListView lv_search;
	private String userID;
	@SView(id = R.id.loading)
	View loading;
	@SView(id = R.id.weixin)
	View weixin;
	@SView(id = R.id.qq)
	View qq;
	@SView(id = R.id.tv_notice)
	TextView tv_notice;

	protected NearUserListAdapter adapter;
	/**
	 * This is the same list object the adapter displays. Later pages are added to it in place and
	 * then the adapter is notified, rather than building a new adapter.
	 */
	protected List<UserInfoOfSL> list;
	/**
	 * Holds the most recently parsed page. Its page number plus one is the next page to request,
	 * and its isEnd flag stops further loading.
	 */
	private InitFriendData data;
	private SharedPreferences sp;
	private String myUserName;
	/**
	 * Set while a bottom request is in flight, so repeated bottom events do not start overlapping
	 * page requests.
	 */
	protected boolean isBottomLoading;

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(),
                              title
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_add_friend);
		return getContentView();
	}

	@Override
	void initViews() {
		// If no userID has been saved, this reads an empty string, and that value is sent as-is
		// with every request.
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
	}

	@Override
	public boolean onBackward() {
		// While the search overlay is open, back only closes it, clears the keyword and drops the
		// results adapter. Returning true consumes the event so the fragment stays.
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
		sv.setOnScroll2ScreenBottom(new LoadingMoreScrollView.OnScroll2ScreenBottom() {
			@Override
			public void onBottom() {
				// For example, if data holds page 2 and isEnd is false, this shows the loading
				// view and requests page "3". Once a page reports isEnd, later scrolls do nothing.
				if (!isBottomLoading && !data.isEnd()) {
					loading.setVisibility(View.VISIBLE);
					isBottomLoading = true;
					InitFriendListRequest request = new InitFriendListRequest(
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {

									// Replacing data moves the paging state forward. The new rows
									// are appended to list, so earlier pages stay visible.
									data = InitFriendListRequest.parse(response);
									Log.d("InitFriendListRequest", data.isEnd()
											+ ",list--"
											+ data.getContents().size()
											+ ",page=" + data.getPageNumber());
									list.addAll(data.getContents());
									adapter.notifyDataSetChanged();
									// Runs after every change to the rows, as exec does after the
									// first page, so the list height follows the new row count.
									CommonUtils.setListViewHeightBasedOnChildren(
											mContext, lv, 0);
									isBottomLoading = false;
									loading.setVisibility(View.GONE);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// The flag is cleared on failure too, so the next scroll to
									// the bottom can retry the same page.
									isBottomLoading = false;
									loading.setVisibility(View.GONE);
								}
							}, userID,
							String.valueOf(data.getPageNumber() + 1));
					mContext.mQueue.add(request);
				}
			}
		});

		ll_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ll_top.setVisibility(View.VISIBLE);
				et.requestFocus();
				mContext.showKeyboard();
				// The overlay starts with a translucent dark background while the user types. It
				// becomes opaque only once search results arrive.
				ll_top.setBackgroundColor(Color.parseColor("#55000000"));
			}
		});
		
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = et.getText().toString();
				// An empty keyword shows a toast and sends no request.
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
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									// This local data shadows the paging field, so search results
									// never affect bottom loading.
									SearchUserData data = SearchUserRequest.parse(response);
									// If parsing gives null, the loading dialog is still
									// dismissed, but the overlay stays dimmed and any earlier
									// results stay in place.
									if (data != null) {
										ll_top.setBackgroundColor(Color
									.parseColor("#f8f8f8"));
								// The keyword passed to the adapter is read from the text field
								// again when the response arrives, not when the request was sent.
								lv_search.setAdapter(new SearchFriendAdapter(
										userID, mContext, data, et.getText()
												.toString(), lv_search));
								 }
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
								}
							}, et.getText().toString(), "1");
					mContext.mQueue.add(search);
				}
			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set before share is called, so this fragment receives the
				// outcome of this share.
				Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
				plat.setPlatformActionListener(AddFriendFM.this);
				Wechat.ShareParams pram = new Wechat.ShareParams();
				pram.shareType = 4;
				pram.text = "干翻所有借口，让你的运动有动力，一起来试试吧！";
				pram.url = Constants.SHAREURL+"/invite";
				pram.imageUrl = "http://static.example/img/web/logo_200.png";
				pram.title = "向你推荐动力场";
				plat.share(pram);
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
				plat.setPlatformActionListener(AddFriendFM.this);
				cn.sharesdk.tencent.qq.QQ.ShareParams pram = new cn.sharesdk.tencent.qq.QQ.ShareParams();
				pram.imageUrl = "http://static.example/img/web/logo_200.png";
				pram.titleUrl = Constants.SHAREURL+"/invite";
				pram.text = "干翻所有借口，让你的运动有动力，一起来试试吧！";
				pram.title = "向你推荐动力场";
				plat.share(pram);
			}
		});
	}

	@Override
	public void exec() {
		// Loads page "1" and replaces list and adapter entirely. No error listener is passed, so a
		// failed first load leaves lv empty.
		InitFriendListRequest request = new InitFriendListRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						data = InitFriendListRequest.parse(response);
						Log.d("InitFriendListRequest",
								data.isEnd() + ",list--"
										+ data.getContents().size() + ",page="
										+ data.getPageNumber());
						// list becomes the parsed contents object itself, and bottom loading later
						// appends into it.
						list = data.getContents();
						adapter = new NearUserListAdapter(userID, list,
								mContext, lv);
						lv.setAdapter(adapter);
						CommonUtils
								.setListViewHeightBasedOnChildren(mContext, lv, 0);

					}
				}, null, userID, "1");
		mContext.mQueue.add(request);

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

	/**
	 * Posts the toast through runOnUiThread, so it is shown on the main thread whichever thread
	 * the share callback runs on.
	 */
	private void runOnUiThread(final String t) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, t, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onCancel(Platform plat, int action) {
		runOnUiThread("分享取消");
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		runOnUiThread("分享成功");
	}
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// A missing WeChat client gets its own message. Every other share error gets a generic
		// failure toast.
		if(t instanceof WechatClientNotExistException) {
			runOnUiThread("您的手机没有安装微信");
		} else {
			runOnUiThread("分享失败");
		}
	}
	
}
