/*
 * Title bar item that inflates the post-show layout unchanged, setting no listener or image here.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionPostShow extends BaseAction {

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.title_post_show, null);
		return view;
	}

}
