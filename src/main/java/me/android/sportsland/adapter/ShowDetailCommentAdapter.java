/*
 * Fills a comment list. Each row shows the author's avatar, name, relative creation time and
 * message. When a comment is addressed to someone other than its author, the message is prefixed
 * with "回复", the target's name and ": ", and only the name is coloured. A row view is inflated
 * only when no recycled view is supplied, and every field is rewritten on each bind.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Comment;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.MultiLineTextView;

public class ShowDetailCommentAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<Comment> list;

	public ShowDetailCommentAdapter(MainActivity mContext, List<Comment> list) {
		super();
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
		// The position doubles as the ID, so IDs are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.lv_comment_show_detail, null);
		}

		CircleImageView civ_friend = ViewHolder.get(convertView,
				R.id.civ_friend);
		TextView tv_name_friend = ViewHolder.get(convertView, R.id.tv_name_friend);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		MultiLineTextView tv_msg_friend = ViewHolder.get(convertView, R.id.tv_msg_friend);
		
		Comment comment = list.get(position);

		civ_friend.setImageUrl(comment.getUserImg(), R.drawable.default_avatar);
		tv_name_friend.setText(comment.getUserName());
		tv_time.setText(CommonUtils.computeTime(comment.getCreatedAt()));
		// A comment whose target is its own author counts as a top-level comment and is shown
		// without a reply prefix. getToUserID must be non-null.
		if (comment.getToUserID().equals(comment.getUserID())) {
			tv_msg_friend.setText(comment.getCommentContent());
		} else {
			Spannable span = new SpannableString("回复"
					+ comment.getToUserName() + ": " + comment.getCommentContent());
			// "回复" is two characters, so the name occupies indexes 2 to 2+length. For example, a
			// 4-character name colours indexes 2–5, leaving ": " and the content in the default
			// colour.
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAD00")),
					2, comment.getToUserName().length() + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_msg_friend.setText(span);
		}

		return convertView;
	}

}
