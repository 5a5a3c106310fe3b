/*
 * onCreateView builds the map and the three search clients, and initViews and initEvents then use
 * them, so they must run after it. A place is chosen by a tap, a searched place or a suggestion,
 * and each of these goes through choose. A reverse lookup then fills in the address and city.
 * currentBDPt, chooseLoc and chooseCity together hold the current choice. The done action converts
 * it to GC coordinates and passes it to goBack.
 */
package me.android.sportsland.fragment;

import android.graphics.Bitmap;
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

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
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

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.UploadImagTask;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

/**
 * Picks a place on the map (a tap, a searched place, or the current fix to start with) and hands
 * it back to the screen that opened it through setCourseLocation, in GC coordinates, with its
 * address and city. A club plan (CreatePlanFMv4) also gets a picture of the map there, uploaded
 * first, through setPlanLocImg.
 */
public class MapChooseLocGoBackFM extends BaseFragment implements
		OnGetPoiSearchResultListener, OnGetGeoCoderResultListener,
		PhotoUploadedObserver.PhotoPickedListner {
	// Looked up in onCreateView rather than through @SView, which binds only the concrete
	// class's own fields and so would miss them in CreateClubFM_3.
	View tv_btn;
	TextView tv_toast;
	EditText et;
	ListView lv_suggest;

	/** The upload target of the map picture. */
	private static final String TARGET_PLAN_LOC_IMG = "planLocImg";

	/**
	 * Receives the place in goBack. Only the one-argument constructor sets it.
	 */
	BaseFragment fragment;
	MapView map_view;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch;
	private GeoCoder mGeoCoder;
	private SuggestionSearch mSuggestionSearch;
	private Marker mMarkerA;
	/**
	 * The marker icon is loaded once when the instance is constructed and is reused by every
	 * moveMapToLocation.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);

	/** The chosen place in Baidu coordinates, with its address and city. */
	protected LatLng currentBDPt;
	/**
	 * While this is empty, tv_toast is hidden and the done action falls back to the typed text.
	 */
	protected String chooseLoc = "";
	protected String chooseCity = "";

	/**
	 * Set before et.setText in the suggestion click, so the TextWatcher call caused by that
	 * setText does not open the list again.
	 */
	private boolean isSuggested;

	public MapChooseLocGoBackFM() {
	}

	public MapChooseLocGoBackFM(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_map_choose_position);
		tv_btn = findViewById(R.id.tv_btn);
		tv_toast = (TextView) findViewById(R.id.tv_toast);
		et = (EditText) findViewById(R.id.et);
		lv_suggest = (ListView) findViewById(R.id.lv_suggest);
		map_view = (MapView) findViewById(R.id.map_view);
		mBaiduMap = map_view.getMap();
		// The zoom is set here before any position exists, and later moves only recentre the map.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// The geocoder and the place search report to this fragment. The suggestion search gets
		// its listener in initEvents.
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		return getContentView();
	}

	@Override
	void initViews() {
		// The city starts as the app's city even without a fix, while the address then stays
		// empty.
		chooseCity = Constants.CITY;
		if (Constants.POSITION == null) {
			Toast.makeText(mContext, "无法获取您的地理位置", Toast.LENGTH_SHORT).show();
			// 北京
			currentBDPt = new LatLng(39.913385, 116.403694);
		} else {
			// Constants.POSITION is in GC coordinates; the map and the searches work in Baidu
			// coordinates.
			currentBDPt = CommonUtils.convertGC2Baidu(new LatLng(Constants.POSITION.getLatitude(),
					Constants.POSITION.getLongitude()));
			chooseLoc = Constants.ADDRESS;
		}
		// The starting point is marked and shown at once with the stored address. The reverse
		// lookup then replaces the address and city if it succeeds.
		moveMapToLocation(currentBDPt);
		showChosen();
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentBDPt));
	}

	@Override
	void initEvents() {
		// 地点搜索按钮
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = et.getText().toString();
				if (TextUtils.isEmpty(keyword)) {
					Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				} else {
					mContext.hideKeyboard();
					lv_suggest.setVisibility(View.GONE);
					// The search runs in the app's city, not chooseCity, and asks for one page of
					// at most five results. onGetPoiResult uses only the first of them.
					mPoiSearch.searchInCity(new PoiCitySearchOption().city(Constants.CITY)
							.keyword(keyword).pageCapacity(5).pageNum(0));
				}
			}
		});
		// 地图点击, 点中的位置即所选地点
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// The address is cleared at once so that the previous one is never shown or
				// returned for the new point. The city is kept until the lookup answers.
				choose(point, "", chooseCity);
				// The geocoder is renewed before the new lookup, so only this point's answer
				// arrives.
				renewGeoCoder();
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
			}
		});
		// 搜索建议
		mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult res) {
				// A null result, a null list and an empty list all hide the list.
				if (res != null && res.getAllSuggestions() != null && res.getAllSuggestions().size() > 0) {
					lv_suggest.setVisibility(View.VISIBLE);
					lv_suggest.setAdapter(new Suggestadapter(res.getAllSuggestions()));
				} else {
					lv_suggest.setVisibility(View.GONE);
				}
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The flag is consumed by the first change after a suggestion click, so that one
				// setText sends no new request.
				if (isSuggested) {
					isSuggested = false;
					return;
				}
				// 输入少于两个字符不搜索
				if (s.length() >= 2) {
					mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
							.keyword(s.toString()).city(Constants.CITY));
				} else {
					lv_suggest.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void exec() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText complete = new ActionText("完成");
		complete.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				// 没有解析到地址时取输入框内容作为地址
				String address = chooseLoc;
				// The fallback order is the looked-up or searched name first, then the typed text.
				// When both are empty, nothing is handed back and the screen stays open.
				if (TextUtils.isEmpty(address)) {
					address = et.getText().toString();
				}
				if (TextUtils.isEmpty(address)) {
					Toast.makeText(mContext, "请输入地点", Toast.LENGTH_SHORT).show();
					return;
				}
				// currentBDPt is in Baidu coordinates, so it is converted back to GC before the
				// caller sees it.
				goBack(CommonUtils.convertBaidu2GC(currentBDPt), address, chooseCity);
			}
		});
		return new Action[] { new ActionLeftArrow(), title, complete };
	}

	/**
	 * Hands the place to the caller and closes. A club plan waits for the map picture's upload
	 * first.
	 */
	void goBack(LatLng gcPt, String address, String city) {
		// The caller gets the place before the picture exists, so the place stands even if the
		// upload later fails.
		fragment.setCourseLocation(gcPt, address, city);
		if (fragment instanceof CreatePlanFMv4) {
			MyLoading.getLoadingDialog(mContext).show();
			// The snapshot is the map as currently shown, which moveMapToLocation centred on the
			// chosen marker.
			mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
				@Override
				public void onSnapshotReady(Bitmap snapshot) {
					String path = CommonUtils.saveBitmapToCard(snapshot);
					// The listener is registered before the upload starts so its result cannot be
					// missed, and setUrl removes it again.
					PhotoUploadedObserver.addListener(MapChooseLocGoBackFM.this);
					new UploadImagTask(path, TARGET_PLAN_LOC_IMG, mContext).execute();
				}
			});
		} else {
			backward();
		}
	}

	@Override
	public void setBitmap(Bitmap b) {
	}

	@Override
	public void setUrl(String from, String url, String path) {
		// Uploads for other targets also reach this observer. They are ignored here and do not
		// close the screen.
		if (!TARGET_PLAN_LOC_IMG.equals(from)) {
			return;
		}
		PhotoUploadedObserver.removeListener(this);
		MyLoading.getLoadingDialog(mContext).dismiss();
		// A failed upload leaves the plan without a map picture; the place itself is already set.
		if (url != null && url.contains("timeout")) {
			Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_SHORT).show();
		} else if (url != null && url.contains("error")) {
			Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_SHORT).show();
		} else {
			((CreatePlanFMv4) fragment).setPlanLocImg(url);
		}
		backward();
	}

	/** Makes point the chosen place and marks it. */
	private void choose(LatLng point, String address, String city) {
		// The choice is stored before the map moves, so the label and the marker always match the
		// current state.
		currentBDPt = point;
		chooseLoc = address;
		chooseCity = city;
		moveMapToLocation(point);
		showChosen();
	}

	/** Replaces the geocoder, so a reply still pending on the old one is not delivered. */
	private void renewGeoCoder() {
		// The old instance is destroyed before the new one replaces it in mGeoCoder, which
		// onDestroyView later destroys in turn.
		mGeoCoder.destroy();
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	private void showChosen() {
		// An empty address hides the label rather than showing a blank one.
		tv_toast.setVisibility(TextUtils.isEmpty(chooseLoc) ? View.GONE : View.VISIBLE);
		tv_toast.setText(chooseLoc);
	}

	/**
	 * @param myLoc 屏幕移动到myLoc ,并在该处放置标记
	 */
	private void moveMapToLocation(LatLng myLoc) {
		// Only one marker exists at a time, because the previous one is removed before the new one
		// is added.
		if (mMarkerA != null) {
			mMarkerA.remove();
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(myLoc));
		mMarkerA = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(myLoc).icon(bdA)
				.zIndex(9).draggable(false));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup keeps what was chosen; the typed text then serves as the address.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// The city changes only when the answer carries a non-empty one. Otherwise the previous
		// city stays.
		chooseLoc = result.getAddress();
		if (result.getAddressDetail() != null && !TextUtils.isEmpty(result.getAddressDetail().city)) {
			chooseCity = result.getAddressDetail().city;
		}
		showChosen();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
				|| result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
			Toast.makeText(mContext, "没有找到该地点", Toast.LENGTH_SHORT).show();
			return;
		}
		// 取第一个结果
		PoiInfo poi = result.getAllPoi().get(0);
		// The place's name serves as the address, and an empty city on the place falls back to the
		// app's city.
		choose(poi.location, poi.name, TextUtils.isEmpty(poi.city) ? Constants.CITY : poi.city);
		// The geocoder is renewed without a new lookup, so an answer still pending from an earlier
		// tap cannot replace the place's name with its own address.
		renewGeoCoder();
		Toast.makeText(mContext, "已选位置", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}

	/**
	 * Lists suggestion results. Tapping a row fills the input and runs the search.
	 */
	private class Suggestadapter extends BaseAdapter {
		private List<SuggestionResult.SuggestionInfo> list;

		Suggestadapter(List<SuggestionResult.SuggestionInfo> suggestions) {
			this.list = suggestions;
		}

		@Override
		public int getCount() {
			// The list is never empty here, because an adapter is only built for a non-empty
			// suggestion list.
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
				// A recycled row is reused, and only its texts and click listener are reset.
				convertView = View.inflate(mContext, R.layout.lv_map_suggest_key, null);
			}
			TextView tv_key = ViewHolder.get(convertView, R.id.tv_key);
			TextView tv_district = ViewHolder.get(convertView, R.id.tv_district);
			final SuggestionResult.SuggestionInfo info = list.get(position);
			tv_key.setText(info.key);
			tv_district.setText(info.city + info.district);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order matters: the flag is set first, then setText, then callOnClick.
					// This way the watcher skips its request and the search runs on the
					// suggestion's key.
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
	public String getTitle() {
		return "选择地点";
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

	@Override
	public void onResume() {
		// The MapView is driven by the fragment's lifecycle, so onResume, onPause and
		// onDestroyView each forward to it.
		map_view.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		map_view.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The map and all three search clients are released together with the view.
		map_view.onDestroy();
		mSuggestionSearch.destroy();
		mGeoCoder.destroy();
		mPoiSearch.destroy();
		super.onDestroyView();
	}
}
