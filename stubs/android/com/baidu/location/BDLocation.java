/*
 * Holds a fix's latitude, longitude, radius and city through plain getters and setters.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): a location fix.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private String city;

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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
