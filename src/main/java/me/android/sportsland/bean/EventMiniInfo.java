/*
 * Holds an event's small display data: an image address, a gift, a gift date and a message. All
 * four are strings stored exactly as set.
 */
package me.android.sportsland.bean;

public class EventMiniInfo {
    private String eventMiniImg;
    /**
     * The date stays text; no parsing or format check happens here.
     */
    private String giftDate;
    private String eventGift;
    private String eventMsg;

    public String getEventGift() {
        return eventGift;
    }

    public void setEventGift(String eventGift) {
        this.eventGift = eventGift;
    }

    public String getEventMiniImg() {
        return eventMiniImg;
    }

    public void setEventMiniImg(String eventMiniImg) {
        this.eventMiniImg = eventMiniImg;
    }

    public String getGiftDate() {
        return giftDate;
    }

    public void setGiftDate(String giftDate) {
        this.giftDate = giftDate;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public void setEventMsg(String eventMsg) {
        this.eventMsg = eventMsg;
    }
}
