/*
 * Second step of posting an experience course: it collects the price, an optional original price,
 * and either a fixed date and time or a free-text time description with a validity in months. It
 * then forwards these, together with everything the first step passed into the constructor, to
 * PostCourseFM_3. The field r_subType holds the chosen mode and is switched by the two mode rows
 * wired in initEvents. Switching modes clears the picked date and time, so values picked in the
 * other mode never reach next(). next() runs from the title bar's "下一步" action; it validates in
 * order and stops at the first failure with a Toast.
 */
package me.android.sportsland.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.CourseImage;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

/**
 * 发布体验课程时间界面
 * 
 */
public class PostExpCourseFM_2 extends BaseFragment{

	// 课程时间类型  fixedTime/booking
	protected String r_subType = "fixedTime";
	
	@SView(id = R.id.iv_fixed)
	View iv_fixed;
	@SView(id = R.id.iv_booking)
	View iv_booking;
	
	@SView(id = R.id.ll_fixed_time)
	View ll_fixed_time;
	
	@SView(id = R.id.ll_fixed)
	View ll_fixed;
	@SView(id = R.id.ll_booking)
	View ll_booking;
	@SView(id = R.id.ll_book_time)
	View ll_book_time;
	
	@SView(id = R.id.ll_time)
	View ll_time;
	@SView(id = R.id.tv_time)
	TextView tv_time;
	
	@SView(id = R.id.ll_date)
	View ll_date;
	@SView(id = R.id.tv_date)
	TextView tv_date;
	
	@SView(id = R.id.et_money)
	EditText et_money;
	
	@SView(id = R.id.et_ori_money)
	EditText et_ori_money;
	@SView(id = R.id.cb_coupon)
	CheckBox cb_coupon;
	
	@SView(id = R.id.et_time_des)
	EditText et_time_des;
	@SView(id = R.id.et_valid)
	EditText et_valid;
	
	
	// 上一级页面带过来的参数
	private String courseType;
	private String userID;
	private String clubID;
	private ClubDetailFMv4_ clubDetailFMv4;
	private String r_sport;
	private String r_poster;
	private String r_courseName;
	private String r_location;
	private String r_lat;
	private String r_lon;
	private String r_limit;
	private List<CourseImage> r_courseImgList;
	private String r_brief;
	private String r_anim;
	private String r_caution;
	private String r_other;
	private String r_courseCity;
	private String r_phone;
	

	/**
	 *  固定时间课程的上课时间
	 */
	private String r_courseTime;

	/**
	 *  固定时间课程的上课日期
	 */
	private String r_courseDate;

	/**
	 * 有效期
	 */
	private String r_valid_month;

	/**
	 * Raw text of et_money, set in next(); it is only checked for emptiness and is never parsed as
	 * a number.
	 */
	private String r_money;

	/**
	 * Set in next(): the typed original price when the coupon box is checked, otherwise a copy of
	 * r_money, so the next step always receives both prices.
	 */
	private String r_ori_money;

	public PostExpCourseFM_2(){
		
	}

	/**
	 * Receives the values gathered by the previous step. They are only stored here and passed on
	 * unchanged by next(). clubDetailFMv4 arrives as the sixteenth argument but is assigned early.
	 */
	public PostExpCourseFM_2(String courseType, String userID, String clubID, String r_sport, String r_poster,
			String r_course_name, String r_location, String r_lat, String r_lon, String r_limit,
			List<CourseImage> r_courseImgList, String r_brief, String r_anim, String r_caution, String r_other,
			ClubDetailFMv4_ clubDetailFMv4, String r_courseCity, String r_phone) {
		super();
		this.courseType = courseType;
		this.userID = userID;
		this.r_courseCity = r_courseCity;
		this.clubID = clubID;
		this.clubDetailFMv4 = clubDetailFMv4;
		this.r_sport = r_sport;
		this.r_poster = r_poster;
		this.r_courseName = r_course_name;
		this.r_location = r_location;
		this.r_phone = r_phone;
		this.r_lat = r_lat;
		this.r_lon = r_lon;
		this.r_limit = r_limit;
		this.r_courseImgList = r_courseImgList;
		this.r_brief = r_brief;
		this.r_anim = r_anim;
		this.r_caution = r_caution;
		this.r_other = r_other;
	}

	/**
	 * Builds the title bar: a back arrow, a title with weight 1 so it takes the spare width, and a
	 * text action that runs next().
	 */
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("下一步");
		next.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				next();
			}
		});
		return new Action[]{
				new ActionLeftArrow(),
				title,
				next
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_post_exp_course_2);
		
		return getContentView();
	}

	/**
	 *  下一步  并确定时间日期
	 */
	protected void next() {
		r_money = et_money.getText().toString();
		if(TextUtils.isEmpty(r_money)){
			Toast.makeText(mContext, "请填写课程费用", Toast.LENGTH_LONG).show();
			return;
		}
		
		// With the coupon checked, the original price must be typed; unchecked, the placeholder
		// text shown in et_ori_money is ignored and the current price is reused.
		if(cb_coupon.isChecked()){
			r_ori_money = et_ori_money.getText().toString();
			if(TextUtils.isEmpty(r_ori_money)){
				Toast.makeText(mContext, "请填写课程原价", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			r_ori_money = r_money;
		}
		// Stays empty in fixed-time mode; only booking mode fills it from et_time_des.
		String r_time_describe = "";
		if("fixedTime".equals(r_subType)){
			//课程日期   日期不能在今天之前 
			//课程时间   
			r_valid_month = "";
			if(TextUtils.isEmpty(r_courseDate)){
				Toast.makeText(mContext, "请选择日期", Toast.LENGTH_SHORT).show();
				return;
			}
			// Zero-padded year-month-day strings compare character by character in calendar order.
			// A day before today therefore compares negative and is rejected, while today itself
			// passes.
			SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
			String todatString = fm_dates.format(new Date());
			if(r_courseDate.compareTo(todatString) < 0){
				Toast.makeText(mContext, "课程日期不能在今天之前", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(r_courseTime)){
				Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			// 时间描述  有效期
			r_time_describe = et_time_des.getText().toString();
			if(TextUtils.isEmpty(r_time_describe)){
				Toast.makeText(mContext, "请填写课程时间描述", Toast.LENGTH_LONG).show();
				return;
			}
			r_valid_month = et_valid.getText().toString();
			if(TextUtils.isEmpty(r_valid_month)){
				Toast.makeText(mContext, "请填写购买后有效时间", Toast.LENGTH_SHORT).show();
				return;
			}
			// Validity must parse as an int, and values above 12 are rejected. Text such as "3个月"
			// throws NumberFormatException and shows the "please enter a number" prompt.
			try{
				int valid_months = Integer.parseInt(r_valid_month);
				if(valid_months > 12){
					Toast.makeText(mContext, "有效时间请不能大于12个月", Toast.LENGTH_LONG).show();
					return;
				}
			}catch(NumberFormatException e){
				Toast.makeText(mContext, "有效时间请填数字", Toast.LENGTH_LONG).show();
				return;
			}
		}
		mContext.hideKeyboard();
		// In booking mode r_courseDate and r_courseTime are the empty strings set by the booking
		// click. The two literal empty strings fill the booking-time slots of the next step.
		jumpTo(new PostCourseFM_3(
				courseType, userID, clubID, 
				r_money, 
				r_sport, r_poster, 
				r_courseName, r_location, r_lat, r_lon,
				r_limit, r_courseImgList, r_brief, r_anim,
				r_caution, r_other, 
				r_courseDate, r_courseTime,  // 固定时间属性
				r_subType, "", "",    // 待约时间属性
				r_time_describe,   // 时间描述
				clubDetailFMv4, r_valid_month, r_courseCity, r_ori_money, r_phone));
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {
		// Checking the coupon box empties the original-price field for input; unchecking puts the
		// "无优惠" placeholder there instead.
		cb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					et_ori_money.setText("");
				} else {
					et_ori_money.setText("无优惠");
				}
			}
		});
		
		// 待约  下的点击事件
		ll_booking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the already-selected mode does nothing, so the current picks are not
				// wiped.
				if("booking".equals(r_subType)){
					// 避免重复事件处理
					return;
				}
				r_subType = "booking";
				// The date and time are cleared so that booking mode forwards empty strings. The
				// date and time labels are left as they are here; the fixed-mode click resets
				// them.
				r_courseDate = "";
				r_courseTime = "";
				iv_fixed.setVisibility(View.GONE);
				iv_booking.setVisibility(View.VISIBLE);
				ll_book_time.setVisibility(View.VISIBLE);
				ll_fixed_time.setVisibility(View.GONE);
			}
		});
		
		// 固定  下的点击事件
		ll_fixed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("fixedTime".equals(r_subType)){
					return;
				}

				// Values and labels are both reset, so returning to fixed mode forces a fresh date
				// and time pick before next() will pass.
				r_courseTime = "";
				tv_time.setText(r_courseTime);
				
				r_courseDate = "";
				tv_date.setText(r_courseDate);
				r_subType = "fixedTime";
				iv_fixed.setVisibility(View.VISIBLE);
				iv_booking.setVisibility(View.GONE);
				ll_book_time.setVisibility(View.GONE);
				ll_fixed_time.setVisibility(View.VISIBLE);
			}
		});
		
		// 固定  时间点击事件
		ll_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The calendar is seeded with the current time, so the 24-hour dialog opens at
				// now. The listener reuses this calendar only to format the chosen hour and
				// minute.
				Calendar calendar = Calendar.getInstance();
				TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						// Pads to two digits: for example, hour 9 and minute 5 become "09:05",
						// which is stored and shown.
						SimpleDateFormat f = new SimpleDateFormat("HH:mm");
						r_courseTime = f.format(calendar.getTime());
						tv_time.setText(r_courseTime);
					}
				};
				TimePickerDialog dialog = new TimePickerDialog(mContext, timeListener,
						calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
				dialog.show();
			}
		});
		
		// 固定  日期点击事件
		ll_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens at today. monthOfYear from the picker is zero-based like
				// Calendar.MONTH, so it is set directly.
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						SimpleDateFormat fm_day = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat fm_week = new SimpleDateFormat("EEEE");
						r_courseDate = fm_day.format(calendar.getTime());
						String week = fm_week.format(calendar.getTime());
						// substring(5) drops the "yyyy-" prefix, leaving "MM-dd". A Chinese
						// weekday name such as "星期三" keeps "三" and is shown as "MM-dd 周三". Any
						// other name keeps its first three characters, for example "Wednesday"
						// becomes "Wed".
						if(week.contains("星期")){
							tv_date.setText(r_courseDate.substring(5) + " 周" + week.substring(2));
						} else {
							tv_date.setText(r_courseDate.substring(5) + "  " + week.substring(0,3));
						}
					}
				};
				DatePickerDialog dialog = new DatePickerDialog(mContext, dateListener,
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
	}

	@Override
	public void exec() {
		
	}

	@Override
	public String getTitle() {
		return "体验课程时间" ;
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

	/**
	 * Reported as a singleton page to the fragment navigation in BaseFragment.
	 */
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
