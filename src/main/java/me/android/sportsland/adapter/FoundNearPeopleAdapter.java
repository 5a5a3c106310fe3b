/*
 * Feeds a paged list of users into a BaseLoadingAdapter list, either nearby people or keyword
 * search results depending on from. The first page arrives through the constructor's
 * PeopleNearData. Each onLoading call fetches the next page over the activity's Volley queue,
 * appends its users to the same list and refreshes. data is replaced by the newest page, so
 * hasNextPage follows that page's end flag. setDataToConvertView fills one row from list and opens
 * that user's profile on tap.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.PeopleNearData;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.PeopleByNearRequestv4;
import me.android.sportsland.request.SearchPeopleRequestv6;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class FoundNearPeopleAdapter extends BaseLoadingAdapter {

	private MainActivity mContext;
	private String userID;
	private String from;
	private String searchKey;
	/**
	 * Latest page received; only its end flag is read, by hasNextPage.
	 */
	private PeopleNearData data;
	/**
	 * Holds the first page's user list; later pages are appended to this same list object, so all
	 * rows stay in one list.
	 */
	private List<UserInfoOfSL> list;
	/**
	 * Number of the last page requested; starts at 1 because the constructor's data is page one.
	 */
	private int page;

	public FoundNearPeopleAdapter(MainActivity mContext, String userID,
			PeopleNearData data, String from, String searchKey) {
		super();
		this.mContext = mContext;
		this.userID = userID;
		this.from = from;
		this.searchKey = searchKey;
		this.data = data;
		list = data.getUserList();
		page = 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// Incremented before the request so it asks for the next page; the error listeners step it
		// back so a later onLoading retries the same page number.
		page++;
		// "search" routes to the keyword search request, and any other value, including null,
		// routes to the nearby request; both responses are parsed by the same parser, so data
		// keeps one shape.
		if ("search".equals(from)) {
			SearchPeopleRequestv6 r = new SearchPeopleRequestv6(
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							data = PeopleByNearRequestv4.parse(response);
							list.addAll(data.getUserList());
							notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--;
						}
					}, userID, searchKey, String.valueOf(page));
			mContext.mQueue.add(r);
		} else {
			PeopleByNearRequestv4 r = new PeopleByNearRequestv4(
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							data = PeopleByNearRequestv4.parse(response);
							list.addAll(data.getUserList());
							notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--;
						}
					}, userID, String.valueOf(page));
			mContext.mQueue.add(r);
		}
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_found_near_people;
	}

	@Override
	public void setDataToConvertView(int position, View view, ViewGroup parent) {
		SimpleDraweeView civ = ViewHolder.get(view, R.id.civ);
		final View iv_coach = ViewHolder.get(view, R.id.iv_coach);
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		TextView tv_sports = ViewHolder.get(view, R.id.tv_sports);
		TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);
		ImageView iv_gender = ViewHolder.get(view, R.id.iv_gender);
		final View ll_loc = ViewHolder.get(view, R.id.ll_loc);

		final UserInfoOfSL user = list.get(position);

		civ.setImageURI(Uri.parse(user.getUserImg()));

		tv_name.setText(user.getUserName());

		// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
		// between verified and unverified users.
		if (user.isVerify() || "trainer".equals(user.getUserVerify())) {
			iv_coach.setVisibility(View.VISIBLE);
		} else {
			iv_coach.setVisibility(View.INVISIBLE);
		}

		Position coordinate = user.getCoordinate();

		// Search rows hide the location block; nearby rows show the distance when both the user's
		// coordinate and the shared Constants.POSITION exist, otherwise the user's city.
		if ("search".equals(from)) {
			ll_loc.setVisibility(View.GONE);
		} else {
			ll_loc.setVisibility(View.VISIBLE);
			if (coordinate == null || Constants.POSITION == null) {
				tv_loc.setText(user.getUserCity());
			} else {
				tv_loc.setText(CommonUtils.computeDistatce(coordinate,
						Constants.POSITION));
			}
		}

		ArrayList<String> sportsItem = user.getSportsItem();
		StringBuilder des = new StringBuilder("");
		if (sportsItem != null) {
			// Each item is a numeric sport code looked up in SPORTS_TITLES_map and followed by the
			// separator; codes "1","3" with titles T1 and T3 give "T1、T3、", and the trim below
			// drops the final separator to leave "T1、T3".
			for (String string : sportsItem) {
				des.append(Constants.SPORTS_TITLES_map.get(Integer
						.parseInt(string)) + "、");
			}
		}
		// The length check skips the trim when nothing was appended, so a null or empty sports
		// list yields an empty string.
		if (des.length() > 1) {
			des.deleteCharAt(des.length() - 1);
		}
		tv_sports.setText(des.toString());

		// Only the exact string "0" picks the male icon; any other value, including null, shows
		// the female icon.
		if ("0".equals(user.getUserSex())) {
			iv_gender.setImageResource(R.drawable.gender_man);
		} else {
			iv_gender.setImageResource(R.drawable.gender_women);
		}

		// Tapping a row opens the profile screen for this row's user, passing the viewer's userID
		// alongside.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.add(new UserInfoFMv6(userID, user.getUserID(), false,
						null, null));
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
