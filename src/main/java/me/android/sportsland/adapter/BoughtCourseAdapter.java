/*
 * Lists a user's bought courses in one of two modes set by from: "boughtValid" for active courses
 * and "boughtOver" for finished ones, each with its own background, refund label and page request.
 * When built with a CourseListData, it pages through the base adapter's footer, replacing data
 * with each new page and appending that page's courses to the list. When built with only a course
 * list, it shows that list as it is and loads nothing more. Tapping a course in "boughtValid" mode
 * opens its detail screen.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.CourseListData;
import me.android.sportsland.fragment.BoughtCourseFM;
import me.android.sportsland.request.BoughtOverCourseRequestv4;
import me.android.sportsland.request.BoughtValidCourseRequestv4;
import me.android.sportsland.util.Constants;

public class BoughtCourseAdapter extends BaseLoadingAdapter {
    private MainActivity mContext;
    private String userID;
    private List<Course> list;
    private String from;
    private CourseListData data;
    private int page;
    private int color_white;
    private boolean loading;

    public BoughtCourseAdapter(String userID, MainActivity mContext, List<Course> courseList, String from, CourseListData data) {
        this.mContext = mContext;
        this.userID = userID;
        this.from = from;
        if (data == null) {
            // Without data, page stays 0 and hasNextPage is false, so no footer is shown and
            // onLoading returns at once.
            list = courseList;
        } else {
            list = data.getCourseList();
            this.data = data;
            page = 1;
        }

        color_white = Color.parseColor("#ffffff");
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onLoading() {
        // data is null in the fixed-list mode, and loading blocks a second request until the first
        // one answers.
        if (data != null && !loading) {
            // The page number rises before the request is sent. The shared error listener steps it
            // back, so a retry asks for the same page.
            page += 1;
            loading = true;
            if ("boughtValid".equals(from)) {
                BoughtValidCourseRequestv4 r = new BoughtValidCourseRequestv4(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading = false;
                        // Keeping only the newest page makes hasNextPage follow that page's end
                        // flag.
                        data = BoughtValidCourseRequestv4.parse(response);
                        list.addAll(data.getCourseList());
                        notifyDataSetChanged();
                    }
                }, pageErrorListener(), userID, String.valueOf(page));
                mContext.mQueue.add(r);
            } else if ("boughtOver".equals(from)) {
                BoughtOverCourseRequestv4 r = new BoughtOverCourseRequestv4(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading = false;
                        data = BoughtOverCourseRequestv4.parse(response);
                        list.addAll(data.getCourseList());
                        notifyDataSetChanged();
                    }
                }, pageErrorListener(), userID, String.valueOf(page));
                mContext.mQueue.add(r);
            }

        }

    }

    /**
     * Shared by both request types. A failed page leaves the list untouched and lets the next
     * footer draw retry.
     */
    private Response.ErrorListener pageErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                page -= 1;
                loading = false;
            }
        };
    }

    @Override
    public boolean hasNextPage() {
        return data != null && !data.isEnd();
    }

    @Override
    public int getDataSize() {
        return list.size();
    }

    @Override
    public int getConvertViewRsc(int position) {
        return R.layout.lv_bought_course;
    }

    @Override
    public void setDataToConvertView(int position, View view, ViewGroup parent) {
        SimpleDraweeView iv = ViewHolder.get(view, R.id.iv);
        View tv_exp = ViewHolder.get(view, R.id.tv_exp);
        View ll_bg = ViewHolder.get(view, R.id.ll_bg);
        TextView tv_withdraw = ViewHolder.get(view, R.id.tv_withdraw);
        TextView tv_title = ViewHolder.get(view, R.id.tv_title);
        TextView tv_sport = ViewHolder.get(view, R.id.tv_sport);
        TextView tv_club = ViewHolder.get(view, R.id.tv_club);

        // Rows are reused, so each bind sets the background again to match the mode.
        if ("boughtValid".equals(from)) {
            ll_bg.setBackgroundResource(R.drawable.bg_ring_coner_white);
        } else if ("boughtOver".equals(from)) {
            ll_bg.setBackgroundResource(R.drawable.bg_ring_coner_grey);
        }

        final Course course = list.get(position);
        // The suffix "!180px" is appended to the image URL before loading.
        iv.setImageURI(Uri.parse(course.getListImg() + "!180px"));

        if ("expCourse".equals(course.getCourseType())) {
            tv_exp.setVisibility(View.VISIBLE);
        } else {
            tv_exp.setVisibility(View.GONE);
        }

        tv_title.setText(course.getCourseTitle());

        // sportsType is turned into an Integer key for SPORTS_TITLES_map, so it must be a numeric
        // string.
        tv_sport.setText(Constants.SPORTS_TITLES_map.get(Integer.valueOf(course.getSportsType())));
        tv_club.setText(course.getClubName() + "俱乐部");

        // In the finished list a refund reads as completed; in the active list it reads as in
        // progress. Without a refund, the label is hidden.
        if (course.isRefunds()) {
            if ("boughtOver".equals(from)) {
                tv_withdraw.setText("已退款");
            } else {
                tv_withdraw.setText("退款中");
            }

            tv_withdraw.setVisibility(View.VISIBLE);
        } else {
            tv_withdraw.setVisibility(View.GONE);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only active courses open the detail screen, which receives this adapter and its
                // list.
                if ("boughtValid".equals(from)) {
                    mContext.add(new BoughtCourseFM(userID, course, BoughtCourseAdapter.this, list));
                }
            }
        });

    }

}
