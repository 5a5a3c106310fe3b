package me.android.sportsland.bean;

/**
 * A note on a hiking tour; type is "fees", "warn" or "equip".
 */
public class HikingNote {
    private String type;
    private String txt;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
