/*
 * Shows a paged list of courses and loads more pages on demand. The constructor takes the first
 * page, already fetched, so page starts at 1. onLoading raises page, picks one of three Volley
 * requests by the from value ("allCity", "myCity" or "search") and queues it on the activity's
 * mQueue; hasNextPage reads the end flag of the last parsed data. Row binding also branches on
 * from: "search" rows show only an image and a title, and all other rows add price, coach and
 * location details. Tapping a row opens the detail screen for that row's course.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.CourseListData;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.Trainer;
import me.android.sportsland.fragment.CourseDetailFM;
import me.android.sportsland.request.CourseListAllCityRequestv4;
import me.android.sportsland.request.CourseListMyCityRequestvi;
import me.android.sportsland.request.SearchCourseRequestv6;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;

public class CourseListAdapter extends BaseLoadingAdapter {

	private MainActivity mContext;
	private String userID;
	private List<Course> list;
	/**
	 * Holds the most recently parsed page. hasNextPage and onLoading both read it, and each
	 * successful response replaces it.
	 */
	private CourseListData data;
	/**
	 * Number of the last page requested; it starts at 1 for the page passed to the constructor.
	 */
	private int page;
	private String requestSport;//用于粘性加载
	private String requestSort;//用于粘性加载
	/**
	 * Chooses both the paging request and the row layout. A value other than the three handled
	 * ones sends no request and gets the full course layout.
	 */
	private String from;
	/**
	 * This width and the two dp sizes below are converted to pixels once and are used to work out
	 * how many coach icons fit on a row.
	 */
	private int windowWidth;
	private int dp35;
	private int dp115;
	
	public CourseListAdapter(String userID,MainActivity context,String from,CourseListData data,String requestSport,String requestSort){
		this.mContext = context;
		this.userID = userID;
		this.requestSport = requestSport;
		this.requestSort = requestSort;
		this.from = from;
		//为了请求下一页
		list = data.getCourseList();
		this.data = data;
		page = 1;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		dp35 = DisplayUtils.dip2px(context, 35f);
		dp115 = DisplayUtils.dip2px(context,115f);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public void onLoading() {
		// Requests are sent only while a parsed page is held.
		if (data != null) {
			// 先假装增加一页再说
			page = page + 1;
			// Each response replaces data, so hasNextPage follows the end flag of the most recent
			// page, and its courses are appended after the existing rows. On an error the page
			// number is stepped back so the same page is requested again.
			if ("allCity".equals(from)) {
				CourseListAllCityRequestv4 r = new CourseListAllCityRequestv4(
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								data = CourseListAllCityRequestv4.parse(response);
								list.addAll(data.getCourseList());
								notifyDataSetChanged();
							}
						}, pageErrorListener(), userID, String.valueOf(page));
				mContext.mQueue.add(r);
			} else if ("myCity".equals(from)) {
				//粘性加载
				CourseListMyCityRequestvi r = new CourseListMyCityRequestvi(
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								data = CourseListMyCityRequestvi
										.parse(response);
								list.addAll(data.getCourseList());
								notifyDataSetChanged();
							}
						}, pageErrorListener(), userID, String.valueOf(page), requestSport,
						requestSort);
				mContext.mQueue.add(r);
			} else if ("search".equals(from)) {
				SearchCourseRequestv6 r = new SearchCourseRequestv6(
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								data = CourseListMyCityRequestvi
										.parse(response);
								list.addAll(data.getCourseList());
								notifyDataSetChanged();
							}
						}, pageErrorListener(), userID, requestSport, String.valueOf(page));
				mContext.mQueue.add(r);
			}
		}
	}

	/**
	 * A new listener is made for each request. It changes only page, so rows already shown stay
	 * and hasNextPage does not change.
	 */
	private Response.ErrorListener pageErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				page = page - 1;
			}
		};
	}

	@Override
	public int getConvertViewRsc(int position) {
		// Search results use their own row layout; every other source shares the course layout
		// that the else branch of setDataToConvertView fills.
		return from.equals("search")?R.layout.lv_search_course:R.layout.lv_all_course;
	}

	@Override
	public void setDataToConvertView(int position, View view, ViewGroup parent) {

		final Course course = list.get(position);
		// Search rows show only the picture and the course title, prefixed by the sport name in
		// brackets.
		if(from.equals("search")){
			View margin_left = ViewHolder.get(view, R.id.margin_left);
			margin_left.setVisibility(View.VISIBLE);
			SimpleDraweeView iv = ViewHolder.get(view, R.id.iv);
			TextView tv = ViewHolder.get(view, R.id.tv);
			iv.setImageURI(Uri.parse(course.getListImg() + "!180px"));
			tv.setText("[" + Constants.SPORTS_TITLES_map.get(Integer.valueOf(course.getSportsType()))
					+ "]" + course.getCourseTitle());
		}else{
			TextView tv_title = ViewHolder.get(view, R.id.tv_title);
			SimpleDraweeView iv = ViewHolder.get(view, R.id.iv);
			View iv_exp = ViewHolder.get(view, R.id.iv_exp);
			TextView tv_charge = ViewHolder.get(view, R.id.tv_charge);
			TextView tv_hour = ViewHolder.get(view, R.id.tv_hour);
			TextView tv_ori_charge = ViewHolder.get(view, R.id.tv_ori_charge);
			
			View ll_coach_multi = ViewHolder.get(view, R.id.ll_coach_multi);
			LinearLayout ll_multi_icons = ViewHolder.get(view, R.id.ll_multi_icons);
			TextView tv_coach_multi = ViewHolder.get(view, R.id.tv_coach_multi);
			
			View ll_coach_single = ViewHolder.get(view, R.id.ll_coach_single);
			SimpleDraweeView civ_single = ViewHolder.get(view, R.id.civ_single);
			View iv_verify_single = ViewHolder.get(view, R.id.iv_verify_single);
			TextView tv_coach_single = ViewHolder.get(view, R.id.tv_coach_single);
			
			TextView tv_club_name = ViewHolder.get(view, R.id.tv_club_name);
			TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);
			tv_title.setText("[" + Constants.SPORTS_TITLES_map.get(Integer.valueOf(course.getSportsType()))
					+ "]" + course.getCourseTitle());
			iv.setImageURI(Uri.parse(course.getListImg() + "!180px"));
			// Trial courses ("expCourse") show a marker instead of the lesson count; other types
			// show "/N课时" with the course period. Views are reused, so each branch sets both
			// visibilities.
			if ("expCourse".equals(course.getCourseType())) {
				iv_exp.setVisibility(View.VISIBLE);
				tv_hour.setVisibility(View.GONE);
			} else {
				iv_exp.setVisibility(View.GONE);
				tv_hour.setVisibility(View.VISIBLE);
				tv_hour.setText("/" + course.getPeriod() + "课时");
			}

			tv_charge.setText(course.getCharge());
			// The original price is shown struck through only when its string differs from the
			// charge; equal strings hide it.
			if (!course.getCharge().equals(course.getOriginalCharge())) {
				tv_ori_charge.setVisibility(View.VISIBLE);
				tv_ori_charge.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				tv_ori_charge.setText(" 原价¥" + course.getOriginalCharge()
						+ " ");
			} else {
				tv_ori_charge.setVisibility(View.GONE);
			}

			// 教练
			List<Trainer> trainerList = course.getTrainerList();
			// Exactly one trainer gets an avatar, a verify badge and a name. Zero or several
			// trainers go to the team branch; zero shows a count of 0 and no icons.
			if (trainerList.size() == 1) {
				// 一个教练就多了一步设置头像的操作
				ll_coach_multi.setVisibility(View.GONE);
				ll_coach_single.setVisibility(View.VISIBLE);
				Trainer trainer = trainerList.get(0);
				civ_single.setImageURI(Uri.parse(trainer.getTrainerImg()));
				// Only a verify value of "normal" counts as unverified; any other value, null
				// included, shows the badge and the verified label.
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
				// measure(0, 0) measures with unspecified size, so getMeasuredWidth gives the
				// label's natural width before layout.
				tv_coach_multi.measure(0, 0);
				ll_coach_multi.measure(0, 0);
				// Icons fill the width left after the label and a fixed 115dp, at 35dp each. For
				// example, at 3x density on a 1080px screen with a 200px label: 1080 - 200 - 345 =
				// 535, and 535 / 105 = 5, so at most 5 icons. A negative remainder gives no icons.
				int iconMaxW = windowWidth - tv_coach_multi.getMeasuredWidth()
						- dp115;
				int maxNum = Math.min(iconMaxW / dp35, trainerList.size());
				// 删除所有旧的icon
				ll_multi_icons.removeAllViews();
				// 放入预定个数的icon，并设置图片
				for (int i = 0; i < maxNum; i++) {
					Trainer trainer = trainerList.get(i);
					View icon = View.inflate(mContext,
							R.layout.icon_coach_30dp, null);
					SimpleDraweeView civ = (SimpleDraweeView) icon
							.findViewById(R.id.civ);
					View iv_verify = icon.findViewById(R.id.iv_verify);
					civ.setImageURI(Uri.parse(trainer.getTrainerImg()));
					// The verify rule is the same as for a single coach, but INVISIBLE keeps the
					// badge's space, so every icon keeps the same width.
					if ("normal".equals(trainer.getUserVerify())) {
						iv_verify.setVisibility(View.INVISIBLE);
					} else {
						iv_verify.setVisibility(View.VISIBLE);
					}
					ll_multi_icons.addView(icon);
				}
			}

			tv_club_name.setText(course.getClubName() + "俱乐部");
			Position coursePosition = course.getCoursePosition();
			// The distance is shown only when both the course position and the stored current
			// position exist; otherwise the course city is shown.
			if (coursePosition != null && Constants.POSITION != null) {
				tv_loc.setText(CommonUtils.computeDistatce(coursePosition,
						Constants.POSITION));
			} else {
				tv_loc.setText(course.getCourseCity());
			}
		}
		
		// The listener is set on every bind, so a recycled row opens the course now at this
		// position rather than the one it showed before.
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mContext.add(new CourseDetailFM(userID, course.getCourseID()));
			}});
	
	}

	@Override
	public int getDataSize() {
		return list.size();
	}


	@Override
	public boolean hasNextPage() {
		return data != null && !data.isEnd();
	}
}
