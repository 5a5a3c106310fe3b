/*
 * Shows another user's profile page: a header with avatar, name, gender, city, distance,
 * last-active time, sports and coach badge, and below it three tabs for a timeline feed, a monthly
 * plan calendar and a club list. exec() sends the profile request and the current month's
 * plan-dates request, and each Volley response writes straight into views and fields. The profile
 * response also sets tab_should_show_height, which the scroll listener uses to show the pinned tab
 * bar. The timeline and club tabs load page 1 when first selected and append later pages through
 * their "more" buttons. The action button's label and tap behaviour follow friendState, which the
 * add-friend response updates and copies into a user and adapter supplied by the caller.
 */
package me.android.sportsland.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubAdapterv4;
import me.android.sportsland.adapter.IndexTimeLineAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.ClubListData;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.TimeLineData;
import me.android.sportsland.bean.TimeLineItem;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.bean.UserProfilev4;
import me.android.sportsland.bean.UserVerifyInfo;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.ClearViewImageCacheObserver;
import me.android.sportsland.request.AddFriendRequest;
import me.android.sportsland.request.ReportVIRequest;
import me.android.sportsland.request.UserAllClubListRequestv4;
import me.android.sportsland.request.UserInfoRequestv4;
import me.android.sportsland.request.UserPlanInMonthRequest;
import me.android.sportsland.request.UserTimeLineRequestv6;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.AnimListenView;
import me.android.sportsland.view.CalendarView;
import me.android.sportsland.view.ReboundScrollView;
import me.android.sportsland.view.Tabs;

public class UserInfoFMv6 extends BaseFragment implements ClearViewImageCacheObserver.ClearCalendarCacheListner {

    /**
     * userID is the viewer and otherID is the profile being shown; every request built in this
     * class sends both.
     */
    private String userID;
    private String otherID;
    /**
     * Set only by the profile response; the chat branch of tv_btn reads the user name from it, so
     * that tap needs the profile to have loaded.
     */
    private UserInfoOfSL info;
    /**
     * Plan dates from the latest plan-month response. The response for each month switch replaces
     * the list, so it holds whichever month's reply arrived last.
     */
    private List<String> hasPlanDates;

    /**
     * Created in exec(); the calendar click listener formats with it, so exec() must run before
     * any date tap.
     */
    private SimpleDateFormat fm_dates;
    private String todayString;

    @SView(id = R.id.sv)
    ReboundScrollView sv;

    @SView(id = R.id.iv_more)
    View iv_more;
    @SView(id = R.id.iv_back)
    View iv_back;
    @SView(id = R.id.civ_user)
    SimpleDraweeView civ_user;
    @SView(id = R.id.tv_name)
    TextView tv_name;
    @SView(id = R.id.tv_gender)
    TextView tv_gender;
    @SView(id = R.id.tv_loc)
    TextView tv_loc;
    @SView(id = R.id.iv_gender)
    ImageView iv_gender;
    @SView(id = R.id.tv_btn)
    TextView tv_btn;
    @SView(id = R.id.iv_verify)
    View iv_verify;
    @SView(id = R.id.tv_verify)
    TextView tv_verify;
    @SView(id = R.id.tv_honor)
    TextView tv_honor;
    @SView(id = R.id.tv_honor_title)
    TextView tv_honor_title;
    @SView(id = R.id.bg_title_bar)
    View bg_title_bar;
    /**
     * 运动项目列表
     */
    @SView(id = R.id.ll_sports)
    LinearLayout ll_sports;

    /**
     * layouts
     */
    @SView(id = R.id.layout_user_info)
    View layout_user_info;
    @SView(id = R.id.layout_calendar)
    View layout_calendar;
    @SView(id = R.id.layout_club)
    View layout_club;
    @SView(id = R.id.layout_po)
    View layout_po;

    @SView(id = R.id.tab)
    Tabs tab_move;
    @SView(id = R.id.tab_stay)
    Tabs tab_stay;
    /**
     * -1 means no tab has been selected yet, so the first selection saves no scroll position.
     */
    private int lastTab = -1;
    /**
     * Array index is the tab index used by OnTabSelect: 0 timeline, 1 calendar, 2 clubs.
     */
    private String[] tab_titles = new String[]{
            "动态", "日历", "俱乐部"
    };

    /**
     * 动态
     */
    @SView(id = R.id.lv_po)
    ListView lv_po;
    private IndexTimeLineAdapter timeLineAdapter;
    private TimeLineData timeLineData;
    private List<TimeLineItem> listTimeLine;
    /**
     * 1-based page of the timeline. The "more" button increments it before requesting, and the
     * error listener decrements it again so that the same page is asked for next time.
     */
    private int pageTimeLine = 1;
    @SView(id = R.id.tv_more_po)
    View tv_more_po;
    @SView(id = R.id.tv_po_empty)
    View tv_po_empty;
    /**
     * 俱乐部
     */
    @SView(id = R.id.lv_club)
    ListView lv_club;
    private ClubAdapterv4 clubAdapter;
    private ClubListData clubData;
    private List<Club> listClub;
    /**
     * 1-based club page, kept the same way as pageTimeLine: incremented by "more" and decremented
     * on a request error.
     */
    private int pageClub = 1;
    @SView(id = R.id.tv_more_club)
    View tv_more_club;
    @SView(id = R.id.tv_club_empty)
    View tv_club_empty;

    // 日历样式
    @SView(id = R.id.iv_left_month)
    View iv_left_month;
    @SView(id = R.id.iv_right_month)
    View iv_right_month;
    @SView(id = R.id.tv_year_month)
    TextView tv_year_month;
    // 这里的左右切换后历史图片，消失
    @SView(id = R.id.fl_cal)
    FrameLayout fl_cal;
    @SView(id = R.id.calendar)
    CalendarView calendar;
    /**
     * Image view that holds a snapshot of the old month while it animates out over the calendar in
     * fl_cal.
     */
    private AnimListenView pre;
    private Animation anim_right_out, anim_left_out, anim_show, anim_hide;
    private int calendar_width, calendar_height;

    // 月份切换的上次点击时间，用于防止连续点击
    protected long lastClickMilli;

    private boolean hideChatBtn;// 为true，那么未添加好友前，是绝对不显示聊天按钮

    /**
     * Scroll offset of sv saved for each tab when leaving it, and restored when that tab is shown
     * again.
     */
    private int lastScrollY_timeline, lastScrollY_calendar, lastScrollY_club;
    /**
     * Scroll offset at which the pinned tab_stay bar appears. It stays 0 until the profile
     * response arrives, so until then any non-negative offset counts as past it.
     */
    private int tab_should_show_height;

    /**
     * "0" friend, "1" awaiting verification, "3" not a friend, as the branches below treat it; the
     * profile response sets it first.
     */
    private String friendState;
    /**
     * transUser and lvAdapter are used only together, and only when both are non-null, to push
     * friend-state changes back to the list that opened this page.
     */
    private UserInfoOfSL transUser;
    private BaseAdapter lvAdapter;

    public UserInfoFMv6() {

    }

    /**
     * @param userId       当前用户id
     * @param otherId      请求此id的用户资料
     * @param hideBtn      为true，那么未添加好友前，是绝对不显示聊天按钮
     * @param userModified 好友状态改变时同步更新状态的用户
     * @param cb           好友状态改变时刷新的列表适配器
     */
    public UserInfoFMv6(String userId, String otherId, boolean hideBtn,
                        UserInfoOfSL userModified, BaseAdapter cb) {
        // Only stores the arguments; the requests start later from exec() and the listeners.
        this.userID = userId;
        this.otherID = otherId;
        this.hideChatBtn = hideBtn;
        this.transUser = userModified;
        this.lvAdapter = cb;
    }

    /**
     * Loads the two month-slide animations and the title-bar fade pair, shortening the fades to
     * 200 ms. It also registers for cache-clear callbacks, and onDestroy removes that
     * registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_userinfo_v6);

        anim_right_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_right_out);
        anim_left_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_left_out);
        anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
        anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
        anim_show.setDuration(200);
        anim_hide.setDuration(200);

        ClearViewImageCacheObserver.addListener(this);
        return getContentView();
    }

    @Override
    void initViews() {
        // Shows the starting month title before any arrow is tapped.
        tv_year_month.setText(calendar.getMonthTitle());
        // Calendar size comes from its layout params after a measure with unspecified specs. Both
        // the snapshot view and fl_cal get that exact size, so the old-month image covers the
        // calendar pixel for pixel.
        calendar.measure(0, 0);
        ViewGroup.LayoutParams lp = calendar.getLayoutParams();
        calendar_width = lp.width;
        calendar_height = lp.height;
        pre = new AnimListenView(mContext);
        pre.setLayoutParams(new FrameLayout.LayoutParams(calendar_width, calendar_height));
        fl_cal.setLayoutParams(new LinearLayout.LayoutParams(calendar_width, calendar_height));
    }

    @Override
    void initEvents() {
        // Runs on every scroll of sv, so each branch first checks the current visibility. That way
        // an animation starts only when the state actually flips and is not restarted on every
        // scroll event.
        sv.setOnScrollListener(new ReboundScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                Log.d("setOnScrollListener", "t=" + t);
                // The title-bar background fades in as soon as content scrolls past the top, and
                // fades out again once the offset is back at or above 0.
                if (t > 0 && bg_title_bar.getVisibility() != View.VISIBLE) {
                    bg_title_bar.setVisibility(View.VISIBLE);
                    bg_title_bar.startAnimation(anim_show);
                } else if (t <= 0 && bg_title_bar.getVisibility() == View.VISIBLE) {
                    bg_title_bar.setVisibility(View.GONE);
                    bg_title_bar.startAnimation(anim_hide);
                }

                // The pinned tab bar shows once the offset reaches tab_should_show_height and
                // hides below it. For example, with a threshold of 900 px it appears at t = 900,
                // not at t = 899.
                if (t >= tab_should_show_height && tab_stay.getVisibility() != View.VISIBLE) {
                    tab_stay.setVisibility(View.VISIBLE);
                } else if (t < tab_should_show_height && tab_stay.getVisibility() == View.VISIBLE) {
                    tab_stay.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 返回
         */
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backward();
            }
        });
        // Asks "Report this user?" and sends the report only on confirm; cancel does nothing.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.createTwoButtonDialog(mContext, "举报该用户?",
                        "是", "否", new CommonUtils.TwoButtonDialogListenner() {

                            @Override
                            public void onConfirm() {
                                report();
                            }

                            @Override
                            public void onCancel() {
                                // pass
                            }
                        });
            }
        });

        /**
         * 日历左移
         */

        iv_left_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the last accepted month switch are ignored. For example,
                // an accepted tap at 1000 ms followed by one at 1300 ms gives a gap of 300, so the
                // second tap is dropped.
                if (System.currentTimeMillis() - lastClickMilli > 500) {
                    // pre
                    ViewGroup pa = (ViewGroup) pre.getParent();
                    if (pa != null) {
                        pa.removeView(pre);
                    }
                    // The snapshot is taken before clickLeftMonth(), so the bitmap shows the old
                    // month sliding out while the calendar underneath already draws the new one.
                    // The drawing cache stays on until notifyclearCalendarCache turns it off.
                    calendar.setDrawingCacheEnabled(true);
                    pre.setImageBitmap(calendar.getDrawingCache());
                    fl_cal.addView(pre);

                    pre.startAnimation(anim_right_out);
                    calendar.clickLeftMonth();
                    tv_year_month.setText(calendar.getMonthTitle());
                    // Asks for the plan dates of the newly shown month by appending day "-01" to
                    // the calendar's year-month string.
                    requestPlanInMonth(calendar.getYearAndMonth() + "-01");

                    // The time stamp is stored only for accepted taps, so a dropped tap does not
                    // extend the 500 ms window.
                    lastClickMilli = System.currentTimeMillis();
                }
            }
        });

        /**
         * 日历右移
         */

        iv_right_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the left arrow: same 500 ms guard and snapshot, but it slides out with
                // anim_left_out and moves one month forward.
                if (System.currentTimeMillis() - lastClickMilli > 500) {
                    // pre
                    ViewGroup pa = (ViewGroup) pre.getParent();
                    if (pa != null) {
                        pa.removeView(pre);
                    }
                    calendar.setDrawingCacheEnabled(true);
                    pre.setImageBitmap(calendar.getDrawingCache());
                    fl_cal.addView(pre);

                    pre.startAnimation(anim_left_out);
                    calendar.clickRightMonth();
                    tv_year_month.setText(calendar.getMonthTitle());
                    requestPlanInMonth(calendar.getYearAndMonth() + "-01");

                    lastClickMilli = System.currentTimeMillis();
                }
            }
        });

        // 日历时间项点击事件
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date dateClicked) {
                // Only a date whose yyyy-MM-dd form appears in hasPlanDates opens that day's
                // plans, and other taps are ignored. This matches only when the server's strings
                // use the same pattern as fm_dates.
                if (hasPlanDates != null && hasPlanDates
                        .contains(fm_dates.format(dateClicked))) {
                    jumpTo(
                            new UserDayPlanFM(
                                    userID,
                                    otherID,
                                    fm_dates.format(dateClicked)
                            )
                    );
                }
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" opens a private chat, "1" does nothing, and "3" sends a friend request; any
                // other value does nothing. friendState is null until the profile response
                // arrives.
                if (friendState.equals("0")) {// 是好友
                    RCHelper.startPrivateChat(mContext, otherID, info.getUserName());
                } else if (friendState.equals("1")) {// 等待验证
                } else if (friendState.equals("3")) {// 非好友
                    AddFriendRequest request = new AddFriendRequest(
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Code 202 makes the users friends at once: the button becomes
                                    // "send message", or is hidden if hideChatBtn is set. Code 200
                                    // shows "awaiting verification" with state "1". Code 201 shows
                                    // "已申请" and sets state "0", so a later tap opens the chat. Any
                                    // other code leaves everything unchanged.
                                    int code = AddFriendRequest.parse(response);
                                    if (code == 202) {
                                        if (hideChatBtn) {
                                            tv_btn.setVisibility(View.GONE);
                                        } else {
                                            tv_btn.setVisibility(View.VISIBLE);
                                            tv_btn.setText("发消息");
                                        }
                                        friendState = "0";
                                        tv_btn.setTextColor(Color.parseColor("#111111"));
                                        tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
                                        // Copies the new state into the caller's user object and
                                        // refreshes its adapter, so the list behind this page
                                        // shows the change without reloading.
                                        if (transUser != null && lvAdapter != null) {
                                            transUser.setFriendState("0");
                                            lvAdapter.notifyDataSetChanged();
                                        }
                                    } else if (code == 200) {
                                        tv_btn.setText("对方验证中");
                                        friendState = "1";
                                        tv_btn.setTextColor(Color.parseColor("#111111"));
                                        tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
                                        if (transUser != null && lvAdapter != null) {
                                            transUser.setFriendState("1");
                                            lvAdapter.notifyDataSetChanged();
                                        }
                                    } else if (code == 201) {
                                        tv_btn.setText("已申请");
                                        friendState = "0";
                                        tv_btn.setTextColor(Color.parseColor("#111111"));
                                        tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
                                        if (transUser != null && lvAdapter != null) {
                                            transUser.setFriendState("0");
                                            lvAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            },
                            null, userID, otherID);
                    mContext.mQueue.add(request);
                }
            }
        });

        // One item listener shared by both tab bars, so they get the same titles and show the
        // underline on the same tab.
        Tabs.OnItemSwithedListenner tabSwitch = new Tabs.OnItemSwithedListenner() {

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
                tv.setText(tab_titles[index]);
            }
        };
        // Also shared by both bars. It saves the scroll offset of the tab being left, marks the
        // new tab on both bars, and shows only the matching layout.
        Tabs.OnTabSelectedListenner tabSelect = new Tabs.OnTabSelectedListenner() {

            @Override
            public void OnTabSelect(int tabSelected) {
                // 处理切换，并保存当前页的滚动位置
                if (lastTab != -1) {
                    switch (lastTab) {
                        case 0:
                            lastScrollY_timeline = sv.getScrollY();
                            break;
                        case 1:
                            lastScrollY_calendar = sv.getScrollY();
                            break;
                        case 2:
                            lastScrollY_club = sv.getScrollY();
                            break;
                        default:
                            // pass
                            break;
                    }
                }

                lastTab = tabSelected;

                tab_stay.selectTagOnly(tabSelected);
                tab_move.selectTagOnly(tabSelected);
                if (tabSelected == 0) {
                    // The first page loads while timeLineData is still null, that is, until a
                    // response has been parsed. A re-selection before the reply arrives therefore
                    // sends another page-1 request.
                    if (timeLineData == null)
                        requestTimeLine(pageTimeLine);
                    layout_po.setVisibility(View.VISIBLE);
                    layout_calendar.setVisibility(View.GONE);
                    layout_club.setVisibility(View.GONE);

                    // Scroll is restored only if the saved offset was at or past the pin
                    // threshold. It is posted after 200 ms, which gives the newly shown layout
                    // time to be measured before smoothScrollTo runs.
                    if (lastScrollY_timeline >= tab_should_show_height)
                        sv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sv.smoothScrollTo(0, lastScrollY_timeline);
                            }
                        }, 200);
                } else if (tabSelected == 1) {
                    layout_po.setVisibility(View.GONE);
                    layout_calendar.setVisibility(View.VISIBLE);
                    layout_club.setVisibility(View.GONE);

                    if (lastScrollY_calendar >= tab_should_show_height)
                        sv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sv.smoothScrollTo(0, lastScrollY_calendar);
                            }
                        }, 200);
                } else if (tabSelected == 2) {
                    // 装入俱乐部页
                    if (clubData == null)
                        requestClub(pageClub);
                    layout_po.setVisibility(View.GONE);
                    layout_calendar.setVisibility(View.GONE);
                    layout_club.setVisibility(View.VISIBLE);

                    if (lastScrollY_club >= tab_should_show_height)
                        sv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sv.smoothScrollTo(0, lastScrollY_club);
                            }
                        }, 200);
                }
            }
        };
        tab_move.setOnItemListenner(tabSwitch);
        tab_move.setOnTabSelectedListenner(tabSelect);
        tab_stay.setOnItemListenner(tabSwitch);
        tab_stay.setOnTabSelectedListenner(tabSelect);
        tab_move.init(tab_titles, R.layout.tab_course_detail);
        tab_stay.init(tab_titles, R.layout.tab_course_detail);

        // Opens the page on the timeline tab.
        tab_move.select(0);

        /**
         * "更多"动态点击事件
         */
        tv_more_po.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 装入动态页
                pageTimeLine++;
                requestTimeLine(pageTimeLine);
            }
        });

        /**
         * "更多"俱乐部点击事件
         */
        tv_more_club.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same page handling as the timeline: advanced here and rolled back by
                // requestClub's error listener.
                pageClub++;
                requestClub(pageClub);
            }
        });
    }

    /**
     * Order matters: fm_dates must exist before the calendar can be tapped. The first plan request
     * passes today's full date rather than the first day of the month.
     */
    @Override
    public void exec() {
        // 初始化今日请求
        fm_dates = new SimpleDateFormat("yyyy-MM-dd");
        todayString = fm_dates.format(new Date());
        requestPlanInMonth(todayString);

        UserInfoRequestv4 request = new UserInfoRequestv4(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UserProfilev4 profilev4 = UserInfoRequestv4.parse(response);
                info = profilev4.getUserInfo();

                // "0" shows male; any other value, including null, shows female.
                if ("0".equals(info.getUserSex())) {
                    iv_gender.setImageResource(R.drawable.gender_man);
                    tv_gender.setText("男");
                } else {
                    iv_gender.setImageResource(R.drawable.gender_women);
                    tv_gender.setText("女");
                }

                Position pt = info.getCoordinate();
                String lastTime = info.getLastTime();
                friendState = info.getFriendState();

                // Distance is added only when both the user's coordinate and Constants.POSITION
                // are known. Each extra part starts with ", ", and the last-active time is always
                // appended, giving "city, distance, time" or "city, time".
                String distatce = "";
                if (pt != null && Constants.POSITION != null) {
                    distatce = ", "
                            + CommonUtils.computeDistatce(pt, Constants.POSITION);
                }

                String time = ", "
                        + CommonUtils.computeTime(lastTime, false);

                tv_loc.setText(info.getUserCity() + distatce + time);

                civ_user.setImageURI(Uri.parse(info.getUserImg()));
                tv_name.setText(info.getUserName());

                // Sets the button for the loaded state: a grey chat button for "0" unless
                // hideChatBtn hides it, a yellow add-friend button for "3", and the grey pending
                // label for anything else.
                if ("0".equals(friendState)) {
                    // 是好友
                    if (hideChatBtn) {
                        tv_btn.setVisibility(View.GONE);
                    } else {
                        tv_btn.setVisibility(View.VISIBLE);
                        tv_btn.setText("发消息");
                        tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
                        tv_btn.setTextColor(Color.parseColor("#111111"));
                    }
                } else if ("3".equals(friendState)) {
                    // 非好友
                    tv_btn.setVisibility(View.VISIBLE);
                    tv_btn.setText("加好友");
                    tv_btn.setBackgroundResource(R.drawable.bg_coner_yellow);
                    tv_btn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    // 待验证："1"
                    tv_btn.setVisibility(View.VISIBLE);
                    tv_btn.setText("对方验证中");
                    tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
                    tv_btn.setTextColor(Color.parseColor("#111111"));
                }

                /**
                 * 运动项目列表
                 */
                ArrayList<String> sportsItem = info.getSportsItem();
                int num = sportsItem.size();
                // Clears the previous chips so that a repeated response does not add the sports
                // twice. Each entry is a numeric string parsed to an int key for the sports-title
                // map.
                ll_sports.removeAllViews();

                for (int i = 0; i < num; i++) {
                    View view = View.inflate(mContext, R.layout.userinfo_sport, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv);

                    tv.setText(Constants.SPORTS_TITLES_map.get(Integer.parseInt(sportsItem.get(i))));

                    ll_sports.addView(view);
                }

                UserVerifyInfo verifyInfo = profilev4.getUserVerify();
                // With no verify info the badge views keep their layout defaults. "normal" hides
                // the badge and honor rows; any other value shows the coach title, and shows the
                // honor row only when the prize text is non-empty.
                if (verifyInfo != null) {
                    if ("normal".equals(verifyInfo.getUserVerify())) {
                        iv_verify.setVisibility(View.GONE);
                        tv_verify.setVisibility(View.GONE);

                        tv_honor.setVisibility(View.GONE);
                        tv_honor_title.setVisibility(View.GONE);
                    } else {
                        iv_verify.setVisibility(View.VISIBLE);
                        tv_verify.setVisibility(View.VISIBLE);

                        tv_verify.setText("认证教练: " + verifyInfo.getVerifyTitle());

                        String prize = verifyInfo.getPrizeDepict();
                        if (!TextUtils.isEmpty(prize)) {
                            tv_honor.setText(prize);
                            tv_honor.setVisibility(View.VISIBLE);
                            tv_honor_title.setVisibility(View.VISIBLE);
                        } else {
                            tv_honor.setVisibility(View.GONE);
                            tv_honor_title.setVisibility(View.GONE);
                        }
                    }
                }
                // The header is measured, and the pin threshold is 106 dp plus 3 px plus the
                // header height. For example, if dip2px gives 318 and the header measures 900, the
                // threshold is 1221.
                layout_user_info.measure(1, 1);
                tab_should_show_height = DisplayUtils.dip2px(mContext, 106) + 3
                        + layout_user_info.getMeasuredHeight();
            }
        }, null, userID, otherID);
        mContext.mQueue.add(request);
    }


    /**
     * 获取有课程的日期
     * 如果加载了新月份的，有课程日期，那么刷新日历
     *
     * @param date,请求的日期月
     */
    private void requestPlanInMonth(String date) {
        UserPlanInMonthRequest planRequest = new UserPlanInMonthRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each response replaces hasPlanDates, but the calendar is updated only for a
                // non-empty result. After an empty month no tap opens a day plan, while the
                // calendar keeps the plan dates it was last given.
                hasPlanDates = UserPlanInMonthRequest.parse(response);
                if (hasPlanDates.size() > 0) {
                    calendar.setHasPlanDatesv4(hasPlanDates);
                    calendar.invalidate();
                }
            }
        }, null, userID, otherID, date);

        Log.d("date", date);
        mContext.mQueue.add(planRequest);
    }

    /**
     * 请求动态
     *
     * @param page
     */
    private void requestTimeLine(final int page) {
        UserTimeLineRequestv6 timeLineRequest = new UserTimeLineRequestv6(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every response overwrites timeLineData, and that also marks the tab as
                        // loaded. An empty page 1 shows the empty view. Otherwise "more" is shown
                        // unless isEnd() reports the last page.
                        timeLineData = UserTimeLineRequestv6.parse(response);
                        if (timeLineData != null) {
                            if (page == 1
                                    && (timeLineData.getTimeLine() == null || timeLineData
                                    .getTimeLine().size() == 0)) {
                                // 空
                                tv_po_empty.setVisibility(View.VISIBLE);
                                tv_more_po.setVisibility(View.GONE);
                            } else {
                                if (timeLineData.isEnd()) {
                                    // 尾部
                                    tv_more_po.setVisibility(View.GONE);
                                } else {
                                    tv_more_po.setVisibility(View.VISIBLE);
                                }

                                // Page 1 adopts the server list as the adapter's backing list, and
                                // later pages append to that same list, so the adapter only needs
                                // notifyDataSetChanged.
                                if (page == 1) {
                                    listTimeLine = timeLineData.getTimeLine();
                                    timeLineAdapter = new IndexTimeLineAdapter(
                                            mContext,
                                            userID, listTimeLine,
                                            lv_po);
                                    lv_po.setAdapter(timeLineAdapter);
                                } else {
                                    listTimeLine.addAll(timeLineData
                                            .getTimeLine());
                                    timeLineAdapter.notifyDataSetChanged();
                                }

                                // lv_po's height is recomputed through CommonUtils after each
                                // change to its data.
                                CommonUtils.setListViewHeightBasedOnChildren(mContext,
                                        lv_po, 0);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pageTimeLine--;
                    }
                }, userID, otherID, String.valueOf(page));

        mContext.mQueue.add(timeLineRequest);
    }

    /**
     * 请求俱乐部
     *
     * @param page
     */
    private void requestClub(final int page) {
        UserAllClubListRequestv4 clubRequest = new UserAllClubListRequestv4(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same flow as the timeline: an empty page 1 shows the empty view, "more" follows
                // isEnd(), page 1 creates the adapter, and later pages append to listClub.
                clubData = UserAllClubListRequestv4.parse(response);
                if (clubData != null) {
                    if (page == 1
                            && (clubData.getClubList() == null || clubData
                            .getClubList().size() == 0)) {
                        // 空
                        tv_club_empty.setVisibility(View.VISIBLE);
                        tv_more_club.setVisibility(View.GONE);
                    } else {
                        if (clubData.isEnd()) {
                            // 尾部
                            tv_more_club.setVisibility(View.GONE);
                        } else {
                            tv_more_club.setVisibility(View.VISIBLE);
                        }

                        if (page == 1) {
                            listClub = clubData.getClubList();
                            clubAdapter = new ClubAdapterv4(
                                    listClub, null, mContext,
                                    userID, "otherUser", "", otherID);
                            lv_club.setAdapter(clubAdapter);
                        } else {
                            listClub
                                    .addAll(clubData.getClubList());
                            clubAdapter.notifyDataSetChanged();
                        }

                        CommonUtils.setListViewHeightBasedOnChildren(mContext,
                                lv_club, 0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pageClub--;
            }
        }, userID, otherID, String.valueOf(page));
        mContext.mQueue.add(clubRequest);
    }

    /**
     * Page chrome settings: no framework title, action button, actions or bottom bar, and not a
     * root page. The layout has its own back button and title-bar background.
     */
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

    /**
     * Reported as a singleton page to BaseFragment.
     */
    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public Action[] getActions() {
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onDestroy() {
        // Removes the listener registered in onCreateView.
        ClearViewImageCacheObserver.removeListener(this);
        super.onDestroy();
    }

    private void report() {
        // Sends userID, the type "user" and otherID. Response code 200 shows "report submitted";
        // any other parsed code shows "report failed".
        ReportVIRequest reportRequest = new ReportVIRequest(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        int code = ReportVIRequest.parse(response);
                        if (code == 200) {
                            Toast.makeText(mContext, "举报已提交", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, null, userID, "user", otherID);
        mContext.mQueue.add(reportRequest);
    }

    @Override
    public void notifyclearSportsCache() {
        // pass
    }

    @Override
    public void notifyclearCalendarCache() {
        // Turns the calendar's drawing cache off; the month arrows turn it back on before each
        // snapshot.
        calendar.setDrawingCacheEnabled(false);
    }
}
