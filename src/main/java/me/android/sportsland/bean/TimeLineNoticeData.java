/*
 * Holds one batch of timeline notices, an isEnd flag and a separate noticeCount. The count is
 * stored as given and is not computed from the list size, so the two can differ.
 */
package me.android.sportsland.bean;

import java.util.List;

public class TimeLineNoticeData {
    private int noticeCount;
    private boolean isEnd;
    private List<TimeLineItem> noticeList;

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<TimeLineItem> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<TimeLineItem> noticeList) {
        this.noticeList = noticeList;
    }
}
