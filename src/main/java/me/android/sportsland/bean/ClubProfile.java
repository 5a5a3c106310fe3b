/*
 * Holds a club's descriptive profile: address, brief and experience text, a float liveness value,
 * a level string and a list of member names as strings. Every value is stored exactly as set.
 */
package me.android.sportsland.bean;

import java.util.List;

/*
一、俱乐部属性详细解释
clubAddress        String        俱乐部地址
clubLiveness    float        俱乐部活跃度
clubLevel        String        俱乐部级别
clubBrief        String        俱乐部简介
userList        List<String>    人员名单
experience        String        体验内容
 */
public class ClubProfile {
    private String clubAddress;
    /**
     * A float that reads 0.0 when unset; nothing here bounds its range.
     */
    private float clubLiveness;
    /**
     * A String here, whereas Club stores clubLevel as an int, so moving a level between the two
     * types needs a conversion.
     */
    private String clubLevel;
    private String clubBrief;
    /**
     * Plain strings rather than the UserInfo objects of Club's member list, so only the text the
     * list holds is available.
     */
    private List<String> userList;
    private String experience;

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public float getClubLiveness() {
        return clubLiveness;
    }

    public void setClubLiveness(float clubLiveness) {
        this.clubLiveness = clubLiveness;
    }

    public String getClubLevel() {
        return clubLevel;
    }

    public void setClubLevel(String clubLevel) {
        this.clubLevel = clubLevel;
    }

    public String getClubAddress() {
        return clubAddress;
    }

    public void setClubAddress(String clubAddress) {
        this.clubAddress = clubAddress;
    }

    public String getClubBrief() {
        return clubBrief;
    }

    public void setClubBrief(String clubBrief) {
        this.clubBrief = clubBrief;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
}
