package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's InfoWindow: a picture shown above a point of the map.
 */
public class InfoWindow {
    private final BitmapDescriptor bitmap;
    private final LatLng position;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmap;
    }

    public LatLng getPosition() {
        return position;
    }
}
