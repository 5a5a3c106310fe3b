/*
 * Title bar trash button, built from the left-arrow layout, that starts invisible until
 * setVisibility shows it.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionDeleteShow extends BaseAction {

	private View view;

	public ActionDeleteShow() {
	}

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		view = inflater.inflate(R.layout.title_left_arrow, null);
		ImageButton mImageButton = (ImageButton) view.findViewById(R.id.btn_left_arrow);
		mImageButton.setImageResource(R.drawable.photo_trash);
		setVisibility(View.INVISIBLE);
		return view;
	}

	/**
	 * Call this only after the view exists, because view is assigned in generateView.
	 */
	public void setVisibility(int v) {
		view.setVisibility(v);
	}

}
