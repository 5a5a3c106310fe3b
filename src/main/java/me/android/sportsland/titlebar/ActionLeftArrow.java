/*
 * Back button for the title bar; its listener is attached while the view is being generated.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionLeftArrow extends BaseAction {

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(final BaseFragment fragment, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.title_left_arrow, null);
		setActionListenner(new OnActionListenner() {

			@Override
			public void onAction() {
				// Does nothing when fragment is null; onBackward returning true means the fragment
				// has handled the back step itself.
				if(fragment != null && !fragment.onBackward())
					fragment.backward();// 没有自动处理, fragment栈后退
			}
		});
		return view;
	}

}
