/*
 * Shows a feed of timeline items in a list. Each row gets its own cell layout chosen by the item's
 * type string. Every type except course products also gets a footer with likes, comments and
 * action buttons. The rows come either from a list handed in by the caller or from a TimeLineData
 * page. onLoading fetches the next page through the activity's Volley queue and appends it to that
 * same list, and the page's end flag drives hasNextPage. Taps on avatars and cards go through one
 * shared listener, which reads a one-character kind prefix plus an id from the view tag and pushes
 * a detail fragment onto the activity. Like, delete, collect and report requests change the shared
 * item objects or the list and then redraw with notifyDataSetChanged; share results from the
 * platform listener are shown as toasts.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.android.sportsland.BigPicActivity;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.FoundEquip;
import me.android.sportsland.bean.FoundTip;
import me.android.sportsland.bean.IndexCommentV6;
import me.android.sportsland.bean.IndexLikeV6;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.TimeLineData;
import me.android.sportsland.bean.TimeLineItem;
import me.android.sportsland.bean.Trainer;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.ClubDetailFMv4_;
import me.android.sportsland.fragment.CourseDetailFM;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.fragment.TimeLineDetailFM;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.fragment.WebViewFM;
import me.android.sportsland.request.CancleTimeLineLikeRequest;
import me.android.sportsland.request.CollectTimeLineRequest;
import me.android.sportsland.request.DeleteTimeLineRequest;
import me.android.sportsland.request.PostTimeLineLikeRequest;
import me.android.sportsland.request.ReportVIRequest;
import me.android.sportsland.request.SPIndexCategoryRequestv6;
import me.android.sportsland.request.SPIndexRequestv6;
import me.android.sportsland.request.UserTimeLineRequestv6;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.CommonUtils.OnItemListener;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.MyLoading;

/**
 * Overrides the base adapter's hooks for layout, binding, size, paging and loading. The
 * PlatformActionListener callbacks at the end only turn share results into toasts.
 */
public class IndexTimeLineAdapter extends BaseLoadingAdapter implements
        PlatformActionListener {
    /**
     * Typed as MainActivity and not as a plain Context, because the code calls its add(fragment)
     * navigation, its mQueue request queue and runOnUiThread.
     */
    private MainActivity mContext;
    /**
     * Id of the current user. It is sent with every request, compared with tapped ids so that
     * tapping your own avatar or name opens nothing, and used to find your own entry in a like
     * list.
     */
    private String userID;
    /**
     * Most recent page returned by the server; each successful load replaces it. Only its end flag
     * is read afterwards, by hasNextPage. It stays null with the list-based constructor, so that
     * adapter never reports a next page.
     */
    private TimeLineData data;
    /**
     * The rows being shown. The same list object is handed to TimeLineDetailFM and is changed in
     * place (addAll on paging, remove on delete), so every holder of the reference sees the
     * changes.
     */
    private List<TimeLineItem> list;
    /**
     * Either "index", "my" or "other". It picks which request onLoading sends, and whether binding
     * marks items as the user's own, which changes the menu behind the more button.
     */
    private String from;
    /**
     * Null when built by the index constructor. It is passed through to TimeLineDetailFM, and in
     * setShowLayout it decides whether a single picture starts at zero size or as a square.
     */
    private ListView userPageLV;
    /**
     * Page number of the last page requested. It starts at 1 because the first page arrives with
     * the constructor, is raised before each request and lowered again if the request fails.
     */
    private int page;
    /**
     * 0 sends the general index request; any other value sends the category request with this
     * value as a string.
     */
    private int category;

    /**
     * Tag prefixes read by click2Detail. Each must stay exactly one character, because the
     * listener splits the tag after its first character; for example the tag "3" + "42" opens the
     * course with id "42".
     */
    private String CLICK_USER = "0";
    private String CLICK_CLUB = "1";
    private String CLICK_COURSE = "3";
    private String CLICK_PLAN = "5";
    /**
     * Pixel sizes converted from dp once in commonInit and reused in every bind. Naming follows
     * the dp value, so dp40 is 40dp in pixels.
     */
    private int dp25;
    private int dp4;
    private SharedPreferences sp;
    /**
     * Screen width in pixels, read once in commonInit. All icon-count and text-wrap arithmetic
     * below subtracts margins from this number.
     */
    private int windowWidth;
    private int dp10;
    private int dp73;
    private int dp71;
    private int dp40;
    /**
     * One listener shared by every tagged avatar and card. It relies on each such view carrying a
     * String tag of the form prefix + id.
     */
    View.OnClickListener click2Detail;
    private int color_black;
    private int yellow;
    private int dp63;
    private int dp124;
    private int dp30;

    /**
     * Builds an adapter over a ready-made list. from is "other", data stays null and page stays 0,
     * so hasNextPage is false and onLoading matches no branch. Items bound here are marked as not
     * the user's own.
     */
    public IndexTimeLineAdapter(MainActivity mContext, String userID,
            List<TimeLineItem> timeLine, ListView userPageLV) {
        this.mContext = mContext;
        this.userID = userID;
        this.list = timeLine;
        this.from = "other";
        this.userPageLV = userPageLV;
        // Has to run after mContext is assigned, because every size, the preferences and the
        // window manager come from it.
        commonInit();
    }

    /**
     * Setup shared by both constructors: converts the dp sizes, parses the colors, opens the
     * "SportsLand" preferences, reads the screen width and builds the tag-dispatch listener.
     */
    private void commonInit() {
        dp25 = DisplayUtils.dip2px(mContext, 25);
        dp10 = DisplayUtils.dip2px(mContext, 10);
        dp73 = DisplayUtils.dip2px(mContext, 73);
        dp71 = DisplayUtils.dip2px(mContext, 71);
        dp63 = DisplayUtils.dip2px(mContext, 63);
        dp4 = DisplayUtils.dip2px(mContext, 4);
        dp40 = DisplayUtils.dip2px(mContext, 40);
        dp30 = DisplayUtils.dip2px(mContext, 30);
        dp124 = DisplayUtils.dip2px(mContext, 124);

        // Used as the text color of the clickable names in comment lines.
        yellow = Color.parseColor("#DFB15A");
        color_black = Color.parseColor("#222222");
        // Read when the user likes a post, to build their own like entry from the stored "userImg"
        // and "userVerify" values.
        sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        click2Detail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the tag into kind and id. For example, tag "5abc" gives kind "5" and id
                // "abc", which opens the plan detail for "abc". A prefix that matches no branch
                // does nothing.
                String tag = (String) v.getTag();
                String clickType = tag.substring(0, 1);
                String id = tag.substring(1);
                // A user tag that carries the current user's own id falls through every branch, so
                // no profile is opened.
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
    }

    /**
     * Builds an adapter for a paged feed. The first page is already in data, so its timeline list
     * becomes the rows and the next load asks for page 2. from must be "index" or "my" for paging
     * to do anything.
     */
    public IndexTimeLineAdapter(MainActivity mContext, String userID,
            TimeLineData data, String from, int category) {
        this.from = from;
        this.mContext = mContext;
        this.userID = userID;
        this.data = data;
        this.category = category;
        list = data.getTimeLine();
        page = 1;
        commonInit();
    }

    /**
     * Loads the next page for the "index" and "my" modes. Every branch follows the same pattern:
     * raise page, send the request, replace data and append its items on success, or lower page on
     * error so a retry asks for the same number.
     */
    @Override
    public void onLoading() {
        if ("index".equals(from)) {
            // Raised before the request is built, so the first call after construction sends "2".
            page++;
            if (category == 0) {
                SPIndexRequestv6 r = new SPIndexRequestv6(
                        new Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Replacing data keeps hasNextPage in step with the newest page's
                                // end flag, while the rows grow through addAll on the shared list.
                                data = SPIndexRequestv6.parse(response);
                                list.addAll(data.getTimeLine());
                                notifyDataSetChanged();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Undoes the increment, so the next onLoading asks for the page
                                // that failed.
                                page--;
                            }
                        }, userID, String.valueOf(page));
                mContext.mQueue.add(r);
            } else {
                // Any category other than 0 sends this request, which carries the category number
                // as an extra string argument.
                SPIndexCategoryRequestv6 r = new SPIndexCategoryRequestv6(
                        new Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                data = SPIndexCategoryRequestv6.parse(response);
                                list.addAll(data.getTimeLine());
                                notifyDataSetChanged();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                page--;
                            }
                        }, userID, String.valueOf(page),
                        String.valueOf(category));
                mContext.mQueue.add(r);
            }
        } else if ("my".equals(from)) {
            page++;
            UserTimeLineRequestv6 r = new UserTimeLineRequestv6(
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            data = UserTimeLineRequestv6.parse(response);
                            list.addAll(data.getTimeLine());
                            notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            page--;
                        }
                    }, userID, userID, String.valueOf(page));
            mContext.mQueue.add(r);
        }
    }

    /**
     * Every row uses the same outer layout. The type-specific cell is inflated into its ll_cell
     * container on each bind, not chosen here.
     */
    @Override
    public int getConvertViewRsc(int position) {
        return R.layout.lv_v6_index_time_line;
    }

    /**
     * Binds one row. A recycled row keeps its outer views, but its inner cell is thrown away and
     * inflated again each time, so nothing from the previous item survives. Listeners capture
     * item, originalLikes and position, so they act on the item this row showed when it was bound.
     */
    @Override
    public void setDataToConvertView(final int position, View view,
            ViewGroup parent) {
        View ll_div = ViewHolder.get(view, R.id.ll_div);
        LinearLayout ll_cell = ViewHolder.get(view, R.id.ll_cell);
        final TimeLineItem item = list.get(position);
        // Ownership is set only in the "my" and "other" modes. In "index" mode the flag stays
        // whatever the item already carries. btn_more reads it later to offer delete or report.
        if ("my".equals(from)) {
            item.setMyTimeLine(true);
        } else if ("other".equals(from)) {
            item.setMyTimeLine(false);
        }
        // A reference to the item's own like list, not a copy. The like and unlike handlers add to
        // it or remove from it, so the item's data changes directly before the redraw.
        final List<IndexLikeV6> originalLikes = item.getLike();
        String type = item.getType();
        // The divider is hidden on the first row. It has no left inset when this row or the row
        // above is a course or tour product, and a dp10 inset otherwise. For example, a
        // "clubEvent" row right below a "courseProduct" row gets zero padding.
        if (position == 0) {
            ll_div.setVisibility(View.GONE);
        } else if (position > 0) {
            ll_div.setVisibility(View.VISIBLE);
            if ("courseProduct".equals(type) || "tourProduct".equals(type)) {
                ll_div.setPadding(0, 0, 0, 0);
            } else {
                String lastType = list.get(position - 1).getType();
                if ("courseProduct".equals(lastType)
                        || "tourProduct".equals(lastType)) {
                    ll_div.setPadding(0, 0, 0, 0);
                } else {
                    ll_div.setPadding(dp10, 0, 0, 0);
                }
            }
        }

        // Clears the cell inflated by an earlier bind of this recycled row; without this, cells
        // would pile up.
        ll_cell.removeAllViews();
        View cell = null;
        // Course product card: the whole cell is tappable, with price, trainer strip and location.
        // It gets no like or comment footer.
        if ("courseProduct".equals(type)) {
            cell = View.inflate(mContext, R.layout.cell_index_course_product,
                    null);
            // 动态添加图标
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
            View iv_exp = ViewHolder.get(cell, R.id.iv_exp);
            TextView tv_charge = ViewHolder.get(cell, R.id.tv_charge);
            TextView tv_hour = ViewHolder.get(cell, R.id.tv_hour);
            TextView tv_ori_charge = ViewHolder.get(cell, R.id.tv_ori_charge);
            View ll_coach_multi = ViewHolder.get(cell, R.id.ll_coach_multi);
            LinearLayout ll_multi_icons = ViewHolder.get(cell, R.id.ll_multi_icons);
            TextView tv_coach_multi = ViewHolder.get(cell, R.id.tv_coach_multi);
            View ll_coach_single = ViewHolder.get(cell, R.id.ll_coach_single);
            SimpleDraweeView civ_single = ViewHolder.get(cell, R.id.civ_single);
            View iv_verify_single = ViewHolder.get(cell, R.id.iv_verify_single);
            TextView tv_coach_single = ViewHolder.get(cell, R.id.tv_coach_single);
            TextView tv_club_name = ViewHolder.get(cell, R.id.tv_club_name);
            TextView tv_loc = ViewHolder.get(cell, R.id.tv_loc);

            final Course course = item.getCourse();
            // The whole card opens the course detail through the shared listener.
            cell.setTag(CLICK_COURSE + course.getCourseID());
            cell.setOnClickListener(click2Detail);
            // The title reads "[sport]title". The sport name is looked up by parsing sportsType as
            // an Integer, so sportsType must be a decimal number string.
            tv_title.setText("["
                    + Constants.SPORTS_TITLES_map.get(Integer.valueOf(course.getSportsType()))
                    + "]" + course.getCourseTitle());
            // The image URL gets a "!180px" suffix added as it stands. The other cells add their
            // own suffixes the same way.
            iv_title.setImageURI(Uri.parse(course.getListImg() + "!180px"));
            // Trial courses ("expCourse") show the badge and hide the per-period label. Every
            // other course type shows "/N课时".
            if ("expCourse".equals(course.getCourseType())) {
                iv_exp.setVisibility(View.VISIBLE);
                tv_hour.setVisibility(View.GONE);
            } else {
                iv_exp.setVisibility(View.GONE);
                tv_hour.setVisibility(View.VISIBLE);
                tv_hour.setText("/" + course.getPeriod() + "课时");
            }
            tv_charge.setText(course.getCharge());
            // The prices are compared as text, so "100" and "100.0" count as different and the
            // struck-out original price appears. getCharge must not be null here.
            if (!course.getCharge().equals(course.getOriginalCharge())) {
                tv_ori_charge.setVisibility(View.VISIBLE);
                tv_ori_charge.setText(" 原价¥" + course.getOriginalCharge() + " ");
                // setFlags replaces the paint's whole flag set with the strike-through flag.
                tv_ori_charge.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_ori_charge.setVisibility(View.GONE);
            }

            List<Trainer> trainerList = course.getTrainerList();
            // Exactly one trainer shows a single avatar with a verified or unverified label. Any
            // other count, zero included, shows the team label with a row of small avatars.
            if (trainerList.size() == 1) {
                ll_coach_multi.setVisibility(View.GONE);
                ll_coach_single.setVisibility(View.VISIBLE);
                Trainer trainer = trainerList.get(0);
                civ_single.setImageURI(Uri.parse(trainer.getTrainerImg()));
                if ("normal".equals(trainer.getUserVerify())) {
                    iv_verify_single.setVisibility(View.GONE);
                    tv_coach_single.setText("未认证教练: "
                            + trainer.getTrainerName());
                } else {
                    iv_verify_single.setVisibility(View.VISIBLE);
                    tv_coach_single.setText("认证教练: "
                            + trainer.getTrainerName());
                }
            } else {
                ll_coach_multi.setVisibility(View.VISIBLE);
                ll_coach_single.setVisibility(View.GONE);
                tv_coach_multi.setText(trainerList.size() + "人教练团队");
                // measure(0, 0) measures with unspecified size, so getMeasuredWidth returns the
                // label's natural width even though the view has not been laid out yet.
                tv_coach_multi.measure(0, 0);
                ll_coach_multi.measure(0, 0);
                
                // Room left for avatars after the label and fixed margins. For example, at 3x
                // density on a 1080px screen with a 200px label: 1080 - 200 - 372 = 508, and 508 /
                // 120 = 4 avatars, capped by the trainer count. A negative result gives no
                // avatars.
                int iconMaxW = windowWidth - tv_coach_multi.getMeasuredWidth() - dp124;
                int maxNum = Math.min(iconMaxW / dp40, trainerList.size());
                ll_multi_icons.removeAllViews();
                for (int i = 0; i < maxNum; i++) {
                    Trainer trainer = trainerList.get(i);
                    View icon = View.inflate(mContext, R.layout.icon_coach_30dp, null);
                    SimpleDraweeView civ = (SimpleDraweeView) icon.findViewById(R.id.civ);
                    View iv_verify = icon.findViewById(R.id.iv_verify);
                    civ.setImageURI(Uri.parse(trainer.getTrainerImg()));
                    if ("normal".equals(trainer.getUserVerify())) {
                        // INVISIBLE and not GONE, so avatars with and without the badge keep the
                        // same footprint and line up.
                        iv_verify.setVisibility(View.INVISIBLE);
                    } else {
                        iv_verify.setVisibility(View.VISIBLE);
                    }
                    ll_multi_icons.addView(icon);
                }
            }

            tv_club_name.setText(course.getClubName() + "俱乐部");
            Position coursePosition = course.getCoursePosition();
            // Distance is shown only when both the course position and the global current position
            // are known; otherwise the course's city is shown.
            if (coursePosition != null && Constants.POSITION != null) {
                tv_loc.setText(CommonUtils.computeDistatce(coursePosition,
                        Constants.POSITION));
            } else {
                tv_loc.setText(course.getCourseCity());
            }

        } else if ("clubExpress".equals(type)) {
            cell = View.inflate(mContext, R.layout.cell_index_club_show, null);
            View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
            SimpleDraweeView iv_club = ViewHolder.get(cell, R.id.iv_club);
            ImageView iv_club_verify = ViewHolder.get(cell, R.id.iv_club_verify);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            final ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);

            final GridView gv = ViewHolder.get(cell, R.id.gv);
            final SimpleDraweeView iv_single = ViewHolder.get(cell, R.id.iv_single);

            setClubSenderHead(fl_user_icon, fl_club_icon, iv_club,
                    iv_club_verify, tv_user_name, iv_gender, type,
                    item.getClubInfo());
            setShowLayout(gv, iv_single, item.getShowList(),
                    item.getTimeLineID());
        } else if ("userExpress".equals(type)) {
            cell = View.inflate(mContext, R.layout.cell_index_user_show, null);
            View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
            SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
            ImageView iv_user_verify = ViewHolder.get(cell, R.id.iv_user_verify);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);

            GridView gv = ViewHolder.get(cell, R.id.gv);
            final SimpleDraweeView iv_single = ViewHolder.get(cell, R.id.iv_single);
            setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
                    fl_club_icon, tv_user_name, iv_gender, item.getUserInfo(),
                    type);
            setShowLayout(gv, iv_single, item.getShowList(),
                    item.getTimeLineID());
        } else if ("courseClose".equals(type)) {
            cell = View.inflate(mContext, R.layout.cell_index_course_close,
                    null);
            View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
            ImageView iv_user_verify = ViewHolder.get(cell, R.id.iv_user_verify);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
            View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
            View iv_exp = ViewHolder.get(cell, R.id.iv_exp);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title); // 课程名称
            TextView tv_charge = ViewHolder.get(cell, R.id.tv_charge);
            TextView tv_hour = ViewHolder.get(cell, R.id.tv_hour);
            TextView tv_ori_charge = ViewHolder.get(cell, R.id.tv_ori_charge); // 原始价格

            setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
                    fl_club_icon, tv_user_name, iv_gender, item.getUserInfo(),
                    type);
            Course course = item.getCourse();
            ll_coner.setTag(CLICK_COURSE + course.getCourseID());
            ll_coner.setOnClickListener(click2Detail);
            // Course cards inside a post use the smaller "!82px" suffix, not the product card's
            // "!180px".
            iv_title.setImageURI(Uri.parse(course.getListImg() + "!82px"));
            tv_title.setText(course.getCourseTitle()); // 课程名称
            String charge = course.getCharge();
            tv_charge.setText(charge);
            tv_hour.setText("/" + course.getPeriod() + "课时");
            String originalCharge = course.getOriginalCharge();
            // The emptiness check comes first, so a missing original price hides the label without
            // calling equals on it. charge itself must not be null.
            if (!TextUtils.isEmpty(originalCharge)
                    && !charge.equals(originalCharge)) {
                tv_ori_charge.setVisibility(View.VISIBLE);
                tv_ori_charge.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_ori_charge.setText(" 原价￥" + originalCharge + " ");
            } else {
                tv_ori_charge.setVisibility(View.GONE);
            }
            // In this cell the badge shows only when the course type is exactly "course". Any
            // other value, including "expCourse", hides it.
            if ("course".equals(course.getCourseType())) {
                iv_exp.setVisibility(View.VISIBLE);
            } else {
                iv_exp.setVisibility(View.GONE);
            }
        } else if ("clubEvent".equals(type)) {
            cell = View.inflate(mContext, R.layout.cell_index_club_event, null);
            View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            SimpleDraweeView iv_club = ViewHolder.get(cell, R.id.iv_club);
            ImageView iv_club_verify = ViewHolder.get(cell, R.id.iv_club_verify);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
            View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
            SimpleDraweeView iv_map = ViewHolder.get(cell, R.id.iv_map);
            TextView tv_date = ViewHolder.get(cell, R.id.tv_date);
            TextView tv_money = ViewHolder.get(cell, R.id.tv_money);
            TextView tv_loc = ViewHolder.get(cell, R.id.tv_loc);

            setClubSenderHead(fl_user_icon, fl_club_icon, iv_club,
                    iv_club_verify, tv_user_name, iv_gender, type,
                    item.getClubInfo());
            Plan plan = item.getPlanInfo();
            ll_coner.setTag(CLICK_PLAN + plan.getPlanID());
            ll_coner.setOnClickListener(click2Detail);
            iv_map.setImageURI(Uri.parse(plan.getPlanLocationImg() + "!350px"));
            String sportsDate = plan.getSportsDate();
            // Expects sportsDate in YYYY-MM-DD form of at least 10 characters: characters 5–6
            // become the month, characters 8–9 the day, then the time is appended. A shorter
            // string makes substring throw.
            tv_date.setText(sportsDate.subSequence(5, 7) + "月"
                    + sportsDate.substring(8, 10) + "号 "
                    + plan.getSportsTime());
            String planCost = plan.getPlanCost();
            // Only an empty value or the exact string "0" counts as free, so a value like "0.00"
            // is shown as a price.
            if (TextUtils.isEmpty(planCost) || "0".equals(planCost)) {
                tv_money.setText("免费");
            } else {
                tv_money.setText("￥" + planCost);
            }
            tv_loc.setText(plan.getPlanLocation());
        } else if ("clubCourse".equals(type)) {
            cell = View
                    .inflate(mContext, R.layout.cell_index_club_course, null);
            View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            SimpleDraweeView iv_club = ViewHolder.get(cell, R.id.iv_club);
            ImageView iv_club_verify = ViewHolder.get(cell, R.id.iv_club_verify);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
            View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
            View iv_exp = ViewHolder.get(cell, R.id.iv_exp);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title); // 课程名称
            TextView tv_charge = ViewHolder.get(cell, R.id.tv_charge);
            TextView tv_hour = ViewHolder.get(cell, R.id.tv_hour);
            TextView tv_ori_charge = ViewHolder.get(cell, R.id.tv_ori_charge); // 原始价格

            setClubSenderHead(fl_user_icon, fl_club_icon, iv_club,
                    iv_club_verify, tv_user_name, iv_gender, type,
                    item.getClubInfo());
            Course course = item.getCourse();
            ll_coner.setTag(CLICK_COURSE + course.getCourseID());
            ll_coner.setOnClickListener(click2Detail);
            iv_title.setImageURI(Uri.parse(course.getListImg() + "!82px"));
            tv_title.setText(course.getCourseTitle()); // 课程名称
            String charge = course.getCharge();
            tv_charge.setText(charge);
            tv_hour.setText("/" + course.getPeriod() + "课时");
            String originalCharge = course.getOriginalCharge();
            // An empty or null original price hides the struck-out label here as well.
            if (!charge.equals(originalCharge) && !TextUtils.isEmpty(originalCharge)) {
                tv_ori_charge.setVisibility(View.VISIBLE);
                tv_ori_charge.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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
            cell = View.inflate(mContext, R.layout.cell_index_new_club, null);
            View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
            SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
            ImageView iv_user_verify = ViewHolder.get(cell, R.id.iv_user_verify);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            View iv_new_club_verify = ViewHolder.get(cell, R.id.iv_new_club_verify);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
            View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);

            setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
                    fl_club_icon, tv_user_name, iv_gender, item.getUserInfo(),
                    type);
            Club club = item.getClubInfo();
            ll_coner.setTag(CLICK_CLUB + club.getClubID());
            ll_coner.setOnClickListener(click2Detail);
            iv_title.setImageURI(Uri.parse(club.getClubImg() + "!82px"));
            tv_title.setText(club.getClubName());
            if (club.isClubIsVerify()) {
                iv_new_club_verify.setVisibility(View.VISIBLE);
            } else {
                iv_new_club_verify.setVisibility(View.GONE);
            }
        } else if ("newTrainer".equals(type)) {
            cell = View.inflate(mContext, R.layout.cell_index_new_coach, null);
            View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
            SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
            ImageView iv_user_verify = ViewHolder.get(cell, R.id.iv_user_verify);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
            View ll_coner = ViewHolder.get(cell, R.id.ll_coner);

            ImageView iv_trainer_gender = ViewHolder.get(cell, R.id.iv_trainer_gender);
            TextView tv_trainer_name = ViewHolder.get(cell, R.id.tv_trainer_name);
            TextView tv_trainer_title = ViewHolder.get(cell, R.id.tv_trainer_title);
            TextView tv_trainer_prize = ViewHolder.get(cell, R.id.tv_trainer_prize);
            SimpleDraweeView iv_trainer = ViewHolder.get(cell, R.id.iv_trainer);

            setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
                    fl_club_icon, tv_user_name, iv_gender, item.getUserInfo(),
                    type);
            Trainer trainerInfo = item.getTrainerInfo();
            ll_coner.setTag(CLICK_USER + trainerInfo.getUserID());
            ll_coner.setOnClickListener(click2Detail);
            // Sex "0" shows the male icon; any other value, including an empty string, shows the
            // female icon. getUserSex must not be null.
            if (trainerInfo.getUserSex().equals("0")) {
                iv_trainer_gender.setImageResource(R.drawable.gender_man);
            } else {
                iv_trainer_gender.setImageResource(R.drawable.gender_women);
            }
            iv_trainer.setImageURI(Uri.parse(trainerInfo.getUserImg()));
            tv_trainer_name.setText(trainerInfo.getUserName());
            tv_trainer_title.setText("认证教练: " + trainerInfo.getVerifyTitle());
            tv_trainer_prize.setText("资历荣誉: \n" + trainerInfo.getPrizeDepict());
        } else if ("equip".equals(type)) {
            cell = View.inflate(mContext, R.layout.cell_index_tip, null);
            View fl_user_icon = ViewHolder.get(cell, R.id.fl_user_icon);
            SimpleDraweeView iv_user = ViewHolder.get(cell, R.id.iv_user);
            ImageView iv_user_verify = ViewHolder.get(cell, R.id.iv_user_verify);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            View iv_video = ViewHolder.get(cell, R.id.iv_video);
            View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
            TextView tv_brief = ViewHolder.get(cell, R.id.tv_brief);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);

            setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
                    fl_club_icon, tv_user_name, iv_gender, item.getUserInfo(),
                    type);
            final FoundEquip equip = item.getEquipInfo();
            ll_coner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view URL and the share URL are both built from the same equipment id;
                    // the image, title and brief go along for the share sheet.
                    mContext.add(new WebViewFM(userID, Constants.SHAREURL
                            + "/showEquip?newsID=" + equip.getEquipID(), true,
                            equip.getEquipImg(), equip.getEquipTitle(), equip
                                    .getEquipBrief(), Constants.SHAREURL
                                    + "/shareEquip?newsID="
                                    + equip.getEquipID()));
                }
            });
            // Prefers the dedicated index image and falls back to the main equipment image when
            // that is null or empty.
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
            ImageView iv_user_verify = ViewHolder.get(cell, R.id.iv_user_verify);
            View fl_club_icon = ViewHolder.get(cell, R.id.fl_club_icon);
            View iv_video = ViewHolder.get(cell, R.id.iv_video);
            View ll_coner = ViewHolder.get(cell, R.id.ll_coner);
            TextView tv_user_name = ViewHolder.get(cell, R.id.tv_user_name);
            ImageView iv_gender = ViewHolder.get(cell, R.id.iv_gender);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
            TextView tv_brief = ViewHolder.get(cell, R.id.tv_brief);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);

            setUserSenderHead(fl_user_icon, iv_user, iv_user_verify,
                    fl_club_icon, tv_user_name, iv_gender, item.getUserInfo(),
                    type);
            final FoundTip tip = item.getTipsInfo();
            ll_coner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.add(new WebViewFM(userID, Constants.SHAREURL
                            + "/showTip?newsID=" + tip.getTipID(), true, tip
                            .getTipImg(), tip.getTipTitle(), tip.getTipBrief(),
                            Constants.SHAREURL + "/shareTip?newsID="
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

        // A null cell (any type not handled above, including "tourProduct") adds nothing, so the
        // row shows only its divider. Product cells skip the footer because their layout has no
        // footer views.
        if (cell != null) {
            if (!"courseProduct".equals(type) && !"tourProduct".equals(type)) {
                // Every layout inflated above, except the product card, must contain all of these
                // footer ids, because they are fetched without null checks.
                TextView tv_time_loc = ViewHolder.get(cell, R.id.tv_time_loc);
                TextView tv_topic = ViewHolder.get(cell, R.id.tv_topic);

                LinearLayout ll_liked_users = ViewHolder.get(cell, R.id.ll_liked_users);
                TextView tv_msg = ViewHolder.get(cell, R.id.tv_msg);

                View btn_like = ViewHolder.get(cell, R.id.btn_like);
                ImageView iv_like = ViewHolder.get(cell, R.id.iv_like);
                TextView tv_like = ViewHolder.get(cell, R.id.tv_like);

                View btn_comment = ViewHolder.get(cell, R.id.btn_comment);
                final LinearLayout lv = ViewHolder.get(cell, R.id.lv);
                View ll_comments = ViewHolder.get(cell, R.id.ll_comments);
                TextView tv_comment = ViewHolder.get(cell, R.id.tv_comment);
                TextView tv_all_comments = ViewHolder.get(cell, R.id.tv_all_comments); // 查看全部评论

                View btn_share = ViewHolder.get(cell, R.id.btn_share);
                View btn_more = ViewHolder.get(cell, R.id.btn_more);

                // Time is formatted by CommonUtils.computeTime and joined to the city with ", ".
                tv_time_loc.setText(CommonUtils.computeTime(item.getDate(),
                        false) + ", " + item.getCity());
                // The theme is shown with a leading "#".
                tv_topic.setText("#" + item.getTheme());
                // A null or empty message collapses the text view instead of leaving an empty gap.
                if (TextUtils.isEmpty(item.getMsg())) {
                    tv_msg.setVisibility(View.GONE);
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    // Runs the message through the emoji helper before display. The height
                    // arithmetic below measures this displayed text.
                    tv_msg.setText(AndroidEmoji.ensure(item.getMsg()));

                    // The row height is set by hand. Each newline adds one extra row. The wrapped
                    // width is measured over the whole string in one run.
                    String regex = "\n";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(item.getMsg());
                    int count = 0;
                    while (m.find()) {
                        count += 1;
                    }
                    // Example: text measuring 1500px with 1080 - 219 = 861px of room gives
                    // ceil(1.74) = 2 rows. With 3 newlines, count is 3, so the height is 5 rows of
                    // dp25.
                    int line = (int) Math.ceil(tv_msg.getPaint().measureText(
                            tv_msg.getText().toString())
                            / (windowWidth - dp73));
                    tv_msg.getLayoutParams().height = dp25 * (line + count);
                }

                // Filled or empty heart, from the item's own flag; the like handler flips this
                // flag before redrawing.
                if (item.isLike()) {
                    iv_like.setImageResource(R.drawable.v6_liked);
                } else {
                    iv_like.setImageResource(R.drawable.v6_like);
                }
                // With zero likes the count text is blanked and the avatar strip is hidden. The
                // strip's content is built only from the like list, not from the count.
                if (item.getLikeCount() == 0) {
                    tv_like.setText("");
                    ll_liked_users.setVisibility(View.GONE);
                } else {
                    tv_like.setText(String.valueOf(item.getLikeCount()));
                    ll_liked_users.setVisibility(View.VISIBLE);
                    int originalLikeSize = originalLikes.size();
                    // How many 40dp avatars fit in the content width. For example, (1080 - 219) /
                    // 120 = 7 at 3x density.
                    int maxIconNum = (windowWidth - dp73) / dp40;
                    // Copies at most maxIconNum entries from the front of the like list. Entries
                    // are added at index 0 when the user likes, so the newest like stays visible.
                    List<IndexLikeV6> showIconLikes = new ArrayList<IndexLikeV6>();
                    for (int j = 0; j < Math.min(originalLikeSize, maxIconNum); j++) {
                        showIconLikes.add(originalLikes.get(j));
                    }

                    for (int i = 0; i < showIconLikes.size(); i++) {
                        IndexLikeV6 u = showIconLikes.get(i);
                        View likedUser = View.inflate(mContext, R.layout.icon_liked_user, null);
                        SimpleDraweeView civ = ViewHolder.get(likedUser, R.id.civ);
                        View iv_verify = ViewHolder.get(likedUser, R.id.iv_verify);
                        if (u.isVerify()) {
                            iv_verify.setVisibility(View.VISIBLE);
                        } else {
                            iv_verify.setVisibility(View.GONE);
                        }
                        civ.setImageURI(Uri.parse(u.getUserImg()));
                        // Each liker avatar is tagged as a user, so a tap opens that profile, or
                        // does nothing if it is the current user.
                        civ.setTag(CLICK_USER + u.getUserID());
                        civ.setOnClickListener(click2Detail);
                        ll_liked_users.addView(likedUser);
                    }

                    // The arrow appears when the like list holds more entries than were drawn. It
                    // compares list sizes, not the server's like count.
                    if (originalLikeSize > showIconLikes.size()) {
                        ImageView img_go = new ImageView(mContext);
                        img_go.setImageResource(R.drawable.go);
                        ll_liked_users.addView(img_go);
                    }
                }

                // With zero comments the count is blanked and the whole comments block is hidden.
                if (item.getCommentCount() == 0) {
                    tv_comment.setText("");
                    ll_comments.setVisibility(View.GONE);
                } else {
                    tv_comment.setText(String.valueOf(item.getCommentCount()));
                    ll_comments.setVisibility(View.VISIBLE);
                    // Opens the detail page with this adapter, the shared list and the row
                    // position, so changes made there can reach this list and redraw it.
                    tv_all_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.add(new TimeLineDetailFM(userID, item,
                                    IndexTimeLineAdapter.this, userPageLV,
                                    true, list, position));
                        }

                    });
                    // "View all" appears only when the server count is higher than the number of
                    // comments delivered with the item.
                    if (item.getCommentCount() > item.getCommentList().size()) {
                        tv_all_comments.setVisibility(View.VISIBLE);
                        tv_all_comments.setText("查看全部 "
                                + item.getCommentCount() + " 条评论");
                    } else {
                        tv_all_comments.setVisibility(View.GONE);
                    }

                    // Comment lines go into a LinearLayout and not a ListView, so they are rebuilt
                    // by hand on each bind.
                    lv.removeAllViews();
                    for (final IndexCommentV6 comment : item.getCommentList()) {
                        View commentCell = View.inflate(mContext, R.layout.my_textview, null);
                        TextView tv = (TextView) commentCell.findViewById(R.id.tv);
                        final UserInfoOfSL sender = comment.getUserInfo();
                        final UserInfoOfSL receiver = comment.getToUserInfo();
                        SpannableString ss;
                        // A reply line is used only when there is a receiver who is not the
                        // sender. A comment addressed to the sender themselves shows in the plain
                        // "name: text" form.
                        if (receiver != null
                                && !receiver
                                        .getUserID().equals(sender.getUserID())) {
                            ss = new SpannableString(sender.getUserName()
                                    + " 回复 " + receiver.getUserName() + ": "
                                    + comment.getComment());
                            // Colors the sender's name yellow without an underline and makes it
                            // open the sender's profile. The span covers characters 0 to the
                            // name's length.
                            ss.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(yellow);
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View widget) {
                                    // 点击事件
                                    if (!userID.equals(sender.getUserID())) {
                                        // Tapping your own name does nothing.
                                        mContext.add(new UserInfoFMv6(userID,
                                                sender.getUserID(), false, null,
                                                null));
                                    }
                                }
                            }, 0, sender.getUserName().length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The receiver span starts after the sender name plus " 回复 ", which is
                            // 4 characters. For example, sender "abc" gives a span from 7 to 7
                            // plus the receiver name's length.
                            ss.setSpan(
                                    new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(
                                                TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(yellow);
                                            ds.setUnderlineText(false); // 去除超链接的下划线
                                        }

                                        @Override
                                        public void onClick(View widget) {
                                            // 点击事件
                                            if (!userID.equals(receiver
                                                    .getUserID())) {
                                                // As with the sender, a tap on the current user's
                                                // own name is ignored.
                                                mContext.add(new UserInfoFMv6(
                                                        userID, receiver
                                                                .getUserID(),
                                                        false, null, null));
                                            }
                                        }
                                    }, sender.getUserName().length() + 4,
                                    sender.getUserName().length() + 4
                                            + receiver.getUserName().length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Plain form: only the sender's name at the start is clickable.
                            ss = new SpannableString(sender.getUserName() + ": "
                                    + comment.getComment());
                            ss.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(yellow);
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View widget) {
                                    // 点击事件
                                    if (!userID.equals(sender.getUserID())) {
                                        mContext.add(new UserInfoFMv6(userID,
                                                sender.getUserID(), false, null,
                                                null));
                                    }
                                }
                            }, 0, sender.getUserName().length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        AndroidEmoji.ensure(ss);
                        tv.setText(ss);
                        // Needed for ClickableSpan taps to reach onClick; without a movement
                        // method the spans only change the color.
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        lv.addView(commentCell);
                    }
                }
                // Toggles the like based on the flag at tap time. The loading dialog is shown
                // first, and each response or error path below dismisses it.
                btn_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLoading.getLoadingDialog(mContext).show();
                        if (item.isLike()) {
                            CancleTimeLineLikeRequest cancle = new CancleTimeLineLikeRequest(
                                    new Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            int code = CancleTimeLineLikeRequest
                                                    .parse(response);
                                            // On 200 the count drops by one, the flag is cleared
                                            // and the user's own entry is removed from the like
                                            // list; then the redraw rebuilds the row from that
                                            // data.
                                            if (code == 200) {
                                                item.setLikeCount(item.getLikeCount() - 1);
                                                item.setIsLike(false);
                                                int myIDequalsLikeIndex = -1; // 要删除的点赞bean的position
                                                if (originalLikes != null) {
                                                    // Finds the first entry whose user id matches the
                                                    // current user. If there is none, only the count and
                                                    // flag change.
                                                    for (int i = 0; i < originalLikes.size(); i++) {
                                                        if (userID.equals(originalLikes.get(i).getUserID())) {
                                                            myIDequalsLikeIndex = i;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (myIDequalsLikeIndex != -1
                                                        && originalLikes != null
                                                        && originalLikes.size() > myIDequalsLikeIndex) {
                                                    originalLikes.remove(myIDequalsLikeIndex);
                                                }
                                                notifyDataSetChanged();
                                            } else if (code == 201) {
                                                // Code 201 gets its own message; any other code is
                                                // reported as a network error.
                                                Toast.makeText(mContext, "没有赞过，取消个毛", Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                            MyLoading.getLoadingDialog(mContext).dismiss();
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(
                                                VolleyError error) {
                                            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
                                                    .show();
                                            MyLoading.getLoadingDialog(mContext).dismiss();
                                        }
                                    }, userID, item.getTimeLineID());
                            mContext.mQueue.add(cancle);
                        } else {
                            PostTimeLineLikeRequest like = new PostTimeLineLikeRequest(
                                    new Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            int code = PostTimeLineLikeRequest
                                                    .parse(response);
                                            // On 200 the count rises by one, the flag is set, and
                                            // an entry for the current user is put at the front of
                                            // the like list, built from stored preferences (empty
                                            // image and unverified when missing).
                                            if (code == 200) {
                                                item.setLikeCount(item.getLikeCount() + 1);
                                                item.setIsLike(true);
                                                IndexLikeV6 i = new IndexLikeV6();
                                                i.setUserID(userID);
                                                i.setUserImg(sp.getString("userImg", ""));
                                                i.setIsVerify(sp
                                                        .getBoolean("userVerify", false));
                                                // Unlike the unlike path, this path has no null
                                                // check, so the item's like list must exist here.
                                                originalLikes.add(0, i);
                                                notifyDataSetChanged();
                                            } else if (code == 201) {
                                                Toast.makeText(mContext, "已经赞过", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                                            }
                                            MyLoading.getLoadingDialog(mContext).dismiss();
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(
                                                VolleyError error) {
                                            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                                            MyLoading.getLoadingDialog(mContext).dismiss();
                                        }
                                    }, userID, item.getTimeLineID());
                            mContext.mQueue.add(like);
                        }
                    }

                });
                // The menu always offers collect first. The second choice is delete for the user's
                // own posts and report for anyone else's; the handler tells them apart by
                // position, 0 or not 0.
                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isMyTimeLine()) {
                            CommonUtils.createSingleChooseDialog(mContext,
                                    new String[] { "收藏", "删除动态" }, false,
                                    new OnItemListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            if (position == 0) {
                                                collect(item.getTimeLineID());
                                            } else {
                                                delete(item);
                                            }
                                        }
                                    });
                        } else if (!item.isMyTimeLine()) {
                            CommonUtils.createSingleChooseDialog(mContext,
                                    new String[] { "收藏", "举报" }, false,
                                    new OnItemListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            if (position == 0) {
                                                collect(item.getTimeLineID());
                                            } else {
                                                report(item.getTimeLineID());
                                            }
                                        }
                                    });
                        }
                    }
                });
                // This button only shows a toast; nothing in this file starts a share from here.
                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
                    }
                });
                // Opens the same detail page as the "view all" link, with the same shared list and
                // position.
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.add(new TimeLineDetailFM(userID, item,
                                IndexTimeLineAdapter.this, userPageLV, true,
                                list, position));
                    }
                });
            }
            // Attaches the finished cell to the cleared container.
            ll_cell.addView(cell);
        }
    }

    /**
     * Lays out a post's pictures. No pictures (or a null list) hides both views, one picture shows
     * a single image sized to its aspect ratio, and two or more fill a three-column grid.
     */
    private void setShowLayout(GridView gv, SimpleDraweeView iv_single,
            List<String> showList, String timeLineID) {
        if (showList == null || showList.size() == 0) {
            iv_single.setVisibility(View.GONE);
            gv.setVisibility(View.GONE);
        } else if (showList.size() == 1) {
            iv_single.setVisibility(View.VISIBLE);
            gv.setVisibility(View.GONE);
            // The single picture's longer side is capped at 60% of the content width. For example,
            // 0.6 * (1080 - 219) = 516 after the cast.
            final int maxPicWidth = (int) (0.6 * (windowWidth - dp73));
            LinearLayout.LayoutParams initLayout;
            // In index mode the view starts at 0x0 and takes its size only once the image arrives.
            // With a profile list it reserves a maxPicWidth square up front.
            if (userPageLV == null) {
                initLayout = new LinearLayout.LayoutParams(0, 0);
            } else {
                initLayout = new LinearLayout.LayoutParams(maxPicWidth,
                        maxPicWidth);
            }
            initLayout.setMargins(dp63, 0, dp10, 0);
            iv_single.setLayoutParams(initLayout);

            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable anim) {
                    // Scales the longer side to maxPicWidth and keeps the ratio with integer
                    // division. For example, a 1200x800 image becomes 516 wide and 800 * 516 /
                    // 1200 = 344 high. A null ImageInfo leaves the starting size unchanged.
                    if (imageInfo != null) {
                        // 这里取到ImageInfo的高和宽
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_single
                                .getLayoutParams();
                        if (imageInfo.getHeight() <= imageInfo.getWidth()) {
                            layoutParams.width = maxPicWidth;
                            layoutParams.height = imageInfo.getHeight()
                                    * maxPicWidth / imageInfo.getWidth();
                        } else {
                            layoutParams.height = maxPicWidth;
                            layoutParams.width = imageInfo.getWidth()
                                    * maxPicWidth / imageInfo.getHeight();
                        }
                        iv_single.setLayoutParams(layoutParams);
                    }
                }
            };
            DraweeController controller = Fresco
                    .newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(showList.get(0) + "!timelinethumb"))
                    .build();
            iv_single.setController(controller);
            iv_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BigPicActivity.class);
                    // The picture list is cast to ArrayList for the intent extra, so showList must
                    // really be an ArrayList or the tap throws.
                    intent.putStringArrayListExtra("pics",
                            (ArrayList<String>) showList);
                    intent.putExtra("position", 0);
                    intent.putExtra("timeLineID", timeLineID);
                    mContext.startActivity(intent);
                }
            });
        } else {
            iv_single.setVisibility(View.GONE);
            gv.setVisibility(View.VISIBLE);
            // Cell width for three columns with two dp4 gaps. For example, (1080 - 219 - 24) / 3 =
            // 279.
            int img_width = (windowWidth - dp73 - dp4 * 2) / 3;
            gv.setAdapter(new V6IndexShowAdapter(mContext, userID, showList,
                    img_width, timeLineID));

            ViewGroup.LayoutParams params = gv.getLayoutParams();
            // The grid height is one row for 1 to 3 pictures, two rows plus one gap for 4 to 6,
            // and three rows plus two gaps for any larger count.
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
     * Fills a row header for a club sender: it hides the user avatar and gender, shows the club
     * image and name with the "俱乐部" suffix, and tags the image so a tap opens the club.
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
     * Fills a row header for a user sender: it shows the avatar tagged for the profile, the name,
     * the gender icon and a badge.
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

        // For these four types the badge is always the official mark, whatever the user's own
        // verify flag says. Other types show the coach mark only for verified users.
        if ("newClub".equals(type) || "newTrainer".equals(type)
                || "equip".equals(type) || "tips".equals(type)) {
            iv_user_verify.setVisibility(View.VISIBLE);
            iv_user_verify.setImageResource(R.drawable.v6_official);
        } else {
            if (userInfo.isVerify()) {
                iv_user_verify.setVisibility(View.VISIBLE);
                iv_user_verify.setImageResource(R.drawable.coach_v);
            } else {
                iv_user_verify.setVisibility(View.GONE);
            }
        }
        tv_user_name.setText(userInfo.getUserName());
        iv_gender.setVisibility(View.VISIBLE);
        // Same sex rule as the trainer card: "0" is male and any other value is female.
        if (userInfo.getUserSex().equals("0")) {
            iv_gender.setImageResource(R.drawable.gender_man);
        } else {
            iv_gender.setImageResource(R.drawable.gender_women);
        }
    }

    /**
     * Deletes a post on the server. On 200 it removes the same item object from the shared list
     * and redraws. The dialog is dismissed before the result is checked, so it closes on every
     * outcome.
     */
    private void delete(final TimeLineItem item) {
        MyLoading.getLoadingDialog(mContext).show();
        DeleteTimeLineRequest f = new DeleteTimeLineRequest(
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLoading.getLoadingDialog(mContext).dismiss();
                        if (DeleteTimeLineRequest.parse(response) == 200) {
                            Toast.makeText(mContext, "已删除", Toast.LENGTH_SHORT).show();
                            // Removes by object equality, so the item captured at bind time must
                            // still be the element stored in the list.
                            list.remove(item);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyLoading.getLoadingDialog(mContext).dismiss();
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }, userID, item.getTimeLineID());
        mContext.mQueue.add(f);
    }

    /**
     * Reports a post, passing "timeLine" as the kind of content. It only shows a toast and never
     * changes the list.
     */
    private void report(String timeLineID) {
        MyLoading.getLoadingDialog(mContext).show();
        ReportVIRequest f = new ReportVIRequest(new Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLoading.getLoadingDialog(mContext).dismiss();
                if (ReportVIRequest.parse(response) == 200) {
                    Toast.makeText(mContext, "举报已提交", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLoading.getLoadingDialog(mContext).dismiss();
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        }, userID, "timeLine", timeLineID);
        mContext.mQueue.add(f);
    }

    /**
     * Saves a post to the user's collection. Like report, it only shows a toast.
     */
    private void collect(String timeLineID) {
        MyLoading.getLoadingDialog(mContext).show();
        CollectTimeLineRequest c = new CollectTimeLineRequest(
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLoading.getLoadingDialog(mContext).dismiss();
                        if (CollectTimeLineRequest.parse(response) == 200) {
                            Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyLoading.getLoadingDialog(mContext).dismiss();
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }, userID, timeLineID);
        mContext.mQueue.add(c);
    }

    /**
     * The row count comes from the shared list, so items appended by paging or removed by delete
     * show up on the next notifyDataSetChanged.
     */
    @Override
    public int getDataSize() {
        return list.size();
    }

    /**
     * False when there is no page data (the list-based constructor) or when the newest page
     * reports that it was the last.
     */
    @Override
    public boolean hasNextPage() {
        return (data == null || data.isEnd() == true) ? false : true;
    }

    /**
     * Returns the item object itself, the same instance the row listeners change.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Posts the toast to the UI thread, so the share callbacks below can call it from any thread.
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
        // Share cancelled.
        runOnUiThread("分享取消");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
        // Share finished; the result map is not read.
        runOnUiThread("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // This exception type gets its own message about the missing app; any other error shows a
        // generic failure toast.
        if (t instanceof WechatClientNotExistException) {
            // 如果你的手机上没有安装微信就会出现这个异常
            runOnUiThread("您的手机没有安装微信");
        } else {
            runOnUiThread("分享失败");
        }

    }
}
