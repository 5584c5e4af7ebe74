/*
 * Unlike the Baidu client, coordinates are the platform providers' own, and with no last known
 * location, or with location permission refused, start() delivers nothing, where the Baidu client
 * reports failures through its listener with an error type.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device service, not rebuilt). start() delivers
 * the platform LocationManager's newest last known location as a BDLocation, with its city from
 * the platform Geocoder; with a scan span of 1000 ms or more, each later fix of the platform's
 * providers follows.
 */
public class LocationClient implements LocationListener {

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                if (option.scanSpan >= 1000) {
                    manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (newest != null) {
            deliver(newest);
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(location);
    }

    private void deliver(Location location) {
        final BDLocation fix = new BDLocation();
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        fix.setRadius(location.getAccuracy());
        try {
            // Geocoding runs here on the caller's thread, before the fix is posted.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                fix.setCity(addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
