/*
 * Feeds a gallery of search result points, where each item shows a numbered name, the address and,
 * when a current position is known, the distance from it. The card size is worked out once in the
 * constructor from the screen width and used for every item. A view passed back in is reused
 * rather than inflated again.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Position;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;

/**
 * 搜索到的POI点的Gallery适配器
 * 
 */
public class PoiGalleryAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<PoiInfo> list;
	/**
	 * Card width is the screen width less 50dp; on a 1080-pixel screen with 50dp at 150 pixels
	 * this gives 930.
	 */
	private int bg_width;
	private int bg_height;

	public PoiGalleryAdapter(MainActivity mContext, List<PoiInfo> allPoi) {
		this.mContext = mContext;
		list = allPoi;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		bg_width = wm.getDefaultDisplay().getWidth()
				- DisplayUtils.dip2px(mContext, 50);
		bg_height = DisplayUtils.dip2px(mContext, 80);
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.gallery_poi, null);
		}

		View ll_white_bg = ViewHolder.get(view, R.id.ll_white_bg);
		// Set on every call, so a reused view also gets the fixed card size.
		ll_white_bg.setLayoutParams(new LinearLayout.LayoutParams(bg_width,
				bg_height));
		TextView tv_name = (TextView) ViewHolder.get(view, R.id.tv_name);
		TextView tv_addr = (TextView) ViewHolder.get(view, R.id.tv_addr);
		TextView tv_dist = (TextView) ViewHolder.get(view, R.id.tv_dist);
		View ll_dist = ViewHolder.get(view, R.id.ll_dist);

		PoiInfo info = list.get(position);
		// position + 1 is added as numbers before the string join, so position 0 gives "1、"
		// followed by the name.
		tv_name.setText(position + 1 + "、" + info.name);
		tv_addr.setText(info.address);

		LatLng gc = CommonUtils.convertBaidu2GC(info.location);
		Position p = new Position(gc.latitude, gc.longitude);
		// Both branches set the visibility because a reused view may still carry the state of an
		// earlier item.
		if (Constants.POSITION != null && p != null) {
			ll_dist.setVisibility(View.VISIBLE);
			tv_dist.setText(CommonUtils
					.computeDistatce(Constants.POSITION, p));
		} else {
			ll_dist.setVisibility(View.GONE);
		}
		return view;
	}
}
