package me.android.sportsland.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.android.sportsland.R;
import me.android.sportsland.util.Constants;

/**
 * One sport in a sports grid (the root of gv_sports, with its icon R.id.iv and title R.id.tv)
 * that can be checked: a checked sport's icon sits on a yellow circle and its title turns yellow.
 */
public class SportsInGridView extends LinearLayout {

	private boolean checked;
	/**
	 * The icon's background and the title's colours from the layout, given back on uncheck.
	 */
	private Drawable iconBackground;
	private ColorStateList titleColors;

	public SportsInGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * position is the sport's index in Constants, whose icon the cell shows.
	 */
	public void setChecked(int position) {
		ImageView iv = (ImageView) findViewById(R.id.iv);
		TextView tv = (TextView) findViewById(R.id.tv);
		if (titleColors == null) {
			iconBackground = iv.getBackground();
			titleColors = tv.getTextColors();
		}
		iv.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[position]);
		iv.setBackgroundResource(R.drawable.bg_circle_yellow);
		tv.setTextColor(Color.parseColor("#FFAD00"));
		checked = true;
	}

	public void setUnChecked(int position) {
		ImageView iv = (ImageView) findViewById(R.id.iv);
		TextView tv = (TextView) findViewById(R.id.tv);
		iv.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[position]);
		if (titleColors != null) {
			iv.setBackground(iconBackground);
			tv.setTextColor(titleColors);
		}
		checked = false;
	}
}
