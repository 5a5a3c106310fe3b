/*
 * Lets a user pick a club's location on a Baidu map and then submits the new club. The chosen
 * point lives in currentBDPt, which starts from the device position or a fixed fallback point. Map
 * taps, marker taps, result taps and keyword searches all replace that point, and each triggers a
 * reverse geocode or POI result that refreshes clubCity. Typed text feeds a suggestion list, and
 * picking a suggestion runs the same POI search as the search button. The finish action converts
 * the point to GC coordinates and sends CreateClubRequestv6 with the constructor's details; on
 * success it registers the club as a Rong group and steps back two screens.
 */
package me.android.sportsland.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.ClubListObserver;
import me.android.sportsland.request.CreateClubRequestv6;
import me.android.sportsland.rong.RCContext;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

/**
 * Handles POI search and geocoder callbacks itself, because onCreateView registers this fragment
 * as the listener for both mPoiSearch and mGeoCoder.
 */
public class MapToCreateClubFM extends BaseFragment implements
        OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
    @SView(id = R.id.tv_btn)
    View tv_btn;
    @SView(id = R.id.tv_toast)
    TextView tv_toast;
    @SView(id = R.id.et)
    EditText et;
    @SView(id = R.id.lv_suggest)
    ListView lv_suggest;
    /**
     * City sent with the request. It starts as Constants.CITY in initViews and is replaced by the
     * city from the latest successful reverse geocode or the first POI of a search. The finish
     * action refuses to submit while it is empty.
     */
    private String clubCity;
    /**
     * Chosen point in GC coordinates. initViews derives it from currentBDPt, and the finish action
     * recomputes it from currentBDPt just before sending, so currentBDPt decides the submitted
     * coordinates.
     */
    private LatLng GCPt;
    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch;
    private CreateClubRequestv6 request;

    protected String chooseLoc = "";
    /**
     * Chosen point in Baidu map coordinates; every map tap, marker tap, overlay tap and successful
     * search writes it.
     */
    protected LatLng currentBDPt;

    GeoCoder mGeoCoder = null;
    private Marker mMarkerA;
    private SuggestionSearch mSuggestionSearch;
    // 初始化全局 bitmap 信息，不用时及时 recycle
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_mark);

    private String userID;
    private int sportType;
    private String clubName;
    private String des;
    /**
     * Kept as "" when the constructor receives null, so the request and the later Uri.parse call
     * get a non-null string.
     */
    private String imgUrl = "";
    /**
     * Empty until a search runs or the finish action copies the edit text. A search overwrites it
     * with the keyword, and a later map tap moves the point without changing it.
     */
    private String clubAddress = "";
    protected InfoWindow mInfoWindow;


    public MapToCreateClubFM() {
    }

    /**
     * The values passed here are held until the finish action builds the create request; only
     * imgUrl gets a null check.
     */
    public MapToCreateClubFM(String userID, int sportType, String clubName, String imgUrl,
                             String des) {
        this.userID = userID;
        this.sportType = sportType;
        this.clubName = clubName;
        if (imgUrl != null) {
            this.imgUrl = imgUrl;
        }
        this.des = des;
    }

    @Override
    public void exec() {
    }

    @Override
    public String getTitle() {
        return "设置俱乐部地点";
    }

    @Override
    public Action[] getActions() {
        // The title bar holds a back action, a title with weight 1 that fills the space between,
        // and a finish action.
        ActionTitle title = new ActionTitle();
        // 设置弹性
        title.setWeight(1);
        ActionText last = new ActionText("上一步");
        last.setActionListenner(new BaseAction.OnActionListenner() {

            @Override
            public void onAction() {
                backward();
            }
        });
        ActionText complete = new ActionText("完成");
        complete.setActionListenner(new BaseAction.OnActionListenner() {

            @Override
            public void onAction() {
                // 未搜索地址时直接点完成，取输入框内容作为地址
                if (TextUtils.isEmpty(clubAddress)) {
                    String string = et.getText().toString();
                    if (TextUtils.isEmpty(string)){
                        Toast.makeText(mContext, "请输入俱乐部地点", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    clubAddress = string;
                }
                // Only the null check reads GCPt here; the coordinates actually sent are
                // recomputed from currentBDPt on the next line.
                if (GCPt == null) {
                    Toast.makeText(mContext, "请点击地图任何位置指定为俱乐部地点", Toast.LENGTH_SHORT).show();
                } else {
                    //百度api转国测局api
                    GCPt = CommonUtils.convertBaidu2GC(currentBDPt);
                    //地址城市检验
                    if (TextUtils.isEmpty(clubCity)) {
                        Toast.makeText(mContext, "没有解析到所在城市,请重新搜索地址", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else {
                        // The loading dialog is shown before the request is queued, and both the
                        // success and the error listener dismiss it.
                        MyLoading.getLoadingDialog(mContext).show();
                        request = new CreateClubRequestv6(
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        MyLoading.getLoadingDialog(mContext).dismiss();
                                        // The parsed code picks the outcome: 200 means created,
                                        // 508 means the club name is taken, and every other code
                                        // is shown as a network error.
                                        int code = CreateClubRequestv6.parse(response);
                                        if (code == 200) {
                                            Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
                                            // 创建或加入俱乐部的时候更新Group ,往groupMap添加数据
                                            String clubID = JSON.parseObject(response).getJSONObject("data")
                                                    .getString("clubID");
                                            Group group = new Group(clubID, clubName, Uri.parse(imgUrl));
                                            // The shared group map is read, gets the new club
                                            // added, and is written back through setGroupMap so
                                            // that RCContext holds the new entry.
                                            HashMap<String, Group> groupMap = RCContext.getInstance().getGroupMap();
                                            groupMap.put(clubID, group);
                                            RCContext.getInstance().setGroupMap(groupMap);
                                            // 加入融云俱乐部群组
                                            RongIM.getInstance().getRongIMClient()
                                                    .joinGroup(clubID, clubName, new RongIMClient.OperationCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                            // 加入失败时再尝试一次
                                                            RongIM.getInstance().getRongIMClient().joinGroup(clubID, clubName, null);
                                                        }
                                                    });
                                            // Two backward calls close this screen and the step
                                            // before it; the club list observer is notified
                                            // afterwards.
                                            backward();
                                            backward();
                                            ClubListObserver.notifyMyClubNumChanged();
                                        } else if (code == 508) {
                                            Toast.makeText(mContext, "俱乐部名称已存在", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                MyLoading.getLoadingDialog(mContext).dismiss();
                                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        },
                                userID, imgUrl, clubName, sportType + "", des, GCPt.latitude + "", GCPt.longitude + "", clubAddress,
                                clubCity);
                        // The request runs on the activity's Volley queue, and its result arrives
                        // in the listeners above.
                        mContext.mQueue.add(request);
                    }
                }
            }
        });
        return new Action[]{last, title, complete};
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

    MapView map_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fm_map_choose_position);
        map_view = (MapView) findViewById(R.id.map_view);
        mBaiduMap = map_view.getMap();
        // Zoom 18 is set once here; later moves only recenter the map and keep this zoom, except
        // zoomToSpan after a search.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // The geocoder and the POI search report to this fragment. The suggestion search gets its
        // listener in initEvents, which is where the only caller of requestSuggestion is
        // installed.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //实例化 搜索建议
        mSuggestionSearch = SuggestionSearch.newInstance();


        return getContentView();


    }

    @Override
    void initViews() {
        // Without a stored position, a dialog explains how to grant the location permission, and
        // the map falls back to a fixed point.
        if (Constants.POSITION == null) {
            CommonUtils.createOneButtonDialog(mContext, "无法获取您的地理位置",
                    "打开地理位置授权方法:\n" +
                            "系统设置-应用(程序)管理-动力场-权限设置-定位-设置为允许"
                    , null);
            //北京定位
            currentBDPt = new LatLng(39.913385, 116.403694);
        } else {
            // Constants.POSITION is treated as GC coordinates and converted to Baidu coordinates
            // for the map.
            currentBDPt = CommonUtils.convertGC2Baidu(new LatLng(Constants.POSITION.getLatitude(), Constants.POSITION.getLongitude()));
        }
        // GCPt is derived from the Baidu point and converted back for the marker, so the marker
        // sits on the round-tripped point.
        GCPt = CommonUtils.convertBaidu2GC(currentBDPt);
        moveMapToLocation(CommonUtils.convertGC2Baidu(GCPt));
        // Starting from Constants.CITY lets the finish action succeed even if the reverse geocode
        // below fails; a successful result replaces this value.
        clubCity = Constants.CITY;
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(CommonUtils.convertGC2Baidu(GCPt)));
        tv_toast.setVisibility(View.GONE);
    }

    @Override
    void initEvents() {
        // 地点搜索按钮
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty box only shows a toast; otherwise the keyword becomes clubAddress and a
                // city POI search starts.
                String keyword = et.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    clubAddress = keyword;
                    mContext.hideKeyboard();
                    lv_suggest.setVisibility(View.GONE);
                    // Asks for the first page of up to five POIs in Constants.CITY; the answer
                    // arrives in onGetPoiResult.
                    mPoiSearch
                            .searchInCity((new PoiCitySearchOption())
                                    .city(Constants.CITY)
                                    .keyword(et.getText().toString())
                                    .pageCapacity(5)
                                    .pageNum(0));
                }

            }
        });
        // 地图标记点击监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // This handler is active only until the first successful POI search; onGetPoiResult
            // then makes MyPoiOverlay the marker click listener.
            @Override
            public boolean onMarkerClick(Marker marker) {
                currentBDPt = marker.getPosition();
                Toast.makeText(mContext, "已选位置",
                        Toast.LENGTH_SHORT).show();
                moveMapToLocation(currentBDPt);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(currentBDPt));
                // Returning true marks the marker click as handled.
                return true;
            }
        });
        // 地图点击监听,点击空地
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                // 点击已存在的poi
                return false;
            }

            @Override
            public void onMapClick(LatLng point) {
                // A tap on empty map repeats the marker steps: set the point, move the single
                // marker there, and reverse geocode it to update clubCity.
                currentBDPt = point;
                Toast.makeText(mContext, "已选位置",
                        Toast.LENGTH_SHORT).show();
                moveMapToLocation(currentBDPt);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(currentBDPt));

            }
        });
        //建议搜索监听
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // A null result or a null suggestion list is ignored and leaves the list as it
                // was; an empty list hides it.
                if (res != null && res.getAllSuggestions() != null) {
                    List<SuggestionResult.SuggestionInfo> suggestions = res.getAllSuggestions();
                    if (suggestions.size() > 0) {
                        lv_suggest.setVisibility(View.VISIBLE);
                        lv_suggest.setAdapter(new Suggestadapter(suggestions));
                    } else {
                        lv_suggest.setVisibility(View.GONE);
                    }
                }
            }
        });
        //输入监听
        et.addTextChangedListener(new TextWatcher() {
            // Holds the latest text; onTextChanged runs before afterTextChanged, so temp is set by
            // the time it is read.
            private String temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //输入少于两个字符不搜索
                if (!isSuggested) {
                    // Skipped while isSuggested is true, so the setText from a picked suggestion
                    // does not start a new lookup. Otherwise, typing "ab" (length 2) requests
                    // suggestions, and trimming it to "a" hides the list.
                    if (temp.length() >= 2) {
                        requestSuggestion(temp);
                    } else {
                        lv_suggest.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Set true when a suggestion is picked and set back to false by any POI result other than null
     * or RESULT_NOT_FOUND.
     */
    private boolean isSuggested;

    private void requestSuggestion(String key) {
        // Suggestions are limited to Constants.CITY, the same city the POI search uses.
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(key).city(Constants.CITY));
    }

    /**
     * Shows one row per suggestion with its key and its city plus district; tapping a row searches
     * for that key.
     */
    public class Suggestadapter extends BaseAdapter {
        private List<SuggestionResult.SuggestionInfo> list;

        public Suggestadapter(List<SuggestionResult.SuggestionInfo> suggestions) {
            this.list = suggestions;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.lv_map_suggest_key, null);
            }
            // The two text views are looked up through ViewHolder.get on the row, which may be a
            // reused view.
            TextView tv_key = ViewHolder.get(convertView, R.id.tv_key);
            TextView tv_district = ViewHolder.get(convertView, R.id.tv_district);
            SuggestionResult.SuggestionInfo info = list.get(position);
            tv_key.setText(info.key);
            tv_district.setText(info.city + info.district);
            // The click listener is set again on every getView because rows are reused; this way a
            // click always uses the info for the current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.hideKeyboard();
                    // isSuggested must be set before setText, because setText fires the text
                    // watcher; callOnClick then runs the search button's handler with the new
                    // text.
                    isSuggested = true;
                    lv_suggest.setVisibility(View.GONE);
                    et.setText(info.key);
                    tv_btn.callOnClick();
                }
            });
            return convertView;
        }

    }

    @Override
    public void onFragmentResume() {
    }


    @Override
    public void onResume() {
        // 在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        if (map_view != null) {
            map_view.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Releases the map, the suggestion search and the shared marker icon; moveMapToLocation
        // cannot add a marker after this.
        map_view.onDestroy();
        mSuggestionSearch.destroy();
        bdA.recycle();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Forwards the pause to the map view, as onResume does for resume.
        map_view.onPause();
        super.onPause();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed reverse geocode leaves clubCity unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }

        ReverseGeoCodeResult.AddressComponent detail = result
                .getAddressDetail();
        Log.d("detail", detail.city + detail.district + detail.province + detail.street + detail.streetNumber);
        // A missing city in the address falls back to Constants.CITY, so clubCity stays non-empty
        // after any successful reverse geocode.
        if (detail.city != null) {
            clubCity = detail.city;
        } else {
            clubCity = Constants.CITY;
        }
    }

    /**
     * 查看Poi详情
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }


    /**
     * @param myLoc 屏幕移动到myLoc ,并在该处放置标记
     */
    public void moveMapToLocation(LatLng myLoc) {
        // Removing the previous marker keeps exactly one own marker on the map; the new one is
        // placed at zIndex 9 and cannot be dragged.
        if (mMarkerA != null) {
            mMarkerA.remove();
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(myLoc));
        OverlayOptions ooA = new MarkerOptions().position(myLoc).icon(bdA)
                .zIndex(9).draggable(false);
        mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // For a null result or RESULT_NOT_FOUND nothing changes, including isSuggested.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {

        } else {
            isSuggested = false;
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // The first of up to five results becomes the chosen point.
                currentBDPt = result.getAllPoi().get(0).location;
                // clear drops earlier overlays, and the overlay then becomes the marker click
                // listener, so taps on result markers go to MyPoiOverlay.onPoiClick.
                mBaiduMap.clear();
                PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result);
                overlay.addToMap();
                // zoomToSpan fits all results on screen, and moveMapToLocation below then
                // recenters on the first one and places the marker there.
                overlay.zoomToSpan();
                mMarkerA.remove();
                PoiInfo detail = result.getAllPoi().get(0);
                Log.d("detail", detail.city);
                // The city comes from the first POI; an empty value falls back to Constants.CITY.
                if (!TextUtils.isEmpty(detail.city)) {
                    clubCity = detail.city;
                } else {
                    clubCity = Constants.CITY;
                }
                Toast.makeText(mContext, "已选位置", Toast.LENGTH_SHORT).show();
                moveMapToLocation(currentBDPt);
                return;
            }
            // Builds a toast listing the cities where the keyword was found; for suggested cities
            // A and B it reads "在A,B,找到结果".
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

                // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                String strInfo = "在";
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Tapping a search result makes that POI the chosen point and reverse geocodes it to update
     * clubCity; the own marker is not moved.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            // The base handling runs first, then the tapped POI is looked up by index in the
            // stored result.
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            currentBDPt = poi.location;
            mGeoCoder
                    .reverseGeoCode(new ReverseGeoCodeOption()
                            .location(currentBDPt));
            return true;
        }
    }

}
