/*
 * Lets the user filter a picked photo, add a caption with emoji and publish it as a post.
 * onCreateView registers with PhotoUploadedObserver and builds the filter list, then initViews
 * builds one thumbnail per filter and exec puts the original bitmap into the GPU view. Tapping a
 * thumbnail swaps the view's filter; pressing post saves the filtered image to a file, and
 * onPictureSaved starts an upload of that file. The observer then calls setUrl with the result,
 * which either reports an upload failure or sends one of two post requests, chosen by whether a
 * postID was given.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.sample.filter.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.sample.filter.IF1977Filter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFAmaroFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFBrannanFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFEarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFHefeFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFHudsonFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFInkwellFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFLomoFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFLordKelvinFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFNashvilleFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFNormalFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFRiseFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFSierraFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFSutroFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFToasterFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFValenciaFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFWaldenFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFXprollFilter;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.request.PostShowInPlanRequest;
import me.android.sportsland.request.PostShowWithoutPlanRequest;
import me.android.sportsland.request.UploadImagTask;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;
import me.android.sportsland.view.RefreshListView;

public class PostShowFM extends BaseFragment implements PhotoUploadedObserver.PhotoPickedListner,
		GPUImage.OnPictureSavedListener, TextWatcher {

	/**
	 * Unfiltered bitmap from the constructor; exec hands it to iv_photo.
	 */
	private Bitmap normal = null;
	/**
	 * Filter currently set on iv_photo; null until the first switchFilterTo call.
	 */
	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	@SView(id = R.id.iv_photo)
	GPUImageView iv_photo;
	@SView(id = R.id.ll_effects)
	LinearLayout ll_effects;
	@SView(id = R.id.et)
	EditText et;
	@SView(id = R.id.btn_back)
	View btn_back;// 返回
	@SView(id = R.id.btn_post)
	View btn_post;// 发布
	@SView(id = R.id.hsv_effects)
	View hsv_effects;

	/**
	 * Thumbnail images, index-aligned with tvs and with the filters list built in onCreateView;
	 * all three hold 18 entries, and initViews reads ivs[i] and tvs[i] for each filter index.
	 */
	private int[] ivs = { R.drawable.photo_normal, R.drawable.photo_amaro,
			R.drawable.photo_rise, R.drawable.photo_hudson,
			R.drawable.photo_x_pro2, R.drawable.photo_sierra,
			R.drawable.photo_lo_fi, R.drawable.photo_earlybird,
			R.drawable.photo_sutro, R.drawable.photo_toaster,
			R.drawable.photo_brannan, R.drawable.photo_inkwell,
			R.drawable.photo_walden, R.drawable.photo_hefe,
			R.drawable.photo_valencia, R.drawable.photo_nashville,
			R.drawable.photo_1977, R.drawable.photo_kelvin };

	private String[] tvs = { "原图", "夜跑", "胜利", "晨练", "态度", "漫步", "烈日", "累趴", "雾霭", "炙炎",
			"透支", "纯粹", "复古", "阴雨", "清新", "回忆", "迷幻", "燃烧" };

	/**
	 * Set just before saving and reused in onPictureSaved to rebuild the saved file's path, so a
	 * new save replaces it.
	 */
	private String fileName;

	private int width;

	/**
	 * Caption sent with the post; stays "" when the text box is empty at post time.
	 */
	private String msg = "";

	List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
	List<ImageView> iv_selests = new ArrayList<ImageView>();

	/**
	 * Each thumbnail view's id is its filter index (set in initViews), so the id indexes
	 * iv_selests and filters directly. Tapping the already selected index does nothing.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (curEffect != id) {
				iv_selests.get(curEffect).setVisibility(View.INVISIBLE);
				iv_selests.get(id).setVisibility(View.VISIBLE);
				// requestRender follows so the view redraws with the new filter.
				switchFilterTo(filters.get(id));
				iv_photo.requestRender();
				curEffect = id;
			}
		}
	};
	private String myUserImg;
	/**
	 * Index of the selected thumbnail, also the index of its check mark in iv_selests.
	 */
	protected int curEffect;
	/**
	 * Set by the post button; setUrl only builds a post request once this is true.
	 */
	protected boolean mClick = false;
	private RefreshListView foundShowLV;
	/**
	 * Passed as a string to the no-plan post request.
	 */
	private int postShowNoPlanSport;
	private String userID;
	/**
	 * Empty or null selects the no-plan request in setUrl; otherwise the in-plan request is sent
	 * with this id.
	 */
	private String postID;
	private UserInfoOfSL user;
	
	public PostShowFM() {
		super();
	}
	
	/**这个构造函数是不带有运动计划发送动态时使用的
	 */
	public PostShowFM(String userID,Bitmap img,int postShowNoPlanSport) {
		super();
		this.userID = userID;
		this.normal = img;
		this.postShowNoPlanSport = postShowNoPlanSport;
		// The shared static values are copied and then reset, so a later PostShowFM does not pick
		// up the values this one consumed.
		Constants.postShowNoPlanSport = -1;
		this.foundShowLV = Constants.foundShowLV;
		Constants.foundShowLV = null;
	}
	
	/**这个构造函数是带有运动计划发送动态时使用的
	 */
	public PostShowFM(String userID,Bitmap img,String postID,UserInfoOfSL user) {
		super();
		this.userID = userID;
		this.normal = img;
		this.postID = postID;
		this.user = user;
		// Clears the shared post id after it has been copied into this instance.
		Constants.CHOOSE_PIC_POSTID = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_post_show);
		if (Constants.camera_sv != null) {
			Constants.camera_sv.setVisibility(View.INVISIBLE);
		}
		// Paired with removeListener in onDestroy.
		PhotoUploadedObserver.addListener(this);
		// The order of these additions must match ivs and tvs, since the thumbnails and the click
		// handler look filters up by index.
		filters.add(new IFNormalFilter(mContext));
		filters.add(new IFAmaroFilter(mContext));
		filters.add(new IFRiseFilter(mContext));
		filters.add(new IFHudsonFilter(mContext));
		filters.add(new IFXprollFilter(mContext));
		filters.add(new IFSierraFilter(mContext));
		filters.add(new IFLomoFilter(mContext));
		filters.add(new IFEarlybirdFilter(mContext));
		filters.add(new IFSutroFilter(mContext));
		filters.add(new IFToasterFilter(mContext));
		filters.add(new IFBrannanFilter(mContext));
		filters.add(new IFInkwellFilter(mContext));
		filters.add(new IFWaldenFilter(mContext));
		filters.add(new IFHefeFilter(mContext));
		filters.add(new IFValenciaFilter(mContext));
		filters.add(new IFNashvilleFilter(mContext));
		filters.add(new IF1977Filter(mContext));
		filters.add(new IFLordKelvinFilter(mContext));
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	void initViews() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels; the photo is made square by giving it the same height.
		width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
		layoutParams.height = width;

		// Top padding equal to the photo height places the effects strip below the square photo.
		hsv_effects.setPadding(0, width, 0, 0);
		// Space left under the photo: screen height minus status bar, photo and 100dp. Example:
		// 1920 tall, 75 status bar, 1080 wide, 100dp = 300px gives 465.
		int effects_height = wm.getDefaultDisplay().getHeight()
				- CommonUtils.getStatusBarHeight(mContext) - width
				- DisplayUtils.dip2px(mContext, 100);
		LinearLayout.LayoutParams effects_iv_layout;
		// Screens up to 800px tall use 3/7 of that space for thumbnail size, taller ones 5/8; with
		// 465 the size is 465*5/8 = 290 (integer division).
		if (wm.getDefaultDisplay().getHeight() <= 800) {
			effects_iv_layout = new LinearLayout.LayoutParams(
					effects_height * 3 / 7, effects_height * 3 / 7);
		} else {
			effects_iv_layout = new LinearLayout.LayoutParams(
					effects_height * 5 / 8, effects_height * 5 / 8);
		}
		// Runs once per filter, so filters must already be filled by onCreateView.
		for (int i = 0; i < filters.size(); i++) {
			View effect = View.inflate(mContext, R.layout.item_effect, null);
			// The id doubles as the filter index read by the click listener.
			effect.setId(i);
			ImageView iv_effect = (ImageView) effect
					.findViewById(R.id.iv_effect);
			iv_effect.setLayoutParams(effects_iv_layout);

			ImageView iv_select = (ImageView) effect
					.findViewById(R.id.iv_select);
			iv_selests.add(iv_select);
			TextView tv_effect = (TextView) effect
					.findViewById(R.id.tv_effect);
			iv_effect.setImageResource(ivs[i]);
			if (wm.getDefaultDisplay().getHeight() <= 800) {
				tv_effect.setTextSize(12);
				tv_effect.setPadding(0, 4, 0, 4);
			} else {
				tv_effect.setPadding(0, 10, 0, 10);
			}
			tv_effect.setText(tvs[i]);
			effect.setOnClickListener(click);
			ll_effects.addView(effect);
		}

		// Marks the first thumbnail as selected; mFilter is still null at this point.
		curEffect = 0;
		iv_selests.get(0).setVisibility(View.VISIBLE);

		SharedPreferences sp = mContext.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE);
		myUserImg = sp.getString("userImg", "");
	}

	@Override
	void initEvents() {
		et.addTextChangedListener(this);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// backward() is called twice in a row.
				backward();
				backward();
			}
		});

		btn_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks that the next upload result belongs to this post.
				mClick = true;
				MyLoading.getLoadingDialog(mContext).show();
				String string = et.getText().toString();
				if (!TextUtils.isEmpty(string)) {
					msg = string;
				}
				// Saving is asynchronous; the rest of the post continues in onPictureSaved and
				// then in setUrl.
				saveAndUploadPic();
			}
		});
	}

	protected void saveAndUploadPic() {
		// 将编辑后的图片保存，之后上传
		fileName = "SportsLand" + System.currentTimeMillis() + ".png";
		iv_photo.setDrawingCacheEnabled(true);
		// Writes the filtered image under an "images" folder and calls onPictureSaved on this
		// fragment when done.
		iv_photo.saveToPictures("images", fileName, this);
	}

	@Override
	public boolean onBackward() {
		backward();
		return super.onBackward();
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public void exec() {
		// Shows the original bitmap; the selected filter is applied on top of it by the view.
		iv_photo.setImage(normal);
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onDestroy() {
		PhotoUploadedObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void setBitmap(Bitmap b) {

	}

	/** 切换滤镜 **/
	private void switchFilterTo(final GPUImageFilter filter) {
		// Replaces the filter only when none is set yet or the new one is of a different class; a
		// null argument is ignored once a filter exists. Every replacement gets a new adjuster.
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			iv_photo.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	@Override
	public void setUrl(String from, String url, String path) {
		Log.d("PostShow", "upurl=" + url);
		if (url != null && url.contains("timeout")) {
			MyLoading.getLoadingDialog(mContext).dismiss();
			Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_SHORT).show();
		} else if (url != null && url.contains("error")) {
			MyLoading.getLoadingDialog(mContext).dismiss();
			Toast.makeText(mContext, "图片上传失败,等待服务器维护", Toast.LENGTH_SHORT).show();
		} else if(url != null && url.contains("UnknownHostException")){
			MyLoading.getLoadingDialog(mContext).dismiss();
			Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
		}else if (mClick) {/** 普通图片上传 **/

			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Undoes the drawing cache enabled in saveAndUploadPic.
					iv_photo.setDrawingCacheEnabled(false);
					iv_photo.destroyDrawingCache();
					MyLoading.getLoadingDialog(mContext).dismiss();
					// The reply is parsed as JSON and its "code" field read as an int.
					JSONObject parseObject = JSON.parseObject(response);
					int code = parseObject.getIntValue("code");
					if (code == 200) {
					}

				}
			};

			Response.ErrorListener error = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A network failure dismisses the loading dialog and reports that publishing
					// failed.
					MyLoading.getLoadingDialog(mContext).dismiss();
					Toast.makeText(mContext, "网络错误,发布失败", Toast.LENGTH_SHORT)
							.show();
				}
			};
			Request<String> show = null;
			if(TextUtils.isEmpty(postID)){
				//没有选择运动计划发送动态
				show = new PostShowWithoutPlanRequest(listener, error, userID,
					String.valueOf(postShowNoPlanSport), "", url, msg);				
			}else{
				//选择运动计划发送动态
				show = new PostShowInPlanRequest(listener, error, userID, postID,
						Constants.ADDRESS, url, msg);				
			}
			// Queued on the activity's Volley queue; the response or error listener above runs
			// when it completes.
			mContext.mQueue.add(show);
		}
	}

	@Override
	public void onPictureSaved(Uri uri) {
		Log.d("PostShow", "onPictureSaved=" + uri.toString());
		// Builds the file path from the fileName set in saveAndUploadPic; the upload task reads
		// the image from this path.
		String path = Environment.getExternalStorageDirectory()
				+ "/Android/data/me.android.sportsland/images/" + fileName;
		UploadImagTask uploadImagTask = new UploadImagTask(path, "", mContext);
		uploadImagTask.execute();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// While the text holds any UnderlineSpan it is left as typed; otherwise it is rewritten
		// through AndroidEmoji.ensure.
		UnderlineSpan[] underlineSpans = s.getSpans(0, s.length(),
				UnderlineSpan.class);
		if (underlineSpans == null || underlineSpans.length <= 0) {
			int selectionStart = et.getSelectionStart();
			int selectionEnd = et.getSelectionEnd();
			// The listener is removed during setText so this method is not re-entered by its own
			// change.
			et.removeTextChangedListener(this);
			et.setText(AndroidEmoji.ensure(s.toString()));
			et.addTextChangedListener(this);
			// Restores the cursor or selection that setText would otherwise reset.
			et.setSelection(selectionStart, selectionEnd);
		}
	}

}
