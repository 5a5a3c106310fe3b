/*
 * Screen that builds a personal sports plan, not tied to a club, and posts it with PostPlanRequest
 * using an empty club ID. The constructor fixes the user and the starting date. exec asks the
 * server for the user's sports and takes the first as the type. The grid, the date and time
 * pickers and updateLoc change postType, postDate, postTime and the place. Sending needs both a
 * place from updateLoc and a type from exec or setSport. After a post returns code 200, the screen
 * closes itself with backward.
 */
package me.android.sportsland.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.Locale;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseSportsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.PostPlanRequest;
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

/**
 * 创建运动计划（俱乐部外）
 * 
 */
public class CreateMyPlanFM extends BaseFragment {

	@SView(id = R.id.ll_type)
	View ll_type;
	@SView(id = R.id.ll_date)
	View ll_date;
	@SView(id = R.id.ll_time)
	View ll_time;
	@SView(id = R.id.gv)
	GridView gv;
	@SView(id = R.id.tv_type)
	TextView tv_type;
	@SView(id = R.id.tv_loc)
	TextView tv_loc;
	@SView(id = R.id.tv_date)
	TextView tv_date;
	@SView(id = R.id.tv_time)
	TextView tv_time;
	@SView(id = R.id.ll_loc)
	View ll_loc;
	@SView(id = R.id.ll_gv)
	View ll_gv;
	@SView(id = R.id.et)
	EditText et;
	@SView(id = R.id.btn_post)
	View btn_post;

	/**
	 * True while ll_gv is shown; the ll_type click and setSport keep it in step with the view's
	 * visibility.
	 */
	private boolean show_gv;
	private Animation anim_show;
	private Animation anim_hide;
	
	private PlanFM fragment;

	private String userID;
	/**
	 * Weekday text from the caller, shown after the date until the date picker replaces it.
	 */
	private String weekString;

	/**
	 * Set from the first sport in exec's response and used there to fill tv_type.
	 */
	private int sportIndex;

	/**
	 * Null until the response in exec or a setSport call fills it. A post tapped before that is
	 * refused.
	 */
	private String postType;
	private String postDate;
	/**
	 * Sent unchanged unless the time picker replaces it with an HH:mm string.
	 */
	private String postTime = "19:00";
	private String postMsg = "";
	private String postLoc;

	/**
	 * Becomes true only in updateLoc with a non-empty Constants.PLANLOCATION; posts are refused
	 * before that.
	 */
	private boolean hasLoc;

	public CreateMyPlanFM() {
	}

	/**
	 * 
	 * @param userID
	 * @param day
	 *            运动日期
	 */
	public CreateMyPlanFM(String userID, String day, String weekString, PlanFM fragment) {
		this.userID = userID;
		this.fragment = fragment;
		// Only the user, date and weekday are set here; the sport type waits for exec or setSport.
		this.postDate = day;
		this.weekString = weekString;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[]{new ActionLeftArrow(), title};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_create_my_plan);
		// Loaded before any click or setSport call can start them on the grid.
		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
		anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
		return getContentView();
	}

	@Override
	void initViews() {
		tv_time.setText(postTime);
		
		if (weekString.contains("day")) {
			// Drops the first five characters of postDate; for a yyyy-MM-dd value that leaves
			// MM-dd.
			tv_date.setText(postDate.substring(5) + "  " + weekString);
		} else {
			tv_date.setText(postDate.substring(5) + "  " + weekString);
		}
		
		// tv_type is not set here; exec's response or setSport fills it.
		ChooseSportsAdapter adapter = new ChooseSportsAdapter(this, mContext, true, null, true);
		gv.setAdapter(adapter);

		CommonUtils.setGridViewHeight(mContext, gv, 5, 1);

		SpannableString ss = new SpannableString("有关计划的重要信息请给俱乐部成员留言...");
		// 12 is taken as dp, so the hint is drawn at 12dp whatever the EditText's text size is.
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
		ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et.setHint(ss);
	}

	@Override
	void initEvents() {
		btn_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The place is checked first, so a missing place is reported even when no sport is
				// set.
				if (!hasLoc) {
					Toast.makeText(mContext, "请选择计划运动的地点", Toast.LENGTH_SHORT).show();
				} else {

					String msg = et.getText().toString();
					// A blank box sets postMsg to "", so text from an earlier tap on this screen
					// is not sent again.
					if (!TextUtils.isEmpty(msg)) {
						postMsg = msg;
					} else {
						postMsg = "";
					}

					// postType stays null until exec's response or setSport has run, so an early
					// tap is refused until a sport is set.
					if (postType == null) {
						Toast.makeText(mContext, "请选择运动项目", Toast.LENGTH_SHORT).show();
						return;
					}

					// Sends an empty club ID. The place name and coordinates come from the
					// Constants plan fields, and the last two arguments are the device position
					// read from Constants.POSITION at the tap. The error listener is null.
					PostPlanRequest re = new PostPlanRequest(new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							int code = PostPlanRequest.parse(response);
							// Only codes 200 and 404 get a message; any other code leaves the
							// screen open with no message.
							if (code == 200) {
								Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
								backward();
							} else if (code == 404) {
								Toast.makeText(mContext, "相同时段已有计划", Toast.LENGTH_SHORT).show();
							}
						}
					}, null, userID, "", Constants.PLANLOCATION, Constants.PLANLATITUDE, Constants.PLANLONGITUDE, postType, postDate, postTime, postMsg, String
							.valueOf(Constants.POSITION.getLatitude()), String.valueOf(Constants.POSITION.getLongitude()));
					mContext.mQueue.add(re);
				}
			}
		});

		ll_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the grid and show_gv together, animating with anim_hide or
				// anim_show.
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

		ll_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picker opens at the current clock time rather than at postTime.
				final Calendar calendar = Calendar.getInstance();
				TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);

						// HH:mm pads to a 24-hour form, so hour 7 and minute 5 give 07:05.
						SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
						postTime = timeFormat.format(calendar.getTime());
						tv_time.setText(postTime);
					}
				};
				TimePickerDialog dialog = new TimePickerDialog(mContext, timeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
				dialog.show();

			}
		});

		ll_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picker opens at today's date, whatever postDate holds.
				final Calendar calendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						calendar.set(Calendar.YEAR, year);
						// monthOfYear is zero-based like Calendar.MONTH, so no adjustment is
						// needed.
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						SimpleDateFormat fm_day = new SimpleDateFormat("yyyy-MM-dd");
						// "EEEE" is formatted in Chinese, so the name begins with "星期", and its
						// third character is shown after "周".
						SimpleDateFormat fm_week = new SimpleDateFormat("EEEE", Locale.CHINESE);
						postDate = fm_day.format(calendar.getTime());
						
						String week = fm_week.format(calendar.getTime());
						if (week.contains("星期")) {
							// For 星期三, the first two characters are dropped and 周三 is shown after
							// MM-dd.
							tv_date.setText(postDate.substring(5) + " 周" + week.substring(2));
						} else {
							tv_date.setText(postDate.substring(5) + "  " + week.substring(0, 3));
						}
					}
				};

				DatePickerDialog dialog = new DatePickerDialog(mContext, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
						.get(Calendar.DAY_OF_MONTH));
				dialog.show();

			}
		});

		ll_loc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens CreateClubFM_3 with this fragment passed in; updateLoc reads the place
				// back from Constants.PLANLOCATION.
				jumpTo(new CreateClubFM_3(true, CreateMyPlanFM.this));
			}
		});

	}

	@Override
	public void exec() {
		// Asks for this user's sports list; the error listener is null. The first entry becomes
		// the type, replacing any value setSport set before the response arrived.
		UserSportsItemRequest re = new UserSportsItemRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				List<String> sportsItem = UserSportsItemRequest.parse(response);
				// An empty list leaves the type unset. The value must be a valid index into
				// Constants.SPORTS_TITLES for the lookup below.
				if (sportsItem.isEmpty()) {
					return;
				}
				// The entry is parsed as a decimal integer; a non-numeric entry throws
				// NumberFormatException.
				sportIndex = Integer.parseInt(sportsItem.get(0));
				postType = String.valueOf(sportIndex);

				tv_type.setText(Constants.SPORTS_TITLES[sportIndex]);
			}
		}, null, userID);
		mContext.mQueue.add(re);

	}

	@Override
	public String getTitle() {
		return "发布运动计划";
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
	public void onFragmentResume() {

	}

	@Override
	public void setSport(List<String> sports) {
		// sports只选一个运动，这里直接取最后一个值
		int index = Integer.parseInt(sports.get(sports.size() - 1));
		tv_type.setText(Constants.SPORTS_TITLES[index]);
		postType = String.valueOf(index);

		// Choosing a sport closes the grid and resets show_gv, so the next ll_type tap reopens it.
		ll_gv.setVisibility(View.GONE);
		show_gv = false;
		gv.startAnimation(anim_hide);
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void updateLoc() {
		// A null or empty location changes nothing, so a place picked earlier stays in force.
		if (!TextUtils.isEmpty(Constants.PLANLOCATION)) {
			hasLoc = true;
			tv_loc.setText(Constants.PLANLOCATION);
		}

	}
}
