/*
 * Lays out a club's photo URLs as square thumbnails sized to fit a given number of columns, and
 * opens the full-size viewer at the tapped photo. The cell width is computed once in the
 * constructor from the screen width. Every getView call builds a fresh image view at that size and
 * wraps it in a vertical LinearLayout, whose click sends the whole photo list and the tapped index
 * to the viewer.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.BigPicActivity;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.log.Log;
import me.android.sportsland.util.DisplayUtils;

public class ClubAlbumPicsAdapter extends BaseAdapter {

	private List<String> list;
	private MainActivity mContext;
	private int column;
	private int img_width;
	private int outAdapterPosition;
	private String clubID;

	public ClubAlbumPicsAdapter(MainActivity mContext, List<String> photoList, int column, String clubID) {
		this.mContext = mContext;
		this.list = photoList;
		this.clubID = clubID;
		this.column = column;

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screnWidth = wm.getDefaultDisplay().getWidth();

		// Screen width minus a fixed 90dp margin and a 3dp gap between each pair of columns, split
		// evenly. For example, on a 1080px screen where 90dp is 270px and 3dp is 9px, 4 columns
		// give (1080 - 270 - 27) / 4 = 195px, with integer division dropping the rest.
		img_width = (screnWidth
				- DisplayUtils.dip2px(mContext, 90.0F) -
				DisplayUtils.dip2px(mContext, 3.0F) * (column - 1)) / column; // 图片间距
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("album-2", outAdapterPosition + ",,,p=" + position);

		// convertView is never reused, so each call inflates a new view.
		SimpleDraweeView inflate = (SimpleDraweeView) View.inflate(mContext, R.layout.fresco_iv_rec, null);

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(img_width, img_width);
		inflate.setLayoutParams(params);

		// Four columns load the "!82px" URL suffix; any other column count uses "!180px".
		if (column == 4) {
			inflate.setImageURI(Uri.parse(list.get(position) + "!82px"));
		} else
			inflate.setImageURI(Uri.parse(list.get(position) + "!180px"));

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(inflate);

		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BigPicActivity.class);
				// The cast requires the photo list passed to the constructor to be an ArrayList;
				// the viewer gets the whole list plus the tapped index and clubID.
				intent.putStringArrayListExtra("pics", (ArrayList<String>) list);
				intent.putExtra("position", position);
				intent.putExtra("clubID", clubID);
				mContext.startActivity(intent);
			}
		});

		return linearLayout;

	}

}
