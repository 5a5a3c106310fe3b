/*
 * Declares the isEnd flag and the Plan list accessors that subclasses such as MyJoinedPlan must
 * implement with their own fields.
 */
package me.android.sportsland.bean;

import java.util.List;

public abstract class PlanListData {
	abstract public boolean isEnd();
	abstract public void setIsEnd(boolean isEnd);
	abstract public List<Plan> getPlanList();
	abstract public void setPlanList(List<Plan> list);
}
