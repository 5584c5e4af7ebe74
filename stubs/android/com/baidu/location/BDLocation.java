package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): a location fix.
 */
public class BDLocation {
}
