package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView that leaves sideways moves to its rows (a row slides left to show its delete button)
 * and keeps the scrolling page it sits in from taking them; up and down moves scroll as usual.
 */
public class ChildTouchListView extends ListView {

	private float downX, downY;
	private int touchSlop;

	public ChildTouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy) {
				getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
