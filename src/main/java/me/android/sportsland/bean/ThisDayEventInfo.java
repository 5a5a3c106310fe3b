package me.android.sportsland.bean;

/**
 * An event offered on a day of the plan calendar, shown as a button.
 */
public class ThisDayEventInfo {
    private String eventID;
    private String eventButton;
    private String buttonTxt;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventButton() {
        return eventButton;
    }

    public void setEventButton(String eventButton) {
        this.eventButton = eventButton;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }
}
