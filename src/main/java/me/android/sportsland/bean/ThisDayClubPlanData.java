/*
 * Pairs a hasClub flag with the Plan entries for one day. The flag defaults to false and is kept
 * independently of whether contents is null or empty.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * 首页课程详情的日历的数据
 */
public class ThisDayClubPlanData {
    private boolean hasClub;
    private List<Plan> contents;

    public boolean isHasClub() {
        return hasClub;
    }

    public void setHasClub(boolean hasClub) {
        this.hasClub = hasClub;
    }

    public List<Plan> getContents() {
        return contents;
    }

    public void setContents(List<Plan> contents) {
        this.contents = contents;
    }
}
