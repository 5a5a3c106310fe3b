/*
 * Shows one timeline post in full: the post's card on top, with a like tab and a comment tab below
 * it, plus a box for writing comments. The post comes in through the constructor as transItem, and
 * exec fetches it again from the server. initViews builds the card for the post's type.
 * requestComment and requestLike load the two lists one page at a time, and the first comment page
 * also selects the comment tab. Liking, unliking, commenting and deleting are written back into
 * transItem, transList and the previous page's adapter and ListView, so the list the user came
 * from shows the change without a reload.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import io.rong.imkit.util.AndroidEmoji;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.BigPicActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.CollectedTimeLineAdapter;
import me.android.sportsland.adapter.CommentsAdapterv6;
import me.android.sportsland.adapter.IndexTimeLineAdapter;
import me.android.sportsland.adapter.LikedUserAdapterv6;
import me.android.sportsland.adapter.V6IndexShowAdapter;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.FoundEquip;
import me.android.sportsland.bean.FoundTip;
import me.android.sportsland.bean.IndexCommentV6;
import me.android.sportsland.bean.IndexLikeV6;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.TimeLineCommentData;
import me.android.sportsland.bean.TimeLineItem;
import me.android.sportsland.bean.TimeLineLikeData;
import me.android.sportsland.bean.Trainer;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.CancleTimeLineLikeRequest;
import me.android.sportsland.request.CollectTimeLineRequest;
import me.android.sportsland.request.DeleteTimeLineRequest;
import me.android.sportsland.request.PostCommentRequestv6;
import me.android.sportsland.request.PostTimeLineLikeRequest;
import me.android.sportsland.request.ReportVIRequest;
import me.android.sportsland.request.TimeLineCommentListRequest;
import me.android.sportsland.request.TimeLineDetailRequestv6;
import me.android.sportsland.request.TimeLineLikeListRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTimeLineMore;
import me.android.sportsland.titlebar.ActionTimeLineShare;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction.OnActionListenner;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.CommonUtils.OnItemListener;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;
import me.android.sportsland.view.Tabs;
import me.android.sportsland.view.Tabs.OnItemSwithedListenner;
import me.android.sportsland.view.Tabs.OnTabSelectedListenner;

/**
 * Implements TextWatcher only for the comment box et, so that afterTextChanged can turn typed text
 * into emoji spans.
 */
public class TimeLineDetailFM extends BaseFragment implements TextWatcher {

	@SView(id = R.id.sv)
	ScrollView sv;
	@SView(id = R.id.ll_cell)
	LinearLayout ll_cell;

	@SView(id = R.id.tab)
	Tabs tab;

	@SView(id = R.id.lv_comment)
	ListView lv_comment;
	@SView(id = R.id.iv_like)
	ImageView iv_like;
	@SView(id = R.id.tv_like)
	TextView tv_like;
	@SView(id = R.id.lv_like)
	ListView lv_like;

	@SView(id = R.id.ll_like)
	View ll_like;

	@SView(id = R.id.ll_comment)
	View ll_comment;

	@SView(id = R.id.ll_bottom_comment)
	View ll_bottom_comment;
	@SView(id = R.id.ll_bottom_like)
	View ll_bottom_like;

	@SView(id = R.id.tv_more_like)
	View tv_more_like;

	@SView(id = R.id.tv_more_comment)
	View tv_more_comment;

	@SView(id = R.id.fl_lvs)
	View fl_lvs;

	@SView(id = R.id.tv_empty)
	TextView tv_empty;

	@SView(id = R.id.civ_my)
	SimpleDraweeView civ_my;
	@SView(id = R.id.et)
	EditText et;

	@SView(id = R.id.tv_send_comment)
	View tv_send_comment;

	/**
	 * Screen width in pixels, read once in onCreateView; setShowLayout sizes the single picture
	 * and the photo grid from it.
	 */
	private int windowWidth;

	private int dp10;

	/**
	 * Pixel sizes converted from dp in onCreateView. dp73 is taken from the screen width before a
	 * picture is sized, dp4 is the grid gap, and dp63 and dp10 are the single picture's left and
	 * right margins.
	 */
	private int dp73, dp71,dp63, dp4, dp40, dp30, dp124;

	/**
	 * One-based page counters for the like and comment lists. The "more" buttons increase them
	 * before a request, an error listener decreases them again, and a like toggle sets pageLike
	 * back to 1.
	 */
	private int pageLike = 1;
	private int pageComment = 1;

	private LikedUserAdapterv6 likeAdapter;
	private CommentsAdapterv6 commentAdapter;

	private List<IndexLikeV6> likeList;

	/**
	 * Last parsed like page. It stays null until the first like response arrives, and OnTabSelect
	 * uses that null to decide whether the like list still needs its first request.
	 */
	private TimeLineLikeData likeData;

	private TimeLineCommentData commentData;

	private SharedPreferences sp;

	/**
	 * The same list object that commentAdapter shows. A locally posted comment is inserted at
	 * index 0, and later pages are appended with addAll.
	 */
	private List<IndexCommentV6> commentList;

	private String myUserName;
	private String myUserImg;

	/**
	 * Who the next comment is addressed to. It starts as the viewer's own ID, civ_my resets it,
	 * and onCommentUserClick switches it to another user.
	 */
	private String toUserID;
	private String toUserName;

	private boolean didFunc = false;

	private View.OnClickListener click2Detail;
	/**
	 * One-character prefixes put in front of an ID in a view's tag. click2Detail reads the first
	 * character to choose which detail page to open.
	 */
	private String CLICK_USER = "0";
	private String CLICK_CLUB = "1";
	private String CLICK_COURSE = "3";
	private String CLICK_PLAN = "5";
	private int colorBlack;
	private int colorYellow;
	String[] tabTitle = null;

	/**
	 * Created in getActions and made visible by exec once the post exists. exec touches them, so
	 * getActions must have run before the detail response arrives.
	 */
	ActionTimeLineMore more;
	ActionTimeLineShare share;

	/**
	 * Whether the viewer owns the post. It is copied from transItem in initViews and chooses
	 * between delete and report in the more menu.
	 */
	private boolean isMyPo;
	
	/**
	 * The viewer's own user ID. Comments are sent under it, likes are matched against it, and it
	 * stops a tap on the viewer's own avatar from opening a profile page.
	 */
	private String userID;
	private TimeLineItem transItem;
	private ListView userPageLV;
	private BaseAdapter transAdapter;
	/**
	 * When true, initViews can build the card from transItem. exec sets it to true once the server
	 * copy is in hand, so the card is built in every case.
	 */
	private boolean canUseTransItem;
	
	private List<TimeLineItem> transList;
	/**
	 * The previous page's list and this post's index in it. delete only changes that list when the
	 * index is within its bounds.
	 */
	private int transPosition;
	
	/**
	 * transItem must not be null, because exec, the request methods and the action methods all
	 * read its timeline ID. adap, lv and list may be null; each use of them checks for that first.
	 */
	public TimeLineDetailFM(String userID,TimeLineItem item,BaseAdapter adap,ListView lv,boolean canUseTransItem,List<TimeLineItem> list,int position) {
		this.userID = userID;
		this.transItem = item;
		this.userPageLV = lv;
		this.transAdapter = adap;
		this.canUseTransItem = canUseTransItem;
		this.transList = list;
		this.transPosition = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_timeline_detail);
		colorYellow = Color.parseColor("#FFAD00");
		colorBlack = Color.parseColor("#222222");
		dp10 = DisplayUtils.dip2px(mContext, 10);
		dp73 = DisplayUtils.dip2px(mContext, 73);
		dp71 = DisplayUtils.dip2px(mContext, 71);
		dp63 = DisplayUtils.dip2px(mContext, 63);
		dp4 = DisplayUtils.dip2px(mContext, 4);
		dp40 = DisplayUtils.dip2px(mContext, 40);
		dp30 = DisplayUtils.dip2px(mContext, 30);
		dp124 = DisplayUtils.dip2px(mContext, 124);
		// The same preferences file is read here for the name and avatar, and in the like handler
		// for the viewer's image, ID and verified flag.
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		// Lowest height for the list area: screen height minus 148dp. initViews applies it to
		// fl_lvs.
		fl_lvs_min_height = wm.getDefaultDisplay().getHeight()
				- DisplayUtils.dip2px(mContext, 148);

		myUserName = sp.getString("userName", "");
		// A comment sent before any reply target is chosen goes to the viewer's own ID, under the
		// viewer's own name.
		toUserName = myUserName;
		myUserImg = sp.getString("userImg", "");
		
		toUserID = userID;

		click2Detail = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tag is one type character followed by an ID. For example, "342" gives type "3"
				// (course) and ID "42". A tag whose first character matches no prefix does
				// nothing.
				String tag = (String) v.getTag();
				String clickType = tag.substring(0, 1);
				String id = tag.substring(1);
				// A user tag that carries the viewer's own ID is ignored, so tapping yourself
				// opens nothing.
				if (clickType.equals(CLICK_USER) && !userID.equals(id)) {
					mContext.add(new UserInfoFMv6(userID, id, false, null, null));
				} else if (clickType.equals(CLICK_CLUB)) {
					mContext.add(new ClubDetailFMv4_(userID, id, false, null,
							null));
				} else if (clickType.equals(CLICK_COURSE)) {
					mContext.add(new CourseDetailFM(userID, id));
				} else if (clickType.equals(CLICK_PLAN)) {
					mContext.add(new PlanDetailFMv3(userID, id, 0, 0, "index"));
				}
			}
		};

		return getContentView();
	}

	/**
	 * Declared here but set in onCreateView, which has to run before initViews reads it.
	 */
	private int fl_lvs_min_height;

	@Override
	void initViews() {

		// When the flag is false, nothing is built here. exec's response later sets the flag and
		// calls this method again.
		if(canUseTransItem){	//如果能使用上个页面传过来自己list的内容
			fl_lvs.setMinimumHeight(fl_lvs_min_height);
			civ_my.setImageURI(Uri.parse(myUserImg));
			
			// Tab labels carry the current like and comment counts. initEvents and exec hand them
			// to tab.init, and OnInit reads them by index.
			tabTitle = new String[]{"赞("+transItem.getLikeCount()+")","评论("+transItem.getCommentCount()+")"};
			// Clearing first means a second call, made after exec's response, replaces the card
			// instead of adding a second one.
			ll_cell.removeAllViews();
			View cell = null;
			String type = transItem.getType();
			isMyPo = transItem.isMyTimeLine();
			// Picks a card layout by post type. A type that matches no branch leaves cell null, so
			// no card is added and the like button state stays as it was.
			if ("userExpress".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_user_show,
						null);
				// 发布者信息
				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
				ImageView iv_user_verify = ViewHolder.get(cell,
						R.id.iv_user_verify);
				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
				// 特殊内容：照片
				GridView gv = ViewHolder.get(cell, R.id.gv);
				SimpleDraweeView iv_single = ViewHolder.get(cell, R.id.iv_single);

				setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
						fl_club_icon, tv_user_name, iv_gender,
						transItem.getUserInfo(), type);
				// With no photos both picture views are hidden; one photo uses the single view;
				// two or more use the grid.
				setShowLayout(gv, iv_single, transItem.getShowList());

			} else if ("clubExpress".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_club_show,
						null);
				// 发布者信息
				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				SimpleDraweeView iv_club = ViewHolder.get(cell, R.id.iv_club);
				ImageView iv_club_verify = ViewHolder.get(cell,
						R.id.iv_club_verify);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
				// 特殊内容：照片
				GridView gv = ViewHolder.get(cell, R.id.gv);
				SimpleDraweeView iv_single = ViewHolder.get(cell, R.id.iv_single);

				setClubSenderHead(fl_user_icon, fl_club_icon, iv_club,
						iv_club_verify, tv_user_name, iv_gender, type,
						transItem.getClubInfo());
				setShowLayout(gv, iv_single, transItem.getShowList());

			} else if ("courseClose".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_course_close,
						null);

				// 发布者信息
				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
				ImageView iv_user_verify = ViewHolder.get(cell,
						R.id.iv_user_verify);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
				// 特殊内容：课程
				View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
				View iv_exp = ViewHolder.get(cell, R.id.iv_exp);
				SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
				TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
				TextView tv_charge = ViewHolder.get(cell, R.id.tv_charge);
				TextView tv_hour = ViewHolder.get(cell, R.id.tv_hour);
				TextView tv_ori_charge = ViewHolder.get(cell,
						R.id.tv_ori_charge);

				setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
						fl_club_icon, tv_user_name, iv_gender,
						transItem.getUserInfo(), type);

				Course course = transItem.getCourse();
				// A tap on the course block goes through click2Detail with a "3"-prefixed tag and
				// opens CourseDetailFM.
				ll_coner.setTag(CLICK_COURSE + course.getCourseID());
				ll_coner.setOnClickListener(click2Detail);
				iv_title.setImageURI(Uri.parse(course.getListImg() + "!82px"));
				tv_title.setText(course.getCourseTitle());
				String charge = course.getCharge();
				tv_charge.setText(charge);
				tv_hour.setText("/" + course.getPeriod() + "课时");
				String originalCharge = course.getOriginalCharge();

				// The original price is shown with a strike-through only when it is set and
				// differs from the current charge.
				if (!TextUtils.isEmpty(originalCharge)
						&& !charge.equals(originalCharge)) {
					tv_ori_charge.setVisibility(View.VISIBLE);
					tv_ori_charge.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					tv_ori_charge.setText(" 原价￥" + originalCharge + " ");
				} else {
					tv_ori_charge.setVisibility(View.GONE);
				}

				// The iv_exp marker shows only when the course type is the string "course".
				if ("course".equals(course.getCourseType())) {
					iv_exp.setVisibility(View.VISIBLE);
				} else {
					iv_exp.setVisibility(View.GONE);
				}

			} else if ("clubEvent".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_club_event,
						null);

				// 发布者信息
				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				SimpleDraweeView iv_club = ViewHolder.get(cell, R.id.iv_club);
				ImageView iv_club_verify = ViewHolder.get(cell,
						R.id.iv_club_verify);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
				// 特殊内容：活动
				View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
				SimpleDraweeView iv_map = ViewHolder.get(cell, R.id.iv_map);
				TextView tv_date = ViewHolder.get(cell, R.id.tv_date);
				TextView tv_money = ViewHolder.get(cell, R.id.tv_money);
				TextView tv_loc = ViewHolder.get(cell, R.id.tv_loc);

				setClubSenderHead(fl_user_icon, fl_club_icon, iv_club,
						iv_club_verify, tv_user_name, iv_gender, type,
						transItem.getClubInfo());

				Plan plan = transItem.getPlanInfo();
				ll_coner.setTag(CLICK_PLAN + plan.getPlanID());
				ll_coner.setOnClickListener(click2Detail);
				iv_map.setImageURI(Uri.parse(plan.getPlanLocationImg()
						+ "!350px"));
				String sportsDate = plan.getSportsDate();
				// Takes characters 5–6 and 8–9 of sportsDate, which are the month and day of a
				// yyyy-MM-dd string, and adds the sports time after them.
				tv_date.setText(sportsDate.subSequence(5, 7)
						+ "月"
						+ sportsDate.substring(8, 10)
						+ "号 "
						+ plan.getSportsTime());
				String planCost = plan.getPlanCost();
				// An empty cost or the string "0" shows the free label; anything else is shown
				// with a yuan sign in front.
				if (!TextUtils.isEmpty(planCost) && !"0".equals(planCost)) {
					tv_money.setText("￥" + planCost);
				} else {
					tv_money.setText("免费");
				}
				tv_loc.setText(plan.getPlanLocation());

			} else if ("clubCourse".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_club_course,
						null);

				// 发布者信息
				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				SimpleDraweeView iv_club = ViewHolder.get(cell, R.id.iv_club);
				ImageView iv_club_verify = ViewHolder.get(cell,
						R.id.iv_club_verify);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
				// 特殊内容：课程
				View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
				View iv_exp = ViewHolder.get(cell, R.id.iv_exp);
				SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
				TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
				TextView tv_charge = ViewHolder.get(cell, R.id.tv_charge);
				TextView tv_hour = ViewHolder.get(cell, R.id.tv_hour);
				TextView tv_ori_charge = ViewHolder.get(cell,
						R.id.tv_ori_charge);

				setClubSenderHead(fl_user_icon, fl_club_icon, iv_club,
						iv_club_verify, tv_user_name, iv_gender, type,
						transItem.getClubInfo());

				Course course = transItem.getCourse();
				ll_coner.setTag(CLICK_COURSE + course.getCourseID());
				ll_coner.setOnClickListener(click2Detail);
				iv_title.setImageURI(Uri.parse(course.getListImg() + "!82px"));
				tv_title.setText(course.getCourseTitle());
				String charge = course.getCharge();
				tv_charge.setText(charge);
				tv_hour.setText("/" + course.getPeriod() + "课时");
				String originalCharge = course.getOriginalCharge();

				// Same price display rule as the closed-course card, with the checks written in
				// the opposite order.
				if (!charge.equals(originalCharge)
						&& !originalCharge.equals("")) {
					tv_ori_charge.setVisibility(View.VISIBLE);
					tv_ori_charge.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					tv_ori_charge.setText(" 原价￥" + originalCharge + " ");
				} else {
					tv_ori_charge.setVisibility(View.GONE);
				}

				if ("course".equals(course.getCourseType())) {
					iv_exp.setVisibility(View.VISIBLE);
				} else {
					iv_exp.setVisibility(View.GONE);
				}

			} else if ("newClub".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_new_club,
						null);

				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
				ImageView iv_user_verify = ViewHolder.get(cell,
						R.id.iv_user_verify);
				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				View iv_new_club_verify = ViewHolder.get(cell,
						R.id.iv_new_club_verify);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);

				View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
				TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
				SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);

				setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
						fl_club_icon, tv_user_name, iv_gender,
						transItem.getUserInfo(), type);

				Club club = transItem.getClubInfo();
				// The club block's tag uses the "1" prefix, so a tap opens ClubDetailFMv4_ for
				// that club ID.
				ll_coner.setTag(CLICK_CLUB + club.getClubID());
				ll_coner.setOnClickListener(click2Detail);
				iv_title.setImageURI(Uri.parse(club.getClubImg() + "!82px"));
				tv_title.setText(club.getClubName() + "俱乐部");
				if (club.isClubIsVerify()) {
					iv_new_club_verify.setVisibility(View.VISIBLE);
				} else {
					iv_new_club_verify.setVisibility(View.GONE);
				}

			} else if ("newTrainer".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_new_coach,
						null);

				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
				ImageView iv_user_verify = ViewHolder.get(cell,
						R.id.iv_user_verify);

				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);

				View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
				ImageView iv_trainer_gender = ViewHolder.get(cell,
						R.id.iv_trainer_gender);
				TextView tv_trainer_name = ViewHolder.get(cell,
						R.id.tv_trainer_name);
				TextView tv_trainer_title = ViewHolder.get(cell,
						R.id.tv_trainer_title);
				TextView tv_trainer_prize = ViewHolder.get(cell,
						R.id.tv_trainer_prize);
				SimpleDraweeView iv_trainer = ViewHolder
						.get(cell, R.id.iv_trainer);

				setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
						fl_club_icon, tv_user_name, iv_gender,
						transItem.getUserInfo(), type);

				Trainer trainerInfo = transItem.getTrainerInfo();
				ll_coner.setTag(CLICK_USER + trainerInfo.getUserID());
				ll_coner.setOnClickListener(click2Detail);
				// A sex value of "0" shows the male icon; any other value shows the female icon.
				if (trainerInfo.getUserSex().equals("0")) {
					iv_trainer_gender.setImageResource(R.drawable.gender_man);
				} else {
					iv_trainer_gender.setImageResource(R.drawable.gender_women);
				}
				iv_trainer.setImageURI(Uri.parse(trainerInfo.getUserImg()));
				tv_trainer_name.setText(trainerInfo.getUserName());
				tv_trainer_title.setText("认证教练: "
						+ trainerInfo.getVerifyTitle());
				tv_trainer_prize.setText("资历荣誉: \n"
						+ trainerInfo.getPrizeDepict());

			} else if ("equip".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_tip, null);
				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
				ImageView iv_user_verify = ViewHolder.get(cell,
						R.id.iv_user_verify);
				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				View iv_video = ViewHolder.get(cell, R.id.iv_video);

				View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);

				TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
				TextView tv_brief = ViewHolder.get(cell, R.id.tv_brief);
				SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);

				setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
						fl_club_icon, tv_user_name, iv_gender,
						transItem.getUserInfo(), type);
				final FoundEquip equip = transItem.getEquipInfo();

				// The tap opens a web page built from Constants.SHAREURL and the equip ID. It
				// passes a "show" address to display and a "share" address, plus the image, title
				// and brief.
				ll_coner.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mContext.add(new WebViewFM(
								userID,
								Constants.SHAREURL + "/showEquip?newsID=" + equip.getEquipID(),
								true, equip.getEquipImg(), equip
										.getEquipTitle(), equip.getEquipBrief(),
								Constants.SHAREURL + "/shareEquip?newsID="
										+ equip.getEquipID()));
					}
				});

				// Uses the index image when there is one, and falls back to the equip image when
				// it is empty.
				String eImg = equip.getIndexImg();
				if (TextUtils.isEmpty(eImg)) {
					eImg = equip.getEquipImg();
				}
				iv_title.setImageURI(Uri.parse(eImg + "!180px"));
				tv_title.setText(equip.getEquipTitle());
				tv_brief.setText(equip.getEquipBrief());
				if (equip.isVideo()) {
					iv_video.setVisibility(View.VISIBLE);
				} else {
					iv_video.setVisibility(View.GONE);
				}

			} else if ("tips".equals(type)) {
				cell = View.inflate(mContext, R.layout.cell_index_tip, null);

				View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
				SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
				ImageView iv_user_verify = ViewHolder.get(cell,
						R.id.iv_user_verify);
				View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
				View iv_video = ViewHolder.get(cell, R.id.iv_video);

				View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
				TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
				ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);

				TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
				TextView tv_brief = ViewHolder.get(cell, R.id.tv_brief);
				SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);

				setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
						fl_club_icon, tv_user_name, iv_gender,
						transItem.getUserInfo(), type);
				final FoundTip tip = transItem.getTipsInfo();

				// Works like the equip card, but uses the tip's ID, image, title and brief.
				ll_coner.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mContext.add(new WebViewFM(userID, Constants.SHAREURL + "/showTip?newsID="
								+ tip.getTipID(), true, tip.getTipImg(), tip
								.getTipTitle(), tip.getTipBrief(), Constants.SHAREURL + "/shareTip?newsID="
								+ tip.getTipID()));
					}
				});

				iv_title.setImageURI(Uri.parse(tip.getTipImg() + "!180px"));
				tv_title.setText(tip.getTipTitle());
				tv_brief.setText(tip.getTipBrief());
				if (tip.isVideo()) {
					iv_video.setVisibility(View.VISIBLE);
				} else {
					iv_video.setVisibility(View.GONE);
				}
			}
			if (cell != null) {
				if (!"courseProduct".equals(type)
						&& !"tourProduct".equals(type)) {
					// For these card types the card's own button row is hidden, because this
					// page's tabs and bottom bar take its place. The shared footer gets the
					// relative time and city, the theme with a leading "#", and the message with
					// emoji applied.
					View ll_buttons = ViewHolder.get(cell, R.id.ll_buttons);
					ll_buttons.setVisibility(View.GONE);

					TextView tv_time_loc = ViewHolder.get(cell,
							R.id.tv_time_loc);
					TextView tv_topic = ViewHolder.get(cell, R.id.tv_topic);
					TextView tv_msg = ViewHolder.get(cell, R.id.tv_msg);
					tv_time_loc.setText(CommonUtils.computeTime(
							transItem.getDate(), false)
							+ ", " + transItem.getCity());
					tv_topic.setText("#" + transItem.getTheme());
					// An empty message hides the message view instead of leaving a blank line.
					if (TextUtils.isEmpty(transItem.getMsg())) {
						tv_msg.setVisibility(View.GONE);
					} else {
						tv_msg.setVisibility(View.VISIBLE);
						tv_msg.setText(AndroidEmoji.ensure(transItem.getMsg()));
					}

					// The like button at the bottom of the page shows the liked or not-liked state
					// of transItem. The click handler in initEvents reads the same flag.
					if (!transItem.isLike()) {
						iv_like.setImageResource(R.drawable.v6_like);
						tv_like.setText("给个赞");
					} else {
						iv_like.setImageResource(R.drawable.v6_liked);
						tv_like.setText("取消赞");
					}
				}
				ll_cell.addView(cell);
				// Measuring with zero (unspecified) specs fills in the card's getMeasuredHeight
				// before layout, so the delayed scroll below has a value to use.
				ll_cell.measure(0, 0);
				// After 350 ms, scrolls the ScrollView down by the card's height plus one pixel,
				// so the page opens with the tab area at the top.
				sv.postDelayed(new Runnable() {

					@Override
					public void run() {
						sv.smoothScrollTo(0,
								ll_cell.getMeasuredHeight() + 1);
					}
				}, 350);
			}
		}
	}

	@Override
	void initEvents() {
		// The selected tab gets yellow text and its bottom line; the others get black text and no
		// line.
		tab.setOnItemListenner(new OnItemSwithedListenner() {

			@Override
			public void OnSwitch(View itemView, int index) {
				TextView tv = (TextView) itemView.findViewById(R.id.tv);
				View bottom_line = itemView.findViewById(R.id.bottom_line);
				tv.setTextColor(colorYellow);
				bottom_line.setVisibility(View.VISIBLE);
			}

			@Override
			public void OnUnswitch(View itemView, int index) {
				TextView tv = (TextView) itemView.findViewById(R.id.tv);
				View bottom_line = itemView.findViewById(R.id.bottom_line);
				tv.setTextColor(colorBlack);
				bottom_line.setVisibility(View.GONE);
			}

			@Override
			public void OnInit(View itemView, int index) {
				TextView tv = (TextView) itemView.findViewById(R.id.tv);
				// OnInit reads tabTitle by index, so tab.init must only be called after tabTitle
				// has its two entries. That is why it is guarded here and called again in exec.
				tv.setText(tabTitle[index]);
			}

		});
		tab.setOnTabSelectedListenner(new OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				// Index 0 shows the like list and the like button at the bottom; any other index
				// shows the comment list and the comment box.
				if (tabSelected == 0) {
					ll_bottom_like.setVisibility(View.VISIBLE);
					ll_bottom_comment.setVisibility(View.GONE);
					ll_like.setVisibility(View.VISIBLE);
					ll_comment.setVisibility(View.GONE);

				} else {
					ll_bottom_like.setVisibility(View.GONE);
					ll_bottom_comment.setVisibility(View.VISIBLE);
					ll_like.setVisibility(View.GONE);
					ll_comment.setVisibility(View.VISIBLE);

					// Selecting the comment tab starts the first like request if none has answered
					// yet. Because requestComment selects this tab for page 1, loading comments
					// also loads likes.
					if (likeData == null) {
						requestLike(pageLike);
					}
				}
			}
		});
		if(tabTitle != null){
			tab.init(tabTitle, R.layout.tab_club_detail_v4);
		}

		tv_more_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page number advances before the request is sent, and goes back if it fails.
				pageComment++;
				requestComment(pageComment);
			}
		});
		tv_more_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the comment "more" button: increase the page first, and the
				// error listener in requestLike decreases it again.
				pageLike++;
				requestLike(pageLike);
			}
		});

		civ_my.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping your own avatar makes the next comment a plain comment again: the target
				// goes back to your ID, the name is cleared, and the box gets focus and the
				// keyboard.
				toUserID = userID;
				toUserName = "";
				et.requestFocus();
				et.setHint("我要评论...");
				mContext.showKeyboard();
			}
		});

		tv_send_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String content = et.getText().toString();
				// An empty box only shows a prompt; no request is sent.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					MyLoading.getLoadingDialog(mContext).show();
					PostCommentRequestv6 post = new PostCommentRequestv6(
							new Listener<String>() {

								@Override
								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									// 200 adds the comment on screen. 5000 and 504 each show their
									// own message. Every other code, and any network error, shows
									// the generic network error message.
									int code = PostCommentRequestv6
											.parse(response);
									if (code == 200) {
										et.setText("");
										mContext.hideKeyboard();
										// Builds the new comment on the device from the typed
										// text, the viewer as sender and the current reply target
										// as receiver, instead of reloading the comment list.
										IndexCommentV6 newComment = new IndexCommentV6();
										newComment.setComment(content);

										UserInfoOfSL sender = new UserInfoOfSL();
										sender.setUserImg(myUserImg);
										sender.setUserID(userID);
										sender.setUserName(myUserName);
										newComment.setUserInfo(sender);

										UserInfoOfSL receiver = new UserInfoOfSL();
										receiver.setUserID(toUserID);
										receiver.setUserName(toUserName);
										newComment.setToUserInfo(receiver);

										// The timestamp uses the yyyy-MM-dd HH:mm:ss pattern, the
										// same format that the server's comment dates are read in.
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss");
										newComment.setCreatedAt(sdf
												.format(new Date()));
										
										if(commentList == null){
											commentList = new ArrayList<IndexCommentV6>();
										}
										// The newest comment goes at the top, and the list view's
										// height is worked out again because it is sized by hand.
										commentList.add(0, newComment);

										commentAdapter.notifyDataSetChanged();
										
										setCommentLVHeight(lv_comment);
										
										//动态刷新
										transItem.setCommentCount(transItem.getCommentCount()+1);
										// Reads the previous page's preview list after raising the
										// count. The comment tab label is the second child of tab.
										List<IndexCommentV6> commList = transItem.getCommentList();
										TextView tv = (TextView) tab
												.getChildAt(1).findViewById(R.id.tv);
										tv.setText("评论(" + transItem.getCommentCount() + ")");
										
										// Only an IndexTimeLineAdapter gets the preview change.
										// The new comment is added only while the preview holds
										// fewer than 5 comments, so a preview with 5 already keeps
										// its 5.
										if(transAdapter instanceof IndexTimeLineAdapter && (transItem != null) && (transAdapter != null)){
											if(commList == null){
												commList = new ArrayList<>();
												transItem.setCommentList(commList);
											}
											if(commList.size()<5){
												commList.add(0, newComment);
											}
											transAdapter.notifyDataSetChanged();
											if(userPageLV != null){
												// The previous page's ListView has its height set
												// from its children, so it has to be measured again
												// after its adapter changes.
												CommonUtils.setListViewHeightBasedOnChildren(mContext, userPageLV, 0);
											}
										}

									} else if (code == 5000) {
										Toast.makeText(mContext, "您已被禁言",
												Toast.LENGTH_SHORT).show();
									} else if (code == 504) {
										Toast.makeText(mContext, "重复的评论", Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(mContext, "网络错误",
												Toast.LENGTH_SHORT).show();
									}
								}
							}, new ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									mContext.hideKeyboard();
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();
								}
							}, userID, transItem.getTimeLineID(), toUserID,
							content);
					mContext.mQueue.add(post);
				}
			}
		});

		// Adds this fragment as the text listener; afterTextChanged below turns typed emoji codes
		// into images.
		et.addTextChangedListener(this);

		ll_bottom_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyLoading.getLoadingDialog(mContext).show();
				// Which request is sent depends on transItem's current like flag. Only a response
				// with code 200 changes that flag.
				if (transItem.isLike()) {
					CancleTimeLineLikeRequest cancle = new CancleTimeLineLikeRequest(
							new Listener<String>() {

								@Override
								public void onResponse(String response) {

									int code = CancleTimeLineLikeRequest
											.parse(response);
									if (code == 200) {
										transItem.setLikeCount(transItem.getLikeCount() - 1);
										transItem.setIsLike(false);
										// Looks for the viewer's own entry in the post's like list
										// by user ID and removes the first match. If the list is
										// null or has no match, nothing is removed.
										int del = -1;
										for (int i = 0; transItem.getLike() != null && i < transItem.getLike()
												.size(); i++) {
											IndexLikeV6 p = transItem.getLike()
													.get(i);
											if (userID.equals(p
													.getUserID())) {
												del = i;
												break;
											}
										}
										if (del != -1) {
											transItem.getLike().remove(del);
										}
										// After either toggle, the like list is fetched again from
										// page 1, so a list that had more pages loaded goes back
										// to one page.
										pageLike = 1;
										requestLike(1);
										// The like tab label is the first child of tab and shows
										// the new count.
										TextView tv = (TextView) tab
												.getChildAt(0).findViewById(
														R.id.tv);
										tv.setText("赞(" + transItem.getLikeCount() + ")");
										iv_like.setImageResource(R.drawable.v6_like);
										tv_like.setText("给个赞");
										if(transAdapter != null){
											transAdapter.notifyDataSetChanged();
										}
										if(userPageLV != null){
											CommonUtils.setListViewHeightBasedOnChildren(mContext, userPageLV, 0);
										}

									} else if (code == 201) {
										Toast.makeText(mContext, "没有赞过，取消个毛",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(mContext, "网络错误",
												Toast.LENGTH_SHORT).show();
									}
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
								}
							}, new ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
								}
							}, userID, transItem.getTimeLineID());
					mContext.mQueue.add(cancle);
				} else {

					PostTimeLineLikeRequest like = new PostTimeLineLikeRequest(
							new Listener<String>() {

								@Override
								public void onResponse(String response) {

									int code = PostTimeLineLikeRequest
											.parse(response);
									if (code == 200) {
										transItem.setLikeCount(transItem.getLikeCount() + 1);
										transItem.setIsLike(true);
										// The new like entry is built from the stored image, ID
										// and verified flag, and added at the front of the post's
										// like list. The list is created if it is null.
										IndexLikeV6 i = new IndexLikeV6();
										i.setUserImg(sp.getString("userImg", ""));
										i.setUserID(sp.getString("userID", ""));
										i.setIsVerify(sp.getBoolean("userVerify", false));
										List<IndexLikeV6> likes = transItem
												.getLike();
										if(likes == null){
											likes = new ArrayList<IndexLikeV6>();
											transItem.setLike(likes);
										}
										likes.add(0, i);

										pageLike = 1;
										requestLike(1);

										TextView tv = (TextView) tab
												.getChildAt(0).findViewById(
														R.id.tv);
										tv.setText("赞(" + transItem.getLikeCount() + ")");
										iv_like.setImageResource(R.drawable.v6_liked);
										tv_like.setText("取消赞");
										if(transAdapter != null){
											transAdapter.notifyDataSetChanged();
										}
										if(userPageLV != null){
											CommonUtils.setListViewHeightBasedOnChildren(mContext, userPageLV, 0);
										}
									} else if (code == 201) {
										Toast.makeText(mContext, "已经赞过",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(mContext, "网络错误",
												Toast.LENGTH_SHORT).show();
									}
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
								}
							}, new ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
								}
							}, userID, transItem.getTimeLineID());
					mContext.mQueue.add(like);
				}
			}
		});
	}

	@Override
	public void exec() {
		// Fetches the post from the server. A null parse shows the "post no longer exists" text.
		// No error listener is passed, so a failed request changes nothing on screen.
		TimeLineDetailRequestv6 r = new TimeLineDetailRequestv6(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {

						TimeLineItem reqItem = TimeLineDetailRequestv6.parse(response);
						if (reqItem == null) {
							tv_empty.setVisibility(View.VISIBLE);
							tv_empty.setText("此动态不存在咯~");
						} else {
							more.setVisibility(View.VISIBLE);
							share.setVisibility(View.VISIBLE);
							// When the passed item is kept, only its ownership flag is taken from
							// the server copy. Counts, likes and comments stay as the previous
							// page had them, so later changes still reach that page's adapter.
							if(canUseTransItem){
								transItem.setMyTimeLine(reqItem.isMyTimeLine());
							}else{
								transItem = reqItem;
							}
							if(transItem != null){
								// Setting the flag before calling initViews makes initViews build
								// the card, even when the fragment was opened with the flag false.
								canUseTransItem = true;
								tv_empty.setVisibility(View.GONE);
								tabTitle = new String[]{"赞("+transItem.getLikeCount()+")","评论("+transItem.getCommentCount()+")"};
								tab.init(tabTitle, R.layout.tab_club_detail_v4);
								initViews();
								// Loads comment page pageComment. Its page-1 path selects the
								// comment tab, and that in turn starts the first like request.
								requestComment(pageComment);
							}
						}
					}
				}, null, userID, transItem.getTimeLineID());
		mContext.mQueue.add(r);
	}

	/**
	 * Loads one page of comments. Page 1 replaces the list and the adapter. Later pages are added
	 * to the same list object, which the adapter is already showing.
	 */
	private void requestComment(final int page) {
		TimeLineCommentListRequest c = new TimeLineCommentListRequest(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						commentData = TimeLineCommentListRequest.parse(response);
						if (commentData != null) {
							if (page == 1) {
								// Selecting index 1 runs OnTabSelect, which shows the comment area
								// and may start requestLike.
								tab.select(1);
								commentList = commentData.getCommentList();
								commentAdapter = new CommentsAdapterv6(mContext,
										userID, transItem, commentList,
										TimeLineDetailFM.this);
								lv_comment.setAdapter(commentAdapter);
							} else {
								commentList
										.addAll(commentData.getCommentList());
								commentAdapter.notifyDataSetChanged();
							}
							// The "more" button shows only while the server reports more pages.
							if (commentData.isEnd()) {
								tv_more_comment.setVisibility(View.GONE);
							} else {
								tv_more_comment.setVisibility(View.VISIBLE);
							}
							
							setCommentLVHeight(lv_comment);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Undoes the increase made by the "more" button, so the next tap asks for
						// the same page again.
						pageComment--;
					}
				}, userID, transItem.getTimeLineID(), String.valueOf(
						page));
		mContext.mQueue.add(c);
	}
	/**
	 * Sets the comment ListView's height to the full height of all its rows, so the outer
	 * ScrollView scrolls the whole list. Each row view from the adapter must carry its height as
	 * an Integer tag under R.id.tv_msg_friend.
	 */
	private void setCommentLVHeight(ListView lv_comment){
		int viewHeight = 0;
		for(int i = 0;i<commentList.size();i++){
			View item = commentAdapter.getView(i, null, lv_comment);
			viewHeight+=(Integer) item.getTag(R.id.tv_msg_friend);
		}
		LayoutParams params = (LayoutParams) lv_comment.getLayoutParams();
		// Total height is the row heights plus one divider between each pair of rows. For example,
		// 3 rows of 100 px with 2 px dividers gives 2 × 2 + 300 = 304 px.
		params.height = lv_comment.getDividerHeight()*(commentList.size()-1)+viewHeight;
		lv_comment.setLayoutParams(params);
	}

	/**
	 * Paged like loader, shaped like requestComment. It does not select a tab, and it sizes
	 * lv_like with CommonUtils instead of the row-height tag.
	 */
	private void requestLike(final int page) {
		TimeLineLikeListRequest l = new TimeLineLikeListRequest(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						likeData = TimeLineLikeListRequest.parse(response);
						if (likeData != null) {
							if (page == 1) {
								likeList = likeData.getLikeList();
								likeAdapter = new LikedUserAdapterv6(mContext,
										userID, transItem, likeList);
								lv_like.setAdapter(likeAdapter);
							} else {
								likeList.addAll(likeData.getLikeList());
								likeAdapter.notifyDataSetChanged();
							}
							if (likeData.isEnd()) {
								tv_more_like.setVisibility(View.GONE);
							} else {
								tv_more_like.setVisibility(View.VISIBLE);
							}
							CommonUtils
									.setListViewHeightBasedOnChildren(mContext,
											lv_like, 0);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pageLike--;
					}
				}, userID, transItem.getTimeLineID(), String.valueOf(page));
		mContext.mQueue.add(l);
	}

	private void setShowLayout(GridView gv, final SimpleDraweeView iv_single,
			final List<String> showList) {
		if (showList == null || showList.size() == 0) {
			iv_single.setVisibility(View.GONE);
			gv.setVisibility(View.GONE);
		} else if (showList.size() == 1) {
			iv_single.setVisibility(View.VISIBLE);
			gv.setVisibility(View.GONE);
			// The longest side of a single picture is 60% of the width left after dp73. For
			// example, with a screen width of 1080 and dp73 of 219: 0.6 × 861 = 516.6, which the
			// cast cuts to 516.
			final int maxPicWidth = (int) (0.6*(windowWidth - dp73));
			LayoutParams initLayout = null;
			// When there is no previous-page ListView, the picture starts at 0×0 and only gets a
			// size once the image has loaded. Otherwise it starts as a maxPicWidth square.
			if (userPageLV == null) {
				initLayout = new LayoutParams(0, 0);
			}else{
				initLayout = new LayoutParams(maxPicWidth, maxPicWidth);
			}
			initLayout.setMargins(dp63, 0, dp10, 0);
			iv_single.setLayoutParams(initLayout);
			
			// 图片加载完成后按原图比例调整尺寸
			final ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
				@Override
				public void onFinalImageSet(String id,
						@Nullable ImageInfo imageInfo,
						@Nullable Animatable anim) {
					if (imageInfo == null) {
						return;
					}
					LayoutParams layoutParams = (LayoutParams) iv_single.getLayoutParams();
					// Scales the longer side to maxPicWidth and keeps the aspect ratio. With
					// maxPicWidth 516, an 800×600 image becomes 516×387 (600 × 516 / 800), and a
					// 600×900 image becomes 344×516. Integer division rounds down.
					if(imageInfo.getHeight() <= imageInfo.getWidth()){
						layoutParams.width = maxPicWidth;
						layoutParams.height = imageInfo.getHeight() * maxPicWidth / imageInfo.getWidth();
					}else{
						layoutParams.height = maxPicWidth;
						layoutParams.width = imageInfo.getWidth() * maxPicWidth / imageInfo.getHeight();
					}
					iv_single.setLayoutParams(layoutParams);
				}
			};
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(controllerListener)
					.setUri(Uri.parse(showList.get(0)+"!timelinethumb")).build();
			iv_single.setController(controller);
			
			// Opens BigPicActivity with the full photo list, starting at index 0, plus the
			// timeline ID. The cast requires showList to really be an ArrayList.
			iv_single.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, BigPicActivity.class);
					intent.putStringArrayListExtra("pics", (ArrayList<String>) showList);
					intent.putExtra("position", 0);
					intent.putExtra("timeLine", transItem.getTimeLineID());
					mContext.startActivity(intent);
				}
			});
		} else {
			iv_single.setVisibility(View.GONE);
			gv.setVisibility(View.VISIBLE);

			// Three columns share the width left after dp73 and two dp4 gaps. For example, (1080 −
			// 219 − 24) / 3 = 279 px per picture.
			int img_width = (windowWidth - dp73 - dp4 * 2) / 3;
			gv.setAdapter(new V6IndexShowAdapter(mContext, userID, showList,
					img_width, transItem.getTimeLineID()));

			ViewGroup.LayoutParams params = gv.getLayoutParams();
			// The grid's height is set by hand from the row count: 1–3 photos give one row, 4–6
			// give two rows plus one gap, and 7 or more give three rows plus two gaps. With 279 px
			// pictures and 12 px gaps, 5 photos give 570 px.
			if (showList.size() <= 3) {
				params.height = img_width;
			} else if (showList.size() <= 6) {
				params.height = img_width * 2 + dp4;
			} else {
				params.height = img_width * 3 + dp4 * 2;
			}
			gv.setLayoutParams(params);
		}
	}

	/**
	 * Fills the card's sender area for a post made by a club. The user avatar is hidden, and the
	 * club logo links to the club page through click2Detail. The club name gets a "club" suffix,
	 * the verified badge follows the club's flag, and no gender icon is shown.
	 */
	private void setClubSenderHead(View fl_user_icon, View fl_club_icon,
			SimpleDraweeView iv_club, ImageView iv_club_verify,
			TextView tv_user_name, ImageView iv_gender, String type, Club club) {
		fl_user_icon.setVisibility(View.GONE);
		fl_club_icon.setVisibility(View.VISIBLE);

		iv_club.setImageURI(Uri.parse(club.getClubImg() + "!82px"));
		iv_club.setTag(CLICK_CLUB + club.getClubID());
		iv_club.setOnClickListener(click2Detail);

		tv_user_name.setText(club.getClubName() + "俱乐部");
		if (club.isClubIsVerify()) {
			iv_club_verify.setVisibility(View.VISIBLE);
		} else {
			iv_club_verify.setVisibility(View.GONE);
		}

		iv_gender.setVisibility(View.GONE);
	}

	/**
	 * Fills the card's sender area for a post made by a user. The avatar links to the user's page
	 * through a "0" tag. The name and gender icon are filled in, and a badge is chosen for the
	 * verified mark.
	 */
	private void setUserSenderHead(View fl_user_icon,
			SimpleDraweeView iv_user, ImageView iv_user_verify,
			View fl_club_icon, TextView tv_user_name, ImageView iv_gender,
			UserInfoOfSL userInfo, String type) {
		fl_user_icon.setVisibility(View.VISIBLE);
		fl_club_icon.setVisibility(View.GONE);

		iv_user.setImageURI(Uri.parse(userInfo.getUserImg()));
		iv_user.setTag(CLICK_USER + userInfo.getUserID());
		iv_user.setOnClickListener(click2Detail);

		// These four post types always show the official badge, whatever the user's own flag says.
		// Other types show the coach badge only for verified users, and no badge otherwise.
		if ("newClub".equals(type) || "newTrainer".equals(type)
				|| "equip".equals(type) || "tips".equals(type)) {
			iv_user_verify.setVisibility(View.VISIBLE);
			iv_user_verify.setImageResource(R.drawable.v6_official);
		} else if (userInfo.isVerify()) {
			iv_user_verify.setVisibility(View.VISIBLE);
			iv_user_verify.setImageResource(R.drawable.coach_v);
		} else {
			iv_user_verify.setVisibility(View.GONE);
		}
		tv_user_name.setText(userInfo.getUserName());
		iv_gender.setVisibility(View.VISIBLE);
		// A sex value of "0" shows the male icon; anything else shows the female icon.
		if (userInfo.getUserSex().equals("0")) {
			iv_gender.setImageResource(R.drawable.gender_man);
		} else {
			iv_gender.setImageResource(R.drawable.gender_women);
		}
	}

	@Override
	public String getTitle() {
		// Fixed answers for the base fragment's page setup: a title, no action button and no
		// bottom bar.
		return "详情";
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
	public OnClickListener getActionButtonOnclickListener() {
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
	}

	/**
	 * Builds the title bar: back arrow, a weighted title and the more menu. It also creates the
	 * share action, which exec makes visible.
	 */
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);

		more = new ActionTimeLineMore();
		share = new ActionTimeLineShare();

		more.setActionListenner(new OnActionListenner() {

			@Override
			public void onAction() {
				// The post's owner sees delete and collect; everyone else sees report and collect.
				String[] funcs = null;
				if (isMyPo) {
					funcs = new String[] { "删除动态", "收藏" };
				} else {
					funcs = new String[] { "举报", "收藏" };
				}
				CommonUtils.createSingleChooseDialog(mContext, funcs, false,
						new OnItemListener() {

							@Override
							public void onItemClick(int position) {
								// Item 0 deletes or reports, depending on ownership. Any other
								// item collects.
								if (position == 0) {
									if (isMyPo) {
										delete();
									} else {
										report();
									}
								} else {
									collect();
								}
							}
						});
			}
		});

		return new Action[] { new ActionLeftArrow(), title, more };
	}

	/**
	 * Deletes the post on the server. On code 200 it leaves this page and updates the previous
	 * page's list; any other code shows a failure message.
	 */
	private void delete() {
		MyLoading.getLoadingDialog(mContext).show();
		DeleteTimeLineRequest f = new DeleteTimeLineRequest(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						int code = DeleteTimeLineRequest.parse(response);
						if (code == 200) {
							Toast.makeText(mContext, "已删除", Toast.LENGTH_SHORT)
									.show();
							backward();
							// In an IndexTimeLineAdapter list the item is removed at its index. In
							// a CollectedTimeLineAdapter list the item stays but is marked
							// invalid. Other adapters get no change.
							if(transAdapter != null && transList != null && transPosition>-1 && transPosition<transList.size()){
								//动态删除
								if(transAdapter instanceof IndexTimeLineAdapter){
									transList.remove(transPosition);
									transAdapter.notifyDataSetChanged();
								}else if(transAdapter instanceof CollectedTimeLineAdapter){
									transList.get(transPosition).setValid(false);
									transAdapter.notifyDataSetChanged();
								}
							}
						} else {
							Toast.makeText(mContext, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				}, userID, transItem.getTimeLineID());
		mContext.mQueue.add(f);
	}

	private void report() {
		MyLoading.getLoadingDialog(mContext).show();
		// Reports the post, sent with the type string "timeLine" and the post's ID. 200 shows
		// "submitted"; any other code shows "failed".
		ReportVIRequest f = new ReportVIRequest(new Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				int code = ReportVIRequest.parse(response);
				if (code == 200) {
					Toast.makeText(mContext, "举报已提交", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				MyLoading.getLoadingDialog(mContext).dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}, userID, "timeLine", transItem.getTimeLineID());
		mContext.mQueue.add(f);
	}

	private void collect() {
		MyLoading.getLoadingDialog(mContext).show();
		// Adds the post to the viewer's collection. Only code 200 counts as success. The loading
		// dialog is closed on both the response and the error path.
		CollectTimeLineRequest c = new CollectTimeLineRequest(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						int code = CollectTimeLineRequest.parse(response);
						if (code == 200) {
							Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						MyLoading.getLoadingDialog(mContext).dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				}, userID, transItem.getTimeLineID());
		mContext.mQueue.add(c);
	}

	/**
	 * Called with a row index in commentList. It reads that row's receiver: if it is another user,
	 * the next comment is a reply to them and the hint shows their name; if it is the viewer, the
	 * target goes back to the viewer.
	 */
	public void onCommentUserClick(int position) {
		UserInfoOfSL toUserInfo = commentList.get(position).getToUserInfo();
		if (!userID.equals(toUserInfo.getUserID())) {
			toUserID = toUserInfo.getUserID();
			toUserName = toUserInfo.getUserName();
			et.setHint("回复" + toUserName);
		} else {
			toUserID = userID;
			toUserName = myUserName;
			et.setHint("我要评论");
		}
		et.requestFocus();
		mContext.showKeyboard();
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
		// 没有下划线（输入法组合中）时才把文本转换为表情
		UnderlineSpan[] spans = s.getSpans(0, s.length(), UnderlineSpan.class);
		if (spans == null || spans.length <= 0) {
			// Saves the selection, because setText moves the cursor to the start.
			int start = et.getSelectionStart();
			int end = et.getSelectionEnd();
			// The listener is removed while the text is replaced, because setText would otherwise
			// call afterTextChanged again without end.
			et.removeTextChangedListener(this);
			et.setText(AndroidEmoji.ensure(s.toString()));
			et.addTextChangedListener(this);
			// Puts the saved selection back, so typing goes on where it was before the emoji
			// conversion.
			et.setSelection(start, end);
		}
	}

}
