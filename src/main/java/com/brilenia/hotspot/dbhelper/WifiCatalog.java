/*
 * Entity for one row of WIFI_CATALOG, keyed by its SSID string. Its fields mirror the four table
 * columns that WifiCatalogDao binds and reads.
 */
package com.brilenia.hotspot.dbhelper;

/**
 * Entity mapped to table WIFI_CATALOG.
 */
public class WifiCatalog {

    /** Not-null value. */
    private String ssid;
    /**
     * Primitive long, so it defaults to 0 and can never be null, matching the NOT NULL column.
     */
    private long owner_id;
    private String remarks;
    /**
     * Boolean is nullable, giving three states: true, false, or unset and stored as SQL NULL.
     */
    private Boolean auto_connect;

    public WifiCatalog() {
    }

    /**
     * Leaves owner_id at 0 and the other fields null.
     */
    public WifiCatalog(String ssid) {
        this.ssid = ssid;
    }

    public WifiCatalog(String ssid, long owner_id, String remarks, Boolean auto_connect) {
        this.ssid = ssid;
        this.owner_id = owner_id;
        this.remarks = remarks;
        this.auto_connect = auto_connect;
    }

    /** Not-null value. */
    public String getSsid() {
        return ssid;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(long owner_id) {
        this.owner_id = owner_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getAuto_connect() {
        return auto_connect;
    }

    public void setAuto_connect(Boolean auto_connect) {
        this.auto_connect = auto_connect;
    }

}
