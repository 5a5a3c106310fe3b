/*
 * Lets the user narrow a plan search by sport and by date, then hands both choices back to the
 * FoundNearPlanFMv3 screen that opened it. The sports grid works on the list passed in, and
 * confirming sends that list and pickDate to request() before going back. Two tabs choose between
 * no date filter and a specific date, and a DatePickerDialog sets that date. The fields first,
 * lastPickedDate and today let the specific-date tab bring back the last picked date, or today's
 * date if none was picked. The tab listeners must be set before tab.init and tab.select run.
 */
package me.android.sportsland.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseSportsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.Tabs;

public class FoundPlanFilterFM extends BaseFragment {

	private List<String> sports;
	@SView(id = R.id.tab)
	Tabs tab;
	@SView(id = R.id.gv)
	GridView gv;
	@SView(id = R.id.rl_date)
	View rl_date;
	@SView(id = R.id.tv_date)
	TextView tv_date;

	/**
	 * Tab titles by index: 0 means no date filter and 1 means a specific date. OnTabSelect and
	 * OnInit both rely on this order.
	 */
	private String[] titles = new String[] { "所有日期", "指定日期" };
	private SimpleDateFormat fm_day, fm_day_ch, fm_week;
	private String today;
	protected int color_black;
	protected int color_yellow;
	/**
	 * Size of sports when the views were built or setSport last ran, kept so that confirming can
	 * tell whether the list has grown since then.
	 */
	private int sports_size;
	/**
	 * Stays true until a date is confirmed in the dialog. While true, the specific-date tab uses
	 * today instead of lastPickedDate.
	 */
	private boolean first = true;

	/**
	 * Date filter sent with the request: an empty string for no filter, otherwise a yyyy-MM-dd
	 * date.
	 */
	private String pickDate;
	/**
	 * The last date picked in the dialog, as a yyyy-MM-dd string.
	 */
	private String lastPickedDate;
	private FoundNearPlanFMv3 foundNearPlanFMv3;

	public FoundPlanFilterFM() {
	}

	public FoundPlanFilterFM(List<String> sports, String pickDate, FoundNearPlanFMv3 foundNearPlanFMv3) {
		this.sports = sports;
		this.pickDate = pickDate;
		this.foundNearPlanFMv3 = foundNearPlanFMv3;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText com = new ActionText("确定");
		com.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// With an empty list, a dialog asks for at least one sport and the screen stays
				// open.
				if (sports.size() > 0) {
					// If the list has grown past the recorded size, the one entry at that index is
					// dropped before sending. For example, with a size of 3 and 4 entries now,
					// index 3 is removed and 3 entries are sent.
					if (sports.size() > sports_size) {
						sports.remove(sports_size);
					}
					foundNearPlanFMv3.request(sports, pickDate);
					backward();
				} else {
					CommonUtils.createOneButtonDialog(mContext, "提示", "请至少选择一个运动项目", null);
				}
			}
		});
		return new Action[] { new ActionLeftArrow(), title, com };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_found_plan_filter);
		color_black = Color.parseColor("#222222");
		color_yellow = Color.parseColor("#FFAD00");
		return getContentView();
	}

	@Override
	void initViews() {
		// The size is taken before the adapter gets the list, so it reflects the list as it was
		// passed in.
		sports_size = sports.size();
		gv.setAdapter(new ChooseSportsAdapter(this, mContext, false, sports, true));

		// time
		fm_day = new SimpleDateFormat("yyyy-MM-dd");
		// today is fixed when the views are built. The specific-date tab uses it until a date has
		// been picked.
		today = fm_day.format(new Date());
		fm_day_ch = new SimpleDateFormat("yyyy年MM月dd日");
		String today_ch = fm_day_ch.format(new Date());
		fm_week = new SimpleDateFormat("EEEE");
		tv_date.setText(today_ch + "  " + "今天");
	}

	@Override
	void initEvents() {
		rl_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new Calendar on each click makes the dialog open on the current date. The
				// listener then writes the picked date into this same instance.
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						first = false;
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DATE, dayOfMonth);
						pickDate = fm_day.format(calendar.getTime());
						lastPickedDate = pickDate;
						String showDate = fm_day_ch.format(calendar.getTime());
						String week = fm_week.format(calendar.getTime());

						// Checks against the date at the moment of picking, not the stored today,
						// to decide whether to show the today label.
						if (pickDate.equals(fm_day.format(new Date()))) {
							tv_date.setText(showDate + "  " + "今天");
						} else { // not today
							// In a Chinese locale EEEE gives a name such as 星期三, so substring(2)
							// leaves 三 and the label becomes 周三. In other locales the first three
							// letters are used, so Wednesday becomes Wed.
							if (week.contains("星期")) {
								tv_date.setText(showDate + " 周" + week.substring(2));
							} else {
								tv_date.setText(showDate + "  " + week.substring(0, 3));
							}
						}
					}
				};

				DatePickerDialog dialog = new DatePickerDialog(mContext, dateSetListener,
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
				dialog.show();
			}
		});

		tab.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				// Tab 1 shows the date row and restores a date. Any other tab hides the row and
				// clears pickDate, which means no date filter.
				if (tabSelected == 1) {
					rl_date.setVisibility(View.VISIBLE);
					if (first)
						pickDate = today;
					else
						pickDate = lastPickedDate;
				} else {
					rl_date.setVisibility(View.GONE);
					pickDate = "";
				}
			}
		});

		tab.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				ImageView iv = (ImageView) viewUnselected.findViewById(R.id.iv);
				TextView tv = (TextView) viewUnselected.findViewById(R.id.tv);
				iv.setImageResource(R.drawable.filter_unselect);
				tv.setTextColor(color_black);
			}

			@Override
			public void OnSwitch(View viewSelected, int index) {
				ImageView iv = (ImageView) viewSelected.findViewById(R.id.iv);
				TextView tv = (TextView) viewSelected.findViewById(R.id.tv);
				iv.setImageResource(R.drawable.filter_select);
				tv.setTextColor(color_yellow);
			}

			@Override
			public void OnInit(View itemView, int index) {
				ImageView iv = (ImageView) itemView.findViewById(R.id.iv);
				TextView tv = (TextView) itemView.findViewById(R.id.tv);
				iv.setImageResource(R.drawable.filter_unselect);
				tv.setText(titles[index]);
			}
		});
		// Called after both listeners are registered, so any callbacks that init or select make
		// reach them.
		tab.init(titles, R.layout.tabs_fm_plan_filter);
		tab.select(0);
	}

	@Override
	public void exec() {
	}

	@Override
	public void setSport(List<String> sports) {
		// Resets the recorded size to match the new list, so later growth is measured from here.
		this.sports = (ArrayList<String>) sports;
		sports_size = sports.size();
	}

	@Override
	public String getTitle() {
		return "筛选";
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
