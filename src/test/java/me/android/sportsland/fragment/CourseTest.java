/*
 * Drives the course pages end to end: canned backend answers for the city list, course detail, pay
 * detail and purchase are set first. The app is then launched, and the test clicks through the
 * list, detail, map and payment fragments, checking both the fields each request carried and what
 * each screen shows. `course` and `detail` build the JSON that a course and its detail answer
 * share, so one course can back both the list and the detail page. `launchWithSports` answers a
 * one-item sport list and marks the phone as bound before launching, and both flows start from it.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.pingplusplus.android.PaymentActivity;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class CourseTest extends AppTest {

	/**
	 * Builds one course as JSON with `id`, `type` and `charge` spliced in unescaped, so they must
	 * hold no quotes. `charge` fills both `charge` and `originalCharge`. `courseUserLimit` is
	 * fixed at 10, which with `buyerCount` 2 from `detail` gives the 剩余8席 checked later.
	 */
	static String course(String id, String type, String charge) {
		return "{\"courseID\":\"" + id + "\",\"courseTitle\":\"晨跑课\",\"sportsType\":1,\"courseType\":\"" + type + "\","
				+ "\"subType\":\"appointment\",\"valid\":true,\"charge\":\"" + charge + "\",\"originalCharge\":\"" + charge + "\","
				+ "\"courseUserLimit\":10,\"courseLocation\":\"世纪公园\",\"courseCity\":\"上海\",\"clubID\":\"k1\",\"clubName\":\"晨跑\","
				+ "\"coursePosition\":{\"latitude\":31.2,\"longitude\":121.5},\"listImg\":\"http://img.example/c\",\"imgList\":[],"
				+ "\"trainerList\":[{\"trainerName\":\"王教练\",\"trainerImg\":\"http://img.example/t\",\"userVerify\":\"normal\"}]}";
	}

	static void detail(String course) throws Exception {
		// Wraps the course in the `vIcourseDetail` answer; `buyerCount` 2 is what the left-seat
		// count takes off the limit of 10.
		reply("vIcourseDetail", "{\"code\":200,\"data\":{\"courseInfo\":" + course + ",\"buyerCount\":2,"
				+ "\"clubInfo\":{\"clubName\":\"晨跑\",\"clubImg\":\"http://img.example/k\",\"clubVerify\":\"normal\"},"
				+ "\"trainerInfo\":[{\"userID\":\"u7\",\"userName\":\"王教练\",\"userVerify\":\"normal\",\"userImg\":\"http://img.example/t\"}]}}");
	}

	static MainActivity launchWithSports() throws Exception {
		// The sport version and list are answered before launch so the sport filter has its one
		// item, `itemCode` 1 named 跑步, which the filter step picks.
		reply("sportsItemVersion", "{\"ver\":1}");
		reply("v4sportsItem", "{\"code\":200,\"data\":[{\"topItem\":\"跑步类\",\"subItem\":[{\"itemCode\":1,\"itemName\":\"跑步\"}]}]}");
		// `phoneBind` is written with `commit`, so it is stored before `launch` runs and the
		// launched app sees a bound phone.
		RuntimeEnvironment.getApplication().getSharedPreferences("SportsLand", Context.MODE_PRIVATE)
				.edit().putBoolean("phoneBind", true).commit();
		return launch("u1");
	}

	/**
	 * The courses of the city, filtered by a sport, open a free trial course; its place opens on
	 * the map, and taking it for free shows the result.
	 */
	@Test
	public void filterOpenMapAndTakeFreeCourse() throws Exception {
		reply("vIcourseCityList", "{\"code\":200,\"data\":{\"isEnd\":true,\"courseList\":[" + course("c1", "expCourse", "0") + "]}}");
		detail(course("c1", "expCourse", "0"));
		// The free purchase is answered with code 2000, after which the test expects `PayResultFM`
		// on top.
		reply("v4buyCourse", "{\"code\":2000}");
		MainActivity activity = launchWithSports();
		openFromDiscover(activity, R.id.btn_course);

		CourseListAllCityFM list = (CourseListAllCityFM) top(activity);
		// The first list request carries `sift` "0", before any filter is chosen.
		assertEquals("0", request("/vIcourseCityList").fields.get("sift"));
		click(list.btn_sport);
		// Tab 1 is picked, then the first row of its list; the row view is taken from the adapter
		// and handed to `performItemClick`.
		click(list.tabs_sport.getChildAt(1));
		list.lv_sport.performItemClick(list.lv_sport.getAdapter().getView(0, null, list.lv_sport), 0, 0);
		settle();
		// Picking the sport asks for the list again with its `itemCode` 1 as `sportsType`, shows
		// its name and closes the menu.
		assertEquals("1", request("/vIcourseCityList").fields.get("sportsType"));
		assertEquals("跑步", list.tv_sport.getText().toString());
		assertEquals(View.GONE, list.ll_sports_menu.getVisibility());

		assertTrue(until(() -> list.lv.getAdapter() != null));
		// the blank header comes first
		click(row(list.lv, 1));
		CourseDetailFM detail = (CourseDetailFM) top(activity);
		assertEquals("c1", request("/vIcourseDetail").fields.get("courseID"));
		// `until` waits because the detail fills in only once its request is answered; the title
		// puts the sport name in brackets before the course title.
		assertTrue(until(() -> "[跑步]晨跑课".equals(detail.tv_title.getText().toString())));
		// 10 seats less the 2 buyers leaves 8.
		assertEquals("剩余8席", detail.tv_left_people.getText().toString());
		// A charge of "0" on an `expCourse` gives the free-trial button text.
		assertEquals("免费体验", detail.tv_btn_buy.getText().toString());

		click(detail.ll_loc);
		assertTrue(top(activity) instanceof MapOnlyLookFM);
		// `backward` pops the map, and `settle` lets the pop finish before the buy button is
		// clicked.
		activity.backward();
		settle();

		click(detail.btn_buy);
		PayZeroFM pay = (PayZeroFM) top(activity);
		// The free pay page puts the trial label in 【】 before the course title.
		assertEquals("【体验课】晨跑课", ((TextView) pay.getView().findViewById(R.id.tv_title)).getText().toString());
		click(pay.getView().findViewById(R.id.btn_pay));
		assertEquals("c1", request("/v4buyCourse").fields.get("courseID"));
		assertTrue(top(activity) instanceof PayResultFM);
	}

	/** Buying a paid course shows its price, and a coupon chosen takes its amount off. */
	@Test
	public void paidCourseIsBoughtWithCoupon() throws Exception {
		detail(course("c2", "course", "99"));
		// An amount of 99 and one coupon of 20 drive the price checks: 99 first, then 99 − 20 = 79
		// with the coupon, and 99 again once it is dropped.
		reply("vIIpayDetail", "{\"code\":200,\"data\":{\"amount\":99,\"couponList\":[{\"couponID\":\"q1\",\"couponAmount\":20}]}}");
		MainActivity activity = launchWithSports();
		// The detail is pushed straight onto the activity for user u1 and course c2, without going
		// through the list.
		CourseDetailFM detail = new CourseDetailFM("u1", "c2");
		activity.add(detail);
		settle();

		assertEquals("购买课程", detail.tv_btn_buy.getText().toString());
		click(detail.btn_buy);
		PayFM_v5 pay = (PayFM_v5) top(activity);
		assertEquals("course", request("/vIIpayDetail").fields.get("productType"));
		assertEquals("c2", request("/vIIpayDetail").fields.get("productID"));
		assertEquals("￥99.0", pay.tv_should_pay.getText().toString());
		// The coupon row appears only after the pay detail is answered, hence the wait.
		assertTrue(until(() -> pay.ll_coupons.getChildCount() == 1));
		assertEquals("1张可用", pay.tv_has_coupon.getText().toString());

		click(pay.ll_has_coupon);
		click(pay.ll_coupons.getChildAt(0));
		assertEquals("￥79.0", pay.tv_should_pay.getText().toString());
		assertEquals("- ￥20", pay.tv_use_coupon_money.getText().toString());
		// choosing it again gives it back
		click(pay.ll_coupons.getChildAt(0));
		assertEquals("￥99.0", pay.tv_should_pay.getText().toString());
		// paying: the server's charge goes to the payment stand-in, which answers unpaid
		reply("v4buyCourse", "{\"code\":200,\"data\":{\"charge\":\"ch_1\"}}");
		payThroughStandIn(activity, pay);
		assertEquals("c2", request("/v4buyCourse").fields.get("courseID"));
		assertEquals("alipay", request("/v4buyCourse").fields.get("payChannel"));
		// The coupon was given back, so the first order goes out with no `couponID`, and with
		// alipay as the channel.
		assertNull(request("/v4buyCourse").fields.get("couponID"));
		// The payment activity answers unpaid, so a 支付取消 toast shows and the pay page stays on
		// top.
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(top(activity) instanceof PayFM_v5);
		// paid with the coupon chosen again: the order names it
		click(pay.ll_coupons.getChildAt(0));
		// `setPaidForTest(true)` makes the payment activity answer paid; the `finally` turns it
		// off again so a later test starts unpaid.
		PaymentActivity.setPaidForTest(true);
		try {
			payThroughStandIn(activity, pay);
		} finally {
			PaymentActivity.setPaidForTest(false);
		}
		assertEquals("q1", request("/v4buyCourse").fields.get("couponID"));
		assertTrue(top(activity) instanceof PayResultFM);
	}

	/**
	 * Clicks pay, builds the payment activity from the intent the app started for a result, and
	 * hands that activity's result code and intent back to the app, as the system does when such
	 * an activity finishes. `settle` then lets the app act on the result.
	 */
	private static void payThroughStandIn(MainActivity activity, PayFM_v5 pay) {
		click(pay.btn_pay);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).create().get();
		shadowOf(activity).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		settle();
	}
}
