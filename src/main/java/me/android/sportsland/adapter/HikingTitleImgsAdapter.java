/*
 * Pages through a fixed array of image URLs, one image view per page.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class HikingTitleImgsAdapter extends PagerAdapter {

	private MainActivity mContext;
	private String[] imgs;
	private String userID;

	public HikingTitleImgsAdapter(String userID, MainActivity mContext,
			String[] imgs) {
		super();
		this.mContext = mContext;
		this.imgs = imgs;
		this.userID = userID;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Each page is inflated as a SimpleDraweeView with a width-to-height ratio of 2, added to the
	 * container and returned as its own key; isViewFromObject compares by identity and destroyItem
	 * removes that same view.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SimpleDraweeView view = (SimpleDraweeView) View.inflate(mContext,
				R.layout.fresco_iv_rec, null);

		view.setAspectRatio(2);
		view.setImageURI(Uri.parse(imgs[position]));
		container.addView(view);
		return view;
	}
}
