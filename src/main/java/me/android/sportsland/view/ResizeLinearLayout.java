package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports each change of its size, so a chat screen learns when the soft
 * keyboard opens (the height shrinks) or closes.
 */
public class ResizeLinearLayout extends LinearLayout {

	public interface OnResizeListener {
		public void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener onResizeListener;

	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onResizeListener != null) {
			onResizeListener.OnResize(w, h, oldw, oldh);
		}
	}

	public void setOnResizeListener(OnResizeListener onResizeListener) {
		this.onResizeListener = onResizeListener;
	}
}
