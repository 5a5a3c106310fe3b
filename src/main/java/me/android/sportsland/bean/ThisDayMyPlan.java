/*
 * Pairs a list of Plan with a list of ThisDayEvent; each getter and setter passes the same list
 * reference through.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * The user's plans and the events of one day.
 */
public class ThisDayMyPlan {
    private List<Plan> planList;
    /**
     * Both lists are null until they are set.
     */
    private List<ThisDayEvent> event;

    public List<Plan> getPlanList() {
        return planList;
    }

    public void setPlanList(List<Plan> planList) {
        this.planList = planList;
    }

    public List<ThisDayEvent> getEvent() {
        return event;
    }

    public void setEvent(List<ThisDayEvent> event) {
        this.event = event;
    }
}
