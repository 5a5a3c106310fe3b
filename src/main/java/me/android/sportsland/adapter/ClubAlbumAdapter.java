/*
 * Backs a paged list of club album posts, each row showing the poster's avatar, name and posting
 * date, plus a nested grid of photos. Paging follows the same pattern: onLoading asks for the next
 * page, appends its posts to list and replaces data, so hasNextPage follows the newest page.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.ClubAlbum;
import me.android.sportsland.bean.ClubAlbumData;
import me.android.sportsland.request.ClubAlbumRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

/**
 * club album 的listview 适配器
 * 
 */
public class ClubAlbumAdapter extends BaseLoadingAdapter {

	private List<ClubAlbum> list;
	private MainActivity mContext;
	private int page;
	private String userID;
	private String clubID;
	private ClubAlbumData data;

	public ClubAlbumAdapter(MainActivity mContext, ClubAlbumData data,
			String userID, String clubID) {
		list = new ArrayList<ClubAlbum>();

		this.mContext = mContext;
		this.page = 1;
		this.userID = userID;
		this.clubID = clubID;
		this.list = data.getContents();
		this.data = data;
	}

	/**
	 * Returns the live list the adapter shows, not a copy, so changes appear after the next
	 * notifyDataSetChanged.
	 */
	public List<ClubAlbum> getList() {
		return list;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		page = page + 1;

		ClubAlbumRequest all = new ClubAlbumRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				data = ClubAlbumRequest.parse(response);
				list.addAll(data.getContents());
				notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Undoes the increment so that a failed page is requested again on the next load.
				page = page - 1;
			}
		}, userID, clubID, String.valueOf(page));

		mContext.mQueue.add(all);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_club_album;
	}

	@Override
	public void setDataToConvertView(final int position, View convertView,
			ViewGroup parent) {
		CircleImageView civ = (CircleImageView) ViewHolder.get(convertView,
				R.id.civ);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);

		GridView gv = ViewHolder.get(convertView, R.id.gv);

		ClubAlbum album = list.get(position);

		civ.setImageUrl(album.getUserImg(), R.drawable.default_avatar);
		tv_name.setText(album.getUserName());
		// Drops the first five characters of addDate; a shorter string throws.
		tv_date.setText(album.getAddDate().substring(5));

		int column;
		// Two or fewer photos use two columns and anything more uses four; for example, three
		// photos give four columns.
		if (album.getPhotoList().size() <= 2)
			column = 2;
		else
			column = 4;

		gv.setNumColumns(column);
		gv.setAdapter(new ClubAlbumPicsAdapter(mContext, album.getPhotoList(),
				column, clubID));

		// Sizes the grid from its column count and a 3dp spacing converted to pixels.
		CommonUtils.setGridViewHeight(mContext, gv, column,
				DisplayUtils.dip2px(mContext, 3.0f));
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return !data.isEnd();
	}

}
