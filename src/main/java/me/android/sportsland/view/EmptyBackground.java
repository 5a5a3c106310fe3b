/*
 * A LinearLayout that inflates the list_empty layout into itself and lets callers set its image
 * and its text together through init, or each one separately.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.android.sportsland.R;

public class EmptyBackground extends LinearLayout {

	private ImageView iv;
	private TextView tv;

	public EmptyBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root attaches the layout's children directly, so the lookups
		// below find iv and tv; the setters rely on this, the only declared constructor, having
		// run.
		View.inflate(getContext(), R.layout.list_empty, this);
		iv = (ImageView) findViewById(R.id.iv);
		tv = (TextView) findViewById(R.id.tv);
	}

	public void init(int resId, String str) {
		setImg(resId);
		setText(str);
	}

	public void setImg(int resId) {
		iv.setImageResource(resId);
	}

	public void setText(String str) {
		tv.setText(str);
	}
}
