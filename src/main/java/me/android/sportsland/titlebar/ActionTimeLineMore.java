/*
 * Title bar "more" item that starts hidden (GONE) until setVisibility shows it.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionTimeLineMore extends BaseAction {

	private View view;

	public ActionTimeLineMore() {
	}

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		view = inflater.inflate(R.layout.title_mroe, null);
		view.setVisibility(View.GONE);
		return view;
	}

	public void setVisibility(int v) {
		// Calls made before the view is generated are ignored.
		if(view != null)
			view.setVisibility(v);
	}

}
