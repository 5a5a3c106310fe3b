/*
 * Title bar text label whose text is fixed when the item is constructed.
 */
package me.android.sportsland.titlebar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;
import me.android.sportsland.fragment.PostTimeLineFMv6;

public class ActionText extends BaseAction {

	private TextView view;
	private String text;

	public ActionText(String text) {
		this.text = text;
	}

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		view = (TextView) inflater.inflate(R.layout.title_text, null);
		// Inside a PostTimeLineFMv6 fragment the text turns orange; other fragments keep the
		// layout's color.
		if (fragment instanceof PostTimeLineFMv6)
			view.setTextColor(Color.parseColor("#F4AD33"));
		view.setText(text);
		return view;
	}

	/**
	 * Call this only after the view has been generated.
	 */
	public void setVisibility(int v) {
		view.setVisibility(v);
	}

}
