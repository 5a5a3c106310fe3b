package me.android.sportsland.bean;

import java.util.List;

/**
 * One page of a club's activities (plans); isEnd is set on the last page.
 */
public class ActivityListData {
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
