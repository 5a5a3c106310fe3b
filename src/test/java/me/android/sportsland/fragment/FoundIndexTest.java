/*
 * Covers the discover tab, bottom tab 1: its index shows an event banner and a topic list, and its
 * search shows the courses and clubs found. Image URLs point at `backend.url()`, so image requests
 * go to the same backend that answers the other requests. Each test checks both the request fields
 * and the views filled from the answers.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.Constants;

public class FoundIndexTest extends AppTest {

	/** The discover tab shows the events' banner and the topics; a topic opens its page. */
	@Test
	public void showsEventsAndOpensTopic() throws Exception {
		// Two events give the banner two pages and two indicator children.
		reply("vIIFoundIndex", "{\"code\":200,\"data\":{\"event\":["
				+ "{\"eventName\":\"马拉松\",\"topImg\":\"" + backend.url() + "/e1\",\"url\":\"http://web.example/e1?a=1\"},"
				+ "{\"eventName\":\"骑行\",\"topImg\":\"" + backend.url() + "/e2\",\"url\":\"http://web.example/e2?a=1\"}]}}");
		reply("vIITopicsList", "{\"code\":200,\"data\":{\"isEnd\":true,\"topicsList\":["
				+ "{\"topImg\":\"" + backend.url() + "/t1\",\"url\":\"http://web.example/t1?a=1\",\"shareTitle\":\"跑步话题\"}]}}");
		MainActivity activity = launch("u1");
		activity.getBottomTabs().select(1);
		settle();

		FoundIndexFMv6 found = (FoundIndexFMv6) top(activity);
		assertEquals("u1", request("/vIIFoundIndex").fields.get("userID"));
		// The topic list is asked for from page 1 on first load.
		assertEquals("1", request("/vIITopicsList").fields.get("pageNumber"));
		assertTrue(until(() -> found.vp.getAdapter() != null && found.lv.getAdapter() != null));
		assertEquals(View.VISIBLE, found.fl_event.getVisibility());
		assertEquals(2, found.indicator.getChildCount());
		// the header, then the one topic
		assertEquals(2, found.lv.getAdapter().getCount());

		click(row(found.lv, 1));
		assertTrue(top(activity) instanceof WebViewFM);
		WebView web = (WebView) top(activity).getView().findViewById(R.id.webview);
		// The topic URL already has a query, so the user id is joined with &; `startsWith` lets
		// more parameters follow.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://web.example/t1?a=1&userID=u1"));
	}

	/** A search fills the courses, clubs and people found; a club found opens its page. */
	@Test
	public void searchShowsWhatIsFound() throws Exception {
		// Filling the static sport-title map by hand makes `sportsType` 1 read 跑步 in the course
		// cell.
		Constants.SPORTS_TITLES_map.put(1, "跑步");
		reply("vIIFoundSearch", "{\"code\":200,\"data\":{"
				+ "\"course\":[{\"courseID\":\"c1\",\"courseTitle\":\"晨跑课\",\"sportsType\":1,\"courseType\":\"course\",\"listImg\":\"" + backend.url() + "/c\"}],"
				+ "\"club\":[{\"clubID\":\"k1\",\"clubName\":\"晨跑\",\"clubType\":1,\"userCount\":12,\"clubImg\":\"" + backend.url() + "/k\"}],"
				+ "\"user\":[]}}");
		MainActivity activity = launch("u1");
		activity.getBottomTabs().select(1);
		settle();
		click(top(activity).getView().findViewById(R.id.ll_search));

		SearchFMv6 search = (SearchFMv6) top(activity);
		search.et.setText("晨跑");
		// `onEditorAction` with `IME_ACTION_SEND` runs the search as the keyboard's send key
		// would.
		search.et.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();

		assertEquals("晨跑", request("/vIIFoundSearch").fields.get("keyword"));
		assertTrue(until(() -> search.ll_club_cells.getChildCount() == 1));
		assertEquals("[跑步]晨跑课", ((TextView) search.ll_course_cells.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		// The club cell adds 俱乐部 after the club name.
		assertEquals("晨跑俱乐部", ((TextView) search.ll_club_cells.getChildAt(0).findViewById(R.id.tv_club_name)).getText().toString());
		// One club hides the more-clubs row, and the empty user list hides the coach section.
		assertEquals(View.GONE, search.ll_more_club.getVisibility());
		assertEquals(View.GONE, search.ll_coach.getVisibility());

		click(search.ll_club_cells.getChildAt(0));
		assertTrue(top(activity) instanceof ClubDetailFMv4_);
		// Opening the club asks `v4clubDetail`, which has no answer set here, so only the `clubID`
		// sent is checked.
		assertEquals("k1", request("/v4clubDetail").fields.get("clubID"));
	}
}
