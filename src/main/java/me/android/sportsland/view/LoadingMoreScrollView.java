/*
 * A ScrollView that reports reaching the bottom through a listener. onScrollChanged calls onBottom
 * in place of the normal ScrollView handling when the conditions below hold.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LoadingMoreScrollView extends ScrollView {

	private OnScroll2ScreenBottom onScroll2ScreenBottom;

	public LoadingMoreScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScroll2ScreenBottom(OnScroll2ScreenBottom l) {
		onScroll2ScreenBottom = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		int diff = t;

		// an unchanged, nonzero vertical position is taken as the bottom
		if (diff == oldt && diff > 0) {
			if (onScroll2ScreenBottom != null) {
				onScroll2ScreenBottom.onBottom();
			} else {
				// With no listener set, every case falls through to the normal scroll handling.
				super.onScrollChanged(l, t, oldl, oldt);
			}

		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScroll2ScreenBottom {
		public void onBottom();
	}

}
