/*
 * Holds one event's details: name, image, brief, start and end dates, gift, rules, the
 * button-state code and a nested EventProgress. The class only stores values, so dates stay
 * unparsed text and any formatting or comparison is done by callers.
 */
package me.android.sportsland.bean;

/**
 * A supply event in detail. isEvent: "0", "1" or "2", the state the event's button shows.
 */
public class EventInfo {
    private String eventName;
    private String eventImg;
    private String eventBrief;
    /**
     * Both dates are kept exactly as the strings they were set with; nothing here parses them.
     */
    private String eventStartDate;
    private String eventEndDate;
    private String eventGift;
    private String eventRule;
    /**
     * isEvent is a String, so callers must compare it with "0", "1" or "2" using equals rather
     * than ==.
     */
    private String isEvent;
    /**
     * This nested progress object stays null until setEventProgress is called.
     */
    private EventProgress eventProgress;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventImg() {
        return eventImg;
    }

    public void setEventImg(String eventImg) {
        this.eventImg = eventImg;
    }

    public String getEventBrief() {
        return eventBrief;
    }

    public void setEventBrief(String eventBrief) {
        this.eventBrief = eventBrief;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEventGift() {
        return eventGift;
    }

    public void setEventGift(String eventGift) {
        this.eventGift = eventGift;
    }

    public String getEventRule() {
        return eventRule;
    }

    public void setEventRule(String eventRule) {
        this.eventRule = eventRule;
    }

    public String getIsEvent() {
        return isEvent;
    }

    public void setIsEvent(String isEvent) {
        this.isEvent = isEvent;
    }

    public EventProgress getEventProgress() {
        return eventProgress;
    }

    public void setEventProgress(EventProgress eventProgress) {
        this.eventProgress = eventProgress;
    }
}
