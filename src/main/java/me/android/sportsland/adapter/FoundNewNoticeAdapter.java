/*
 * Lists notices about the user's posts. Each row shows the sender's avatar, a thumbnail of the
 * post and the relative time, plus either a comment line or a like line chosen by the notice code.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.util.AndroidEmoji;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundNewComment;
import me.android.sportsland.util.CommonUtils;

public class FoundNewNoticeAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<FoundNewComment> list;

	public FoundNewNoticeAdapter(MainActivity mContext,
			List<FoundNewComment> list) {
		this.mContext = mContext;
		this.list = list;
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
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused, and a new one is inflated only when the list has none to hand
		// back.
		if (view == null) {
			view = View.inflate(mContext, R.layout.lv_found_new_notice, null);
		}

		SimpleDraweeView civ = ViewHolder.get(view, R.id.civ);
		SimpleDraweeView iv_show = ViewHolder.get(view, R.id.iv_show);
		TextView tv_time = ViewHolder.get(view, R.id.tv_time);
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		TextView tv_content = ViewHolder.get(view, R.id.tv_content);

		FoundNewComment info = list.get(position);

		civ.setImageURI(Uri.parse(info.getSenderInfo().getUserImg()));

		// The thumbnail URL gets the "!82px" suffix appended before loading.
		iv_show.setImageURI(Uri.parse(info.getShowImg() + "!82px"));

		tv_time.setText(CommonUtils.computeTime(info.getAddDate(), false));

		// Code "15" is treated as a comment notice and shows the text after emoji conversion;
		// every other code is shown as a like, with the content hidden but its space kept.
		if (info.getNoticeCode().equals("15")) {
			tv_name.setText(info.getSenderInfo().getUserName() + "评论了");
			tv_content.setText(AndroidEmoji.ensure(info.getCommentContent()));
			tv_content.setVisibility(View.VISIBLE);
		} else {
			tv_name.setText(info.getSenderInfo().getUserName() + "赞了");
			tv_content.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
