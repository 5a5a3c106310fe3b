/*
 * Shows a paged list of tips filtered by the given tags, and opens a tip in a web view when it is
 * tapped. The constructor's FoundTipsData is page one. onLoading posts the next page number, the
 * user and the tags as a JSON body through the activity's Volley queue, appends the returned tips
 * to the same list and refreshes. data keeps the newest page, so hasNextPage reads that page's end
 * flag.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundTip;
import me.android.sportsland.bean.FoundTipPost;
import me.android.sportsland.bean.FoundTipsData;
import me.android.sportsland.fragment.WebViewFM;
import me.android.sportsland.request.FoundTipListRequestv4;
import me.android.sportsland.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundTipsAdapter extends BaseLoadingAdapter {

	private MainActivity mContext;
	private String userID;
	private ArrayList tags;
	private FoundTipsData data;
	/**
	 * Last page requested; page one came in through the constructor.
	 */
	private int page;
	private List<FoundTip> list;

	public FoundTipsAdapter(MainActivity mContext, String userID,
			FoundTipsData data, ArrayList tags) {
		super();
		this.mContext = mContext;
		this.userID = userID;
		this.tags = tags;
		this.data = data;
		page = 1;
		list = data.getContent();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// Advanced before sending; the error listener steps it back so the next onLoading asks for
		// the same page again.
		page++;
		FoundTipPost foundTipPost = new FoundTipPost();
		foundTipPost.setPageNumber(String.valueOf(page));
		foundTipPost.setUserID(userID);
		foundTipPost.setTags(tags);
		// The post bean is serialized by fastjson and reparsed into an org.json JSONObject, the
		// type the request takes as its body; a JSONException from that reparse is only printed,
		// and no request is queued.
		String jsonString = JSON.toJSONString(foundTipPost);
		JSONObject jsonRquest;
		try {
			jsonRquest = new JSONObject(jsonString);
			FoundTipListRequestv4 r = new FoundTipListRequestv4(jsonRquest,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							data = FoundTipListRequestv4.parse(response);
							list.addAll(data.getContent());
							notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--;
						}
					});
			mContext.mQueue.add(r);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_found_tip;
	}

	@Override
	public void setDataToConvertView(int position, View view, ViewGroup parent) {
		SimpleDraweeView iv_tip = ViewHolder.get(view, R.id.iv_tip);
		View iv_tip_video = ViewHolder.get(view, R.id.iv_tip_video);
		View cell_found_tip = ViewHolder.get(view, R.id.cell_found_tip);
		TextView tv_tip_title = ViewHolder.get(view, R.id.tv_tip_title);
		TextView tv_tip_des = ViewHolder.get(view, R.id.tv_tip_des);
		// The background is set on every bind, so recycled rows always get this color.
		cell_found_tip.setBackgroundColor(Color.parseColor("#f8f8f8"));

		final FoundTip tip = list.get(position);

		// The image URL gets the "!180px" suffix appended before loading.
		iv_tip.setImageURI(Uri.parse(tip.getTipImg() + "!180px"));

		if (tip.isVideo()) {
			iv_tip_video.setVisibility(View.VISIBLE);
		} else {
			iv_tip_video.setVisibility(View.GONE);
		}

		tv_tip_title.setText(tip.getTipTitle());
		tv_tip_des.setText(tip.getTipBrief());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the tip page built from SHAREURL and the tip ID, passing the image, title
				// and brief, plus a separate share URL for the same tip.
				mContext.add(new WebViewFM(userID, Constants.SHAREURL
						+ "/showTip?newsID=" + tip.getTipID(), true, tip
						.getTipImg(), tip.getTipTitle(), tip.getTipBrief(),
						Constants.SHAREURL + "/shareTip?newsID="
								+ tip.getTipID()));
			}
		});
	}

	@Override
	public boolean hasNextPage() {
		return !data.isEnd();
	}
}
