/*
 * Lists a user's bought courses under two tabs, valid and ended, each with its own list, empty
 * hint and request. Selecting a tab shows its panel, hides the other and requests that tab's
 * courses afresh. onFragmentResume repeats the request for whichever tab is current, so the
 * visible list reloads on each resume. exec does nothing; loading is driven only by tab selection
 * and resume. The latest parsed result for each tab is kept in validData and overData.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.BoughtCourseAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.CourseListData;
import me.android.sportsland.request.BoughtOverCourseRequestv4;
import me.android.sportsland.request.BoughtValidCourseRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.Tabs;

/**
 * 功能：已购买的课程
 */
public class MyBoughtCoursesFM extends BaseFragment{

	/**
	 * Null with the no-argument constructor; sent with both course requests and handed to each
	 * adapter.
	 */
	private String 			    userID;
	
	@SView(id = R.id.ll_valid)
	View   		 	   ll_valid;
	@SView(id=R.id.lv_valid)
	ListView 		   lv_valid;
	@SView(id=R.id.tab)
	Tabs   		 	     tab;
	@SView(id = R.id.ll_over)
	View   		 	   ll_over;
	@SView(id=R.id.lv_over)
	ListView 		   lv_over;
	@SView(id=R.id.tv_valid_empty)
	View 			   tv_valid_empty;
	@SView(id = R.id.tv_no_over)
	View 			   tv_no_over;
	protected CourseListData   overData;
	protected CourseListData   validData;
	
	/**
	 * Index order matters: position 0 is the valid tab and 1 the ended tab, matching the checks in
	 * the tab listener and onFragmentResume.
	 */
	private String [] tab_titles = { "有效课程",  "已结束" };
	
	
	public MyBoughtCoursesFM() {
		super();
	}

	public MyBoughtCoursesFM(String userID) {
		super();
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle at = new ActionTitle();
		at.setWeight(1);
		return new Action[]{new ActionLeftArrow(),at};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_bought_course);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {
		tab.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
			@Override
			public void OnTabSelect(int tabSelected) {
				// Positions other than 0 and 1 change nothing.
				if (tabSelected == 0) {
					ll_valid.setVisibility(View.VISIBLE);
					ll_over.setVisibility(View.GONE);
					requestValid();
				} else if (tabSelected == 1) {
					ll_over.setVisibility(View.VISIBLE);
					ll_valid.setVisibility(View.GONE);
					requestOver();
				}
			}
		});
		
		tab.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			// Only the bottom_line indicator of each tab item changes on switch; the title text is
			// set once in OnInit from tab_titles by position.
			@Override
			public void OnUnswitch(View item, int postion) {
				item.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
			}

			@Override
			public void OnSwitch(View item, int postion) {
				item.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);

			}

			@Override
			public void OnInit(View item, int postion) {
				TextView tv = (TextView) item.findViewById(R.id.tv);
				tv.setText(tab_titles[postion]);
			}
		});
		
		// Both listeners are set before init and select so they are in place when the tab items
		// are built and the first tab is chosen.
		tab.init(tab_titles, R.layout.tab_course_detail);
		tab.select(0);
	}
	
	/**
	 * A null parse result changes nothing. An empty list shows only the hint and clears the
	 * adapter.
	 */
	protected void requestOver(){
		BoughtOverCourseRequestv4 valid = new BoughtOverCourseRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				overData = BoughtOverCourseRequestv4.parse(response);
				if(null != overData)
				{
					if(overData.getCourseList().size() == 0){
						tv_no_over.setVisibility(View.VISIBLE);
						lv_over.setAdapter(null);
					} else {
						tv_no_over.setVisibility(View.GONE);
						// Each non-empty response installs a fresh adapter over the whole new list
						// rather than updating the old one.
						lv_over.setAdapter(new BoughtCourseAdapter(userID, mContext, null, "boughtOver", overData));
					}
				}
			}
		}, null, userID, "1");
		mContext.mQueue.add(valid);
		
	}

	/**
	 * Same handling as requestOver, but against the valid-course request, tv_valid_empty and
	 * lv_valid, storing the result in validData.
	 */
	protected void requestValid(){
		
		BoughtValidCourseRequestv4 valid = new BoughtValidCourseRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				validData = BoughtValidCourseRequestv4.parse(response);
				if(null != validData)
				{
					if(validData.getCourseList().size() == 0){
						tv_valid_empty.setVisibility(View.VISIBLE);
						lv_valid.setAdapter(null);
					} else {
						tv_valid_empty.setVisibility(View.GONE);
						lv_valid.setAdapter(new BoughtCourseAdapter(userID, mContext, null, "boughtValid", validData));
					}
				}
			}
		}, null, userID, "1");
		mContext.mQueue.add(valid);
		
	}
	
	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {
		return "已购买的课程";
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
		// Skips the reload while tab is not yet set.
		if(tab != null)
		{
			int currentSelectPostion = tab.getCurrentSelectPostion();
			if(currentSelectPostion == 0){
				requestValid();
			} else if(currentSelectPostion == 1){
				requestOver();
			}
		}
	}

}
