/*
 * Shows a QR code for a string built in initViews. When preString is "sportslandQ", the content is
 * that prefix followed by string2MD5 of realString; otherwise qrString stays null. exec encodes
 * qrString with ZXing as a square of 240 dp converted to pixels, using UTF-8, error correction
 * level H and margin 2. It paints the modules black on white and clips the bitmap to rounded
 * corners before showing it in iv_qrcode.
 */
package me.android.sportsland.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;

public class QRCodeForCaptureFM extends BaseFragment {

	@SView(id = R.id.iv_qrcode)
	ImageView iv_qrcode;

	private String preString;
	private String realString;

	public QRCodeForCaptureFM(String preString, String realString) {
		this.realString = realString;
		this.preString = preString;
	}

	/**
	 * Only initViews assigns it, and exec encodes whatever value it holds.
	 */
	private String qrString;

	@Override
	public Action[] getActions() {
		ActionTitle t = new ActionTitle();
		t.setWeight(1);
		return new Action[]{new ActionLeftArrow(), t};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setContentView(R.layout.fm_my_qrcode);

		return getContentView();
	}

	@Override
	void initViews() {

		if ("sportslandQ".equals(preString)) {
			qrString = preString + CommonUtils.string2MD5(realString);
		}
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {

		// Width and height in pixels of both the matrix and the bitmaps.
		int dpQR = DisplayUtils.dip2px(mContext, 240);
		try {

			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 2);

			BitMatrix bitMatrix = new QRCodeWriter().encode(qrString, BarcodeFormat.QR_CODE, dpQR, dpQR, hints);
			// Row-major pixel buffer: module (x, y) goes to y * dpQR + x. If dpQR is 480, the
			// buffer holds 230400 ints.
			int[] pixels = new int[dpQR * dpQR];
			for (int y = 0; y < dpQR; y++) {
				for (int x = 0; x < dpQR; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * dpQR + x] = 0xff000000;
					} else {
						pixels[y * dpQR + x] = 0xffffffff;
					}
				}
			}
			Bitmap source = Bitmap.createBitmap(dpQR, dpQR, Bitmap.Config.ARGB_8888);
			source.setPixels(pixels, 0, dpQR, 0, 0, dpQR, dpQR);

			// 圆角遮罩
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			Bitmap output = Bitmap.createBitmap(dpQR, dpQR, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			RectF rectF = new RectF(0, 0, dpQR, dpQR);
			float rx = DisplayUtils.dip2px(mContext, 20);
			// The opaque white rounded rectangle acts as the mask; with SRC_IN, the QR bitmap
			// drawn next keeps only pixels inside it, so the corners become transparent.
			canvas.drawRoundRect(rectF, rx, rx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, null, rectF, paint);
			// The source bitmap is no longer needed once it has been drawn into output.
			source.recycle();

			iv_qrcode.setImageBitmap(output);

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTitle() {

		return "二维码";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {

		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {

		return false;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public boolean isSingleton() {

		return true;
	}

	@Override
	public boolean showBottomBar() {

		return false;
	}

}
