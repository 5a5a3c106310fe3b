/*
 * Base class for title bar items: it caches the generated view and passes touches to an optional
 * listener.
 */
package me.android.sportsland.titlebar;

import android.view.LayoutInflater;
import android.view.View;

import me.android.sportsland.fragment.BaseFragment;

public abstract class BaseAction implements Action {

	private View view;
	private OnActionListenner actionListenner;
	/**
	 * Stays -1 unless setWeight is called.
	 */
	private int weight = -1;

	public OnActionListenner getActionListenner() {
		return actionListenner;
	}

	public void setActionListenner(OnActionListenner actionListenner) {
		this.actionListenner = actionListenner;
	}

	@Override
	public void onActionTouched() {
		// Does nothing when no listener is set.
		if (actionListenner != null)
			actionListenner.onAction();
	}

	@Override
	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	abstract View generateView(BaseFragment fragment, LayoutInflater inflater);

	@Override
	public View getView(BaseFragment fragment, LayoutInflater inflater) {
		// generateView runs only on the first call; later calls return the cached view and ignore
		// their fragment and inflater arguments.
		return this.view != null ? this.view : (this.view = generateView(
				fragment, inflater));
	}

	public interface OnActionListenner {
		public abstract void onAction();
	}
}
