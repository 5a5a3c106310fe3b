package me.android.sportsland.bean;

import java.util.List;

/**
 * One page of clubs; isEnd is set on the last page. dataState "1" means no club was found in the
 * user's city.
 */
public class ClubListData {
    private boolean isEnd;
    private String dataState;
    private int createdCount;
    private List<Club> clubList;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public int getCreatedCount() {
        return createdCount;
    }

    public void setCreatedCount(int createdCount) {
        this.createdCount = createdCount;
    }

    public List<Club> getClubList() {
        return clubList;
    }

    public void setClubList(List<Club> clubList) {
        this.clubList = clubList;
    }
}
