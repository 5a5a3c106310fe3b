package me.android.sportsland.bean;

import java.util.List;

/**
 * One page of a club member's photos; isEnd is set on the last page.
 */
public class ClubUserImgData {
    private boolean isEnd;
    private List<String> photoList;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
