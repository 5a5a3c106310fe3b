/*
 * Title bar item that inflates the plain title layout and also keeps the view in its own field.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionTitle extends BaseAction {

	private View view;

	public ActionTitle() {
	}

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		view = inflater.inflate(R.layout.title, null);
		return view;
	}
}
