/*
 * Holds four independent display values for an event: three boolean flags and an image address
 * string. Every flag reads false until its setter is called.
 */
package me.android.sportsland.bean;

public class EventProgress {
    /*
            hasPlan    boolean    true为可以弹出，false不可弹出
                微博是否分享    shareShow        boolean    true可以显示分享，false不可以
                        图片地址    img        String    图片地址
            planClose    boolean    true为关闭按钮，false为无
     */
    private boolean hasPlan;
    /**
     * Like the other flags, it defaults to false, so sharing is off until setShareShow(true) runs.
     */
    private boolean shareShow;
    private String img;
    /**
     * Set independently of hasPlan; nothing here ties the close flag to whether a plan is present.
     */
    private boolean planClose;

    public boolean isHasPlan() {
        return hasPlan;
    }

    public void setHasPlan(boolean hasPlan) {
        this.hasPlan = hasPlan;
    }

    public boolean isShareShow() {
        return shareShow;
    }

    public void setShareShow(boolean shareShow) {
        this.shareShow = shareShow;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isPlanClose() {
        return planClose;
    }

    public void setPlanClose(boolean planClose) {
        this.planClose = planClose;
    }
}
