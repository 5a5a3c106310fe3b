/*
 * Drives the verification screens reached from the mine tab by tapping through them as a user
 * would, then checks what the screens send and where they end up. The coach test goes from the
 * apply screen through sport choice, the two ID card uploads and certificate picking, and ends
 * with submit. It parses the submitted JSON body field by field. The upload helper is shared by
 * both ID card uploads; it counts upload requests before picking so it can wait for a new one. The
 * club test picks one of two listed clubs, and the last test rebuilds the activity while the
 * verify screen is showing.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class ApplyVerifyTest extends AppTest {

	/** A coach applies with sport, ID card photos and a certificate picture from the device. */
	@Test
	public void coachVerificationIsApplied() throws Exception {
		reply("v4trainerReqVerify", "{\"code\":200}");
		MainActivity activity = launch("u1");
		MySportsTest.keepSports(activity);
		// The certificate image is put in the device's pictures before the picker opens, so the
		// folder list later has a first row to tap.
		PostTimeLineFMv6Test.onDevice(new File(activity.getCacheDir(), "DCIM/cert.png"), Bitmap.CompressFormat.PNG);
		MineFMv6 mine = MySportsTest.mineTab(activity);

		click(mine.ll_apply_verify);
		ApplyVerifyFM apply = (ApplyVerifyFM) top(activity);
		click(apply.tab_coach);
		click(apply.tv_apply_coach);
		ApplyCoachVerifyFM form = (ApplyCoachVerifyFM) top(activity);

		click(form.ll_sport);
		// Cell (0, 0) of the sport chooser is the one the form shows as 足球 and later submits as
		// sportsType "1".
		click(MySportsTest.sportCell((ChooseSportFMv4) top(activity), 0, 0));
		assertEquals("足球", form.tv_sport.getText().toString());
		form.et_name.setText("张三");
		form.et_id_num.setText("110101199001011234");

		click(form.ll_id_photo);
		IdCardUploadFM card = (IdCardUploadFM) top(activity);
		// The upload reply is changed before each upload, so the front, back and certificate URLs
		// differ and the body checks can tell which upload filled which field.
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/front.png\"}");
		upload(activity, card.iv_id_front);
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/back.png\"}");
		upload(activity, card.iv_id_back);
		click(card.tv_ok);
		// OK on the ID card screen must pop back to the form, which then marks the photos as
		// chosen.
		assertEquals(form, top(activity));
		assertEquals("已选择", form.tv_id_photo.getText().toString());
		form.et_tel.setText("13800000000");

		click(form.ll_pics);
		ChooseCoachPicsFM pics = (ChooseCoachPicsFM) top(activity);
		click(pics.tv_choose);
		ImgFileListFM folders = (ImgFileListFM) top(activity);
		((ListView) folders.getView().findViewById(R.id.lv)).performItemClick(null, 0, 0);
		settle();
		ImgMultiChooseFM chooser = (ImgMultiChooseFM) top(activity);
		GridView gv = (GridView) chooser.getView().findViewById(R.id.gv);
		click(row(gv, 0));
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/cert.png\"}");
		// The two ID uploads already raised this count, so it is read just before the press; the
		// later comparison then proves the press itself started a new upload.
		long uploaded = requestCount("/uploadImg");
		// The first action press uploads the chosen picture and returns to the certificate screen;
		// the next press takes that list back to the form.
		pressLastAction(activity);
		assertTrue(until(() -> top(activity) == pics));
		assertTrue(requestCount("/uploadImg") > uploaded);
		pressLastAction(activity);
		assertEquals(form, top(activity));

		form.et_des.setText("十年跑步教练");
		pressLastAction(activity);
		// The submit sends a JSON body rather than form fields, so it is parsed. The ID photo
		// fields come from the first and second upload replies, and the certificate array from the
		// third.
		JSONObject applied = JSON.parseObject(request("/v4trainerReqVerify").body);
		assertEquals("u1", applied.getString("userID"));
		assertEquals("张三", applied.getString("realName"));
		assertEquals("1", applied.getString("sportsType"));
		assertEquals("110101199001011234", applied.getString("iDCardNum"));
		assertEquals("http://img.example/front.png", applied.getString("iDCardPhotoFront"));
		assertEquals("http://img.example/back.png", applied.getString("iDCardPhotoBack"));
		assertEquals("13800000000", applied.getString("phoneNumber"));
		assertEquals("十年跑步教练", applied.getString("verifyDepict"));
		assertEquals("[\"http://img.example/cert.png\"]", applied.getJSONArray("trainerCertificate").toJSONString());
		// After submit the form leaves and the apply screen is on top again; this is polled rather
		// than checked at once.
		assertTrue(until(() -> top(activity) == apply));
	}

	/** Taps the view that picks a picture, answers the picker and cropper, and waits for the upload. */
	static void upload(MainActivity activity, View picker) {
		click(picker);
		// The count is read after the tap but before picking, so the wait ends only on the picked
		// image's own upload request; settle then lets its reply reach the screen.
		long uploaded = requestCount("/uploadImg");
		PostCourseTest.pickAndCrop(activity);
		assertTrue(until(() -> requestCount("/uploadImg") > uploaded));
		settle();
	}

	/** A club to verify is chosen among mine, and its brand form opens for it. */
	@Test
	public void clubIsChosenForVerification() throws Exception {
		// Two clubs are listed so that tapping position 1 shows the choice follows the tapped row,
		// not just the only one.
		reply("v4myClubListForVerify", "{\"code\":200,\"data\":[{\"clubID\":\"c1\",\"clubName\":\"奥森\"},"
				+ "{\"clubID\":\"c2\",\"clubName\":\"朝阳\"}]}");
		MainActivity activity = launch("u1");
		MineFMv6 mine = MySportsTest.mineTab(activity);
		click(mine.ll_apply_verify);
		ApplyVerifyFM apply = (ApplyVerifyFM) top(activity);

		// The first child of ll_2 holds the club option; its rl_btn opens the club chooser.
		click(apply.ll_2.getChildAt(0).findViewById(R.id.rl_btn));
		ClubVerifyChooseClubFM choose = (ClubVerifyChooseClubFM) top(activity);
		assertTrue(until(() -> choose.lv.getAdapter() != null));
		assertEquals("u1", request("/v4myClubListForVerify").fields.get("userID"));
		// Position 1 is the second club; the action press confirms it and must open the brand form
		// for it.
		choose.lv.performItemClick(null, 1, 1);
		pressLastAction(activity);

		assertTrue(top(activity) instanceof ClubVerifyBrandFM);
	}

	/** The app is made anew (a system setting changed, or its process was ended) on this screen: it opens at home again. */
	@Test
	public void recreatedOnVerifyScreenOpensAtHome() throws Exception {
		MainActivity activity = launch("u1");
		click(MySportsTest.mineTab(activity).ll_apply_verify);
		assertTrue(top(activity) instanceof ApplyVerifyFM);
		// recreate destroys and rebuilds the activity, so the screen is read from
		// controller.get(): the earlier activity reference is the destroyed one.
		controller.recreate();
		settle();
		assertTrue(top(controller.get()) instanceof SPIndexFMv6);
	}
}
