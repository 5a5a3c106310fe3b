/*
 * Carries the verification text shown in a person's profile. It holds a list of sport types plus
 * prize, title and verification strings, each with a plain getter and setter.
 */
package me.android.sportsland.bean;

import java.util.List;

//个人信息中的个人文本的显示
public class UserVerifyInfo {
    /**
     * A list here, unlike the single sportsType string used when publishing a course. The getter
     * returns the stored list as is.
     */
    private List<String> sportsType;
    private String prizeDepict;
    private String verifyTitle;
    private String userVerify;

    public List<String> getSportsType() {
        return sportsType;
    }

    public void setSportsType(List<String> sportsType) {
        this.sportsType = sportsType;
    }

    public String getPrizeDepict() {
        return prizeDepict;
    }

    public void setPrizeDepict(String prizeDepict) {
        this.prizeDepict = prizeDepict;
    }

    public String getVerifyTitle() {
        return verifyTitle;
    }

    public void setVerifyTitle(String verifyTitle) {
        this.verifyTitle = verifyTitle;
    }

    public String getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }
}
