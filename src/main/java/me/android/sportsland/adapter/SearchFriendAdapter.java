/*
 * Pages a user search in a list. The first page comes in through the constructor, and each
 * onLoading call requests the next page for the same key on the activity's Volley queue, then
 * appends the results to the shown list. Each row shows the avatar, the name and a coach mark, and
 * a tap opens that user's profile fragment.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.SearchUserData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.SearchUserRequest;
import me.android.sportsland.view.MyLoading;

public class SearchFriendAdapter extends BaseLoadingAdapter {

	private MainActivity mContext;
	private SearchUserData data;
	/**
	 * Holds the first page's content list for the adapter's whole life. Later pages are added into
	 * it, while data is replaced by each newly parsed page.
	 */
	private List<UserInfoOfSL> list;
	private String userID;
	private String searchKey;
	private int page;
	private ListView lv;

	public SearchFriendAdapter(String userID, MainActivity mContext,
			SearchUserData data, String searchKey, ListView lv) {
		this.mContext = mContext;
		this.data = data;
		this.searchKey = searchKey;
		list = data.getContents();
		page = 1;
		this.lv = lv;
		this.userID = userID;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// The page is raised before the request, so the first call fetches page 2. A failed
		// request lowers it again, so the next load asks for the same page.
		page++;
		SearchUserRequest search = new SearchUserRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyLoading.getLoadingDialog(mContext).dismiss();

						// data now holds only the newest page, so hasNextPage reads that page's
						// isEnd.
						data = SearchUserRequest.parse(response);
						list.addAll(data.getContents());
						// Volley delivers this callback on the main thread, so the list can be
						// changed and redrawn here directly.
						notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						page--;
					}
				}, searchKey, page + "");
		mContext.mQueue.add(search);

	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_club_members;
	}

	@Override
	public void setDataToConvertView(final int position, View view,
			ViewGroup parent) {
		SimpleDraweeView civ = (SimpleDraweeView) ViewHolder.get(view, R.id.civ);
		TextView tv_name = (TextView) ViewHolder.get(view, R.id.tv_name);
		View iv_coach = ViewHolder.get(view, R.id.iv_coach);


		final UserInfoOfSL userInfo = list.get(position);
		civ.setImageURI(Uri.parse(userInfo.getUserImg()));
		tv_name.setText(userInfo.getUserName());
		// Comparing from the literal side means a null verify value just hides the mark. Both
		// branches run so that a reused row drops an earlier user's mark.
		if ("trainer".equals(userInfo.getUserVerify())) {
			iv_coach.setVisibility(View.VISIBLE);
		} else {
			iv_coach.setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this adapter's userID, the tapped user's ID and record, and the adapter
				// itself to the new fragment.
				mContext.add(new UserInfoFMv6(userID, userInfo.getUserID(), false,
						userInfo, SearchFriendAdapter.this));
			}
		});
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
