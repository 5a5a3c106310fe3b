/*
 * A ListView with pull-to-refresh behind a header that starts hidden by negative top padding.
 * onScroll records the first visible position, and touch handling moves the header only while that
 * is 0, setting PULLING or DOWN and the status text on each move. A release in DOWN shows the
 * progress bar and calls onRefresh, and onRefreshFinish must follow to hide the header and record
 * the time. Scroll-state changes are forwarded to an optional second listener.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.android.sportsland.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private View head;
	private int head_height;
	private TextView tvState, tvLastUpdateTime;
	private ProgressBar pb_head;
	private OnRefreshListener mOnRefreshListener;
	/**
	 * The list registers itself as its own scroll listener, so callers get scroll-state changes
	 * through this field.
	 */
	private OnMyScrollListener onMyScrollListener;

	private enum Display {
		DOWN, REFRESHING, PULLING
	};
	private Display state = Display.PULLING;
	private int firstPosition = 0;
	int topPadding;
	/**
	 * While true, the next MOVE at the list top takes its y as the drag origin; it is reset on a
	 * release in PULLING and in onRefreshFinish.
	 */
	boolean waitDownY = true;
	private int downy;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
		setOnScrollListener(this);
	}

	private void initHeader() {
		head = View.inflate(getContext(), R.layout.listview_header, null);
		pb_head = (ProgressBar) head.findViewById(R.id.pb_listview_header_progress);
		tvState = (TextView) head.findViewById(R.id.tv_listview_header_state);
		tvLastUpdateTime = (TextView) head.findViewById(R.id.tv_listview_header_last_update_time);
		// The update-time text stays blank until the first onRefreshFinish.
		tvLastUpdateTime.setText("");
		measureView(head);
		head_height = head.getMeasuredHeight();
		topPadding = -head_height;
		head.setPadding(0, -head_height, 0, 0);
		addHeaderView(head);
	}

	private void measureView(View v) {

		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = getChildMeasureSpec(0, 0, lp.width);
		int height = 0;
		if (lp.height > 0) {
			height = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		v.measure(width, height);
	}

	private String getLastTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// This origin is replaced by the first MOVE while waitDownY is still true.
			if (firstPosition == 0) {
				downy = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// In REFRESHING neither branch runs, so the header stays shown until onRefreshFinish.
			downy = -1;
			if (state == Display.PULLING) {
				topPadding = -head_height;
				downy = 0;
				waitDownY = true;
				head.setPadding(0, -head_height, 0, 0);
			} else if (state == Display.DOWN) {
				head.setPadding(0, 0, 0, 0);
				state = Display.REFRESHING;
				refreshHead();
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
				// The threshold uses the full drag, but the drag applied to the padding below is halved.
				topPadding = -head_height + (int) ev.getY() - downy;
				if (topPadding >= 0) {
						state = Display.DOWN;
				} else
						if (topPadding < 0) {
							state = Display.PULLING;
				}
				// Runs on every move, not only on state changes, and only sets text here.
				refreshHead();
				// With a header of 100: a 50 px drag gives padding -75, so 25 px shows; a 160 px
				// drag gives -20.
				head.setPadding(0, -head_height + (topPadding + head_height) / 2, 0, 0);
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * REFRESHING shows the progress bar, and onRefreshFinish hides it again.
	 */
	private void refreshHead() {
		if (state == Display.PULLING) {
			tvState.setText("下拉刷新");
		} else if (state == Display.DOWN) {
			tvState.setText("松开刷新");
		} else if (state == Display.REFRESHING) {
			pb_head.setVisibility(View.VISIBLE);
			tvState.setText("正在刷新中..");
		}
	}

	/**
	 * Hides the header, resets the drag fields and stamps the update time as month-day
	 * hours:minutes:seconds.
	 */
	public void onRefreshFinish() {
		topPadding = -head_height;
		downy = 0;
		waitDownY = true;
		head.setPadding(0, -head_height, 0, 0);
		pb_head.setVisibility(View.GONE);
		tvLastUpdateTime.setText("上次刷新时间: " + getLastTime());
		state = Display.PULLING;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onMyScrollListener != null) {
			onMyScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Position 0 is the header, so touch handling treats 0 as the list being at its top.
		firstPosition = firstVisibleItem;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setMyOnScrollListener(OnMyScrollListener onMyScrollListener) {
		this.onMyScrollListener = onMyScrollListener;
	}

	public interface OnMyScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState);
	}
}
