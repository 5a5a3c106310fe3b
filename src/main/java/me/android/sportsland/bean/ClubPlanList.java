package me.android.sportsland.bean;

/**
 * A club's plan list; ClubPlanData holds the fields.
 */
public abstract class ClubPlanList extends PlanListData {
}
