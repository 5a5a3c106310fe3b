/*
 * Extends PlanListData and overrides its end-flag and plan-list accessors to use fields declared
 * in this class. It adds a separate contents list of plans.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundPlanResponse extends PlanListData{

	private boolean isEnd;
	/**
	 * Not tied to planList; the two lists are stored and returned independently.
	 */
	private List<Plan> contents;
	private List<Plan> planList;

	public List<Plan> getContents() {
		return contents;
	}

	public void setContents(List<Plan> contents) {
		this.contents = contents;
	}

	/**
	 * Because these four methods are overrides, any call through a PlanListData reference,
	 * including one from inside the superclass, reads or writes this class's fields.
	 */
	@Override
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	@Override
	public List<Plan> getPlanList() {
		return planList;
	}

	@Override
	public void setPlanList(List<Plan> planList) {
		this.planList = planList;
	}
	
}
