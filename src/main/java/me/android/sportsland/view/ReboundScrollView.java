package me.android.sportsland.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past the top or the bottom by half the finger's move and
 * springs back on release. The pull is reported to the move listener (positive when pulled down
 * at the top, 0 once released), and every scroll to the scroll listener.
 */
public class ReboundScrollView extends ScrollView {

	public interface OnScrollListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public interface OnMoveListenner {
		public void onMoveListenner(int moveY);
	}

	/**
	 * The content moves by this part of the finger's move.
	 */
	private static final float MOVE_FACTOR = 0.5f;
	private static final int ANIM_TIME = 300;

	private OnScrollListener onScrollListener;
	private OnMoveListenner onMoveListenner;
	private View contentView;
	/**
	 * Where the content sits when not pulled.
	 */
	private Rect originalRect = new Rect();
	private float startY;
	private boolean canPullDown;
	private boolean canPullUp;
	private boolean isMoved;
	private int offset;

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (contentView == null) {
			return;
		}
		originalRect.set(contentView.getLeft(), contentView.getTop(),
				contentView.getRight(), contentView.getBottom());
		// A layout during a pull (the move listener may resize the content) keeps the pull.
		if (isMoved) {
			contentView.layout(originalRect.left, originalRect.top + offset,
					originalRect.right, originalRect.bottom + offset);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			canPullDown = isCanPullDown();
			canPullUp = isCanPullUp();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!isMoved) {
				break;
			}
			// The content springs back from where it was pulled to.
			TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop()
					- originalRect.top, 0);
			anim.setDuration(ANIM_TIME);
			contentView.startAnimation(anim);
			contentView.layout(originalRect.left, originalRect.top,
					originalRect.right, originalRect.bottom);
			isMoved = false;
			offset = 0;
			canPullDown = false;
			canPullUp = false;
			if (onMoveListenner != null) {
				onMoveListenner.onMoveListenner(0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that starts in the middle of the content may reach an end; the pull then
			// counts from there.
			if (!canPullDown && !canPullUp) {
				startY = ev.getY();
				canPullDown = isCanPullDown();
				canPullUp = isCanPullUp();
				break;
			}
			int deltaY = (int) (ev.getY() - startY);
			boolean shouldMove = (canPullDown && deltaY > 0)
					|| (canPullUp && deltaY < 0)
					|| (canPullUp && canPullDown);
			if (shouldMove) {
				offset = (int) (deltaY * MOVE_FACTOR);
				contentView.layout(originalRect.left, originalRect.top + offset,
						originalRect.right, originalRect.bottom + offset);
				isMoved = true;
				if (onMoveListenner != null) {
					onMoveListenner.onMoveListenner(offset);
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isCanPullDown() {
		return getScrollY() == 0
				|| contentView.getHeight() < getHeight() + getScrollY();
	}

	private boolean isCanPullUp() {
		return contentView.getHeight() <= getHeight() + getScrollY();
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setOnMoveListenner(OnMoveListenner onMoveListenner) {
		this.onMoveListenner = onMoveListenner;
	}
}
