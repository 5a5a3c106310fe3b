/*
 * Shows one expert interview: exec() sends a StarDetailRequest and its response fills the banner,
 * the author row, an optional inline video and the article sections built by setArticleContent.
 * Article images start at a 2:1 placeholder size; a worker thread measures each image and passes
 * the size to handler, which resizes the view. The inline Vitamio player shares the static
 * Constants.videoUrl and Constants.videoCurrentPosition with VideoActivity for full screen, and
 * onPause/onFragmentResume save and restore the position through the same field.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.VideoActivity;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundArticleContent;
import me.android.sportsland.bean.FoundStar;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.request.StarDetailRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionShare;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

/**
 * StarDetailFM 专家介绍
 */
public class StarDetailFM extends BaseFragment {
	/**
	 * Set only when the response marks the item as a video; while empty, tapping the thumbnail
	 * does nothing.
	 */
	protected String	videoUrl;
	private VideoView	video_view;
	private MediaController	controller;
	@SView(id = R.id.iv_title)
	SmartImageView	iv_title;
	@SView(id = R.id.fl_video_img)
	View fl_video_img;
	@SView(id = R.id.fl_video)
	View fl_video;
	@SView(id = R.id.ll_content)
	LinearLayout	ll_content;
	@SView(id = R.id.civ)
	CircleImageView	civ;
	@SView(id = R.id.tv_name)
	TextView		tv_name;
	@SView(id = R.id.iv_video)
	SmartImageView	iv_video;
	@SView(id = R.id.ll_user)
	View ll_user;
	@SView(id = R.id.iv_video_close)
	View iv_video_close;
	/**
	 * Screen width minus 20dp of margin, used for article images and the video thumbnail.
	 */
	private int picWidth;
	/**
	 * Full screen width, used for the banner and the video frame.
	 */
	private int	windowWidth;
	private String interviewID;
	private UserInfo starInfo;
	private String userID;
	// resizes an article image once its real dimensions are known
	private Handler	handler	= new Handler() {
								public void handleMessage(android.os.Message msg) {
									int width = msg.arg1;
									int height = msg.arg2;
									SmartImageView iv = (SmartImageView) msg.obj;
									if(height==0){
										iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth,
												picWidth/2));
									}
									else{
										iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth,
												picWidth * height / width));
									}
								};
							};

	/**
	 * Both ids are passed to StarDetailRequest in exec().
	 */
	public StarDetailFM(String userID,String interviewID) {
		super();
		this.userID = userID;
		this.interviewID = interviewID;
	}

	/**
	 * Leaves userID and interviewID null.
	 */
	public StarDetailFM() {
		super();
	}

	// titlebar start
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		// Share delegates to callShare(), which is protected so subclasses can override it.
		ActionShare share = new ActionShare();
		share.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				callShare();
			}
		});
		return new Action[] { new ActionLeftArrow(), title,share };
	}

	// titlebar end

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setContentView(R.layout.fm_star_detail_v4);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		picWidth = wm.getDefaultDisplay().getWidth()- DisplayUtils.dip2px(mContext, 20);
		return getContentView();
	}

	@Override
	void initViews() {
		// 1.7778 is 16:9, so a 1080px screen gives a 1080x607 banner; this and the lines below
		// need the widths set in onCreateView.
		iv_title.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, (int) (windowWidth / 1.7778)));
		// Looked up by hand rather than through @SView like the other views.
		video_view = (VideoView)findViewById(R.id.video_view);
		iv_video.setLayoutParams(new FrameLayout.LayoutParams(picWidth, (int) (picWidth/1.7732)));
		fl_video.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, (int) (windowWidth / 1.7732)));
	}

	@Override
	void initEvents() {
		ll_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// starInfo is null until exec()'s response arrives, so taps before then are
				// ignored.
				if (starInfo == null) {
					return;
				}
				jumpTo(new UserInfoFMv4(starInfo.getUserID(), false));
			}
		});
		controller = new MediaController(mContext);
		controller.setInstantSeeking(true);
		controller.setOnScreenSizeListener(new MediaController.OnScreenSizeListener() {
			
			@Override
			public void onScreenBtnClick() {
				Intent intent = new Intent(mContext, VideoActivity.class);
				// Pausing first freezes the position copied into the static Constants fields that
				// VideoActivity reads.
				video_view.pause();
				Constants.videoUrl = videoUrl;
				Constants.videoCurrentPosition = video_view.getCurrentPosition();
				mContext.startActivity(intent);
			}
		});
		video_view.setMediaController(controller);
		// Anchors the controller to the whole video frame.
		controller.setAnchorView(fl_video);
		iv_video_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops playback and brings the thumbnail back in place of the player.
				video_view.stopPlayback();
				video_view.setVisibility(View.GONE);
				iv_video_close.setVisibility(View.GONE);
				fl_video_img.setVisibility(View.VISIBLE);
			}
		});
		fl_video_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(videoUrl)){
					// Playback is attempted only if Vitamio's native libraries are loaded;
					// otherwise a toast is shown.
					if (!LibsChecker.checkVitamioLibs(mContext))
						Toast.makeText(mContext, "so库没有加载成功", Toast.LENGTH_LONG).show();
					else{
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
		// The error listener is null, so a failed request leaves the page unfilled. On success the
		// activity title comes from the response, which is why getTitle() returns "".
		StarDetailRequest r = new StarDetailRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				FoundStar star = StarDetailRequest.parse(response);
				mContext.setTitle(star.getIvTitle());
				iv_title.setImageUrl(star.getIvImg(),R.drawable.bg_gray);
				starInfo = star.getUserInfo();
				civ.setImageUrl(starInfo.getUserImg(),R.drawable.default_avatar);
				tv_name.setText(starInfo.getUserName());
				if (star.isVideo()) {
					videoUrl = star.getVideoUrl();
					fl_video.setVisibility(View.VISIBLE);
					// Thumbnail uses the same picWidth/1.7732 size given to iv_video in initViews.
					CommonUtils.loadVideoThumbnail(iv_video, videoUrl, picWidth, (int) (picWidth / 1.7732));

				} else {
					fl_video.setVisibility(View.GONE);
				}
				List<FoundArticleContent> content = star.getMainContent();
				setArticleContent(content);
			}
		}, null, userID, interviewID);
		mContext.mQueue.add(r);
	}

	protected void callShare() {
		
	}

	/**
	 * Rebuilds ll_content from scratch, one inflated row per section; empty text hides the
	 * section's TextView.
	 */
	protected void setArticleContent(List<FoundArticleContent> content) {
		ll_content.removeAllViews();
		for (FoundArticleContent section : content) {
			View view = View.inflate(mContext, R.layout.lv_found_article_content, null);
			LinearLayout ll_ivs = ViewHolder.get(view, R.id.ll_ivs);
			TextView tv = ViewHolder.get(view, R.id.tv);
			if (TextUtils.isEmpty(section.getSectionText())) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(section.getSectionText());
			}
			ll_ivs.removeAllViews();
			List<String> imgs = section.getSectionImg();
			List<String> imgTexts = section.getImgText();
			// If either the image list or the caption list is null, the section shows no images.
			if(imgs==null||imgTexts==null){
				
			}
			else{
			int size_img = imgs.size();
			int size_text = imgTexts.size();
			// Pads the caption list in place with "" so each image index has a caption, e.g. 3
			// images and 1 caption add "" at indexes 1 and 2.
			if(size_text<size_img){
				for(int k=size_text;k<size_img;k++){
					imgTexts.add(k,"");
				}
			}
			for (int i=0;i<imgs.size();i++) {
				final String img = imgs.get(i);
				final String imgText = imgTexts.get(i);
				View ll_imgs = View.inflate(mContext, R.layout.lv_found_article_content_img, null);
				final SmartImageView iv = ViewHolder.get(ll_imgs, R.id.iv);
				TextView tv_img = ViewHolder.get(ll_imgs, R.id.tv_img);
				if (TextUtils.isEmpty(imgText)) {
					tv_img.setVisibility(View.GONE);
				} else {
					tv_img.setVisibility(View.VISIBLE);
					tv_img.setText(imgText);
				}
				// An empty image URL hides that image view but keeps its caption row.
				if(TextUtils.isEmpty(img)){
					iv.setVisibility(View.GONE);
				}
				else{
					// Only views with no URL yet get the 2:1 placeholder, e.g. 1020x510, until the
					// real size arrives through handler.
					if(TextUtils.isEmpty(iv.getImageUrl())){
						iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth/2));
						iv.setVisibility(View.VISIBLE);
						iv.setImageUrl(img,R.drawable.bg_gray);//加载图片
						// The image size is loaded off the UI thread, and the result goes back
						// through handler along with the view to resize.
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
				}
				ll_ivs.addView(ll_imgs);
			}
			}
			ll_content.addView(view);
		}
	}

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

	/**
	 * Returns true, which the base fragment reads to decide whether one instance is reused.
	 */
	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}
	/**
	 * Saves the position only once a video path has been set, i.e. after inline playback began,
	 * into the same static field the full-screen handoff uses.
	 */
	@Override
	public void onPause() {
		if (video_view != null) {
			if (!TextUtils.isEmpty(video_view.getVideoPath())) {
				Constants.videoCurrentPosition = video_view.getCurrentPosition();
				video_view.pause();
			}
		}
		super.onPause();
	}
	/**
	 * Seeks back to the saved position but stays paused, so playback does not resume on its own.
	 */
	@Override
	public void onFragmentResume() {
		if (video_view != null) {
			if (!TextUtils.isEmpty(video_view.getVideoPath())) {
				video_view.seekTo(Constants.videoCurrentPosition);
				video_view.pause();
			}
		}
	}
}
