/*
 * Shows all of one user's plans, grouped into one entry per day. exec fetches page 1 and either
 * shows an empty notice or fills lv with AllPlanAdapter. The fragment registers with
 * PlanStatusChangedObserver when its view is created and unregisters in onDestroy. When a plan is
 * cancelled elsewhere, the callback removes that plan from its day entry and redraws the list.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.AllPlanAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.AllPlanData;
import me.android.sportsland.bean.OneDayPlans;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.AllPlanListRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class AllPlanFM extends BaseFragment implements PlanStatusChangedObserver.PlanCancledObserverListner {
    private String userID;
    @SView(id = R.id.lv)
    ListView lv;
    @SView(id = R.id.tv_empty)
    TextView tv_empty;
    /**
     * The no-argument constructor leaves userID null, and that null is then passed to the request
     * and the adapter.
     */
    public AllPlanFM(String userID){
        this.userID = userID;
    }
    public AllPlanFM(){
    }

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        return new Action[] { new ActionLeftArrow(),title
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fm_all_plan);
        // Registration happens here and is undone in onDestroy, so cancel callbacks reach this
        // fragment only while its view exists.
        PlanStatusChangedObserver.addListener(this);
        return getContentView();
    }

    @Override
    void initViews() {
    }

    @Override
    void initEvents() {

    }


    @Override
    public void exec() {

     AllPlanListRequest all = new AllPlanListRequest(new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
         final   AllPlanData data = AllPlanListRequest.parse(response);

             // The empty notice appears only when contents is non-null and has zero entries. Any
             // other result shows the list with an adapter built from the whole data.
             if (data.getContents() != null && data.getContents().size() == 0) {
                 lv.setVisibility(View.GONE);
                 tv_empty.setVisibility(View.VISIBLE);
             } else {
                 lv.setVisibility(View.VISIBLE);
                 tv_empty.setVisibility(View.GONE);
                 lv.setAdapter(new AllPlanAdapter(mContext,userID,data  ));
             }

         }
     }, null, userID, "1");
     mContext.mQueue.add(all);
 }

    @Override
    public String getTitle() {

        return "全部计划";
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
    public void onDestroy() {
    	PlanStatusChangedObserver.removeListener(this);
    	super.onDestroy();
    }

    @Override
    public void refreshAfterPlanCancled(int positionInAll, int positionInDay) {
        // positionInAll picks the day entry from the adapter, and positionInDay picks the plan
        // inside that day's sportsDetail list. For example, (2, 0) removes the first plan of the
        // third day. This needs the adapter that exec sets, so it only works after the first
        // response has arrived.
        OneDayPlans oneDayPlans = (OneDayPlans)lv.getAdapter().getItem(positionInAll);
        oneDayPlans.getSportsDetail().remove(positionInDay);
        ((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
        
    }
	@Override
	public void notifyIJoined(int position) {
		
	}
}
