package me.android.sportsland.bean;

import java.util.List;

/**
 * One page of a timeline; isEnd is set on the last page.
 */
public class TimeLineData {
    private boolean isEnd;
    private List<TimeLineItem> timeLine;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<TimeLineItem> getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(List<TimeLineItem> timeLine) {
        this.timeLine = timeLine;
    }
}
