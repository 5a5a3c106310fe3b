package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of rows with multi-line text, set inside a scrolling page: it is as tall as all its
 * rows measured at its own width, so every line of every row shows and the page does the
 * scrolling.
 */
public class MultiLineTVListView extends ListView {

	public MultiLineTVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
