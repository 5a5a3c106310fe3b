package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.android.sportsland.observer.ClearViewImageCacheObserver;

public class AnimListenView extends ImageView{

	public AnimListenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AnimListenView(Context context) {
		super(context);
	}

	@Override
	protected void onAnimationEnd() {
		// When the animation ends, the view removes itself from its parent, if it still has one,
		// once the parent's draw pass is over. It then triggers the calendar and sports cache clears.
		final ViewGroup vg = (ViewGroup) getParent();
		if (vg != null) {
			vg.post(new Runnable() {

				@Override
				public void run() {
					vg.removeView(AnimListenView.this);
				}
			});
		}
		ClearViewImageCacheObserver.notifyclearCalendarCache();
		ClearViewImageCacheObserver.notifyclearSportsCache();
		super.onAnimationEnd();
	}
}
