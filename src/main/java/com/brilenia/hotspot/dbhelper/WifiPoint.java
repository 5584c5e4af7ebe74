/*
 * Holds one row of the WIFI_POINT table. WifiPointDao fills it from a cursor and reads it back
 * when binding statements.
 */
package com.brilenia.hotspot.dbhelper;

/**
 * Entity mapped to table WIFI_POINT.
 */
public class WifiPoint {

    /**
     * Null until the point is inserted. WifiPointDao.updateKeyAfterInsert then sets it to the row
     * id, which is stored in the _id column.
     */
    private Long id;
    private String name;
    /**
     * Latitude and longitude are kept as text, matching their TEXT columns. Nothing here checks or
     * parses them as numbers.
     */
    private String latitude;
    private String longitude;

    public WifiPoint() {
    }

    public WifiPoint(Long id) {
        this.id = id;
    }

    public WifiPoint(Long id, String name, String latitude, String longitude) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
