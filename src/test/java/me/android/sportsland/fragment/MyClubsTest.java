/*
 * Runs club creation from the mine tab through the sport choice, the club form and the place step,
 * and checks what `vIICreatedClub` receives and when creation is refused. Place search and the
 * device location come from system properties: `sportsland.places` names a JSON file of places,
 * and `sportsland.location` holds comma-separated location fields. These properties, and the
 * static `POSITION` and `CITY`, outlive a test, so `forget` clears them after each one.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class MyClubsTest extends AppTest {

	@After
	public void forget() {
		System.clearProperty("sportsland.location");
		System.clearProperty("sportsland.places");
		Constants.POSITION = null;
		Constants.CITY = "";
	}

	/**
	 * My clubs lead to the ones I created; there a new club is made: its sport, avatar, name and
	 * brief, then its place found by a suggested name, and the created list is asked for again.
	 */
	@Test
	public void createClubFromMyCreated() throws Exception {
		// The places file holds one place, 工人体育场, whose Baidu point is later converted to GC for
		// the expected club position.
		File places = File.createTempFile("places", ".json");
		Files.write(places.toPath(), ("[{\"uid\":\"bj-workers\",\"name\":\"工人体育场\",\"address\":\"北京市朝阳区工人体育场北路\","
				+ "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"朝阳区\",\"street\":\"工人体育场北路\","
				+ "\"streetNumber\":\"\",\"latitude\":39.935722,\"longitude\":116.453574}]").getBytes(StandardCharsets.UTF_8));
		System.setProperty("sportsland.places", places.getPath());
		System.setProperty("sportsland.location", "39.93,116.44,北京市,北京市朝阳区");
		// The sport list is stored in preferences under `v4sportsJson`, giving the chooser 足球 with
		// `itemCode` 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("SportsLand", Context.MODE_PRIVATE).edit()
				.putString("v4sportsJson", "[{\"topItem\":\"球类\",\"subItem\":[{\"itemCode\":1,\"itemName\":\"足球\"}]}]").commit();
		String club = "{\"clubID\":\"c1\",\"clubName\":\"晨跑\",\"clubType\":\"1\",\"clubImg\":\"\",\"userCount\":5}";
		reply("vIIMyInfoWithTimeLine", "{\"code\":200,\"data\":{\"userInfo\":{\"userID\":\"u1\",\"userImg\":\"\"}}}");
		// `createdCount` 1 and one club give the joined list a header row and one club row; the
		// same club JSON answers the created list.
		reply("v4joinedClubList", "{\"code\":200,\"data\":{\"isEnd\":true,\"createdCount\":1,\"clubList\":[" + club + "]}}");
		reply("v4createdClubList", "{\"code\":200,\"data\":{\"isEnd\":true,\"clubList\":[" + club + "]}}");
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/club.png\"}");
		reply("vIICreatedClub", "{\"code\":200,\"data\":{\"clubID\":\"c9\"}}");
		MainActivity activity = launch("u1");
		activity.getBottomTabs().select(3);
		settle();

		click(((MineFMv6) top(activity)).ll_club);
		MyAllClubFM all = (MyAllClubFM) top(activity);
		assertTrue(until(() -> all.lv.getAdapter() != null && all.lv.getAdapter().getCount() == 2)); // header and one club
		// The created-clubs link sits in row 0, the header.
		click(row(all.lv, 0).findViewById(R.id.ll_created));
		ClubMyCreatedFM created = (ClubMyCreatedFM) top(activity);
		assertTrue(until(() -> created.lv.getAdapter() != null && created.lv.getAdapter().getCount() == 1));

		pressLastAction(activity); // 创建
		// The sport list's first row holds a grid, and its first cell, 足球, is chosen.
		ListView sports = ((ChooseSportFMv4) top(activity)).getView().findViewById(R.id.lv);
		click(row((GridView) row(sports, 0).findViewById(R.id.gv), 0));
		CreateClubFM_2 form = (CreateClubFM_2) top(activity);
		assertEquals("俱乐部【足球】", form.tv_club_title.getText().toString());
		click(form.iv);
		// The avatar is picked from the album with `PersonalInfoTest`'s helper, and `until` waits
		// for the form to return to the top.
		PersonalInfoTest.pickAlbumPhoto(activity);
		assertTrue(until(() -> top(activity) == form));
		form.et_name.setText("夜跑");
		form.et_des.setText("每周三晚上跑十公里");
		pressLastAction(activity); // 下一步

		MapToCreateClubFM map = (MapToCreateClubFM) top(activity);
		map.et.setText("工人");
		// Typing 工人 brings up the suggestion list from the places file once matches are found.
		assertTrue(until(() -> map.lv_suggest.getVisibility() == View.VISIBLE));
		click(row(map.lv_suggest, 0));
		// The created list's request count is taken before finishing, so the last check can see
		// exactly one more request.
		long listed = requestCount("/v4createdClubList");
		pressLastAction(activity); // 完成

		Map<String, String> sent = request("/vIICreatedClub").fields;
		LatLng expected = CommonUtils.convertBaidu2GC(new LatLng(39.935722, 116.453574));
		assertEquals("夜跑", sent.get("clubName"));
		assertEquals("http://img.example/club.png", sent.get("clubImg"));
		// `clubType` is the chosen sport's `itemCode`, 1.
		assertEquals("1", sent.get("clubType"));
		assertEquals("工人体育场", sent.get("clubAddress"));
		assertEquals("北京市", sent.get("clubCity"));
		assertEquals(expected.latitude, Double.parseDouble(sent.get("clubLatitude")), 1e-9);
		assertEquals(expected.longitude, Double.parseDouble(sent.get("clubLongitude")), 1e-9);
		// After creation the app returns to the created list and asks for it again.
		assertTrue(until(() -> top(activity) == created));
		assertTrue(until(() -> requestCount("/v4createdClubList") == listed + 1)); // the list asked for again
	}

	/**
	 * The club form stops without an avatar; the place step stops while no city is known for the
	 * place, and stays open when the server says the name is taken.
	 */
	@Test
	public void createClubRefused() throws Exception {
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/club.png\"}");
		// Creation is answered with code 508, which the test expects to show 俱乐部名称已存在 and keep the
		// place step open.
		reply("vIICreatedClub", "{\"code\":508}");
		MainActivity activity = launch("u1");
		CreateClubFM_2 form = new CreateClubFM_2("u1", 1);
		activity.add(form);
		settle();
		// Without an avatar, the next step stops with a dialog; dismissing it leaves the form on
		// top.
		pressLastAction(activity); // 下一步
		assertEquals("请上传俱乐部头像。\n若已选过, 请稍等",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		assertSame(form, top(activity));

		click(form.iv);
		PersonalInfoTest.pickAlbumPhoto(activity);
		assertTrue(until(() -> top(activity) == form));
		form.et_name.setText("夜跑");
		form.et_des.setText("每周三晚上跑十公里");
		pressLastAction(activity); // 下一步
		MapToCreateClubFM map = (MapToCreateClubFM) top(activity);
		map.et.setText("工体");
		// No places file is set yet, so 工体 resolves no city: a toast shows and no creation request
		// is sent.
		long created = requestCount("/vIICreatedClub");
		pressLastAction(activity); // 完成
		assertEquals("没有解析到所在城市,请重新搜索地址", ShadowToast.getTextOfLatestToast());
		assertEquals(created, requestCount("/vIICreatedClub"));

		File places = File.createTempFile("places", ".json");
		Files.write(places.toPath(), ("[{\"uid\":\"bj-workers\",\"name\":\"工人体育场\",\"address\":\"北京市朝阳区工人体育场北路\","
				+ "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"朝阳区\",\"street\":\"工人体育场北路\","
				+ "\"streetNumber\":\"\",\"latitude\":39.935722,\"longitude\":116.453574}]").getBytes(StandardCharsets.UTF_8));
		System.setProperty("sportsland.places", places.getPath());
		// With the places file now set, a tap 30 pixels right of centre gives the place a city,
		// and the request carries 北京市.
		map.map_view.getMap().click(new Point(map.map_view.getWidth() / 2 + 30, map.map_view.getHeight() / 2));
		settle();
		pressLastAction(activity); // 完成
		assertEquals("北京市", request("/vIICreatedClub").fields.get("clubCity"));
		assertTrue(until(() -> "俱乐部名称已存在".equals(ShadowToast.getTextOfLatestToast())));
		assertSame(map, top(activity));
	}
}
