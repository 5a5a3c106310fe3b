/*
 * Title bar share item that reuses the "more" layout with its image replaced by the share icon,
 * and starts hidden (GONE).
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import me.android.sportsland.R;
import me.android.sportsland.fragment.BaseFragment;

public class ActionTimeLineShare extends BaseAction {

	private View view;

	@Override
	public int getViewRsc() {
		return -1;
	}

	@Override
	View generateView(BaseFragment fragment, LayoutInflater inflater) {
		view = inflater.inflate(R.layout.title_mroe, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv);
		imageView.setImageResource(R.drawable.v6_share);
		view.setVisibility(View.GONE);
		return view;
	}

	public void setVisibility(int v) {
		// Calls made before the view is generated are ignored.
		if(view != null)
			view.setVisibility(v);
	}

}
