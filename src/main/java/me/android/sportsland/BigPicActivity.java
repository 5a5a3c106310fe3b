/*
 * onCreate stores the intent's URL list in pics before installing the adapter, because getCount
 * and instantiateItem both read that field. The pager then asks the adapter for pages as the user
 * swipes, and each page is a zoomable image view that loads one URL. destroyItem removes pages
 * that leave the pager's range, so only a few views exist at once.
 */
package me.android.sportsland;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.truba.touchgallery.TouchView.UrlTouchImageView;

/**
 * Shows the pictures of the "pics" extra full screen, one page each, starting at the "position"
 * extra (the one tapped). A tap on a picture closes the screen.
 */
public class BigPicActivity extends Activity {
	private ViewPager vp;
	private ArrayList<String> pics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_pic);
		vp = (ViewPager) findViewById(R.id.vp);

		// The caller must put a "pics" list in the intent, since getCount calls size() on it.
		pics = getIntent().getStringArrayListExtra("pics");
		int position = getIntent().getIntExtra("position", 0);

		vp.setAdapter(new BigPicAdapter());
		// Passing false jumps straight to the page without a scroll animation. For example,
		// position 3 of 5 opens on the fourth picture.
		vp.setCurrentItem(position, false);
	}

	private class BigPicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is the view itself, because instantiateItem returns it, so an
			// identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			UrlTouchImageView iv = new UrlTouchImageView(BigPicActivity.this, null);
			iv.setUrl(pics.get(position));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The returned view becomes the key that isViewFromObject compares and destroyItem
			// removes.
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
