/*
 * Shows one course's details from the server and lets the user buy or share it. exec() sends a
 * request, and its response handler fills the header, price, coach list, intro text and image
 * gallery. It also stores the course, price, validity, trainers and two scroll thresholds in
 * fields. The other handlers read those fields: the scroll listener from initEvents uses the
 * thresholds to show or hide the sticky buy bar and tab bar, and the buy buttons check validity
 * and price. onFragmentResume adjusts the remaining-seat count after a payment flag is set, and
 * sharing goes through ShareSDK with this fragment as the result listener.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pingplusplus.android.PaymentActivity;

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.CourseDetail;
import me.android.sportsland.bean.CourseImage;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.CourseDetailRequestvi;
import me.android.sportsland.request.PayRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionShare;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;
import me.android.sportsland.view.ReboundScrollView;
import me.android.sportsland.view.Tabs;

public class CourseDetailFM extends BaseFragment implements PlatformActionListener {
	/**
	 * Index 0 is the intro tab and index 1 the gallery tab; OnInit labels each tab by this index
	 * and tabSelect switches panels by it.
	 */
	private String[] tab_titles = new String[] { "课程介绍", "课程图集" };
	private List<UserInfoOfSL> trainers;
	/**
	 * Seat capacity, set only for courses whose type is not "course"; remaining seats are shown as
	 * userLimit minus buyerCount.
	 */
	private int userLimit;
	/**
	 * Each view with a _stay suffix mirrors a view in the sticky bar shown while scrolling, so
	 * every update writes both copies.
	 */
	@SView(id = R.id.tv_left_people)
	TextView tv_left_people;
	@SView(id = R.id.tv_left_people_stay)
	TextView tv_left_people_stay;
	private String userID;
	private String courseID;
	protected String clubID;
	protected String courseTitle;
	private Course course;
	@SView(id = R.id.sv)
	ReboundScrollView sv;
	@SView(id = R.id.iv_title)
	SimpleDraweeView iv_title;
	@SView(id = R.id.tv_title)
	TextView tv_title;
	@SView(id = R.id.iv_club)
	SimpleDraweeView iv_club;
	@SView(id = R.id.iv_club_verify)
	View iv_club_verify;
	@SView(id = R.id.tv_club_name)
	TextView tv_club_name;
	@SView(id = R.id.tv_loc)
	TextView tv_loc;
	@SView(id = R.id.tab)
	Tabs tab;
	@SView(id = R.id.tv_hour)
	TextView tv_hour;
	@SView(id = R.id.ll_warning)
	View ll_warning;
	@SView(id = R.id.btn_more_coach)
	View btn_more_coach;
	@SView(id = R.id.tv_more_coach)
	TextView tv_more_coach;
	@SView(id = R.id.ll_course_infos)
	View ll_course_infos;
	@SView(id = R.id.ll_coaches)
	LinearLayout ll_coaches;
	@SView(id = R.id.tv_course_brief)
	TextView tv_course_brief;
	@SView(id = R.id.tv_course_aim)
	TextView tv_course_aim;
	@SView(id = R.id.tv_course_attention)
	TextView tv_course_attention;
	@SView(id = R.id.tv_course_time_info)
	TextView tv_course_time_info;
	@SView(id = R.id.tv_course_other)
	TextView tv_course_other;
	@SView(id = R.id.ll_coach_all_height)
	LinearLayout ll_coach_all_height;
	@SView(id = R.id.tv_empty)
	TextView tv_empty;
	@SView(id = R.id.ll_stay_buy)
	View ll_stay_buy;
	@SView(id = R.id.tab_stay)
	Tabs tab_stay;
	private int picWidth;
	@SView(id = R.id.ll_pics)
	LinearLayout ll_pics;
	@SView(id = R.id.tv_charge)
	TextView tv_charge;
	@SView(id = R.id.tv_ori_charge)
	TextView tv_ori_charge;
	@SView(id = R.id.tv_charge_stay)
	TextView tv_charge_stay;
	@SView(id = R.id.tv_ori_charge_stay)
	TextView tv_ori_charge_stay;
	@SView(id = R.id.tv_hour_stay)
	TextView tv_hour_stay;
	@SView(id = R.id.btn_buy_stay)
	View btn_buy_stay;
	@SView(id = R.id.ll_stay_tab)
	View ll_stay_tab;
	@SView(id = R.id.btn_buy)
	View btn_buy;
	@SView(id = R.id.ll_course_attention)
	View ll_course_attention;
	@SView(id = R.id.ll_course_other)
	View ll_course_other;
	@SView(id = R.id.ll_valid_month)
	View ll_valid_month;
	@SView(id = R.id.tv_valid_month)
	TextView tv_valid_month;
	@SView(id = R.id.ll_loc)
	View ll_loc;
	@SView(id = R.id.tv_btn_buy)
	TextView tv_btn_buy;
	@SView(id = R.id.tv_btn_buy_stay)
	TextView tv_btn_buy_stay;
	@SView(id = R.id.iv_exp)
	View iv_exp;

	public CourseDetailFM() {
	}

	/**
	 * userID is sent with the detail and payment requests and passed to the next fragments;
	 * courseID selects the course to load and builds the share links.
	 */
	public CourseDetailFM(String userID, String courseID) {
		this.userID = userID;
		this.courseID = courseID;
	}

	@Override
	public Action[] getActions() {
		// Weight 1 lets the title fill the space between the back arrow and the share action, and
		// the share action opens callShare.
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

	@Override
	public String getTitle() {
		return "课程详情";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	/**
	 * Both animations are loaded in onCreateView.
	 */
	private Animation anim_show;
	private Animation anim_hide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_course_detail);
		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
		anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
		// Setting the duration after loading overrides whatever duration the animation resource
		// declares.
		anim_hide.setDuration(500);

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Gallery images fill the screen width minus 40dp. For example, a 1080 px screen at
		// density 3 gives 1080 - 120 = 960 px.
		picWidth = wm.getDefaultDisplay().getWidth() - DisplayUtils.dip2px(mContext, 40);
		return getContentView();
	}

	private SharedPreferences sp;

	@Override
	void initViews() {
		// The buy handler reads the "phoneBind" flag from these preferences.
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
	}

	/**
	 * Scroll offset past which the sticky buy bar appears; it stays 0 until a detail response is
	 * handled.
	 */
	private int buy_should_show_height;

	@Override
	void initEvents() {
		// The else-if chain makes at most one visibility change per scroll event, with the buy bar
		// checked first. If one event jumps from 0 past both thresholds, only the buy bar appears,
		// and the tab bar appears on the next event whose offset is still above its threshold.
		sv.setOnScrollListener(new ReboundScrollView.OnScrollListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				if (ll_stay_buy.getVisibility() != View.VISIBLE && t > buy_should_show_height) {
					ll_stay_buy.setVisibility(View.VISIBLE);
				} else if (ll_stay_buy.getVisibility() == View.VISIBLE && t <= buy_should_show_height) {
					ll_stay_buy.setVisibility(View.GONE);
				} else if (ll_stay_tab.getVisibility() != View.VISIBLE && t > tab_should_show_height) {
					ll_stay_tab.setVisibility(View.VISIBLE);
				} else if (ll_stay_tab.getVisibility() == View.VISIBLE && t <= tab_should_show_height) {
					ll_stay_tab.setVisibility(View.GONE);
				}
			}
		});
		// Checks run in order: course validity, then phone binding, then price. courseValid stays
		// false until a response is handled, so an early tap only shows the invalid-course toast
		// and never touches the still-null course.
		OnClickListener buy = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (courseValid) {
					boolean phoneBind = sp.getBoolean("phoneBind", false);
					if (phoneBind) {
						// A charge above 0 goes to PayFM_v5 with the course type, ID, title and
						// amount. A charge of 0, which also covers a null or unparsable price,
						// goes to PayZeroFM.
						if (chargeFloat > 0) {
							jumpTo(new PayFM_v5(userID, course.getCourseType(), courseID, course.getCourseTitle(), chargeFloat));
						} else {
							jumpTo(new PayZeroFM(courseID, userID, course));
						}
					} else {
						Toast.makeText(mContext, "请先绑定手机号码", Toast.LENGTH_SHORT).show();
						jumpTo(new BindPhoneFM(userID, null));
					}
				} else {
					Toast.makeText(mContext, "该课程已失效 (下架或过期)", Toast.LENGTH_SHORT).show();
				}
			}
		};
		btn_buy.setOnClickListener(buy);
		btn_buy_stay.setOnClickListener(buy);

		iv_club.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// clubID comes from the detail response, so a tap before the response passes null.
				jumpTo(new ClubDetailFMv4_(userID, clubID, false, null, null));
			}
		});

		// Shared by both tab bars: it shows the bottom line on the selected tab, hides it on the
		// others, and labels each tab from tab_titles.
		Tabs.OnItemSwithedListenner tabSwitch = new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View v, int pos) {
				v.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
			}

			@Override
			public void OnSwitch(View v, int pos) {
				v.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
			}

			@Override
			public void OnInit(View v, int pos) {
				TextView tv = (TextView) v.findViewById(R.id.tv);
				tv.setText(tab_titles[pos]);
			}
		};

		Tabs.OnTabSelectedListenner tabSelect = new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int pos) {
				// Both bars are set with selectTagOnly so they stay in step whichever bar was
				// tapped. Positions other than 0 and 1 leave the panels unchanged.
				tab_stay.selectTagOnly(pos);
				tab.selectTagOnly(pos);
				if (pos == 0) {
					ll_course_infos.setVisibility(View.VISIBLE);
					ll_pics.setVisibility(View.GONE);
				} else if (pos == 1) {
					ll_pics.setVisibility(View.VISIBLE);
					ll_course_infos.setVisibility(View.GONE);
				}

			}
		};

		tab.setOnTabSelectedListenner(tabSelect);
		tab.setOnItemListenner(tabSwitch);

		tab_stay.setOnTabSelectedListenner(tabSelect);
		tab_stay.setOnItemListenner(tabSwitch);

		// Both bars use the same titles and cell layout; the main bar then starts on the intro
		// tab.
		tab.init(tab_titles, R.layout.tab_course_detail);
		tab_stay.init(tab_titles, R.layout.tab_course_detail);
		tab.select(0);

		ll_loc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// coursePosition is null until a response sets it, so taps before then do nothing.
				if (coursePosition != null) {
					jumpTo(new MapOnlyLookFM(coursePosition, "课程地点"));
				}
			}
		});

		btn_more_coach.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Appends the coaches after the first two, then re-measures because the coach
				// block grew. This path adds 16dp to the tab threshold, which the response path
				// does not. measure(0, 0) passes an unspecified spec, so the views report their
				// natural height.
				addCoacheViews(false);
				ll_coaches.measure(0, 0);
				ll_coach_all_height.measure(0, 0);
				tab_should_show_height = ll_coach_all_height.getMeasuredHeight() + buy_should_show_height + DisplayUtils.dip2px(mContext, 16);
			}
		});

	}

	/**
	 * Scroll offset past which the sticky tab bar appears: the measured coach block height plus
	 * buy_should_show_height.
	 */
	private int tab_should_show_height;
	private Position coursePosition;
	private int buyerCount;
	private String courseImg;
	private boolean courseValid;
	/**
	 * Parsed from the charge string; it becomes 0 when the string is null or not a number, which
	 * routes purchases to PayZeroFM.
	 */
	private float chargeFloat;

	@Override
	public void exec() {
		// The request gets only a success listener (its error listener is null) and is queued on
		// the activity's Volley queue.
		CourseDetailRequestvi d = new CourseDetailRequestvi(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				final CourseDetail detail = CourseDetailRequestvi.parse(response);
				// When parsing fails, only tv_empty gets a message and every other view keeps its
				// layout state.
				if (detail == null) {
					tv_empty.setText("这条课程出了点问题");
				} else {
					tv_empty.setVisibility(View.GONE);
					course = detail.getCourseInfo();
					Club club = detail.getClubInfo();
					clubID = course.getClubID();
					courseValid = course.isValid();
					// An invalid course shows the warning strip and pushes the buy-bar threshold
					// from 148dp + 2 to 188dp + 2. At density 2 that is 298 px versus 378 px.
					if (courseValid) {
						ll_warning.setVisibility(View.GONE);
						buy_should_show_height = DisplayUtils.dip2px(mContext, 148) + 2;
					} else {
						ll_warning.setVisibility(View.VISIBLE);
						buy_should_show_height = DisplayUtils.dip2px(mContext, 188) + 2;
					}
					courseImg = course.getListImg();
					// The same suffix is appended to the club image and to the share images for QQ
					// and WeChat.
					iv_title.setImageURI(Uri.parse(courseImg + "!180px"));
					courseTitle = "[" + Constants.SPORTS_TITLES_map.get(course.getSportsType()) + "]" + course.getCourseTitle();
					tv_title.setText(courseTitle);
					iv_club.setImageURI(Uri.parse(club.getClubImg() + "!180px"));

					// The verify badge is hidden only for the exact value "normal"; any other
					// value, including null, shows it.
					if ("normal".equals(club.getClubVerify())) {
						iv_club_verify.setVisibility(View.GONE);
					} else {
						iv_club_verify.setVisibility(View.VISIBLE);
					}

					tv_club_name.setText(club.getClubName() + "俱乐部");

					coursePosition = course.getCoursePosition();
					tv_loc.setText(course.getCourseLocation());

					String charge = course.getCharge();
					// Float.parseFloat throws NullPointerException on null, so both a missing and
					// a malformed charge fall back to 0.
					try {
						chargeFloat = Float.parseFloat(charge);
					} catch (NumberFormatException | NullPointerException e) {
						chargeFloat = 0;
						e.printStackTrace();
					}
					// "course" types show a validity period, a scheduling label chosen by subType
					// and no seat count. Every other type shows the experience icon, a date or
					// validity line, and remaining seats.
					if ("course".equals(course.getCourseType())) {
						iv_exp.setVisibility(View.GONE);
						ll_valid_month.setVisibility(View.VISIBLE);
						tv_valid_month.setText("自课程购买日开始计算, 有效期" + course.getValidPeriod() + "个月");
						if ("regular".equals(course.getSubType())) {
							tv_course_time_info.setText("【开班制】" + course.getTimesDepict());
						} else {
							tv_course_time_info.setText("【预约制】" + course.getTimesDepict());
						}
						// In this branch only the exact string "0" shows the free label; any other
						// value is shown as given.
						if ("0".equals(charge)) {
							tv_charge.setText("免费");
							tv_charge_stay.setText("免费");
						} else {
							tv_charge.setText(charge);
							tv_charge_stay.setText(charge);
						}
						tv_left_people.setVisibility(View.GONE);
						tv_left_people_stay.setVisibility(View.GONE);
						tv_hour.setText("/" + course.getPeriod() + "课时");
						tv_hour_stay.setText("/" + course.getPeriod() + "课时");
						tv_btn_buy.setText("购买课程");
						tv_btn_buy_stay.setText("购买课程");
					} else {
						iv_exp.setVisibility(View.VISIBLE);
						String date = course.getCourseDate();
						if ("fixedTime".equals(course.getSubType())) {
							ll_valid_month.setVisibility(View.GONE);
							// Characters 5–6 and 8–9 are taken as month and day, which matches a
							// yyyy-MM-dd string. The date must be at least 10 characters long or
							// substring throws.
							tv_course_time_info.setText("【固定时间】" + date.subSequence(5, 7) + "月" + date.substring(8, 10) + "号 "
									+ course.getCourseTime() + "当天有效");
						} else {
							ll_valid_month.setVisibility(View.VISIBLE);
							tv_valid_month.setText("自课程购买日开始计算, 有效期" + course.getValidPeriod() + "个月");
							tv_course_time_info.setText("【预约制】" + course.getTimesDepict());
						}

						// Here a null charge counts as free too, both for the price label and for
						// the button text below.
						if (charge == null || "0".equals(charge)) {
							tv_charge.setText("免费");
							tv_charge_stay.setText("免费");
						} else {
							tv_charge.setText(charge);
							tv_charge_stay.setText(charge);
						}
						userLimit = course.getCourseUserLimit();
						if (charge == null || "0".equals(charge)) {
							tv_btn_buy.setText("免费体验");
							tv_btn_buy_stay.setText("免费体验");
						} else {
							tv_btn_buy.setText("购买课程");
							tv_btn_buy_stay.setText("购买课程");
						}
						buyerCount = detail.getBuyerCount();

						tv_left_people.setVisibility(View.VISIBLE);
						tv_left_people_stay.setVisibility(View.VISIBLE);
						// Remaining seats are not clamped; for example, a limit of 20 with 7
						// buyers shows 13.
						tv_left_people.setText("剩余" + (userLimit - buyerCount) + "席");
						tv_left_people_stay.setText("剩余" + (userLimit - buyerCount) + "席");
					}
					// The original price appears only when it is non-empty and differs from charge
					// as text, so "99" and "99.0" would both be shown.
					if (TextUtils.isEmpty(course.getOriginalCharge()) || TextUtils.equals(charge, course.getOriginalCharge())) {
						tv_ori_charge.setVisibility(View.GONE);
						tv_ori_charge_stay.setVisibility(View.GONE);
					} else {
						tv_ori_charge.setVisibility(View.VISIBLE);
						tv_ori_charge_stay.setVisibility(View.VISIBLE);
						// setFlags replaces the paint's whole flag set with strike-through alone
						// rather than adding to it.
						tv_ori_charge.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						tv_ori_charge_stay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						tv_ori_charge.setText(" 原价" + course.getOriginalCharge() + " ");
						tv_ori_charge_stay.setText(" 原价" + course.getOriginalCharge() + " ");
					}

					trainers = detail.getTrainerInfo();
					// Only the first two coaches are shown at first. With 5 trainers the button
					// offers the other 3.
					if (trainers.size() > 2) { // 三个教练以上显示 查看全部
						btn_more_coach.setVisibility(View.VISIBLE);
						tv_more_coach.setText("该课程其他" + (trainers.size() - 2) + "位教练");
					} else {
						btn_more_coach.setVisibility(View.GONE);
					}
					// Clearing first keeps a repeated response from duplicating the coach cells;
					// the gallery below is cleared the same way.
					ll_coaches.removeAllViews();
					addCoacheViews(true);
					// jieshao
					tv_course_brief.setText(course.getBrief());
					tv_course_aim.setText(course.getAim());

					String attention = course.getAttention();
					if (TextUtils.isEmpty(attention)) {
						ll_course_attention.setVisibility(View.GONE);
					} else {
						ll_course_attention.setVisibility(View.VISIBLE);
						tv_course_attention.setText(attention);
					}

					String other = course.getSubRemark();
					if (TextUtils.isEmpty(other)) {
						ll_course_other.setVisibility(View.GONE);
					} else {
						ll_course_other.setVisibility(View.VISIBLE);
						tv_course_other.setText(other);
					}

					List<CourseImage> imgList = course.getImgList();
					ll_pics.removeAllViews();
					// Each image gets its own cell and Fresco controller. The controller resizes
					// the view once the final image size is known, so the view keeps the image's
					// aspect ratio at picWidth.
					for (CourseImage courseImage : imgList) {
						View view = View.inflate(mContext, R.layout.lv_course_pic, null);
						final SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.iv_pic);

						ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
							@Override
							public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
								if (imageInfo == null) {
									return;
								}
								int h = imageInfo.getHeight();
								int w = imageInfo.getWidth();
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
								// For example, picWidth 960 and an 800x600 image give 960 * 600 /
								// 800 = 720 px high. Dividing by a float avoids integer truncation
								// before the cast.
								int picHeight = (int) (picWidth * h / (float) w);
								LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(picWidth, picHeight);
								iv.setLayoutParams(p);
							}

							@Override
							public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
							}

							@Override
							public void onFailure(String id, Throwable throwable) {
							}
						};

						DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
								.setUri(Uri.parse(courseImage.getImgUrl())).build();
						iv.setController(controller);

						TextView tv = (TextView) view.findViewById(R.id.tv_pic);
						String imgTxt = courseImage.getImgTxt();
						// The caption line is hidden when the image has no text.
						if (TextUtils.isEmpty(imgTxt)) {
							tv.setVisibility(View.GONE);
						} else {
							tv.setVisibility(View.VISIBLE);
							tv.setText(imgTxt);
						}
						ll_pics.addView(view);
					}

					// The coach block is measured after its cells are added so the tab threshold
					// includes them. For example, a 400 px block plus a 298 px buy threshold gives
					// 698.
					ll_coach_all_height.measure(0, 0);
					tab_should_show_height = ll_coach_all_height.getMeasuredHeight() + buy_should_show_height;
				}
			}
		}, null, userID, courseID);
		mContext.mQueue.add(d);
	}

	/**
	 * With isInit true it adds trainers at indices 0 up to min(2, size), and with false it adds
	 * indices 2 up to size and hides the more-coaches button. Each cell shows avatar,
	 * verification, name and gender.
	 */
	protected void addCoacheViews(boolean isInit) {
		int start = 0, end = 0;
		if (isInit) {
			start = 0;
			end = Math.min(2, trainers.size());
		} else {
			start = 2;
			end = trainers.size();
			btn_more_coach.setVisibility(View.GONE);
		}
		for (int i = start; i < end; i++) {
			final UserInfoOfSL trainer = trainers.get(i);
			View trainerCell = View.inflate(mContext, R.layout.cell_course_detail_coach, null);
			SimpleDraweeView civ_coach = (SimpleDraweeView) trainerCell.findViewById(R.id.civ_coach);
			View iv_coach_verify = trainerCell.findViewById(R.id.iv_coach_verify);
			TextView tv_coach_name = (TextView) trainerCell.findViewById(R.id.tv_coach_name);
			ImageView iv_gender = (ImageView) trainerCell.findViewById(R.id.iv_gender);
			TextView tv_coach_no_verify = (TextView) trainerCell.findViewById(R.id.tv_coach_no_verify);
			View ll_coach_verify = trainerCell.findViewById(R.id.ll_coach_verify);
			TextView tv_coach_verify = (TextView) trainerCell.findViewById(R.id.tv_coach_verify);
			TextView tv_coach_honor = (TextView) trainerCell.findViewById(R.id.tv_coach_honor);

			civ_coach.setImageURI(Uri.parse(trainer.getUserImg()));
			// A "normal" trainer shows the unverified text. Any other value shows the badge, the
			// verified title and, when present, the honors text; ll_coach_verify is changed only
			// in that branch.
			if ("normal".equals(trainer.getUserVerify())) {
				iv_coach_verify.setVisibility(View.GONE);
				tv_coach_no_verify.setVisibility(View.VISIBLE);
			} else {
				iv_coach_verify.setVisibility(View.VISIBLE);
				tv_coach_no_verify.setVisibility(View.GONE);
				ll_coach_verify.setVisibility(View.VISIBLE);
				tv_coach_verify.setText("认证教练: " + trainer.getVerifyTitle());

				String prizeDepict = trainer.getPrizeDepict();
				if (!TextUtils.isEmpty(prizeDepict)) {
					tv_coach_honor.setText("资历荣誉: \n" + prizeDepict);
					tv_coach_honor.setVisibility(View.VISIBLE);
				} else {
					tv_coach_honor.setVisibility(View.GONE);
				}
			}
			tv_coach_name.setText(trainer.getUserName());
			// "0" selects the male icon; any other value, null included, selects the female icon.
			if ("0".equals(trainer.getUserSex())) {
				iv_gender.setImageResource(R.drawable.gender_man);
			} else {
				iv_gender.setImageResource(R.drawable.gender_women);
			}

			civ_coach.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a trainer whose ID equals the viewer's userID opens nothing.
					if (!userID.equals(trainer.getUserID())) {
						jumpTo(new UserInfoFMv6(userID, trainer.getUserID(), false, null, null));
					}
				}
			});
			trainerCell.measure(0, 0);
			ll_coaches.addView(trainerCell);
		}

	}

	/**
	 * Shows the loading dialog and sends userID, amount and platform. When the response parses to
	 * charge data, it starts PaymentActivity with that data under the key it reads, using request
	 * code 97. Both the success and error paths dismiss the dialog.
	 */
	protected void pay(String money, String payPlatform) {
		MyLoading.getLoadingDialog(mContext).show();
		PayRequest pay = new PayRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				// The parsed code is read but not kept; the branch depends only on
				// PayRequest.parse.
				JSON.parseObject(response).getIntValue("code");
				final String data = PayRequest.parse(response);
				if (data != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, PaymentActivity.class);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
					mContext.startActivityForResult(intent, 97);
				} else {
					Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				MyLoading.getLoadingDialog(mContext).dismiss();
			}
		}, userID, money, payPlatform);
		mContext.mQueue.add(pay);
	}

	@Override
	public void onFragmentResume() {
		if (course != null && tv_left_people != null) {
			if (Constants.isCoursePaySuccess) {
				Constants.isCoursePaySuccess = false;
				if (!"course".equals(course.getCourseType())) {
					tv_left_people.setText("剩余" + (userLimit - buyerCount - 1) + "席");
					tv_left_people_stay.setText("剩余" + (userLimit - buyerCount - 1) + "席");
				}
			}
		}
		Constants.isCoursePaySuccess = false;
	}

	protected void callShare() {
		// Each platform handler registers this fragment for the result callbacks and shares a
		// recommendation built from the club name, course title and a course link.
		CommonUtils.createShareDialog(mContext, new CommonUtils.ShareDialogListenner() {

			@Override
			public void onWeibo() {
				Platform plat = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
				plat.setPlatformActionListener(CourseDetailFM.this);
				SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE);
				// Weibo carries the link inside the text and uses the image URL without the
				// suffix, while QQ and WeChat put the link in its own field.
				pram.text = "向你推荐" + tv_club_name.getText() + "的" + courseTitle + "课程，一个人太寂寞，一起来参加。" + Constants.SHAREURL
						+ "/course?courseID=" + courseID;
				pram.imageUrl = courseImg;
				plat.share(pram);
			}

			@Override
			public void onQq() {
				Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
				plat.setPlatformActionListener(CourseDetailFM.this);
				QQ.ShareParams pram = new QQ.ShareParams();
				pram.text = "向你推荐" + tv_club_name.getText() + "的" + courseTitle + "课程，一个人太寂寞，一起来参加。";
				pram.title = courseTitle;
				pram.imageUrl = courseImg + "!180px";
				pram.titleUrl = Constants.SHAREURL + "/course?courseID=" + courseID;
				plat.share(pram);
			}

			@Override
			public void onWeixin() {
				Platform plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
				plat.setPlatformActionListener(CourseDetailFM.this);
				Wechat.ShareParams pram = new Wechat.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE);
				pram.text = "向你推荐" + tv_club_name.getText() + "的" + courseTitle + "课程，一个人太寂寞，一起来参加。";
				pram.title = courseTitle;
				pram.imageUrl = courseImg + "!180px";
				pram.url = Constants.SHAREURL + "/course?courseID=" + courseID;
				plat.share(pram);
			}

			@Override
			public void onMoments() {
				Platform plat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
				plat.setPlatformActionListener(CourseDetailFM.this);
				WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
				pram.setShareType(Platform.SHARE_WEBPAGE);
				pram.text = "向你推荐" + tv_club_name.getText() + "的" + courseTitle + "课程，一个人太寂寞，一起来参加。";
				pram.title = courseTitle;
				pram.imageUrl = courseImg + "!180px";
				pram.url = Constants.SHAREURL + "/course?courseID=" + courseID;
				plat.share(pram);
			}
		});
	}

	/**
	 * Toasts are posted through the activity's UI thread, so a share callback on any thread can
	 * show one.
	 */
	private void runOnUiThread(final String string) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		runOnUiThread("分享取消");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
		runOnUiThread("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// A missing WeChat client gets its own message; every other share error gets the generic
		// failure text.
		if (throwable instanceof WechatClientNotExistException) {
			runOnUiThread("您的手机没有安装微信");
		} else {
			runOnUiThread("分享失败");

		}
	}

	@Override
	public boolean showTitle() {
		return true;
	}

}
