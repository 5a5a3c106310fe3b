/*
 * Feeds an AdapterView with up to four square image thumbnails, each picWidth pixels wide and
 * high, built from a list of URL strings.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;

public class ColledtedPoImgAdapter extends BaseAdapter {

	private final MainActivity mContext;
	private final List<String> showList;
	private final int picWidth;

	public ColledtedPoImgAdapter(MainActivity mContext, List<String> showList,
								 int picWidth) {
		this.mContext = mContext;
		this.showList = showList;
		this.picWidth = picWidth;
	}

	@Override
	public int getCount() {
		// Caps the count at four, so a list of 7 URLs shows only positions 0 to 3, and an empty
		// list shows nothing.
		return showList.size() <= 4 ? showList.size(): 4;
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new SimpleDraweeView instead of reusing convertView, sizes it square
		// and loads the URL with "!82px" appended.
		SimpleDraweeView iv = new SimpleDraweeView(mContext);
		iv.setLayoutParams(new AbsListView.LayoutParams(picWidth, picWidth));
		iv.setImageURI(Uri.parse(showList.get(position) + "!82px"));

		return iv;
	}

}
