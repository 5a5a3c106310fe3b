/*
 * Holds one page of plan results: the per-day plan groups on that page, the page number, and a
 * flag that is set when no further page follows.
 */
package me.android.sportsland.bean;

import java.util.List;

public class AllPlanData {
    private boolean isEnd;
    private int pageNumber;
    /**
     * Starts null and stays null until setContents runs, so check it before iterating.
     */
    private List<OneDayPlans> contents;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public List<OneDayPlans> getContents() {
        return contents;
    }

    public void setContents(List<OneDayPlans> contents) {
        this.contents = contents;
    }
}
