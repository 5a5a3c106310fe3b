/*
 * Draws the user's QR code as a rounded-corner image. exec builds the payload from userID, encodes
 * it with ZXing's QRCodeWriter into a 240dp square, and converts the bit matrix to a
 * black-on-white bitmap. It then masks that bitmap to a rounded rectangle and sets the result on
 * iv_qrcode.
 */
package me.android.sportsland.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.log.Log;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;

/**
 * 我的 -> 二维码
 *
 */
public class MyQRCodeFM extends BaseFragment{


	@SView(id = R.id.iv_qrcode)
	ImageView iv_qrcode;

	@SView(id = R.id.tv_my)
	View tv_my;
	
	private String userID;
	private SharedPreferences sp;

	/**
	 * Only userID is kept; the profile argument is not stored.
	 */
	public MyQRCodeFM(String userID, UserInfoOfSL mine) {
		this.userID = userID;
	}


	public MyQRCodeFM() {
	}


	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[]{
				new ActionLeftArrow(),
				title,
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_qrcode);
		return getContentView();
	}
	

	@Override
	public String getTitle() {
		return "我的二维码";
	}
	
	@Override
	void initViews() {
		tv_my.setVisibility(View.VISIBLE);
	}

	@Override
	void initEvents() {
		
	}
	
	@Override
	public void exec() {
		// The payload is the fixed prefix "sportslandU" followed by whatever
		// CommonUtils.string2MD5 returns for userID.
		String qrCode = "sportslandU"+CommonUtils.string2MD5(userID);
		Log.d("qrCode", qrCode+"");
		// Side length in pixels, shared by the bit matrix, the pixel array and both bitmaps. For
		// example, if dip2px gives 720, the array holds 720 × 720 = 518,400 ints.
		int dpQR = DisplayUtils.dip2px(mContext, 240);
		try {
			Hashtable hints = new Hashtable();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H lets a reader recover roughly 30% damaged codewords. MARGIN 2 narrows
			// ZXing's default quiet zone of 4 modules.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 2);
			QRCodeWriter writer = new QRCodeWriter();
			
			BitMatrix bitMatrix = writer.encode(qrCode, BarcodeFormat.QR_CODE, dpQR, dpQR, hints);
			int[] pixels = new int[dpQR * dpQR];  
			// Fills the array row-major at index y * dpQR + x: set bits become opaque black and
			// clear bits opaque white.
			for (int y = 0; y < dpQR; y++) {  
		        for (int x = 0; x < dpQR; x++) {  
		            if(bitMatrix.get(x, y)){  
		                pixels[y * dpQR + x] = 0xff000000;  
		            }else{  
		                pixels[y * dpQR + x] = 0xffffffff;  
		            }  
		        }  
		    }
			
			final Bitmap source = Bitmap.createBitmap(dpQR, dpQR, Bitmap.Config.ARGB_8888); 
			source.setPixels(pixels, 0, dpQR, 0, 0, dpQR, dpQR);  
			final Paint paint = new Paint();  
		    paint.setAntiAlias(true);  
		    paint.setColor(0xffffffff);
		    
		    // clip the code to a rounded rectangle
		    final Bitmap target = Bitmap.createBitmap(dpQR, dpQR, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(target);  
		    RectF rect = new RectF(0, 0, dpQR, dpQR); 
		    float dp20 = DisplayUtils.dip2px(mContext, 20);
		    // The white rounded rectangle is drawn first as the mask. With SRC_IN, the QR bitmap
		    // is then kept only where that shape has alpha, so the corners outside the 20dp curve
		    // stay transparent.
		    canvas.drawRoundRect(rect, dp20, dp20, paint);  
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		    canvas.drawBitmap(source, null, rect, paint);  
		    // source can be recycled because its pixels are already drawn into target; only target
		    // goes to the view.
		    source.recycle();
		    iv_qrcode.setImageBitmap(target);
			
		} catch (WriterException e) {
			// An encoding failure is only printed, and iv_qrcode keeps whatever it showed before.
			e.printStackTrace();
		}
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
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}


	@Override
	public boolean isRoot() {
		return false;
	}


	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void onFragmentResume() {
		
	}


	@Override
	public boolean showBottomBar() {
		return false;
	}
	
}
