package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

/**
 * The pictures of one hiking day. A single picture is shown wide (2:1) in its one column; several
 * are square in three columns. A null list shows nothing.
 */
public class HikingDayImgsAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<String> imgs;

	public HikingDayImgsAdapter(MainActivity mContext, List<String> imgs) {
		this.mContext = mContext;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs == null ? 0 : imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleDraweeView view = (SimpleDraweeView) convertView;
		if (view == null) {
			view = (SimpleDraweeView) View.inflate(mContext, R.layout.fresco_iv_rec, null);
		}
		view.setAspectRatio(imgs.size() == 1 ? 2 : 1);
		view.setImageURI(Uri.parse(imgs.get(position)));
		return view;
	}
}
