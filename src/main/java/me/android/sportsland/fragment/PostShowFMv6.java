/*
 * Shows a photo handed over by the previous fragment in a GPUImageView, lets the user pick one of
 * 18 colour filters from a scrollable strip of thumbnails, and on posting saves the filtered
 * result and passes its file path back. onCreateView builds the filter list, and initViews later
 * makes one tile per entry from it, so that order matters. A tile click swaps the filter on the
 * photo view. The post button starts an asynchronous save whose onPictureSaved callback closes
 * this screen, dismisses the loading dialog and hands the path to the earlier fragment.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;

public class PostShowFMv6 extends BaseFragment implements GPUImage.OnPictureSavedListener {

    private Bitmap normal = null;
	/**
	 * ivs, tvs and filters are parallel by index (18 entries each): tile i shows ivs[i] and tvs[i]
	 * and applies filters.get(i), so adding or reordering a filter means changing all three
	 * together.
	 */
	private int[] ivs = new int[] { R.drawable.photo_normal, R.drawable.photo_amaro,
			R.drawable.photo_rise, R.drawable.photo_hudson,
			R.drawable.photo_x_pro2, R.drawable.photo_sierra,
			R.drawable.photo_lo_fi, R.drawable.photo_earlybird,
			R.drawable.photo_sutro, R.drawable.photo_toaster,
			R.drawable.photo_brannan, R.drawable.photo_inkwell,
			R.drawable.photo_walden, R.drawable.photo_hefe,
			R.drawable.photo_valencia, R.drawable.photo_nashville,
			R.drawable.photo_1977, R.drawable.photo_kelvin };
	private String[] tvs = new String[] { "原图", "夜跑", "胜利",
            "晨练", "态度", "漫步",
            "烈日", "累趴", "雾霭",
             "炙炎","透支","纯粹",
			"复古", "阴雨", "清新",
            "回忆", "迷幻", "燃烧"};
	private int width;
	/**
	 * Holds the selection marker of each tile, in tile order, so a marker can be looked up by the
	 * same index as its filter.
	 */
	List<ImageView> iv_selests = new ArrayList<ImageView>();
	List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
	/**
	 * Index of the tile currently marked as selected; it is set to 0 (the first, unfiltered entry)
	 * when the tiles are built.
	 */
	protected int curEffect;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private GPUImageFilter mFilter;
	private UserInfoOfSL user;
	@SView(id = R.id.iv_photo)
	GPUImageView iv_photo;
	@SView(id = R.id.ll_effects)
	LinearLayout ll_effects;
	@SView(id =R.id.btn_back )
	View btn_back;
	@SView(id =R.id.btn_post )
	View btn_post;

	/**
	 * 和上一个fragment建立联系
	 */
	private BaseFragment postTimeLineFM;

	@SView(id = R.id.hsv_effects)
	View hsv_effects;

	public PostShowFMv6() {
	}

	/**
	 * Keeps the bitmap to show and the fragment that will receive the saved file path; with the
	 * no-argument constructor both stay null.
	 */
	public PostShowFMv6(Bitmap img, BaseFragment aty) {
		normal = img;
		postTimeLineFM = aty;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_post_show_v6);
		if (Constants.camera_sv != null) {
			//先隐藏掉相机的预览窗口，否则用户看到的就是相机预览，而不是照片预览了
			Constants.camera_sv.setVisibility(View.INVISIBLE);
		}
		
		// Cleared first so that a second onCreateView on the same instance does not append another
		// 18 filters and break the index match with ivs and tvs.
		filters.clear();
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
		// The photo is made square, with its height equal to the screen width.
		width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
		layoutParams.height = width;
		// Top padding of one screen width places the effect strip below the square photo.
		hsv_effects.setPadding(0, width, 0, 0);
		// Space left for the strip, for example 1920 - 75 - 1080 - 300 = 465 px on a 1080x1920
		// screen with a 75 px status bar and 100dp = 300 px; that is over 800 px tall, so each
		// thumbnail is 465 * 5 / 8 = 290 px square.
		int effects_height = wm.getDefaultDisplay().getHeight()
				- CommonUtils.getStatusBarHeight(mContext)
				- width
				- DisplayUtils.dip2px(mContext, 100);
		LinearLayout.LayoutParams effects_iv_layout;
		//屏幕高度不超过800时用3/7的高度，否则用5/8的高度
		if(wm.getDefaultDisplay().getHeight() <= 800){
			effects_iv_layout = new LinearLayout.LayoutParams(
					effects_height * 3 / 7,
					effects_height * 3 / 7);
		}else{
		effects_iv_layout = new LinearLayout.LayoutParams(
				effects_height * 5 / 8,
				effects_height * 5 / 8);
		}
		// Cleared so that markers from an earlier build do not shift the indices.
		iv_selests.clear();
		for (int i = 0; i < filters.size(); i++) {
			View effect = View.inflate(mContext, R.layout.item_effect, null);
			// The tile's view id is its index; the click listener reads it back to find the marker
			// and the filter.
			effect.setId(i);
			ImageView iv_effect = (ImageView) effect
					.findViewById(me.android.sportsland.R.id.iv_effect);
			iv_effect.setLayoutParams(effects_iv_layout);
			ImageView iv_select = (ImageView) effect
					.findViewById(me.android.sportsland.R.id.iv_select);
			iv_selests.add(iv_select);
			TextView tv_effect = (TextView) effect
					.findViewById(me.android.sportsland.R.id.tv_effect);
			iv_effect.setImageResource(ivs[i]);
			if(wm.getDefaultDisplay().getHeight() <= 800){
				tv_effect.setTextSize(12);
				tv_effect.setPadding(0, 4, 0, 4);
			}else{
				tv_effect.setPadding(0, 10, 0, 10);
			}
			tv_effect.setText(tvs[i]);
			effect.setOnClickListener(click);
			ll_effects.addView(effect);
		}
		curEffect = 0;
		iv_selests.get(0).setVisibility(View.VISIBLE);
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// A tap on the tile already selected changes nothing.
			if (curEffect != id) {
				iv_selests.get(curEffect).setVisibility(View.INVISIBLE);
				iv_selests.get(id).setVisibility(View.VISIBLE);
				// The new filter is applied, then requestRender redraws the photo with it.
				switchFilterTo(filters.get(id));
				iv_photo.requestRender();
				curEffect = id;
			}
		}
	};

	@Override
	void initEvents() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//点击返回，不发送，连续后退两次
				backward();
				backward();
			}
		});
		btn_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set true once posting has started.
				mClick = true;
				MyLoading.getLoadingDialog(mContext).show();
				// Millisecond time keeps names from different posts apart; the same name is used
				// later to build the path passed back.
				fileName = "SportsLand"+System.currentTimeMillis()+".png";
				iv_photo.setDrawingCacheEnabled(true);
				// Saving runs asynchronously and calls onPictureSaved on this fragment when it
				// finishes, which also closes the dialog shown above.
				iv_photo.saveToPictures("images", fileName, PostShowFMv6.this);
			}
		});
	}

	@Override
	public boolean onBackward() {
		backward();
		return super.onBackward();
	}

	@Override
	public void exec() {
		//put the bitmap into iv_photo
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
	public void onFragmentResume() {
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

	private void switchFilterTo(final GPUImageFilter filter) {
		// A filter is replaced only when none is set yet or the new one is of a different class; a
		// null argument is ignored once a filter exists.
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			iv_photo.setFilter(mFilter);
			// A new adjuster is made for each filter set here; it is not read anywhere else in
			// this class.
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}
	
	//点击发布后置为true
	protected boolean mClick = false;
	private String fileName;

	@Override
	public void onPictureSaved(Uri uri) {
		Log.d("PostShow", "onPictureSaved=" + uri.toString());
        // The path is put together from the external storage root, a fixed app folder and
        // fileName; the saved uri is only logged.
        String savePath = Environment.getExternalStorageDirectory()+"/Android/data/me.android.sportsland/images/"+fileName;
		// Leaves the screen with two backward calls, the same as the back button, before
		// dismissing the loading dialog.
		backward();backward();
		MyLoading.getLoadingDialog(mContext).dismiss();
		// When set, postTimeLineFM must be a PostTimeLineFMv6, or the cast throws.
		if(postTimeLineFM != null){
			((PostTimeLineFMv6)postTimeLineFM).addPicPath(savePath);
		}
	}
}
