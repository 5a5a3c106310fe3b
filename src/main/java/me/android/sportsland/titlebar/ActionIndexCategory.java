/*
 * Title bar item that shows a text label from the index layout.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionIndexCategory extends BaseAction {

	private View view;
	private TextView tv;

	public ActionIndexCategory() {
	}

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		view = inflater.inflate(R.layout.title_index, null);
		tv = (TextView)view.findViewById(R.id.tv);
		return view;
	}

	/**
	 * Before the view is generated, tv is null and the text is dropped, not stored for later.
	 */
	public void setText(String t) {
		if(tv != null)
			tv.setText(t);
	}

}
