/*
 * Posts a sports plan for a club. The constructor seeds the user, club, sport index and picked
 * day, and initViews shows those defaults. initEvents wires the type, time, date and location
 * rows, which write into postType, postTime, postDate and position. The post button waits for
 * updateLoc to set hasLoc, then sends a PostPlanRequestv2 built from those fields. On a 200 reply
 * it asks the owning Club_PlanFM to refetch its plans and goes back.
 */
package me.android.sportsland.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseSportsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Position;
import me.android.sportsland.request.PostPlanRequestv2;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class CreateClubPlanFMv2 extends BaseFragment {

	@SView(id = R.id.btn_post)
	View btn_post;

	@SView(id = R.id.tv_loc)
	TextView tv_loc;

	@SView(id = R.id.tv_type)
	TextView tv_type;

	@SView(id = R.id.tv_date)
	TextView tv_date;

	@SView(id = R.id.tv_time)
	TextView tv_time;

	@SView(id = R.id.et)
	EditText et;

	@SView(id = R.id.gv)
	GridView gv;

	@SView(id = R.id.ll_type)
	View ll_type;

	@SView(id = R.id.ll_time)
	View ll_time;

	@SView(id = R.id.ll_date)
	View ll_date;

	@SView(id = R.id.ll_loc ) 
	View ll_loc;

	@SView(id = R.id.ll_gv)
	View ll_gv;

	private Animation anim_show;
	private Animation anim_hide;

	private boolean show_gv; // 是否在显示体育项目

	private String postDate; // 计划的日期
	/**
	 * Shown and sent until the time picker replaces it; kept in the same HH:mm form the picker
	 * writes.
	 */
	private String postTime = "19:00";// 计划的时间
	private String postLoc; // 计划的地点
	private String postType; // 计划的体育项目
	private String postMsg = ""; // 备注信息

	private String userID;
	private String clubID;
	private String weekString;
	private int sportIndex;

	/**
	 * Only updateLoc sets this, and only when Constants.PLANLOCATION is non-empty. The post button
	 * refuses while it is false, so position is never read before updateLoc has run.
	 */
	private boolean hasLoc;
	private Position position;
	
	private Club_PlanFM club_PlanFM;

	public CreateClubPlanFMv2() {
	}

	/**
	 * sportIndex picks the initial label and also becomes postType. pickedDay must be in
	 * yyyy-MM-dd form because initViews cuts it at index 5. weekString is shown exactly as given.
	 */
	public CreateClubPlanFMv2(String userID,String clubID,int sportIndex,String pickedDay,String weekString,Club_PlanFM club_PlanFM) {
		this.userID = userID;
		this.clubID = clubID ;
		this.sportIndex = sportIndex ; 
		this.postType = String.valueOf(sportIndex) ; 
		this.weekString = weekString ;
		this.postDate = pickedDay ; 
		this.club_PlanFM = club_PlanFM ;
	}

	@Override
	public String getTitle() {
		return "发布俱乐部运动计划";
	}

	@Override
	public void onFragmentResume() {
		
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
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
	public boolean showActionButton() {
		return false;
	}

	@Override
	public OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// anim_show and anim_hide are used by the type row and by setSport, and they stay null
		// until this runs.
		setContentView(R.layout.fm_create_club_plan_1);
		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
		anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
		return getContentView();
	}

	@Override
	void initViews() {
		// sportIndex must be a valid index into Constants.SPORTS_TITLES, or this throws.
		tv_type.setText(Constants.SPORTS_TITLES[sportIndex]);
		gv.setAdapter(new ChooseSportsAdapter(this, mContext, true, null, true));
		CommonUtils.setGridViewHeight(mContext, gv, 5, 1);
		tv_time.setText(postTime);
		// substring(5) drops the leading yyyy- so the day shows as MM-dd, followed by two spaces
		// and the weekday text.
		tv_date.setText(postDate.substring(5)+"  "+weekString);
		
		// The span covers the whole hint, so only the hint is drawn at 12, and the true flag makes
		// that size density-independent.
		SpannableString ss = new SpannableString("有关计划的重要信息请给俱乐部成员留言...");
		AbsoluteSizeSpan spanS = new  AbsoluteSizeSpan(12,true);
		ss.setSpan(spanS, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
		et.setHint(ss);
	}

	@Override
	void initEvents() {
		btn_post.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Location is the only field with no default, so posting stops here with a toast
				// until updateLoc has accepted a place.
				if (!hasLoc) {
					Toast.makeText(mContext, "请选择计划运动的地点", Toast.LENGTH_SHORT)
							.show();
				} else {
					String msg = et.getText().toString();
					// An empty field sets postMsg back to "", so the request never carries null
					// or an earlier message.
					if (!TextUtils.isEmpty(msg)) {
						postMsg = msg;
					} else {
						postMsg = "";
					}
					// The place name and coordinates held in Constants are sent together with the
					// stored position's latitude and longitude. No error listener is passed.
					PostPlanRequestv2 re = new PostPlanRequestv2(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									int code = PostPlanRequestv2.parse(response);
									// Only 200 and 404 get a reaction. A 200 refreshes the club's
									// plan list before leaving, 404 reports a plan already in that
									// time slot, and any other code leaves the screen as it is.
									if (code == 200) {
										Toast.makeText(mContext, "创建成功",
												Toast.LENGTH_SHORT).show();
										club_PlanFM.fechPlanList();
										backward();
									} else if (code == 404) {
										Toast.makeText(mContext, "相同时段已有计划",
												Toast.LENGTH_SHORT).show();
									}
								}
							}, null,userID,clubID , Constants.PLANLOCATION ,
							 Constants.PLANLATITUDE, Constants.PLANLONGITUDE,
							 postType, postDate, postTime, postMsg, String.valueOf(position.getLatitude()),
							String.valueOf(position.getLongitude()));
					mContext.mQueue.add(re);
				}
			}
		});

		ll_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// show_gv mirrors the grid's state. The container becomes GONE or VISIBLE before
				// the matching animation starts on the grid.
				if (show_gv) {
					ll_gv.setVisibility(View.GONE);
					show_gv = false;
					gv.startAnimation(anim_hide);
				} else {
					ll_gv.setVisibility(View.VISIBLE);
					show_gv = true;
					gv.startAnimation(anim_show);
				}
			}
		});

		ll_time.setOnClickListener(new OnClickListener() {

			@SuppressLint({ "SimpleDateFormat", "InlinedApi" })
			@Override
			public void onClick(View v) {
				// The dialog opens at the current clock time, not at postTime. The listener reuses
				// this captured Calendar to format the chosen time.
				final Calendar calendar = Calendar.getInstance();

				OnTimeSetListener timeListener = new OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker timerPicker, int hourOfDay,
							int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						// HH:mm gives a zero-padded 24-hour string, so hour 7 and minute 5 become
						// 07:05.
						SimpleDateFormat f = new SimpleDateFormat("HH:mm");
						postTime = f.format(calendar.getTime());
						tv_time.setText(postTime);
					}
				};
				TimePickerDialog dialog = new TimePickerDialog(mContext,
						timeListener, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true);
				dialog.show();
			}
		});

		ll_date.setOnClickListener(new OnClickListener() {

			@SuppressLint({ "SimpleDateFormat", "InlinedApi" })
			@Override
			public void onClick(View v) {
				// Opens on today's date rather than on postDate.
				final Calendar calendar = Calendar.getInstance();

				OnDateSetListener l = new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The picker's monthOfYear is zero-based like Calendar.MONTH, so it is
						// stored unchanged.
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						SimpleDateFormat fm_day = new SimpleDateFormat(
								"yyyy-MM-dd");
						SimpleDateFormat fm_week = new SimpleDateFormat(
								"EEEE");
						postDate = fm_day.format(calendar.getTime());
						String week = fm_week.format(calendar.getTime());
						// EEEE gives the full localized weekday. A name starting with 星期 keeps
						// only what follows it, after a 周 prefix; any other name is cut to its
						// first three characters, e.g. Wednesday shows as Wed.
						if(week.contains("星期")){
							tv_date.setText(postDate.substring(5)+" 周"+week.substring(2));
						}else{
							tv_date.setText(postDate.substring(5)+"  "+week.substring(0,3));
						}
					}
				};
				DatePickerDialog dialog = new DatePickerDialog(mContext, l,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});

		ll_loc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { 
				// Opens CreateClubFM_3 with this fragment passed in. Posting stays blocked until
				// updateLoc is called.
				jumpTo(new CreateClubFM_3(true,CreateClubPlanFMv2.this));
			}
		});
	}

	@Override
	public void exec() {
		
	}

	@Override
	public void setSport(List<String> sports) { 
		// Only the last entry counts, so ["2","5"] selects index 5. The list must be non-empty and
		// hold an integer within SPORTS_TITLES. The grid is then hidden as the type row does.
		int p = Integer.parseInt(sports.get((sports.size() - 1)));
		tv_type.setText(Constants.SPORTS_TITLES[p]);
		postType = String.valueOf(p);
		ll_gv.setVisibility(View.GONE);
		show_gv = false;
		gv.startAnimation(anim_hide);
	}

	@Override
	public void updateLoc(Position position) {  
		// position is stored even when no place name is set. hasLoc and the label change only when
		// Constants.PLANLOCATION is non-empty, and nothing here resets hasLoc to false.
		this.position = position;
		if (!TextUtils.isEmpty(Constants.PLANLOCATION)) {
			hasLoc = true;
			tv_loc.setText(Constants.PLANLOCATION);
		}
	} 
	
}
