/*
 * Lists nearby sports plans for one user, with a title-bar "筛选" action that opens
 * FoundPlanFilterFM. That screen receives the current sports list, pickDate and this fragment.
 * exec builds a default sports filter of the twenty codes "0" to "19" and calls request(sports,
 * pickDate). request posts page one and shows either the plan list or the empty view. request is
 * public, so the filter screen can call it with new criteria.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.PlanListAdapterv3;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundPlanPost;
import me.android.sportsland.bean.FoundPlanResponse;
import me.android.sportsland.request.FoundPlanRequestv3;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundNearPlanFMv3 extends BaseFragment {

    @SView(id = R.id.lv)
    ListView lv;

    private FoundPlanRequestv3 request;

    /**
     * Last sports filter sent, updated by every request(), and passed to the filter screen and the
     * list adapter.
     */
    private List<String> sports;

    private String userID;

    /**
     * Starts null; the first request from exec sends it unchanged as the plan date.
     */
    private String pickDate;

    @SView(id = R.id.tv_empty)
    View tv_empty;

    @Override
    public Action[] getActions() {
        ActionTitle title = new ActionTitle();
        title.setWeight(1);
        ActionText filter = new ActionText("筛选");
        filter.setActionListenner(new BaseAction.OnActionListenner() {

            @Override
            public void onAction() {
                jumpTo(new FoundPlanFilterFM(sports, pickDate, FoundNearPlanFMv3.this));
            }
        });
        return new Action[]{new ActionLeftArrow(), title, filter};
    }

    /**
     * With this constructor userID stays null, and requests send it as such.
     */
    public FoundNearPlanFMv3() {
        super();
    }

    public FoundNearPlanFMv3(String userID) {
        super();
        this.userID = userID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fm_found_plan_v3);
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
        // 构造出请求的参数集合
        sports = new ArrayList<String>();
        // Default filter: every code from "0" to "19", twenty entries, as strings.
        sports.add("0");
        sports.add("1");
        sports.add("2");
        sports.add("3");
        sports.add("4");
        sports.add("5");
        sports.add("6");
        sports.add("7");
        sports.add("8");
        sports.add("9");
        sports.add("10");
        sports.add("11");
        sports.add("12");
        sports.add("13");
        sports.add("14");
        sports.add("15");
        sports.add("16");
        sports.add("17");
        sports.add("18");
        sports.add("19");

        request(sports, pickDate);
    }

    public void request(List<String> sports, String pickDate) {
        FoundPlanPost fp = new FoundPlanPost();
        fp.setPageNumber("1");
        fp.setPlanDate(pickDate);
        fp.setSportsItem(sports);
        fp.setUserID(userID);
        // Kept so the filter action reopens with the sports list used in the latest search.
        this.sports = sports;
        String jsonString = JSON.toJSONString(fp);
        JSONObject json = null;
        try {
            // fastjson output is reparsed into an org.json JSONObject for the request. On
            // JSONException the error is printed and nothing is sent.
            json = new JSONObject(jsonString);
            request = new FoundPlanRequestv3(json, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    FoundPlanResponse result = FoundPlanRequestv3
                            .parse(response);
                    // A null or empty plan list both count as no results.
                    if (result.getPlanList() == null || result.getPlanList().size() < 1) {
                        tv_empty.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    } else {
                        lv.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                        // A fresh adapter replaces the previous one each time a response arrives.
                        lv.setAdapter(new PlanListAdapterv3("found", mContext, result,
                                null, userID, sports, pickDate, false, false, true, null, null, null));
                    }
                }
            }, null);
            mContext.mQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle() {
        return "附近运动计划";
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
    public void onFragmentResume() {
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }


}
