/*
 * Exercises the plan detail page for a club plan: joining, inviting a club mate, checking in,
 * cancelling, and the two refusals. replyPlan builds the detail reply dated today so the plan is
 * current, and its arguments switch isJoin and isClubUser. openPlan adds the fragment directly and
 * waits for its member list to bind. The cancel action is the title bar's last child, and its
 * visibility shows whether the user may cancel. The @After hook clears the location property and
 * the static position and city, so later tests start without them.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.Constants;

public class PlanDetailTest extends AppTest {

	@After
	public void forget() {
		System.clearProperty("sportsland.location");
		Constants.POSITION = null;
		Constants.CITY = "";
	}

	/** Today's club plan at 39.93,116.44 (limit 10, one member), seen by u1 as joined or not. */
	static void replyPlan(boolean joined) throws Exception {
		// Defaults to a club member, the case most tests need.
		replyPlan(joined, true);
	}

	static void replyPlan(boolean joined, boolean clubMember) throws Exception {
		// The date uses the default time zone, so the plan falls on today whenever the test runs;
		// joined also puts u1 into userInfo.userID, and an empty string otherwise.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		reply("v4PlanDetail", "{\"code\":200,\"data\":{\"planID\":\"p1\",\"planType\":\"club\",\"planTitle\":\"周三夜跑\","
				+ "\"sportsType\":1,\"sportsDate\":\"" + today + "\",\"sportsTime\":\"19:00\",\"planMsg\":\"带水\","
				+ "\"planUserLimit\":\"10\",\"planCost\":\"0\",\"userCounts\":1,\"isJoin\":" + joined + ","
				+ "\"sportsPosition\":{\"latitude\":39.93,\"longitude\":116.44},\"planLocation\":\"工体北门\","
				+ "\"planCreator\":{\"userID\":\"u2\",\"userName\":\"老王\",\"userImg\":\"\"},"
				+ "\"userInfo\":{\"userID\":\"" + (joined ? "u1" : "") + "\",\"userName\":\"我\",\"userImg\":\"\"},"
				+ "\"clubInfo\":{\"clubID\":\"c1\",\"clubName\":\"晨跑\",\"clubImg\":\"\",\"clubVerify\":\"normal\",\"isClubUser\":" + clubMember + "}}}");
		reply("planUserList", "{\"code\":200,\"data\":{\"isEnd\":true,\"contents\":[]}}");
	}

	static PlanDetailFMv3 openPlan(MainActivity activity) {
		PlanDetailFMv3 plan = new PlanDetailFMv3("u1", "p1", 0, 0, "userDayActivity");
		activity.add(plan);
		// Waits for exactly two member entries, which is what this reply produces; myRow then
		// reads row 0 as the viewer's own row.
		assertTrue(until(() -> plan.lv_members.getAdapter() != null && plan.lv_members.getAdapter().getCount() == 2));
		return plan;
	}

	/** My own row (first) in the member list, as bound now. */
	static View myRow(PlanDetailFMv3 plan) {
		return row(plan.lv_members, 0);
	}

	/** The title bar's cancel-plan action. */
	static View cancelAction(MainActivity activity) {
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.titlebar_bg);
		// Taking the last child means any extra item added at the end of the bar would change
		// which view this returns.
		return bar.getChildAt(bar.getChildCount() - 1);
	}

	/** A club member joins today's plan from its member list, invites a club mate, then checks in at the place. */
	@Test
	public void joinInviteAndCheckIn() throws Exception {
		// A fix close to the plan's 39.93,116.44; the join request must carry its latitude as the
		// same text.
		System.setProperty("sportsland.location", "39.9301,116.4401,北京市,北京市朝阳区");
		replyPlan(false);
		reply("joinPlan", "{\"code\":200}");
		reply("v4clubPlanInviteUser", "{\"code\":200,\"data\":{\"isEnd\":true,\"contents\":["
				+ "{\"userID\":\"u8\",\"userName\":\"小张\",\"userImg\":\"\",\"planState\":\"3\"}]}}");
		reply("planFriends", "{\"code\":200}");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		reply("planCheckIn", "{\"code\":200,\"data\":{\"checkInTime\":\"" + today + " 18:55:00\"}}");
		MainActivity activity = launch("u1");
		PlanDetailFMv3 plan = openPlan(activity);
		assertEquals("工体北门", plan.tv_addr.getText().toString());
		// Not joined yet, so cancelling is hidden.
		assertEquals(View.INVISIBLE, cancelAction(activity).getVisibility());

		click(myRow(plan).findViewById(R.id.tv_btn_join));
		assertEquals("p1", request("/joinPlan").fields.get("postID"));
		assertEquals("39.9301", request("/joinPlan").fields.get("latitude"));
		assertTrue(until(() -> cancelAction(activity).getVisibility() == View.VISIBLE));
		// userCounts 1 plus the new joiner gives 2 of the limit 10 in the members tab title.
		assertEquals("参与人(2/10)", ((TextView) plan.tab.getChildAt(0).findViewById(R.id.tab_tv)).getText().toString());

		click(myRow(plan).findViewById(R.id.iv_invite));
		InviteToPlanFM invite = (InviteToPlanFM) top(activity);
		ListView mates = invite.getView().findViewById(R.id.lv_invite_club);
		assertTrue(until(() -> mates.getAdapter() != null && mates.getAdapter().getCount() == 1));
		TextView state = row(mates, 0).findViewById(R.id.tv_state);
		click(state);
		assertEquals("u8", request("/planFriends").fields.get("friendID"));
		assertTrue(until(() -> "已邀请".equals(state.getText().toString())));
		// Back leaves the invite page and must return to this same plan object.
		pressBack(activity);
		assertSame(plan, top(activity));

		click(myRow(plan).findViewById(R.id.iv_sign));
		assertEquals("p1", request("/planCheckIn").fields.get("postID"));
		assertTrue(until(() -> cancelAction(activity).getVisibility() == View.INVISIBLE)); // checked in: no more cancelling
		// The time shown is the hour and minute taken from checkInTime.
		assertEquals("已于18:55到达集合点", ((TextView) myRow(plan).findViewById(R.id.tv_status_msg)).getText().toString());
	}

	/** A joined member who has not checked in cancels the plan after confirming; the page closes. */
	@Test
	public void cancelJoinedPlan() throws Exception {
		replyPlan(true);
		reply("cancelClubPlan", "{\"code\":200}");
		MainActivity activity = launch("u1");
		PlanDetailFMv3 plan = openPlan(activity);
		assertEquals(View.VISIBLE, cancelAction(activity).getVisibility());

		click(cancelAction(activity));
		// Cancelling asks for confirmation first; OK sends cancelClubPlan, and on 200 the page
		// closes, so the fragment is no longer added.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertEquals("p1", request("/cancelClubPlan").fields.get("postID"));
		assertTrue(until(() -> top(activity) != plan));
		assertFalse(plan.isAdded());
	}

	/** One who is not in the club can't join its plan; a plan someone checked in to can't be cancelled. */
	@Test
	public void joinAndCancelRefused() throws Exception {
		replyPlan(false, false);
		MainActivity activity = launch("u1");
		PlanDetailFMv3 plan = openPlan(activity);
		// Counting before and after proves the refusal sends no join request, whatever earlier
		// requests exist.
		long joins = requestCount("/joinPlan");
		click(myRow(plan).findViewById(R.id.tv_btn_join));
		assertEquals("你不是本俱乐部成员,不能参加", ShadowToast.getTextOfLatestToast());
		assertEquals(joins, requestCount("/joinPlan"));

		replyPlan(true, true);
		// Code 203 is answered with a toast, and the page stays on top.
		reply("cancelClubPlan", "{\"code\":203}");
		// A second plan page opens on the same activity with the new replies, above the first.
		PlanDetailFMv3 joined = openPlan(activity);
		click(cancelAction(activity));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertEquals("p1", request("/cancelClubPlan").fields.get("postID"));
		assertTrue(until(() -> "你的活动已有人签到,不能被取消啦".equals(ShadowToast.getTextOfLatestToast())));
		assertSame(joined, top(activity));
	}
}
