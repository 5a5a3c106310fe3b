/*
 * Holds the data shown on a user's page as plain getters and setters, with no logic or checks.
 * Each setter stores the reference it is given, so a list read back is the same object that was
 * set, and changes to it show through.
 */
package me.android.sportsland.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's page: who the user is, counts, sports, shows and clubs.
 */
public class UserProfilev4 {
    /**
     * Object fields stay null until set, and no getter substitutes a default.
     */
    private UserInfoOfSL userInfo;
    private UserVerifyInfo userVerify;
    /**
     * Both flags are false until set.
     */
    private boolean clubIsVerify;
    private boolean planLock;
    /**
     * The counts are stored apart from the lists: nothing here ties clubCount to clubList's size
     * or sportsItemCount to sportsItem's size.
     */
    private int friendCount;
    private int clubCount;
    private int couponCount;
    private int sportsItemCount;
    private String servicePhone;
    /**
     * Typed as ArrayList rather than List, so its setter accepts only an ArrayList, unlike
     * showList and clubList.
     */
    private ArrayList<String> sportsItem;
    private List<String> showList;
    private List<Club> clubList;

    public UserInfoOfSL getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoOfSL userInfo) {
        this.userInfo = userInfo;
    }

    public UserVerifyInfo getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(UserVerifyInfo userVerify) {
        this.userVerify = userVerify;
    }

    public boolean isClubIsVerify() {
        return clubIsVerify;
    }

    public void setClubIsVerify(boolean clubIsVerify) {
        this.clubIsVerify = clubIsVerify;
    }

    public boolean isPlanLock() {
        return planLock;
    }

    public void setPlanLock(boolean planLock) {
        this.planLock = planLock;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getClubCount() {
        return clubCount;
    }

    public void setClubCount(int clubCount) {
        this.clubCount = clubCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getSportsItemCount() {
        return sportsItemCount;
    }

    public void setSportsItemCount(int sportsItemCount) {
        this.sportsItemCount = sportsItemCount;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public ArrayList<String> getSportsItem() {
        return sportsItem;
    }

    public void setSportsItem(ArrayList<String> sportsItem) {
        this.sportsItem = sportsItem;
    }

    public List<String> getShowList() {
        return showList;
    }

    public void setShowList(List<String> showList) {
        this.showList = showList;
    }

    public List<Club> getClubList() {
        return clubList;
    }

    public void setClubList(List<Club> clubList) {
        this.clubList = clubList;
    }
}
