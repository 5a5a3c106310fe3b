/*
 * Shows a map centred on the device's stored position, with the user's avatar as a marker, then
 * searches for nearby shops by a fixed keyword and shows the results both as map markers and in a
 * horizontal gallery. initViews reads Constants.POSITION, places the avatar marker and starts the
 * nearby search. The answer arrives in onGetPoiResult, which fills allPoi, the gallery and the
 * overlay. Selecting a gallery item pans the map to the same POI, because the gallery adapter and
 * allPoi share one list. The map view and the search object are released in onDestroyView.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.loopj.android.image.SmartImageTask;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.PoiGalleryAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Position;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

public class SupplyShopsFM extends BaseFragment implements
		OnGetPoiSearchResultListener {
	private PoiSearch mPoiSearch;
	private BaiduMap mBaiduMap;

	MapView map_view;
	private Marker mMarkerA;
	private String userImg;

	/**
	 * POIs from the last successful nearby search; null until onGetPoiResult gets a NO_ERROR
	 * answer, and the same list backs the gallery adapter, so gallery positions index into it.
	 */
	private List<PoiInfo> allPoi;
	@SView(id = R.id.gallery)
	Gallery gallery;
	private Animation anim_show;
	/**
	 * Square 30 dp size shared by the avatar marker's wrapper layout and its round image, computed
	 * once in onCreateView.
	 */
	private FrameLayout.LayoutParams layoutParams;
	/**
	 * Raw device coordinates; they are converted to Baidu coordinates each time they feed the map
	 * or the search.
	 */
	private LatLng myLoc;

	@Override
	public Action[] getActions() {
		ActionTitle actionTitle = new ActionTitle();
		actionTitle.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionTitle };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_supply_shops);
		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
		int len = DisplayUtils.dip2px(mContext, 30);
		layoutParams = new FrameLayout.LayoutParams(len, len);
		SharedPreferences sp = mContext.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE);
		// Avatar URL stored under "userImg" in the "SportsLand" preferences by the third-party
		// login flow; defaults to an empty string when absent.
		userImg = sp.getString("userImg", "");
		return getContentView();
	}

	@Override
	void initViews() {
		map_view = (MapView) findViewById(R.id.map_view);

		// Scans the map view's children for the built-in zoom control so it can be hidden; the
		// loop stops at the first match.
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
		mBaiduMap = map_view.getMap();
		// Zoom level 18 is set before the first recentering, so later moves keep this scale.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		Position pos = Constants.POSITION;
		// Without a stored position no search runs, mPoiSearch stays null and only a dialog about
		// enabling location permission is shown.
		if (pos == null) {
			CommonUtils.createOneButtonDialog(mContext, "无法查找您附近的补给站",
					"打开地理位置授权方法:\n系统设置-应用(程序)管理-动力场-权限设置-定位-设置为允许",
					null);
		} else {
			myLoc = new LatLng(pos.getLatitude(), pos.getLongitude());

			moveMapToLocation(CommonUtils.convertGC2Baidu(myLoc));
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);
			// Nearby search for the fixed keyword within 3000 m of the converted position, first
			// page of up to 10 results; the answer comes back through onGetPoiResult because this
			// fragment is the listener.
			mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("全家便利")
					.location(CommonUtils.convertGC2Baidu(myLoc)).pageCapacity(10).pageNum(0).radius(3000));
		}
	}

	@Override
	void initEvents() {
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position comes from the gallery, whose adapter wraps allPoi, so it is a valid
				// index once setPoi2Gallery has run.
				PoiInfo poiInfo = allPoi.get(position);
				// Pans to the selected shop over 500 ms without changing the zoom.
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poiInfo.location), 500);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	@Override
	public void exec() {
	}

	/**
	 * Called only after allPoi is filled; it replaces the adapter, reveals the gallery and plays
	 * the show animation.
	 */
	private void setPoi2Gallery() {
		gallery.setAdapter(new PoiGalleryAdapter(mContext, allPoi));
		gallery.setVisibility(View.VISIBLE);
		gallery.startAnimation(anim_show);
	}

	/**
	 * Expects Baidu coordinates; the marker is added only once the avatar image finishes loading,
	 * so it can appear after the search results.
	 */
	public void moveMapToLocation(final LatLng myLoc) {
		if (mMarkerA != null) {
			mMarkerA.remove();
		}
		// The round avatar is wrapped in a layout sized by layoutParams so
		// BitmapDescriptorFactory.fromView can render it into a marker icon.
		final RelativeLayout rl = new RelativeLayout(mContext);
		rl.setLayoutParams(layoutParams);
		final CircleImageView civ = new CircleImageView(mContext);
		civ.setLayoutParams(layoutParams);
		civ.setImageUrl(userImg, R.drawable.default_avatar,
				new SmartImageTask.OnCompleteListener() {

					@Override
					public void onComplete() {
						rl.addView(civ);
						mBaiduMap.setMapStatus(MapStatusUpdateFactory
								.newLatLng(myLoc));
						BitmapDescriptor bdA = BitmapDescriptorFactory
								.fromView(rl);
						OverlayOptions ooA = new MarkerOptions().position(myLoc)
								.icon(bdA).anchor(0.5f, 0.5f).draggable(false);
						mBaiduMap.addOverlay(ooA);
					}
				});
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public String getTitle() {
		return "动力场补给站";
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
	public void onResume() {
		// map_view is assigned only in initViews, so this guard covers a resume that happens
		// before that.
		if (map_view != null) {
			map_view.onResume();
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		map_view.onDestroy();
		// mPoiSearch exists only when a position was available; nulling it stops a later call from
		// destroying it twice.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
			mPoiSearch = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		map_view.onPause();
		super.onPause();
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND shows a toast; any error code other than NO_ERROR
		// falls through with nothing shown.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(mContext, "抱歉,你的附近没有动力场补给站", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			allPoi = result.getAllPoi();
			setPoi2Gallery();
			PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			// The overlay becomes the map's marker click listener, so taps on its markers reach
			// onPoiClick.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			if (poiInfo.hasCaterDetails) {
				mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
						.poiUid(poiInfo.uid));
			}
			return true;
		}
	}
}
