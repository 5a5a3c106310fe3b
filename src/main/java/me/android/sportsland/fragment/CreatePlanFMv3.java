/*
 * Builds and submits a new sports plan from a form of sport, date, time, location, optional
 * headcount and fee, and a message. The constructor seeds today's date and weekday label, and
 * initViews and initEvents fill the views and wire the pickers, toggles and sport grid. exec sets
 * the sport either from the value passed in or from the user's first sport fetched from the
 * server. updateLoc supplies the location and sets hasLoc, which the title-bar completion action
 * requires before it validates the form and queues a PostPlanRequestv3.
 */
package me.android.sportsland.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseSportsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Position;
import me.android.sportsland.request.PostPlanRequestv2;
import me.android.sportsland.request.PostPlanRequestv3;
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class CreatePlanFMv3 extends BaseFragment
{
	private Animation anim_show;
	private Animation anim_hide;
	/**
	 * Short weekday label shown after the date on first display, for example "Mon" for an English
	 * "Monday".
	 */
	private String weekString;
	/**
	 * Mirrors whether ll_gv is visible; the sport row click and setSport keep the two in step, so
	 * the next click picks the opposite animation.
	 */
	private boolean show_gv;
	/**
	 * Plan date as "yyyy-MM-dd"; its substring(5) is the "MM-dd" part shown in tv_date.
	 */
	private String postDate;
	/**
	 * Plan time as "HH:mm", kept at 19:00 until the time picker replaces it.
	 */
	private String postTime = "19:00";
	private String postMsg = "";
	private String clubID = "";
	private String userID;
	/**
	 * Drives postType, the title lookup and the Constants.SPORTS_TITLES index; the constructor
	 * keeps the passed value only when a calling fragment is given, otherwise exec loads it from
	 * the server.
	 */
	private int sportIndex;
	/**
	 * The sport index as a string, sent as the plan type; set in exec, in its request callback, or
	 * in setSport.
	 */
	private String postType;
	/**
	 * Becomes true only in updateLoc when Constants.PLANLOCATION is non-empty; the completion
	 * action refuses to submit while it is false.
	 */
	private boolean hasLoc;
	/**
	 * Calling fragment; when non-null, exec uses the given sportIndex and a successful post calls
	 * its fechPlanList.
	 */
	private BaseFragment fragment;
	/**
	 * Assigned in updateLoc; its latitude and longitude are the request's last two fields, and
	 * that code is reached only after updateLoc has run, because hasLoc is set nowhere else.
	 */
	private Position position;
	private String postLoc;
	@SView(id = R.id.ll_money)
	View ll_money;
	@SView(id = R.id.ll_time)
	View ll_time;
	@SView(id = R.id.ll_date)
	View ll_date;
	@SView(id = R.id.ll_loc)
	View ll_loc;
	@SView(id = R.id.ll_sport)
	View ll_sport;
	@SView(id = R.id.ll_gv)
	View ll_gv;
	@SView(id = R.id.tv_sport)
	TextView tv_sport;
	@SView(id = R.id.tv_loc)
	TextView tv_loc;
	@SView(id = R.id.tv_time)
	TextView tv_time;
	@SView(id = R.id.tv_date)
	TextView tv_date;
	@SView(id = R.id.cb_money)
	CheckBox cb_money;
	@SView(id = R.id.cb_people_num)
	CheckBox cb_people_num;
	@SView(id = R.id.et_money)
	EditText et_money;
	@SView(id = R.id.et_people_num)
	EditText et_people_num;
	@SView(id = R.id.et_msg)
	EditText et_msg;
	@SView(id = R.id.et_title)
	EditText et_title;
	@SView(id = R.id.gv)
	GridView gv;

	public CreatePlanFMv3()
	{
	}

	public CreatePlanFMv3(String userID, BaseFragment fm, String clubID,
			int sportIndex)
	{
		this.userID = userID;
		this.fragment = fm;

		SimpleDateFormat fm_day = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat fm_week = new SimpleDateFormat("EEEE");
		this.postDate = fm_day.format(System.currentTimeMillis());
		String week = fm_week.format(System.currentTimeMillis());
		// A weekday name containing the Chinese week prefix keeps the text after its first two
		// characters behind a shorter prefix; any other name is cut to its first three letters, so
		// "Monday" becomes "Mon".
		if (week.contains("星期"))
			weekString = "周" + week.substring(2);
		else
			weekString = week.substring(0, 3);
		// An empty or null clubID leaves the field at "", so the request gets "" rather than null.
		if (!TextUtils.isEmpty(clubID))
			this.clubID = clubID;
		// Without a calling fragment sportIndex stays 0 here until exec's server response replaces
		// it.
		if (fm != null)
			this.sportIndex = sportIndex;
	}

	@Override
	public Action[] getActions()
	{
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText com = new ActionText("完成");
		com.setActionListenner(new BaseAction.OnActionListenner()
		{

			@Override
			public void onAction()
			{
				// Location is checked first; the checked optional fields are validated next, and
				// each failure shows a toast and returns without sending anything.
				if (!hasLoc)
					Toast.makeText(mContext, "请选择计划运动的地点", Toast.LENGTH_SHORT)
							.show();
				else
				{
					String peopleNum = "";
					String money = "";
					// An unchecked box sends "" for headcount or fee; a checked box with an empty
					// field stops submission.
					if (cb_people_num.isChecked())
					{
						if (!TextUtils.isEmpty(et_people_num.getText()
								.toString()))
							peopleNum = et_people_num.getText().toString();
						else
						{
							Toast.makeText(mContext, "请填写人数限制",
									Toast.LENGTH_SHORT).show();
							return;
						}

					}
					if (cb_money.isChecked())
					{
						if (!TextUtils.isEmpty(et_money.getText().toString()))
							money = et_money.getText().toString();
						else
						{
							Toast.makeText(mContext, "请填写收费金额",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// An empty title is replaced by the string resource named "s" plus the sport
					// index followed by the sport's title, so index 3 looks up "s3"; getIdentifier
					// returns 0 when no such resource exists, which leaves the title empty.
					String title = et_title.getText().toString();
					if (TextUtils.isEmpty(title))
					{
						Resources rs = mContext.getResources();
						int indentify = rs.getIdentifier(
								mContext.getPackageName() + ":string/" + "s"
										+ sportIndex, null, null);

						if (indentify > 0)
						{
							String name = rs.getString(indentify);
							title = name + Constants.SPORTS_TITLES[sportIndex];
						}
					}
					String msg = et_msg.getText().toString();
					// An empty message sends postMsg as "".
					if (!TextUtils.isEmpty(msg))
						postMsg = msg;
					else
						postMsg = "";

					// Sends the location name and coordinates from the shared Constants fields
					// together with the coordinates of position.
					PostPlanRequestv3 re = new PostPlanRequestv3(
							new Response.Listener<String>()
							{

								@Override
								public void onResponse(String response)
								{
									// 200 means created and 404 means a plan already exists in the
									// same time slot; any other code shows nothing and the screen
									// stays open.
									int code = PostPlanRequestv2.parse(response);
									if (code == 200)
									{
										Toast.makeText(mContext, "创建成功",
												Toast.LENGTH_SHORT).show();
										// The caller refetches its plan list before this fragment
										// navigates back.
										if (fragment != null)
											fragment.fechPlanList();
										backward();
									} else if (code == 404)
										Toast.makeText(mContext, "相同时段已有计划",
												Toast.LENGTH_SHORT).show();
								}
							}, null, userID, clubID, title, money, peopleNum,
							Constants.PLANLOCATION, Constants.PLANLATITUDE,
							Constants.PLANLONGITUDE, postType, postDate,
							postTime, postMsg,
							String.valueOf(position.getLatitude()),
							String.valueOf(position.getLongitude()));
					mContext.mQueue.add(re);
				}
			}
		});
		return new Action[] { new ActionLeftArrow(), title, com };

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		setContentView(R.layout.fm_create_plan_v3);
		anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
		anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
		return getContentView();
	}

	@Override
	void initViews()
	{
		tv_time.setText(postTime);
		// Shows "MM-dd" and the weekday label separated by two spaces.
		tv_date.setText(postDate.substring(5) + "  " + weekString);
		List<String> init = new ArrayList<String>();
		// The grid adapter starts with the current sportIndex as its only selected entry.
		init.add(String.valueOf(sportIndex));
		gv.setAdapter(new ChooseSportsAdapter(this, mContext, true, init, true));
		CommonUtils.setGridViewHeight(mContext, gv, 5, 1);
		SpannableString ss = new SpannableString("有关计划的重要信息请给俱乐部成员留言...");// 定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
		// 设置字体大小 true表示单位是dp
		ss.setSpan(ass, 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_msg.setHint(ss);
	}

	@Override
	void initEvents()
	{
		// Hiding a field also clears it, so re-checking the box starts from an empty field.
		cb_people_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
					et_people_num.setVisibility(View.VISIBLE);
				else
				{
					et_people_num.setVisibility(View.INVISIBLE);
					et_people_num.setText("");
				}
			}
		});
		cb_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
					ll_money.setVisibility(View.VISIBLE);
				else
				{
					ll_money.setVisibility(View.INVISIBLE);
					et_money.setText("");
				}
			}
		});
		ll_sport.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mContext.hideKeyboard();
				// The visibility and show_gv change together, so each click reverses the previous
				// one.
				if (show_gv)
				{
					ll_gv.setVisibility(View.GONE);
					show_gv = false;
					gv.startAnimation(anim_hide);
				} else
				{
					ll_gv.setVisibility(View.VISIBLE);
					show_gv = true;
					gv.startAnimation(anim_show);
				}
			}
		});

		ll_time.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A fresh Calendar on each click makes the picker open at the current time, not at
				// the previously chosen postTime.
				final Calendar mCalendar = Calendar.getInstance();
				TimePickerDialog.OnTimeSetListener tl = new TimePickerDialog.OnTimeSetListener()
				{
					public void onTimeSet(TimePicker timerPicker, int hourOfDay,
							int minute)
					{
						mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mCalendar.set(Calendar.MINUTE, minute);
						// Zero-padded 24-hour fields, so hour 7 and minute 5 become "07:05".
						SimpleDateFormat f = new SimpleDateFormat("HH:mm");
						postTime = f.format(mCalendar.getTime());
						tv_time.setText(postTime);
					}
				};
				TimePickerDialog mAlertDialog = new TimePickerDialog(mContext,
						tl, mCalendar.get(Calendar.HOUR_OF_DAY),
						mCalendar.get(Calendar.MINUTE), true);
				mAlertDialog.show();
			}
		});
		ll_date.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// As with the time, the date picker opens at today on every click.
				final Calendar mCalendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener dl = new DatePickerDialog.OnDateSetListener()
				{

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						mCalendar.set(Calendar.YEAR, year);
						// DatePicker months start at 0, like Calendar.MONTH, so the value passes
						// through unchanged.
						mCalendar.set(Calendar.MONTH, monthOfYear);
						mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						SimpleDateFormat fm_day = new SimpleDateFormat(
								"yyyy-MM-dd");
						SimpleDateFormat fm_week = new SimpleDateFormat(
								"EEEE");
						postDate = fm_day.format(mCalendar.getTime());
						String week = fm_week.format(mCalendar.getTime());
						// This branch writes one space before the short prefix where the
						// constructor's label uses two; only tv_date changes, and weekString keeps
						// its first value.
						if (week.contains("星期"))
							tv_date.setText(postDate.substring(5) + " 周"
									+ week.substring(2));
						else
						{
							tv_date.setText(postDate.substring(5) + "  "
									+ week.substring(0, 3));
						}

					}
				};
				DatePickerDialog mAlertDialog = new DatePickerDialog(mContext,
						dl, mCalendar.get(Calendar.YEAR), mCalendar
								.get(Calendar.MONTH), mCalendar
								.get(Calendar.DAY_OF_MONTH));
				mAlertDialog.show();
			}
		});
		ll_loc.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mContext.hideKeyboard();
				// Opens CreateClubFM_3, passing this fragment to it.
				jumpTo(new CreateClubFM_3(true, CreatePlanFMv3.this));
			}
		});
	}

	@Override
	public void exec()
	{
		// With a calling fragment the sport is already known; otherwise the user's sports are
		// requested and the first one becomes the default.
		if (fragment != null)
		{
			postType = String.valueOf(sportIndex);
			tv_sport.setText(Constants.SPORTS_TITLES[sportIndex]);
			Resources rs = mContext.getResources();
			int indentify = rs.getIdentifier(mContext.getPackageName()
					+ ":string/" + "s" + sportIndex, null, null);

			if (indentify > 0)
			{
				String name = rs.getString(indentify);
				et_title.setText(name + Constants.SPORTS_TITLES[sportIndex]);
			}
		} else
		{
			UserSportsItemRequest re = new UserSportsItemRequest(
					new Response.Listener<String>()
					{

						@Override
						public void onResponse(String response)
						{
							List<String> sportsItem = UserSportsItemRequest
									.parse(response);
							// Only the first sport in the response is used; the title is prefilled
							// the same way as in the completion action's fallback.
							sportIndex = Integer.parseInt(sportsItem.get(0));
							postType = String.valueOf(sportIndex);
							tv_sport.setText(Constants.SPORTS_TITLES[sportIndex]);
							Resources rs = mContext.getResources();
							int indentify = rs.getIdentifier(
									mContext.getPackageName() + ":string/"
											+ "s" + sportIndex, null, null);

							if (indentify > 0)
							{
								String name = rs.getString(indentify);
								et_title.setText(name
										+ Constants.SPORTS_TITLES[sportIndex]);
							}
						}
					}, null, userID);
			mContext.mQueue.add(re);
		}
	}

	@Override
	public String getTitle()
	{
		return "加计划";
	}

	@Override
	public boolean showActionButton()
	{
		return false;
	}

	@Override
	public boolean showTitle()
	{
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener()
	{
		return null;
	}

	@Override
	public boolean isRoot()
	{
		return false;
	}

	@Override
	public boolean isSingleton()
	{
		return true;
	}

	@Override
	public boolean showBottomBar()
	{
		return false;
	}

	@Override
	public void onFragmentResume()
	{

	}

	@Override
	public void setSport(List<String> sports)
	{
		// Only the last entry counts, so with several selected items the final one becomes the
		// plan's sport; the grid is then collapsed.
		int index = Integer.parseInt(sports.get(sports.size() - 1));
		tv_sport.setText(Constants.SPORTS_TITLES[index]);
		sportIndex = index;
		postType = String.valueOf(sportIndex);
		ll_gv.setVisibility(View.GONE);
		show_gv = false;
		gv.startAnimation(anim_hide);
	}

	@Override
	public void updateLoc(Position position)
	{

		this.position = position;
		// position is stored even when no location name is set, but hasLoc and tv_loc change only
		// for a non-empty Constants.PLANLOCATION, and a hasLoc already true is not reset here.
		if (!TextUtils.isEmpty(Constants.PLANLOCATION))
		{
			hasLoc = true;
			tv_loc.setText(Constants.PLANLOCATION);
		}
	}

}
