/*
 * Shows the result of a recorded workout: a non-interactive map of the track colored by speed,
 * plus distance, pace, start time and duration. Once the map has loaded, the handler waits, draws
 * the overlays, waits again and then snapshots the map. The snapshot is combined with the yellow
 * stats panel, saved and uploaded. The uploaded image URL arrives in setUrl, which posts the
 * record to the server and unlocks the share buttons. The record data come in through the
 * constructor; the map fields are set in onCreateView and used by every later step.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.PostRecord;
import me.android.sportsland.bean.ScoreInfo;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.observer.PlanMemberStatusObserver;
import me.android.sportsland.request.PostRecordRequest;
import me.android.sportsland.request.PostShareRequest;
import me.android.sportsland.request.UploadTask;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordResultFM extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner,
        PlatformActionListener {

    /**
     * Every raw track point; only the first and last are used, as the start and end coordinates of
     * the posted record.
     */
    private List<LatLng> allPts;

    /**
     * Points drawn as the colored track and used to fit the map bounds; the drawing code needs at
     * least one.
     */
    private List<LatLng> finalDrawPts;

    /**
     * Speeds parallel to finalDrawPts: the speed at index i colors the segment that ends at point
     * i.
     */
    private List<Double> finalDrawPSpeed;

    private String sportItem;

    /**
     * Duration in seconds as text; it is parsed with Integer.parseInt both for display and for the
     * posted record.
     */
    private String time_dur;
    private String totalDistString;
    private String speed;
    private String time_begin;

    private String startTime;
    private String endTime;
    private String postID;
    private String userID;
    private String sportsType;

    /**
     * Set only from the record-post response; the share links are built from it.
     */
    private String recordID;


    /**
     * Composite image (map snapshot plus stats panel) built in the snapshot callback.
     */
    Bitmap bitmap3;

    @SView(id = R.id.tv_total_dist)
    TextView tv_total_dist;

    @SView(id = R.id.iv_sport)
    ImageView iv_sport;

    @SView(id = R.id.tv_speed)
    TextView tv_speed;

    @SView(id = R.id.tv_time)
    TextView tv_time_begin;

    @SView(id = R.id.tv_time_dur)
    TextView tv_time_dur;

    /**
     * Top of the window's visible frame; it offsets screen points when the on-screen map area is
     * converted to coordinates.
     */
    private int statusBarHeight;
    private int dp_500;
    private String imgPath;
    /**
     * Covers the map with a dimming rectangle that spans the whole view plus a 500dp margin on
     * each side. The margin keeps the edges off-screen however the snapshot is framed. The two
     * corner screen points are projected to lat/lng, and the other two corners are built by
     * swapping their latitudes and longitudes.
     */
    private void drawBG() {
        List<LatLng> bg4Points = new ArrayList<LatLng>();

        Point p1 = new Point(-dp_500, statusBarHeight - dp_500);
        Point p2 = new Point(map_width + dp_500, map_height + statusBarHeight + dp_500);
        LatLng loc1 = mBaiduMap.getProjection().fromScreenLocation(p1);
        LatLng loc2 = mBaiduMap.getProjection().fromScreenLocation(p2);

        bg4Points.add(loc1);
        bg4Points.add(new LatLng(loc1.latitude, loc2.longitude));
        bg4Points.add(loc2);
        bg4Points.add(new LatLng(loc2.latitude, loc1.longitude));

        // Integer.MIN_VALUE as an ARGB color is 0x80000000, a half-opaque black; zIndex -1 keeps
        // it under the track lines drawn at zIndex 1.
        OverlayOptions bg = new PolygonOptions().points(bg4Points).stroke(new Stroke(5, Color.TRANSPARENT))
                .fillColor(Integer.MIN_VALUE).zIndex(-1);

        mBaiduMap.addOverlay(bg);
    }
    /**
     * Draws the track as one two-point polyline per consecutive pair of points, each colored by
     * the speed at its end point. Low speeds run from red toward yellow, high speeds from yellow
     * toward green, and blue stays 0. Example: max 6, min 1 gives middle (int)(5*0.4+1)=3; speed 2
     * gives red 255, green 255*1/2=127; speed 5 gives green 255, red 255*1/3=85.
     */
    private void drawLINE() {
        double max_speed = Collections.max(finalDrawPSpeed);
        // The minimum is clamped to 0.5 to match the red-only threshold below.
        double min_speed = Math.max(Collections.min(finalDrawPSpeed), 0.5);

        // The cast truncates the middle speed to a whole number before it is stored as a double.
        double middleSpeed = (int) ((max_speed - min_speed) * 0.4 + min_speed);
        int red = 0;
        int green = 0;
        int blue = 0;

        // Sliding window of two points; the first point is added twice so the first loop pass
        // removes one copy and pairs point 0 with point 1.
        List<LatLng> curDraw = new ArrayList<>();
        curDraw.add(finalDrawPts.get(0));
        curDraw.add(finalDrawPts.get(0));
        for (int i = 1; i < finalDrawPts.size(); i++) {
            curDraw.remove(0);
            curDraw.add(finalDrawPts.get(i));
            double speed = finalDrawPSpeed.get(i);
            // Speeds at or below 0.5 are drawn pure red whatever the range.
            if (speed <= 0.5) {
                red = 255;
                green = 0;
            } else if (speed <= middleSpeed) {
                red = 255;
                green = (int) (255 * (speed - min_speed) / (middleSpeed - min_speed));
            } else {
                green = 255;
                red = (int) (255 * (max_speed - speed) / (max_speed - middleSpeed));
            }
            int color = Color.parseColor(CommonUtils.toHex(red, green, blue));
            OverlayOptions curLine = new PolylineOptions().points(curDraw).color(color).zIndex(1);
            mBaiduMap.addOverlay(curLine);
        }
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
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Fits the camera to the bounding box of all drawn points within the fixed map size, so the
     * whole track is in view before it is drawn and snapshotted.
     */
    protected void dealBOUNDS() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng item : finalDrawPts) {
            builder.include(item);
        }
        LatLngBounds bounds = builder.build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, map_width, map_height));
    }

    /**
     * Drives the timed sequence: 1 draws the overlays and schedules 3 after two seconds; 2
     * schedules 3 without drawing; 3 takes the snapshot.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                drawBG();
                drawLINE();
                handler.sendEmptyMessageDelayed(3, 2000);
            } else if (msg.what == 2) {
                handler.sendEmptyMessageDelayed(3, 2000);
            } else if (msg.what == 3) {
                shotBitmap();
            }
        }
    };

    /**
     * Asks the map for an asynchronous snapshot. The callback composes the final image, writes it
     * to storage and starts the upload, whose result reaches setUrl.
     */
    private Bitmap shotBitmap() {
        mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                // Drawing caches are turned on here and turned off again in the record-post
                // response.
                ll_yellow.setDrawingCacheEnabled(true);
                tv_total_dist.setDrawingCacheEnabled(true);
                Bitmap b1 = ll_yellow.getDrawingCache();
                Bitmap b2 = tv_total_dist.getDrawingCache();

                // the yellow panel goes below the map snapshot, the distance text on top of it
                bitmap3 = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight() + b1.getHeight(),
                        snapshot.getConfig());
                // Layout of the image: map at the top with the distance text over its top-left
                // corner, and the yellow panel directly beneath the map.
                Canvas canvas = new Canvas(bitmap3);
                canvas.drawBitmap(snapshot, 0, 0, null);
                canvas.drawBitmap(b2, 0, 0, null);
                canvas.drawBitmap(b1, 0, snapshot.getHeight(), null);

                imgPath = CommonUtils.saveBitmapToCard(bitmap3);

                UploadTask uTask = new UploadTask(imgPath);
                uTask.execute();
            }
        });

        return bitmap3;
    }

    private MapView map_view;
    @SView(id = R.id.ll_yellow)
    View ll_yellow;
    @SView(id = R.id.iv_friends)
    View iv_friends;
    @SView(id = R.id.iv_weixin)
    View iv_weixin;
    @SView(id = R.id.iv_qq)
    View iv_qq;
    @SView(id = R.id.iv_weibo)
    View iv_weibo;
    @SView(id = R.id.btn_confirm)
    View btn_confirm;

    @SView(id = R.id.cb_post_show)
    CheckBox cb_post_show;

    private BaiduMap mBaiduMap;
    private String myUserName;
    private String imgUpUrl;

    private int map_width;
    private int map_height;
    private UserInfo user;

    /**
     * Empty constructor for framework re-creation; it leaves every record field null.
     */
    public RecordResultFM() {
    }

    /**
     * Receives all record data; nothing is copied or validated here, and sportItem and time_dur
     * must be integer strings for the later parsing.
     */
    public RecordResultFM(String postID, String userID, List<LatLng> allPts, List<LatLng> finalDrawPts,
                          List<Double> finalDrawPSpeed, String sportItem, String time_dur, String speed, String time_begin,
                          String totalDistString, String startTime, String endTime, String sportsType, UserInfo user) {
        super();
        this.postID = postID;
        this.userID = userID;
        this.allPts = allPts;
        this.sportsType = sportsType;
        this.finalDrawPts = finalDrawPts;
        this.finalDrawPSpeed = finalDrawPSpeed;
        this.sportItem = sportItem;
        this.user = user;
        this.time_dur = time_dur;
        this.speed = speed;
        this.time_begin = time_begin;
        this.totalDistString = totalDistString;

        this.startTime = startTime;
        this.endTime = endTime;

    }

    @Override
    public void exec() {
    }

    @Override
    public Action[] getActions() {
        return null;
    }

    /**
     * Sets up the map before the views are bound and made non-interactive. The map is full screen
     * width and 60dp shorter than that; for example, a 1080px width at density 3 gives a height of
     * 1080-180=900px. It also registers for upload results, which are removed in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_record_result);
        PhotoUploadedObserver.addListener(this);
        dp_500 = DisplayUtils.dip2px(mContext, 500);
        Rect rect = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 得到手机的状态栏高度
        statusBarHeight = rect.top;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        map_width = wm.getDefaultDisplay().getWidth();
        map_height = map_width - DisplayUtils.dip2px(mContext, 60);

        // 对map_view赋值（以便后面onResume）
        map_view = (MapView) findViewById(R.id.map_view);
        map_view.setLayoutParams(new LinearLayout.LayoutParams(map_width, map_height));
        mBaiduMap = map_view.getMap();
        // 底图标注
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);


        // All gestures are disabled so the framing set by dealBOUNDS stays fixed until the
        // snapshot.
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        // The MapView child that is a ZoomControls is found and hidden so the buttons stay out of
        // the view and the snapshot.
        int childCount = map_view.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = map_view.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);

        return getContentView();
    }

    /**
     * Fills the stats panel and opens the loading dialog, which stays up until an upload failure
     * or the record post finishes.
     */
    @Override
    void initViews() {

        // sportItem is used as an index into the icon array.
        iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[Integer.parseInt(sportItem)]);

        tv_speed.setText(speed);
        tv_time_begin.setText(time_begin);
        tv_time_dur.setText(String.valueOf(CommonUtils.convertSecondToMinute(Integer.parseInt(time_dur))));

        MyLoading.getLoadingDialog(mContext).show();
        // Only the number is enlarged, to 50dip; for example, "3.25" enlarges characters 0 to 4
        // and leaves the unit suffix at normal size.
        SpannableString totalDist_ss = new SpannableString(totalDistString + "公里");
        totalDist_ss.setSpan(new AbsoluteSizeSpan(50, true), 0, totalDistString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total_dist.setText(totalDist_ss);
    }

    /**
     * Starts the draw-and-snapshot sequence once the map has loaded, and wires the four share
     * buttons and the confirm button.
     */
    @Override
    void initEvents() {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                dealBOUNDS();
                // The two-second delay gives the bounds update time to apply before the overlays
                // are projected from screen points.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });
        iv_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // imgUpUrl is set only after a successful upload, so sharing is blocked until then
                // and a retry toast is shown instead.
                if(!TextUtils.isEmpty(imgUpUrl)) {
                    Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
                    plat.setPlatformActionListener(RecordResultFM.this);
                    Wechat.ShareParams pram = new Wechat.ShareParams();
                    pram.setShareType(4);
                    pram.text = "看我的运动记录！你都多久没运动了，快来动力场和我一起。";
                    pram.title = "和你分享我的运动记录";
                    pram.imageUrl = "http://assets.example/img/web/logo_200.png";
                    // The link points at this user's record, so it depends on recordID from the
                    // post response.
                    pram.url = Constants.SHAREURL + "/record?userID=" + userID+"&recordID="+recordID;
                    plat.share(pram);
                }else{
                    Toast.makeText(mContext, "稍等一下再试一次", Toast.LENGTH_LONG).show();
                }
            }

        });
        // Same share as the Wechat button above, sent through WechatMoments.
        iv_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(imgUpUrl)){
                    Platform plat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
                    plat.setPlatformActionListener(RecordResultFM.this);
                    WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
                    pram.setShareType(4);
                    pram.text = "看我的运动记录！你都多久没运动了，快来动力场和我一起。";
                    pram.title = "和你分享我的运动记录";
                    pram.imageUrl = "http://assets.example/img/web/logo_200.png";
                    pram.url = Constants.SHAREURL + "/record?userID=" + userID+"&recordID="+recordID;
                    plat.share(pram);
                }else{
                    Toast.makeText(mContext, "稍等一下再试一次", Toast.LENGTH_LONG).show();
                }
            }

        });
        // The QQ share sets the record link as titleUrl and uses the fixed logo image.
        iv_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(imgUpUrl)){
                    Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
                    plat.setPlatformActionListener(RecordResultFM.this);
                    QQ.ShareParams pram = new QQ.ShareParams();
                    pram.titleUrl=Constants.SHAREURL + "/record?userID=" + userID+"&recordID="+recordID;
                    pram.title="和你分享我的运动记录";
                    pram.text="看我的运动记录！你都多久没运动了，快来动力场和我一起。";
                    pram.imageUrl="http://assets.example/img/web/logo_200.png";
                    plat.share(pram);
                }else{
                    Toast.makeText(mContext, "稍等一下再试一次", Toast.LENGTH_LONG).show();
                }
            }

        });
        // The SinaWeibo share is the only one that sends the uploaded snapshot URL; its text names
        // the sport through sportItem.
        iv_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(imgUpUrl)){
                    Platform plat = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
                    plat.setPlatformActionListener(RecordResultFM.this);
                    SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
                    pram.text = "我在动力场的" + Constants.SPORTS_TITLES[Integer.parseInt(sportItem)] + "记录";
                    pram.imageUrl=imgUpUrl;
                    plat.share(pram);
                }else{
                    Toast.makeText(mContext, "稍等一下再试一次", Toast.LENGTH_LONG).show();
                }
            }

        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backward();
            }
        });
    }

    @Override
    public void onFragmentResume() {

    }

    /**
     * map_view is null until onCreateView has run, so the forward to the MapView is guarded.
     */
    @Override
    public void onResume() {
        if (map_view != null) {
            map_view.onResume();
        }
        super.onResume();

    }

    /**
     * The MapView lifecycle calls are forwarded so the map releases its resources together with
     * the fragment view.
     */
    @Override
    public void onDestroyView() {
        map_view.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        map_view.onPause();
        super.onPause();
    }

    /**
     * Unregisters from the observer that onCreateView registered with.
     */
    @Override
    public void onDestroy() {
        PhotoUploadedObserver.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void setBitmap(Bitmap b) {
    }

    /**
     * Upload result callback. Failures are reported as strings, checked in order for "timeout",
     * "error" and "UnknownHostException"; the first match dismisses the dialog and shows a
     * message. Any other value, null included, is stored as the image URL and the record is
     * posted.
     */
    @Override
    public void setUrl(String url) {
        if(url!= null && url.contains("timeout")) {
            MyLoading.getLoadingDialog(mContext).dismiss();
            Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_LONG).show();
        }else if(url!= null && url.contains("error")){
            MyLoading.getLoadingDialog(mContext).dismiss();
            Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_LONG).show();
        }else if(url!= null && url.contains("UnknownHostException")){
            MyLoading.getLoadingDialog(mContext).dismiss();
            Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_LONG).show();
        }else {
            imgUpUrl = url;
            postTiming();
        }
    }

    /**
     * Builds the record from the constructor data and the uploaded image URL, serializes it with
     * fastjson and re-parses it into an org.json object for the Volley request. allPts must be
     * non-empty, and time_dur and totalDistString must parse as numbers.
     */
    private void postTiming(){
        PostRecord postRecord=new PostRecord();
        postRecord.setSportsType(sportsType);

        postRecord.setBytime(Integer.parseInt(time_dur));
        postRecord.setDistance(Double.parseDouble(totalDistString));
        postRecord.setEndTime(endTime);
        postRecord.setPostID(postID);
        postRecord.setStartTime(startTime);
        postRecord.setUserID(userID);
        postRecord.setTimingImg(imgUpUrl);

        // Start and end are the first and last raw points, converted by convertBaidu2GC before
        // they are posted.
        LatLng start = CommonUtils.convertBaidu2GC(allPts.get(0));
        postRecord.setStartLatitude(start.latitude);
        postRecord.setStartLongitude(start.longitude);

        LatLng end = CommonUtils.convertBaidu2GC(allPts.get(allPts.size()-1));
        postRecord.setEndLatitude(end.latitude);
        postRecord.setEndLongitude(end.longitude);

        String jsonString=JSON.toJSONString(postRecord);
        try {
            JSONObject jsonRequest = new JSONObject(jsonString);
            PostRecordRequest post = new PostRecordRequest(jsonRequest, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("response", response.toString());

                    // The drawing caches enabled for the snapshot are released once the post has
                    // answered.
                    ll_yellow.setDrawingCacheEnabled(false);
                    tv_total_dist.setDrawingCacheEnabled(false);

                    MyLoading.getLoadingDialog(mContext).dismiss();
                    try {
                        int code = response.getInt("code");

                        recordID=response.getJSONObject("data").getString("recordID");

                        // Code 200 marks the user as having a record and saves its ID and
                        // plan-close flag; score info is created only when the user has none, so
                        // an existing one is left as it is.
                        if (code == 200) {
                            Toast.makeText(mContext, "发布记录成功", Toast.LENGTH_LONG).show();
                            user.setIsRecord(true);
                            user.setRecordID(recordID);
                            ScoreInfo thisScoreInfo = user.getThisScoreInfo();
                            if(thisScoreInfo==null){
                                ScoreInfo thisScoreInfo1 = new ScoreInfo();
                                thisScoreInfo1.setBytime(Integer.parseInt(time_dur));
                                thisScoreInfo1.setDistance(Double.parseDouble(totalDistString));
                                thisScoreInfo1.setTimingImg(imgUpUrl);
                                user.setThisScoreInfo(thisScoreInfo1);
                            }
                            user.setPlanClose(response.getJSONObject("data").getBoolean("planClose"));
                        }
                        if (code == 402) {
                            Toast.makeText(mContext, "记录已经发布过了", Toast.LENGTH_LONG).show();
                        }

                        // Observers are notified for any response code, as long as the JSON fields
                        // above parsed.
                        PlanMemberStatusObserver.notifyStatus();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    MyLoading.getLoadingDialog(mContext).dismiss();
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
                }
            });
            mContext.mQueue.add(post);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Shows a short toast through the activity's UI thread, so the share callbacks can call it
     * whatever thread they run on.
     */
    private void runOnUiThread(final String string){
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread("分享取消");
    }

    /**
     * After a share completes, the share is reported to the server for this user and post; the
     * response is ignored and no error listener is passed.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
        runOnUiThread("分享成功");

        PostShareRequest p = new PostShareRequest(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }

        }, null, userID,postID);
        mContext.mQueue.add(p);
    }

    /**
     * A missing Wechat client gets its own message; every other share error shows a generic
     * failure.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (t instanceof WechatClientNotExistException) {
            runOnUiThread("您的手机没有安装微信");
        } else
            runOnUiThread("分享失败");
    }

}
