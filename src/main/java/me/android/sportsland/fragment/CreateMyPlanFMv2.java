/*
 * Posts a personal sports plan, wired like the club screen but with an empty string as the
 * request's club id. The constructor seeds the user and picked day, and initViews shows the
 * default time and date. exec asks the server for the user's sports and fills postType and the
 * sport label from the first one. initEvents wires the type, time, date and location rows into the
 * post fields. The post button needs both a location from updateLoc and a non-null postType before
 * it queues a PostPlanRequestv2.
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
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class CreateMyPlanFMv2 extends BaseFragment {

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
	 * Shown and sent until the time picker replaces it; kept in HH:mm form.
	 */
	private String postTime = "19:00";// 计划的时间
	private String postLoc; // 计划的地点
	private String postType; // 计划的体育项目
	private String postMsg = ""; // 备注信息

	private String userID;
	private int sportIndex;
	private String weekString;

	/**
	 * Only updateLoc sets this, and only when Constants.PLANLOCATION is non-empty. While it is
	 * false the post button stops before position is read.
	 */
	private boolean hasLoc;
	private Position position;
	
	private PlanFMv2 fragment;  

	public CreateMyPlanFMv2() {
	}

	/**
	 * No sport index is taken here, so postType starts null and the sport label is left to exec or
	 * setSport. pickedDay must be in yyyy-MM-dd form because initViews cuts it at index 5.
	 */
	public CreateMyPlanFMv2(String userID,String pickedDay,String weekString, PlanFMv2 fm) {
		this.userID = userID;
		this.fragment = fm ;
		this.postDate = pickedDay ;
		this.weekString = weekString;
	}

	@Override
	public String getTitle() {
		return "发布运动计划";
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
		setContentView(R.layout.fm_create_my_plan);
		// anim_show and anim_hide are used by the type row and by setSport, and they stay null
		// until this runs.
		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
		anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
		return getContentView();
	}

	@Override
	void initViews() {
		tv_time.setText(postTime);
		// substring(5) drops the leading yyyy-, leaving MM-dd plus two spaces and the weekday text
		// passed in.
		tv_date.setText(postDate.substring(5)+"  "+weekString);
		gv.setAdapter(new ChooseSportsAdapter(this, mContext, true, null, true));
		CommonUtils.setGridViewHeight(mContext, gv, 5, 1);
		
		// The span sizes only the hint, at a density-independent 12 across its whole length.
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
				// Location has no default, so posting stops here with a toast until updateLoc has
				// accepted a place.
				if (!hasLoc) {
					Toast.makeText(mContext, "请选择计划运动的地点", Toast.LENGTH_SHORT)
							.show();
				} else {
					String msg = et.getText().toString();
					// An empty field sets postMsg to "", so null is never sent.
					if (!TextUtils.isEmpty(msg)) {
						postMsg = msg;
					} else {
						postMsg = "";
					}
					// postType stays null until exec's response or setSport has run, so an early
					// tap is refused until a sport is set.
					if (postType == null) {
						Toast.makeText(mContext, "请选择运动项目", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// An empty string stands in the club id slot. The Constants place name and
					// coordinates are sent along with the stored position. No error listener is
					// passed.
					PostPlanRequestv2 re = new PostPlanRequestv2(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									int code = PostPlanRequestv2.parse(response);
									// A 200 shows a toast and pops this screen, and 404 reports a
									// plan already in that time slot. Any other code leaves the
									// screen unchanged.
									if (code == 200) {
										Toast.makeText(mContext, "创建成功",
												Toast.LENGTH_SHORT).show();
										backward();
									} else if (code == 404) {
										Toast.makeText(mContext, "相同时段已有计划",
												Toast.LENGTH_SHORT).show();
									}
								}
							}, null, userID, "" ,Constants.PLANLOCATION,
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
				// show_gv mirrors the grid's state. Visibility is switched before the matching
				// animation starts.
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
				// this captured Calendar.
				final Calendar calendar = Calendar.getInstance();

				OnTimeSetListener timeListener = new OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker timerPicker, int hourOfDay,
							int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						// HH:mm gives a zero-padded 24-hour string, so hour 21 and minute 0 become
						// 21:00.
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
						calendar.set(Calendar.YEAR, year);
						// monthOfYear is zero-based like Calendar.MONTH, so no adjustment is
						// needed.
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						SimpleDateFormat fm_day = new SimpleDateFormat(
								"yyyy-MM-dd");
						SimpleDateFormat fm_week = new SimpleDateFormat(
								"EEEE");
						postDate = fm_day.format(calendar.getTime());
						String week = fm_week.format(calendar.getTime());
						// A weekday name starting with 星期 keeps what follows it, after a 周 prefix.
						// Other locales get the first three characters, e.g. Friday shows as Fri.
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
				// Opens CreateClubFM_3 with this fragment passed in. Until updateLoc runs with a
				// non-empty place name, posting is refused.
				jumpTo(new CreateClubFM_3(true,CreateMyPlanFMv2.this));

			}
		});
	}

	@Override
	public void exec() {
		// Preselects the user's first registered sport. An empty list from the server leaves it
		// unset, and the value must index SPORTS_TITLES.
		UserSportsItemRequest re = new UserSportsItemRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) { 
						// When the list is empty the method returns early, which leaves both
						// postType and the label untouched.
						List<String> sportsItem= UserSportsItemRequest.parse(response);
						if (sportsItem.isEmpty()) {
							return;
						}
						// Only the first entry is used, so ["4","1"] selects index 4. It must
						// parse as an int.
						sportIndex = Integer.parseInt(sportsItem.get(0));
						postType = String.valueOf(sportIndex) ;
						tv_type.setText(Constants.SPORTS_TITLES[sportIndex]);
					}
				}, null, userID);
		mContext.mQueue.add(re);
	}

	@Override
	public void setSport(List<String> sports) { 
		// Only the last entry counts, so ["2","5"] selects index 5. The list must be non-empty
		// with an index valid for SPORTS_TITLES. This replaces any sport exec chose, then hides
		// the grid.
		int p = Integer.parseInt(sports.get((sports.size() - 1)));
		tv_type.setText(Constants.SPORTS_TITLES[p]);
		postType = String.valueOf(p);
		ll_gv.setVisibility(View.GONE);
		show_gv = false;
		gv.startAnimation(anim_hide);
	}

	@Override
	public void updateLoc(Position position) {  
		// position is stored even without a place name. hasLoc turns true only when
		// Constants.PLANLOCATION is non-empty and is never reset here.
		this.position = position;
		if (!TextUtils.isEmpty(Constants.PLANLOCATION)) {
			hasLoc = true;
			tv_loc.setText(Constants.PLANLOCATION);
		}
	} 
	
}
