/*
 * Shows a club member's photos as a paged grid of square thumbnails and lets the user tick photos,
 * passing each tick or untick to the owning fragment. The first page comes in through the
 * constructor, and `onLoading` fetches later pages with `ClubUserImgRequest` on the activity's
 * Volley queue, appending them to `list`. Ticked photos are kept in `checkedUrls`, keyed by the
 * bare URL, so each redrawn cell can restore its checkbox.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.ClubUserImgData;
import me.android.sportsland.fragment.ClubUserImgsFM;
import me.android.sportsland.request.ClubUserImgRequest;
import me.android.sportsland.util.DisplayUtils;

public class ClubUserShowsAdapter extends BaseLoadingAdapter {

	private String userID;
	/**
	 * Number of the last page requested; it starts at 1 because the constructor receives page 1
	 * already loaded.
	 */
	private int page;
	private String clubID;
	private ClubUserImgsFM fm;
	private MainActivity mContext;
	private ClubUserImgData data;
	/**
	 * The same list object as the first page's photo list. Later pages are appended into it, while
	 * `data` is replaced, so only the newest `isEnd` flag is read.
	 */
	private List<String> list;
	private Set<String> checkedUrls = new HashSet<String>();
	private int img_width;

	public ClubUserShowsAdapter(String userID, String clubID,
			MainActivity mContext, ClubUserImgData data, ClubUserImgsFM fm) {
		super();
		this.userID = userID;
		this.page = 1;
		this.clubID = clubID;
		this.fm = fm;
		this.mContext = mContext;
		this.data = data;
		this.list = data.getPhotoList();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screnWidth = wm.getDefaultDisplay().getWidth();
		// Four columns share the screen width minus 50dp. If the screen is 1080px and 50dp comes
		// to 150px, each side is (1080 - 150) / 4 = 232px after integer division.
		img_width = (screnWidth - DisplayUtils.dip2px(mContext, 50)) / 4;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// Advanced before the request so it asks for the next page; the error listener rolls it
		// back so a retry asks for the same page.
		page++;
		ClubUserImgRequest r = new ClubUserImgRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						data = ClubUserImgRequest.parse(response);
						list.addAll(data.getPhotoList());
						notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						page--;
					}
				}, userID, clubID, String.valueOf(page));
		mContext.mQueue.add(r);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.gv_club_user_img;
	}

	@Override
	public void setDataToConvertView(final int position, View convertView,
			ViewGroup parent) {
		SimpleDraweeView iv = ViewHolder.get(convertView, R.id.iv);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(img_width, img_width);
		iv.setLayoutParams(params);
		iv.setImageURI(Uri.parse(list.get(position) + "!180px"));
		CheckBox box = (CheckBox) convertView.findViewById(R.id.cb);
		// Restored from the set because a reused cell may still show the tick of a different
		// photo.
		box.setChecked(checkedUrls.contains(list.get(position)));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing when no fragment was given.
				if (fm != null) {
					CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
					if (cb.isChecked()) {
						cb.setChecked(false);
						// The set holds the bare URL, not the one with the "!180px" suffix used
						// for display.
						checkedUrls.remove(list.get(position));
					} else {
						cb.setChecked(true);
						checkedUrls.add(list.get(position));
					}
					if (fm != null) {
						fm.chooseUrl(cb.isChecked(), list.get(position));
					}
				}
			}
		});
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		// Reflects only the most recently parsed page.
		return !data.isEnd();
	}

}
