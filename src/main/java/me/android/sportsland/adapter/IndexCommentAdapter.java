/*
 * Renders each comment as a single TextView line: the sender's name, an optional reply-to name,
 * then the comment text. Both names are clickable spans that open that user's profile, except when
 * the name belongs to the viewing user.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.util.AndroidEmoji;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.bean.IndexCommentV6;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.log.Log;

public class IndexCommentAdapter extends BaseAdapter {

	private MainActivity mContext;
	private List<IndexCommentV6> list;
	/**
	 * Name color, parsed once here and shared by every span.
	 */
	private final int yellow;
	private final int color_black;
	private String userID;

	public IndexCommentAdapter(MainActivity mContext, String userID,
			List<IndexCommentV6> commentList) {
		super();
		this.mContext = mContext;
		this.userID = userID;
		this.list = commentList;
		yellow = Color.parseColor("#DFB15A");
		color_black = Color.parseColor("#222222");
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
		// A fresh TextView is built on every call, and the recycled view passed in is not used.
		TextView tv = new TextView(mContext);
		tv.setTextColor(color_black);
		tv.setText("");
		final IndexCommentV6 comment = list.get(position);

		final UserInfoOfSL sender = comment.getUserInfo();

		final UserInfoOfSL receiver = comment.getToUserInfo();

		SpannableString senderName = new SpannableString(sender.getUserName());
		senderName.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(yellow);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				// Tapping your own name does nothing.
				if (!userID.equals(sender.getUserID())) {
					mContext.add(new UserInfoFMv6(userID, sender.getUserID(),
							false, null, null));
				}
			}
		}, 0, senderName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.append(senderName);

		// The reply part is added only when there is a receiver who differs from the sender, so a
		// reply to oneself reads like a plain comment.
		if (receiver != null) {
			if (!receiver.getUserID().equals(sender.getUserID())) {
				SpannableString receiverName = new SpannableString(
						receiver.getUserName());
				receiverName.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(yellow);
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {
						if (!userID.equals(receiver.getUserID())) {
							mContext.add(new UserInfoFMv6(userID, receiver
									.getUserID(), false, null, null));
						}
					}
				}, 0, receiverName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.append(" 回复 ");
				tv.append(receiverName);
			}
		}

		tv.append(": " + AndroidEmoji.ensure(comment.getComment()));
		// Without LinkMovementMethod the clickable spans would not receive taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		// measure(0, 0) passes an unspecified spec of size zero, so the logged height is measured
		// without any width or height limit.
		tv.measure(0, 0);
		Log.d("tv.measure", position + "," + tv.getMeasuredHeight());
		return tv;
	}
}
