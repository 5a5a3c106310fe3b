/*
 * Shows a full-screen camera preview in a square window where the user can toggle the torch, take
 * one photo, or pick an image from the album instead. initViews first probes the camera to set
 * hasPermission, and only then registers surfaceCallback; that callback owns the shared camera
 * field, opening it when the surface appears, configuring and starting the preview when the
 * surface changes, and releasing it when the surface goes away. The shutter runs autofocus and
 * then takePicture, and pictureCallback hands the JPEG bytes to SavePictureTask. That task rotates
 * the image, crops it to a square, scales it, releases the camera, and then either uploads the
 * result as an icon or opens a posting fragment with it. Which branch runs, and which album
 * request code is used, is fixed by the constructor that built the fragment.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.UploadImagTask;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class CameraFM extends BaseFragment {
	@SView(id=R.id.sv)
	SurfaceView sv;
	@SView(id=R.id.btn_cancle)
	View btn_cancle;
	@SView(id=R.id.btn_album)
	View btn_album;
	@SView(id=R.id.btn_takePhoto)
	View btn_takePhoto;
	@SView(id=R.id.btn_flash)
	View btn_flash;
	@SView(id=R.id.tv_flash)
	TextView tv_flash;
	
	@SView(id=R.id.iv_shot_text)
	View iv_shot_text;
	@SView(id=R.id.window_sv)
	View window_sv;
	
	/**
	 * Tracks the torch state so the flash button can toggle it, and tv_flash's label is updated
	 * alongside it.
	 */
	private boolean isFlashOn = false;
	
	public File picture;
	private SurfaceHolder holder;
	private boolean hasPermission;
	/**
	 * isIcon selects the avatar flow: a 256x256 output, album request code 100, and leaving the
	 * screen straight after picking or uploading.
	 */
	private boolean isIcon,show_iv_shot_text;
	private String userID;
	private String postID;
	/**
	 * Cleared once the shutter fires and not set again in this class, so each instance captures at
	 * most one photo.
	 */
	private boolean safeToTakePicture = true;
	/**
	 * Screen width in pixels, used both as the preview window's height and as the final bitmap
	 * size outside the avatar flow.
	 */
	private int windowWidth;
	private UserInfoOfSL user;
	private BaseFragment fromFM;
	private boolean onlyCamera;
	
	/**
	 * The no-argument form is the avatar flow; userID is then filled from preferences in
	 * onCreateView.
	 */
	public CameraFM() {
		super();
		isIcon = true;
		show_iv_shot_text = false;
	}
	
	public CameraFM(String userID,int sport,boolean show_iv_shot_text) {
		super();
		this.userID = userID;
		this.show_iv_shot_text = show_iv_shot_text;
		// The sport is kept in a global in Constants, and onPostExecute reads it back when no
		// postID was given.
		Constants.postShowNoPlanSport = sport;
		isIcon = false;
	}
	
	public CameraFM(String userID,String postID,UserInfoOfSL user,boolean show_iv_shot_text) {
		super();
		this.userID = userID;
		this.postID = postID;
		isIcon = false;
		this.user = user;
		this.show_iv_shot_text = show_iv_shot_text;
	}
	
	/**
	 * When the caller is a PostTimeLineFMv6, the album button is hidden and the captured photo
	 * goes back through PostShowFMv6.
	 */
	public CameraFM(BaseFragment fromFM) {
		super();
		this.fromFM = fromFM;
		if(fromFM instanceof PostTimeLineFMv6)
			this.onlyCamera = true;
		isIcon = false;
		show_iv_shot_text = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_camera);
		// Falls back to the stored "userID" preference in "SportsLand", or an empty string if none
		// is saved.
		if(userID == null)
			userID = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).getString("userID", "");
		// Forcing portrait matches the fixed 90-degree rotation applied to both the preview and
		// the saved image.
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return getContentView();
	}
	
	@Override
	public Action[] getActions() {
		return null;
	}
	@Override
	void initViews() {
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = window_sv.getLayoutParams();
        // Setting the height equal to the screen width makes the visible window square, the same
        // square that onPostExecute crops from the photo.
        layoutParams.height = windowWidth;
		try {
			// Opening and immediately releasing the camera only probes access; a RuntimeException
			// counts as no permission, and the release lets surfaceCreated open it again.
			camera = Camera.open();//检查权限
			hasPermission = true;
			camera.release();
			camera = null;
		} catch (RuntimeException e) {
			hasPermission = false;
		}
		if(hasPermission){
			holder = sv.getHolder();
			// Push-buffer surfaces are what older platform versions require for a camera preview.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); //外部维护缓冲区
			holder.addCallback(surfaceCallback);
		}
		if(onlyCamera){
			btn_album.setVisibility(View.GONE);
		}else{
			btn_album.setVisibility(View.VISIBLE);
		}
		if(show_iv_shot_text)
			iv_shot_text.setVisibility(View.VISIBLE);
		else
			iv_shot_text.setVisibility(View.INVISIBLE);
	}
	
	@Override
	void initEvents() {
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backward();
			}
		});
		if(hasPermission){
			btn_takePhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(safeToTakePicture){
						// The torch is switched off before capturing and the label is reset to
						// match.
						if(isFlashOn){
							//如果闪光灯打开先关闭闪光灯
							Camera.Parameters etParameters = camera.getParameters();
							etParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							camera.setParameters(etParameters);
							isFlashOn = false;
							tv_flash.setText("关闭");
						}
						// takePic only starts autofocus asynchronously, so clearing the flag after
						// it still blocks a second press before the picture arrives.
						takePic();
						safeToTakePicture = false;
					}
				}
			});
			btn_flash.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Works on the camera opened by surfaceCreated; parameters are fetched,
					// changed and written back each time.
					if(!isFlashOn){
						Camera.Parameters etParameters = camera.getParameters();
						etParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(etParameters);
						isFlashOn = true;
						tv_flash.setText("打开");
					}else{
						Camera.Parameters etParameters = camera.getParameters();
						etParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(etParameters);
						isFlashOn = false;
						tv_flash.setText("关闭");
					}
				}
			});
		}
		btn_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int request;
				// The request codes 100 and 200 let the host activity tell an avatar pick from a
				// post pick; postID, user and the SurfaceView are stored in Constants for that
				// result handler.
				if (isIcon){
					request = 100;
				}else{
					request = 200;
					Constants.CHOOSE_PIC_POSTID = postID;
				}
				Intent getAlbum = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getAlbum.setType("image/*");
				Constants.plam_member_i = user;
				mContext.startActivityForResult(getAlbum,request);
				Constants.camera_sv = sv;
				// In the avatar flow the camera screen closes as soon as the picker starts.
				if(isIcon)
					backward();
			}
		});
	}
	@Override
	public void exec() {
		// Without camera access only the album button is wired, so a toast explains why the
		// shutter does nothing.
		if(!hasPermission){
			Toast.makeText(mContext, "您拒绝了拍照权限,无法拍照", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Registered as the JPEG callback, the third argument of takePicture, so data holds compressed
	 * bytes.
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {//原始照片
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i("camera", "onPictureTaken====");
			new SavePictureTask().execute(data);
		}
	};
	
	private Camera camera;
	
	/**
	 * The picture is taken once focusing ends, whether or not focus succeeded.
	 */
	private void takePic(){
		camera.autoFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				camera.takePicture(null, null, pictureCallback);
			}
		});
	}
	
	
	/**
	 * On SDK 8 and later the preview is rotated by 90 degrees; on older versions the rotation is
	 * written into the parameters instead.
	 */
	private void setDispaly(Camera.Parameters parameters, Camera camera) {
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			setDisplayOrientation(camera, 90);
		} else {
			parameters.setRotation(90);
		}
	}

	/**
	 * Uses reflection so the call resolves at runtime; any failure, including a missing method, is
	 * caught and logged.
	 */
	private void setDisplayOrientation(Camera camera, int angle) {
		try {
			Method downPolymorphic = camera.getClass().getMethod(
					"setDisplayOrientation", new Class[] { int.class });
			if (downPolymorphic != null){
				downPolymorphic.invoke(camera, new Object[] { angle });
			}
		} catch (Exception e) {
			Log.e("Came_e", "\u037c\u4eca\u5929\ufffd");
		}
	}
	
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i("camera", "surfaceCallback====");
			try {
				// A RuntimeException leaves camera null; an IOException from attaching the preview
				// releases the camera that was already opened.
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
			} catch (RuntimeException e) {
				camera = null;
			}catch (IOException e){
				if (camera != null){
					camera.release();
					camera = null;
				}
			}
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.i("camera", "====surfaceChanged");
			if (camera != null) {
				// Requests JPEG at quality 85 and prefers continuous-picture focus, then auto
				// focus, otherwise keeping the default; the parameters must be applied before
				// startPreview.
				Camera.Parameters params = camera.getParameters();
				params.setPictureFormat(ImageFormat.JPEG);
				params.set("jpeg-quality", 85);
				List<String> pms = params.getSupportedFocusModes();
				if (pms.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))	{
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}else if (pms.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				setDispaly(params, camera);
				camera.setParameters(params);
				camera.startPreview();
			}
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i("camera", "====surfaceDestroyed");
			// Releasing here frees the camera whenever the surface is torn down, for example when
			// leaving the screen.
			if (camera != null){
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
	};
	
	
	
	/**
	 * Decoding runs on a background thread; onPostExecute does the rotation, cropping and
	 * navigation on the UI thread.
	 */
	class SavePictureTask extends AsyncTask<byte[], String, Bitmap>{
		@Override
		protected Bitmap doInBackground(byte[]... params) {
			return BitmapFactory.decodeByteArray(params[0], 0, params[0].length);
		}
		@Override
		protected void onPostExecute(Bitmap oriBitmap) {
			// rotate 90 degrees, then shift the result back to the origin
			Matrix m = new Matrix();
			// For a 1600x1200 photo the centre is (800,600), so the rotation gives translate
			// values of 1400 and -200; postTranslate(1200-1400, 200) then maps x'=1200-y and y'=x,
			// which fills the 1200x1600 target exactly.
			m.setRotate(90,oriBitmap.getWidth()/2f,oriBitmap.getHeight()/2f);
			float[] values = new float[9];
			m.getValues(values);
			m.postTranslate(oriBitmap.getHeight()-values[2], 0-values[5]);
			
			Bitmap bm1 = Bitmap.createBitmap(oriBitmap.getHeight(),oriBitmap.getWidth(),Bitmap.Config.RGB_565);
			Paint paint = new Paint();
			Canvas canvas = new Canvas(bm1);
			canvas.drawBitmap(oriBitmap, m, paint);
			// Keeps the top width-by-width square, for example 1200x1200 out of 1200x1600, which
			// matches the square preview window.
			Bitmap showBitmap = Bitmap.createBitmap(bm1, 0, 0, bm1.getWidth(), bm1.getWidth());
			if(isIcon)
				showBitmap = Bitmap.createScaledBitmap(showBitmap, 256, 256, false);
			else
				showBitmap = Bitmap.createScaledBitmap(showBitmap, windowWidth, windowWidth, false);
			// The camera is released here as well, because the screen is about to be left and the
			// preview is no longer needed.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			sv.setVisibility(View.INVISIBLE);
			if(isIcon){
				String path = CommonUtils.saveBitmapToCard(showBitmap);
				new UploadImagTask(path, "icon", mContext).execute();
				Toast.makeText(mContext, "正在上传图片,请稍候", Toast.LENGTH_SHORT).show();
				PhotoUploadedObserver.notifySetBitmap(showBitmap);
				backward();
			}else{
				// A posting caller gets PostShowFMv6; otherwise a non-empty postID selects the
				// post-specific PostShowFM, and anything else uses the sport stored in Constants.
				if(fromFM instanceof PostTimeLineFMv6){
					jumpTo(new PostShowFMv6(showBitmap, fromFM));
				}else{
					if(!TextUtils.isEmpty(postID)){
						jumpTo(new PostShowFM(userID, showBitmap, postID,user));
					}
					else
						jumpTo(new PostShowFM(userID, showBitmap,Constants.postShowNoPlanSport));
				}
			}
		}
	}
	
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}
	
	@Override
	public boolean showTitle() {
		return false;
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
	public void onFragmentResume() {
	}

	
	@Override
	public boolean showBottomBar() {
		return false;
	}
}
