/*
 * Checks the bought course and coupon screens opened from the mine tab against set replies. The
 * refund test walks from the course list to the course, then to the refund form and submit. It
 * checks the request fields, and checks that both the course screen and its list row then show the
 * refund. DETAIL lets one course detail be answered first as not refunded and later as refunded.
 * The coupon test checks how a single coupon's fields are rendered in its row.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Map;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class BoughtCourseTest extends AppTest {

	/**
	 * The one %s fills refunds with false or true; the text holds no other % that String.format
	 * would read.
	 */
	static final String DETAIL = "{\"code\":200,\"data\":{\"courseInfo\":{\"courseID\":\"k1\",\"orderID\":\"o1\","
			+ "\"courseTitle\":\"晨跑训练营\",\"courseType\":\"course\",\"sportsType\":1,\"validPeriod\":\"2030-06-30\","
			+ "\"period\":10,\"hotLine\":\"010-1234\",\"courseLocation\":\"奥森南门\",\"refunds\":%s},\"checkInfo\":[]}}";

	/** A bought course is opened from my page and a refund asked for; the course then shows it. */
	@Test
	public void boughtCourseIsRefunded() throws Exception {
		reply("v4myCourseList", "{\"code\":200,\"data\":{\"isEnd\":true,\"courseList\":[{\"courseID\":\"k1\","
				+ "\"orderID\":\"o1\",\"courseTitle\":\"晨跑训练营\",\"courseType\":\"course\",\"sportsType\":1,"
				+ "\"clubName\":\"奥森\",\"listImg\":\"http://img.example/k1.png\"}]}}");
		// Starting with refunds false keeps ll_cancel visible, which is the way into the refund
		// form.
		reply("v4buyCourseDetail", String.format(DETAIL, "false"));
		reply("v4refundsDetail", "{\"code\":200,\"data\":{\"surplus\":\"8\",\"refundsAmount\":160.5}}");
		reply("v4submitRefund", "{\"code\":200}");
		MainActivity activity = launch("u1");
		MineFMv6 mine = MySportsTest.mineTab(activity);

		click(mine.ll_bought_course);
		MyBoughtCoursesFM bought = (MyBoughtCoursesFM) top(activity);
		assertTrue(until(() -> bought.lv_valid.getAdapter() != null));
		click(row(bought.lv_valid, 0));
		BoughtCourseFM course = (BoughtCourseFM) top(activity);
		// The hotline text is polled because the detail arrives after the screen opens; once it
		// shows, the validity line from the same reply is in place too.
		assertTrue(until(() -> "预约电话: 010-1234".equals(course.tv_phone.getText().toString())));
		assertEquals("课程有效期至: 2030年06月30号", course.tv_valid.getText().toString());
		assertEquals(View.VISIBLE, course.ll_cancel.getVisibility());

		click(course.ll_cancel);
		RefundFM refund = (RefundFM) top(activity);
		assertTrue(until(() -> "￥ 160.5".equals(refund.tv_money.getText().toString())));
		assertEquals("8 课时", refund.tv_left.getText().toString());
		// The detail reply is switched to refunds true before submitting, so a detail read after
		// the refund sees it and the course shows ll_warning and hides ll_cancel.
		reply("v4buyCourseDetail", String.format(DETAIL, "true"));
		// rb2 is the choice sent as reason "1".
		click(refund.rb2);
		click(refund.btn_ok);

		Map<String, String> asked = request("/v4submitRefund").fields;
		assertEquals("u1", asked.get("userID"));
		assertEquals("k1", asked.get("courseID"));
		assertEquals("o1", asked.get("orderID"));
		assertEquals("1", asked.get("reason"));
		assertTrue(until(() -> top(activity) == course && course.ll_warning.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, course.ll_cancel.getVisibility());
		// The list row must show 退款中 too, though the list reply itself was never changed.
		assertEquals("退款中", ((TextView) row(bought.lv_valid, 0).findViewById(R.id.tv_withdraw)).getText().toString());
	}

	/** My coupons are listed with what they are good for. */
	@Test
	public void myCouponsAreListed() throws Exception {
		reply("vIImyCouponList", "{\"code\":200,\"data\":{\"isEnd\":true,\"couponList\":[{\"couponID\":\"q1\","
				+ "\"couponType\":\"expCourse\",\"couponAmount\":20,\"consume\":\"100\",\"astrictTxt\":\"限奥森俱乐部\","
				+ "\"validityStart\":\"2030-01-01\",\"validityEnd\":\"2030-02-01\"}]}}");
		MainActivity activity = launch("u1");
		MineFMv6 mine = MySportsTest.mineTab(activity);

		click(mine.ll_coupon);
		MyCoupinsFM coupons = (MyCoupinsFM) top(activity);
		assertTrue(until(() -> coupons.lv.getAdapter() != null));
		assertEquals("u1", request("/vIImyCouponList").fields.get("userID"));
		View coupon = row(coupons.lv, 0);
		// couponType expCourse is rendered as the 限体验课 tag and consume 100 as 满100元可用, while
		// couponAmount 20 shows bare.
		assertEquals("限体验课", ((TextView) coupon.findViewById(R.id.tv_tag)).getText().toString());
		assertEquals("满100元可用", ((TextView) coupon.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("20", ((TextView) coupon.findViewById(R.id.tv_money)).getText().toString());
		// With one coupon listed, the empty-state view stays hidden.
		assertEquals(View.GONE, coupons.ll_empty.getVisibility());
	}
}
