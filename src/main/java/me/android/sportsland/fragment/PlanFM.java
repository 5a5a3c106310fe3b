package me.android.sportsland.fragment;

/**
 * The earlier plan calendar screen. CreateMyPlanFM only keeps a reference to the screen that
 * opened it and calls nothing on it; the calendar itself is PlanFMv2 and PlanFMv3.
 */
public abstract class PlanFM extends BaseFragment {
}
