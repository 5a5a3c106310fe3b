/*
 * Final step of posting a course: it loads the club's coaches into a checkable list, then builds
 * and sends the course when the title bar's commit action fires. exec() fetches the coaches and
 * installs coachAdapter, and row clicks flip each coach's check flag. post() reads those flags and
 * combines them with the values handed to the constructor. It serializes a PostCourse with
 * fastjson, converts it to an org.json object and queues a regular or exp request on the
 * activity's shared Volley queue, chosen by courseType. A loading dialog covers the wait, and the
 * server's result code decides whether the screen unwinds or a toast explains the refusal.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseCoachAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubMemberData;
import me.android.sportsland.bean.CourseImage;
import me.android.sportsland.bean.PostCourse;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.ClubCoachesRequestv4;
import me.android.sportsland.request.PostExpCourseRequest;
import me.android.sportsland.request.PostRegularCourseRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.MyLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCourseFM_3 extends BaseFragment {

	@SView(id = R.id.lv)
	ListView lv;
	
	/**
	 * Parsed coach list from the last exec() response; null until a response arrives, and set back
	 * to null when parsing fails.
	 */
	protected ClubMemberData data;
	/**
	 * Assigned only in exec() once data is non-null; both post() and the row click listener read
	 * the coach list through it.
	 */
	protected ChooseCoachAdapter coachAdapter;
	int lastItem = -1;
	
	private String r_limit;
	private String r_location;
	private String r_lat;
	private String r_lon;
	private String r_poster;
	private String r_sport;
	private String r_anim;
	private String r_brief;
	private String r_courseName;
	private String r_money;
	private String r_ori_money;
	private ArrayList<String> r_coaches;//教练们的ID
	private String r_courseDate;
	private String r_courseTime;
	/**
	 * Selects the request in post(): "regular" or "exp"; any other value, including null, makes
	 * post() send nothing.
	 */
	private String courseType;
	private String r_classType;
	private String r_phone;
	private String r_total_hour;
	private String r_week_time;
	private String r_time_des;
	private String r_other;
	private String r_caution;
	private String r_valid_month;
	private ClubDetailFMv4_ clubDetailFMv4;
	private String userID;
	private String clubID;
	private String r_courseCity;
	private List<CourseImage> r_courseImgList;

	/**
	 * Leaves every field null, including courseType, so post() on an instance built this way sends
	 * no request.
	 */
	public PostCourseFM_3(){}

	/**
	 * Stores each value unchanged and checks none of them; post() sends them exactly as received
	 * here.
	 */
	public PostCourseFM_3(String courseType, String userID, String clubID,
						  String r_money, String r_sport, String r_poster, String r_courseName,
						  String r_location, String r_lat, String r_lon, String r_limit,
						  List<CourseImage> r_courseImgList, String r_brief, String r_anim, String r_caution, String r_other,
						  String r_courseDate, String r_courseTime, String r_classType, String r_total_hour,
						  String r_week_time,String r_time_des, ClubDetailFMv4_ clubDetailFMv4,
						  String r_valid_month, String r_courseCity, String r_ori_money,
						  String r_phone) {

		this.courseType = courseType;
		this.userID = userID;
		this.clubID = clubID;
		this.r_courseCity = r_courseCity;
		this.r_money = r_money;
		this.r_ori_money = r_ori_money;
		this.clubDetailFMv4 = clubDetailFMv4;
		this.r_sport = r_sport;
        this.r_poster = r_poster;
        this.r_courseName = r_courseName;
        this.r_location = r_location;
        this.r_lat = r_lat;
        this.r_phone = r_phone;
        this.r_lon = r_lon;
        this.r_limit = r_limit;
        this.r_courseImgList = r_courseImgList;
        this.r_brief = r_brief;
        this.r_anim = r_anim;
		this.r_valid_month = r_valid_month;
        this.r_caution = r_caution;
        this.r_other = r_other;
		this.r_courseDate = r_courseDate;
		this.r_courseTime = r_courseTime;
		this.r_classType = r_classType;
		this.r_total_hour = r_total_hour;
		this.r_week_time = r_week_time;
		this.r_time_des = r_time_des;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		// The commit action calls post() directly with no checks of its own, so posting with no
		// coach ticked is allowed.
		ActionText commit = new ActionText("完成");
		commit.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				post();
			}
		});
		return new Action[] { new ActionLeftArrow(), title, commit };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_post_course_3);
		return getContentView();
	}

	/**
	 * Reads the ticks from coachAdapter, which exec() sets only after the coach list arrives and
	 * parses to non-null data; until then no coach is sent. r_coaches is rebuilt on every call,
	 * so unticking a coach and posting again drops that coach.
	 */
	protected void post(){
		r_coaches = new ArrayList<>();
		if(coachAdapter != null){
			List<UserInfoOfSL> allCoachist = coachAdapter.getList();
			for(UserInfoOfSL user : allCoachist){
				if(user.isCellCheck()){
					r_coaches.add(user.getUserID());
				}
			}
		}
		
		PostCourse course = null;
		String jsonString;
		// Regular courses send empty strings for course time and date but carry total hours and
		// weekly time; the exp branch does the reverse. r_sport fills two argument positions.
		if("regular".equals(courseType)){
			// If the constructor throws, course stays null and the method returns before any
			// dialog or message is shown.
			try{
				course = new PostCourse(userID, r_money, clubID, r_sport, "", "",
						r_limit, r_sport, r_location, r_lon, r_lat, r_poster, r_courseName,
						r_other, r_brief, r_caution, r_anim, r_courseImgList, r_coaches, r_classType,
						r_total_hour, r_week_time, r_time_des, r_valid_month, r_courseCity, r_ori_money,
						r_phone);
			}catch(Exception e){}
			if(course != null){
				jsonString = JSON.toJSONString(course);
			}else return;
			
			try{
				// The fastjson string is parsed again into an org.json JSONObject because both
				// request classes take one; a failure here skips the dialog and the request.
				JSONObject json = new JSONObject(jsonString);
				// Shown before queuing, and each listener dismisses it first, so every response
				// path, including unhandled codes, clears it.
				MyLoading.getLoadingDialog(mContext).show();
				PostRegularCourseRequest r = new PostRegularCourseRequest(json, 
						new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							try {
								int code = response.getInt("code");
								// On 200 the club screen, if one was given, refreshes its course
								// list before unwinding. Codes 507 and 509 only show a toast and
								// keep this form open; any other code just closes the dialog.
								if(code == 200){
									Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
									if(clubDetailFMv4 != null) clubDetailFMv4.fechCourseList();
									// Three backward() calls unwind three screens, starting with
									// this one.
									backward();
									backward();
									backward();
								}
								else if(code == 507){
									Toast.makeText(mContext, "您选择的课程地点与您的俱乐部所在城市不一致", Toast.LENGTH_SHORT).show();
								}
								else if(code == 509){
									Toast.makeText(mContext, "您的俱乐部没有经过动力场认证, 暂不能发布课程", Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
				}, 
				new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						}
				});
				// The listeners run later, after post() has returned, so the user can tap commit
				// again while a request is in flight.
				mContext.mQueue.add(r);
				
			}catch(JSONException e){
				e.printStackTrace();
			}	
		}else if("exp".equals(courseType)){
			// Exp courses send the chosen date and time with blank total-hours and weekly-time
			// fields; here an exception from the PostCourse constructor is not caught.
			jsonString = JSON.toJSONString(
					new PostCourse(userID, r_money, clubID, r_sport, r_courseTime, r_courseDate,
							r_limit, r_sport, r_location, r_lon, r_lat, r_poster, r_courseName, r_other,
							r_brief, r_caution, r_anim, r_courseImgList, r_coaches, r_classType, "", "",
							r_time_des, r_valid_month, r_courseCity, r_ori_money, r_phone));
			
			try{
				JSONObject json = new JSONObject(jsonString);
				MyLoading.getLoadingDialog(mContext).show();
				PostExpCourseRequest r = new PostExpCourseRequest(json, 
						new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							try {
								int code = response.getInt("code");
								if(code == 200){
									Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
									if(clubDetailFMv4 != null) clubDetailFMv4.fechCourseList();
									backward();
									backward();
									backward();
								}
								else if(code == 507){
									Toast.makeText(mContext, "您选择的课程地点与您的俱乐部所在城市不一致", Toast.LENGTH_SHORT).show();
								}
								else if(code == 509){
									Toast.makeText(mContext, "您的俱乐部没有经过动力场认证, 暂不能发布课程", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
				}, 
				new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						}
				});
				mContext.mQueue.add(r);
				
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}


	@Override
	void initViews() {
		
	}

	@Override
	void initEvents() {
		// The clicked position indexes the adapter's own list, so it matches the row drawn there;
		// the flag flipped here is what post() later reads.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
					// toggle the coach's selection and redraw the list
					UserInfoOfSL user = coachAdapter.getList().get(position);
					user.setCellCheck(!user.isCellCheck());
					((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
			}

		});
	}

	@Override
	public void exec() {
		// No error listener is passed, so a failed fetch leaves the list empty and post() then
		// sends no coaches.
		ClubCoachesRequestv4 r = new ClubCoachesRequestv4(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// A null result leaves any earlier coachAdapter in place, so post() still
						// reads the previous list.
						data = ClubCoachesRequestv4.parse(response);
						if(data != null){
							coachAdapter = new ChooseCoachAdapter(mContext, userID, clubID, data);
							lv.setAdapter(coachAdapter);
						}
					}
				}, 
				null, userID, clubID, "1");
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "选择教练";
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
	public View.OnClickListener getActionButtonOnclickListener() {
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
}
