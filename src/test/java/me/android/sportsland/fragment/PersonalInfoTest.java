/*
 * Covers the personal info page: the bound phone shown from v4myInfo, an avatar change through
 * album pick, crop and upload, and the QR code page. The photo flow works by answering the
 * activity's started-for-result intents in the order the app starts them. A listener on
 * PhotoUploadedObserver reports when the upload's URL is known. The QR bitmap is decoded with
 * ZXing and its text compared to the expected code.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.util.CommonUtils;

public class PersonalInfoTest extends AppTest {

	/**
	 * My info shows the bound phone; an album photo, once cropped, is uploaded and set as my avatar;
	 * my QR code reads as my user code.
	 */
	@Test
	public void avatarChangeAndQRCode() throws Exception {
		reply("vIIMyInfoWithTimeLine", "{\"code\":200,\"data\":{\"userInfo\":{\"userID\":\"u1\",\"userImg\":\"\"}}}");
		reply("v4myInfo", "{\"code\":200,\"data\":{\"clubAccount\":false,\"phoneBind\":\"13800001111\"}}");
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/avatar.png\"}");
		reply("v4userModifyImg", "{\"code\":200}");
		MainActivity activity = launch("u1");
		// The tab is selected directly rather than clicked; settle() lets the Mine fragment reach
		// the top before the cast.
		activity.getBottomTabs().select(3);
		settle();
		click(((MineFMv6) top(activity)).rl_profile);
		MyPersonalInfoFM info = (MyPersonalInfoFM) top(activity);
		assertTrue(until(() -> "13800001111".equals(info.tv_phone.getText().toString())));

		click(info.civ_user);
		pickAlbumPhoto(activity);
		assertEquals("http://img.example/avatar.png", request("/v4userModifyImg").fields.get("userImg"));
		// Exactly one file is uploaded for the avatar.
		assertEquals(1, request("/uploadImg").uploads.size());
		assertEquals("http://img.example/avatar.png", activity.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE).getString("userImg", ""));

		assertTrue(until(() -> top(activity) == info));
		click(info.ll_qr_code);
		MyQRCodeFM qr = (MyQRCodeFM) top(activity);
		Bitmap code = ((BitmapDrawable) qr.iv_qrcode.getDrawable()).getBitmap();
		// getPixels fills a row-major ARGB array holding width times height entries.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// RGBLuminanceSource ignores alpha and reads only the color bytes, so transparent
			// corner pixels could be taken as dark modules; whitening them keeps the decoder from
			// misreading the corners.
			if (Color.alpha(pixels[i]) == 0) {
				pixels[i] = Color.WHITE; // the rounded corners cut away
			}
		}
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		// The expected text is a fixed prefix followed by string2MD5 of the user ID, so changing
		// either the prefix or that function breaks this assert.
		assertEquals("sportslandU" + CommonUtils.string2MD5("u1"), text);
	}

	/**
	 * On the camera screen: picks a photo from the album and crops it, as the system's pickers
	 * answer, and waits until its upload is answered.
	 */
	static void pickAlbumPhoto(MainActivity activity) {
		// A one-slot array lets the anonymous listener pass the uploaded URL back to this method.
		String[] uploaded = new String[1];
		PhotoUploadedObserver.PhotoPickedListner waiter = new PhotoUploadedObserver.PhotoPickedListner() {
			@Override
			public void setBitmap(Bitmap b) {
			}

			@Override
			public void setUrl(String from, String url, String path) {
				uploaded[0] = url;
			}
		};
		// The listener is registered before the album click so the upload callback cannot be
		// missed, and removed at the end so later tests do not keep it.
		PhotoUploadedObserver.addListener(waiter);
		click(top(activity).getView().findViewById(R.id.btn_album));
		ShadowActivity shadow = shadowOf(activity);
		// The first started-for-result intent must be the album picker; the one taken after
		// answering it is the cropper, whose result carries the bitmap in the data extra.
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)));
		assertTrue(until(() -> uploaded[0] != null));
		PhotoUploadedObserver.removeListener(waiter);
	}
}
