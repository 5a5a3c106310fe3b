/*
 * onCreateView builds the map at zoom 17. initViews then converts the position to Baidu
 * coordinates and centres and marks it once. After that nothing on the map changes, and the map
 * view's resume, pause and destroy follow the fragment's.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import me.android.sportsland.R;
import me.android.sportsland.bean.Position;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;

/**
 * Shows one place on the map, centred and marked. The position is in GC coordinates, as the
 * backend sends it, and is converted for the Baidu map.
 */
public class MapOnlyLookFM extends BaseFragment {

	/**
	 * This must be set through the two-argument constructor, because initViews reads it with no
	 * null check.
	 */
	private Position position;
	/**
	 * Returned as is by getTitle for the title bar.
	 */
	private String title;

	MapView map_view;
	private BaiduMap mBaiduMap;
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);

	public MapOnlyLookFM() {
	}

	public MapOnlyLookFM(Position position, String title) {
		this.position = position;
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_map_only_look);
		map_view = (MapView) findViewById(R.id.map_view);
		mBaiduMap = map_view.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
		return getContentView();
	}

	@Override
	void initViews() {
		LatLng bdPt = CommonUtils.convertGC2Baidu(new LatLng(position.getLatitude(), position.getLongitude()));
		// Only the centre changes here, so the zoom of 17 set in onCreateView is kept.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(bdPt));
		// The marker is added once and no reference is kept, so it lasts as long as the map.
		mBaiduMap.addOverlay(new MarkerOptions().position(bdPt).icon(bdA).zIndex(9).draggable(false));
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle t = new ActionTitle();
		t.setWeight(1);
		return new Action[] { new ActionLeftArrow(), t };
	}

	@Override
	public String getTitle() {
		return title;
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
		map_view.onDestroy();
		super.onDestroyView();
	}
}
