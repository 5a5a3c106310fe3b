package me.android.sportsland;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.bean.SportItemSup;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.BaseFragment;
import me.android.sportsland.fragment.ClubDetailFMv4_;
import me.android.sportsland.fragment.DialogListFMv4;
import me.android.sportsland.fragment.FoundIndexFMv6;
import me.android.sportsland.fragment.FragmentsManager;
import me.android.sportsland.fragment.MineFMv6;
import me.android.sportsland.fragment.PayResultFM;
import me.android.sportsland.fragment.PostShowFM;
import me.android.sportsland.fragment.SPIndexFMv6;
import me.android.sportsland.fragment.ThirdLoginFM;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.fragment.WebViewFM;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.observer.AppNewPushObserver.AppNewPushListner;
import me.android.sportsland.observer.GotLocationObserver;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.BriefClubListRequestv4;
import me.android.sportsland.request.ConfigInfoRequest;
import me.android.sportsland.request.InitPositionRequest;
import me.android.sportsland.request.MyAllFriendListRequest;
import me.android.sportsland.request.SportsItemRequestv4;
import me.android.sportsland.request.SportsItemVersionRequest;
import me.android.sportsland.request.UploadImagTask;
import me.android.sportsland.rong.RCContext;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.rong.RongCloudEvent;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.Title;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.CommonUtils.TwoButtonDialogListenner;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.ThreadPool;
import me.android.sportsland.view.MyLoading;
import me.android.sportsland.view.Tabs;
import me.android.sportsland.view.Tabs.OnItemSwithedListenner;
import me.android.sportsland.view.Tabs.OnMulticlickListenner;
import me.android.sportsland.view.Tabs.OnTabSelectedListenner;

public class MainActivity extends FragmentActivity implements AppNewPushListner {

	private static final String IMAGE_FILE_LOCATION = "file://"
			+ Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/me.android.sportsland/images/temp.jpg";// 裁剪图片的输出文件

	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	public ViewGroup mFrameActionBar;
	private boolean isStartedFromChat;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HIDE_SPLASH && splash != null) {
				splash.setVisibility(View.GONE);
			}
		};
	};
	private ImageView splash;
	protected static final int HIDE_SPLASH = 233;
	private int picWidth;
	private LocationClient mLocationClient;
	private boolean mIsOnAdd;
	private boolean mIsOnBack;
	private FragmentManager FMmanager;
	private boolean mFirstStart;
	protected SPIndexFMv6 fm_index;
	protected DialogListFMv4 fm_dialog;
	private SharedPreferences sp;
	private String userID;
	public RequestQueue mQueue;
	protected FoundIndexFMv6 fm_found;
	protected MineFMv6 fm_mine;
	private TextView mTitle;
	View mTitleBar;

	private BaseFragment currentFragment;

	protected int currentTab = -1;

	View container;
	private Tabs mBottomBar;
	private long lastMilli;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screens are not restored: they take their arguments in constructors, and initEvents
		// opens the first screen anew.
		super.onCreate(null);
		AppNewPushObserver.addListener(this);
		RongCloudEvent.init(this);
		RCContext.init(this);
		sp = getSharedPreferences("SportsLand", MODE_PRIVATE);
		userID = sp.getString("userID", "");
		mLocationClient = ((LocationApplication) getApplication()).mLocationClient;
		FMmanager = this.getSupportFragmentManager();
		setContentView(R.layout.activity_main);
		container = findViewById(R.id.fragment_container);
		mTitleBar = findViewById(R.id.main_title_bar);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mFrameActionBar = (ViewGroup) findViewById(R.id.titlebar_bg);
		mBottomBar = (Tabs) findViewById(R.id.main_bottom_bar);
		splash = (ImageView) findViewById(R.id.splash);
		mQueue = Volley.newRequestQueue(this);
		initEvents();
		checkAppUpdate();
		CommonUtils.createFilePathIfHasent();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		picWidth = wm.getDefaultDisplay().getWidth();
		String path = "";
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = MainActivity.this.getCacheDir().getAbsolutePath();
		} else {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		String adImgUrl = sp.getString("adImgUrl", "");
		if (!TextUtils.isEmpty(adImgUrl)) {
			path = path
					+ "/Android/data/me.android.sportsland/sportsland_update/tempAdImg.png";
			File file = new File(path);
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(path);
				splash.setImageBitmap(bm);
			}
		}
	}

	private void checkAppUpdate() {
		ConfigInfoRequest up = new ConfigInfoRequest(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						int onlineVersion = ConfigInfoRequest.parse(response);
						if (onlineVersion > CommonUtils
								.getApplicationVersionCode(MainActivity.this)) {
							CommonUtils.createTwoButtonDialog(MainActivity.this,
									"检查到新版本,是否马上下载?", "是", "以后再说",
									new TwoButtonDialogListenner() {

										@Override
										public void onConfirm() {
											ThreadPool
													.postTask(new Runnable() {

														@Override
														public void run() {
															CommonUtils
																	.download(
																			"https://downloads.example/app.apk",
																			MainActivity.this);
														}
													});
										}

										@Override
										public void onCancel() {

										}
									});
						}
					}
				}, null, "");
		mQueue.add(up);
	}

	public Tabs getBottomTabs() {
		return mBottomBar;
	}

	private void initEvents() {

		mBottomBar.setOnTabSelectedListenner(new OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int position) {
				if (currentTab == position && currentFragment.isRoot()) {
					return;
				}
				currentTab = position;
				switch (position) {
				case 0:
					if (fm_index == null) {
						fm_index = new SPIndexFMv6(MainActivity.this);
					}
					add(fm_index);
					break;
				case 1:
					if (fm_found == null) {
						fm_found = new FoundIndexFMv6(MainActivity.this);
					}
					add(fm_found);
					break;
				case 2:
					if (fm_dialog == null) {
						fm_dialog = new DialogListFMv4(MainActivity.this);
					}
					add(fm_dialog);
					break;
				case 3:
					if (fm_mine == null) {
						fm_mine = new MineFMv6(MainActivity.this);
					}
					add(fm_mine);
					break;
				}
			}
		});
		mBottomBar.setOnItemListenner(new OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected, int p) {
				((TextView) viewUnselected.findViewById(R.id.tab_tv))
						.setTextColor(Color.parseColor("#BAB8AA"));
				((ImageView) viewUnselected.findViewById(R.id.tab_iv))
						.setImageResource(img_ids[p]);
			}

			@Override
			public void OnSwitch(View viewSelected, int p) {
				((TextView) viewSelected.findViewById(R.id.tab_tv))
						.setTextColor(Color.parseColor("#FFAD00"));
				((ImageView) viewSelected.findViewById(R.id.tab_iv))
						.setImageResource(img_ids_highlight[p]);
			}

			@Override
			public void OnInit(View itemView, int index) {
				((ImageView) itemView.findViewById(R.id.tab_iv))
						.setImageResource(img_ids[index]);
				((TextView) itemView.findViewById(R.id.tab_tv))
						.setText(titles[index]);
			}
		});
		mBottomBar.setMultiClickLimit(true);
		mBottomBar.setMulticlickListenner(new OnMulticlickListenner() {

			@Override
			public void OnClick(View viewSelected, int position) {
				if (position == 0 && fm_index != null) {
					fm_index.requestList(true);
				}
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isStartedFromChat = true;
			splash.setVisibility(View.GONE);
			String chatUserID = extras.getString("chatUser", "");
			if (!TextUtils.isEmpty(chatUserID)) {
				mBottomBar.init(titles, R.layout.tabs_fm_main);
				add(new UserInfoFMv6(userID, chatUserID, false, null, null));
				return;
			} else {
				String chatType = extras.getString("chatType", "");
				if ("group".equals(chatType)) {
					String clubID = extras.getString("clubID", "");
					String clubName = extras.getString("clubName", "");
					if (!TextUtils.isEmpty(clubID)
							&& !TextUtils.isEmpty(clubName)) {
						userID = sp.getString("userID", "");
						mBottomBar.init(titles, R.layout.tabs_fm_main);
						add(new ClubDetailFMv4_(userID, clubID, true, null,
								null));
						return;
					} else {
						isStartedFromChat = false;
						splash.setVisibility(View.VISIBLE);
						handler.sendEmptyMessageDelayed(HIDE_SPLASH, 2000);
						if (TextUtils.isEmpty(userID)) {
							mBottomBar.init(titles, R.layout.tabs_fm_main);
							add(new ThirdLoginFM());
						} else {
							RCHelper.prepareRongIMChat(this);
							mBottomBar.init(titles, R.layout.tabs_fm_main);
							mBottomBar.select(0);
						}
					}
				} else {
					isStartedFromChat = false;
					splash.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(HIDE_SPLASH, 2000);
					if (TextUtils.isEmpty(userID)) {
						mBottomBar.init(titles, R.layout.tabs_fm_main);
						add(new ThirdLoginFM());
					} else {
						RCHelper.prepareRongIMChat(this);
						mBottomBar.init(titles, R.layout.tabs_fm_main);
						mBottomBar.select(0);
					}
				}
			}
		} else {
			isStartedFromChat = false;
			splash.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(HIDE_SPLASH, 2000);
			if (TextUtils.isEmpty(userID)) {
				mBottomBar.init(titles, R.layout.tabs_fm_main);
				add(new ThirdLoginFM());
			} else {
				RCHelper.prepareRongIMChat(this);
				mBottomBar.init(titles, R.layout.tabs_fm_main);
				mBottomBar.select(0);
			}
		}
		splash.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String adUrl = sp.getString("adUrl", "");
				if (!TextUtils.isEmpty(adUrl)) {
					add(new WebViewFM(userID, adUrl, false, "", "", "", ""));
				}

			}
		});
	}

	private String[] titles = new String[] { "动力场", "发现", "消息", "我的" };
	private int[] img_ids_highlight = new int[] {
			R.drawable.v4_bottom_index_highlight,
			R.drawable.discover_highlight, R.drawable.message_highlight,
			R.drawable.my_highlight };
	private int[] img_ids = new int[] { R.drawable.v4_bottom_index,
			R.drawable.discover, R.drawable.message, R.drawable.my };

	public void add(BaseFragment fragment) {
		addWithTag(fragment, fragment.getClass().getSimpleName());
	}

	public void addWithTag(BaseFragment fragment, String tag) {
		FMmanager.findFragmentById(R.id.fragment_container);
		if (currentFragment != null && fragment != null
				&& currentFragment.equals(fragment)) {
			return;
		}
		FragmentTransaction transactionAdd = FMmanager.beginTransaction();
		commonAdd(fragment, FMmanager);
		adjustPage(fragment);
		if (!fragment.isRoot()) {
			transactionAdd
					.setCustomAnimations(R.animator.fragment_left_enter,
							R.animator.fragment_left_exit,
							R.animator.fragment_pop_left_enter,
							R.animator.fragment_pop_left_exit);
		}
		transactionAdd.add(R.id.fragment_container, fragment, tag);
		transactionAdd.addToBackStack(tag);
		transactionAdd.commitAllowingStateLoss();
		FragmentsManager.put(tag, fragment);
		mIsOnAdd = false;
		currentFragment = fragment;
	}

	private void commonAdd(BaseFragment fragment, FragmentManager FMmanager) {
		if (!mIsOnAdd) {
			mIsOnAdd = true;
			fragment.attechActivity(this);
			if (fragment.isRoot()) {
				while (FMmanager.getBackStackEntryCount() > 0) {
					FMmanager.popBackStackImmediate();
				}
				FragmentsManager.clear();
			} else {
				BaseFragment retriveFragment = FragmentsManager
						.get(fragment.getClass().getSimpleName());
				if (fragment.isSingleton() && retriveFragment != null) {
					String stackKey = retriveFragment.getClass()
							.getSimpleName();
					FragmentTransaction transaction = FMmanager
							.beginTransaction();
					transaction.remove(retriveFragment);
					FragmentsManager.remove(stackKey);
					transaction.commitAllowingStateLoss();
					FMmanager.popBackStack(stackKey,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseFragment fragmentCurrent = (BaseFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_container);
			if (fragmentCurrent == null || !fragmentCurrent.onBackward()) {
				backward();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void backward() {

		if (!mIsOnBack) {
			mIsOnBack = true;
			hideKeyboard();
			BaseFragment fragmentRetrieve = (BaseFragment) FMmanager
					.findFragmentById(R.id.fragment_container);
			if (FMmanager.getFragments() == null) {
				this.finish();
			} else {
				int fCount = FMmanager.getBackStackEntryCount();
				if (isStartedFromChat) {
					if (fCount <= 1) {
						this.finish();
						mIsOnBack = false;
						Log.d("onback", "<=1...." + fCount);
					} else {

						List<Fragment> fragments = new ArrayList<Fragment>();
						for (Fragment fragment : FMmanager.getFragments()) {
							if (fragment != null && fragment.getTag() != null
									&& !fragment.getTag().equals("not_BaseFragment")) {
								fragments.add(fragment);
							}
						}
						Fragment fragment = fragments.get(fragments.size() - 2);
						BaseFragment lastF = (BaseFragment) fragment;
						onBackEnded(lastF);
						mIsOnBack = false;
						Log.d("onback", "...." + fCount);
					}
				} else {
					if (fCount <= 1) {
						doubleClickFinish();
						mIsOnBack = false;
					} else {
						List<Fragment> fragments = new ArrayList<Fragment>();
						for (Fragment fragment : FMmanager.getFragments()) {
							if (fragment != null && fragment.getTag() != null
									&& !fragment.getTag().equals("not_BaseFragment")) {
								fragments.add(fragment);
							}
						}
						if (fragments.size() <= 1) {
							doubleClickFinish();
							mIsOnBack = false;
						} else {
							Fragment fragment = fragments
									.get(fragments.size() - 2);
							BaseFragment lastF = (BaseFragment) fragment;
							if (fragmentRetrieve.isRoot()) {
								mIsOnBack = false;
								doubleClickFinish();
							} else {
								onBackEnded(lastF);
								mIsOnBack = false;
							}
						}
					}
				}
			}
		}
	}

	private void doubleClickFinish() {
		long now = System.currentTimeMillis();
		if (now - lastMilli < 2000) {
			this.finish();
		} else {
			Toast.makeText(getApplicationContext(), "再按一次退出",
					Toast.LENGTH_SHORT).show();
		}
		lastMilli = now;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public String getTitleText() {
		return mTitle.getText().toString();
	}

	private void adjustPage(BaseFragment fragment) {
		String title = fragment.getTitle();
		setTitle(title);
		if (fragment.showBottomBar()) {
			showBottomBar();
		} else {
			hideBottomBar();
		}
		if (fragment instanceof Title) {
			final Title customAction = (Title) fragment;
			final Action[] actions = customAction.getActions();
			if (actions != null) {
				mFrameActionBar.removeAllViews();
				final int lenth = actions.length;
				LayoutInflater inflater = LayoutInflater.from(this);
				for (int i = 0; i < lenth; i++) {
					final Action action = actions[i];
					View view;
					if (action.getViewRsc() > 0) {
						view = inflater.inflate(actions[i].getViewRsc(), null);
					} else {
						view = action.getView(fragment, getLayoutInflater());
					}
					if (actions[i].getWeight() > 0) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
								.getLayoutParams();
						if (lp == null) {
							lp = new LinearLayout.LayoutParams(0,
									LinearLayout.LayoutParams.FILL_PARENT);
						}
						lp.weight = actions[i].getWeight();
						view.setLayoutParams(lp);
					}
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							action.onActionTouched();
						}
					});
					mFrameActionBar.addView(view);
				}
				mFrameActionBar.setVisibility(View.VISIBLE);
			} else {
				mFrameActionBar.setVisibility(View.GONE);
			}
		} else {
			mFrameActionBar.setVisibility(View.GONE);
		}
		if (fragment.showTitle()) {
			showTitleBar();
		} else {
			hideTitleBar();
		}
		fragment.onFragmentResume();
	}

	private void onBackEnded(BaseFragment fragment) {
		try {
			FMmanager.popBackStackImmediate();
			Fragment findFragmentById = FMmanager
					.findFragmentById(R.id.fragment_container);
			if (findFragmentById instanceof BaseFragment) {
				BaseFragment fragmentCurrent = (BaseFragment) findFragmentById;
				adjustPage(fragmentCurrent);
				mIsOnBack = false;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/** 此方法只是打开软键盘 */
	public void showKeyboard() {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View viewFocus = getCurrentFocus();
		if (viewFocus != null) {
			im.showSoftInput(viewFocus,
					InputMethodManager.SHOW_FORCED);
		}
	}

	/** 此方法只是关闭软键盘 */
	public void hideKeyboard() {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View viewFocus = getCurrentFocus();
		if (viewFocus != null) {
			im.hideSoftInputFromWindow(viewFocus.getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
	}


	@Override
	protected void onStart() {
		mLocationClient.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mLocationClient.stop();
		super.onStop();
	}

	

	@Override
	protected void onDestroy() {
		Constants.POSITION = null;
		AppNewPushObserver.removeListener(this);
		super.onDestroy();
	}

	public void showTitleBar() {
		mTitleBar.setVisibility(View.VISIBLE);
	}

	public void hideTitleBar() {
		mTitleBar.setVisibility(View.GONE);
	}

	public void showBottomBar() {
		mBottomBar.setVisibility(View.VISIBLE);
	}

	public void hideBottomBar() {
		mBottomBar.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		if(RongIM.getInstance() == null){
			RCHelper.prepareRongIMChat(this);
		}
		initSportsItemMap();
		SportsItemVersionRequest v = new SportsItemVersionRequest(
		new Listener<String>() {

			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(response);
				final int onlineV = obj.getIntValue("ver");
				obj.getIntValue("tagVer");
				String ad = obj.getString("ad");
				if(!TextUtils.isEmpty(ad)){
					final String imgUrl = "http://ads.example/ad/720-1280"+ad+".png";
					if(!sp.getString("adImgUrl", "").equals(imgUrl)){
						sp.edit().putString("adUrl", "").putString("adImgUrl", imgUrl).commit();
						ThreadPool.postTask(new Runnable() {
							
							@Override
							public void run() {
								CommonUtils.saveUriImg2Card("tempAdImg.png", MainActivity.this, imgUrl);
							}
						});
						
					}
				}else{
					sp.edit().putString("adUrl", "").putString("adImgUrl", "").commit();
				}
				int oldV = sp.getInt("sportsVersion", 0);
				if (onlineV > oldV) {
					SportsItemRequestv4 c	= new SportsItemRequestv4(new Listener<String>() {

						@Override
						public void onResponse(String response) {
							JSONObject obj = JSON.parseObject(response);
							if(obj.getIntValue("code") == 200){
								String jsonString = obj.getJSONArray("data").toJSONString();
								sp.edit().putInt("sportsVersion", onlineV).putString("v4sportsJson", jsonString).commit();
								initSportsItemMap();
							}
						}
					}, null,
					"");				
					mQueue.add(c);
				}
			}
		}, null, "");
		mQueue.add(v);
		JPushInterface.onResume(getApplicationContext());
		if (Constants.mContext == null) {
			Constants.mContext = this;
		}
		BaseFragment fragmentCurrent = (BaseFragment) FMmanager
				.findFragmentById(R.id.fragment_container);
		if (!mFirstStart && fragmentCurrent != null) {
			fragmentCurrent.onFragmentResume();
		} else {
			mFirstStart = false;
		}
		if(!TextUtils.isEmpty(userID) && !isStartedFromChat && io.rong.imkit.RongIM.getInstance() != null){
			notifyPushDot();	
			setAllConversationProvider(userID);
		}
		mLocationClient.registerLocationListener(mLocationListener);
		super.onResume();
	}

	private void initSportsItemMap() {
		String v4sportsJson = sp.getString("v4sportsJson", "");
		if(!TextUtils.isEmpty(v4sportsJson)){
			List<SportItemSup> list = JSON.parseArray(v4sportsJson, SportItemSup.class);
			if(list != null){
				Constants.SPORTS_TITLES_map.clear();
				for (SportItemSup item : list) {
					for(SportItemSub sportItem : item.getSubItem()){
						Constants.SPORTS_TITLES_map.put(sportItem.getItemCode(), sportItem.getItemName());
					}
				}
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(getApplicationContext());
		mLocationClient.unRegisterLocationListener(mLocationListener);
		super.onPause();
	}

	public int getTitleHeight() {
		return mTitleBar != null ? mTitleBar.getHeight() : 0;
	}

	public void initPosition() {
		InitPositionRequest rClientInit = new InitPositionRequest(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {

					}
				}, null, userID,
				String.valueOf(Constants.POSITION.getLongitude()),
				String.valueOf(Constants.POSITION.getLatitude()), Constants.CITY);
		mQueue.add(rClientInit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 110) {
				Intent intent = newCropIntent(data, 256, 256, true);
				startActivityForResult(intent, 310);
			}else if (requestCode == 104) {
				Intent intent = newCropIntent(data, 256, 256, true);
				startActivityForResult(intent, 304);
			}else if (requestCode == 105) {
				Intent intent = newCropIntent(data, 256, 256, true);
				startActivityForResult(intent, 305);
			}else if (requestCode == 100) {
				Intent intent = newCropIntent(data, 256, 256, true);
				startActivityForResult(intent, 300);
			}else if (requestCode == 222) { // 调用系统裁剪图片
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 8);
				intent.putExtra("aspectY", 5);
				intent.putExtra("outputX", 640);
				intent.putExtra("outputY", 400);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						MainActivity.this.imageUri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection
				intent.putExtra("scale", true);
				startActivityForResult(intent, 422);
			}else if (requestCode == 200) {// 调用系统裁剪图片
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", picWidth);
				intent.putExtra("outputY", picWidth);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						MainActivity.this.imageUri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection
				intent.putExtra("scale", true);
				startActivityForResult(intent, 400);
			} else if (requestCode == 300) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						PhotoUploadedObserver.notifySetBitmap(photo);
						String path = CommonUtils.saveBitmapToCard(photo);
						UploadImagTask task = new UploadImagTask(path, "icon",
								this);
						task.execute();
						Toast.makeText(getApplicationContext(), "正在上传图片,请稍候",
								Toast.LENGTH_SHORT).show();
					}
				}
			}  else if (requestCode == 310) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						String path = CommonUtils.saveBitmapToCard(photo);
						UploadImagTask task = new UploadImagTask(path, "poster",
								this);
						task.execute();
						Toast.makeText(getApplicationContext(), "正在上传图片,请稍候",
								Toast.LENGTH_SHORT).show();
					}
				}
			}else if(requestCode == 304){
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						String path = CommonUtils.saveBitmapToCard(photo);
						UploadImagTask task = new UploadImagTask(path, "id_front",
								this);
						task.execute();
						Toast.makeText(getApplicationContext(), "正在上传图片,请稍候",
								Toast.LENGTH_SHORT).show();
					}
				}
			}else if(requestCode == 305){
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						String path = CommonUtils.saveBitmapToCard(photo);
						UploadImagTask task = new UploadImagTask(path, "id_back",
								this);
						task.execute();
						Toast.makeText(getApplicationContext(), "正在上传图片,请稍候",
								Toast.LENGTH_SHORT).show();
					}
				}
			}else if(requestCode == 400){
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						if(imageUri != null){
							Bitmap photo = decodeUriAsBitmap(imageUri);
							CommonUtils.saveBitmapToCard(photo);
							if(!TextUtils.isEmpty(Constants.CHOOSE_PIC_POSTID)){
								add(new PostShowFM(userID,photo,Constants.CHOOSE_PIC_POSTID,Constants.plam_member_i));
								return;
							}
							if(Constants.postShowNoPlanSport != -1){
								add(new PostShowFM(userID,photo,Constants.postShowNoPlanSport));
								return;
							}
						}
					}
				}
			}else if(requestCode == 422){
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						if(imageUri != null){
							Bitmap photo = decodeUriAsBitmap(imageUri);
							String path = CommonUtils.saveBitmapToCard(photo);
							UploadImagTask task = new UploadImagTask(path, "clubBgImg",
									this);
							task.execute();
							Toast.makeText(getApplicationContext(), "正在上传图片,请稍候",
									Toast.LENGTH_SHORT).show();
							MyLoading.getLoadingDialog(this).show();
						}
					}
				}
			}
			if (requestCode == 97 || requestCode == Constants.REQUEST_CODE_PAY_WEB) { // 处理支付结果
				String result = data.getExtras().getString("pay_result");
				/*
				 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
				 */
				if ("success".equals(result)) {
					if (requestCode == 97) {
						backward();
						add(new PayResultFM(userID,200));
						return;
					} else {
						Toast.makeText(getApplicationContext(), "支付成功",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if ("fail".equals(result)) {

					if (requestCode == 97) {
						backward();
						add(new PayResultFM(userID,500));
						return;
					} else {
						Toast.makeText(getApplicationContext(), "支付失败",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if ("cancel".equals(result)) {
					Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
				}else if("invalid".equals(result)){
					//token 非法或无效
					String path = "";
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						path = MainActivity.this.getCacheDir().getAbsolutePath();
					} else {
						path = Environment.getExternalStorageDirectory().getAbsolutePath();
					}
					path = path+"/Android/data/me.android.sportsland";
					File file = new File(path+"/sportsland_update/");
					if (!file.exists()) {
						file.mkdirs();
					}
					String filename = file.getPath() + "/UPPayPluginExPro3.0.apk";
					File f = new File(filename);
					try {
						Toast.makeText(this, "请先安装银联支付控件", Toast.LENGTH_SHORT).show();
						if(!f.exists()){
							copyapkToSD(filename);
						}
						Uri uri = Uri.fromFile(new File(filename));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						startActivity(intent);
					} catch (IOException e) {
						e.printStackTrace();
					}
				
				}
			} else {
				if (resultCode == 0) {
					Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
				} else if (resultCode == 2) {
					Toast.makeText(this, "无效的支付凭证", Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调用系统裁剪图片
	 */
	private Intent newCropIntent(Intent data, int outWidth, int outHeight,
			boolean isReturnData) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(data.getData(), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outWidth);
		intent.putExtra("outputY", outHeight);
		intent.putExtra("return-data", isReturnData);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		return intent;
	}
	
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.d("BDLocation", location.getLatitude()+"--"+location.getLongitude());
			if(location.getLatitude()<1){
				locationempty++;
				if(locationempty==3){
					mLocationClient.unRegisterLocationListener(this);
					mLocationClient.stop();
					locationempty=0;
				}
			}else{
				Position position = new Position(location.getLatitude(),
						location.getLongitude());
				position.setAddress(location.getAddrStr());
				Constants.POSITION = position;
				if (location.getAddrStr() != null) {
					Constants.ADDRESS = location.getAddrStr();
				}
				userID = getSharedPreferences("SportsLand", MODE_PRIVATE)
						.getString("userID", "");
				if (!TextUtils.isEmpty(location.getCity()) && !TextUtils
						.isEmpty(userID)) {
					Constants.CITY = location.getCity();
					GotLocationObserver.notifyGotLocation();
					initPosition();
					mLocationClient.unRegisterLocationListener(this);
					mLocationClient.stop();
				}
				if (TextUtils.isEmpty(location.getCity())){
					locationCityEmpty++;
					if(locationCityEmpty==3){
						mLocationClient.unRegisterLocationListener(this);
						mLocationClient.stop();
					}
				}
			}
			
		}
	}
	private int locationCityEmpty = 0;
	private final MyLocationListener mLocationListener = new MyLocationListener();
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private int locationempty = 0;
	@Override
	public void notifyPushDot() {
		NotificationManager mNotifyMgr =
		        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		for(Integer nID:Constants.notifactionIds){
			mNotifyMgr.cancel(nID);
		}
		Constants.notifactionIds.clear();
		final boolean notification =sp.getBoolean("notification", false);
		View view = mBottomBar.getChildAt(2);
		if(view != null){
			final TextView num_dot = (TextView) view.findViewById(R.id.num_dot);
			userID = sp.getString("userID", "");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					int size = notification?1:0;
					if(io.rong.imkit.RongIM.getInstance() != null && io.rong.imkit.RongIM.getInstance().getRongIMClient() != null){
						List<Conversation> conversationList = io.rong.imkit.RongIM.getInstance().getRongIMClient().getConversationList();
						if(conversationList != null){
							for(Conversation conversation : conversationList){
									size += conversation.getUnreadMessageCount()>0?1:0;
							}
						}
						final int num = size;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(num == 0){
									num_dot.setVisibility(View.GONE);
								}else{
									num_dot.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
			}).start();
		}
	}
	
	public void setAllConversationProvider(String userID) {
		BriefClubListRequestv4 c = new BriefClubListRequestv4(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						List<Club> list = BriefClubListRequestv4.parse(response);
						if (list != null) {
							HashMap<String, Group> groupM = new HashMap<String, Group>();
							for (Club club : list) {
								Group group = new Group(club.getClubID(),
										club.getClubName()+"俱乐部", club
												.getClubImgUri());
								groupM.put(club.getClubID(), group);
							}
							RCContext.getInstance().setGroupMap(groupM);
						}
					}
					
				}, null, userID);
		mQueue.add(c);
		MyAllFriendListRequest f = new MyAllFriendListRequest(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						List<UserInfoOfSL> listFriends = MyAllFriendListRequest
								.parse(response);
						RCContext.getInstance().setFriends(
								getFriends(listFriends));
					}
				}, null, userID);
		mQueue.add(f);
	}

	public ArrayList<UserInfo> getFriends(List<UserInfoOfSL> users) {
		if (users == null) {
			return null;
		}
		ArrayList<UserInfo> friends = new ArrayList<UserInfo>();
		for (UserInfoOfSL user : users) {
			UserInfo info = new UserInfo(String.valueOf(user.getUserID()), user
					.getUserName(), Uri.parse(user.getUserImg()));
			friends.add(info);
		}
		userID = sp.getString("userID", "");
		if (!TextUtils.isEmpty(userID)) {
			
			String userImg = sp.getString("userImg", "");
			String userName = sp.getString("userName", "");
			UserInfo me = new UserInfo(userID, userName,
					Uri.parse(userImg));
			friends.add(me);
			io.rong.imkit.RongIM.getInstance().refreshUserInfoCache(me);
		}
		return friends;
	}
	private void copyapkToSD(String strOutFileName) throws IOException { 
        OutputStream myOutput = new FileOutputStream(strOutFileName); 
        InputStream myInput = null; 
        try { 
            myInput = getAssets().open("UPPayPluginExPro3.0.apk"); 
            byte[] buffer = new byte[1024]; 
            int length = myInput.read(buffer); 
            while (length > 0) { 
                myOutput.write(buffer, 0, length); 
                length = myInput.read(buffer); 
            } 
            myOutput.flush(); 
        } finally { 
            if (myInput != null) { 
                myInput.close(); 
            } 
            myOutput.close(); 
        } 
    } 
}
