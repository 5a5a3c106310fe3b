package me.android.sportsland.bean;

/**
 * A place: latitude and longitude, and the address of a location fix where one is known.
 */
public class Position {
    private double latitude;
    private double longitude;
    private String address;

    /**
     * For fastjson, which fills a Position from the backend's JSON.
     */
    public Position() {
    }

    public Position(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
