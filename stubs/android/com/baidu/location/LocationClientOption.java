package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. The platform's providers decide accuracy,
 * coordinates and addresses here, so only the scan span is kept; the other options are accepted
 * and not used.
 */
public class LocationClientOption {

    int scanSpan;

    public enum LocationMode {
        Hight_Accuracy
    }

    /** Milliseconds between fixes; below 1000, a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setProdName(String name) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void disableCache(boolean disable) {
    }
}
