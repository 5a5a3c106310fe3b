/*
 * Second step of publishing a regular course: it collects price, class type, hours, schedule and
 * validity, checks them, and forwards them with everything handed to the constructor to
 * PostCourseFM_3. A text watcher shared by the unit fee and total hours fields keeps r_money and
 * the shown total up to date, and next() reuses that r_money instead of recomputing it. Two
 * clickable rows switch r_classType between "regular" and "booking", which decides whether next()
 * requires the weekly count. The coupon checkbox decides whether the original price comes from its
 * own field or from r_money.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * 发布常规课时间_2
 */
public class PostRegularCourseFM_2 extends BaseFragment {

	@SView(id = R.id.et_week_time)
	EditText et_week_time;

	@SView(id = R.id.et_time_des)
	EditText et_time_des;

	@SView(id = R.id.et_valid)
	EditText et_valid;

	@SView(id = R.id.cb_coupon)
	CheckBox cb_coupon;// 优惠券开关

	@SView(id = R.id.et_money)
	EditText et_money;// 单节课程费用

	@SView(id = R.id.et_ori_money)
	EditText et_ori_money;// 原价

	@SView(id = R.id.et_total_hour)
	EditText et_total_hour;// 总课时

	@SView(id = R.id.tv_money)
	TextView tv_money;

	@SView(id = R.id.iv_regular)
	View iv_regular;

	@SView(id = R.id.iv_booking)
	View iv_booking;

	@SView(id = R.id.ll_regular)
	View ll_regular;

	@SView(id = R.id.ll_booking)
	View ll_booking;

	@SView(id = R.id.ll_week_time)
	View ll_week_time;

	/**
	 * These fields are set only by the long constructor and are read only when next() passes them
	 * on to PostCourseFM_3.
	 */
	private String courseType;
	private String userID;
	private String clubID;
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
	 * Only the two row click listeners in initEvents change this. next() reads it to decide
	 * whether the weekly count is required.
	 */
	private String r_classType = "regular";// 常规课: regular ; 预约课: booking
	private String r_total_hour;// 总课时
	private String r_week_time;// 每周上课几次
	private String r_time_des;// 时间描述 周一,周三,周四
	private String r_valid_month;// 购买后几个月内上完

	private ClubDetailFMv4_ clubDetailFMv4;

	private String r_single_money;// 单价
	/**
	 * Only the text watcher assigns this, never next(). It stays null until the fee parses as
	 * positive and the total hours parse as well.
	 */
	private String r_money;// 总价 = 单价 x 总课时
	private String r_ori_money;// 课程原价

	public PostRegularCourseFM_2(String courseType, String userID,
			String clubID, String r_sport, String r_poster,
			String r_courseName, String r_location, String r_lat,
			String r_lon, String r_limit,
			List<CourseImage> r_courseImgList, String r_brief,
			String r_anim, String r_caution, String r_other,
			ClubDetailFMv4_ clubDetailFMv4,String r_courseCity,String r_phone) {
		this.courseType = courseType;
		this.userID = userID;
		this.r_phone = r_phone;
		this.r_courseCity = r_courseCity;
		this.clubID = clubID;
		this.clubDetailFMv4 = clubDetailFMv4;
		this.r_sport = r_sport;
		this.r_poster = r_poster;
		this.r_courseName = r_courseName;
		this.r_location = r_location;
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
	 * Leaves every field null except r_classType, which stays "regular".
	 */
	public PostRegularCourseFM_2() {

	}

	@Override
	public String getTitle() {
		return "常规课程时间";
	}

	@Override
	public boolean showTitle() {
		return true;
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
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText next = new ActionText("下一步");
		next.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				// Pressing the text action is the only path into next(), so it is the only way to
				// validate input and move forward.
				next();
			}
		});
		return new Action[] { new ActionLeftArrow(), title, next };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_post_normal_course_2);
		return getContentView();
	}

	/**
	 * Runs the checks in a fixed order. The first failure shows a toast and returns, and only
	 * input that passes every check hides the keyboard and opens the next screen.
	 */
	protected void next() {
		// 单节课程费用
		r_single_money = et_money.getText().toString();
		if (TextUtils.isEmpty(r_single_money)) {
			Toast.makeText(mContext, "请填写单次课程费用", Toast.LENGTH_LONG).show();
			return;
		} else {
			// 判断输入是否为数字
			try {
				// For example, "0" or "-5" fail the positive check, while "12.5" or "abc" throw
				// NumberFormatException and get the digits message.
				int i = Integer.parseInt(r_single_money);
				if (i <= 0) {
					Toast.makeText(mContext, "课程费用不能为0", Toast.LENGTH_LONG)
							.show();
					return;
				}
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "课程费用请填数字", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
		// 课程原价
		if (cb_coupon.isChecked()) {
			r_ori_money = et_ori_money.getText().toString();
			if (TextUtils.isEmpty(r_ori_money)) {
				Toast.makeText(mContext, "请填写课程原价", Toast.LENGTH_LONG).show();
				return;
			}
		} else {

			r_ori_money = r_money;
		}

		// 总课时
		r_total_hour = et_total_hour.getText().toString();
		if (TextUtils.isEmpty(r_total_hour)) {
			Toast.makeText(mContext, "请填写总课时", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// The parse only rejects non-numeric text and its value is discarded, so "0" passes
			// here.
			Integer.parseInt(r_total_hour);
		} catch (NumberFormatException e) {
			Toast.makeText(mContext, "总课时请填数字", Toast.LENGTH_LONG).show();
			return;
		}

		// 每周开班次数
		r_week_time = et_week_time.getText().toString();
		if ("regular".equals(r_classType)) {
			if (TextUtils.isEmpty(r_week_time)) {
				Toast.makeText(mContext, "请填写每周开班次数", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			// Booking courses always send an empty weekly count, even if the hidden field still
			// holds text.
			r_week_time = "";
		}

		// 上课时间描述
		r_time_des = et_time_des.getText().toString();
		if (TextUtils.isEmpty(r_time_des)) {
			Toast.makeText(mContext, "请填写课程时间描述", Toast.LENGTH_LONG).show();
			return;
		}

		// 购买后有效时间
		r_valid_month = et_valid.getText().toString();
		if (TextUtils.isEmpty(r_valid_month)) {
			Toast.makeText(mContext, "请填写购买后有效时间", Toast.LENGTH_LONG).show();
			return;
		} else {
			// 判断输入是否为数字
			try {
				// Only an upper bound is enforced: "13" is rejected, while "0" passes.
				int i = Integer.parseInt(r_valid_month);
				if (i > 12) {
					Toast.makeText(mContext, "有效时间请不能大于12个月",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "有效时间请填数字", Toast.LENGTH_LONG).show();
				return;
			}
		}

		mContext.hideKeyboard();

		// The two literal "" arguments are sent as fixed empty strings, and r_money is passed as
		// the course total.
		jumpTo(new PostCourseFM_3(courseType, userID, clubID, r_money, r_sport,
				r_poster, r_courseName, r_location, r_lat, r_lon, r_limit,
				r_courseImgList, r_brief, r_anim, r_caution, r_other, "", "",
				r_classType, r_total_hour, r_week_time, r_time_des,
				clubDetailFMv4,r_valid_month,r_courseCity,r_ori_money,r_phone));
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {
		// Checking clears the original price field for input. Unchecking fills it with "无优惠", but
		// next() ignores that field text when the box is off.
		cb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					et_ori_money.setText("");
				} else {
					et_ori_money.setText("无优惠");
				}
			}
		});

		// One watcher is attached to both the fee and total hours fields, so editing either one
		// recomputes the total.
		TextWatcher etWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, a fee of 80 and 10 total hours give r_money "800" and show "800元".
				// An empty or non-positive fee, or empty hours, leaves r_money and the label
				// unchanged. A parse failure is swallowed with the same result.
				r_single_money = et_money.getText().toString();
				if (!TextUtils.isEmpty(r_single_money)) {
					try {
						int single = Integer.parseInt(r_single_money);
						if (single > 0) {
							r_total_hour = et_total_hour.getText().toString();
							if (!TextUtils.isEmpty(r_total_hour)) {
								int total = Integer.parseInt(r_total_hour);
								r_money = String.valueOf(single * total);
								tv_money.setText(r_money + "元");
							}
						}
					} catch (NumberFormatException e) {
					}

				}
			}
		};
		et_money.addTextChangedListener(etWatcher);
		et_total_hour.addTextChangedListener(etWatcher);

		ll_regular.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard means a tap on the row that is already selected does nothing.
				// Otherwise it shows the regular marker and the weekly count row again.
				if (!"regular".equals(r_classType)) {
					r_classType = "regular";
					iv_regular.setVisibility(View.VISIBLE);
					iv_booking.setVisibility(View.GONE);
					ll_week_time.setVisibility(View.VISIBLE);
				}
			}
		});

		ll_booking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selecting booking hides the weekly count row, matching next() blanking that
				// value for booking courses.
				if (!"booking".equals(r_classType)) {
					r_classType = "booking";
					iv_regular.setVisibility(View.GONE);
					iv_booking.setVisibility(View.VISIBLE);
					ll_week_time.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void exec() {

	}
}
