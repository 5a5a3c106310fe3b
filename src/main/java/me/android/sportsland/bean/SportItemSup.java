/*
 * Groups one top-level sport item name with its list of SportItemSub children. Both are plain
 * fields with no logic.
 */
package me.android.sportsland.bean;

import java.util.List;

public class SportItemSup {
    private String topItem;
    private List<SportItemSub> subItem;

    public String getTopItem() {
        return topItem;
    }

    public void setTopItem(String topItem) {
        this.topItem = topItem;
    }

    public List<SportItemSub> getSubItem() {
        return subItem;
    }

    public void setSubItem(List<SportItemSub> subItem) {
        this.subItem = subItem;
    }
}
