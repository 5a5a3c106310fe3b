package me.android.sportsland.bean;

import java.util.List;

/**
 * One page of people suggested as friends; isEnd is set on the last page.
 */
public class InitFriendData {
    private boolean isEnd;
    private int pageNumber;
    private List<UserInfoOfSL> contents;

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

    public List<UserInfoOfSL> getContents() {
        return contents;
    }

    public void setContents(List<UserInfoOfSL> contents) {
        this.contents = contents;
    }
}
