/*
 * A ListView with pull-to-refresh behaviour behind a header that starts hidden by negative top
 * padding. onScroll records the first visible position, and onTouchEvent uses it so a drag only
 * moves the header while the list is at its top, with the padding tracking the finger. Releasing
 * with the header fully shown switches to REFRESHING and calls the listener. The owner must then
 * call onRefreshFinish, which hides the header and resets the drag fields.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import me.android.sportsland.R;

public class LoadMoreMsgListView extends ListView implements AbsListView.OnScrollListener {
	private View head;
	private int head_height;
	private OnRefreshListener mOnRefreshListener;

	private enum Display {
		DOWN, REFRESHING, PULLING
	};
	/**
	 * PULLING means the header is hidden or partly shown, DOWN means it is fully shown so a
	 * release refreshes, and REFRESHING stops drag handling until onRefreshFinish.
	 */
	private Display state = Display.PULLING;
	/**
	 * Starts at -1, so no drag is tracked until onScroll reports that the list is at its top.
	 */
	private int firstPosition = -1;
	int topPadding;
	/**
	 * While true, the next MOVE at the list top records its y as the drag origin, so a drag that
	 * reaches the top mid-gesture is measured from there.
	 */
	boolean waitDownY = true;
	private int downy;

	public LoadMoreMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
		setOnScrollListener(this);
	}

	private void initHeader() {
		head = View.inflate(getContext(), R.layout.listview_msg_header, null);
		measureView(head);
		head_height = head.getMeasuredHeight();
		topPadding = -head_height;
		// Negative top padding equal to the measured height pushes the header fully out of view.
		head.setPadding(0, -head_height, 0, 0);
		addHeaderView(head);
	}

	private void measureView(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Measures the view before layout so its height is known; with no layout params it is
		// measured at match_parent width and an unbounded height, so it takes its natural height.
		int width = getChildMeasureSpec(0, 0, lp.width);
		int height = 0;
		if (lp.height > 0) {
			height = MeasureSpec.makeMeasureSpec(lp.height,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		v.measure(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstPosition == 0) {
					downy = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// In REFRESHING neither branch below runs, so the header stays shown until
				// onRefreshFinish.
				downy = -1;
				if (state == Display.PULLING) {
					topPadding = -head_height;
					downy = 0;
					waitDownY = true;
					head.setPadding(0, -head_height, 0, 0);
				} else if (state == Display.DOWN) {
					head.setPadding(0, 0, 0, 0);
					state = Display.REFRESHING;
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (state != Display.REFRESHING &&
							firstPosition == 0) {
					if (waitDownY) {
						downy = (int) ev.getY();
						waitDownY = false;
					}
					// The padding follows the raw drag: with a 100 px header, a 60 px drag gives
					// -40 (PULLING), and a drag of 100 px or more gives 0 or above (DOWN).
					topPadding = -head_height + (int) ev.getY() - downy;
					if (topPadding >= 0) {
							state = Display.DOWN;
					} else
							if (topPadding < 0) {
								state = Display.PULLING;
					}
					head.setPadding(0, topPadding, 0, 0);
				}
				break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * The owner calls this once the onRefresh work is done; it hides the header and resets the
	 * drag fields, so the next pull starts fresh.
	 */
	public void onRefreshFinish() {
		topPadding = -head_height;
		downy = 0;
		waitDownY = true;
		head.setPadding(0, -head_height, 0, 0);
		state = Display.PULLING;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Position 0 is the header, so touch handling treats 0 as the list being at its top.
		firstPosition = firstVisibleItem;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

}
