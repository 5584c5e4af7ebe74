package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: only its mode type is named.
 */
public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }
}
