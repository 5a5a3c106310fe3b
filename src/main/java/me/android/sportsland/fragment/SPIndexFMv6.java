/*
 * Shows a home timeline list that can be filtered by one of six categories, chosen from a
 * drop-down dialog opened from the title bar. categoryIndex is the shared state: the dialog's
 * click listener sets it, requestList reads it to choose between the unfiltered request (index 0)
 * and the category request, and each response handler compares it with the index captured when the
 * request was sent. refreshCategoryColors and onFragmentResume copy the chosen category's label
 * into the title-bar action. The page view is built once and kept across onCreateView calls, and
 * exec loads data only while no adapter exists yet.
 */
package me.android.sportsland.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Response;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.IndexTimeLineAdapter;
import me.android.sportsland.adapter.ViewHolder;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.TimeLineData;
import me.android.sportsland.request.SPIndexCategoryRequestv6;
import me.android.sportsland.request.SPIndexRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionIndexCategory;
import me.android.sportsland.titlebar.ActionPostShow;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.RefreshListView;

public class SPIndexFMv6 extends BaseFragment{

	/**
	 * Inflated once and reused; onCreateView detaches it from any old parent before returning it
	 * again.
	 */
	private View mPage;
	private int color_yellow;
	private int color_black;
	private SharedPreferences sp;
	private String userID;
	@SView(id=R.id.lv)
	RefreshListView lv;
	private IndexTimeLineAdapter adapter;
	/**
	 * Selected category, 0 to 5, matching the category_0 to category_5 ids; 0 means the unfiltered
	 * list, and the value also indexes categoryTitles.
	 */
	private int categoryIndex = 0;
	/**
	 * Created by getActions; it stays null until the title bar has asked for actions, which is why
	 * onFragmentResume checks it.
	 */
	private ActionIndexCategory categoryTitle;
	Dialog dialog;
	/**
	 * Label views of the most recent dialog, rebuilt each time the dialog opens; null until the
	 * first opening.
	 */
	TextView[] categoryTitles;
	
	public SPIndexFMv6(MainActivity mainActivity) {
		super();
	}

	public SPIndexFMv6() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page is inflated and the colors parsed only on the first call. Later calls reuse the
		// same view, which must first leave its previous parent, because a view can have only one
		// parent.
		if (mPage == null) {
			setContentView(R.layout.fm_index_v6);
			mPage = getContentView();
			color_yellow = Color.parseColor("#F4A933");
			color_black = Color.parseColor("#222222");
		}
		else {
	        ViewGroup p = (ViewGroup)mPage.getParent();
	        if (p != null) {
	            p.removeView(mPage);
	        }
	    }
		return mPage;
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
	}

	@Override
	void initEvents() {
		lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the current category without scrolling.
				requestList(false);
				lv.onRefreshFinish();
			}
		});
		// Shared by all six rows of the category dialog; an id not listed leaves categoryIndex
		// unchanged but still triggers a new request.
		clickCategory = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// dialog is assigned in the title action before this listener is attached to any
		    	// row, so it is set whenever a row is clicked.
		    	dialog.dismiss();
		    	switch (v.getId()) {
				case R.id.category_0:
					categoryIndex = 0;
					break;
				case R.id.category_1:
					categoryIndex = 1;
					break;
				case R.id.category_2:
					categoryIndex = 2;
					break;
				case R.id.category_3:
					categoryIndex = 3;
					break;
				case R.id.category_4:
					categoryIndex = 4;
					break;
				case R.id.category_5:
					categoryIndex = 5;
					break;
				}
		    	requestList(false);
		    	// categoryTitles exists here because this listener only runs from the dialog that
		    	// filled it.
		    	refreshCategoryColors();
		    }
		};
	}

	@Override
	public void exec() {
		// Only the first exec loads data; later calls keep the current list.
		if (adapter == null) {
			requestList(false);
		}
	}

	/**
	 * Sends one request for the current category. scroll2Top scrolls the existing list to its top
	 * before the new data arrives, and has no effect while no adapter has been set.
	 */
	public void requestList(boolean scroll2Top){
		if (scroll2Top && adapter != null) {
			lv.smoothScrollToPositionFromTop(0, 0);
		}
		// Captured so each response can tell whether the user picked another category while it was
		// in flight; for example, a request is sent for 2, the user switches to 4, and the
		// response for 2 is dropped.
		final int requestedIndex = categoryIndex;
		if (categoryIndex == 0) {
			SPIndexRequestv6 r = new SPIndexRequestv6(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					TimeLineData timeLineData = SPIndexRequestv6.parse(response);
					// A null parse, or a response for a category no longer chosen, leaves the
					// current list. A successful one replaces the adapter
					// rather than appending to it. categoryIndex is read when the response
					// arrives, not when the request was sent.
					if (timeLineData != null && requestedIndex == categoryIndex) {
						adapter = new IndexTimeLineAdapter(mContext, userID, timeLineData, "index", categoryIndex);
						lv.setAdapter(adapter);
					}
				}
			}, null, userID, "1");
			mContext.mQueue.add(r);
		}
		else {
			// Categories 1 to 5 use the category request, which is sent the index as a decimal
			// string, such as "3".
			SPIndexCategoryRequestv6 r = new SPIndexCategoryRequestv6(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					TimeLineData timeLineData = SPIndexCategoryRequestv6.parse(response);
					if (timeLineData != null && requestedIndex == categoryIndex) {
						adapter = new IndexTimeLineAdapter(mContext, userID, timeLineData, "index", categoryIndex);
						lv.setAdapter(adapter);
					}
				}
			}, null, userID, "1", categoryIndex+"");
			mContext.mQueue.add(r);
		}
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
		return true;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return true;
	}

	@Override
	public void onFragmentResume() {
		if (categoryTitle != null) {
			if (categoryTitles != null) {
				// Restores the title from the current category's dialog label, or uses the default
				// all-content label if the dialog has never been opened.
				categoryTitle.setText(categoryTitles[categoryIndex].getText().toString());
			}
			else {
				categoryTitle.setText("全部内容");
			}
		}
	}

	@Override
	public Action[] getActions() {
		// A new action object is made on every call and stored in categoryTitle, so later title
		// updates go to the latest one.
		categoryTitle = new ActionIndexCategory();
		categoryTitle.setWeight(1);
		categoryTitle.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				// The activity may be gone or finishing, and a dialog cannot be shown on it then.
				if (mContext == null || mContext.isFinishing()) {
					return;
				}
				dialog = new Dialog(mContext, R.style.yunka_dialog);
				View contentView = View.inflate(mContext, R.layout.dialog_timeline_category, null);
				View category_0 = ViewHolder.get(contentView, R.id.category_0);
				View category_1 = ViewHolder.get(contentView, R.id.category_1);
				View category_2 = ViewHolder.get(contentView, R.id.category_2);
				View category_3 = ViewHolder.get(contentView, R.id.category_3);
				View category_4 = ViewHolder.get(contentView, R.id.category_4);
				View category_5 = ViewHolder.get(contentView, R.id.category_5);
				TextView tv_category_0 = (TextView) ViewHolder.get(contentView, R.id.tv_category_0);
				TextView tv_category_1 = (TextView) ViewHolder.get(contentView, R.id.tv_category_1);
				TextView tv_category_2 = (TextView) ViewHolder.get(contentView, R.id.tv_category_2);
				TextView tv_category_3 = (TextView) ViewHolder.get(contentView, R.id.tv_category_3);
				TextView tv_category_4 = (TextView) ViewHolder.get(contentView, R.id.tv_category_4);
				TextView tv_category_5 = (TextView) ViewHolder.get(contentView, R.id.tv_category_5);
				categoryTitles = new TextView[]{tv_category_0, tv_category_1, tv_category_2, tv_category_3, tv_category_4, tv_category_5};
				// Highlights the current category in the new dialog before it is shown.
				refreshCategoryColors();
				category_0.setOnClickListener(clickCategory);
				category_1.setOnClickListener(clickCategory);
				category_2.setOnClickListener(clickCategory);
				category_3.setOnClickListener(clickCategory);
				category_4.setOnClickListener(clickCategory);
				category_5.setOnClickListener(clickCategory);
				dialog.setContentView(contentView);
				WindowManager m = mContext.getWindowManager();
				Window dialogWindow  = dialog.getWindow();
				// Pins the dialog to the top-left corner, 48 dp down and as wide as the default
				// display; dip2px converts the 48 dp to pixels for this device.
				dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		        lp.x = 0;
		        lp.y = DisplayUtils.dip2px(mContext, 48);
		        lp.width = m.getDefaultDisplay().getWidth();
		        dialogWindow.setAttributes(lp);
				dialog.show();
			}
		});
		ActionPostShow p = new ActionPostShow();
		p.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				jumpTo(new PostTimeLineFMv6(userID, SPIndexFMv6.this));
			}
		});
		return new Action[]{categoryTitle, p};
	}
	
    View.OnClickListener clickCategory;

	/**
	 * Paints the selected label yellow and the others black, then copies the selected label's text
	 * into the title action; both categoryTitles and categoryTitle must already be set.
	 */
	private void refreshCategoryColors(){
	    for (int i = 0; i < categoryTitles.length; i++) {
	    	if (i == categoryIndex) {
	    		categoryTitles[i].setTextColor(color_yellow);
	    	}else {
	    		categoryTitles[i].setTextColor(color_black);
	    	}
	    	categoryTitle.setText(categoryTitles[categoryIndex].getText().toString());
		}
	}

	/**
	 * Resets to the unfiltered list, scrolls to the top and sets the title to the default label;
	 * categoryTitle must already exist.
	 */
	public void requestAll() {
		categoryIndex = 0;
		requestList(true);
		categoryTitle.setText("全部内容");
	}

}
