/*
 * Shows plans as grid cells with the poster's avatar, a sport icon, the sport title and the
 * planned date and time. When the device's position is known, the distance to the plan's place
 * comes before the title. computeDistatce turns that distance into a short metre or kilometre
 * string. Tapping a cell opens the plan's detail fragment.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.Position;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.log.Log;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.CircleImageView;

public class FoundIndexPlansAdapter extends BaseAdapter {
	private MainActivity mContext;
	private String userID;
	private List<Plan> list;

	public FoundIndexPlansAdapter(MainActivity mContext, String userID, List<Plan> list) {
		super();
		this.mContext = mContext;
		this.userID = userID;
		this.list = list;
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
		Log.i("FoundIndexPlans", "position=" + position);
		// A new cell is inflated on every call and the view passed in is not reused.
		View itemView = View.inflate(mContext, R.layout.gv_found_index_plan, null);
		CircleImageView civ = (CircleImageView) ViewHolder.get(itemView, R.id.civ);
		ImageView iv = (ImageView) ViewHolder.get(itemView, R.id.iv);
		TextView tv_time = (TextView) ViewHolder.get(itemView, R.id.tv_time);
		TextView tv_sport = (TextView) ViewHolder.get(itemView, R.id.tv_sport);
		final Plan plan = list.get(position);

		civ.setImageUrl(plan.getUserImg(), R.drawable.default_avatar);
		// 设置图标
		iv.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);
		// 设置运动描述
		String sport = Constants.SPORTS_TITLES[plan.getSportsType()];
		if (Constants.POSITION != null) {// 如果该手机具备定位功能
			// The plan's position must be non-null here, since computeDistatce reads its latitude
			// and longitude.
			String dist = computeDistatce(Constants.POSITION, plan.getSportsPosition());
			sport = dist + " • " + sport;
		}
		tv_sport.setText(sport);
		// 设置时间
		tv_time.setText(CommonUtils.computePlanDate(plan.getSportsDate()) + plan.getSportsTime());

		// Click Event
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cell position is passed as both of the two int arguments.
				mContext.add(new PlanDetailFMv3(userID, plan.getPostID(), position, position, null));
			}
		});
		return itemView;
	}

	/**
	 * 将原始的地球坐标系转化成百度坐标系类型，计算两个坐标之间的距离，并返回对应的字符串形式
	 * 
	 * @param pos1
	 * @param pos2
	 * @return
	 */
	public String computeDistatce(Position pos1, Position pos2) {
		LatLng latLng1 = new LatLng(pos1.getLatitude(), pos1.getLongitude());
		LatLng latLng2 = new LatLng(pos2.getLatitude(), pos2.getLongitude());
		double distance = DistanceUtil.getDistance(CommonUtils.convertGC2Baidu(latLng1),
				CommonUtils.convertGC2Baidu(latLng2));
		float dist;
		String distStr;
		// Bands checked from largest down: over 1,000,000 m is capped, then whole km, then km to
		// one decimal, then whole metres, and a negative distance gives the unknown text.
		if (distance > 1000000) {// 高于1000公里
			distStr = "999公里";
		} else if (distance >= 10000) {// 高于10公里-无小数点,四舍五入
			// Math.round gives whole km but dist is a float, so 15600 m becomes round(15.6) = 16
			// and prints as "16.0公里".
			dist = Math.round(distance / 1000);
			distStr = dist + "公里";
		} else if (distance >= 1000) {// 高于1公里-保留一位小数,四舍五入
			// Rounds to tenths of a km: 2345 m gives 23.45, which rounds to 23, then 2.3, printed
			// as "2.3公里".
			dist = Math.round(distance / 1000 * 10) / (float) 10;// float型保留小数
			distStr = dist + "公里";
		} else if (distance >= 0) {// 小于1公里
			// Truncates rather than rounds, so 456.7 m prints as "456米".
			dist = (int) distance;
			distStr = String.format("%d米", (int) dist);
		} else {// 百度地图获取的距离为负数（可能无网络）
			distStr = "未知";
		}
		return distStr;
	}
}
