/*
 * Renders hiking tour rows and opens the tour detail when a row is tapped. Each row shows the
 * title, image, a star rating chosen by level, a low–high price range, the day count, the start
 * city and the club. The list is not paged: hasNextPage returns false and onLoading does nothing.
 */
package me.android.sportsland.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Hiking;
import me.android.sportsland.fragment.HikingDetailFM;

public class IndexHikingAdapter extends BaseLoadingAdapter {

	private MainActivity mContext;
	private String from;
	private String userID;
	private List<Hiking> list;

	public IndexHikingAdapter(MainActivity mContext,String userID, List<Hiking> list,String from) {
		this.mContext = mContext;
		this.from = from;
		this.userID = userID;

		this.list = list;
	}

	@Override
	public void onLoading() {
		if ("".equals(from)) {

		}
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_index_hiking;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		SimpleDraweeView iv = (SimpleDraweeView) ViewHolder.get(convertView, R.id.iv);
		TextView tv_days = (TextView) ViewHolder.get(convertView, R.id.tv_days);
		TextView tv_title = (TextView) ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_charge_low = (TextView) ViewHolder.get(convertView, R.id.tv_charge_low);
		TextView tv_charge_high = (TextView) ViewHolder.get(convertView, R.id.tv_charge_high);
		View ll_charge_high = ViewHolder.get(convertView, R.id.ll_charge_high);
		ImageView iv_stars = (ImageView) ViewHolder.get(convertView, R.id.iv_stars);
		TextView tv_city = (TextView) ViewHolder.get(convertView, R.id.tv_city);
		TextView tv_club = (TextView) ViewHolder.get(convertView, R.id.tv_club);
		TextView tv_route = (TextView) ViewHolder.get(convertView, R.id.tv_route);

		// Bold is applied through the title's text paint on each bind.
		tv_title.getPaint().setFakeBoldText(true);

		final Hiking hiking = list.get(position);
		tv_title.setText(hiking.getTourTitle());
		iv.setImageURI(Uri.parse(hiking.getTourImg()));

		// Levels below 2 are raised to 2, so the lowest star drawable looked up is v5_star_2.
		int tourLevel = hiking.getTourLevel();
		if (tourLevel < 2) {
			tourLevel = 2;
		}
		Resources resources = mContext.getResources();
		// The drawable is found by name. getIdentifier returns 0 when none exists, and then the
		// star image keeps whatever the recycled view showed before.
		int indentify = resources.getIdentifier(
				mContext.getPackageName() + ":drawable/v5_star_" + tourLevel,
				null, null);
		if (indentify > 0) {
			iv_stars.setImageResource(indentify);
		}

		// Expects at least one price, because price[0] seeds both bounds. Example: {120, 80, 150}
		// gives a low of 80 and a high of 150.
		int[] price = hiking.getPrice();
		int price_low = price[0];
		int price_high = price[0];
		for (int p : price) {
			if (p < price_low) {
				price_low = p;
			}
			if (p > price_high) {
				price_high = p;
			}
		}

		tv_charge_low.setText(String.valueOf(price_low));

		// A single price, or all prices equal, hides the upper-bound block.
		if (price_high == price_low) {
			ll_charge_high.setVisibility(View.GONE);
		} else {
			ll_charge_high.setVisibility(View.VISIBLE);
			tv_charge_high.setText(String.valueOf(price_high));
		}

		tv_days.setText(hiking.getDays());
		tv_city.setText("出发城市:  " + hiking.getOriginCity());
		tv_club.setText(hiking.getClubName() + "俱乐部");

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.add(new HikingDetailFM(userID, hiking.getTourID(), hiking.getTourTitle()));
			}
		});
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		// Both branches return false, so this list never asks for another page.
		if ("index".equals(from)) {
			return false;
		} else {
			return false;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

}
