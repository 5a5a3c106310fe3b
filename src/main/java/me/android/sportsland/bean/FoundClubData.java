/*
 * Holds one batch of clubs with a flag marking the last page. No page number is carried, and
 * contents is null until set.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundClubData {
    private List<Club> contents;
    private boolean isEnd;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<Club> getContents() {
        return contents;
    }

    public void setContents(List<Club> contents) {
        this.contents = contents;
    }
}
