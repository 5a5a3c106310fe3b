/*
 * Holds one tour's summary as plain fields with getters and setters and no checks: title, picture,
 * level, length, starting city, club and prices.
 */
package me.android.sportsland.bean;

/**
 * A hiking tour on the home page; price holds the tour's prices (at least one).
 */
public class Hiking {
    private String tourID;
    private String tourTitle;
    private String tourImg;
    private int tourLevel;
    /**
     * days is kept as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String days;
    private String originCity;
    private String clubName;
    /**
     * The array is stored and returned as the same reference, with no copy and no length check, so
     * an empty or null array passes through unchanged; reading price[0] depends on the array
     * holding at least one entry.
     */
    private int[] price;

    public String getTourID() {
        return tourID;
    }

    public void setTourID(String tourID) {
        this.tourID = tourID;
    }

    public String getTourTitle() {
        return tourTitle;
    }

    public void setTourTitle(String tourTitle) {
        this.tourTitle = tourTitle;
    }

    public String getTourImg() {
        return tourImg;
    }

    public void setTourImg(String tourImg) {
        this.tourImg = tourImg;
    }

    public int getTourLevel() {
        return tourLevel;
    }

    public void setTourLevel(int tourLevel) {
        this.tourLevel = tourLevel;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int[] getPrice() {
        return price;
    }

    public void setPrice(int[] price) {
        this.price = price;
    }
}
