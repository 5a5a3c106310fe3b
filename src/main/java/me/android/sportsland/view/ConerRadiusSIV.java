/*
 * Rounds the corners of a SmartImageView. The image is drawn into an offscreen layer, and then the
 * area outside a rounded rectangle the size of the view less its padding is erased.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

/**
 * SmartImageView with rounded corners (5dp) on the area inside its padding; the club logos use it.
 */
public class ConerRadiusSIV extends SmartImageView {

	private Paint maskPaint;
	private Path maskPath = new Path();
	private RectF rect = new RectF();
	private float radius;

	public ConerRadiusSIV(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 5dp, which is 10px at density 2.
		radius = 5 * context.getResources().getDisplayMetrics().density;
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// DST_OUT erases wherever the path fills, and INVERSE_WINDING makes it fill outside the
		// rounded rectangle, which also clears the padding band.
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Without the layer, the erase would also clear pixels drawn beneath this view.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		rect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(),
				h - getPaddingBottom());
		maskPath.reset();
		maskPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(layer);
	}
}
