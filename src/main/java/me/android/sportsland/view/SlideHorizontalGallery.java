/*
 * A Gallery subclass whose selection, touch and scroll overrides pass straight to Gallery. It adds
 * two helpers that compare the horizontal distance between two motion events against 100 px, and
 * setters that store its own touch and click listener types.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlideHorizontalGallery extends Gallery {


	boolean toTheLeftSide = false;

	public SlideHorizontalGallery(Context context) {
		super(context);
	}

	public SlideHorizontalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isClick;
	private long lastClickTime;

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	/**
	 * True when the second event lies more than 100 px to the right of the first; isScrollingRight
	 * is the mirror, more than 100 px to the left.
	 */
	private boolean isScrollingLeft(MotionEvent me1, MotionEvent me2) {
		return me2.getX() - me1.getX() > 100;
	}
	private boolean isScrollingRight(MotionEvent me1, MotionEvent me2) {
		return me2.getX() - me1.getX() < -100;
	}

	private float downX;
	private OnTouchListener onTouchListener;
	@Override
	public boolean onTouchEvent(MotionEvent even) {

		return super.onTouchEvent(even);
	}

	public OnTouchListener getOnTouchListener() {
		return onTouchListener;
	}

	/**
	 * The parameter is the nested OnTouchListener type, so this overloads View's
	 * setOnTouchListener rather than overriding it.
	 */
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	public interface OnTouchListener {
		public void onTouch();
		public void onTouchUP();
	}

	private MotionEvent savedEventFling;
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	public interface MyClickListener {
		public void onClick();
	}

	private MyClickListener myClickListener;
	private MotionEvent savedEvent;

	public void setMyOnClickListener(MyClickListener myClickListener) {
		this.myClickListener = myClickListener;
	}
}
