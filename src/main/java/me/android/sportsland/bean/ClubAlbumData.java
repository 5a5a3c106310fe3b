/*
 * Holds one page of club album entries with its page number and a last-page flag. The contents are
 * typed as ArrayList rather than List, so setContents accepts only that list class.
 */
package me.android.sportsland.bean;

import java.util.ArrayList;

public class ClubAlbumData {
    private boolean isEnd;
    private int pageNumber;
    private ArrayList<ClubAlbum> contents;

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

    public ArrayList<ClubAlbum> getContents() {
        return contents;
    }

    public void setContents(ArrayList<ClubAlbum> contents) {
        this.contents = contents;
    }
}
