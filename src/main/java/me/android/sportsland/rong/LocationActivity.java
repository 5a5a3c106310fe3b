package me.android.sportsland.rong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.File;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;
import me.android.sportsland.R;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

/**
 * A chat's place on the map. Opened with a "location" extra (a LocationMessage tapped in a chat)
 * it shows that place; opened by the location provider (RCContext) it shows the current fix and
 * "发送" hands it, with a picture of the map there, to the provider's callback. A message's
 * coordinates are GC ones, as the app keeps its fix (Constants.POSITION).
 */
public class LocationActivity extends Activity {
	private MapView map_view;
	private BaiduMap mBaiduMap;
	private TextView tv_send;
	private TextView tv_address;
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		map_view = (MapView) findViewById(R.id.map_view);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_address = (TextView) findViewById(R.id.tv_address);
		mBaiduMap = map_view.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));

		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LocationMessage location = getIntent().getParcelableExtra("location");
		if (location != null) {
			tv_send.setVisibility(View.GONE);
			showPlace(location.getLat(), location.getLng(), location.getPoi());
		} else if (Constants.POSITION == null) {
			Toast.makeText(this, "无法获取您的地理位置", Toast.LENGTH_SHORT).show();
			RongIM.LocationProvider.LocationCallback callback = RCContext.getInstance().getLastLocationCallback();
			if (callback != null) {
				callback.onFailure("无法获取您的地理位置");
				RCContext.getInstance().setLastLocationCallback(null);
			}
			finish();
		} else {
			showPlace(Constants.POSITION.getLatitude(), Constants.POSITION.getLongitude(),
					Constants.POSITION.getAddress());
			tv_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					send();
				}
			});
		}
	}

	/** Centres the map on the place (GC coordinates) and marks it. */
	private void showPlace(double lat, double lng, String poi) {
		LatLng bdPt = CommonUtils.convertGC2Baidu(new LatLng(lat, lng));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(bdPt));
		mBaiduMap.addOverlay(new MarkerOptions().position(bdPt).icon(bdA).zIndex(9).draggable(false));
		tv_address.setText(poi);
	}

	/** Hands the current fix, with a picture of the map there, to the chat that asked for it. */
	private void send() {
		tv_send.setEnabled(false);
		mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				String path = CommonUtils.saveBitmapToCard(snapshot);
				LocationMessage message = LocationMessage.obtain(Constants.POSITION.getLatitude(),
						Constants.POSITION.getLongitude(), Constants.POSITION.getAddress(),
						Uri.fromFile(new File(path)));
				RongIM.LocationProvider.LocationCallback callback = RCContext.getInstance().getLastLocationCallback();
				if (callback != null) {
					callback.onSuccess(message);
					RCContext.getInstance().setLastLocationCallback(null);
				}
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		map_view.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		map_view.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		map_view.onDestroy();
		super.onDestroy();
	}
}
