/*
 * Holds one batch of user search results together with an isEnd flag. The flag defaults to false
 * until setIsEnd is called.
 */
package me.android.sportsland.bean;

import java.util.List;

public class SearchUserData {
    private List<UserInfoOfSL> contents;
    private boolean isEnd;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<UserInfoOfSL> getContents() {
        return contents;
    }

    public void setContents(List<UserInfoOfSL> contents) {
        this.contents = contents;
    }
}
