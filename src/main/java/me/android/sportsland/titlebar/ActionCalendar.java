/*
 * Title bar item that shows the calendar layout with an arrow image chosen by the caller.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionCalendar extends BaseAction {

	/**
	 * Drawable resource id, applied once when the view is generated, because BaseAction caches
	 * that view.
	 */
	private int arrow;

	public ActionCalendar(int arrow) {
		this.arrow = arrow;
	}

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.title_calendar, null);
		ImageView cal_arrow = (ImageView) view.findViewById(R.id.cal_arrow);
		cal_arrow.setImageResource(arrow);
		return view;
	}

}
