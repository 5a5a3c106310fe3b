/*
 * Shows the user's collected timeline entries. The request starts in initViews while exec stays
 * empty. The reply either reveals the empty view or sets a CollectedTimeLineAdapter on the list.
 * The title bar has a back arrow and a weighted title.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.CollectedTimeLineAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.TimeLineData;
import me.android.sportsland.request.MyCollectedRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class CollectedTimeLinesFM extends BaseFragment {
	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.tv_empty)
	View tv_empty;
	/**
	 * Leaves userID null, and that null is what the request then receives.
	 */
	public CollectedTimeLinesFM(){}
	private String userID;
	public CollectedTimeLinesFM(String userID){
		this.userID= userID;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_collected_timeline);
		return getContentView();
	}

	@Override
	void initViews() {
		// Sends userID and the fixed string "1". No error listener is given, so a failed request
		// changes neither view.
		MyCollectedRequestv6 t = new MyCollectedRequestv6(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				TimeLineData timeLineData = MyCollectedRequestv6.parse(response);
				// When parse returns null, neither view is touched and the screen keeps the
				// layout's default state.
				if(timeLineData!=null){
					if(timeLineData.getTimeLine()==null || timeLineData.getTimeLine().size()==0){
						tv_empty.setVisibility(View.VISIBLE);
					}else{
						// The empty view is hidden before the adapter is set, so it never shows on
						// top of a filled list.
						tv_empty.setVisibility(View.GONE);
						lv.setAdapter(new CollectedTimeLineAdapter(mContext, userID, timeLineData));
					}
				}
			}
		}, null, userID,"1");
		mContext.mQueue.add(t);
		
	}

	@Override
	void initEvents() {
		
	}

	@Override
	public void exec() {
		
	}

	@Override
	public String getTitle() {
		return "我的收藏";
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
	@Override
	public Action[] getActions() {
		ActionTitle title=new ActionTitle();
		title.setWeight(1);
		return new Action[]{new ActionLeftArrow(),title};
	}
}
