/*
 * Robolectric tests of the application object: the database it opens and the tables greenDAO
 * creates, the BSSID list and current user and location it keeps, queries on each DAO, and the
 * WifiAdmin it hands out. WifiAdmin is driven through shadowed WifiManager scan results,
 * connection info and saved networks. A @Before step clears WifiAdmin's static instance so each
 * test gets an admin built for its own application.
 */
package com.brilenia.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.baidu.location.BDLocation;
import com.brilenia.hotspot.dbhelper.City;
import com.brilenia.hotspot.dbhelper.CityDao;
import com.brilenia.hotspot.dbhelper.DaoSession;
import com.brilenia.hotspot.dbhelper.Data;
import com.brilenia.hotspot.dbhelper.DataDao;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.dbhelper.NewsCategoryDao;
import com.brilenia.hotspot.dbhelper.NewsDao;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.dbhelper.UserDao;
import com.brilenia.hotspot.dbhelper.WifiCatalog;
import com.brilenia.hotspot.dbhelper.WifiPoint;
import com.brilenia.hotspot.model.WifiData;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Robolectric creates a fresh application for each test, so state set here does not carry to
     * the next.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheWifiAdminOfEarlierTests() throws Exception {
        // WifiAdmin is a process-wide singleton, but each test has an application of its own.
        Field instance = WifiAdmin.class.getDeclaredField("sInstance");
        // The field is private; setAccessible allows writing it, and setting a static field takes
        // null as the object.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void startUpOpensTheDatabaseWithEveryTable() {
        // The static getInstance is expected to return the application Robolectric started.
        assertSame(app, MyApplication.getInstance());
        List<String> tables = new ArrayList<>();
        // sqlite_master lists every table in the file; containsAll lets greenDAO's or Android's
        // own tables appear too.
        Cursor c = app.getDaoSession().getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        // Passing the list as the message shows which tables exist when one is missing.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("WIFI_POINT", "WIFI_CATALOG",
                "BULLETIN", "USER", "CITY", "NEWS_CATEGORY", "NEWS", "DATA")));
    }

    @Test
    public void appWideStateIsKept() {
        assertTrue(app.getBSSIDList().isEmpty());
        app.saveBSSIDList(Arrays.asList("aa:bb", "cc:dd"));
        assertEquals(Arrays.asList("aa:bb", "cc:dd"), app.getBSSIDList());
        // A second save replaces the list rather than appending to it.
        app.saveBSSIDList(Arrays.asList("ee:ff"));
        assertEquals(Arrays.asList("ee:ff"), app.getBSSIDList());

        User user = new User(7L, "neo", "13800000000", "pw", 0, 5);
        BDLocation location = new BDLocation();
        app.setCurrentUser(user);
        app.setCurrentLocation(location);
        assertSame(user, app.getCurrentUser());
        assertSame(location, app.getCurrentLocation());
    }

    @Test
    public void rowsOfEveryKindAreStoredAndQueried() {
        DaoSession session = app.getDaoSession();
        // A null id lets SQLite assign one; the null credit must come back as null, not 0.
        session.getUserDao().insertOrReplace(new User(null, "neo", "13800000000", "pw", 1, null));
        List<User> users = session.getUserDao().queryBuilder().where(UserDao.Properties.UserName.eq("neo")).list();
        assertEquals(1, users.size());
        assertEquals(Integer.valueOf(1), users.get(0).getGender());
        assertNull(users.get(0).getCredit());

        News news = new News(null, "title", "http://x/1", "body", "2026-12-01", "src", 3L, "http://x/1.png");
        session.getNewsDao().insertOrReplaceInTx(Arrays.asList(news, new News(null, "other", null, null, null, null, 4L, null)));
        // clear empties the session's identity cache, so the next query builds objects from the
        // stored rows and checks the image-link conversion instead of returning the object
        // inserted above.
        session.clear();
        List<News> found = session.getNewsDao().queryBuilder().where(NewsDao.Properties.Categoryid.eq(3L)).list();
        assertEquals(1, found.size());
        // One stored link reads back as a one-element list; the row with a null link reads back as
        // null.
        assertEquals(Arrays.asList("http://x/1.png"), found.get(0).getImgLinks());
        assertNull(session.getNewsDao().queryBuilder().where(NewsDao.Properties.Categoryid.eq(4L)).unique().getImgLinks());

        session.getCityDao().insertOrReplace(new City(1L, "杭州", null, (short) 1, null));
        session.getCityDao().insertOrReplace(new City(5L, "萧山", 1L, (short) 0, 1000L));
        session.getCityDao().insertOrReplace(new City(6L, "余杭", 1L, (short) 0, 2000L));
        assertEquals("萧山", session.getCityDao().queryBuilder().where(CityDao.Properties.Parentid.eq(1L)).list().get(0).getName());
        // Hangzhou's null Lasttime is filtered out; descending order puts 2000 (余杭) before 1000,
        // and limit 2 keeps both.
        List<City> recent = session.getCityDao().queryBuilder().where(CityDao.Properties.Lasttime.isNotNull())
                .orderDesc(CityDao.Properties.Lasttime).limit(2).list();
        assertEquals("余杭", recent.get(0).getName());
        assertEquals(2, recent.size());
        assertEquals(Short.valueOf((short) 1), session.getCityDao().load(1L).getHaschild());

        session.getNewsCategoryDao().insertOrReplaceInTx(Arrays.asList(
                new NewsCategory(1L, "b", 1, 1, null, 0, null, (short) 0, 2, (short) 1, null, null),
                new NewsCategory(2L, "a", 1, 1, null, 0, null, (short) 1, 1, (short) 1, null, null),
                new NewsCategory(3L, "hidden", 1, 1, null, 0, null, (short) 0, 0, (short) 0, null, null),
                new NewsCategory(4L, "child", 2, 1, null, 2, null, (short) 0, 0, (short) 1, null, null)));
        // Of the four rows, hidden fails the Show filter and child the Parent or Cityid filter; a
        // sorts before b by its lower order, leaving two tabs with a first.
        List<NewsCategory> tabs = session.getNewsCategoryDao().queryBuilder()
                .where(NewsCategoryDao.Properties.Parent.eq(0), NewsCategoryDao.Properties.Cityid.eq(1),
                        NewsCategoryDao.Properties.Show.eq(1))
                .orderAsc(NewsCategoryDao.Properties.Order).list();
        assertEquals("a", tabs.get(0).getTitle());
        assertEquals(2, tabs.size());

        session.getDataDao().insertOrReplace(new Data(null, 100L, 1L, 2L, 3L, 4L));
        session.getDataDao().insertOrReplace(new Data(null, 500L, 1L, 2L, 3L, 4L));
        // between is inclusive; only the row at time 100 lies in 50 to 200.
        assertEquals(1, session.getDataDao().queryBuilder().where(DataDao.Properties.Time.between(50L, 200L)).list().size());

        session.getWifiPointDao().insertOrReplace(new WifiPoint(null, "i-hangzhou", "30.27", "120.15"));
        session.getWifiCatalogDao().insertOrReplace(new WifiCatalog("home", 0, "my home", true));
        // Cleared again so the loads read latitude and remarks from the database.
        session.clear();
        assertEquals("30.27", session.getWifiPointDao().loadAll().get(0).getLatitude());
        assertEquals("my home", session.getWifiCatalogDao().load("home").getRemarks());
    }

    @Test
    public void wifiAdminListsTheScanAndTheConnection() {
        WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // An open network (capabilities [ESS]) and one with an empty SSID; the test expects
        // getScanResult to drop the empty one.
        ScanResult open = new ScanResult();
        open.SSID = "i-hangzhou";
        open.BSSID = "00:11:22:33:44:55";
        open.capabilities = "[ESS]";
        open.level = -50;
        ScanResult hidden = new ScanResult();
        hidden.SSID = "";
        shadowOf(manager).setScanResults(Arrays.asList(open, hidden));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("i-hangzhou");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        // Connection info matching the open network's SSID and BSSID lets isConnect report it as
        // connected.
        shadowOf(manager).setConnectionInfo(info);

        WifiAdmin admin = app.getWifiAdmin();
        List<WifiData> list = admin.getScanResult();
        assertEquals(1, list.size());
        assertEquals("00:11:22:33:44:55", list.get(0).getBssid());
        // Clearing the returned list must not shrink the next result.
        list.clear();
        assertEquals("each call gives a fresh list", 1, admin.getScanResult().size());
        assertEquals("i-hangzhou", admin.getSSID());
        assertEquals("00:11:22:33:44:55", admin.getBSSID());
        assertTrue(admin.isConnect(admin.getScanResult().get(0)));

        admin.closeWifi();
        assertFalse(admin.isWifiEnabled());
        admin.openWifi();
        assertTrue(admin.isWifiEnabled());
    }

    @Test
    public void wifiAdminSavesConnectsAndForgetsNetworks() {
        WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiAdmin admin = app.getWifiAdmin();
        // isExsits returns null for an SSID with no saved configuration.
        assertNull(admin.isExsits("office"));
        assertTrue(admin.enableNetwork("office", "secret", "[WPA2-PSK-CCMP][ESS]"));
        // The password is saved wrapped in double quotes.
        assertEquals("\"secret\"", admin.isExsits("office").preSharedKey);
        // Enabling the same SSID with another password is expected to update, not add, a
        // configuration.
        assertTrue(admin.enableNetwork("office", "secret2", "[WPA2-PSK-CCMP][ESS]"));
        assertEquals("a network is saved once", 1, manager.getConfiguredNetworks().size());
        // Called as on a refused password, it removes the configuration just added for office.
        WifiAdmin.removeConfiguringNetwork();
        assertNull("a refused password is forgotten", admin.isExsits("office"));
        assertTrue(admin.connectSpecificAP(new WifiData("cafe", "b", "[ESS]", -40)));
        // An open network needs no password; addNetWork on its saved configuration still leaves
        // one configuration.
        assertTrue(admin.addNetWork(admin.isExsits("cafe")));
        assertEquals(1, manager.getConfiguredNetworks().size());
    }
}
