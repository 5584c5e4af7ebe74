/*
 * Holds one row of time-stamped counters in six boxed Long fields, with plain getters and setters
 * and no logic of its own.
 */
package com.brilenia.hotspot.dbhelper;

public class Data {

    /**
     * Boxed types let any field be null, so callers must check before unboxing.
     */
    private Long id;
    private Long time;
    /**
     * Initial and current values are kept in separate fields for the wifi and mobile pairs;
     * nothing here relates them.
     */
    private Long initWifiData;
    private Long wifiData;
    private Long initMobileData;
    private Long mobileData;

    public Data() {
    }

    public Data(Long id) {
        this.id = id;
    }

    /**
     * All six parameters are Long, so swapping two arguments compiles silently; keep the order id,
     * time, initWifiData, wifiData, initMobileData, mobileData.
     */
    public Data(Long id, Long time, Long initWifiData, Long wifiData, Long initMobileData, Long mobileData) {
        this.id = id;
        this.time = time;
        this.initWifiData = initWifiData;
        this.wifiData = wifiData;
        this.initMobileData = initMobileData;
        this.mobileData = mobileData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getInitWifiData() {
        return initWifiData;
    }

    public void setInitWifiData(Long initWifiData) {
        this.initWifiData = initWifiData;
    }

    public Long getWifiData() {
        return wifiData;
    }

    public void setWifiData(Long wifiData) {
        this.wifiData = wifiData;
    }

    public Long getInitMobileData() {
        return initMobileData;
    }

    public void setInitMobileData(Long initMobileData) {
        this.initMobileData = initMobileData;
    }

    public Long getMobileData() {
        return mobileData;
    }

    public void setMobileData(Long mobileData) {
        this.mobileData = mobileData;
    }

}
