/*
 * Holds one batch of timeline likes together with an isEnd flag. The flag defaults to false until
 * setIsEnd is called.
 */
package me.android.sportsland.bean;

import java.util.List;

public class TimeLineLikeData {
    private boolean isEnd;
    private List<IndexLikeV6> likeList;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<IndexLikeV6> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<IndexLikeV6> likeList) {
        this.likeList = likeList;
    }
}
