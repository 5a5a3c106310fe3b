package me.android.sportsland.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view cache shared by the adapters: the views found in a row are kept in a SparseArray held
 * as the row's tag, so a reused convertView finds each child by id only once.
 */
public class ViewHolder {

	/**
	 * The row's tag is taken over by the cache. A row that was tagged with something else before
	 * its first lookup throws ClassCastException here.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
