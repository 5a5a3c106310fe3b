/*
 * Shows topic banners as rows and loads more topics page by page from the server. onLoading
 * increments page and queues a request. A successful response replaces data and appends its topics
 * to list, while a failure steps page back so the next attempt asks for the same page. hasNextPage
 * reads the end flag of the most recently parsed data.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.IndexTopicData;
import me.android.sportsland.bean.IndexTopicv6;
import me.android.sportsland.fragment.WebViewFM;
import me.android.sportsland.request.FoundIndexTopicRequestv6;

public class IndexTopicsAdapterv6 extends BaseLoadingAdapter {

	private MainActivity mContext;
	private String userID;
	private IndexTopicData data;
	private List<IndexTopicv6> list;
	/**
	 * The last page number loaded or being loaded; it starts at 1 for the data passed in.
	 */
	private int page;
	
	public IndexTopicsAdapterv6(MainActivity mContext,String userID, IndexTopicData data) {
		this.mContext = mContext;

		this.userID = userID;
		this.data = data;
		this.list = data.getTopicsList();
		page = 1;
	}

	@Override
	public void onLoading() {
		page++;
		FoundIndexTopicRequestv6 t = new FoundIndexTopicRequestv6(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				data = FoundIndexTopicRequestv6.parse(response);
				// Topics are appended to the list taken from the first data object, so the adapter
				// keeps one growing list across pages.
				list.addAll(data.getTopicsList());
				notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				page--;
			}
		}, userID, String.valueOf(page));
		mContext.mQueue.add(t);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_index_topic_v6;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		SimpleDraweeView iv = (SimpleDraweeView) ViewHolder.get(convertView, R.id.iv);
		// Makes the banner's width twice its height.
		iv.setAspectRatio(2.0f);
		final IndexTopicv6 indexTopicv6 = list.get(position);
		iv.setImageURI(Uri.parse(indexTopicv6.getTopImg()));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap opens the topic's web page together with its share image, title, brief and
				// link.
				mContext.add(new WebViewFM(userID, indexTopicv6.getUrl(), true,
						indexTopicv6.getShareImg(), indexTopicv6.getShareTitle(),
						indexTopicv6.getShareBrief(), indexTopicv6.getShareUrl()));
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

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

}
