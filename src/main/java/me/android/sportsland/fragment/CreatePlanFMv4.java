/*
 * Collects the details of a new club activity (sport, title, date, time, location, optional
 * head-count limit and fee, and a message) and posts them with PostPlanRequestv6 when the 完成
 * title-bar action fires. The constructor seeds today's date and weekday label. initViews copies
 * the fields into the widgets, and initEvents wires the pickers and child fragments that write
 * back into the same fields. ChooseSportFMv4 reports through setOneSportItem and
 * MapChooseLocGoBackFM through setCourseLocation. setCourseLocation must run before submit,
 * because the location check and the coordinate read depend on it. On a 200 reply the parent
 * fragment refetches its plan list and this screen closes.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.mapapi.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.request.PostPlanRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class CreatePlanFMv4 extends BaseFragment {

	@SView(id = R.id.ll_sport)
	View ll_sport;
	@SView(id = R.id.tv_sport)
	TextView tv_sport;

	@SView(id = R.id.et_title)
	EditText et_title;
	@SView(id = R.id.et_money)
	EditText et_money;
	@SView(id = R.id.et_people_num)
	EditText et_people_num;
	@SView(id = R.id.et_msg)
	EditText et_msg;

	@SView(id = R.id.cb_money)
	CheckBox cb_money;
	@SView(id = R.id.cb_people_num)
	CheckBox cb_people_num;

	@SView(id = R.id.ll_time)
	View ll_time;
	@SView(id = R.id.tv_time)
	TextView tv_time;

	@SView(id = R.id.ll_date)
	View ll_date;
	@SView(id = R.id.tv_date)
	TextView tv_date;

	@SView(id = R.id.ll_loc)
	View ll_loc;
	@SView(id = R.id.tv_loc)
	TextView tv_loc;
	@SView(id = R.id.ll_money)
	View ll_money;

	/**
	 * HH:mm start time sent with the request and shown in tv_time until the time picker replaces
	 * it.
	 */
	private String postTime = "19:00";
	/**
	 * Kept as zero-padded yyyy-MM-dd so that comparing two strings gives the same order as
	 * comparing the dates, which the submit check relies on.
	 */
	private String postDate;
	private String planLocationImg;
	/**
	 * Stays empty unless the message field has text at submit.
	 */
	private String postMsg = "";
	private String weekString;
	private String r_location;
	private String userID;
	private String clubID = "";
	private Position position;
	/**
	 * Set to true only by setCourseLocation. Submit refuses while it is false, so position is
	 * non-null whenever the request reads it.
	 */
	private boolean hasLoc;
	private int sportIndex;
	/**
	 * Parent whose plan list is refetched after a successful post; may be null, and the success
	 * path checks for that.
	 */
	private BaseFragment fragment;
	private String postLoc;

	/**
	 * With a Chinese locale, EEEE yields 星期X, which is trimmed to 周X. Otherwise the first three
	 * letters are kept, e.g. "Monday" gives "Mon". An empty clubID leaves the field as "".
	 * sportIndex is stored only when fm is non-null and otherwise stays 0.
	 */
	public CreatePlanFMv4(String userID, BaseFragment fm, String clubID,
			int sportIndex) {
		this.userID = userID;
		this.fragment = fm;
		SimpleDateFormat fm_day = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat fm_week = new SimpleDateFormat("EEEE");
		postDate = fm_day.format(System.currentTimeMillis());
		String week = fm_week.format(System.currentTimeMillis());
		if (week.contains("星期")) {
			weekString = "周" + week.substring(2);
		} else {
			weekString = week.substring(0, 3);
		}
		if (!TextUtils.isEmpty(clubID)) {
			this.clubID = clubID;
		}
		if (fm != null)
			this.sportIndex = sportIndex;
	}

	public CreatePlanFMv4() {
		super();
	}

	/**
	 * Returns the back arrow, a weighted title and the 完成 text action, whose listener validates
	 * the form and posts the plan.
	 */
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText com = new ActionText("完成");
		com.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
				String todatString = fm_dates.format(new Date());
				// Both strings are zero-padded yyyy-MM-dd, so a negative result means an earlier
				// day. Time of day is ignored, so an hour already past today still passes.
				int compareToday = postDate.compareTo(todatString);
				if (compareToday < 0) {
					Toast.makeText(mContext, "活动日期不能在今天之前", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (!hasLoc) {
					Toast.makeText(mContext, "请选择活动的地点", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (TextUtils.isEmpty(r_location)) {
					Toast.makeText(mContext, "请填写活动地址", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					// CHECK 人数和费用
					String peopleNum = "";
					String money = "";
					// An unchecked box sends an empty string for that field, and its text box is
					// not read at all.
					if (cb_people_num.isChecked()) {
						if (TextUtils.isEmpty(et_people_num.getText()
								.toString())) {
							Toast.makeText(mContext, "请填写人数限制",
									Toast.LENGTH_SHORT).show();
							return;
						}
						peopleNum = et_people_num.getText().toString();
					}
					if (cb_money.isChecked()) {
						if (TextUtils
								.isEmpty(et_money.getText().toString())) {
							Toast.makeText(mContext, "请填写收费金额",
									Toast.LENGTH_SHORT).show();
							return;
						}
						money = et_money.getText().toString();
					}

					// CHECK 活动标题
					String title = et_title.getText().toString();
					// A blank title falls back to the same default text that initViews prefills.
					if (TextUtils.isEmpty(title)) {
						title = "一起来参加"
								+ Constants.SPORTS_TITLES_map.get(sportIndex)
								+ "活动吧!";
					}

					String msg = et_msg.getText().toString();
					if (!TextUtils.isEmpty(msg)) {
						postMsg = msg;
					}
					// 如果没有定位，使用默认坐标
					if (Constants.POSITION == null) {
						LatLng latLng = CommonUtils
								.convertBaidu2GC(new LatLng(39.913385,
										116.403694));
						Constants.POSITION = new Position(latLng.latitude,
								latLng.longitude);
					}
					// The first coordinate pair is the picked event position; the second pair is
					// the shared device position. null is passed as the error listener.
					PostPlanRequestv6 re = new PostPlanRequestv6(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									// 200 means created. 404 produces the "same time slot already
									// has an activity" toast. Any other code shows nothing and the
									// screen stays open.
									int code = PostPlanRequestv6.parse(response);
									if (code == 200) {
										Toast.makeText(mContext, "创建成功",
												Toast.LENGTH_SHORT).show();
										if (fragment != null) {
											fragment.fechPlanList();
										}
										backward();
									} else if (code == 404) {
										Toast.makeText(mContext, "相同时段已有活动",
												Toast.LENGTH_SHORT).show();
									}
								}
							}, null, userID, clubID, title, money, peopleNum,
							r_location,
							String.valueOf(position.getLatitude()),
							String.valueOf(position.getLongitude()),
							String.valueOf(sportIndex), postDate, postTime,
							postMsg, String.valueOf(Constants.POSITION
									.getLatitude()), String
									.valueOf(Constants.POSITION.getLongitude()),
							planLocationImg);
					// Queued on the activity's shared Volley queue; the listener above handles the
					// reply asynchronously.
					mContext.mQueue.add(re);
				}
			}
		});
		return new Action[] { new ActionLeftArrow(), title, com };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_create_plan_v4);
		return getContentView();
	}

	@Override
	void initViews() {
		// sportIndex is the key into SPORTS_TITLES_map for both the label and the default title.
		tv_sport.setText(Constants.SPORTS_TITLES_map.get(sportIndex));
		et_title.setText("一起来参加"
				+ Constants.SPORTS_TITLES_map.get(sportIndex) + "活动吧!");
		tv_time.setText(postTime);
		// substring(5) drops the "yyyy-" prefix, leaving "MM-dd".
		tv_date.setText(postDate.substring(5) + "  " + weekString);
		// The AbsoluteSizeSpan of 12 with dip=true covers the whole hint, so the hint draws at
		// that fixed size regardless of the text size.
		SpannableString ss = new SpannableString("有关活动的重要信息请给俱乐部成员留言...");// 定义hint的值
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		et_msg.setHint(ss);
	}

	@Override
	void initEvents() {
		cb_people_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					et_people_num.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the layout space. Clearing the text means that re-checking
					// the box starts empty.
					et_people_num.setVisibility(View.INVISIBLE);
					et_people_num.setText("");
				}
			}
		});

		cb_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					ll_money.setVisibility(View.VISIBLE);
				} else {
					ll_money.setVisibility(View.INVISIBLE);
					et_money.setText("");
				}
			}
		});

		ll_sport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				jumpTo(new ChooseSportFMv4(userID, CreatePlanFMv4.this, false,
						null));
			}
		});

		ll_time.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The calendar starts at the current moment, so the picker opens at the clock time
				// rather than at postTime. Only the hour and minute are overwritten before the
				// value is formatted as 24-hour HH:mm.
				final Calendar calendar = Calendar.getInstance();
				TimePickerDialog.OnTimeSetListener mTimeListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker timerPicker, int hourOfDay,
							int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						SimpleDateFormat f = new SimpleDateFormat("HH:mm");
						postTime = f.format(calendar.getTime());
						tv_time.setText(postTime);
					}
				};
				TimePickerDialog dialog = new TimePickerDialog(mContext,
						mTimeListener, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true);
				dialog.show();
			}
		});

		ll_date.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The picker opens on today. On a pick, postDate is rewritten and the label is
				// rebuilt with the same weekday rule as the constructor.
				final Calendar calendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						SimpleDateFormat fm_day = new SimpleDateFormat(
								"yyyy-MM-dd");
						SimpleDateFormat fm_week = new SimpleDateFormat(
								"EEEE");
						postDate = fm_day.format(calendar.getTime());
						String week = fm_week.format(calendar.getTime());
						if (week.contains("星期")) {
							tv_date.setText(postDate.substring(5) + " "
									+ "周" + week.substring(2));
						} else {
							tv_date.setText(postDate.substring(5) + "  "
									+ week.substring(0, 3));
						}
					}
				};
				DatePickerDialog dialog = new DatePickerDialog(mContext,
						listener, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		ll_loc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.hideKeyboard();
				// The map fragment reports its choice back through setCourseLocation.
				jumpTo(new MapChooseLocGoBackFM(CreatePlanFMv4.this));
			}
		});
	}

	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {
		return "创建俱乐部活动";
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

	/**
	 * Callback from ChooseSportFMv4. It updates the label and the index used for the default title
	 * and the request, but leaves the text already in et_title unchanged.
	 */
	@Override
	public void setOneSportItem(SportItemSub item) {
		tv_sport.setText(item.getItemName());
		sportIndex = item.getItemCode();
	}

	/**
	 * Callback from the map picker, and the only place that sets hasLoc, r_location and position,
	 * all of which submit requires.
	 */
	@Override
	public void setCourseLocation(LatLng gCPt, String location, String city) {
		hasLoc = true;
		r_location = location;
		tv_loc.setText(location);
		position = new Position(gCPt.latitude, gCPt.longitude);
	}

	/**
	 * Stored as-is and passed as the request's last argument; it stays null if never called.
	 */
	public void setPlanLocImg(String planLocImg) {
		this.planLocationImg = planLocImg;
	}

}
