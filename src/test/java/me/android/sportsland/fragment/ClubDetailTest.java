/*
 * Checks the club page and the screens it leads to against replies set per endpoint. Covered are
 * joining and quitting, members, chat, brand verification, settings, renaming, paged courses,
 * invites and the album. CLUB is a shared JSON fragment spliced into list and detail replies.
 * openNearClub is the common way in from the discover tab. album builds album replies so a test
 * can change what the album lists before an upload. Tests that check the club name first put 跑步
 * under sport key 1 in the static title map. That entry supplies the 【跑步】 suffix.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;
import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.rong.RCContext;
import me.android.sportsland.util.Constants;

public class ClubDetailTest extends AppTest {

	/**
	 * No braces: the fragment is spliced inside list entries and detail data. clubType 1 is the
	 * key the tests map to 跑步, and one test swaps normal for brand.
	 */
	static final String CLUB = "\"clubName\":\"晨跑\",\"clubType\":1,\"userCount\":12,\"clubVerify\":\"normal\","
			+ "\"clubImg\":\"http://img.example/k\",\"bgImg\":\"http://img.example/bg\"";

	/** Opens the first club near me from the discover tab's clubs. */
	static ClubDetailFMv4_ openNearClub(MainActivity activity) throws Exception {
		openFromDiscover(activity, R.id.btn_club);
		ClubFMv6 clubs = (ClubFMv6) top(activity);
		assertTrue(until(() -> clubs.lv_near.getAdapter() != null));
		// With a one-club reply the club is tapped at row 1, so row 0 of lv_near is not a club
		// row.
		click(row(clubs.lv_near, 1));
		return (ClubDetailFMv4_) top(activity);
	}

	/**
	 * From the discover tab's clubs a user opens a club, joins it (and its group chat), sees its
	 * members, opens its chat and, in its settings, quits it.
	 */
	@Test
	public void joinSeeMembersChatAndQuit() throws Exception {
		// The map is static and read when the club name is drawn, so each test that checks a name
		// sets it itself.
		Constants.SPORTS_TITLES_map.put(1, "跑步");
		reply("v4clubListByNear", "{\"code\":200,\"data\":{\"isEnd\":true,\"clubList\":[{\"clubID\":\"k1\"," + CLUB + "}]}}");
		reply("v4clubDetail", "{\"code\":200,\"data\":{" + CLUB + ",\"isJoin\":false,\"applyState\":false,\"isCreator\":false}}");
		reply("v4clubPlanList", "{\"code\":200,\"data\":{\"isEnd\":true,\"planList\":[]}}");
		// With pass true the join takes effect at once: ll_joined and the settings button show and
		// a toast reports the group chat.
		reply("joinClub", "{\"code\":200,\"data\":{\"pass\":true}}");
		reply("v4clubUserList", "{\"code\":200,\"data\":{\"isEnd\":true,\"creatorInfo\":{\"userID\":\"u9\",\"userName\":\"队长\","
				+ "\"userImg\":\"http://img.example/u9\"},\"userList\":[{\"userID\":\"u2\",\"userName\":\"小李\",\"userImg\":\"http://img.example/u2\"}]}}");
		reply("quitClub", "{\"code\":200}");
		reply("v4clientGetImToken", "{\"code\":200,\"data\":{\"token\":\"u1\"}}");
		MainActivity activity = launch("u1");
		ClubDetailFMv4_ club = openNearClub(activity);
		assertEquals("k1", request("/v4clubDetail").fields.get("clubID"));
		assertEquals("晨跑俱乐部【跑步】", club.tv_club_name.getText().toString());
		assertEquals("加入俱乐部", club.btn_join.getText().toString());
		assertEquals(View.GONE, club.btn_setting.getVisibility());

		click(club.btn_join);
		assertEquals("u1", request("/joinClub").fields.get("userID"));
		assertEquals("k1", request("/joinClub").fields.get("clubID"));
		assertEquals(View.VISIBLE, club.ll_joined.getVisibility());
		assertEquals(View.VISIBLE, club.btn_setting.getVisibility());
		assertEquals("可以进行群聊啦", ShadowToast.getTextOfLatestToast());

		click(club.ll_more_members);
		ClubMembersFM members = (ClubMembersFM) top(activity);
		assertTrue(until(() -> members.lv.getAdapter() != null));
		assertEquals("队长", members.tv_name.getText().toString());
		// The count is 1 though two people are in the reply: the creator is shown apart in tv_name
		// and only userList fills rows.
		assertEquals(1, members.lv.getAdapter().getCount());
		// backward pops the members screen so the club page is on top for the taps that follow.
		activity.backward();
		settle();

		click(club.btn_chat);
		// The chat opens as a separate activity, so its intent is read from the activity shadow
		// rather than from the fragment stack.
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("group", chat.getStringExtra("chatType"));
		assertEquals("k1", chat.getStringExtra("clubID"));

		click(club.btn_setting);
		assertTrue(top(activity) instanceof ClubSettingFM);
		click(top(activity).getView().findViewById(R.id.btn_exit));
		// Quitting asks for confirmation in a dialog; tapping its btn_ok is what sends quitClub.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertEquals("k1", request("/quitClub").fields.get("clubID"));
		// After quitting, the app is on the discover tab (index 1) at its root screen, not on the
		// club page.
		assertEquals(1, activity.getBottomTabs().getCurrentSelectPostion());
		assertTrue(top(activity) instanceof FoundIndexFMv6);
	}
	/**
	 * The creator of an unverified club applies for a brand verification from the club's page,
	 * then in its settings turns on join verification and edits its name.
	 */
	@Test
	public void creatorVerifiesSetsAndEdits() throws Exception {
		Constants.SPORTS_TITLES_map.put(1, "跑步");
		reply("v4briefClubList", "{\"code\":200,\"data\":{\"clubInfoList\":[{\"clubID\":\"k2\"," + CLUB + "}]}}");
		reply("v4clubDetail", "{\"code\":200,\"data\":{" + CLUB + ",\"isJoin\":true,\"isCreator\":true,\"doVerify\":false}}");
		reply("v4clubPlanList", "{\"code\":200,\"data\":{\"isEnd\":true,\"planList\":[]}}");
		reply("v4clubBrandVerify", "{\"code\":200}");
		reply("clubVerify", "{\"code\":200}");
		reply("editClubBrief", "{\"code\":200}");
		MainActivity activity = launch("u1");
		// The club page is built and added directly with club k2, skipping the list; the detail
		// reply makes the user its creator.
		ClubDetailFMv4_ club = new ClubDetailFMv4_("u1", "k2", false, null, null);
		activity.add(club);
		settle();

		// doVerify false with an unverified club gives the tappable "去认证" line that leads into
		// verification.
		assertEquals("俱乐部认证: 未认证 (去认证)", club.tv_verify_des.getText().toString());
		click(club.tv_verify_des);
		ClubDetailVerifyFM verify = (ClubDetailVerifyFM) top(activity);
		click(verify.ll_2.findViewById(R.id.rl_btn));
		ClubVerifyBrandFM brand = (ClubVerifyBrandFM) top(activity);
		brand.et_company_license_code.setText("110000001");
		brand.et_organization_code.setText("MA01");
		brand.et_organization_name.setText("晨跑体育有限公司");
		brand.et_corporate_name.setText("张三");
		brand.et_corporate_id_num.setText("110101199001011234");
		brand.et_contact_phone.setText("13800000000");
		// The last child of the action bar is the submit action on both the brand form and the
		// edit form.
		click(activity.mFrameActionBar.getChildAt(activity.mFrameActionBar.getChildCount() - 1));
		BackendStandIn.Received applied = request("/v4clubBrandVerify");
		assertEquals("k2", applied.fields.get("clubID"));
		assertEquals("MA01", applied.fields.get("organizationCode"));
		assertEquals("110101199001011234", applied.fields.get("corporateIDCardNumber"));
		// Submitting pops both the brand form and the verify screen, leaving the club page on top.
		assertTrue(top(activity) == club);

		click(club.btn_setting);
		ClubSettingFM setting = (ClubSettingFM) top(activity);
		// ll_admin shows only for the creator, here because the detail reply says isCreator true.
		assertEquals(View.VISIBLE, setting.getView().findViewById(R.id.ll_admin).getVisibility());
		click(setting.getView().findViewById(R.id.cb_applications));
		// The detail reply had doVerify false, so ticking the box turns join verification on and
		// sends "1".
		assertEquals("1", request("/clubVerify").fields.get("doVerify"));

		click(setting.getView().findViewById(R.id.rl_edit_info));
		EditClubInfoFM edit = (EditClubInfoFM) top(activity);
		assertEquals("晨跑", edit.et_name.getText().toString());
		edit.et_name.setText("夜跑");
		click(activity.mFrameActionBar.getChildAt(activity.mFrameActionBar.getChildCount() - 1));
		assertEquals("夜跑", request("/editClubBrief").fields.get("clubName"));
		assertEquals("夜跑俱乐部【跑步】", club.tv_club_name.getText().toString());
		// The new name must reach the club page title and the chat group entry kept under the club
		// ID, with no new detail reply.
		assertEquals("夜跑", RCContext.getInstance().getGroupMap().get("k2").getName());
	}

	/** A verified club's courses come a page at a time: "more" asks for the next page. */
	@Test
	public void moreCoursesAsksNextPage() throws Exception {
		Constants.SPORTS_TITLES_map.put(1, "跑步");
		// Replacing normal with brand makes the club verified, which is what brings its course
		// list onto the page.
		reply("v4clubDetail", "{\"code\":200,\"data\":{" + CLUB.replace("normal", "brand") + ",\"isJoin\":true,\"isCreator\":false}}");
		// isEnd false means more pages exist, which is why the more link appears.
		reply("vIclubDetailCourseList", "{\"code\":200,\"data\":{\"isEnd\":false,\"courseList\":["
				+ CourseTest.course("c1", "course", "99") + "]}}");
		MainActivity activity = launch("u1");
		ClubDetailFMv4_ club = new ClubDetailFMv4_("u1", "k1", false, null, null);
		activity.add(club);
		assertTrue(until(() -> club.tv_more_course.getVisibility() == View.VISIBLE));
		assertEquals("1", request("/vIclubDetailCourseList").fields.get("pageNumber"));
		click(club.tv_more_course);
		// The same endpoint is polled until its latest pageNumber reads 2, the page after the
		// first.
		assertTrue(until(() -> "2".equals(request("/vIclubDetailCourseList").fields.get("pageNumber"))));
	}

	/** A user invited to the club from its invite list still shows as invited when the row is drawn again. */
	@Test
	public void invitedUserStaysInvited() throws Exception {
		reply("v4inviteByType", "{\"code\":200,\"data\":{\"isEnd\":true,\"contents\":[{\"userID\":\"u2\",\"userName\":\"小李\","
				+ "\"userImg\":\"\",\"joinState\":\"3\",\"sportsItem\":[\"1\"]}]}}");
		reply("clubInviteUser", "{\"code\":200}");
		MainActivity activity = launch("u1");
		InviteOtherToClubFM invite = new InviteOtherToClubFM("u1", "k1", 1);
		activity.add(invite);
		assertTrue(until(() -> invite.lv_sport.getAdapter() != null));
		click(row(invite.lv_sport, 0).findViewById(R.id.tv_btn));
		assertEquals("u2", request("/clubInviteUser").fields.get("friendID"));
		((BaseAdapter) invite.lv_sport.getAdapter()).notifyDataSetChanged();
		settle();
		assertEquals("已邀请", ((TextView) row(invite.lv_sport, 0).findViewById(R.id.tv_btn)).getText().toString());
	}

	/** A page of the club's album: one photo by each of names, newest first. */
	static String album(String... names) {
		// Each name gives one entry with the same avatar, date and single photo, kept in the order
		// given. For example, album("我", "阿骑") gives two entries with 我 first.
		List<String> contents = new ArrayList<>();
		for (String name : names) {
			contents.add("{\"userName\":\"" + name + "\",\"userImg\":\"http://img.example/u\",\"addDate\":\"2026-12-01\","
					+ "\"photoList\":[\"http://img.example/p\"]}");
		}
		return "{\"code\":200,\"data\":{\"isEnd\":true,\"contents\":[" + String.join(",", contents) + "]}}";
	}

	/** A member uploads a photo from the device to the club's album, which then lists what the server sends, once. */
	@Test
	public void memberUploadsToAlbum() throws Exception {
		Constants.SPORTS_TITLES_map.put(1, "跑步");
		reply("v4clubListByNear", "{\"code\":200,\"data\":{\"isEnd\":true,\"clubList\":[{\"clubID\":\"k1\"," + CLUB + "}]}}");
		reply("v4clubDetail", "{\"code\":200,\"data\":{" + CLUB + ",\"isJoin\":true,\"isCreator\":false}}");
		reply("v4clubPlanList", "{\"code\":200,\"data\":{\"isEnd\":true,\"planList\":[]}}");
		reply("clubAlbum", album("阿骑"));
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/run.png\"}");
		reply("postClubPhoto", "{\"code\":200}");
		MainActivity activity = launch("u1");
		// The image is placed on the device before the picker opens, so the folder list has a row
		// 0 to tap.
		PostTimeLineFMv6Test.onDevice(new File(activity.getCacheDir(), "DCIM/run.png"), Bitmap.CompressFormat.PNG);
		ClubDetailFMv4_ club = openNearClub(activity);
		click(club.tab_move.getChildAt(2)); // 相册
		// The album tab shows the single entry from the first album reply.
		assertTrue(until(() -> club.ll_album.getChildCount() == 1));

		// The album reply is changed before posting, so an album read after the upload lists both
		// entries.
		reply("clubAlbum", album("我", "阿骑"));
		click(club.btn_post);
		ListView folders = (ListView) top(activity).getView().findViewById(R.id.lv);
		folders.performItemClick(row(folders, 0), 0, 0);
		settle();
		ImgMultiChooseFM chooser = (ImgMultiChooseFM) top(activity);
		click(row((GridView) chooser.getView().findViewById(R.id.gv), 0));
		pressLastAction(activity); // 上传
		assertTrue(until(() -> top(activity) == club));
		JSONObject posted = JSON.parseObject(request("/postClubPhoto").body);
		assertEquals("k1", posted.getString("clubID"));
		assertEquals("[\"http://img.example/run.png\"]", posted.getJSONArray("photoList").toJSONString());
		assertTrue(until(() -> club.ll_album.getChildCount() >= 2));
		// Waiting for two rows and then settling again lets any further refresh run, so the exact
		// list below would catch entries added twice.
		settle();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < club.ll_album.getChildCount(); i++) {
			shown.add(((TextView) club.ll_album.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
		}
		assertEquals(Arrays.asList("我", "阿骑"), shown);
	}
}
