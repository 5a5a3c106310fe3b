package me.android.sportsland.bean;

import java.util.List;

/**
 * One page of the plans related to the user; isEnd is set on the last page.
 */
public class MyRelativePlan extends PlanListData {
    private boolean isEnd;
    private List<Plan> planList;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<Plan> getPlanList() {
        return planList;
    }

    public void setPlanList(List<Plan> planList) {
        this.planList = planList;
    }
}
