/*
 * Shows a user's coupons as a paged list. The constructor takes the first page already fetched,
 * and each onLoading call requests the next page through MyCouponsRequest on mContext.mQueue,
 * appends its coupons to list and refreshes the rows. The fields page, data and list are shared
 * between row binding and the network callbacks. data holds the most recently received page, so
 * hasNextPage follows that page's end flag. Every row background gets one size, fixed from the
 * screen width when the adapter is built.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.MyCoupon;
import me.android.sportsland.bean.MyCouponData;
import me.android.sportsland.request.MyCouponsRequest;
import me.android.sportsland.util.DisplayUtils;

public class MyCouponListAdapter extends BaseLoadingAdapter {



	private MainActivity mContext;
	/**
	 * Width is the screen width less 20dp, and height is a fixed fraction of the screen width;
	 * e.g. a 1080 px wide screen gives a height of (int)(1080*0.43521595) = 470.
	 */
	private LinearLayout.LayoutParams ll_bg_layout;

	private String userID;
	private MyCouponData data;
	private List<MyCoupon> list;

	/**
	 * Number of the last page requested; it starts at 1 because the constructor's data counts as
	 * the first page.
	 */
	private int page;


	public MyCouponListAdapter(MainActivity context, String userID, MyCouponData data){
		this.mContext = context;
		this.userID = userID;
		this.data = data;
		this.list = data.getCouponList();
		this.page = 1;

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = (int) (width*0.43521595F);

		ll_bg_layout = new LinearLayout.LayoutParams(width-DisplayUtils.dip2px(mContext,20), height);

	}




	@Override
	public void onLoading() {
		// Advanced before the request so it asks for the following page; the error listener undoes
		// this, so a failed page 3 leaves page at 2 and the next call asks for 3 again.
		page ++;

		MyCouponsRequest request = new MyCouponsRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				// Replacing data rather than merging it lets hasNextPage report the end flag of
				// the newest page.
				data = MyCouponsRequest.parse(response);

				list.addAll(data.getCouponList());

				notifyDataSetChanged();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				page --;
			}
		}, userID, String.valueOf(page));

		mContext.mQueue.add(request);
	}


	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_my_coupon;
	}




	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {

		View ll_bg = ViewHolder.get(convertView, R.id.ll_bg);

		// Applied on every bind so each row background takes the size computed in the constructor.
		ll_bg.setLayoutParams(ll_bg_layout);

		TextView tv_tag = ViewHolder.get(convertView, R.id.tv_tag);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_limit = ViewHolder.get(convertView, R.id.tv_limit);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);

		MyCoupon myCoupon = list.get(position);


		// Picks the tag colour and label from the coupon type; a type matching none of these seven
		// values leaves the tag's background and text unchanged.
		if ("expCourse".equals(myCoupon.getCouponType())){	// 体验课
			tv_tag.setBackgroundResource(R.drawable.bg_coner_course_exp);
			tv_tag.setText("限体验课");
		}else if ("course".equals(myCoupon.getCouponType())){	// 常规课
			tv_tag.setBackgroundResource(R.drawable.bg_coner_course_regular);
			tv_tag.setText("限常规课");
		}else if ("tour".equals(myCoupon.getCouponType())){	// 徒步
			tv_tag.setBackgroundResource(R.drawable.bg_coner_hiking);
			tv_tag.setText("限徒步");
		}else if ("match".equals(myCoupon.getCouponType())){	// 比赛
			tv_tag.setBackgroundResource(R.drawable.bg_coner_match);
			tv_tag.setText("限比赛");
		}else if ("event".equals(myCoupon.getCouponType())){	// 官方活动
			tv_tag.setBackgroundResource(R.drawable.bg_coner_event);
			tv_tag.setText("限官方活动");
		}else if ("clubEvent".equals(myCoupon.getCouponType())){	// 俱乐部活动
			tv_tag.setBackgroundResource(R.drawable.bg_coner_clubplan);
			tv_tag.setText("限俱乐部活动");
		}else if ("goods".equals(myCoupon.getCouponType())){	// 商品
			tv_tag.setBackgroundResource(R.drawable.bg_coner_goods);
			tv_tag.setText("限商品");
		}



		tv_limit.setText(myCoupon.getAstrictTxt());

		tv_title.setText("满"+myCoupon.getConsume()+"元可用");

		tv_money.setText(String.valueOf(myCoupon.getCouponAmount()));

		String validityStart = myCoupon.getValidityStart();
		String validityEnd = myCoupon.getValidityEnd();

		// Replaces the first dash with the year character and the second with the month character,
		// so a dash-separated year-month-day value reads as a Chinese date once the day character
		// is appended below.
		validityStart = validityStart.replaceFirst("-", "年").replaceFirst("-", "月");
		validityEnd = validityEnd.replaceFirst("-", "年").replaceFirst("-", "月");

		tv_date.setText(validityStart+"号 至 "+validityEnd+"号");
	}



	@Override
	public int getDataSize() {
		return list.size();
	}



	@Override
	public boolean hasNextPage() {
		// Reads the flag from whichever page arrived last, so this turns false as soon as a page
		// reports that it is the end.
		return !data.isEnd();
	}



	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

}
