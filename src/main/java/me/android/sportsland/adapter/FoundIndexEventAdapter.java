/*
 * Pages through event images in an endless loop, mapping each pager position back onto the event
 * list with a modulo. Pages are made on demand, each inflated as an image view that is both the
 * page and its key object, and are removed from the container when destroyed. Clicking an image
 * opens a web view or a supply event fragment depending on the event's type.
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
import me.android.sportsland.bean.IndexEvent;
import me.android.sportsland.fragment.SupplyEventFM;
import me.android.sportsland.fragment.WebViewFM;

public class FoundIndexEventAdapter extends PagerAdapter {
	private MainActivity mContext;
	private List<IndexEvent> events;
	private String userID;

	public FoundIndexEventAdapter(String userID, MainActivity mContext, List<IndexEvent> events) {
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
		// instantiateItem returns the view itself as the key, so identity is enough to match them.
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
		// With 3 events, position 7 maps to 7 % 3 = 1, the second event, so the images repeat in
		// order.
		final IndexEvent foundEvent = events.get(position % events.size());
		SimpleDraweeView view = (SimpleDraweeView) View.inflate(mContext, R.layout.fresco_iv_rec, null);
		// The image is laid out twice as wide as it is tall.
		view.setAspectRatio(2);
		view.setImageURI(Uri.parse(foundEvent.getEventImg()));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "0" opens the event's URL in a web view and "1" opens the supply event
				// screen; any other type makes the click do nothing.
				if("0".equals(foundEvent.getType())){
					mContext.add(new WebViewFM(userID, foundEvent.getUrl(),true, foundEvent.getShareImg(), foundEvent.getEventTitle(), foundEvent.getEventBrief(), foundEvent.getShareUrl()));
				} else if("1".equals(foundEvent.getType())){
					mContext.add(new SupplyEventFM(userID, foundEvent.getEventID()));
				}
			}
		});
		container.addView(view);
		return view;
	}

}
