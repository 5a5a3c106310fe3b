/*
 * Clips a SmartImageView to a circle. The image is drawn into an offscreen layer, and then
 * everything outside the largest circle that fits inside the padding is erased before the layer is
 * merged back.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

/**
 * SmartImageView drawn as a circle: the largest circle inside its padding, with everything
 * outside it cleared.
 */
public class CircleImageView extends SmartImageView {

	private Paint maskPaint;
	private Path maskPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_OUT removes the layer's pixels wherever the mask paints and leaves the rest alone.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// INVERSE_WINDING makes the filled area the outside of the circle, so drawing the path
		// erases the corners and the padding band, not the picture.
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The offscreen layer keeps the erase to this view's own pixels; without it, DST_OUT would
		// also clear what is drawn beneath the view.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = w - getPaddingRight();
		float bottom = h - getPaddingBottom();
		maskPath.reset();
		// The radius is half the shorter inner side, so an inner box of 100 by 80 gives a circle
		// of radius 40 centred in it.
		maskPath.addCircle((left + right) / 2, (top + bottom) / 2,
				Math.min(right - left, bottom - top) / 2, Path.Direction.CW);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(layer);
	}
}
