/*
 * Shows the detail page for either a tip or an equipment item, chosen by isTip. exec sends one
 * Volley request, and its response fills in the title, date or brief, tag grid, optional video and
 * content sections. Each content image gets a placeholder size first. A background thread then
 * reads the image's real size and posts it to handler, which resizes the view on the UI thread.
 * The inline video view saves and restores its playback position through Constants, which also
 * hands the URL and position to VideoActivity for fullscreen playback. The share button opens a
 * dialog that posts a link built from userID and tipID, and every share result is shown as a
 * toast.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.VideoActivity;
import me.android.sportsland.adapter.TipDetailTagsAdapter;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundArticleContent;
import me.android.sportsland.bean.FoundEquip;
import me.android.sportsland.bean.FoundTip;
import me.android.sportsland.request.EquipDetailRequest;
import me.android.sportsland.request.TipDetailRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionShare;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;

public class TipDetailFM extends BaseFragment implements PlatformActionListener {

	VideoView video_view;
	private MediaController controller;

	@SView(id = R.id.iv_title)
	SmartImageView iv_title;
	@SView(id = R.id.tv_title)
	TextView tv_title;
	@SView(id = R.id.tv_date)
	TextView tv_date;
	@SView(id = R.id.gv_tag)
	GridView gv_tag;
	@SView(id = R.id.tv_brief)
	TextView tv_brief;
	@SView(id = R.id.ll_content)
	LinearLayout ll_content;

	@SView(id = R.id.fl_video)
	View fl_video;
	@SView(id = R.id.iv_video_close)
	View iv_video_close;
	@SView(id = R.id.iv_video)
	SmartImageView iv_video;
	@SView(id = R.id.fl_video_img)
	View fl_video_img;

	@SView(id = R.id.scroll_view)
	ScrollView scroll_view;

	/**
	 * Both widths are set in onCreateView. picWidth is the screen width less 20dp of margin, for
	 * example 1080 - 60 = 1020 px when 20dp converts to 60 px.
	 */
	private int windowWidth;
	private int picWidth;

	private String tipID;
	private String userID;
	/**
	 * Chooses between the tip and equipment layout and request. The no-arg constructor leaves it
	 * false and leaves both IDs null.
	 */
	private boolean isTip;
	private String videoUrl;
	/**
	 * Window y of the video frame plus 10dp, recorded after a tip loads.
	 */
	private float y_video;

	public TipDetailFM() {
	}

	public TipDetailFM(String userID, String tipID, boolean isTip) {
		this.tipID = tipID;
		this.userID = userID;
		this.isTip = isTip;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Vitamio is initialized only when its native libraries are not ready yet.
		if (!LibsChecker.checkVitamioLibs(mContext)) {
			Vitamio.initialize(mContext);
		}
		setContentView(R.layout.fm_tip_detail);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		picWidth = wm.getDefaultDisplay().getWidth() - DisplayUtils.dip2px(mContext, 20);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionShare share = new ActionShare();
		share.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				callShare();
			}
		});
		// The title gets weight 1 so it fills the space between the back arrow and the share
		// button.
		return new Action[] { new ActionLeftArrow(), title, share };
	}

	@Override
	void initViews() {
		// Equipment pages have no date or tags, so those views are hidden for them.
		if (isTip) {
			tv_date.setVisibility(View.VISIBLE);
			gv_tag.setVisibility(View.VISIBLE);
		} else {
			tv_date.setVisibility(View.GONE);
			gv_tag.setVisibility(View.GONE);
		}

		video_view = (VideoView) findViewById(R.id.video_view);

		// 设置标题宽高
		LinearLayout.LayoutParams iv_title_layoutParams = new LinearLayout.LayoutParams(
				picWidth, picWidth / 2);
		// The title image is half as tall as it is wide, for example 1020 x 510.
		iv_title_layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		iv_title.setLayoutParams(iv_title_layoutParams);

		// 视频
		iv_video.setLayoutParams(new FrameLayout.LayoutParams(
				picWidth, (int) (picWidth / 1.7732)));
		// Both video boxes use height = width / 1.7732. The thumbnail uses picWidth (1020 gives
		// 575), and the player frame uses the full window width (1080 gives 609).
		fl_video.setLayoutParams(new LinearLayout.LayoutParams(windowWidth,
				(int) (windowWidth / 1.7732)));
	}

	@Override
	void initEvents() {
		controller = new MediaController(mContext);
		controller.setInstantSeeking(true);
		controller.setOnScreenSizeListener(new MediaController.OnScreenSizeListener() {
			// 横屏按钮点击
			@Override
			public void onScreenBtnClick() {
				// 播放全屏视频
				Intent intent = new Intent(mContext, VideoActivity.class);

				// Pauses the inline player and stores the URL and current position in static
				// Constants fields, which is how VideoActivity gets the video to continue.
				video_view.pause();
				Constants.videoUrl = videoUrl;
				Constants.videoCurrentPosition = video_view.getCurrentPosition();
				mContext.startActivity(intent);
			}
		});
		video_view.setMediaController(controller);
		controller.setAnchorView(fl_video);

		// 视频播放关闭按钮
		iv_video_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing stops playback and puts the thumbnail back so the video can be started
				// again.
				video_view.stopPlayback();
				video_view.setVisibility(View.GONE);
				iv_video_close.setVisibility(View.GONE);
				fl_video_img.setVisibility(View.VISIBLE);
			}
		});

		fl_video_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the thumbnail does nothing until a response has set videoUrl.
				if (!TextUtils.isEmpty(videoUrl)) {
					// If the native libraries are still missing, a long toast is shown and the
					// player stays hidden.
					if (!LibsChecker.checkVitamioLibs(mContext)) {
						Toast.makeText(mContext, "so库没有加载成功", Toast.LENGTH_LONG).show();
					}else {
						video_view.setVisibility(View.VISIBLE);
						iv_video_close.setVisibility(View.VISIBLE);
						video_view.setVideoPath(videoUrl);
						fl_video_img.setVisibility(View.GONE);
					}
				}
			}
		});


	}

	@Override
	public void exec() {
		if (isTip) {
			requestTip();
		} else {
			requestEquip();
		}
	}

	private void requestEquip() {
		// The error listener is null. Volley calls onResponse on the main thread, so views are
		// updated directly.
		EquipDetailRequest r = new EquipDetailRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				final FoundEquip equip = EquipDetailRequest.parse(response);
				mContext.setTitle(equip.getEquipTitle());
				tv_title.setText(equip.getEquipTitle());
				tv_brief.setText(equip.getEquipBrief());
				tv_brief.setVisibility(View.VISIBLE);
				// When the item has a video, the frame replaces the title image. Otherwise the
				// title image is loaded with a gray placeholder.
				if (equip.isVideo()) {
					fl_video.setVisibility(View.VISIBLE);
					iv_title.setVisibility(View.GONE);
					loadVideoThumbnail(equip.getVideoUrl());
					videoUrl = equip.getVideoUrl();
				} else {
					fl_video.setVisibility(View.GONE);
					iv_title.setVisibility(View.VISIBLE);
					iv_title.setImageUrl(equip.getEquipImg(), R.drawable.bg_gray);
				}

				List<FoundArticleContent> content = equip.getMainContent();
				setArticleContent(content);
			}
		}, null, userID, tipID);
		// Queued on the hosting context's request queue.
		mContext.mQueue.add(r);
	}

	private void requestTip() {
		TipDetailRequest r = new TipDetailRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				final FoundTip tip = TipDetailRequest.parse(response);
				mContext.setTitle(tip.getTipTitle());
				// Only fl_video is toggled here; iv_title keeps whatever visibility the layout
				// gives it.
				if (tip.isVideo()) {
					fl_video.setVisibility(View.VISIBLE);
					loadVideoThumbnail(tip.getVideoUrl());
					videoUrl = tip.getVideoUrl();
				} else {
					fl_video.setVisibility(View.GONE);
				}
				String tips_region = tip.getTipFrom();
				tv_title.setText(tip.getTipTitle());
				// Takes the first ten characters of createdAt, so a shorter value throws
				// StringIndexOutOfBoundsException.
				String date = tip.getCreatedAt().substring(0, 10);
				// An empty source gives the original-content suffix; otherwise the source name is
				// appended as a reprint credit.
				if (TextUtils.isEmpty(tips_region)) {
					tv_date.setText(date + "  动力场-原创");
				} else {
					tv_date.setText(date + "  转载自" + tips_region);
				}
				// 标签
				TipDetailTagsAdapter adapter = new TipDetailTagsAdapter(mContext, tip.getTags());
				gv_tag.setAdapter(adapter);
				// Sizes the grid's height to fit every tag, using 4 and a 3dp spacing.
				CommonUtils.setGridViewHeight(mContext, gv_tag, 4, DisplayUtils.dip2px(mContext, 3));

				// 内容
				List<FoundArticleContent> content = tip.getMainContent();
				setArticleContent(content);

				// 视频位置y
				fl_video.measure(0, 0);
				int[] location = new int[2];
				fl_video.getLocationInWindow(location);
				y_video = location[1] + DisplayUtils.dip2px(mContext, 10);
			}

		}, null, userID, tipID);
		mContext.mQueue.add(r);
	}

	private void loadVideoThumbnail(final String url) {
		// Thumbnail size matches the one set in initViews, picWidth by picWidth / 1.7732.
		CommonUtils.loadVideoThumbnail(iv_video, url, picWidth, (int) (picWidth / 1.7732));
	}

	protected void setArticleContent(List<FoundArticleContent> content) {
		// Clears earlier sections so a repeated response does not stack a second copy.
		ll_content.removeAllViews();
		for (final FoundArticleContent section : content) {
			View view = View.inflate(mContext,
					R.layout.lv_found_article_content, null);
			final LinearLayout ll_ivs = (LinearLayout) ViewHolder.get(view, R.id.ll_ivs);
			TextView tv = (TextView) ViewHolder.get(view, R.id.tv);
			// A section with empty text hides its text view but still shows its images.
			if (TextUtils.isEmpty(section.getSectionText())) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(section.getSectionText());
			}

			// 包含多张图片容器
			ll_ivs.removeAllViews();
			List<String> imgs = section.getSectionImg();
			List<String> imgTexts = section.getImgText();
			// Images are added only when both the image list and the caption list are non-null.
			if (imgs != null && imgTexts != null) {
				int size_img = imgs.size();
				int size_text = imgTexts.size();
				// Pads the captions with empty strings so imgTexts.get(i) works for every image.
				// For example, 3 images and 1 caption get "" added at indexes 1 and 2.
				if (size_text < size_img) {
					for (int k = size_text; k < size_img; k++) {
						imgTexts.add(k, "");
					}
				}
				for (int i = 0; i < imgs.size(); i++) {
					final String img = imgs.get(i);
					String imgText = imgTexts.get(i);
					View ll_imgs = View.inflate(mContext,
							R.layout.lv_found_article_content_img, null);
					final SmartImageView iv = (SmartImageView) ViewHolder.get(
							ll_imgs, R.id.iv);
					final TextView tv_img = (TextView) ViewHolder
							.get(ll_imgs, R.id.tv_img);
					// An empty caption hides the caption view below that image.
					if (TextUtils.isEmpty(imgText)) {
						tv_img.setVisibility(View.GONE);
					} else {
						tv_img.setVisibility(View.VISIBLE);
						tv_img.setText(imgText);
					}

					// 给图片设置宽高
					if (TextUtils.isEmpty(img)) {
						iv.setVisibility(View.GONE);
					} else if (TextUtils.isEmpty(iv.getImageUrl())) {
						// Gives a placeholder size of picWidth x picWidth/2 until the real
						// dimensions arrive through handler.
						iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth / 2));
						iv.setVisibility(View.VISIBLE);
						iv.setImageUrl(img, R.drawable.bg_gray);
						// The size lookup runs off the UI thread. Its result goes back through
						// handler with the target view in message.obj, because views may only be
						// resized on the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								int[] imageSize = CommonUtils.loadImageSize(img);
								Message message = handler.obtainMessage();
								message.arg1 = imageSize[0];
								message.arg2 = imageSize[1];
								message.obj = iv;
								handler.sendMessage(message);
							}
						}).start();
					}
					ll_ivs.addView(ll_imgs);
				}
			}
			ll_content.addView(view);
		}
	}

	/**
	 * Built with no Looper argument, so it uses the Looper of the thread that creates the fragment
	 * and resizes views there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int width = msg.arg1;
			int height = msg.arg2;
			SmartImageView iv = (SmartImageView) msg.obj;
			// A height of 0 means the size could not be read, so the placeholder ratio is kept.
			if (height == 0) {
				// 加载失败
				iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth / 2));
			} else {
				// Scales height to match picWidth. For example, an 800 x 600 image at picWidth
				// 1020 becomes 1020 * 600 / 800 = 765.
				iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth * height / width));
			}
		};
	};

	@Override
	public String getTitle() {
		return "";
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
		// The remaining overrides return fixed answers for the base fragment: no title text, no
		// action button, not a root page, a single instance and no bottom bar.
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onPause() {
		// The position is saved only when a video path has been set, meaning playback was started
		// at least once.
		if (video_view != null && !TextUtils.isEmpty(video_view.getVideoPath())) {
			Constants.videoCurrentPosition = video_view.getCurrentPosition();
			video_view.pause();
		}
		super.onPause();
	}

	@Override
	public void onFragmentResume() {
		if (video_view != null && !TextUtils.isEmpty(video_view.getVideoPath())) {
			// Restores the position saved by onPause or by the fullscreen handoff, then stays
			// paused so playback does not restart by itself.
			video_view.seekTo(Constants.videoCurrentPosition);
			video_view.pause();
		}
	}

	/**
	 * 弹出分享对话框
	 */
	protected void callShare() {
		// Every platform gets this fragment as its listener, so each result comes back through
		// onCancel, onComplete or onError.
		CommonUtils.createShareDialog(mContext, new CommonUtils.ShareDialogListenner() {
			@Override
			public void onWeibo() {
				Platform plat = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
				plat.setPlatformActionListener(TipDetailFM.this);
				SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
				// The share text for this platform carries the page title between # marks,
				// followed by the share link with userID and tipID.
				pram.text = "分享来自动力场小知识#" + mContext.getTitleText() + "#" + Constants.SHAREURL + "/tip?userID=" + userID + "&tipID=" + tipID;
				plat.share(pram);
			}

			@Override
			public void onQq() {
				Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
				plat.setPlatformActionListener(TipDetailFM.this);
				QQ.ShareParams pram = new QQ.ShareParams();
				pram.titleUrl = Constants.SHAREURL + "/tip?userID=" + userID + "&tipID=" + tipID;
				pram.title = "和你分享运动小知识";
				pram.text = mContext.getTitleText();
				// Uses a fixed logo image as the thumbnail for this share.
				pram.imageUrl = "http://cdn.example/img/web/logo_200.png";
				plat.share(pram);
			}

			@Override
			public void onWeixin() {
				Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
				plat.setPlatformActionListener(TipDetailFM.this);
				Wechat.ShareParams pram = new Wechat.ShareParams();
				// Shared as a web page so the link opens in a browser.
				pram.shareType = Platform.SHARE_WEBPAGE;
				pram.url = Constants.SHAREURL + "/tip?userID=" + userID + "&tipID=" + tipID;
				pram.imageUrl = "http://cdn.example/img/web/logo_200.png";
				pram.title = "和你分享运动小知识";
				pram.text = mContext.getTitleText();
				plat.share(pram);
			}

			@Override
			public void onMoments() {
				Platform plat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
				plat.setPlatformActionListener(TipDetailFM.this);
				WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE);
				pram.title = "和你分享运动小知识";
				pram.text = mContext.getTitleText();
				pram.url = Constants.SHAREURL + "/tip?userID=" + userID + "&tipID=" + tipID;
				plat.share(pram);
			}
		});
	}

	private void runOnUiThread(final String string) {
		// The share callbacks may arrive off the UI thread, so each toast is posted through the
		// activity's runOnUiThread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {// 取消分享
		runOnUiThread("分享取消");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> map) {// 分享成功
		runOnUiThread("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {// 分享错误
		// A missing messaging client gets its own message, and every other error gets a generic
		// failure toast.
		if(t instanceof WechatClientNotExistException) {
			runOnUiThread("您的手机没有安装微信");
		}else  {
			runOnUiThread("分享失败");
		}
	}
}
