/*
 * Binds timeline comments to lv_comment_v6 rows, each showing an avatar, the sender name, a
 * relative time and the comment text. When a comment replies to another user, the text gets a " 回复
 * name: " prefix, and the name part is a yellow clickable span that opens that user's profile.
 * Avatar taps are passed back to TimeLineDetailFM by position. After binding, getView estimates
 * the message's line count from its measured width and stores the resulting row height as a tag on
 * the row view.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.util.AndroidEmoji;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.IndexCommentV6;
import me.android.sportsland.bean.TimeLineItem;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.TimeLineDetailFM;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;

public class CommentsAdapterv6 extends BaseAdapter {
	private MainActivity mContext;
	private String userID;
	private List<IndexCommentV6> list;
	private TimeLineItem transItem;
	private int dp20;
	private int dp36;
	private int yellow;
	private int color_black;
	private TimeLineDetailFM timeLineDetailFM;
	private int outOfTv;
	/**
	 * Screen width in pixels, read once in the constructor; subtracting outOfTv from it gives the
	 * width left for each comment's text.
	 */
	int windowWidth ;

	public CommentsAdapterv6(MainActivity mContext, String userID, TimeLineItem transItem,
							 List<IndexCommentV6> commentList, TimeLineDetailFM timeLineDetailFM) {
		this.mContext = mContext;
		this.userID = userID;
		this.transItem = transItem;
		this.list = commentList;
		dp20 = DisplayUtils.dip2px(mContext, 20);
		dp36 = DisplayUtils.dip2px(mContext, 36);
		yellow = Color.parseColor("#DFB15A");
		color_black = Color.parseColor("#222222");
		this.timeLineDetailFM = timeLineDetailFM;
		windowWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
		// Horizontal space taken beside the message text: 62 + 22 + 5 = 89 dp, converted to
		// pixels.
		outOfTv = DisplayUtils.dip2px(mContext, 62 + 22 + 5);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lv_comment_v6, null);
		}

		SimpleDraweeView civ_friend = ViewHolder.get(convertView, R.id.civ_friend);
		TextView tv_name_friend = ViewHolder.get(convertView, R.id.tv_name_friend);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_msg_friend = ViewHolder.get(convertView, R.id.tv_msg_friend);
		// 设置默认值
		tv_msg_friend.setText("");

		final IndexCommentV6 comment = list.get(position);
		final UserInfoOfSL sender = comment.getUserInfo();
		final UserInfoOfSL receiver = comment.getToUserInfo();

		civ_friend.setImageURI(Uri.parse(sender.getUserImg()));
		civ_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到个人页面
				timeLineDetailFM.onCommentUserClick(position);
			}
		});
		tv_name_friend.setText(sender.getUserName());
		// 时间用当前时间与对方评论时间做比较
		tv_time.setText(CommonUtils.computeTime(comment.getCreatedAt(), true));

		// 设置点击对方的点击事件
		SpannableString ss;
		// 如果是回复别人的评论
		if (receiver != null && !receiver.getUserID().equals(sender.getUserID())) {
			ss = new SpannableString(" 回复 " + receiver.getUserName()
					+ ": " + comment.getComment());
			// The span starts at index 4 because the prefix " 回复 " is four characters long; for
			// receiver "Tom" it covers indices 4 to 7, which is exactly the name.
			ss.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(yellow);
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View widget) {
					// Tapping your own name does nothing; any other user's name opens a new
					// UserInfoFMv6.
					if (!userID.equals(receiver.getUserID())) {
						mContext.add(new UserInfoFMv6(userID, receiver
								.getUserID(), false, null, null));
					}
				}
			}, 4, 4 + receiver.getUserName().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// 如果是回复动态
		else {
			ss = new SpannableString(comment.getComment());// 评论内容
		}

		AndroidEmoji.ensure(ss);
		tv_msg_friend.setText(ss);
		// LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan.
		tv_msg_friend.setMovementMethod(LinkMovementMethod.getInstance());

		// 获取评论的行数
		int lines = (int) Math.ceil(tv_msg_friend.getPaint().measureText(tv_msg_friend.getText().toString()) / (windowWidth - outOfTv));
		int tv_height = dp20 * lines + dp36;
		tv_msg_friend.getLayoutParams().height = dp20 * lines;

		// The full row height is stored under the tv_msg_friend id, so code holding the row view
		// can read it back.
		convertView.setTag(R.id.tv_msg_friend, tv_height);
		return convertView;
	}

}
