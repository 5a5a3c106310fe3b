/*
 * A ListView with both pull-to-refresh and load-more. Its header and footer start hidden by
 * negative top padding. Dragging at the list top moves the header by half the drag, animates the
 * arrow on each threshold crossing, and a release in DOWN calls onRefresh. onScroll tracks the
 * first visible position and whether the end is visible, and a settle or fling at the end reveals
 * the footer and calls onLoadMoring. onRefreshFinish ends whichever of the two isLoading says is
 * active.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.android.sportsland.R;

public class RefreshAndLoadingMoreLV extends ListView implements AbsListView.OnScrollListener {
	private View head;
	private View foot;
	private int head_height;
	private int foot_height;
	private ImageView ivArrow;
	private ProgressBar pb_head;
	private TextView tvState;
	private TextView tvLastUpdateTime;
	private RotateAnimation upAnim;
	private RotateAnimation downAnim;

	private boolean isLoading;
	/**
	 * Set by onScroll when the last item is visible, and read by onScrollStateChanged.
	 */
	private boolean isBottom;
	private int firstPosition = 0;

	private OnRefreshListener mOnRefreshListener;

	private enum Display {
		DOWN, REFRESHING, PULLING
	};
	private Display state = Display.PULLING;

	public RefreshAndLoadingMoreLV(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
		initFooter();
		setOnScrollListener(this);
	}

	/**
	 * Recorded on every ACTION_DOWN, whatever the scroll position.
	 */
	private int downy;

	private void initAnim() {
		// Rotates the arrow 0 to -180 about its centre on entering DOWN; downAnim continues from
		// -180 to -360, returning to the same look, and fillAfter keeps the final angle.
		upAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upAnim.setDuration(500);
		upAnim.setFillAfter(true);

		downAnim = new RotateAnimation(-180, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnim.setDuration(500);
		downAnim.setFillAfter(true);

	}

	private void initFooter() {
		foot = View.inflate(getContext(), R.layout.listview_footer, null);
		measureView(foot);
		foot_height = foot.getMeasuredHeight();
		// The footer is hidden the same way as the header until a load-more starts.
		foot.setPadding(0, -foot_height, 0, 0);
		addFooterView(foot);
	}

	private void initHeader() {
		head = View.inflate(getContext(), R.layout.listview_header, null);
		ivArrow = (ImageView) head.findViewById(R.id.iv_listview_header_down_arrow);
		pb_head = (ProgressBar) head.findViewById(R.id.pb_listview_header_progress);
		tvState = (TextView) head.findViewById(R.id.tv_listview_header_state);
		tvLastUpdateTime = (TextView) head.findViewById(R.id.tv_listview_header_last_update_time);
		ivArrow.setMinimumWidth(50);
		tvLastUpdateTime.setText("last time is:" + getLastTime());
		measureView(head);
		head_height = head.getMeasuredHeight();
		head.setPadding(0, -head_height, 0, 0);
		addHeaderView(head);
		// Built last, after the header widgets are found; refreshHead needs both animations to
		// exist.
		initAnim();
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
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downy = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			downy = -1;

			// In REFRESHING neither branch runs, so the header stays shown until onRefreshFinish.
			if (state == Display.PULLING) {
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
			if (state != Display.REFRESHING) {
				int movey = (int) ev.getY();
				int dy = movey - downy;
				// Half the drag moves the header: with a 100 px header, a 150 px drag gives -25
				// (still PULLING), and a 220 px drag gives 10 (DOWN).
				int topPadding = -head_height + dy / 2;
				// Handled only at the list top with part of the header revealed; returning true
				// consumes the move, so the list does not scroll while the header is pulled.
				if (firstPosition == 0 && topPadding > -head_height) {
					// State changes only when the threshold is crossed, so refreshHead and the
					// arrow animation run once per crossing and not on every move.
					if (topPadding > 0 && state == Display.PULLING) {
						state = Display.DOWN;
						refreshHead();
					} else if (topPadding <= 0 && state == Display.DOWN) {
						state = Display.PULLING;
						refreshHead();
					}
					head.setPadding(0, topPadding, 0, 0);
					return true;
				}
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the header widgets to match the state; REFRESHING swaps the arrow for the progress bar,
	 * and onRefreshFinish swaps them back.
	 */
	private void refreshHead() {
		if (state == Display.PULLING) {
			ivArrow.startAnimation(downAnim);
			tvState.setText("下拉刷新");
		} else if (state == Display.DOWN) {
			ivArrow.startAnimation(upAnim);
			tvState.setText("松开刷新");
		} else if (state == Display.REFRESHING) {
			ivArrow.clearAnimation();
			ivArrow.setVisibility(View.GONE);
			pb_head.setVisibility(View.VISIBLE);
			tvState.setText("正在刷新中..");
		}
	}

	public void onRefreshFinish() {
		// isLoading decides which operation is ending: a load-more only hides the footer again,
		// otherwise the header is hidden, its widgets reset and the update time renewed.
		if (isLoading) {
			isLoading = false;
			isBottom = false;
			foot.setPadding(0, -foot_height, 0, 0);
		} else {
			head.setPadding(0, -head_height, 0, 0);
			pb_head.setVisibility(View.GONE);
			ivArrow.setVisibility(View.VISIBLE);
			tvLastUpdateTime.setText("last time is: " + getLastTime());
			state = Display.PULLING;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstPosition = firstVisibleItem;
		// For example, first visible 5 plus 10 visible against 15 total counts as the end; the
		// totals include the header and footer rows.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
			isBottom = true;
		} else {
			isBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Starts a load-more when scrolling settles or flings at the end and none is running;
		// isLoading stays true until onRefreshFinish, so later scroll events do not fire it again.
		if ((scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_IDLE) && isBottom
				&& !isLoading) {

			foot.setPadding(0, 0, 0, 0);
			isLoading = true;
			setSelection(getCount());
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onLoadMoring();
			}
		}
	}

	/**
	 * onRefresh comes from a pull on the header and onLoadMoring from reaching the end; the owner
	 * ends either one with onRefreshFinish.
	 */
	public interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMoring();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}
}
