/*
 * Holds one batch of timeline comments together with an isEnd flag. The flag defaults to false
 * until setIsEnd is called.
 */
package me.android.sportsland.bean;

import java.util.List;

public class TimeLineCommentData {
    private boolean isEnd;
    private List<IndexCommentV6> commentList;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<IndexCommentV6> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<IndexCommentV6> commentList) {
        this.commentList = commentList;
    }
}
