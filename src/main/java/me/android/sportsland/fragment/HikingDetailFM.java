/*
 * Shows the detail page of one hiking tour. exec sends a detail request, and its response fills a
 * photo pager with dot indicators, the title, the route and the first departure row, then builds
 * three tab pages: the route intro with leaders and club, the day-by-day arrangement, and the
 * notes. The tab listener shows one of those three layouts at a time. The sign_up listener built
 * in initEvents is shared by the main sign-up row and every expanded departure cell, and it reads
 * the schedule from the clicked view's tag. Title-bar sharing goes through ShareSDK with this
 * fragment as the callback, which toasts on the UI thread and posts a share record on success.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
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

import com.android.volley.Response.Listener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.HikingDayImgsAdapter;
import me.android.sportsland.adapter.HikingTitleImgsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.HikingArrangement;
import me.android.sportsland.bean.HikingDetail;
import me.android.sportsland.bean.HikingNote;
import me.android.sportsland.bean.HikingSchedule;
import me.android.sportsland.bean.TourLeader;
import me.android.sportsland.request.HikingDetailRequest;
import me.android.sportsland.request.PostShareRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionShare;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction.OnActionListenner;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.CommonUtils.ShareDialogListenner;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.Tabs;
import me.android.sportsland.view.Tabs.OnItemSwithedListenner;
import me.android.sportsland.view.Tabs.OnTabSelectedListenner;

/**
 * 徒步详情
 */
public class HikingDetailFM extends BaseFragment implements PlatformActionListener {

    /**
     * Set only by the three-argument constructor. userID goes into every request and is compared
     * with leader IDs, hikingID selects the tour, and title is what getTitle returns.
     */
    private String userID;
    private String hikingID;
    private String title;

    /**
     * Leaves userID, hikingID and title null.
     */
    public HikingDetailFM() {
    }

    public HikingDetailFM(String userID, String hikingID, String title) {
        this.userID = userID;
        this.hikingID = hikingID;
        this.title = title;
    }

    @SView(id = R.id.vp)
    ViewPager vp;

    /**
     * Index of the indicator dot currently drawn as selected; each response that rebuilds the dots
     * resets it to 0.
     */
    protected int galleryLastSelect;

    @SView(id = R.id.indicator)
    LinearLayout indicator;

    @SView(id = R.id.tv_title)
    TextView tv_title;

    @SView(id = R.id.tv_route)
    TextView tv_route;

    @SView(id = R.id.tv_charge)
    TextView tv_charge;

    @SView(id = R.id.tv_days)
    TextView tv_days;

    @SView(id = R.id.tv_start_day)
    TextView tv_start_day;

    @SView(id = R.id.tv_surplus)
    TextView tv_surplus;

    @SView(id = R.id.tv_other_start_days)
    TextView tv_other_start_days;

    @SView(id = R.id.ll_other_start_day)
    LinearLayout ll_other_start_day;

    @SView(id = R.id.tab)
    Tabs tab;

    /**
     * Positions 0, 1 and 2 match the branches in OnTabSelect, and OnInit reads the label for each
     * tab by its position.
     */
    private String[] tabTitles = new String[]{"线路介绍", "行程安排",
            "注意事项"};

    @SView(id = R.id.layout_hiking_route)
    View layout_hiking_route;

    @SView(id = R.id.tv_tour_brief)
    TextView tv_tour_brief;

    @SView(id = R.id.iv_stars)
    ImageView iv_stars;
    @SView(id = R.id.ll_leaders)
    LinearLayout ll_leaders;

    @SView(id = R.id.layout_hiking_arrangement)
    LinearLayout layout_hiking_arrangement;

    /**
     * Holds 10dp converted to pixels, computed in onCreateView and used as grid spacing in
     * setPageArrangment.
     */
    int dp10 = 0;

    @SView(id = R.id.layout_hiking_note)
    View layout_hiking_note;

    @SView(id = R.id.ll_fee)
    View ll_fee;

    @SView(id = R.id.tv_fee)
    TextView tv_fee;

    @SView(id = R.id.ll_notice)
    View ll_notice;

    @SView(id = R.id.tv_notice)
    TextView tv_notice;

    @SView(id = R.id.ll_equip)
    View ll_equip;

    @SView(id = R.id.tv_equip)
    TextView tv_equip;

    /**
     * Filled from the response's club info; the ll_club click passes it on, so it is null until a
     * response has been handled.
     */
    private String clubID;

    @SView(id = R.id.ll_sign_up)
    View ll_sign_up;

    @SView(id = R.id.tv_sign_up)
    TextView tv_sign_up;

    @SView(id = R.id.ll_club)
    View ll_club;

    @SView(id = R.id.siv_club)
    SimpleDraweeView siv_club;

    @SView(id = R.id.tv_club_name)
    TextView tv_club_name;

    @SView(id = R.id.fl_event)
    View fl_event;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fm_hiking_detail);
        // Converted once here, before any response can build the arrangement grids that use it.
        dp10 = DisplayUtils.dip2px(mContext, 10);
        return getContentView();
    }

    @Override
    void initViews() {
        tv_title.getPaint().setFakeBoldText(true);
    }

    @Override
    void initEvents() {
        // Shared by tv_sign_up, the main ll_sign_up and every expanded cell. Only views tagged
        // with a HikingSchedule produce a toast of its tourSubID; a view without a tag gives null,
        // and the click does nothing.
        sign_up = new OnClickListener() {

            @Override
            public void onClick(View v) {
                HikingSchedule schedule = (HikingSchedule) v.getTag();
                if (schedule != null) {
                    Toast.makeText(mContext, schedule.getTourSubID(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // No tag is set on tv_sign_up in this class, so its clicks end at the null check in
        // sign_up.
        tv_sign_up.setOnClickListener(sign_up);
        vp.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Acts only when the page really changed: it repaints the previously selected dot
                // as dot_cycle, paints the new one as dot, and remembers the new index for the
                // next change.
                if (galleryLastSelect != position) {
                    ((ImageView) indicator.getChildAt(galleryLastSelect))
                            .setImageResource(R.drawable.dot_cycle);
                    ((ImageView) indicator.getChildAt(position))
                            .setImageResource(R.drawable.dot);
                    galleryLastSelect = position;
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        tab.setOnTabSelectedListenner(new OnTabSelectedListenner() {

            @Override
            public void OnTabSelect(int tabSelected) {
                // Exactly one of the three page layouts stays visible; any index other than 0 or 1
                // falls through to the notes page.
                if (tabSelected == 0) {
                    layout_hiking_route.setVisibility(View.VISIBLE);
                    layout_hiking_arrangement.setVisibility(View.GONE);
                    layout_hiking_note.setVisibility(View.GONE);
                } else if (tabSelected == 1) {
                    layout_hiking_arrangement.setVisibility(View.VISIBLE);
                    layout_hiking_route.setVisibility(View.GONE);
                    layout_hiking_note.setVisibility(View.GONE);
                } else {
                    layout_hiking_note.setVisibility(View.VISIBLE);
                    layout_hiking_route.setVisibility(View.GONE);
                    layout_hiking_arrangement.setVisibility(View.GONE);
                }
            }
        });

        tab.setOnItemListenner(new OnItemSwithedListenner() {

            @Override
            public void OnUnswitch(View view, int position) {
                // The bottom_line child acts as the underline, hidden on the tab being left and
                // shown on the tab being entered.
                view.findViewById(R.id.bottom_line).setVisibility(
                        View.INVISIBLE);
            }

            @Override
            public void OnSwitch(View view, int position) {
                view.findViewById(R.id.bottom_line).setVisibility(
                        View.VISIBLE);
            }

            @Override
            public void OnInit(View view, int position) {
                // Labels each tab view from tabTitles using the position the tab strip passes in.
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setText(tabTitles[position]);
            }
        });
        // Both tab listeners are registered before init builds the tabs from tab_course_detail and
        // select(0) starts the strip on the route page.
        tab.init(tabTitles, R.layout.tab_course_detail);
        tab.select(0);

        ll_other_start_day.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces the collapsed row with one cell per extra departure; this reads
                // schedule and days, which only a response sets.
                expandStartDays();
            }
        });
        
        ll_club.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the club page for the clubID taken from the last response.
				jumpTo(new ClubDetailFMv4_(userID, clubID, false, null, null));
			}
		});
    }

    /**
     * Both are stored by the response handler so that expandStartDays can rebuild the extra
     * departure cells later.
     */
    private List<HikingSchedule> schedule;
    private String days;

    @Override
    public void exec() {
        HikingDetailRequest r = new HikingDetailRequest(new Listener<String>() {

            @Override
            public void onResponse(String response) {

                // A null parse result leaves every view unchanged.
                HikingDetail detail = HikingDetailRequest.parse(response);

                if (detail != null) {

                    clubID = detail.getClubInfo().getClubID();

                    String[] titlrImgs = detail.getTourImg();
                    // The dots are cleared and the selection reset so that a repeated response
                    // does not stack a second set of dots on the old ones.
                    indicator.removeAllViews();
                    galleryLastSelect = 0;
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    // The pager is sized to the full window width at a 2:1 ratio; for example, a
                    // 1080px-wide window gives a 1080×540 pager.
                    int windowWidth = wm.getDefaultDisplay().getWidth();
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(windowWidth, windowWidth / 2);
                    vp.setLayoutParams(params);
                    vp.setAdapter(new HikingTitleImgsAdapter(userID, mContext, titlrImgs));
                    // Dots are added only for two or more images. The first dot is drawn as
                    // selected to match galleryLastSelect = 0.
                    if (titlrImgs.length > 1) {
                        for (int i = 0; i < titlrImgs.length; i++) {
                            ImageView cirlce = new ImageView(mContext);
                            cirlce.setPadding(
                                    DisplayUtils.dip2px(mContext, 3), 0,
                                    DisplayUtils.dip2px(mContext, 3), 0);
                            if (i == 0) {
                                cirlce.setImageResource(R.drawable.dot);
                            } else {
                                cirlce.setImageResource(R.drawable.dot_cycle);
                            }
                            indicator.addView(cirlce);
                        }
                    }

                    tv_title.setText(detail.getTourTitle());

                    // Each location is appended followed by the three-character " · " separator,
                    // and the trailing separator is then deleted. For example, ["A","B"] becomes
                    // "A · B · " and then "A · B".
                    StringBuilder route = new StringBuilder("");
                    String[] pathway = detail.getPathway();
                    for (String location : pathway) {
                        route.append(location + " · ");
                    }
                    route.delete(route.length() - 3, route.length());
                    tv_route.setText(route);

                    schedule = detail.getSchedule();
                    // With 3 schedules the row offers the 2 other dates. With a single schedule,
                    // INVISIBLE hides the row but keeps its space in the layout.
                    if (schedule.size() > 1) {
                        tv_other_start_days.setText("查看其他"
                                + (schedule.size() - 1) + "个出发日期");
                        ll_other_start_day.setVisibility(View.VISIBLE);
                    } else {
                        ll_other_start_day.setVisibility(View.INVISIBLE);
                    }

                    // The tour length is shared by every departure row, including the expanded
                    // ones.
                    days = detail.getDays();

                    // Entry 0 fills the main departure row; expandStartDays starts at index 1, so
                    // no date is shown twice.
                    HikingSchedule hikingSchedule_1 = schedule.get(0);
                    tv_charge.setText(hikingSchedule_1.getTourAmount());
                    tv_days.setText("/" + days + "天");
                    // Characters 0–1 of the tour date are taken as the month and characters 3–4 as
                    // the day, skipping the separator at index 2.
                    tv_start_day.setText(hikingSchedule_1.getTourDate().substring(
                            0, 2) + "月"
                            + hikingSchedule_1.getTourDate().substring(3, 5)
                            + "日出发");

                    // With seats left, the row shows the count, carries this schedule as its tag
                    // and is wired to sign_up. Otherwise the count is hidden and the row is made
                    // unclickable with a gray background.
                    if (hikingSchedule_1.getSurplus() > 0) {
                        tv_surplus.setVisibility(View.VISIBLE);
                        tv_surplus.setText("剩余" + hikingSchedule_1.getSurplus()
                                + "席");
                        ll_sign_up.setTag(hikingSchedule_1);
                        ll_sign_up.setOnClickListener(sign_up);
                        ll_sign_up.setClickable(true);

                    } else {
                        tv_surplus.setVisibility(View.GONE);
                        ll_sign_up.setClickable(false);
                        ll_sign_up
                                .setBackgroundResource(R.drawable.bg_circle_gray);
                    }
                    // The three tab pages are filled in tab order: route, arrangement, notes.
                    setPageRoute(detail);

                    setPageArrangment(detail);

                    setPageNote(detail);
                }
            }
        }, null, userID,
                hikingID);
        // Nothing is shown from the request until its listener is called with a response.
        mContext.mQueue.add(r);
    }

    private void setPageRoute(HikingDetail detail) {

        tv_tour_brief.setText(detail.getTourBrief());
        // Levels below 2 are raised to 2, and the star drawable is looked up by name. Level 0
        // becomes v5_star_2 and level 4 stays v5_star_4. A name that resolves to no resource
        // returns 0, which leaves the image as it was.
        int tourLevel = detail.getTourLevel();
        if (tourLevel < 2)
            tourLevel = 2;
        Resources resources = mContext.getResources();
        int indentify = resources.getIdentifier(
                mContext.getPackageName() + ":drawable/v5_star_" + tourLevel,
                null, null);
        if (indentify > 0) {
            iv_stars.setImageResource(indentify);
        }

        // Leader cells are cleared first, so a repeated response replaces the list instead of
        // appending to it.
        ll_leaders.removeAllViews();
        for (final TourLeader user : detail.getTourLeader()) {
            View view = View.inflate(mContext,
                    R.layout.cell_course_detail_coach, null);
            SimpleDraweeView civ_coach = (SimpleDraweeView) view.findViewById(R.id.civ_coach);
            View iv_coach_verify = view
                    .findViewById(R.id.iv_coach_verify);
            TextView tv_coach_name = (TextView) view
                    .findViewById(R.id.tv_coach_name);
            ImageView iv_gender = (ImageView) view
                    .findViewById(R.id.iv_gender);
            TextView tv_coach_no_verify = (TextView) view
                    .findViewById(R.id.tv_coach_no_verify);
            View ll_coach_verify = view
                    .findViewById(R.id.ll_coach_verify);
            TextView tv_coach_verify = (TextView) view
                    .findViewById(R.id.tv_coach_verify);
            TextView tv_coach_honor = (TextView) view
                    .findViewById(R.id.tv_coach_honor);

            civ_coach.setImageURI(Uri.parse(user.getTourImg()));
            // Unverified leaders show only the not-verified label. Verified leaders show the badge
            // and title, plus an honors line only when verifyInfo is non-empty.
            if (!user.isVerify()) {
                iv_coach_verify.setVisibility(View.GONE);
                tv_coach_no_verify.setVisibility(View.VISIBLE);
            } else {
                iv_coach_verify.setVisibility(View.VISIBLE);
                tv_coach_no_verify.setVisibility(View.GONE);
                ll_coach_verify.setVisibility(View.VISIBLE);
                tv_coach_verify.setText("认证教练: " + user.getVerifyTitle());

                String prizeDepict = user.getVerifyInfo();
                if (!TextUtils.isEmpty(prizeDepict)) {
                    tv_coach_honor.setText("资历荣誉: \n"
                            + prizeDepict);
                    tv_coach_honor.setVisibility(View.VISIBLE);
                } else {
                    tv_coach_honor.setVisibility(View.GONE);
                }
            }
            tv_coach_name.setText(user.getTourName());
            // Only the string "0" selects the male icon; any other value, including null, gets the
            // female icon.
            if ("0".equals(user.getTourSex())) {
                iv_gender.setImageResource(R.drawable.gender_man);
            } else {
                iv_gender.setImageResource(R.drawable.gender_women);
            }
            civ_coach.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping an avatar opens that leader's profile, except when the leader is the
                    // current user.
                    if (!userID.equals(user.getTourID())) {
                        jumpTo(new UserInfoFMv6(userID, user
                                .getTourID(), false, null,
                                null));
                    }
                }
            });
            ll_leaders.addView(view);
        }

        // The club image URL gets the suffix "!82px" appended before loading, and the club name is
        // shown followed by a fixed word.
        siv_club.setImageURI(Uri.parse(detail.getClubInfo().getClubImg() + "!82px"));
        tv_club_name.setText(detail.getClubInfo().getClubName() + "俱乐部");
    }

    private void setPageArrangment(HikingDetail detail) {
        List<HikingArrangement> arrangements = detail.getArrangements();
        // Day numbers in the data start at 0 and are shown plus one, so day 0 is labelled as the
        // first day.
        for (int i = 0; i < arrangements.size(); i++) {
            HikingArrangement dayTour = arrangements.get(i);
            View view = View.inflate(mContext,
                    R.layout.cell_hiking_day_arrangement, null);
            TextView tv_day_title = (TextView) view
                    .findViewById(R.id.tv_day_title);
            TextView tv_day_info = (TextView) view
                    .findViewById(R.id.tv_day_info);
            GridView gv = (GridView) view.findViewById(R.id.gv);

            tv_day_title.getPaint().setFakeBoldText(true);
            tv_day_title.setText("第" + (dayTour.getDay() + 1) + "天  "
                    + dayTour.getTitle());
            tv_day_info.setText(dayTour.getTxt());
            List<String> imgs = dayTour.getImg();
            // With no images the grid is hidden, with one image it uses a single column, and with
            // more it uses three columns spaced by dp10. The adapter is set in every case,
            // including when the list is null.
            if (imgs == null || imgs.size() == 0) {
                gv.setVisibility(View.GONE);
            } else if (imgs.size() == 1) {
                gv.setNumColumns(1);
            } else {
                gv.setNumColumns(3);
                gv.setHorizontalSpacing(dp10);
                gv.setVerticalSpacing(dp10);
            }
            gv.setAdapter(new HikingDayImgsAdapter(mContext, imgs));
            layout_hiking_arrangement.addView(view);
        }
    }

    private void setPageNote(HikingDetail detail) {
        List<HikingNote> notes = detail.getSpecialNote();
        // Only the types "fees", "warn" and "equip" are shown, and other types are skipped. Each
        // matching note makes its section visible, and a later note of the same type overwrites
        // the earlier text.
        for (HikingNote note : notes) {
            if ("fees".equals(note.getType())) {
                ll_fee.setVisibility(View.VISIBLE);
                tv_fee.setText(note.getTxt());
            } else if ("warn".equals(note.getType())) {
                ll_notice.setVisibility(View.VISIBLE);
                tv_notice.setText(note.getTxt());
            } else if ("equip".equals(note.getType())) {
                ll_equip.setVisibility(View.VISIBLE);
                tv_equip.setText(note.getTxt());
            }
        }
    }

    private void expandStartDays() {
        // Clears the collapsed-row contents, the summary text included, so the same container then
        // holds the expanded departure cells.
        ll_other_start_day.removeAllViews();
        for (int i = 1; i < schedule.size(); i++) {
            HikingSchedule s = schedule.get(i);
            View cell = View.inflate(mContext,
                    R.layout.cell_hiking_sign_up_day, null);

            // These locals share names with the fragment's fields but refer to views inside the
            // new cell, so the main row's views are not touched.
            TextView tv_charge = (TextView) cell.findViewById(R.id.tv_charge);
            TextView tv_days = (TextView) cell.findViewById(R.id.tv_days);
            TextView tv_start_day = (TextView) cell
                    .findViewById(R.id.tv_start_day);
            TextView tv_surplus = (TextView) cell
                    .findViewById(R.id.tv_surplus);
            View ll_sign_up = cell
                    .findViewById(R.id.ll_sign_up);

            tv_charge.setText(s.getTourAmount());
            tv_days.setText("/" + days + "天");
            tv_start_day.setText(s.getTourDate().substring(
                    0, 2) + "月"
                    + s.getTourDate().substring(3, 5) + "日出发");

            if (s.getSurplus() > 0) {
                tv_surplus.setVisibility(View.VISIBLE);
                tv_surplus.setText("剩余" + s.getSurplus()
                        + "席");

                ll_sign_up.setTag(s);
                ll_sign_up.setOnClickListener(sign_up);
                ll_sign_up.setClickable(true);
            } else {
                tv_surplus.setVisibility(View.GONE);
                ll_sign_up.setClickable(false);
                ll_sign_up
                        .setBackgroundResource(R.drawable.bg_circle_gray);
            }
            ll_other_start_day.addView(cell);
        }
        // Turned off last so that tapping the expanded list does not run expandStartDays again.
        ll_other_start_day.setClickable(false);
    }

    /**
     * Assigned in initEvents; the response handler and expandStartDays attach this same instance
     * to each sign-up row.
     */
    OnClickListener sign_up;

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * With the overrides below, this page shows a title and no action button or bottom bar, and it
     * is neither root nor eligible for a resume hook.
     */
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
    public void onFragmentResume() {
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public Action[] getActions() {
        // The title takes weight 1, so it fills the space between the back arrow and the share
        // action.
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        ActionShare more = new ActionShare();

        more.setActionListenner(new OnActionListenner() {

            @Override
            public void onAction() {
                // Each option gets its own platform and parameters but registers this fragment as
                // the listener, so all results come back through onCancel, onComplete and onError.
                CommonUtils.createShareDialog(mContext,
                        new ShareDialogListenner() {

                            @Override
                            public void onWeibo() {
                                Platform plat = ShareSDK.getPlatform(mContext,
                                        SinaWeibo.NAME);
                                plat.setPlatformActionListener(HikingDetailFM.this);
                                // Weibo shares text only, without a link.
                                SinaWeibo.ShareParams pram = new SinaWeibo.ShareParams();
                                pram.text = "分享来自动力场";
                                pram.imageUrl = "";
                                plat.share(pram);
                            }

                            @Override
                            public void onQq() {
                                Platform plat = ShareSDK.getPlatform(mContext,
                                        QQ.NAME);
                                plat.setPlatformActionListener(HikingDetailFM.this);
                                // QQ shares a title, a text and a link to the shared URL constant.
                                QQ.ShareParams pram = new QQ.ShareParams();
                                pram.titleUrl = Constants.SHAREURL;
                                pram.title = "和你分享运动瞬间";
                                pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
                                pram.imageUrl = "!350px";
                                plat.share(pram);
                            }

                            @Override
                            public void onWeixin() {
                                Platform plat = ShareSDK.getPlatform(mContext,
                                        Wechat.NAME);
                                plat.setPlatformActionListener(HikingDetailFM.this);
                                Wechat.ShareParams pram = new Wechat.ShareParams();
                                // Wechat sets the share type through the public field while
                                // WechatMoments uses the setter; both pass the same value, 4.
                                pram.shareType = 4;
                                pram.url = Constants.SHAREURL;
                                pram.imageUrl = "!350px";
                                pram.title = "和你分享运动瞬间";
                                pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
                                plat.share(pram);
                            }

                            @Override
                            public void onMoments() {
                                Platform plat = ShareSDK.getPlatform(mContext,
                                        WechatMoments.NAME);
                                plat.setPlatformActionListener(HikingDetailFM.this);
                                WechatMoments.ShareParams pram = new WechatMoments.ShareParams();
                                pram.setShareType(4);
                                pram.text = "精彩总会记得分享给你，你也别宅了，出来和我们一起运动";
                                pram.title = "和你分享运动瞬间";
                                pram.url = Constants.SHAREURL;
                                pram.imageUrl = "!350px";
                                plat.share(pram);
                            }
                        });
            }
        });
        return new Action[]{new ActionLeftArrow(), title, more};
    }

    /**
     * Posts the toast to the activity's UI thread, so the share callbacks can show a message
     * whichever thread they arrive on.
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
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> map) {
        // After the success toast, a share record is posted with userID; its response is ignored.
        runOnUiThread("分享成功");
        // 分享成功事件
        PostShareRequest p = new PostShareRequest(new Listener<String>() {

            @Override
            public void onResponse(String response) {

            }
        }, null, userID, "");
        mContext.mQueue.add(p);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // A missing WeChat client gets its own message; every other error gets the generic failure
        // toast.
        if (t instanceof WechatClientNotExistException) {
            runOnUiThread("您的手机没有安装微信");
        } else {
            runOnUiThread("分享失败");
        }
    }
}
