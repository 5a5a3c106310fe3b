/*
 * Pages a list of star entries for a user. The first page arrives in the constructor, and each
 * onLoading call raises the page and queues the next request on the activity's Volley queue, then
 * appends the parsed entries to the shown list. Each row shows a wide picture plus the user's
 * avatar and name on a set background. The image size and background color are worked out once in
 * the constructor.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundStar;
import me.android.sportsland.bean.FoundStarData;
import me.android.sportsland.request.FoundStarListRequestv4;
import me.android.sportsland.util.DisplayUtils;

public class StarListAdapter extends BaseLoadingAdapter {

	private MainActivity mContext;
	private FoundStarData data;
	/**
	 * The first page's content list, kept for the adapter's whole life. Later pages are added into
	 * it, so getDataSize counts every page loaded so far.
	 */
	private List<FoundStar> list;
	private String userID;
	/**
	 * Screen width less 20dp; on a 1080-pixel screen with 20dp at 60 pixels this is 1020.
	 */
	private int starImgWidth;
	private int bg_color_gray;
	private int page;

	public StarListAdapter(MainActivity mContext, String userID,
			FoundStarData data) {
		this.mContext = mContext;
		this.data = data;
		this.userID = userID;
		list = data.getContent();
		page = 1;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int windowWidth = wm.getDefaultDisplay().getWidth();
		starImgWidth = windowWidth - DisplayUtils.dip2px(mContext, 20);
		bg_color_gray = Color.parseColor("#f8f8f8");
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// Raised before the request is built, so the first load asks for page 2 after the
		// constructor's page 1.
		page++;
		FoundStarListRequestv4 r = new FoundStarListRequestv4(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// data is replaced with the newest page, so hasNextPage follows that
						// page's isEnd.
						data = FoundStarListRequestv4.parse(response);
						list.addAll(data.getContent());
						notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The page was not loaded, so the next load asks for it again.
						page--;
					}
				}, userID, page + "");
		mContext.mQueue.add(r);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_found_star;
	}

	@Override
	public void setDataToConvertView(final int position, View view,
			ViewGroup parent) {
		View cell_found_star = ViewHolder.get(view, R.id.cell_found_star);
		cell_found_star.setBackgroundColor(bg_color_gray);
		SimpleDraweeView iv_star = (SimpleDraweeView) ViewHolder.get(view, R.id.iv_star);
		SimpleDraweeView civ_star_user = (SimpleDraweeView) ViewHolder.get(view, R.id.civ_star_user);
		TextView tv_star_user = (TextView) ViewHolder.get(view, R.id.tv_star_user);
		
		FoundStar star = list.get(position);
		// The height keeps a fixed ratio to the width and is cut to an int: 1020 / 1.7964 is about
		// 567.8, so 567.
		iv_star.setLayoutParams(new FrameLayout.LayoutParams(starImgWidth,
				(int) (starImgWidth / 1.7964f)));
		// 异步加载图片
		iv_star.setImageURI(Uri.parse( star
				.getInterviewImg()));
		civ_star_user.setImageURI(Uri.parse(star
				.getUserImg()));
		tv_star_user.setText(star.getUserName());

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return !data.isEnd();
	}
}
