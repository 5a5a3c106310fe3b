/*
 * Holds one batch of club members with a last-page flag, and keeps the creator's details apart
 * from the list. Nothing here shows whether the creator also appears in userList.
 */
package me.android.sportsland.bean;

import java.util.List;

public class ClubUsersData {
    private List<UserInfoOfSL> userList;
    private boolean isEnd;
    private UserInfoOfSL creatorInfo;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public UserInfoOfSL getCreatorInfo() {
        return creatorInfo;
    }

    public void setCreatorInfo(UserInfoOfSL creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    public List<UserInfoOfSL> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfoOfSL> userList) {
        this.userList = userList;
    }
}
