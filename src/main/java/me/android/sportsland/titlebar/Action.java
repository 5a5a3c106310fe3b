/*
 * Contract for a title bar item: it supplies its view, a resource id, a weight and a touch
 * callback.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;

import me.android.sportsland.fragment.BaseFragment;

public interface Action {

	public View getView(BaseFragment fragment, LayoutInflater inflater);

	public int getViewRsc();

	public int getWeight();

	public void onActionTouched();

}
