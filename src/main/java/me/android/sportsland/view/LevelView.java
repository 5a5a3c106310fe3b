/*
 * Draws a progress ring. init stores a color and a fraction and calls invalidate, and onDraw then
 * strokes an arc clockwise from the top that covers that fraction of a full circle.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LevelView extends View {

	private double percent;
	private int color = Color.RED;
	
	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public void init(int color, double percent) {
		this.color = color;
		this.percent = percent;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(color);
		p.setStrokeWidth(6);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		// The 20 px inset on every side keeps the 6 px stroke inside the view bounds.
		RectF r = new RectF(20, 20, this.getWidth() - 20, this.getHeight() - 20);
		// Start angle -90 is twelve o'clock, so a percent of 0.25 sweeps 90 degrees to three
		// o'clock and 1.0 draws the full ring.
		canvas.drawArc(r, -90, (float) (360 * percent), false, p);
		super.onDraw(canvas);
	}

}
