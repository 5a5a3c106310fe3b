/*
 * Records one workout on a map. The map load and the first usable location fix both have to happen
 * before a three-second countdown runs on the handler (messages 2, 1, then -1), which calls
 * startRunning. From then on, message 0 fires once a second to update elapsed time and pace and
 * broadcast them, while each location fix extends the distance and the drawn route. Several flags
 * coordinate the map callback, the location listener, the handler and the buttons: t, mapLoaded,
 * gpsInit, isPause and clickStop. Stopping passes the collected points and totals to
 * RecordResultFM.
 */
package me.android.sportsland.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVOSCloud;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.log.Log;
import me.android.sportsland.receiver.RecordLocationReceiver;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.ScreenLockLocation;

/**
 * Shows map, countdown, running and pause panels in one layout. The buttons switch between them,
 * and the location listener feeds the route and distance.
 */
public class RecordFM extends BaseFragment {

	/**
	 * While true, the timer chain stops rescheduling itself and location fixes no longer move the
	 * map or add distance.
	 */
	protected boolean isPause;
	/**
	 * Set on every exit path before backward(). onBackward refuses to leave until it is true, and
	 * the handler then cancels the notification.
	 */
	protected boolean clickStop;
	private Position position;
	private ScreenLockLocation screenLock;
	/**
	 * True between onPause starting the screen-lock location helper and the next resume or stop
	 * that shuts it down again.
	 */
	protected boolean screenLockLocationStart = false;
	String beginTime = null;

	/**
	 * Leaves postID, sportItem, userID and user null. startRunning parses sportItem, so recording
	 * needs the four-argument constructor.
	 */
	public RecordFM() {
	}

	private String postID;
	private String sportItem;
	private String userID;
	private UserInfo user;

	public RecordFM(String postID, String sportItem, String userID,
			UserInfo user) {
		super();
		this.postID = postID;
		this.sportItem = sportItem;
		this.userID = userID;
		this.user = user;
	}

	/** 记录是否初始化了地图 */
	protected boolean mapLoaded;
	/** 记录是否初始化了GPS */
	protected boolean gpsInit;

	/**
	 * Registered in onCreateView and unregistered in each exit path: cancel, the short-distance
	 * end, the confirmed stop, and GPS failure.
	 */
	private RecordLocationReceiver recordLocationReceiver;

	// 地图相关
	private MapView map_view;
	private BaiduMap mBaiduMap;
	// 定位相关

	private LocationClient mLocationClient;
	private MyRcordLocationListener locationListener;

	// 实际绘制的路线点
	List<LatLng> drawingPts = new ArrayList<LatLng>();
	// 纪录用户高速移动可能产生遗漏的点位,用于计算最终里程
	List<LatLng> allPts = new ArrayList<LatLng>();
	// 用户实际绘制的点位
	List<LatLng> finalDrawPts = new ArrayList<LatLng>();
	// 用于衡量速度框颜色的相对速度
	List<Double> finalDrawPSpeed = new ArrayList<Double>();

	// top bottom动画
	private Animation anim_up_out;
	private Animation anim_down_in;

	@SView(id = R.id.title)
	View title;
	@SView(id = R.id.title_dist)
	TextView title_dist;
	@SView(id = R.id.title_type)
	TextView title_type;

	// range src
	@SView(id = R.id.ll_ready)
	View ll_ready;
	@SView(id = R.id.tv_321)
	TextView tv_321;

	// range running
	@SView(id = R.id.ll_running)
	View ll_running;
	@SView(id = R.id.tv_dist)
	TextView tv_dist;
	@SView(id = R.id.tv_speed)
	TextView tv_speed;
	@SView(id = R.id.tv_time)
	TextView tv_time;

	// range puase
	@SView(id = R.id.ll_puase)
	View ll_puase;
	@SView(id = R.id.ll_yellow)
	View ll_yellow;
	@SView(id = R.id.iv_up)
	View iv_up;

	// range pause buttons
	@SView(id = R.id.iv_pause)
	View iv_pause;
	@SView(id = R.id.iv_stop)
	View iv_stop;
	@SView(id = R.id.iv_start)
	View iv_start;
	@SView(id = R.id.iv_cancle)
	View iv_cancle;

	/**
	 * Shared stage counter. The first fix moves it from 1 to 2, and the countdown start moves it
	 * from 2 to 3, so the countdown starts only once.
	 */
	private int t = 1;
	/**
	 * Counts consecutive fixes whose previous and current longitude are both below 1. Any other
	 * fix resets it to 0.
	 */
	private int locationempty = 0;

	/*--------------- two Handler Message ----------------*/
	// 开始跑步
	private int countTime = 1;
	/**
	 * The countdown steps use the codes 2, 1 and -1, so this tick code must not collide with them.
	 */
	private final int COUNTTIMEMESSAGE = 0;
	private long startTime;
	private long endTime;
	/**
	 * Metres of accepted movement. It is the sum of the deltas of accepted fixes.
	 */
	private double totalDist = 0.0;
	private String totalDistString = "0.00";
	/**
	 * Seconds per kilometre, not a velocity. It stays 0 until some distance exists, which avoids
	 * dividing by zero.
	 */
	private int currentSpeed = 0;

	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mark);

	/**
	 * Previous valid fix. It is updated even when a delta is rejected, so the next delta is
	 * measured from the latest position.
	 */
	private LatLng lastBaiduLatLon;

	private double lastLon;

	// 开始跑步程序
	protected void startRunning() {
		// Swaps the countdown panel for the running panel. The first tick is delayed one second,
		// so countTime 1 matches one elapsed second.
		ll_running.setVisibility(View.VISIBLE);
		ll_ready.setVisibility(View.GONE);

		title.setVisibility(View.VISIBLE);
		title_type.setVisibility(View.VISIBLE);
		// sportItem must be a numeric string that is a valid index into SPORTS_TITLES; otherwise
		// parsing or indexing throws.
		title_type
				.setText(Constants.SPORTS_TITLES[Integer.parseInt(sportItem)]);
		// 发送一个message,开始记录里程时间
		handler.sendEmptyMessageDelayed(COUNTTIMEMESSAGE, 1000);
		// 记录开始时间
		startTime = System.currentTimeMillis();
	}

	/**
	 * Runs on the thread that created the fragment, so its UI updates are made on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNTTIMEMESSAGE:
				// destroy the notification
				if (clickStop) {
					// Runs on each tick after stopping, so a notification raised by the last
					// broadcast is removed.
					NotificationManager mNotificationManager = (NotificationManager) AVOSCloud.applicationContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(2333);
				}
				// counting record time
				if (isPause || clickStop) {
					// Breaks without rescheduling, which ends the once-a-second chain. iv_start
					// restarts it.
					break;
				}
				// 当前里程不为零才开始计算时时速度
				if (totalDist > 0) {
					// Elapsed seconds times 1000 divided by metres. For example, 300 s over 1000 m
					// gives 300, a pace of five minutes per kilometre.
					currentSpeed = (int) ((countTime * 1000) / totalDist);
				}
				tv_speed.setText(CommonUtils.convertSpeed(currentSpeed));
				// 发送广播显示于通知栏
				Intent notiIntent = new Intent("me.sportsland.action.location");
				// Goes to the same action that recordLocationReceiver listens for. The extras are
				// preformatted strings.
				notiIntent.putExtra("totalDistString", totalDistString);
				notiIntent.putExtra("speed",
						CommonUtils.convertSpeed(currentSpeed));
				notiIntent
						.putExtra(
								"countTime",
								String.valueOf(CommonUtils
										.convertSecondToMinute(countTime)));
				mContext.sendBroadcast(notiIntent);

				tv_time.setText(String.valueOf(CommonUtils
						.convertSecondToMinute(countTime)));
				// Incremented after display, so the result screen receives the count of ticks
				// shown plus one.
				countTime++;
				// Reschedules itself. Only one such chain should be pending, which is why iv_start
				// removes pending ticks first.
				handler.sendEmptyMessageDelayed(COUNTTIMEMESSAGE, 1000);
				break;
			// Countdown steps, each shown for one second: 2 schedules 1, 1 schedules -1, and -1
			// starts the run.
			case 2:
				tv_321.setText(String.valueOf(2));
				handler.sendEmptyMessageDelayed(1, 1000);
				break;

			case 1:
				tv_321.setText(String.valueOf(1));
				handler.sendEmptyMessageDelayed(-1, 1000);
				break;
			case -1:

				startRunning();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The map view and the receiver are set up here, before initViews uses mBaiduMap.
		setContentView(R.layout.fm_record);

		anim_up_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_up_out);
		anim_down_in = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_down_in);

		map_view = (MapView) findViewById(R.id.map_view);
		mBaiduMap = map_view.getMap();

		/* register the receiver */
		// Constructe a filter
		recordLocationReceiver = new RecordLocationReceiver();
		// Registration happens here and not in onResume, so exactly one unregister is expected, in
		// an exit path.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("me.sportsland.action.location");
		// Register the receiver
		mContext.registerReceiver(recordLocationReceiver, intentFilter);

		return getContentView();
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	// Init the views and the map
	@Override
	void initViews() {
		// 设置普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Enables the my-location layer; onBackward disables it again.
		mBaiduMap.setMyLocationEnabled(true);

		// 设置缩放比例
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
		mBaiduMap.setMapStatus(msu);

		// The screen-lock helper shares this client so it can keep locating while the fragment is
		// paused.
		mLocationClient = new LocationClient(mContext);
		screenLock = new ScreenLockLocation(mContext, mLocationClient);

		locationListener = new MyRcordLocationListener();

		mLocationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps

		option.setProdName("动力场"); // 设置产品线名称

		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 3000 ms. The speed samples divide each delta by 3 to match this
		// interval.
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);

		/* 启动定位 */
		mLocationClient.start();
		// Until the first fix arrives, the map is centred on Constants.POSITION converted to Baidu
		// coordinates below.
		mLocationClient.requestLocation();
		/* -----------------地图属性初始化-------------------- */
		position = Constants.POSITION;
		// 初始化坐标点
		LatLng myLoc = new LatLng(position.getLatitude(), position.getLongitude());
		// Starts the countdown itself only if a fix already set gpsInit while t is still 1.
		// Otherwise the listener's t == 2 check starts it on a later valid fix.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				mapLoaded = true;
				if (gpsInit && t == 1) {
					mapLoaded();
					t++;
				}
			}
		});
		// update the location
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newLatLng(CommonUtils.convertGC2Baidu(myLoc)));

	}

	/** 地图和GPS都被初始化完以后,执行的动作 */
	protected void mapLoaded() {
		// Makes the countdown digit visible. Message 2 then drives the 2, 1, start sequence.
		tv_321.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(2, 1000);
	}

	// Valid the Listeners on controllers
	@Override
	void initEvents() {
		// Pausing only sets the flag. The next tick sees it and lets the timer chain lapse.
		iv_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPause = true;
				iv_start.setVisibility(View.VISIBLE);
				ll_puase.setVisibility(View.GONE);
			}
		});

		iv_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removing first keeps a tick that is still queued from starting a second chain.
				// Message 0 then restarts timing immediately.
				handler.removeMessages(COUNTTIMEMESSAGE);
				handler.sendEmptyMessage(0);
				isPause = false;
				iv_start.setVisibility(View.GONE);
				ll_puase.setVisibility(View.VISIBLE);
			}
		});

		iv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends without a result screen. clickStop must be set before backward() so
				// onBackward lets the fragment go.
				clickStop = true;
				mLocationClient.unRegisterLocationListener(locationListener);
				mLocationClient.stop();
				mContext.unregisterReceiver(recordLocationReceiver);
				backward();
			}
		});

		iv_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_yellow.setVisibility(View.GONE);
				ll_yellow.startAnimation(anim_up_out);
				title_dist.setVisibility(View.VISIBLE);
				title_type.setVisibility(View.GONE);
			}
		});

		title_dist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				title_dist.setVisibility(View.GONE);
				title_type.setVisibility(View.VISIBLE);
				ll_yellow.setVisibility(View.VISIBLE);
				ll_yellow.startAnimation(anim_down_in);
			}
		});

		iv_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/* ---------- 点位数量校验 ---------- */
				// 不足两个点,提示结束的太早啦!
				if (finalDrawPts.size() < 2) {
					Toast.makeText(mContext, "结束的太早啦!", Toast.LENGTH_LONG).show();
					return;
				}
				// 距离太短, 提示
				if (totalDist < 100) {
					// Under 100 m, confirming ("继续") does nothing and keeps recording. Cancelling
					// ("结束") exits without showing a result.
					CommonUtils
							.createTwoButtonDialog(
									mContext,
									"你的热身运动做的不错,是否继续",
									"继续",
									"结束",
									new CommonUtils.TwoButtonDialogListenner() {
										@Override
										public void onConfirm() {

										}

										@Override
										public void onCancel() {
											// Same teardown as iv_cancle: flag, listener, client
											// and receiver, then leave.
											clickStop = true;
											mLocationClient.unRegisterLocationListener(locationListener);
											mLocationClient.stop();
											mContext.unregisterReceiver(recordLocationReceiver);
											backward();
										}
									});
					return;

				}

				// 距离不短,不提示, 直接统计结果
				CommonUtils
						.createTwoButtonDialog(
								mContext,
								"是否结束运动",
								"结束",
								"继续",
								new CommonUtils.TwoButtonDialogListenner() {

									@Override
									public void onConfirm() {
										// Ends the run with a result. The flag and pause are set
										// first so the handler and listener stop adding time and
										// distance.
										clickStop = true;
										if (screenLockLocationStart) {
											screenLockLocationStart = false;
											screenLock.stop();
											screenLock.releaseWackLock();
										}
										isPause = true;
										// Collapses the yellow panel and shows the distance title
										// before leaving.
										iv_up.callOnClick();
										// 记录结束时间
										endTime = System.currentTimeMillis();
										// 滚动到记录结果界面
										backward();
										// backward() runs first, then the result fragment is
										// opened with the point lists, tick count, pace text,
										// start label, both times formatted from milliseconds, and
										// sportItem passed twice.
										jumpTo(new RecordResultFM(
												postID,
												userID,
												allPts,
												finalDrawPts,
												finalDrawPSpeed,
												sportItem,
												String.valueOf(countTime), tv_speed
														.getText().toString(),
												time_begin, totalDistString,
												CommonUtils.convertMilli(startTime),
												CommonUtils.convertMilli(endTime),
												sportItem, user));
										// 将地图移到屏幕外
										map_view.scrollBy(2000, 0);

										// GPS耗电, 所以停下来

										LocationClientOption option = mLocationClient
												.getLocOption();
										// Turns GPS off in the client's options before stopping,
										// so a later start would not reopen it.
										if (option.isOpenGps()) {
											option.setOpenGps(false);
											mLocationClient.setLocOption(option);
										}
										mLocationClient
												.unRegisterLocationListener(locationListener);
										mLocationClient.stop();
										mContext.unregisterReceiver(recordLocationReceiver);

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
		// get the beginning time record
		long millis = System.currentTimeMillis();
		// Produces a start label such as "03-15,07:05" for the result screen.
		SimpleDateFormat fm_dates = new SimpleDateFormat("MM-dd,HH:mm");
		Date date = new Date(millis);
		time_begin = fm_dates.format(date);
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
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		// Returned as true, so the base class handles at most one instance.
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	/**
	 * Called by LocationClient about every 3 s. It detects GPS failure, starts the countdown once,
	 * and turns fixes into distance, route segments and speed samples.
	 */
	public class MyRcordLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location == null) {
				return;
			}

			// Logs only while the screen-lock helper is running, marking fixes received in the
			// background.
			if (screenLockLocationStart) {
				Log.d("TimerReceiver", "onReceive--" + location.getLongitude());
			}

			// 防止用户自身原因导致的经纬度误报情况
			if (t == 1) {
				lastLon = location.getLongitude();
				t++;
			}

			// Ten consecutive near-zero longitudes, about 30 s at the 3 s interval, end recording
			// with a message.
			if (t > 1 && lastLon < 1 && location.getLongitude() < 1) {

				locationempty++;

				if (locationempty >= 10) {

					mLocationClient.unRegisterLocationListener(locationListener);
					mLocationClient.stop();

					Toast.makeText(mContext, "无法获取GPS信息,退出记录页面",
							Toast.LENGTH_LONG).show();

					clickStop = true;
					mContext.unregisterReceiver(recordLocationReceiver);
					backward();
				}

			} else {
				locationempty = 0;
			}

			// Stored before the validity check below, so the next failure test compares against
			// this fix even when it is discarded.
			lastLon = location.getLongitude();

			// Fixes with latitude or longitude at or below 1.0 count as no position. They are
			// ignored after the failure bookkeeping.
			if (location == null || map_view == null
					|| location.getLatitude() <= 1.0
					|| location.getLongitude() <= 1.0) {

				return;
			}

			// Marks that at least one usable fix exists; the map-loaded callback checks it.
			gpsInit = true;

			// Covers the case where the map loaded before any usable fix arrived.
			if (t == 2 && mapLoaded) {
				mapLoaded();
				t++;
			}

			// Pausing skips everything below, so movement during a pause adds no distance. The
			// first fix after resuming is measured from the last fix before the pause.
			if (isPause || mBaiduMap == null) {
				return;
			}

			LatLng baiduLL = new LatLng(location
					.getLatitude(), location.getLongitude());
			/* 移动地图中心 */
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(baiduLL));

			// 如果每次返回的点位不一样,则第一次lastBaiduLatLon为null,随便取一个值,防止异常
			double delt = 0;

			// 地图刷新频繁的话,尽量让两个点的坐标不一样,才算距离.
			if (lastBaiduLatLon == null) {
				Log.d("distance", "lastBaiduLatLon==null------>"
						+ location.getLatitude() + ","
						+ location.getLongitude());
				lastBaiduLatLon = baiduLL;
			} else {
				if (lastBaiduLatLon != null) {

					// Straight-line distance in metres between the previous and the current fix.
					delt = DistanceUtil.getDistance(lastBaiduLatLon,
							baiduLL);
					lastBaiduLatLon = baiduLL;

				}

				// Every fix after the first is kept for the final mileage, including those
				// rejected for drawing just below.
				allPts.add(baiduLL);

				// 防止每个人的点位反馈异常
				if (delt > 60 || delt <= 0) {
					return;
				}

				Log.d("distance",
						"LatLon--->" + location.getLatitude() + ","
								+ location.getLongitude());
				// Metres per 3 s interval, roughly metres per second. A 12 m delta gives 4.0,
				// which later sets the colour of that point.
				finalDrawPSpeed.add(delt / 3);
				finalDrawPts.add(baiduLL);

				// Keeps at most two points, so each overlay is a short new segment rather than a
				// redraw of the whole route.
				if (drawingPts.size() < 2) {
					Log.d("distance", "drawingPts.size()<2");
					drawingPts.add(baiduLL);
				}
				if (drawingPts.size() >= 2) {
					Log.d("distance", "drawing~~~~~~~~~~~~");
					drawingPts.remove(0);
					drawingPts.add(baiduLL);

					/* 画线 */
					OverlayOptions polylineOption = new PolylineOptions()
							.points(drawingPts).color(0xAA00FF00).zIndex(2);
					mBaiduMap.addOverlay(polylineOption);
				}

				// Only deltas above 0 and up to 60 m are added. Identical positions and jumps over
				// 60 m in one interval are dropped.
				totalDist += delt;
				Log.d("distance", "定位总距=" + totalDist);
				// 更新画面上的距离
				DecimalFormat df = new DecimalFormat("######0.00");
				// Converted to kilometres with two decimals: 1234.5 m becomes "1.23".
				totalDistString = df.format((totalDist / 1000));
				tv_dist.setText(String.valueOf(totalDistString));
				title_dist.setText(String.valueOf(totalDistString));

			}

		}
	}

	private String time_begin;

	/** 关掉非常耗电的GPS */
	@Override
	public boolean onBackward() {

		// While recording, back returns true and nothing is torn down. Only the exit paths that
		// set clickStop get here.
		if (clickStop) {

			Constants.RECORD_STATUS = 3;
			if (screenLockLocationStart) {
				screenLockLocationStart = false;
				screenLock.stop();
				screenLock.releaseWackLock();
			}
			// 停止定位
			mLocationClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
			// destory the map
			map_view.onDestroy();
			map_view = null;
			// destroy the notification
			NotificationManager mNotificationManager = (NotificationManager) AVOSCloud.applicationContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(2333);

			return super.onBackward();
		} else {
			// Reports the back press as handled, which keeps the user on the recording screen.
			return true;
		}
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onResume() {

		// After onBackward destroys the map, map_view is null, so resuming skips the map and
		// location restart.
		if (mLocationClient != null && map_view != null) {
			map_view.onResume();
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}
		// Status is 1 while visible, 2 while paused in the background, and 3 once finished.
		Constants.RECORD_STATUS = 1;

		if (screenLockLocationStart) {
			screenLockLocationStart = false;
			screenLock.stop();
			screenLock.releaseWackLock();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Both are null before initViews or after teardown, so background location only starts
		// during an active recording screen.
		if (map_view != null && screenLock != null) {
			map_view.onPause();
			Constants.RECORD_STATUS = 2;
			screenLock.start();
			screenLockLocationStart = true;
		}

		super.onPause();
	}

}
