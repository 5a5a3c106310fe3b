/*
 * Builds a camera-sized frame holding a voucher QR code, hands it straight to the scanner's
 * decode, and checks the check request and the result screen.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.util.CommonUtils;
import backend.BackendStandIn;

public class CaptureFMTest extends AppTest {

	/** The scanner opened from my page: a course voucher held to the camera is checked with the server and found valid. */
	@Test
	public void scannedVoucherIsChecked() throws Exception {
		reply("v4checkQR", "{\"code\":200,\"data\":\"晨跑训练营%expCourse\"}");
		MainActivity activity = launch("u1");
		click(activity.getBottomTabs().getChildAt(3));
		click(((MineFMv6) top(activity)).iv_scan);
		CaptureFM capture = (CaptureFM) top(activity);

		// The voucher's QR code as BoughtCourseFM shows it, as the camera's luminance plane.
		String voucher = "sportslandQ" + CommonUtils.string2MD5("7-123456789-s3cret");
		// A 320 by 240 YUV frame is 320 * 240 = 76800 luminance bytes plus half that again for
		// colour, 115200 in all. Only the luminance part is written, and the rest stays zero.
		int width = 320, height = 240;
		BitMatrix matrix = new QRCodeWriter().encode(voucher, BarcodeFormat.QR_CODE, 200, 200);
		byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Offsets 60 and 20 centre the 200 by 200 matrix: (320 - 200) / 2 = 60 and (240 -
				// 200) / 2 = 20. Set bits become black (0) and everything else white (255).
				int mx = x - 60, my = y - 20;
				boolean dark = mx >= 0 && my >= 0 && mx < 200 && my < 200 && matrix.get(mx, my);
				frame[y * width + x] = (byte) (dark ? 0 : 255);
			}
		}
		capture.decode(frame, width, height);

		BackendStandIn.Received check = request("/v4checkQR");
		assertNotNull(check);
		assertEquals("u1", check.fields.get("userID"));
		assertEquals(voucher, check.fields.get("QRCode"));
		assertTrue(until(() -> top(activity) instanceof CaptureQRResultFM));
		CaptureQRResultFM result = (CaptureQRResultFM) top(activity);
		// The reply data is split at % into title and course type, and expCourse is shown as the
		// 【体验课】 prefix.
		assertEquals("【体验课】晨跑训练营", result.tv_title.getText().toString());
		assertEquals("课程凭证有效", result.tv_result.getText().toString());
	}
}
