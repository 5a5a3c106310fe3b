package me.android.sportsland.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.CheckCourseQRCodeRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.MyLoading;

/**
 * Scans a QR code from the camera's preview frames. The app's own codes (a course voucher
 * "sportslandQ…", a user's code "sportslandU…") are checked with the server, whose answer
 * CaptureQRResultFM shows; any other code is shown there as not the app's (666).
 */
public class CaptureFM extends BaseFragment {
	@SView(id = R.id.sv)
	SurfaceView sv;

	/** The prefix every QR code the app makes starts with. */
	private static final String APP_QR_PREFIX = "sportsland";

	private String userID;
	private Camera camera;
	/** Set once a code is read, so no further frame is decoded until the screen is back on top. */
	private boolean scanned;
	private final QRCodeReader reader = new QRCodeReader();

	public CaptureFM() {
	}

	public CaptureFM(String userID) {
		this.userID = userID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_capture);
		return getContentView();
	}

	@Override
	void initViews() {
		sv.getHolder().addCallback(surfaceCallback);
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
	}

	/**
	 * The camera's lifetime follows the surface: opened in created, configured and previewed in
	 * changed, released in destroyed.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
			} catch (RuntimeException e) {
				camera = null;
				Toast.makeText(mContext, "无法打开相机", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				camera.release();
				camera = null;
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (camera != null) {
				Camera.Parameters params = camera.getParameters();
				List<String> pms = params.getSupportedFocusModes();
				if (pms != null && pms.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				camera.setParameters(params);
				// The preview is shown upright in portrait; the frames stay as the sensor gives them.
				camera.setDisplayOrientation(90);
				camera.startPreview();
				camera.setOneShotPreviewCallback(previewCallback);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
	};

	/** Takes one frame at a time, and asks for the next while none holds a code. */
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			Camera.Size size = cam.getParameters().getPreviewSize();
			decode(data, size.width, size.height);
			if (!scanned && camera != null) {
				camera.setOneShotPreviewCallback(previewCallback);
			}
		}
	};

	/**
	 * Looks for a QR code in a preview frame (NV21: its first width * height bytes are the
	 * luminance) and acts on the first one found.
	 */
	void decode(byte[] data, int width, int height) {
		if (scanned) {
			return;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			scanned = true;
			if (camera != null) {
				camera.stopPreview();
			}
			onScanned(result.getText());
		} catch (ReaderException e) {
			// 这一帧没有二维码
		} finally {
			reader.reset();
		}
	}

	private void onScanned(final String qrString) {
		if (!qrString.startsWith(APP_QR_PREFIX)) {
			jumpTo(new CaptureQRResultFM(userID, 666, qrString));
			return;
		}
		MyLoading.getLoadingDialog(mContext).show();
		CheckCourseQRCodeRequest request = new CheckCourseQRCodeRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						int code = CheckCourseQRCodeRequest.parse(response);
						// A valid voucher comes back with its course as "<course title>%<course
						// type>", which the result screen shows.
						String text = qrString;
						if (code == 200) {
							text = JSON.parseObject(response).getString("data");
						}
						jumpTo(new CaptureQRResultFM(userID, code, text));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						resumeScan();
					}
				}, userID, qrString);
		mContext.mQueue.add(request);
	}

	/** Scans again, as when the screen is back on top after a result. */
	private void resumeScan() {
		if (scanned) {
			scanned = false;
			if (camera != null) {
				camera.startPreview();
				camera.setOneShotPreviewCallback(previewCallback);
			}
		}
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public String getTitle() {
		return "扫一扫";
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
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
		resumeScan();
	}
}
