/*
 * Shows one club's detail screen. exec fetches the club record, which fills the header, the join
 * state, the verification text and the tab labels, and decides whether the course tab appears. Two
 * tab rows, one scrolling with the page and one pinned under the title bar, share one selection
 * listener. That listener swaps among four content sections and loads each one lazily the first
 * time it is shown. Courses, activities and albums are paged through "more" buttons, and each
 * response appends to its list field. The fragment registers with the plan-status and photo-upload
 * observers in onCreateView and removes itself in onDestroy; the background-upload result arrives
 * through setUrl.
 */
package me.android.sportsland.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubAlbumPicsAdapter;
import me.android.sportsland.adapter.ClubPlanAdapterv4;
import me.android.sportsland.adapter.CourseInClubAdapter;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.ClubAlbum;
import me.android.sportsland.bean.ClubAlbumData;
import me.android.sportsland.bean.ClubCourseData;
import me.android.sportsland.bean.ClubPlanData;
import me.android.sportsland.bean.ClubProfile;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.ClubAlbumRequest;
import me.android.sportsland.request.ClubDetailCourseListRequestv4;
import me.android.sportsland.request.ClubDetailRequestv4;
import me.android.sportsland.request.ClubPlanRequestv4;
import me.android.sportsland.request.ClubProfileRequestv4;
import me.android.sportsland.request.JoinClubRequest;
import me.android.sportsland.request.UploadClubBgImgRequest;
import me.android.sportsland.rong.RCContext;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.CommonUtils.ClubPostDialogListenner;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.MyLoading;
import me.android.sportsland.view.ReboundScrollView;
import me.android.sportsland.view.ReboundScrollView.OnMoveListenner;
import me.android.sportsland.view.ReboundScrollView.OnScrollListener;
import me.android.sportsland.view.Tabs;
import me.android.sportsland.view.Tabs.OnItemSwithedListenner;
import me.android.sportsland.view.Tabs.OnTabSelectedListenner;

public class ClubDetailFMv4_ extends BaseFragment implements
		PhotoUploadedObserver.PhotoPickedListner, PlanStatusChangedObserver.PlanStatusChangeListner {
	@SView(id = R.id.btn_back)
	View btn_back;

	@SView(id = R.id.btn_setting)
	View btn_setting;

	@SView(id = R.id.btn_chat)
	View btn_chat;

	@SView(id = R.id.btn_post)
	View btn_post;

	@SView(id = R.id.iv_top)
	SimpleDraweeView iv_top;

	@SView(id = R.id.tv_club_name)
	TextView tv_club_name;

	@SView(id = R.id.tv_club_users)
	TextView tv_club_users;

	@SView(id = R.id.sv)
	ReboundScrollView sv;

	@SView(id = R.id.iv_club)
	SimpleDraweeView iv_club;

	@SView(id = R.id.iv_club_verify)
	View iv_club_verify;

	@SView(id = R.id.tab_move)
	Tabs tab_move;

	@SView(id = R.id.tab_stay)
	Tabs tab_stay;

	@SView(id = R.id.title_bar_bg)
	View title_bar_bg;

	@SView(id = R.id.tv_bar_title)
	TextView tv_bar_title;

	@SView(id = R.id.fl_top)
	View fl_top;

	@SView(id = R.id.ll_joined)
	View ll_joined;

	@SView(id = R.id.btn_join)
	TextView btn_join;

	/**
	 * clubID and userID are set only by the five-argument constructor; the no-argument constructor
	 * leaves them null.
	 */
	private String clubID;
	private String userID;
	@SView(id = R.id.layout_course)
	View layout_course;
	@SView(id = R.id.lv_course)
	ListView lv_course;

	@SView(id = R.id.layout_activity)
	View layout_activity;
	@SView(id = R.id.lv_activity)
	ListView lv_activity;

	@SView(id = R.id.layout_album)
	View layout_album;
	@SView(id = R.id.ll_album)
	LinearLayout ll_album;

	@SView(id = R.id.layout_profile)
	View layout_profile;
	@SView(id = R.id.ll_member_icons)
	LinearLayout ll_member_icons;

	@SView(id = R.id.ll_more_members)
	View ll_more_members;
	/**
	 * These lists hold every page received so far. Each is created on its first response and
	 * emptied by the matching fech method.
	 */
	private ArrayList<ClubAlbum> listAlbum;
	private ArrayList<Course> listCourse;
	private ArrayList<Plan> listPlan;

	@SView(id = R.id.ll_blew_top_img)
	View ll_below_top_img;

	@SView(id = R.id.tv_empty_activity)
	View tv_empty_activity;

	@SView(id = R.id.tv_empty_course)
	View tv_empty_course;

	@SView(id = R.id.tv_empty_album)
	View tv_empty_album;

	private Club club;
	/**
	 * Each has-flag becomes true once its section's first parsable response arrives. While a flag
	 * is false, selecting that tab sends a page-1 request, so a failed or unparsable load is
	 * retried on the next selection.
	 */
	protected boolean hasCourse;
	protected boolean hasAlbum;
	protected boolean hasActivity;
	protected boolean hasProfile;
	private Animation anim_show;
	private Animation anim_hide;
	/**
	 * Scroll offset past which the pinned tab row and title background appear: 66dp plus the 5:8
	 * header height plus one pixel. On a 1080 px wide screen at density 3 that is 198 + 675 + 1 =
	 * 874 px. exec lowers the 66dp term to 31dp for non-creators of unverified clubs.
	 */
	private int tab_should_show_height;
	/**
	 * This order fixes the tab indices used throughout the class: 0 course, 1 activity, 2 album, 3
	 * profile.
	 */
	private String[] tab_text = new String[] {"课程","活动", "相册", "资料" };
	/**
	 * -1 means no tab has been selected yet, so there is no scroll position to save.
	 */
	private int lastTab = -1;
	/**
	 * Scroll position saved for each tab when the user leaves it, and restored on return if it was
	 * past the threshold.
	 */
	private int lastScrollY_course;
	private int lastScrollY_activity;
	private int lastScrollY_album;
	private int lastScrollY_profile;
	private boolean isCreator;
	private PlanDetailFMv3 planDetailFM;
	private MyAllClubFM	myAllClubFM;

	/**
	 * Last album page requested. It is set when the request is queued, not when the response
	 * succeeds.
	 */
	private int pageAlbum;

	@SView(id = R.id.tv_more_album)
	View tv_more_album;

	@SView(id = R.id.tv_more_course)
	View tv_more_course;

	@SView(id = R.id.tv_more_activity)
	View tv_more_activity;

	private boolean imJoined;

	private int pageActivity;

	private int sportType;

	private String clubName;

	private Club transClub;

	private int pageCourse;
	@SView(id = R.id.tv_post)
	TextView tv_post;
	@SView(id = R.id.tv_brief)
	TextView tv_brief;
	@SView(id = R.id.tv_location)
	TextView tv_location;

	private int tabHeight;
	private int windowWidth;
	private int dp72;
	@SView(id = R.id.tv_verify_des)
	TextView tv_verify_des;
	private boolean doVerify;
	protected String clubLevel;
	private String experience;
	private int dp90;
	private int dp3;
	/**
	 * True while a join application awaits approval; while it holds, the join button sends no
	 * further request.
	 */
	private boolean isApplying;
	private boolean hideChat;
	/**
	 * Set only by exec from the club's verification state. It decides whether the two
	 * course-posting choices in the post dialog open their screens or show a refusal toast.
	 */
	protected boolean canPostCourse;
	protected int courseCount;
	protected int planCount;
	/**
	 * 62dp, the width reserved for each member avatar when requestProfile works out how many fit
	 * in one row.
	 */
	private int memberIconWidth;

	/**
	 * Keeps the caller's ids and the two fragments used later: planDetailFM is told when a join
	 * succeeds, and only if it is non-null; myAllClubFM is handed on to the settings screen.
	 */
	@SuppressLint("ValidFragment")
	public ClubDetailFMv4_(String userID, String clubID, boolean hideChat,
			PlanDetailFMv3 planDetailFM, MyAllClubFM myAllClubFM) {
		super();
		this.userID = userID;
		this.clubID = clubID;
		this.hideChat = hideChat;
		this.planDetailFM = planDetailFM;
		this.myAllClubFM = myAllClubFM;
	}

	public ClubDetailFMv4_() {
		super();
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	/**
	 * Registration with both observers here is paired with their removal in onDestroy. The show
	 * animation is cut to 5 ms, so the title background appears almost at once, while hiding fades
	 * over 500 ms.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_club_detail_v4);
		PlanStatusChangedObserver.addListener(this);
		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
		anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
		anim_hide.setDuration(500);
		anim_show.setDuration(5);
		PhotoUploadedObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		// Sizes the header frame to the full screen width at a 5:8 height; for example, a 1080 px
		// wide screen gives a 675 px tall header.
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_top
				.getLayoutParams();
		layoutParams.width = windowWidth;
		layoutParams.height = windowWidth * 5 / 8;
		iv_top.setAspectRatio(1);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int statusBarHeight = CommonUtils.getStatusBarHeight(mContext);
		dp72 = DisplayUtils.dip2px(mContext, 72);
		dp3 = DisplayUtils.dip2px(mContext, 3);
		dp90 = DisplayUtils.dip2px(mContext, 90);
		tabHeight = DisplayUtils.dip2px(mContext, 50);
		tab_should_show_height = DisplayUtils.dip2px(mContext, 66) + windowWidth
				* 5 / 8 + 1;
		memberIconWidth = DisplayUtils.dip2px(mContext, 62);
		// The content below the header gets a minimum height of screen height minus status bar
		// minus header. With the header added, the page is always at least as tall as the space
		// below the status bar, even for a short section.
		ll_below_top_img.setMinimumHeight(screenHeight - statusBarHeight
				- windowWidth * 5 / 8);
	}

	@Override
	void initEvents() {

		// Used by both tab rows. It saves the scroll position of the tab being left, mirrors the
		// new selection on both rows, and shows only the chosen section. It then loads that
		// section if its has-flag is still false.
		OnTabSelectedListenner onTabSelectedListenner = new OnTabSelectedListenner() {
			
			@Override
			public void OnTabSelect(int index) {
				// 记下离开时的 y值
				if (lastTab != -1) {
					switch (lastTab) {
					case 0:
						lastScrollY_course = sv.getScrollY();
						break;
					case 1:
						lastScrollY_activity = sv.getScrollY();
						break;
					case 2:
						lastScrollY_album = sv.getScrollY();
						break;
					case 3:
						lastScrollY_profile = sv.getScrollY();
						break;
					default:
						break;
					}
				}

				lastTab = index;

				tab_stay.selectTagOnly(index);
				tab_move.selectTagOnly(index);
				switch (index) {
				case 0:
					layout_course.setVisibility(View.VISIBLE);
					layout_activity.setVisibility(View.GONE);
					layout_album.setVisibility(View.GONE);
					layout_profile.setVisibility(View.GONE);
					// The saved position is restored only if it was at or past the threshold, that
					// is, where the pinned tab row was showing. Otherwise the page keeps its
					// current scroll position. The restore runs 200 ms later through postDelayed.
					if (lastScrollY_course >= tab_should_show_height) {
						sv.postDelayed(new Runnable() {

							@Override
							public void run() {
								sv.smoothScrollTo(0, lastScrollY_course);
							}
						}, 200);
					}
					// This branch runs on the first visit, or after fechCourseList has cleared
					// hasCourse; both cases load page 1.
					if (!hasCourse) {
						requestCourse(1);
					}
					break;
				case 1:
					layout_activity.setVisibility(View.VISIBLE);
					layout_course.setVisibility(View.GONE);
					layout_album.setVisibility(View.GONE);
					layout_profile.setVisibility(View.GONE);
					if (lastScrollY_activity >= tab_should_show_height) {
						sv.postDelayed(new Runnable() {

							@Override
							public void run() {
								sv.smoothScrollTo(0, lastScrollY_activity);
							}
						}, 200);
					}
					if (!hasActivity) {
						requestActivity(1);
					}
					break;
				case 2:
					layout_album.setVisibility(View.VISIBLE);
					layout_course.setVisibility(View.GONE);
					layout_activity.setVisibility(View.GONE);
					layout_profile.setVisibility(View.GONE);
					if (lastScrollY_album >= tab_should_show_height) {
						sv.postDelayed(new Runnable() {

							@Override
							public void run() {
								sv.smoothScrollTo(0, lastScrollY_album);
							}
						}, 200);
					}
					if (!hasAlbum) {
						requestAlbum(1);
					}
					break;
				case 3:
					layout_profile.setVisibility(View.VISIBLE);
					layout_course.setVisibility(View.GONE);
					layout_activity.setVisibility(View.GONE);
					layout_album.setVisibility(View.GONE);
					if (lastScrollY_profile >= tab_should_show_height) {
						sv.postDelayed(new Runnable() {

							@Override
							public void run() {
								sv.smoothScrollTo(0, lastScrollY_profile);
							}
						}, 200);
					}
					if (!hasProfile) {
						requestProfile();
					}
					break;
				default:
					break;
				}

			}
		};
		
		// Each tab item shows its underline only while it is selected. Labels start from tab_text
		// by index; exec later overwrites the course and activity labels with their counts.
		OnItemSwithedListenner onItemSwithedListenner = new OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View view, int index) {
				view.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
			}

			@Override
			public void OnSwitch(View view, int index) {
				view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
			}

			@Override
			public void OnInit(View view, int index) {
				TextView tv = (TextView) view.findViewById(R.id.tv);
				tv.setText(tab_text[index]);
			}};



		tab_move.setOnTabSelectedListenner(onTabSelectedListenner);
		tab_move.setOnItemListenner(onItemSwithedListenner);
		tab_move.init(tab_text, R.layout.tab_club_detail_v4);

		tab_stay.setOnTabSelectedListenner(onTabSelectedListenner);
		tab_stay.setOnItemListenner(onItemSwithedListenner);
		tab_stay.init(tab_text, R.layout.tab_club_detail_v4);

		// The course tab stays hidden on both rows until exec learns whether the club is verified.
		tab_move.getChildAt(0).setVisibility(View.GONE);
		tab_stay.getChildAt(0).setVisibility(View.GONE);
		iv_club.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Only the creator may change the background. The picker result comes back to the hosting
		// activity under request code 222.
		iv_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCreator) {
					Intent getAlbum = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					getAlbum.setType("image/*");
					mContext.startActivityForResult(getAlbum, 222);
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backward();
			}
		});

		btn_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new ClubSettingFM(userID, myAllClubFM, ClubDetailFMv4_.this, club));
			}
		});
		btn_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RCHelper.startGroupChat(mContext, clubID,
						club.getClubName() + "俱乐部");
			}
		});
		btn_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While an application is pending, taps on the join button do nothing.
				if (!isApplying) {
					JoinClubRequest request = new JoinClubRequest(
							new Listener<String>() {

								@Override
								public void onResponse(String response) {
									// A false parse result means the club must approve the user,
									// so the button switches to the waiting state. True means
									// membership takes effect at once and the member views replace
									// the join button.
									boolean pass = JoinClubRequest
											.parse(response);
									if (!pass) {
										Toast.makeText(mContext, "等待俱乐部验证",
												Toast.LENGTH_SHORT).show();
										isApplying = true;
										btn_join.setText("等待验证");
									} else {
										Toast.makeText(mContext, "加入俱乐部成功",
												Toast.LENGTH_SHORT).show();
										if (planDetailFM != null) {
											planDetailFM.iJoinedThisClub();
										}
										club.setIsJoin(true);
										imJoined = true;
										btn_setting.setVisibility(View.VISIBLE);
										Group group = new Group(clubID, club
												.getClubName(), club
												.getClubImgUri());
										// The club is stored in RCContext's group map under its
										// id, with its name and image. RongJoinHandler then starts
										// the chat-group join after 100 ms, as attempt number 1.
										HashMap<String, Group> groupMap = RCContext
												.getInstance().getGroupMap();
										groupMap.put(club.getClubID(), group);
										RCContext.getInstance().setGroupMap(
												groupMap);
										RongJoinHandler.sendEmptyMessageDelayed(
												1, 100);
										ll_joined.setVisibility(View.VISIBLE);
										btn_join.setVisibility(View.GONE);
									}
								}
							}, null, userID, clubID);
					mContext.mQueue.add(request);
				}
			}
		});
		btn_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Creators get a dialog offering course, photo and activity posts; everyone else
				// goes straight to photo posting. The two course choices are refused with a toast
				// unless canPostCourse is true.
				if (isCreator) {
					CommonUtils.createClubPostDialog(mContext,
							new ClubPostDialogListenner() {

								@Override
								public void postRegularCourse() {
									if (canPostCourse) {
										jumpTo(new PostRegularCourseFM_1(
												userID, clubID, "regular",
												ClubDetailFMv4_.this));
									}else{
										Toast.makeText(mContext, "只有认证的俱乐部可以发布课程", Toast.LENGTH_SHORT).show();
									}

								}

								@Override
								public void postPhoto() {
									jumpTo(new ImgFileListFM(userID, clubID,
											ClubDetailFMv4_.this));
								}

								@Override
								public void postExpCourse() {
									if (canPostCourse) {
										jumpTo(new PostExpCourseFM_1(userID,
												clubID, "exp",
												ClubDetailFMv4_.this));
									}else{
										Toast.makeText(mContext, "只有认证的俱乐部可以发布课程", Toast.LENGTH_SHORT).show();
									}

								}

								@Override
								public void postActivity() {
									jumpTo(new CreatePlanFMv4(userID,
											ClubDetailFMv4_.this, clubID,
											sportType));
								}
							}, canPostCourse);
				} else {
					jumpTo(new ImgFileListFM(userID, clubID,
							ClubDetailFMv4_.this));
				}
			}

		});

		// 下拉时拉伸顶部背景图
		sv.setOnMoveListenner(new OnMoveListenner() {

			@Override
			public void onMoveListenner(int moveY) {
				// Pulling down stretches the header by scale = 1 + moveY / 400. For example, moveY
				// 200 gives 1.5, so a 1080 px screen's header grows from 675 to 1012 px. The frame
				// and the image both take the new height. A move of zero or less restores the 5:8
				// height.
				if (moveY > 0) {
					float scale = 1 + moveY * 1.0f / 400;
					int height = (int) (windowWidth * scale * 5 / 8);
					LinearLayout.LayoutParams fl_lp = (LinearLayout.LayoutParams) fl_top
							.getLayoutParams();
					fl_lp.height = height;
					fl_top.setLayoutParams(fl_lp);
					FrameLayout.LayoutParams iv_lp = (FrameLayout.LayoutParams) iv_top
							.getLayoutParams();
					iv_lp.height = height;
					iv_top.setLayoutParams(iv_lp);
				} else if (moveY <= 0) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_top
							.getLayoutParams();
					layoutParams.height = windowWidth * 5 / 8;
					fl_top.setLayoutParams(layoutParams);
					FrameLayout.LayoutParams iv_lp = (FrameLayout.LayoutParams) iv_top
							.getLayoutParams();
					iv_lp.height = windowWidth * 5 / 8;
					iv_top.setLayoutParams(iv_lp);
				}
			}
		});

		// 滚动超过顶部区域时显示悬停的标签栏
		sv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				Log.d("setOnScrollListenerclub", "t=" + t);
				// Each branch also checks the pinned row's current visibility, so it fires only
				// when the threshold is crossed. The show and hide animations therefore start once
				// per crossing, not on every scroll event.
				if (tab_stay.getVisibility() != View.VISIBLE
						&& t > tab_should_show_height) {
					title_bar_bg.setVisibility(View.VISIBLE);
					title_bar_bg.startAnimation(anim_show);
					tab_stay.setVisibility(View.VISIBLE);
				} else if (tab_stay.getVisibility() == View.VISIBLE
						&& t <= tab_should_show_height) {
					title_bar_bg.setVisibility(View.GONE);
					title_bar_bg.startAnimation(anim_hide);
					tab_stay.setVisibility(View.GONE);
				}
			}
		});

		tv_more_album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding the button until the next page's response decides its visibility stops
				// repeated taps from requesting the same page twice. The page counter advances
				// before the request is sent.
				tv_more_album.setVisibility(View.GONE);
				pageAlbum++;
				requestAlbum(pageAlbum);
			}
		});

		tv_more_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_more_course.setVisibility(View.GONE);
				pageCourse++;
				requestCourse(pageCourse);
			}
		});

		tv_more_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_more_activity.setVisibility(View.GONE);
				pageActivity++;
				requestActivity(pageActivity);
			}
		});

		// Passes the membership flag and sport type, both filled in by exec.
		ll_more_members.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new ClubMembersFM(userID, clubID, sportType, imJoined));
			}
		});

		// tv_verify_des is made clickable by exec only for the creator of an unverified club.
		tv_verify_des.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new ClubDetailVerifyFM(userID, clubID));
			}
		});

	}

	/**
	 * Appends the returned courses to listCourse. Page 1 builds a new adapter, or shows the empty
	 * view if nothing has arrived. Later pages only notify the existing adapter, and only when
	 * they brought new items. In both cases the list height is recomputed from its children. A
	 * null parse changes nothing, so hasCourse stays false.
	 */
	protected void requestCourse(final int page) {
		ClubDetailCourseListRequestv4 course = new ClubDetailCourseListRequestv4(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						ClubCourseData data = ClubDetailCourseListRequestv4
								.parse(response);
						if (data != null) {
							hasCourse = true;
							if (data.isEnd()) {
								tv_more_course.setVisibility(View.GONE);
							} else {
								tv_more_course.setVisibility(View.VISIBLE);
							}
							if (listCourse == null) {
								listCourse = new ArrayList<Course>();
							}
							listCourse.addAll(data.getCourseList());
							if (page == 1) {
								if (listCourse.size() > 0) {
									lv_course.setVisibility(View.VISIBLE);
									tv_empty_course.setVisibility(View.GONE);
									lv_course
											.setAdapter(new CourseInClubAdapter(
													mContext, listCourse,
													isCreator, userID, lv_course));
									CommonUtils.setListViewHeightBasedOnChildren(
											mContext, lv_course,0);
								} else {
									lv_course.setVisibility(View.GONE);
									tv_empty_course.setVisibility(View.VISIBLE);
								}
							} else {
								if (data.getCourseList().size() > 0) {
									((BaseAdapter) lv_course.getAdapter())
											.notifyDataSetChanged();
									CommonUtils
											.setListViewHeightBasedOnChildren(
													mContext, lv_course,0);
								}
							}

						}
					}
				}, null, userID, clubID, String.valueOf(page));
		mContext.mQueue.add(course);
		// pageCourse records the requested page as soon as the request is queued, whatever the
		// response turns out to be.
		this.pageCourse = page;
	}

	/**
	 * Pages like requestCourse, but sets the list height to 100dp per plan; for example, three
	 * plans at density 3 give 900 px. On later pages the height is updated before the adapter is
	 * notified.
	 */
	protected void requestActivity(final int page) {


		ClubPlanRequestv4 plan = new ClubPlanRequestv4(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						ClubPlanData data = ClubPlanRequestv4
								.parse(response);
						if (data != null) {
							hasActivity = true;
							if (data.isEnd()) {
								tv_more_activity.setVisibility(View.GONE);
							} else {
								tv_more_activity.setVisibility(View.VISIBLE);
							}
							if (listPlan == null) {
								listPlan = new ArrayList<Plan>();
							}
							listPlan.addAll(data.getPlanList());
							if (page == 1) {
								if (listPlan.size() > 0) {
									lv_activity.setVisibility(View.VISIBLE);
									tv_empty_activity.setVisibility(View.GONE);
									lv_activity
											.setAdapter(new ClubPlanAdapterv4(
													userID, mContext, listPlan));
									ViewGroup.LayoutParams params = lv_activity
											.getLayoutParams();
									params.height = listPlan.size()
											* DisplayUtils.dip2px(mContext, 100);
									lv_activity.setLayoutParams(params);
								} else {
									lv_activity.setVisibility(View.GONE);
									tv_empty_activity.setVisibility(View.VISIBLE);
								}

							} else {
								if (data.getPlanList().size() > 0) {
									ViewGroup.LayoutParams params = lv_activity
											.getLayoutParams();
									params.height = listPlan.size()
											* DisplayUtils.dip2px(mContext, 100);
									lv_activity.setLayoutParams(params);
									((BaseAdapter) lv_activity.getAdapter())
											.notifyDataSetChanged();
								}
							}

						}
					}
				}, null, userID, clubID, String.valueOf(page));
		mContext.mQueue.add(plan);
		this.pageActivity = page;

	}

	/**
	 * Albums use no ListView adapter: addAlbum2ll inflates each page's groups directly into
	 * ll_album.
	 */
	protected void requestAlbum(final int page) {
		ClubAlbumRequest album = new ClubAlbumRequest(new Listener<String>() {

			@Override
			public void onResponse(String response) {
				ClubAlbumData data = ClubAlbumRequest.parse(response);
				if (data != null) {
					hasAlbum = true;
					if (data.isEnd()) {
						tv_more_album.setVisibility(View.GONE);
					} else {
						tv_more_album.setVisibility(View.VISIBLE);
					}
					if (listAlbum == null) {
						listAlbum = new ArrayList<ClubAlbum>();
					}
					listAlbum.addAll(data.getContents());
					if (page == 1) {
						if (listAlbum.size() > 0) {
							ll_album.setVisibility(View.VISIBLE);
							tv_empty_album.setVisibility(View.GONE);
							addAlbum2ll(page);
						} else {
							ll_album.setVisibility(View.GONE);
							tv_empty_album.setVisibility(View.VISIBLE);
						}
						
					} else {
						if (data.getContents().size() > 0) {
							addAlbum2ll(page);
						}
					}


				}
			}
		}, null, userID, clubID, String.valueOf(page));
		this.pageAlbum = page;
		mContext.mQueue.add(album);
	}

	/**
	 * Inflates one row for each album group, from index (page - 1) * 20 to the end of listAlbum,
	 * so page 2 starts at index 20. The offset assumes 20 groups per page. Rows already in
	 * ll_album stay in place.
	 */
	protected void addAlbum2ll(int page) {
		if (listAlbum != null) {

			for (int i = (page - 1) * 20; i < listAlbum.size(); i++) {
				final ClubAlbum album = listAlbum.get(i);
				View item = View.inflate(mContext, R.layout.lv_club_album, null);
				CircleImageView civ = ViewHolder.get(item, R.id.civ);
				TextView tv_name = ViewHolder.get(item, R.id.tv_name);
				TextView tv_date = ViewHolder.get(item, R.id.tv_date);
				GridView gv = ViewHolder.get(item, R.id.gv);
				civ.setImageUrl(album.getUserImg(),
						R.drawable.default_avatar);
				tv_name.setText(album.getUserName());
				// Shows the date with its first five characters removed.
				tv_date.setText(album.getAddDate().substring(5));
				final int column;
				// Groups of one or two photos use two columns; larger groups use four.
				if (album.getPhotoList().size() <= 2) {
					column = 2;
				} else {
					column = 4;
				}

				gv.setNumColumns(column);
				gv.setAdapter(new ClubAlbumPicsAdapter(mContext, album
						.getPhotoList(), column, clubID));
				ViewGroup.LayoutParams params = gv.getLayoutParams();
				// 屏幕宽减去边距和图片之间的间距,再除以列数得到单张图片宽
				int img_width = (windowWidth - dp90 - dp3 * (column - 1))
						/ column;
				// Groups of one or two photos, and groups of three or four, get a single row.
				// Groups of more than four get two rows plus one gap. For example, at 1080 px wide
				// and density 3 with four columns, (1080 - 270 - 27) / 4 = 195 px per image, so
				// two rows take 399 px.
				if (album.getPhotoList().size() <= 2) {
					params.height = img_width;
					gv.setLayoutParams(params);
				} else {
					if (album.getPhotoList().size() > 4) {
						params.height = img_width * 2 + dp3;
					} else {
						params.height = img_width;
					}
					gv.setLayoutParams(params);

				}
				ll_album.addView(item);
			}
		}
	}

	/**
	 * Fills in the brief, the address (with a placeholder when it is empty), the level and the
	 * experience, then redraws the member avatars. Only as many avatars as fit are shown: (width -
	 * 20dp) / 62dp, which is (1080 - 60) / 186 = 5 at density 3. removeAllViews runs first so that
	 * repeat calls do not stack icons.
	 */
	protected void requestProfile() {
		ClubProfileRequestv4 profile = new ClubProfileRequestv4(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						ClubProfile profile = ClubProfileRequestv4
								.parse(response);
						if (profile != null) {
							hasProfile = true;
							experience = profile.getExperience();
							tv_brief.setText(profile.getClubBrief());
							String clubAddress = profile.getClubAddress();
							if (TextUtils.isEmpty(clubAddress)) {
								tv_location.setText("暂无地址");
							} else {
								tv_location.setText(clubAddress);
							}
							clubLevel = profile.getClubLevel();
							List<String> members = profile.getUserList();
							ll_member_icons.removeAllViews();
							int maxIcons = (windowWidth - DisplayUtils.dip2px(
									mContext, 20)) / memberIconWidth;
							for (int i = 0; i < Math.min(maxIcons,
									members.size()); i++) {
								View v = View.inflate(mContext,
										R.layout.icon_club_member, null);
								CircleImageView civ = (CircleImageView) v
										.findViewById(R.id.civ);
								civ.setImageUrl(members.get(i),
										R.drawable.default_avatar);
								ll_member_icons.addView(v);
							}

						}
					}
				}, null, userID, clubID);
		mContext.mQueue.add(profile);
	}

	/**
	 * Joins the club's chat group and retries every 500 ms on error. msg.what counts attempts from
	 * 1, and no join is tried once it exceeds 10, so there are at most ten attempts. Nothing is
	 * tried while RongIM or its client is null.
	 */
	Handler RongJoinHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what <= 10 && RongIM.getInstance() != null
					&& RongIM.getInstance().getRongIMClient() != null) {
				RongIM.getInstance().getRongIMClient()
						.joinGroup(clubID, club.getClubName() + "俱乐部",
								new RongIMClient.OperationCallback() {

									@Override
									public void onSuccess() {
										Toast.makeText(mContext, "可以进行群聊啦",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onError(
											RongIMClient.ErrorCode errorCode) {
										RongJoinHandler.sendEmptyMessageDelayed(
												msg.what + 1, 500);
									}
								});
			}
		}
	};

	/**
	 * Loads the club record and drives the rest of the screen from it: tab labels with course and
	 * plan counts, header images, creator-only wording, verification display, name, member count
	 * and join buttons. The loaded club also backs the chat, join and settings handlers.
	 */
	@Override
	public void exec() {
		ClubDetailRequestv4 detail = new ClubDetailRequestv4(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						club = ClubDetailRequestv4.parse(response);
						if (club != null) {
							club.setClubID(clubID);
							isCreator = club.isCreator();
							doVerify = club.isDoVerify();
							courseCount = club.getCourseCount();
							planCount = club.getPlanCount();
							((TextView) tab_move.getChildAt(0).findViewById(
									R.id.tv)).setText("课程 ("
									+ courseCount + ")");
							((TextView) tab_stay.getChildAt(0).findViewById(
									R.id.tv)).setText("课程 ("
									+ courseCount + ")");
							((TextView) tab_move.getChildAt(1).findViewById(
									R.id.tv)).setText("活动 ("
									+ planCount + ")");
							((TextView) tab_stay.getChildAt(1).findViewById(
									R.id.tv)).setText("活动 ("
									+ planCount + ")");
							iv_top.setImageURI(Uri.parse(club.getBgImg()));
							if (!isCreator) {
								tv_post.setText("发布照片");
							} 
							iv_club.setImageURI(Uri.parse(club.getClubImg()
									+ "!180px"));
							String verifyDes = club.getClubVerifyType();
							// An unverified club loses the course tab on both rows, opens on the
							// activity tab and cannot post courses. Only its creator sees the
							// clickable verification link. For everyone else that row is hidden,
							// and the pinned-tab threshold drops to 31dp plus the header plus one
							// pixel.
							if ("normal".equals(club.getClubVerify())) {
								// 俱乐部没认证,没有课程
								tab_move.getChildAt(0).setVisibility(View.GONE);
								tab_stay.getChildAt(0).setVisibility(View.GONE);
								tab_move.select(1);
								canPostCourse = false;
								iv_club_verify.setVisibility(View.INVISIBLE);
								if (isCreator) {
									tv_verify_des.setVisibility(View.VISIBLE);
									tv_verify_des
											.setText("俱乐部认证: 未认证 (去认证)");
									tv_verify_des.setClickable(true);
								}else{
									tv_verify_des.setVisibility(View.GONE);
									tv_verify_des.setClickable(false);
									tab_should_show_height = DisplayUtils.dip2px(mContext, 31) + windowWidth
										* 5 / 8 + 1;
								}

							} else {
								// A verified club shows the course tab and opens on it, with the
								// verification type shown as plain, non-clickable text.
								tab_move.getChildAt(0)
										.setVisibility(View.VISIBLE);
								tab_stay.getChildAt(0).setVisibility(
										View.VISIBLE);
								tab_move.select(0);
								canPostCourse = true;
								iv_club_verify.setVisibility(View.VISIBLE);
								tv_verify_des.setVisibility(View.VISIBLE);
								tv_verify_des.setText("俱乐部认证: " + verifyDes);
								tv_verify_des.setClickable(false);
							}
							sportType = club.getClubType();
							tv_club_name.setText(club.getClubName() + "俱乐部【"
									+ Constants.SPORTS_TITLES_map.get(sportType)
									+ "】");
							tv_bar_title.setText(club.getClubName() + "俱乐部");
							tv_club_users.setText("俱乐部成员 " + club.getUserCount());

							// Members see ll_joined and the settings button. Non-members see the
							// join button, labelled by whether an application is pending.
							imJoined = club.isJoin();
							isApplying = club.isApplyState();
							if (imJoined) {
								ll_joined.setVisibility(View.VISIBLE);
								btn_setting.setVisibility(View.VISIBLE);
							} else {
								if (isApplying) {
									btn_join.setText("等待验证");
								} else {
									btn_join.setText("加入俱乐部");
								}
								btn_join.setVisibility(View.VISIBLE);
								btn_setting.setVisibility(View.GONE);
							}
						}

					}
				}, null, userID, clubID);
		mContext.mQueue.add(detail);
	}

	@Override
	public void onFragmentResume() {

	}

	/**
	 * Clears listCourse and hasCourse, so the course tab's next load starts again at page 1. It
	 * then selects that tab and adds one to the course count shown on both rows.
	 */
	@Override
	public void fechCourseList() {
		hasCourse = false;
		if (listCourse == null) {
			listCourse = new ArrayList<Course>();
		}
		listCourse.clear();
		tab_stay.select(0);
		courseCount++;
		((TextView) tab_move.getChildAt(0).findViewById(R.id.tv)).setText("课程 ("
				+ courseCount + ")");
		((TextView) tab_stay.getChildAt(0).findViewById(R.id.tv)).setText("课程 ("
				+ courseCount + ")");
	}

	/**
	 * Same reset as fechCourseList, for the activity list, the activity tab and planCount.
	 */
	@Override
	public void fechPlanList() {
		hasActivity = false;
		if (listPlan == null) {
			listPlan = new ArrayList<Plan>();
		}
		listPlan.clear();
		tab_stay.select(1);
		planCount++;
		((TextView) tab_move.getChildAt(1).findViewById(R.id.tv)).setText("活动 ("
				+ planCount + ")");
		((TextView) tab_stay.getChildAt(1).findViewById(R.id.tv)).setText("活动 ("
				+ planCount + ")");
	}

	/**
	 * Besides clearing the list and flag, this removes the inflated album rows, because album
	 * content lives in ll_album rather than in an adapter. No count label is changed.
	 */
	@Override
	public void fechAlbumList() {
		hasAlbum = false;
		if (listAlbum == null) {
			listAlbum = new ArrayList<ClubAlbum>();
		}
		listAlbum.clear();
		ll_album.removeAllViews();
		tab_stay.select(2);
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

	/**
	 * Removes the two observer registrations made in onCreateView before the base teardown.
	 */
	@Override
	public void onDestroy() {
		PlanStatusChangedObserver.removeListener(this);
		PhotoUploadedObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void refreshAfterPlanCancled(int positionInAll, int positionInDay) {

	}

	@Override
	public void setBitmap(Bitmap b) {

	}

	/**
	 * Acts only on uploads tagged "clubBgImg". A url containing "timeout", "error" or
	 * "UnknownHostException" counts as a failed upload and produces only a toast. Any other value
	 * is sent to the server as the new background. In each of these paths the loading dialog is
	 * closed: at once on failure, or when the server answers or errors.
	 */
	@Override
	public void setUrl(String from, final String url, String path) {
		if ("clubBgImg".equals(from)) {
			if (url != null && url.contains("timeout")) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "图片上传超时", Toast.LENGTH_SHORT).show();
			} else if (url != null && url.contains("error")) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "图片上传失败,等待服务器维护",
						Toast.LENGTH_SHORT).show();
			} else if (url != null && url.contains("UnknownHostException")) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_SHORT)
						.show();
			} else {
				UploadClubBgImgRequest u = new UploadClubBgImgRequest(
						new Listener<String>() {

							@Override
							public void onResponse(String response) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								int code = UploadClubBgImgRequest
										.parse(response);
								// Code 200 stores the url on club and shows it in the header; 504
								// means the user is not the creator; any other code is reported as
								// a generic failure.
								if (code == 200) {
									Toast.makeText(mContext, "背景图片设置成功",
											Toast.LENGTH_SHORT).show();
									club.setBgImg(url);
									iv_top.setImageURI(Uri.parse(url));
								} else if (code == 504) {
									Toast.makeText(mContext,
											"您不是该俱乐部创建人,无权设置背景图片",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(mContext, "背景图片设置失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								Toast.makeText(mContext, "网络错误",
										Toast.LENGTH_SHORT).show();
							}
						}, userID, clubID, url);
				mContext.mQueue.add(u);
			}
		}
	}

	/**
	 * Marks the plan at this position as joined and refreshes the activity list; positions at or
	 * past the end of listPlan are ignored.
	 */
	@Override
	public void notifyIJoined(int position) {
		if (listPlan != null) {
			if (position < listPlan.size()) {
				Plan plan = listPlan.get(position);
				if (plan != null) {
					plan.setIsJoin(true);
					((BaseAdapter) lv_activity.getAdapter())
							.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * Requires club to have been loaded by exec.
	 */
	public void setDoverify(boolean b) {
		club.setDoVerify(b);
		this.doVerify = b;
	}

	/**
	 * Applies new image, name and brief values to the cached club and to the header, which
	 * requires exec to have loaded club. The profile is fetched again only if it was already
	 * loaded and is currently on screen.
	 */
	public void clubInfoUpdated(String clubImg, String clubName,
			String clubBrief) {
		club.setClubBrief(clubBrief);
		club.setClubImg(clubImg);
		iv_club.setImageURI(Uri.parse(clubImg + "!180px"));
		club.setClubName(clubName);
		tv_club_name.setText(clubName + "俱乐部【"
				+ Constants.SPORTS_TITLES_map.get(sportType) + "】");
		if (hasProfile && layout_profile.getVisibility() == View.VISIBLE) {
			requestProfile();
		}
	}

}
