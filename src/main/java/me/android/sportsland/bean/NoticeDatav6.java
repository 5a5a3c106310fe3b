/*
 * Pairs an unread count with the notice list. The two are set separately, and nothing keeps
 * noticeCount in step with the list.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * The user's notices with the count of unread ones.
 */
public class NoticeDatav6 {
    private int noticeCount;
    private List<Notice> messageList;

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    /**
     * Returns the stored list itself; null until setMessageList is called.
     */
    public List<Notice> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Notice> messageList) {
        this.messageList = messageList;
    }
}
