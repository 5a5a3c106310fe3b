/*
 * Shows one equipment review: a header image or video, overall and per-user ratings, and an
 * article made of text and image sections. onCreateView measures the screen first, because
 * initViews sizes the header image and video frame from those widths. initEvents wires the click
 * handlers, and exec then fetches the item and fills every view in its response callback. The
 * arrows list, players list and lastArrow are shared between the icon builder in exec and
 * userIconClick, all indexed by the icon's tag. The video's playback position is passed through
 * Constants to VideoActivity and saved and restored in onPause and onFragmentResume.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.VideoActivity;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundArticleContent;
import me.android.sportsland.bean.FoundEquip;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.EquipDetailRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionShare;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

public class EquipTestingDetailFM extends BaseFragment {

	/**
	 * Index into arrows of the arrow currently shown; userIconClick hides it before showing the
	 * new one.
	 */
	protected int lastArrow;

	@SView(id = R.id.ll_player_icons)
	LinearLayout ll_player_icons;
	@SView(id = R.id.tv_user_comment)
	TextView tv_user_comment;

	/**
	 * Built in initEvents and attached in exec, so exec must run after initEvents for icons to
	 * respond.
	 */
	protected View.OnClickListener userIconClick;
	@SView(id = R.id.iv_video_close)
	View iv_video_close;

	@SView(id = R.id.tv_title)
	TextView tv_title;
	@SView(id = R.id.iv_title)
	SmartImageView iv_title;
	@SView(id = R.id.tv_brief)
	TextView tv_brief;

	@SView(id = R.id.tv_total_score)
	TextView tv_total_score;
	@SView(id = R.id.tv_user_num)
	TextView tv_user_num;
	@SView(id = R.id.ll_content)
	LinearLayout ll_content;

	@SView(id = R.id.iv_video)
	SmartImageView iv_video;
	@SView(id = R.id.rl_user_comment)
	View rl_user_comment;
	@SView(id = R.id.ll_all_critique)
	View ll_all_critique;

	@SView(id = R.id.ll_page_view)
	View ll_page_view;

	@SView(id = R.id.fl_video)
	View fl_video;
	@SView(id = R.id.fl_video_img)
	View fl_video_img;

	/**
	 * One entry per loop index in exec, with a placeholder for players without an avatar, so a tag
	 * i always reaches the arrow of players.get(i).
	 */
	private ArrayList<View> arrows;
	private List<UserInfoOfSL> players;

	// 视频播放相关
	private MediaController controller;
	VideoView video_view;

	private String userID;
	private String equipID;

	/**
	 *  屏幕宽度
	 */
	private int windowWidth;

	/**
	 * Screen width less 20dp, used as the width of every content image; heights are derived from
	 * it.
	 */
	private int picWidth;

	/**
	 * 54dp in pixels minus 2px, applied as the top margin of rl_user_comment once the icons are
	 * built.
	 */
	private int rl_user_comment_margin_top;

	private int dp10;

	/**
	 * Both IDs are sent with the detail request and passed on to EquipUserCommentsFM.
	 */
	public EquipTestingDetailFM(String userID, String equipID) {
		this.userID = userID;
		this.equipID = equipID;
	};

	public EquipTestingDetailFM() {
	};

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
		return new Action[] { new ActionLeftArrow(), title, share };
	}

	protected void callShare() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Vitamio is initialised only when its native libraries are not yet usable; the thumbnail
		// click checks again before playing.
		if (!LibsChecker.checkVitamioLibs(mContext))
			Vitamio.initialize(mContext);
		setContentView(R.layout.fm_equip_tesing_detail);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		picWidth = wm.getDefaultDisplay().getWidth() - DisplayUtils.dip2px(mContext, 20);
		rl_user_comment_margin_top = DisplayUtils.dip2px(mContext, 54) - 2;
		dp10 = DisplayUtils.dip2px(mContext, 10);
		return getContentView();
	}

	@Override
	void initViews() {
		ll_page_view.setVisibility(View.INVISIBLE);

		video_view = (VideoView) findViewById(R.id.video_view);
		// The header image is half as tall as it is wide; for a picWidth of 1000 it is 500 high.
		LinearLayout.LayoutParams iv_title_layoutParams = new LinearLayout.LayoutParams(picWidth, (int) (picWidth / 2));
		iv_title_layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		iv_title.setLayoutParams(iv_title_layoutParams);
		// Thumbnail and frame share one width-to-height ratio; a picWidth of 1000 gives (int)(1000
		// / 1.7732) = 563.
		iv_video.setLayoutParams(new FrameLayout.LayoutParams(picWidth, (int) (picWidth / 1.7732)));
		fl_video.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, (int) (windowWidth / 1.7732)));
	}

	@Override
	void initEvents() {
		ll_all_critique.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new EquipUserCommentsFM(userID, equipID));
			}
		});
		userIconClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the player index set in exec; the old arrow is hidden before
				// lastArrow is replaced.
				Integer position = (Integer) v.getTag();
				arrows.get(lastArrow).setVisibility(View.GONE);
				arrows.get(position).setVisibility(View.VISIBLE);
				UserInfoOfSL player = players.get(position);
				tv_user_comment.setText("用户评分: " + player.getUserRating() + "\n" + player.getRatingMsg());
				lastArrow = position;
			}
		};
		controller = new MediaController(mContext);
		controller.setInstantSeeking(true);
		controller.setOnScreenSizeListener(new MediaController.OnScreenSizeListener() {
			@Override
			public void onScreenBtnClick() {
				// Playback is paused and its URL and position are stored in shared Constants
				// before VideoActivity opens, so that screen can resume at the same point.
				Intent intent = new Intent(mContext, VideoActivity.class);
				video_view.pause();
				Constants.videoUrl = videoUrl;
				Constants.videoCurrentPosition = video_view.getCurrentPosition();
				mContext.startActivity(intent);
			}
		});
		video_view.setMediaController(controller);
		controller.setAnchorView(fl_video);
		iv_video_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stopping playback and showing the thumbnail again lets a later tap restart from
				// the video path.
				video_view.stopPlayback();
				video_view.setVisibility(View.GONE);
				iv_video_close.setVisibility(View.GONE);
				fl_video_img.setVisibility(View.VISIBLE);
			}
		});
		fl_video_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until exec has stored a video URL, so taps before the response
				// arrive are ignored.
				if (!TextUtils.isEmpty(videoUrl)) {
					if (!LibsChecker.checkVitamioLibs(mContext))
						Toast.makeText(mContext, "so库没有加载成功", Toast.LENGTH_LONG).show();
					else {
						video_view.setVisibility(View.VISIBLE);
						iv_video_close.setVisibility(View.VISIBLE);
						video_view.setVideoPath(videoUrl);
						fl_video_img.setVisibility(View.GONE);
					}
				}
			}

		});
	}

	/**
	 * 按图片实际宽高比调整图片高度,未取到尺寸时用宽度的一半
	 */
	private Handler handler = new Handler() {
		// Runs on the thread the handler was created on and receives width in arg1, height in arg2
		// and the target view in obj. A 800x600 image at picWidth 1000 gets 1000*600/800 = 750
		// high; a height of 0 falls back to 500.
		public void handleMessage(android.os.Message msg) {
			int width = msg.arg1;
			int height = msg.arg2;
			SmartImageView iv = (SmartImageView) msg.obj;
			if (height == 0)
				iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, (int) (picWidth / 2)));
			else
				iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, (int) (picWidth * height / width)));
		};
	};
	/**
	 * Set only when the fetched item has a video; read by the thumbnail click and the full-screen
	 * button.
	 */
	private String videoUrl;

	@Override
	public void exec() {
		EquipDetailRequest request = new EquipDetailRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// A null parse result leaves the page hidden, since ll_page_view stays INVISIBLE
				// from initViews.
				FoundEquip equip = EquipDetailRequest.parse(response);
				if (equip != null) {
					ll_page_view.setVisibility(View.VISIBLE);
					mContext.setTitle(equip.getEquipTitle());
					tv_title.setText(equip.getEquipTitle());
					tv_brief.setText(equip.getEquipBrief());
					tv_total_score.setText("综合评分 " + equip.getRating());
					tv_user_num.setText("用户点评 (共" + equip.getPlayerCount() + "位)");
					if (equip.isVideo()) {
						fl_video.setVisibility(View.VISIBLE);
						iv_title.setVisibility(View.GONE);
						CommonUtils.loadVideoThumbnail(iv_video, equip.getVideoUrl(), picWidth,
								(int) (picWidth / 1.7732));
						videoUrl = equip.getVideoUrl();
					} else {
						fl_video.setVisibility(View.GONE);
						iv_title.setVisibility(View.VISIBLE);
						iv_title.setImageUrl(equip.getEquipImg(), R.drawable.bg_gray);
					}

					// 插入用户头像
					int icon_parent_width = windowWidth - DisplayUtils.dip2px(mContext, 20);
					// Icons are 50dp wide; if 20dp is 60px and 50dp is 150px on a 1080px screen,
					// 1020 / 150 gives 6 icons.
					int icon_num = icon_parent_width / DisplayUtils.dip2px(mContext, 50); // 屏幕能放下的图标数量
					players = equip.getPlayer();

					// Clearing the views and both lists lets a repeated response rebuild the row
					// from scratch.
					ll_player_icons.removeAllViews();
					arrows = new ArrayList<View>();
					lastArrow = 0;
					for (int i = 0; i < Math.min(icon_num, players.size()); i++) { // 取两个值中较小的一个
						String icon_url = players.get(i).getUserImg();
						if (icon_url != null) {
							View v = View.inflate(mContext, R.layout.equip_testing_usericon, null);
							CircleImageView civ = (CircleImageView) v.findViewById(R.id.civ);
							civ.setTag(i);
							civ.setOnClickListener(userIconClick);
							View iv_arrow = v.findViewById(R.id.iv_arrow);
							arrows.add(iv_arrow);
							civ.setImageUrl(icon_url, R.drawable.default_avatar);
							ll_player_icons.addView(v);
							// Clicking the first icon selects player 0 by default; if that player
							// has no avatar, nothing is selected.
							if (i == 0) {
								civ.callOnClick();
								lastArrow = 0;
							}
						} else {
							// An invisible placeholder keeps arrows aligned with player indices
							// when a player has no avatar.
							arrows.add(new View(mContext));
						}
					}
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_user_comment.getLayoutParams();
					if (layoutParams != null) {
						layoutParams.setMargins(dp10, rl_user_comment_margin_top, dp10, dp10);
						rl_user_comment.setLayoutParams(layoutParams);
					}
					// 插入文章内容
					List<FoundArticleContent> content = equip.getMainContent();
					setArticleContent(content);
				}
			}

		}, null, userID, equipID);
		mContext.mQueue.add(request);
	}

	/**
	 * Builds one view per section; text and image captions are hidden when empty, and each image
	 * starts at half its width in height until its real size arrives.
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
			// Sections missing either list get no images. Captions shorter than the image list are
			// padded in place with empty strings: three images and one caption give captions at
			// indices 1 and 2 set to "".
			if (imgs != null && imgTexts != null) {
				int size_img = imgs.size();
				int size_text = imgTexts.size();
				if (size_text < size_img)
					for (int k = size_text; k < size_img; k++)
						imgTexts.add(k, "");
				for (int i = 0; i < imgs.size(); i++) {
					String img = imgs.get(i);
					String imgText = imgTexts.get(i);
					View ll_imgs = View.inflate(mContext, R.layout.lv_found_article_content_img, null);
					final SmartImageView iv = ViewHolder.get(ll_imgs, R.id.iv);
					TextView tv_img = ViewHolder.get(ll_imgs, R.id.tv_img);
					if (TextUtils.isEmpty(imgText))
						tv_img.setVisibility(View.GONE);
					else {
						tv_img.setVisibility(View.VISIBLE);
						tv_img.setText(imgText);
					}
					if (TextUtils.isEmpty(img)) {
						iv.setVisibility(View.GONE);
					} else if (TextUtils.isEmpty(iv.getImageUrl())) {
						// 只有当前iv是空的时候才加载图片
						iv.setLayoutParams(new LinearLayout.LayoutParams(picWidth, (int) (picWidth / 2)));
						iv.setVisibility(View.VISIBLE);
						iv.setImageUrl(img, R.drawable.bg_gray);
						// The image size is read off the UI thread and returned through handler,
						// which then resizes this view.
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
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onPause() {
		// The position is saved only if a video path was set, so a page without video leaves the
		// shared value alone.
		if (video_view != null && !TextUtils.isEmpty(video_view.getVideoPath())) {
			Constants.videoCurrentPosition = video_view.getCurrentPosition();
			video_view.pause();
		}
		super.onPause();
	}

	@Override
	public void onFragmentResume() {
		// Seeks to the shared position, which VideoActivity may also have written, and stays
		// paused until the user resumes.
		if (video_view != null && !TextUtils.isEmpty(video_view.getVideoPath())) {
			video_view.seekTo(Constants.videoCurrentPosition);
			video_view.pause();
		}
	}
}
