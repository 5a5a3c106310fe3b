/*
 * Holds one section of an article: an id, body text, and two string lists, one of image addresses
 * and one of image text.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundArticleContent {
    private String sectionID;
    private String sectionText;
    /**
     * Kept apart from sectionImg. Nothing here keeps the two lists the same length, so pairing
     * them by index needs a bounds check.
     */
    private List<String> imgText;
    private List<String> sectionImg;

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public List<String> getImgText() {
        return imgText;
    }

    public void setImgText(List<String> imgText) {
        this.imgText = imgText;
    }

    public List<String> getSectionImg() {
        return sectionImg;
    }

    public void setSectionImg(List<String> sectionImg) {
        this.sectionImg = sectionImg;
    }

    public String getSectionText() {
        return sectionText;
    }

    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;
    }
}
