/*
 * Shows an event-detail screen with a back arrow and the title "活动详情" in the title bar. initViews
 * sizes the event area to the full screen width and half of that as height; the remaining
 * overrides hold fixed flags or have empty bodies.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class HuoDongEventFm extends BaseFragment {
	@SView(id = R.id.fl_event)
	View fl_event;

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);

		// The title action gets weight 1 so it takes the space left beside the back arrow.
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_event_huodong);
		return getContentView();
	}

	@Override
	void initViews() {
		// W x W/2
		WindowManager wm = (WindowManager) mContext
				.getSystemService(mContext.WINDOW_SERVICE);
		int windowWidth = wm.getDefaultDisplay().getWidth();

		// Integer division rounds the height down, e.g. a width of 1081 px gives a 1081 × 540
		// area; new LinearLayout params are used, which assumes the view sits in a LinearLayout.
		fl_event.setLayoutParams(new LinearLayout.LayoutParams(windowWidth,
				windowWidth / 2));
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return "活动详情";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}

}
