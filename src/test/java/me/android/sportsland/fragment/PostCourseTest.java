/*
 * Covers posting and changing a club course. The regular course test walks the three posting
 * fragments in order, each advanced by the title bar's last action, filling in sport, poster, map
 * position, album pictures, prices and a coach. It then parses the JSON body of vIIPostCourse and
 * checks every field. pickAndCrop answers the picker and cropper intents the activity starts, so
 * it must be called right after the click that starts the picker. The modify test builds a Course
 * and adapter by hand, and the paging test opens the coach step alone, with nulls for the earlier
 * inputs.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.CourseInClubAdapter;
import me.android.sportsland.bean.Course;
import me.android.sportsland.util.CommonUtils;

public class PostCourseTest extends AppTest {

	/**
	 * A club's regular course is posted through its three steps: sport, poster, place, pictures
	 * from the club album, prices and times, then a coach.
	 */
	@Test
	public void regularCourseIsPosted() throws Exception {
		// Every upload returns this URL, which becomes listImg in the posted body.
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/poster.png\"}");
		reply("v4clubUserImg", "{\"code\":200,\"data\":{\"isEnd\":true,\"photoList\":[\"http://img.example/a1.png\"]}}");
		reply("v4clubUserListForTrainer", "{\"code\":200,\"data\":{\"isEnd\":true,\"userList\":[{\"userID\":\"t1\","
				+ "\"userName\":\"李教练\",\"userImg\":\"\"}]}}");
		reply("vIIPostCourse", "{\"code\":200}");
		MainActivity activity = launch("u1");
		// Stores the sports list the chooser reads, so cell (0,1) is the first group's second
		// sport, with itemCode 2.
		MySportsTest.keepSports(activity);
		PostRegularCourseFM_1 first = new PostRegularCourseFM_1("u1", "c1", "regular", null);
		// Added straight onto the activity instead of through the club screens; settle() lets its
		// view build before its rows are clicked.
		activity.add(first);
		settle();

		click(first.ll_sport);
		ChooseSportFMv4 choose = (ChooseSportFMv4) top(activity);
		click(MySportsTest.sportCell(choose, 0, 1));
		// Picking a single sport returns to the first step at once, with no confirm action.
		assertEquals(first, top(activity));
		assertEquals("篮球", first.tv_sport.getText().toString());

		click(first.ll_poster);
		pickAndCrop(activity);
		assertTrue(until(() -> "已选择".equals(first.tv_poster.getText().toString())));

		click(first.ll_position);
		MapChooseLocGoBackFM chooser = (MapChooseLocGoBackFM) top(activity);
		BaiduMap map = chooser.map_view.getMap();
		Point tap = new Point(chooser.map_view.getWidth() / 2, chooser.map_view.getHeight() / 2 + 30);
		// The expected place comes from the same screen point through the map projection and
		// convertBaidu2GC, so the posted latitude and longitude must be the converted coordinates
		// of the tapped point.
		LatLng place = CommonUtils.convertBaidu2GC(map.getProjection().fromScreenLocation(tap));
		map.click(tap);
		chooser.et.setText("奥森南门");
		pressLastAction(activity);
		assertTrue(until(() -> top(activity) == first));
		assertEquals("已定位", first.tv_position.getText().toString());

		click(first.ll_pics);
		ChooseCoursePicsFM pics = (ChooseCoursePicsFM) top(activity);
		click(pics.tv_choose);
		// In the picture source dialog, btn_cancle is the button that leads to the club album,
		// which is then on top.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle));
		ClubUserImgsFM album = (ClubUserImgsFM) top(activity);
		assertTrue(until(() -> album.gv.getAdapter() != null));
		// Picks the first album photo; the album's action then returns to the pictures page, and
		// that page's action returns to the first step.
		click(row(album.gv, 0));
		pressLastAction(activity);
		assertEquals(pics, top(activity));
		pressLastAction(activity);
		assertEquals(first, top(activity));
		assertEquals("已选择", first.tv_pics.getText().toString());

		first.et_course_name.setText("晨跑训练营");
		first.et_location.setText("朝阳区奥森南门");
		first.et_phone.setText("13800000000");
		first.et_brief.setText("每周晨跑");
		first.et_target.setText("跑步爱好者");
		pressLastAction(activity);
		PostRegularCourseFM_2 second = (PostRegularCourseFM_2) top(activity);
		second.et_money.setText("100");
		second.et_total_hour.setText("12");
		second.et_week_time.setText("2");
		second.et_time_des.setText("周一,周三");
		second.et_valid.setText("3");
		// The shown total is price times total hours, 100 × 12 = 1200, and charge and
		// originalCharge later carry this product, not the typed 100.
		assertEquals("1200元", second.tv_money.getText().toString());
		pressLastAction(activity);
		PostCourseFM_3 third = (PostCourseFM_3) top(activity);
		assertTrue(until(() -> third.lv.getAdapter() != null));
		// Selects position 0, the single coach; this test passes a null view and id 0.
		third.lv.performItemClick(null, 0, 0);
		pressLastAction(activity);

		JSONObject course = JSON.parseObject(request("/vIIPostCourse").body);
		assertEquals("u1", course.getString("userID"));
		assertEquals("c1", course.getString("clubID"));
		// itemCode 2 from the second sport cell, sent as text.
		assertEquals("2", course.getString("sportsType"));
		assertEquals("http://img.example/poster.png", course.getString("listImg"));
		assertEquals("晨跑训练营", course.getString("courseTitle"));
		assertEquals("朝阳区奥森南门", course.getString("courseLocation"));
		assertEquals(place.latitude, course.getDoubleValue("latitude"), 1e-9);
		assertEquals(place.longitude, course.getDoubleValue("longitude"), 1e-9);
		assertEquals("13800000000", course.getString("hotLine"));
		assertEquals("http://img.example/a1.png", course.getJSONArray("courseImgList").getJSONObject(0).getString("imgUrl"));
		assertEquals("每周晨跑", course.getString("courseBrief"));
		assertEquals("跑步爱好者", course.getString("courseAim"));
		assertEquals("1200", course.getString("charge"));
		assertEquals("1200", course.getString("originalCharge"));
		assertEquals("regular", course.getString("subType"));
		assertEquals("12", course.getString("period"));
		assertEquals("2", course.getString("numberOfTimes"));
		assertEquals("周一,周三", course.getString("timesDepict"));
		assertEquals("3", course.getString("validPeriod"));
		// The trainers list holds only the coach ID picked in step three.
		assertEquals(Arrays.asList("t1"), course.getJSONArray("trainers").toJavaList(String.class));
		// After a successful post none of the three steps is on top, in whatever order they close.
		assertTrue(until(() -> !(top(activity) instanceof PostCourseFM_3) && !(top(activity) instanceof PostRegularCourseFM_2)
				&& !(top(activity) instanceof PostRegularCourseFM_1)));
	}

	/** A course's title and poster are changed from the club's course list. */
	/** The club has more coaches than one page: the next page shows below the first. */
	@Test
	public void laterCoachPageShows() throws Exception {
		// isEnd false means more pages remain, so the list asks again.
		reply("v4clubUserListForTrainer", "{\"code\":200,\"data\":{\"isEnd\":false,\"userList\":[{\"userID\":\"t1\","
				+ "\"userName\":\"李教练\",\"userImg\":\"\"}]}}");
		MainActivity activity = launch("u1");
		// Only subtype, user and club are given; all earlier-step inputs are null because this
		// test only loads coaches.
		PostCourseFM_3 third = new PostCourseFM_3("regular", "u1", "c1", null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
		activity.add(third);
		// More than one coach request shows that a further page was fetched; every answer here
		// holds one coach with isEnd false.
		assertTrue(until(() -> requestCount("/v4clubUserListForTrainer") > 1));
		settle();
		// One answer alone gives a single coach, so a count above 2 needs rows added by later
		// answers.
		assertTrue(third.lv.getCount() > 2);
	}

	@Test
	public void courseIsChanged() throws Exception {
		reply("vIcourseDetail", "{\"code\":200,\"data\":{\"courseInfo\":{\"courseID\":\"k1\",\"clubID\":\"c1\","
				+ "\"courseTitle\":\"晨跑训练营\",\"listImg\":\"http://img.example/old.png\",\"brief\":\"每周晨跑\","
				+ "\"aim\":\"跑步爱好者\",\"imgList\":[{\"imgUrl\":\"http://img.example/a1.png\"}]}}}");
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/new.png\"}");
		reply("v4modifyCourse", "{\"code\":200}");
		MainActivity activity = launch("u1");
		Course course = new Course();
		course.setCourseID("k1");
		course.setCourseTitle("晨跑训练营");
		List<Course> courses = new ArrayList<Course>(Arrays.asList(course));
		ListView lv = new ListView(activity);
		// The adapter and ListView are built only to satisfy the constructor; the title check at
		// the end reads this same Course object.
		ModifyCourseFM modify = new ModifyCourseFM(course, new CourseInClubAdapter(activity, courses, true, "u1", lv), "u1");
		activity.add(modify);
		// The fields fill from the vIcourseDetail reply after loading, so they are polled.
		assertTrue(until(() -> "晨跑训练营".equals(modify.et_course_name.getText().toString())));
		assertEquals("跑步爱好者", modify.et_target.getText().toString());

		click(modify.ll_poster);
		// Counted just before pickAndCrop, so the wait below sees this upload rather than an
		// earlier one.
		long uploaded = requestCount("/uploadImg");
		pickAndCrop(activity);
		assertTrue(until(() -> requestCount("/uploadImg") > uploaded));
		settle();
		modify.et_course_name.setText("晨跑训练营·进阶");
		pressLastAction(activity);

		JSONObject changed = JSON.parseObject(request("/v4modifyCourse").body);
		assertEquals("k1", changed.getString("courseID"));
		assertEquals("u1", changed.getString("userID"));
		assertEquals("c1", changed.getString("clubID"));
		assertEquals("晨跑训练营·进阶", changed.getString("courseTitle"));
		assertEquals("http://img.example/new.png", changed.getString("listImg"));
		// The pictures are untouched here, so they go back as loaded from the detail.
		assertEquals("http://img.example/a1.png", changed.getJSONArray("courseImgList").getJSONObject(0).getString("imgUrl"));
		assertTrue(until(() -> top(activity) != modify));
		// The change is written back into the Course object given to the fragment.
		assertEquals("晨跑训练营·进阶", course.getCourseTitle());
	}

	/**
	 * Answers the picture picker the screen opened with a picture, then the cropper MainActivity
	 * opens next with the cropped bitmap.
	 */
	static void pickAndCrop(MainActivity activity) {
		// Each getNextStartedActivityForResult call takes the next intent in start order: the
		// picker first, then the cropper.
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// A filled 64 by 64 bitmap goes back as the crop result in the data extra.
		photo.eraseColor(0xff3366cc);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}
}
