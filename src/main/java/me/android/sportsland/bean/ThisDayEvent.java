/*
 * Holds whether a day has an event, plus that event's details. eventInfo stays null unless set, so
 * readers should check eventState before using it.
 */
package me.android.sportsland.bean;

public class ThisDayEvent {
    private boolean eventState;//如果今天没有事件的话  false  就让他不显示
    private ThisDayEventInfo eventInfo;

    public boolean isEventState() {
        return eventState;
    }

    public void setEventState(boolean eventState) {
        this.eventState = eventState;
    }

    public ThisDayEventInfo getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(ThisDayEventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }
}
