package me.android.sportsland.bean;

import java.util.List;

/**
 * One page of coaches; isEnd is set on the last page.
 */
public class AllTrainerData {
    private boolean isEnd;
    private List<Trainer> trainerList;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<Trainer> getTrainerList() {
        return trainerList;
    }

    public void setTrainerList(List<Trainer> trainerList) {
        this.trainerList = trainerList;
    }
}
