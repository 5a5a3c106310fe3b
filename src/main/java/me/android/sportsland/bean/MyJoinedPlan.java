/*
 * Implements the four abstract accessors of PlanListData with its own isEnd and planList fields,
 * and adds a list of ThisDayEvent. Code written against PlanListData can therefore read this
 * object's plans.
 */
package me.android.sportsland.bean;

import java.util.List;

public class MyJoinedPlan extends PlanListData{
	private boolean isEnd;
	private List<Plan> planList;
	
	private List<ThisDayEvent> event;
	@Override
	public boolean isEnd() {
		return isEnd;
	}
	@Override  
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	public List<Plan> getPlanList() {
		return planList;
	}
	public void setPlanList(List<Plan> list) {
		planList = list;
	}
	public List<ThisDayEvent> getEvent() {
		return event;
	}
	public void setEvent(List<ThisDayEvent> event) {
		this.event = event;
	}
	
}
