/*
 * Pages through event images in an endless loop, mapping each pager position back onto the event
 * list with a modulo. Each page is an inflated image view that also serves as its own key object
 * and is removed from the container when destroyed. Clicking any image always opens the event's
 * URL in a web view fragment with its share details.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.IndexEventv6;
import me.android.sportsland.fragment.WebViewFM;

public class FoundIndexEventAdapterv6 extends PagerAdapter {
	private MainActivity mContext;
	private List<IndexEventv6> events;
	private String userID;

	public FoundIndexEventAdapterv6(String userID, MainActivity mContext, List<IndexEventv6> events) {
		this.mContext = mContext;
		this.events = events;
		this.userID = userID;
	}

	// endless paging unless there is only a single event
	@Override
	public int getCount() {
		return events.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view returned by instantiateItem is the key, so identity is enough to match them.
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

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 4 events, position 9 maps to 9 % 4 = 1, the second event.
		final IndexEventv6 foundEvent = events.get(position % events.size());
		SimpleDraweeView view = (SimpleDraweeView) View.inflate(mContext, R.layout.fresco_iv_rec, null);
		// Pages here are 1.5 times as wide as they are tall.
		view.setAspectRatio(1.5f);
		view.setImageURI(Uri.parse(foundEvent.getTopImg()));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					mContext.add(new WebViewFM(userID, foundEvent.getUrl(),true, foundEvent.getShareImg(), foundEvent.getEventName(), foundEvent.getEventBrief(), foundEvent.getShareUrl()));
			}
		});
		container.addView(view);
		return view;
	}

}
