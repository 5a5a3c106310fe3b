/*
 * Opens a post's detail from the feed, then tests liking, commenting, collecting and opening the
 * author, and, on one's own post, deleting it. item builds one post whose author ID and myTimeLine
 * flag mark it as the user's own or another's, with zero likes and comments. open answers the
 * detail's three requests and taps the first post's comment button. chooseMore taps the rightmost
 * action and picks a row of the dialog that opens. tab reads a tab's label.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class TimeLineDetailFMTest extends AppTest {

	static String item(String id, String userID, boolean mine) {
		// Counts start at zero, so one like or one comment shows as (1) in the tab labels.
		return "{\"timeLineID\":\"" + id + "\",\"type\":\"userExpress\",\"myTimeLine\":" + mine
				+ ",\"userInfo\":{\"userID\":\"" + userID + "\",\"userName\":\"小李\",\"userSex\":\"1\",\"userImg\":\""
				+ backend.url() + "/a\"},\"msg\":\"晨跑十公里\",\"theme\":\"跑步\",\"date\":\"2024-01-01 10:00:00\","
				+ "\"city\":\"上海\",\"likeCount\":0,\"commentCount\":0,\"like\":[],\"commentList\":[]}";
	}

	/** Opens the detail of the feed's first post by its comment button. */
	static TimeLineDetailFM open(MainActivity activity, String item) throws Exception {
		// All three answers are set before the tap, so they are in place when the detail loads.
		reply("vIITimeLineDetail", "{\"code\":200,\"data\":" + item + "}");
		reply("vIITimeLineCommentList", "{\"code\":200,\"data\":{\"isEnd\":true,\"commentList\":[]}}");
		reply("vIITimeLineLikeList", "{\"code\":200,\"data\":{\"isEnd\":true,\"likeList\":[]}}");
		SPIndexFMv6 index = (SPIndexFMv6) top(activity);
		// Child 0 of the feed list is the header, so this waits for child 1, the first post.
		assertTrue(until(() -> index.lv.getChildCount() > 1));
		click(index.lv.getChildAt(1).findViewById(R.id.btn_comment));
		return (TimeLineDetailFM) top(activity);
	}

	static void chooseMore(MainActivity activity, int item) {
		click(activity.mFrameActionBar.getChildAt(activity.mFrameActionBar.getChildCount() - 1));
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		// performItemClick needs no row view here; item is passed as both the position and the id.
		choices.performItemClick(null, item, item);
		settle();
	}

	static String tab(TimeLineDetailFM detail, int i) {
		// Each tab's TextView R.id.tv carries the label with its count.
		return ((TextView) detail.tab.getChildAt(i).findViewById(R.id.tv)).getText().toString();
	}

	/** Someone's post: like it, comment on it, collect it, and open its author. */
	@Test
	public void likesCommentsCollectsAndOpensAuthor() throws Exception {
		reply("vIIindex", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":[" + item("t9", "u2", false) + "]}}");
		reply("vIIPostTimeLineLike", "{\"code\":200}");
		reply("vIIPostTimeLineComment", "{\"code\":200}");
		reply("vIIPostCollect", "{\"code\":200}");
		MainActivity activity = launch("u1");
		TimeLineDetailFM detail = open(activity, item("t9", "u2", false));

		click(detail.tab.getChildAt(0)); // the likes tab, where the like button stands
		click(detail.ll_bottom_like);
		BackendStandIn.Received like = request("/vIIPostTimeLineLike");
		assertEquals("u1", like.fields.get("userID"));
		assertEquals("t9", like.fields.get("timeLineID"));
		// One like raises the likes tab to 1 and flips the button text.
		assertEquals("赞(1)", tab(detail, 0));
		assertEquals("取消赞", detail.tv_like.getText().toString());

		click(detail.tab.getChildAt(1));
		detail.et.setText("加油");
		click(detail.tv_send_comment);
		BackendStandIn.Received comment = request("/vIIPostTimeLineComment");
		assertEquals("t9", comment.fields.get("timeLineID"));
		// toUserID is expected to be the commenting user u1, not the author u2.
		assertEquals("u1", comment.fields.get("toUserID"));
		assertEquals("加油", comment.fields.get("comment"));
		assertEquals("评论(1)", tab(detail, 1));
		assertEquals(1, detail.lv_comment.getAdapter().getCount());
		// The input box is emptied after the comment is sent.
		assertEquals("", detail.et.getText().toString());

		// On someone else's post, row 1 of the more dialog collects it.
		chooseMore(activity, 1);
		assertEquals("t9", request("/vIIPostCollect").fields.get("timeLineID"));
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		// Answered before tapping the avatar, so the author's page lists the same post t9.
		reply("vIIUserTimeLine", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":[" + item("t9", "u2", false) + "]}}");
		click(detail.ll_cell.findViewById(R.id.iv_user));
		UserInfoFMv6 author = (UserInfoFMv6) top(activity);

		// The same post opened again from its author's page stands once: the detail is single-instance.
		assertTrue(until(() -> author.lv_po.getChildCount() > 0));
		click(row(author.lv_po, 0).findViewById(R.id.btn_comment));
		assertTrue(top(activity) instanceof TimeLineDetailFM);
		// Opening the same post from the author's page leaves exactly one detail fragment in the
		// manager.
		assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TimeLineDetailFM).count());
	}

	/** Deleting one's own post leaves the detail and takes the post off the feed. */
	@Test
	public void deletesOwnPost() throws Exception {
		reply("vIIindex", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":[" + item("t8", "u1", true) + "]}}");
		reply("vIIDeleteTimeLine", "{\"code\":200}");
		MainActivity activity = launch("u1");
		SPIndexFMv6 index = (SPIndexFMv6) top(activity);
		TimeLineDetailFM detail = open(activity, item("t8", "u1", true));

		// On one's own post, row 0 of the more dialog deletes it.
		chooseMore(activity, 0);
		BackendStandIn.Received r = request("/vIIDeleteTimeLine");
		assertEquals("u1", r.fields.get("userID"));
		assertEquals("t8", r.fields.get("timeLineID"));
		assertTrue(until(() -> top(activity) != detail));
		// Subtracting the header views from the adapter count leaves the posts, and none may
		// remain.
		assertEquals(0, index.lv.getAdapter().getCount() - index.lv.getHeaderViewsCount());
	}
}
