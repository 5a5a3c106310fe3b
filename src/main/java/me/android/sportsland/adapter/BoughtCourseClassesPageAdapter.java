/*
 * Splits a course's classes into pages of ten grid cells for a ViewPager. The constructor copies
 * the server's check records and pads them with placeholder entries up to the total class count,
 * marking the first placeholder as ready to check in now. Each page builds a
 * BoughtCourseClassAdapter over its slice and passes on the course, order, refund flag and detail
 * screen.
 */
package me.android.sportsland.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.CourseCheckInfo;
import me.android.sportsland.fragment.BoughtCourseFM;

public class BoughtCourseClassesPageAdapter extends PagerAdapter {
    private List<CourseCheckInfo> checkInfo = new ArrayList<>();
    private List<Course> boughtList;
    private String userID;
    private String courseID;
    private MainActivity mContext;
    private boolean isRefunds;
    private String orderID;
    private BoughtCourseAdapter boughtCourseAdapter;
    private int pageSize;
    private BoughtCourseFM boughtCourseFM;

    public BoughtCourseClassesPageAdapter(BoughtCourseAdapter boughtCourseAdapter, List<Course> boughtList, String userID, MainActivity mContext, List<CourseCheckInfo> checkInfo, int pageSize, int totalClass, String courseID, boolean isRefunds, String orderID, BoughtCourseFM boughtCourseFM) {
        this.userID = userID;
        this.courseID = courseID;
        this.mContext = mContext;
        this.isRefunds = isRefunds;
        this.boughtCourseAdapter = boughtCourseAdapter;
        this.orderID = orderID;
        this.boughtCourseFM = boughtCourseFM;
        this.boughtList = boughtList;
        this.pageSize = pageSize;
        this.checkInfo.addAll(checkInfo);

        // checkInfo here is the parameter, whose size stays fixed while this.checkInfo grows, so
        // the loop bounds do not move. Example: 5 records and totalClass 12 add indexes 5 to 11,
        // labelled as classes 6 to 12, and only index 5 is marked ready.
        if (totalClass > checkInfo.size()) {
            for (int i = checkInfo.size(); i < totalClass; i++) {
                CourseCheckInfo object = new CourseCheckInfo();
                if (i == checkInfo.size()) {
                    object.setCanCheckNow(true);
                }
                object.setFutureClass("第" + (i + 1) + "课时");
                this.checkInfo.add(object);
            }
        }

    }

    @Override
    public int getCount() {
        // The page count comes from the caller rather than from the list. Pages beyond the list's
        // end come out as empty grids.
        return pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        GridView gv = (GridView) View.inflate(mContext, R.layout.gv_bought_class, null);

        ArrayList<CourseCheckInfo> arrayList = new ArrayList<CourseCheckInfo>();

        // Page p covers indexes 10p to 10p+9, and indexes past the end of the list are skipped.
        // With 12 entries, page 1 gets only indexes 10 and 11.
        for (int i = position * 10; i < ((position * 10) + 10); i++) {
            if (i < checkInfo.size() && checkInfo.get(i) != null) {
                arrayList.add(checkInfo.get(i));
            }
        }

        gv.setAdapter(new BoughtCourseClassAdapter(userID, mContext, arrayList, courseID, isRefunds, orderID, boughtList, boughtCourseAdapter,boughtCourseFM));

        container.addView(gv);

        // The grid itself is the page key, matching the identity check in isViewFromObject.
        return gv;
    }

    /**
     * Removes the page's grid from the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
