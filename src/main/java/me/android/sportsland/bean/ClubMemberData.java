/*
 * Holds one batch of club members as UserInfoOfSL entries plus a last-page flag. No page number is
 * carried here, unlike the plan and album page holders.
 */
package me.android.sportsland.bean;

import java.util.List;

/*
userList    List<UserInfoOfSL>    用户的详细信息
isEnd    boolean    是否最后一页
 */
public class ClubMemberData {
    private boolean isEnd;
    private List<UserInfoOfSL> userList;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<UserInfoOfSL> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfoOfSL> userList) {
        this.userList = userList;
    }
}
