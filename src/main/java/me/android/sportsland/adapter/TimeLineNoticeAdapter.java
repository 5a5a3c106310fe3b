/*
 * Renders a paged list of notices in which another user liked or commented on something, with a
 * content cell chosen by each item's type: course, club or user post, club event, new club, new
 * trainer, equipment or tip. The constructor takes the first page and derives pixel sizes from the
 * screen. onLoading fetches later pages through the activity's Volley queue and appends them, and
 * hasNextPage reads the end flag of the newest response. setDataToConvertView builds each row's
 * header with setUserHead, fills the post picture grid with setPoShowContent, and wires taps to a
 * detail fragment or to the actor's profile.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.util.AndroidEmoji;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.FoundEquip;
import me.android.sportsland.bean.FoundTip;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.TimeLineItem;
import me.android.sportsland.bean.TimeLineNoticeData;
import me.android.sportsland.bean.Trainer;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.TimeLineDetailFM;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.NoticeForTimeLineRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;

@SuppressWarnings("all")
public class TimeLineNoticeAdapter extends BaseLoadingAdapter {
    private MainActivity mContext;
    private String userID;
    /**
     * Holds the most recently parsed response, not the whole feed; its end flag is what
     * hasNextPage reports.
     */
    private TimeLineNoticeData data;
    /**
     * Holds every row shown so far. It starts as the first page's notice list and grows as each
     * later page is appended.
     */
    private List<TimeLineItem> list;
    /**
     * Holds the number of the last page requested. It starts at 1 for the data passed to the
     * constructor, and onLoading asks for the page after it.
     */
    private int page;
    /**
     * Holds the side length in pixels of each square post picture, computed once from the screen
     * width.
     */
    private int picWidth;
    private int dp5;
    private int dp8;

    public TimeLineNoticeAdapter(MainActivity context, String userID, TimeLineNoticeData commentData) {
        this.mContext = context;
        this.userID = userID;
        this.data = commentData;
        list = data.getNoticeList();
        page = 1;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Takes the screen width, subtracts dip2px(120) and divides the rest by four. For example,
        // a 1080 px width with dip2px returning 360 gives (1080 - 360) / 4 = 180 px per picture.
        picWidth = (wm.getDefaultDisplay().getWidth() - DisplayUtils.dip2px(mContext, 120)) / 4;
        dp5 = DisplayUtils.dip2px(context, 5);
        dp8 = DisplayUtils.dip2px(context, 8);
    }

    @Override
    public void onLoading() {
        // The page number is advanced before the request so that it asks for the next page. The
        // error listener steps it back, so a later call asks for the same page again.
        page++;
        NoticeForTimeLineRequest r = new NoticeForTimeLineRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                // Replacing data makes hasNextPage follow the newest page's end flag, while list
                // keeps every row loaded so far.
                data = NoticeForTimeLineRequest.parse(jsonStr);
                list.addAll(data.getNoticeList());
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                page--;
            }
        }, userID, String.valueOf(page));
        // The request runs only once it is added to the activity's shared queue, and one of the
        // two listeners above handles its result.
        mContext.mQueue.add(r);
    }


    @Override
    public int getConvertViewRsc(int position) {
        // Every notice type uses this one row layout; the part that depends on the type is built
        // inside rl_cell on each bind.
        return R.layout.lv_timeline_notice;
    }

    @Override
    public void setDataToConvertView(final int position, final View view, ViewGroup parent) {
        SimpleDraweeView iv_user = ViewHolder.get(view, R.id.iv_user);
        ImageView iv_user_verify = ViewHolder.get(view, R.id.iv_user_verify);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        RelativeLayout rl_cell = ViewHolder.get(view, R.id.rl_cell);
        final TimeLineItem item = list.get(position);
        String type = item.getType();

        // If this row view was bound before, its earlier cell is removed here so that cells do not
        // pile up inside rl_cell.
        rl_cell.removeAllViews();
        // A blank placeholder is added when the type matches none of the branches below, so
        // addView always receives a view and the header still shows with an empty body.
        View cell = new View(mContext);
        tv_time.setText(CommonUtils.computeTime(item.getDate(), false));
        //课程下架
        if ("courseClose".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "courseClose", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_course, null);
            TextView tv_course_title = ViewHolder.get(cell, R.id.tv_course_title);
            TextView tv_course_brief = ViewHolder.get(cell, R.id.tv_course_brief);
            View iv_exp = ViewHolder.get(cell, R.id.iv_exp);
            SimpleDraweeView iv = ViewHolder.get(cell, R.id.iv);
            Course course = item.getCourse();
            // The "!82px" suffix is appended to the course image URL before parsing, as the other
            // thumbnails in this adapter also do.
            iv.setImageURI(Uri.parse(course.getListImg() + "!82px"));
            tv_course_brief.setText(course.getBrief());
            tv_course_title.setText(course.getCourseTitle());
            // Only a courseType of exactly "course" hides iv_exp; any other value shows it.
            if (course.getCourseType().equals("course")) {
                iv_exp.setVisibility(ImageView.GONE);
            } else {
                iv_exp.setVisibility(ImageView.VISIBLE);
            }
        }
        //俱乐部课程上架
        else if ("clubCourse".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "clubCourse", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_course, null);
            TextView tv_course_title = ViewHolder.get(cell, R.id.tv_course_title);
            TextView tv_course_brief = ViewHolder.get(cell, R.id.tv_course_brief);
            View iv_exp = ViewHolder.get(cell, R.id.iv_exp);
            SimpleDraweeView iv = ViewHolder.get(cell, R.id.iv);
            Course course = item.getCourse();
            iv.setImageURI(Uri.parse(course.getListImg() + "!82px"));
            tv_course_brief.setText(course.getBrief());
            tv_course_title.setText(course.getCourseTitle());
            if (course.getCourseType().equals("course")) {
                iv_exp.setVisibility(ImageView.GONE);
            } else {
                iv_exp.setVisibility(ImageView.VISIBLE);
            }
        }
        //俱乐部POPO
        else if ("clubExpress".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "clubEvent", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_user_po, null);
            SimpleDraweeView iv_single = ViewHolder.get(cell, R.id.iv_single);
            SimpleDraweeView iv_po_2 = ViewHolder.get(cell, R.id.iv_po_2);
            SimpleDraweeView iv_po_3 = ViewHolder.get(cell, R.id.iv_po_3);
            SimpleDraweeView iv_po_4 = ViewHolder.get(cell, R.id.iv_po_4);
            TextView tv_po_text = ViewHolder.get(cell, R.id.tv_po_text);
            // Both post types share setPoShowContent, which uses msg to choose between a
            // picture-only grid and text with one picture.
            setPoShowContent(iv_single, iv_po_2, iv_po_3, iv_po_4, tv_po_text, item.getMsg(), item.getShowList());
        }
        //用户POPO
        else if ("userExpress".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "userExpress", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_user_po, null);
            SimpleDraweeView iv_single = ViewHolder.get(cell, R.id.iv_single);
            SimpleDraweeView iv_po_2 = ViewHolder.get(cell, R.id.iv_po_2);
            SimpleDraweeView iv_po_3 = ViewHolder.get(cell, R.id.iv_po_3);
            SimpleDraweeView iv_po_4 = ViewHolder.get(cell, R.id.iv_po_4);
            TextView tv_po_text = ViewHolder.get(cell, R.id.tv_po_text);
            setPoShowContent(iv_single, iv_po_2, iv_po_3, iv_po_4, tv_po_text, item.getMsg(), item.getShowList());
        }
        //俱乐部约
        else if ("clubEvent".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "clubEvent", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_plan, null);
            TextView tv_date = ViewHolder.get(cell, R.id.tv_date);
            TextView tv_money = ViewHolder.get(cell, R.id.tv_money);
            TextView tv_loc = ViewHolder.get(cell, R.id.tv_loc);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
            Plan plan = item.getPlanInfo();
            String sportsDate = plan.getSportsDate();
            // Expects sportsDate laid out like yyyy-MM-dd, at least ten characters long.
            // Characters 5–6 give the month and 8–9 the day, followed by the month and day markers
            // and the sports time. A shorter string throws StringIndexOutOfBoundsException.
            tv_date.setText(sportsDate.subSequence(5, 7) + "月" + sportsDate.substring(8, 10) + "日 " + plan.getSportsTime());
            String planCost = plan.getPlanCost();
            // A null, empty or "0" cost shows the free label. Any other string is shown as written
            // after the yuan sign, so "0.0" still appears as a price.
            if (TextUtils.isEmpty(planCost) || "0".equals(planCost)) {
                tv_money.setText("免费");
            } else {
                tv_money.setText("￥" + planCost);
            }
            tv_loc.setText(plan.getPlanLocation());
            tv_title.setText(item.getMsg());
        }
        //新俱乐部
        else if ("newClub".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "newClub", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_new_club, null);
            TextView tv_msg = ViewHolder.get(cell, R.id.tv_msg);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
            View iv_new_club_verify = ViewHolder.get(cell, R.id.iv_new_club_verify);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
            Club club = item.getClubInfo();
            // The club suffix is added to the club name to form the title.
            tv_title.setText(club.getClubName() + "俱乐部");
            iv_title.setImageURI(Uri.parse(club.getClubImg() + "!82px"));
            // The verified badge is set in both branches so that a rebound row does not keep the
            // previous club's badge state.
            if (club.isClubIsVerify()) {
                iv_new_club_verify.setVisibility(View.VISIBLE);
            } else {
                iv_new_club_verify.setVisibility(View.GONE);
            }
            tv_msg.setText(item.getMsg());
        }
        //新教练
        else if ("newTrainer".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "newTrainer", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_new_coach, null);
            TextView tv_msg = ViewHolder.get(cell, R.id.tv_msg);
            SimpleDraweeView iv_trainer = ViewHolder.get(cell, R.id.iv_trainer);
            TextView tv_trainer_name = ViewHolder.get(cell, R.id.tv_trainer_name);
            ImageView iv_trainer_gender = ViewHolder.get(cell, R.id.iv_trainer_gender);
            Trainer trainerInfo = item.getTrainerInfo();
            // Only a userSex of "0" selects the male icon; every other value shows the female
            // icon.
            if (trainerInfo.getUserSex().equals("0")) {
                iv_trainer_gender.setImageResource(R.drawable.gender_man);
            } else {
                iv_trainer_gender.setImageResource(R.drawable.gender_women);
            }
            iv_trainer.setImageURI(Uri.parse(trainerInfo.getUserImg()));
            tv_trainer_name.setText(trainerInfo.getUserName());
            tv_msg.setText(item.getMsg());
        }
        //新装备
        else if ("equip".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "equip", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_equip, null);
            View iv_video = ViewHolder.get(cell, R.id.iv_video);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
            TextView tv_brief = ViewHolder.get(cell, R.id.tv_brief);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
            FoundEquip equip = item.getEquipInfo();
            String eImg = equip.getIndexImg();
            // When the equipment has no index image, its equipment image is used instead.
            if (TextUtils.isEmpty(eImg)) {
                eImg = equip.getEquipImg();
            }
            iv_title.setImageURI(Uri.parse(eImg + "!82px"));
            tv_title.setText(equip.getEquipTitle());
            tv_brief.setText(equip.getEquipBrief());
            if (equip.isVideo()) {
                iv_video.setVisibility(View.VISIBLE);
            } else {
                iv_video.setVisibility(View.GONE);
            }
        }
        //新运动小贴士
        else if ("tips".equals(type)) {
            setUserHead(item.getUserInfo(), iv_user_verify, iv_user, tv_name, "tips", item.getNoticeType());
            cell = View.inflate(mContext, R.layout.cell_collect_equip, null);
            View iv_video = ViewHolder.get(cell, R.id.iv_video);
            TextView tv_title = ViewHolder.get(cell, R.id.tv_title);
            TextView tv_brief = ViewHolder.get(cell, R.id.tv_brief);
            SimpleDraweeView iv_title = ViewHolder.get(cell, R.id.iv_title);
            FoundTip tip = item.getTipsInfo();
            iv_title.setImageURI(Uri.parse(tip.getTipImg() + "!82px"));
            tv_title.setText(tip.getTipTitle());
            tv_brief.setText(tip.getTipBrief());
            if (tip.isVideo()) {
                iv_video.setVisibility(View.VISIBLE);
            } else {
                iv_video.setVisibility(View.GONE);
            }
        }

        // Exactly one cell is attached per bind: either the layout inflated for this item's type
        // or the blank placeholder.
        rl_cell.addView(cell);
        //只有评论时显示tv_comment
        TextView tv_comment = ViewHolder.get(view, R.id.tv_comment);
        // Visibility is set in both branches so that a row rebound from a comment notice to
        // another notice type does not keep the old comment.
        if ("comment".equals(item.getNoticeType())) {
            tv_comment.setVisibility(TextView.VISIBLE);
            tv_comment.setText(AndroidEmoji.ensure(item.getComment()));
        } else {
            tv_comment.setVisibility(TextView.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail fragment receives this adapter, the same list instance and the row
                // position along with the item.
                mContext.add(new TimeLineDetailFM(userID, item, TimeLineNoticeAdapter.this, null, false, list, position));
            }
        });
    }

    /**
     * Hides all four picture views first so that nothing from an earlier bind remains, then uses
     * msg to choose the layout. With no text, up to four pictures map by index onto the four
     * views. With text, the text is shown with at most the first picture.
     */
    private void setPoShowContent(SimpleDraweeView iv_single, SimpleDraweeView iv_po_2, SimpleDraweeView iv_po_3,
                                  SimpleDraweeView iv_po_4, TextView tv_po_text, String msg, List<String> showList) {
        iv_single.setVisibility(View.GONE);
        iv_po_2.setVisibility(View.GONE);
        iv_po_3.setVisibility(View.GONE);
        iv_po_4.setVisibility(View.GONE);
        if (TextUtils.isEmpty(msg)) {
            //是图片
            for (int i = 0; i < showList.size(); i++) {
                String url = showList.get(i);
                // An empty URL skips its slot and leaves that view hidden. For example, a list of
                // "a", "" and "c" shows iv_single and iv_po_3 only.
                if (TextUtils.isEmpty(url)) continue;
                // Indices of 4 and above fall to default and are ignored, so at most four pictures
                // appear.
                switch (i) {
                    case 0:
                        iv_single.setVisibility(View.VISIBLE);
                        // The existing layout params are resized in place to the square picWidth
                        // computed in the constructor.
                        iv_single.getLayoutParams().width = picWidth;
                        iv_single.getLayoutParams().height = picWidth;
                        iv_single.setImageURI(Uri.parse(url + "!82px"));
                        break;
                    case 1:
                        iv_po_2.setVisibility(View.VISIBLE);
                        iv_po_2.getLayoutParams().width = picWidth;
                        iv_po_2.getLayoutParams().height = picWidth;
                        iv_po_2.setImageURI(Uri.parse(url + "!82px"));
                        break;
                    case 2:
                        iv_po_3.setVisibility(View.VISIBLE);
                        iv_po_3.getLayoutParams().width = picWidth;
                        iv_po_3.getLayoutParams().height = picWidth;
                        iv_po_3.setImageURI(Uri.parse(url + "!82px"));
                        break;
                    case 3:
                        iv_po_4.setVisibility(View.VISIBLE);
                        iv_po_4.getLayoutParams().width = picWidth;
                        iv_po_4.getLayoutParams().height = picWidth;
                        iv_po_4.setImageURI(Uri.parse(url + "!82px"));
                        break;
                    default:
                        break;
                }
            }
        } else {
            tv_po_text.setText(AndroidEmoji.ensure(msg));
            // A null or empty showList is accepted here and leaves every picture hidden; the first
            // entry is then used without being checked for emptiness.
            if (showList != null && showList.size() != 0) {
                iv_single.setVisibility(View.VISIBLE);
                iv_single.getLayoutParams().width = picWidth;
                iv_single.getLayoutParams().height = picWidth;
                iv_single.setImageURI(Uri.parse(showList.get(0) + "!82px"));
            }
        }
    }

    /**
     * Sets the avatar and verified badge, writes the actor's name followed by an action word
     * chosen by noticeType, and makes the avatar open a profile.
     */
    private void setUserHead(final UserInfoOfSL user, ImageView iv_user_verify, SimpleDraweeView iv_user,
                             TextView tv_name, String type, String noticeType) {
        iv_user.setImageURI(Uri.parse(user.getUserImg()));
        if (user.isVerify()) {
            iv_user_verify.setVisibility(ImageView.VISIBLE);
        } else {
            iv_user_verify.setVisibility(ImageView.GONE);
        }
        tv_name.setText(AndroidEmoji.ensure(user.getUserName()));
        // Only a noticeType of "like" gets the liked wording; every other noticeType, including
        // null, gets the commented wording.
        if ("like".equals(noticeType)) {
            tv_name.append(" 赞了");
        } else {
            tv_name.append(" 评论了");
        }
        iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the avatar's user ID equals this adapter's userID, the tap does nothing.
                // Otherwise a UserInfoFMv6 is pushed with both IDs.
                if (!userID.equals(user.getUserID())) {
                    mContext.add(new UserInfoFMv6(userID, user.getUserID(), false, null, null));
                }
            }
        });

    }


    @Override
    public int getDataSize() {
        return list.size();
    }

    @Override
    public boolean hasNextPage() {
        // Reads the end flag of the newest response, because onLoading replaces data after each
        // successful load.
        return !data.isEnd();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
}
