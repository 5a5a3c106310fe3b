/*
 * Represents one conversation entry with a title, image, last message, date, type and an int dot
 * value. It orders entries by date so that sorting puts the largest date first.
 */
package me.android.sportsland.bean;

public class Dialog implements Comparable<Dialog> {
    private String headTitle;

    public String getMyuserid() {
        return myuserid;
    }

    public void setMyuserid(String myuserid) {
        this.myuserid = myuserid;
    }

    /**
     * Declared after its accessors, which Java allows; it is set only through setMyuserid.
     */
    private String myuserid;

    private String headImg;
    private String lastDialog;
    private long dialogDate;
    private String dialogID;
    private String dialogType;
    /**
     * An int that defaults to 0 when unset.
     */
    private int dot;

    public String getClubtype() {
        return clubtype;
    }

    public void setClubtype(String clubtype) {
        this.clubtype = clubtype;
    }

    private String clubtype;

    public int getDot() {
        return dot;
    }

    public void setDot(int dot) {
        this.dot = dot;
    }

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public String getDialogID() {
        return dialogID;
    }

    public void setDialogID(String dialogID) {
        this.dialogID = dialogID;
    }

    public long getDialogDate() {
        return dialogDate;
    }

    public void setDialogDate(long dialogDate) {
        this.dialogDate = dialogDate;
    }

    public String getLastDialog() {
        return lastDialog;
    }

    public void setLastDialog(String lastDialog) {
        this.lastDialog = lastDialog;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    /**
     * Sorts by dialogDate in descending order after dividing both dates by 1000 with integer
     * division. With this at 5000 and another at 12000, 12 minus 5 gives 7, so this entry sorts
     * after the other. Dates of 1500 and 1999 both become 1 and compare equal, so their relative
     * order is left to the sort.
     */
    @Override
    public int compareTo(Dialog another) {
        return (int) ((another.dialogDate / 1000) - (dialogDate / 1000));
    }
}
