package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import me.android.sportsland.util.Constants;

/**
 * TextView that wraps to its real lines even when measured with no width given, as
 * CommonUtils.setListViewHeightBasedOnChildren measures the rows (measure(0, 0)). The width is
 * then the screen width less Constants.MULTILINETV_OTHERWIDTH (what the row spends beside the
 * text), and Constants.MULTILINETV_reserve_height is added to the height. Both are set by the
 * screen before it sizes its list.
 */
public class MultiLineTextView extends TextView {

	public MultiLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = getResources().getDisplayMetrics().widthPixels
				- Constants.MULTILINETV_OTHERWIDTH;
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()
				+ Constants.MULTILINETV_reserve_height);
	}
}
