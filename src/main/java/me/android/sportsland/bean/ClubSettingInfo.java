/*
 * Holds a club's settings: a brief, the club type as a String, a verification flag and a creator
 * flag, each set independently.
 */
package me.android.sportsland.bean;

public class ClubSettingInfo {
    /**
     * Accessed through isCreator and setCreator, unlike Club, whose creator setter is named
     * setIsCreator.
     */
    private boolean creator;
    private String clubType;
    private String clubBrief;
    private boolean doVerify;

    public String getClubType() {
        return clubType;
    }

    public void setClubType(String clubType) {
        this.clubType = clubType;
    }

    public boolean isCreator() {
        return creator;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }

    public boolean isDoVerify() {
        return doVerify;
    }

    public void setDoVerify(boolean doVerify) {
        this.doVerify = doVerify;
    }

    public String getClubBrief() {
        return clubBrief;
    }

    public void setClubBrief(String clubBrief) {
        this.clubBrief = clubBrief;
    }
}
