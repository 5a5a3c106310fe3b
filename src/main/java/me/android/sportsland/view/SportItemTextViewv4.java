/*
 * A TextView that keeps its own selected flag. setSelect swaps the background drawable and text
 * color between a highlighted look and a plain one and records the flag.
 */
package me.android.sportsland.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import me.android.sportsland.R;

public class SportItemTextViewv4 extends TextView {

    private boolean selected;

    public SportItemTextViewv4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overrides View.isSelected, so calling setSelected does not change what this returns; only
     * setSelect does.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelect(boolean s) {
        if (s) {
            setBackgroundResource(R.drawable.bg_coner_yellow);
            setTextColor(Color.parseColor("#ffffff"));
            selected = true;
        } else {
            setBackgroundResource(R.drawable.bg_coner_white);
            setTextColor(Color.parseColor("#222222"));
            selected = false;
        }
    }
}
