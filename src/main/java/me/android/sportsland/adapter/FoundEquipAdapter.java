/*
 * Shows a paged list of equipment entries. The first page comes in through the constructor, and
 * each onLoading call asks the server for the next page through the activity's Volley queue,
 * appends the results and refreshes the list. hasNextPage reads the end flag of whichever page
 * arrived last. Each row is bound by type: "testing" entries show a rating, a player count and a
 * row of player icons, and other entries hide those widgets. Clicking a row opens a web view
 * fragment for that entry.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundEquip;
import me.android.sportsland.bean.FoundEquipData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.WebViewFM;
import me.android.sportsland.request.FoundEquipListRequestv4;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;

public class FoundEquipAdapter extends BaseLoadingAdapter {
	private MainActivity mContext;
	/**
	 * Rows read from this list, which starts as the first page's getContent() list; later pages
	 * are appended to it, so it grows with each load.
	 */
	private List<FoundEquip> list;
	/**
	 * Holds the most recent page response; it is replaced on every successful load so hasNextPage
	 * reflects only the last page fetched.
	 */
	private FoundEquipData data;
	private String userID;
	/**
	 * Starts at 1 because the constructor's data is taken to be page one.
	 */
	private int page;
	private int windowWidth;

	public FoundEquipAdapter(MainActivity mContext, String userID, FoundEquipData data) {
		this.mContext = mContext;
		this.userID = userID;
		this.data = data;
		this.page = 1;
		list = data.getContent();
		WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
		// Screen width in pixels, used later to work out how many player icons fit in one row.
		windowWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// The counter advances before the request is sent, so it always names the page being
		// requested. A failed request gives its number back.
		page++;
		FoundEquipListRequestv4 r = new FoundEquipListRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The new page replaces data before its items are added, so the end flag checked
				// by hasNextPage belongs to the page just merged.
				data = FoundEquipListRequestv4.parse(response);
				list.addAll(data.getContent());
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

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_found_equip;
	}

	@Override
	public void setDataToConvertView(int position, View convertView, ViewGroup parent) {
		SimpleDraweeView iv_equip = ViewHolder.get(convertView, R.id.iv_equip);
		View tv_equip_auth = ViewHolder.get(convertView, R.id.tv_equip_auth);
		View iv_equip_video = ViewHolder.get(convertView, R.id.iv_equip_video);
		TextView tv_equip_title = ViewHolder.get(convertView, R.id.tv_equip_title);
		TextView tv_equip_des = ViewHolder.get(convertView, R.id.tv_equip_des);
		TextView tv_equip_score = ViewHolder.get(convertView, R.id.tv_equip_score);
		TextView tv_equip_player = ViewHolder.get(convertView, R.id.tv_equip_player);
		View ll_equip_player = ViewHolder.get(convertView, R.id.ll_equip_player);
		LinearLayout ll_equip_player_icons = ViewHolder.get(convertView, R.id.ll_equip_player_icons);
		final FoundEquip equip = list.get(position);
		if (equip.isVideo()) {
			iv_equip_video.setVisibility(View.VISIBLE);
		} else {
			iv_equip_video.setVisibility(View.GONE);
		}
		iv_equip.setImageURI(Uri.parse(equip.getIndexImg() + "!180px"));
		tv_equip_title.setText(equip.getEquipTitle());
		String equipType = equip.getType();
		if ("testing".equals(equipType)) {
			tv_equip_auth.setVisibility(View.VISIBLE);
			tv_equip_score.setVisibility(View.VISIBLE);
			ll_equip_player.setVisibility(View.VISIBLE);
			// Testing rows show extra widgets, so the description gets 7 lines here against 8 for
			// other rows.
			tv_equip_des.setMaxLines(7);
			tv_equip_score.setText("综合评分: " + equip.getRating());
			tv_equip_player.setText("参与本期评测的用户共" + equip.getPlayerCount() + "人");
			// as many player icons as fit into one row
			int icon_parent_width = windowWidth - DisplayUtils.dip2px(mContext, 20);
			// Integer division drops the partial icon, e.g. if dip2px gives 60 and 132 on a
			// 1080-pixel-wide screen, (1080 - 60) / 132 = 7 icons.
			int icon_num = icon_parent_width / DisplayUtils.dip2px(mContext, 44);
			List<UserInfoOfSL> player_icons = equip.getPlayer();
			// Row views are reused, so icons added for an earlier entry must be cleared first or
			// they would pile up.
			ll_equip_player_icons.removeAllViews();
			for (int i = 0; i < Math.min(icon_num, player_icons.size()); i++) {
				String icon_url = player_icons.get(i).getUserImg();
				// An entry with a null image is skipped but still uses up one of the icon_num
				// slots, so the row can show fewer icons than fit.
				if (icon_url != null) {
					View v = View.inflate(mContext,R.layout.found_equip_usericon,null);
					SimpleDraweeView civ = (SimpleDraweeView) v.findViewById(R.id.civ);
					civ.setImageURI(Uri.parse(icon_url));
					ll_equip_player_icons.addView(v);
				}
			}
		} else {
			tv_equip_auth.setVisibility(View.GONE);
			tv_equip_score.setVisibility(View.GONE);
			ll_equip_player.setVisibility(View.GONE);
			tv_equip_des.setMaxLines(8);
		}
		tv_equip_des.setText(equip.getEquipBrief());

		// The listener is set again on every bind so a reused row opens the entry now shown in it,
		// not the one it first held.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the page URL and the share URL are built from Constants.SHAREURL plus the
				// entry's ID.
				mContext.add(new WebViewFM(userID, Constants.SHAREURL + "/showEquip?newsID=" + equip.getEquipID(), true, equip.getEquipImg(), equip.getEquipTitle(), equip.getEquipBrief(), Constants.SHAREURL + "/shareEquip?newsID=" + equip.getEquipID()));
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
