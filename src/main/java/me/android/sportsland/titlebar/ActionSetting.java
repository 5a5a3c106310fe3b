/*
 * Title bar item that reuses the left-arrow layout and replaces its button image with the settings
 * icon; getViewRsc returns -1 and the view comes from generateView.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionSetting extends BaseAction {

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.title_left_arrow, null);
		ImageButton mImageButton = (ImageButton) view.findViewById(R.id.btn_left_arrow);
		mImageButton.setImageResource(R.drawable.setting_title);
		return view;
	}

}
