package me.android.sportsland.bean;

/**
 * A sport: its code and name. selected is the choice on a screen and is not sent by the backend.
 */
public class SportItemSub {
    private int itemCode;
    private String itemName;
    private boolean selected;

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
