/*
 * Fills one list row per course on the index screen and opens the course detail when the row is
 * tapped. Each row shows a title tagged with the sport, a cover image, the price with an optional
 * struck-out original price, a coach block and a location text. The constructor reads the screen
 * width and two pixel sizes once, and setDataToConvertView uses them to decide how many coach
 * icons fit in a row. The list is shown as a single page, so the loading hook does nothing.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.Trainer;
import me.android.sportsland.fragment.CourseDetailFM;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;

public class IndexCourseAdapter extends BaseLoadingAdapter {

	private MainActivity mContext;
	private String userID;
	private List<Course> list;
	/**
	 * Screen width in pixels, read from the default display once at construction; rows bound later
	 * still use this value.
	 */
	private int windowWidth;
	/**
	 * dp30 holds 35 dp and dp116 holds 116 dp, both converted to pixels for the current density.
	 * dp30 is the width allowed for each coach icon, and dp116 is the fixed margin subtracted from
	 * the row width.
	 */
	private int dp30,dp116;

	public IndexCourseAdapter(String userID,MainActivity mContext, List<Course> list) {
		this.mContext = mContext;
		this.userID = userID;
		this.list = list;
		
		WindowManager wm = (WindowManager) mContext
	            .getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		
		dp30 = DisplayUtils.dip2px(mContext, 35);
		dp116 = DisplayUtils.dip2px(mContext, 116);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Does nothing; hasNextPage returns false, so there is no further page to fetch.
	 */
	@Override
	public void onLoading() {

	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_index_course;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		TextView tv_title = (TextView) ViewHolder.get(convertView, R.id.tv_title);
		SimpleDraweeView iv = (SimpleDraweeView) ViewHolder.get(convertView, R.id.iv);
		View iv_exp = ViewHolder.get(convertView, R.id.iv_exp);
		TextView tv_charge = (TextView) ViewHolder.get(convertView, R.id.tv_charge);
		TextView tv_hour = (TextView) ViewHolder.get(convertView, R.id.tv_hour);
		TextView tv_ori_charge = (TextView) ViewHolder.get(convertView, R.id.tv_ori_charge);
		View ll_coach_multi = ViewHolder.get(convertView, R.id.ll_coach_multi);
		LinearLayout ll_multi_icons = (LinearLayout) ViewHolder.get(convertView, R.id.ll_multi_icons);
		TextView tv_coach_multi = (TextView) ViewHolder.get(convertView, R.id.tv_coach_multi);
		View ll_coach_single = ViewHolder.get(convertView, R.id.ll_coach_single);
		SimpleDraweeView civ_single = (SimpleDraweeView) ViewHolder.get(convertView, R.id.civ_single);
		View iv_verify_single = ViewHolder.get(convertView, R.id.iv_verify_single);
		TextView tv_coach_single = (TextView) ViewHolder.get(convertView, R.id.tv_coach_single);
		TextView tv_club_name = (TextView) ViewHolder.get(convertView, R.id.tv_club_name);
		TextView tv_loc = (TextView) ViewHolder.get(convertView, R.id.tv_loc);

		final Course course = list.get(position);
		tv_title.setText("[" + Constants.SPORTS_TITLES_map.get(course.getSportsType()) + "]" + course.getCourseTitle());
		iv.setImageURI(Uri.parse(course.getListImg() + "!180px"));
		
		// Trial courses ("expCourse") show the badge and hide the lesson-hour count, and every
		// other type shows the count instead. Each branch sets both views because the row view is
		// recycled.
		if ("expCourse".equals(course.getCourseType())) {
			iv_exp.setVisibility(View.VISIBLE);
			tv_hour.setVisibility(View.GONE);
		} else {
			iv_exp.setVisibility(View.GONE);
			tv_hour.setVisibility(View.VISIBLE);
			tv_hour.setText("/" + course.getPeriod() + "课时");
		}
		tv_charge.setText(course.getCharge());
        // The prices are compared as strings, so the original price shows only when its text
        // differs from the charge.
        if (!course.getCharge().equals(course.getOriginalCharge())) {
            tv_ori_charge.setVisibility(View.VISIBLE);
            tv_ori_charge.setText(" 原价¥" + course.getOriginalCharge() + " ");
            // The strike-through is added to the paint's existing flags. It stays on this
            // recycled view, but the view is hidden whenever the prices match.
            tv_ori_charge.getPaint().setFlags(tv_ori_charge.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_ori_charge.setVisibility(View.GONE);
        }

        List<Trainer> trainerList = course.getTrainerList();
        // Exactly one trainer gets the single-coach block with name and verification. Any other
        // count, including zero, takes the multi-coach branch.
        if (trainerList.size() == 1) {
            ll_coach_multi.setVisibility(View.GONE);
            ll_coach_single.setVisibility(View.VISIBLE);

            Trainer trainer = trainerList.get(0);
            civ_single.setImageURI(Uri.parse(trainer.getTrainerImg()));
            // A verify value of "normal" marks an unverified coach: the badge is hidden and the
            // name gets the unverified prefix. Any other value is treated as verified.
            if ("normal".equals(trainer.getUserVerify())) {
                iv_verify_single.setVisibility(View.GONE);
                tv_coach_single.setText("未认证教练: " + trainer.getTrainerName());
            } else {
                iv_verify_single.setVisibility(View.VISIBLE);
                tv_coach_single.setText("认证教练: " + trainer.getTrainerName());
            }

        } else {
            ll_coach_multi.setVisibility(View.VISIBLE);
            ll_coach_single.setVisibility(View.GONE);

            tv_coach_multi.setText(trainerList.size() + "人教练团队");
            // measure(0, 0) passes an unspecified spec, so getMeasuredWidth gives the label's
            // natural width for its new text before layout.
            tv_coach_multi.measure(0, 0);
            ll_coach_multi.measure(0, 0);
            // room left for the coach icons after the label and fixed margins
            int iconMaxW = windowWidth - tv_coach_multi.getMeasuredWidth() - dp116;
            // Example: a width of 1080 px, a label of 200 px and dp116 of 348 px at density 3
            // leave 532 px. 532 / 105 (35 dp) is 5, so with 8 trainers only 5 icons are shown.
            // Zero or negative room gives no icons.
            int maxNum = Math.min((iconMaxW / dp30), trainerList.size());
            
            // Clears the icons left from the course this recycled row showed before, before adding
            // new ones.
            ll_multi_icons.removeAllViews();
            for (int i = 0; i < maxNum; i++) {
            	Trainer trainer = trainerList.get(i);
            	View icon = View.inflate(mContext,
						R.layout.icon_coach_25dp, null);
            	
            	SimpleDraweeView civ = (SimpleDraweeView) icon.findViewById(R.id.civ);
            	View iv_verify = icon.findViewById(R.id.iv_verify);
            	
            	civ.setImageURI(Uri.parse(trainer.getTrainerImg()));
            	if ("normal".equals(trainer.getUserVerify())) {
                    // INVISIBLE rather than GONE keeps each icon the same size whether or not its
                    // badge shows.
                    iv_verify.setVisibility(View.INVISIBLE);
                } else {
                    iv_verify.setVisibility(View.VISIBLE);
                }
            	
            	ll_multi_icons.addView(icon);
            }
            
        }

        tv_club_name.setText(course.getClubName() + "俱乐部");

        Position coursePosition = course.getCoursePosition();
        // The distance is shown only when both the course position and the device position are
        // known; otherwise the course city is shown.
        if (coursePosition == null || Constants.POSITION == null) {
            tv_loc.setText(course.getCourseCity());
        } else {
            tv_loc.setText(CommonUtils.computeDistatce(coursePosition, Constants.POSITION));
        }
		
		// The listener captures this row's course and replaces any listener set for an earlier
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.add(new CourseDetailFM(userID, course.getCourseID()));
			}
		});
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return false;
	}

}
