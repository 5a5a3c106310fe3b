/*
 * Lets the user fix a personal plan on a chosen day by picking a time and a location and adding a
 * note, or cancel the plan instead. The constructor builds the day label once. The time dialog
 * stores postTime, and updateLoc copies the shared Constants.PLANLOCATION into the screen and sets
 * hasLoc. The post button sends these values with the Constants coordinates in a
 * FixThePlanRequest. On code 200 it marks the plan fixed, goes back and asks planFM to reload the
 * chosen date. The title-bar text action sends a CancelPlanRequest and notifies
 * PlanStatusChangedObserver.
 */
package me.android.sportsland.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.CancelPlanRequest;
import me.android.sportsland.request.FixThePlanRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.Constants;

/**
 * 修改个人计划
 *
 */
public class EditMyPlanFM extends BaseFragment {

	@SView(id = R.id.tv_time)
	TextView tv_time;

	@SView(id = R.id.btn_post)
	View btn_post;

	@SView(id = R.id.tv_loc)
	TextView tv_loc;

	@SView(id = R.id.ll_loc)
	View ll_loc;

	@SView(id = R.id.ll_time)
	View ll_time;

	@SView(id = R.id.et)
	EditText et;

	/**
	 * Filled only by the argument constructor; with the empty constructor these stay null and day
	 * is never built.
	 */
	private String userID;
	private String sportString;
	private String pickDayString;
	private Plan plan;
	private String day;
	private String chooseDateStringFromMyPlan;
	private PlanFMv2 planFM;
	/**
	 * Starts empty, so tv_time shows only the day until a time is picked.
	 */
	private String postTime = "";
	/**
	 * Becomes true only in updateLoc, and nothing here resets it.
	 */
	private boolean hasLoc = false;

	public EditMyPlanFM() {
	}

	/**
	 * Computes day eagerly, so pickDayString must be non-null and parseable by fm_date.
	 */
	public EditMyPlanFM(String userID, String sportString,
			String pickDayString, Plan plan,
			String chooseDateStringFromMyPlan, PlanFMv2 planFM) {
		this.userID = userID;
		this.sportString = sportString;
		this.pickDayString = pickDayString;
		this.plan = plan;
		this.chooseDateStringFromMyPlan = chooseDateStringFromMyPlan;
		this.planFM = planFM;

		SimpleDateFormat fm_week = new SimpleDateFormat("EEEE", Locale.CHINESE);

		SimpleDateFormat fm_date = new SimpleDateFormat("");
		Date date = null;
		try {
			date = fm_date.parse(pickDayString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Joins pickDayString from its sixth character on with the weekday name, formatted in the
		// Chinese locale, from its third character on.
		day = pickDayString.substring(5)
				+ ""
				+ fm_week.format(date).substring(2);
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText text = new ActionText(
				"");
		// Cancel reacts only to code 200, by leaving the screen and notifying observers; no error
		// listener is given, so failures change nothing.
		text.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				CancelPlanRequest cancle = new CancelPlanRequest(
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								int code = CancelPlanRequest.parse(response);
								if (code == 200) {
									backward();
									PlanStatusChangedObserver
											.notifyPlanCancled(0, 0);
								}
							}
						}, null, userID, plan.getPostID());
				mContext.mQueue.add(cancle);
			}
		});
		return new Action[] { new ActionLeftArrow(), title, text };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_edit_personal_plan);
		return getContentView();
	}

	@Override
	void initViews() {
		// Uses day from the constructor and the current postTime, the same format the time dialog
		// rewrites.
		tv_time.setText(day + "  " + postTime);
		SpannableString ss = new SpannableString("");
		// The second argument true makes the size 12 device-independent pixels rather than raw
		// pixels.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		et.setHint(ss );
	}

	@Override
	void initEvents() {
		btn_post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting is refused until updateLoc has seen a non-empty location.
				if (!hasLoc) {
					Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
				} else {
					FixThePlanRequest re = new FixThePlanRequest(
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									int code = FixThePlanRequest.parse(response);
									if (code == 200) {
										// The plan object is marked fixed locally before leaving,
										// so holders of the same Plan see the change.
										plan.setIsFix(true);
										backward();
										// planFM is null when no list fragment was passed in, so
										// the reload is skipped.
										if (planFM != null) {
											planFM.dorequest(chooseDateStringFromMyPlan);
										}
									}
								}
							}, null, userID, plan.getPostID(),
							Constants.PLANLOCATION, Constants.PLANLATITUDE,
							Constants.PLANLONGITUDE, postTime, et.getText()
									.toString());
					mContext.mQueue.add(re);
				}
			}
		});

		ll_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Seeds the 24-hour picker with the current time; the chosen hour and minute are
				// then set on this same calendar before formatting.
				Calendar calendar = Calendar.getInstance();
				TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timerPicker, int hourOfDay,
							int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						SimpleDateFormat f = new SimpleDateFormat(
								"");
						String result = f.format(calendar.getTime());
						postTime = result;
						tv_time.setText(day + "  " + postTime);
					}
				};
				TimePickerDialog dialog = new TimePickerDialog(mContext,
						timeListener, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true);
				dialog.show();
			}
		});

		ll_loc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen location comes back only through the shared Constants fields, which
				// updateLoc reads.
				jumpTo(new CreateClubFM_3(true, EditMyPlanFM.this));
			}
		});

	}

	/**
	 * A null or empty Constants.PLANLOCATION leaves both the label and hasLoc unchanged.
	 */
	public void updateLoc() {
		if (!TextUtils.isEmpty(Constants.PLANLOCATION)) {
			hasLoc = true;
			tv_loc.setText(Constants.PLANLOCATION);
		}
	}

	/**
	 * Nothing is loaded on entry; all data comes through the constructor.
	 */
	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {
		return "";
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
