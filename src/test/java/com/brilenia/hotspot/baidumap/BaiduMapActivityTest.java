package com.brilenia.hotspot.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.dbhelper.WifiPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest extends ServerTest {

    /**
     * The app's own location service, fetched in device and used both by at and by the second
     * test's simulateLocation.
     */
    private LocationManager locations;

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Time 1000 is the oldest fix; the later fixes carry 2000 and 3000.
        at(30.2741, 120.1551, 1000);
    }

    /**
     * Replaces the GPS provider's last known fix; the asserts expect the screen to read it when it
     * starts and when locate is pressed.
     */
    private void at(double latitude, double longitude, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Idling after each press runs whatever the click posted to the main looper, so in a loop each
     * zoom step is applied before the next press.
     */
    private static void click(BaiduMapActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMapCentresOnTheDeviceAndMarksEveryStoredHotspot() {
        // Coordinates are stored as strings, and the marker's position below is checked as a
        // double.
        app.getDaoSession().getWifiPointDao().insert(new WifiPoint(null, "西湖", "30.2590", "120.1490"));
        app.getDaoSession().getWifiPointDao().insert(new WifiPoint(null, "武林广场", "30.2741", "120.1640"));
        BaiduMapActivity screen = Robolectric.setupActivity(BaiduMapActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap map = ((MapView) screen.findViewById(R.id.baidumap_view)).getMap();
        // The map centres on the last fix at zoom 14, and its location layer carries the same fix.
        assertEquals(30.2741, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(14f, map.getMapStatus().zoom, 0f);
        assertEquals(120.1551, map.getLocationData().longitude, 1e-9);
        // One overlay per stored hotspot; get(0) is the first inserted row, the lake.
        assertEquals(2, map.getOverlays().size());

        Marker lake = (Marker) map.getOverlays().get(0);
        assertEquals(120.1490, lake.getPosition().longitude, 1e-9);
        map.clickMarker(lake);
        assertEquals("西湖", ((TextView) map.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());

        click(screen, R.id.baidumap_zoomin);
        assertEquals(15f, map.getMapStatus().zoom, 0f);
        // Repeated presses must stop at the map's own least and greatest zoom levels rather than
        // run past them.
        for (int i = 0; i < 20; i++) {
            click(screen, R.id.baidumap_zoomout);
        }
        assertEquals("the least zoom", map.getMinZoomLevel(), map.getMapStatus().zoom, 0f);
        for (int i = 0; i < 30; i++) {
            click(screen, R.id.baidumap_zoomin);
        }
        assertEquals("the greatest zoom", map.getMaxZoomLevel(), map.getMapStatus().zoom, 0f);

        // A newer fix elsewhere: locate must recentre on it, reset the zoom to 14 and not add the
        // markers a second time.
        at(30.2000, 120.2000, 2000);
        click(screen, R.id.baidumap_locate);
        assertEquals("locate centres on the new fix", 30.2000, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(14f, map.getMapStatus().zoom, 0f);
        assertEquals("the markers are added once", 2, map.getOverlays().size());
    }

    @Test
    public void eachFixBecomesTheCurrentLocationAndBringsTheHotspotsNearIt() throws Exception {
        assertNull(app.getCurrentLocation());
        // The fix from device becomes the current location once the main looper idles.
        new BaiduLocation().onCreate(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.2741, app.getCurrentLocation().getLatitude(), 1e-9);
        // The new location brings an answer from the server on another thread; waitFor polls until
        // the table holds its two Hangzhou points.
        waitFor(() -> app.getDaoSession().getWifiPointDao().count() == 2);
        BaiduMap map = ((MapView) Robolectric.setupActivity(BaiduMapActivity.class).findViewById(R.id.baidumap_view)).getMap();
        assertEquals("the server's two Hangzhou hotspots are marked", 2, map.getOverlays().size());

        // A fix far from Hangzhou, delivered to listeners through simulateLocation, unlike at.
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(28.7);
        moved.setLongitude(118.6);
        moved.setTime(3000);
        shadowOf(locations).simulateLocation(moved);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(118.6, app.getCurrentLocation().getLongitude(), 1e-9);
        // The table follows the new location, and the server has no hotspots near it, so the count
        // must drop to zero.
        waitFor(() -> app.getDaoSession().getWifiPointDao().count() == 0);
    }
}
