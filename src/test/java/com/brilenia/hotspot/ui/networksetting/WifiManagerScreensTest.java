/*
 * Robolectric tests cover the Wi-Fi manager screens: the in-range list, the per-network settings,
 * the owner catalogs and the auto-connect preference. Before every test a WPA2 "office" network
 * and an open "i-hangzhou" network are put in range. Entries filed by WifiSettings are read back
 * through the application's DAO session and then shown in WifiManagerCatlogActivity. Started
 * screens are checked through the next intent each activity fires.
 */
package com.brilenia.hotspot.ui.networksetting;

import static com.brilenia.hotspot.WifiFixture.inRange;
import static com.brilenia.hotspot.WifiFixture.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.WifiFixture;
import com.brilenia.hotspot.dbhelper.WifiCatalog;
import com.brilenia.hotspot.ui.networksetting.Utils.WifiOwnerType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WifiManagerScreensTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void wifi() throws Exception {
        // WifiAdapter copies macs.db to "data/data/<package>", relative to the device's root, where
        // data/data exists; here the working directory stands for the root (git ignores data/).
        new File("data/data").mkdirs();
        // Runs after the directory is made and before inRange, so the network setup follows the
        // fixture reset.
        WifiFixture.forgetSingletons();
        inRange(network("office", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60),
                network("i-hangzhou", "00:11:22:33:44:55", "[ESS]", -45));
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theManagerListsTheNetworksInRangeAndOpensTheirScreens() {
        WifiManagerActivity manager = Robolectric.setupActivity(WifiManagerActivity.class);
        ListView list = (ListView) manager.findViewById(R.id.wifi_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is "i-hangzhou" although inRange lists it second, so the list does not follow scan
        // order.
        View wasu = row(list, 0);
        assertEquals("i-hangzhou", text(wasu, R.id.ssid));
        assertEquals("设置", text(wasu, R.id.connect_text));
        assertEquals("the operator's hotspot, by its BSSID prefix in macs.db", "华数安全WiFi，需要认证",
                text(wasu, R.id.network_security_desc));
        // The WPA2 network in row 1 is described as needing a password.
        assertEquals("需要密码", text(row(list, 1), R.id.network_security_desc));

        // Clicking row 1 opens settings for "office", passing its name in the SSID extra.
        list.performItemClick(null, 1, 1);
        assertEquals("office", next(manager).getStringExtra("SSID"));
        manager.findViewById(R.id.commpany_content).performClick();
        // The company and home entries open the catalog screen with their owner type in the TYPE
        // extra.
        assertEquals(WifiOwnerType.COMPANY_TYPE, next(manager).getIntExtra("TYPE", -1));
        manager.findViewById(R.id.home_content).performClick();
        assertEquals(WifiOwnerType.HOME_TYPE, next(manager).getIntExtra("TYPE", -1));
        manager.findViewById(R.id.action_menu_img).performClick();
        assertEquals(WifiManagerSettingActivity.class.getName(), next(manager).getComponent().getClassName());
    }

    @Test
    public void aNetworkFiledUnderCompanyShowsInItsCatalogAndDeleteModeRemovesIt() {
        WifiSettings settings = Robolectric.buildActivity(WifiSettings.class,
                new Intent().putExtra("SSID", "office")).setup().get();
        settings.findViewById(R.id.commpany_radio).performClick();
        ((Switch) settings.findViewById(R.id.wifi_atuo_conn)).setChecked(true);
        ((TextView) settings.findViewById(R.id.wifi_remark)).setText("公司前台");
        settings.findViewById(R.id.tv_submit).performClick();
        // Submitting both saves the entry and closes the screen.
        assertTrue(settings.isFinishing());
        WifiCatalog saved = app.getDaoSession().getWifiCatalogDao().load("office");
        assertEquals(WifiOwnerType.COMPANY_TYPE, saved.getOwner_id());
        assertTrue(saved.getAuto_connect());
        // "away" is filed under company without being in range, so the catalog must list entries
        // it cannot see.
        app.getDaoSession().getWifiCatalogDao().insert(new WifiCatalog("away", WifiOwnerType.COMPANY_TYPE, null, false));

        ActivityController<WifiManagerCatlogActivity> controller = Robolectric.buildActivity(
                WifiManagerCatlogActivity.class, new Intent().putExtra("TYPE", WifiOwnerType.COMPANY_TYPE)).setup();
        WifiManagerCatlogActivity catalog = controller.get();
        ListView list = (ListView) catalog.findViewById(R.id.wifi_list);
        assertEquals("in range and out of range", 2, list.getAdapter().getCount());
        assertEquals("away", text(row(list, 0), R.id.ssid));
        // Row 1 is "office", shown under its remark instead of its SSID.
        assertEquals("the remark stands for the name", "公司前台", text(row(list, 1), R.id.ssid));
        assertEquals("公司", text(row(list, 1), R.id.network_state_owner));

        // The action menu switches the list to delete mode, which shows a delete button on each
        // row.
        catalog.findViewById(R.id.action_menu_txt).performClick();
        View away = row(list, 0);
        assertEquals(View.VISIBLE, away.findViewById(R.id.delete_btn).getVisibility());
        // The out-of-range entry shows the lj_wifigl_icon_6 level icon.
        assertEquals(R.drawable.lj_wifigl_icon_6,
                shadowOf(((ImageView) away.findViewById(R.id.img_wifi_level_ico)).getDrawable()).getCreatedFromResId());
        away.findViewById(R.id.delete_btn).performClick();
        ModelDialog confirm = (ModelDialog) ShadowDialog.getLatestDialog();
        // The confirm text names both the network and the owner it is removed from.
        assertEquals("确定要将away移除公司吗？", text(confirm.getWindow().getDecorView(), R.id.prompt_text));
        confirm.findViewById(R.id.dialog_sure_btn).performClick();
        assertNull(app.getDaoSession().getWifiCatalogDao().load("away"));
        // Confirming removes the DAO row and the list entry at once, leaving only "office".
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(confirm.isShowing());

        // With no TYPE extra the catalog opens the one the message calls home, which is empty
        // since only company entries were saved.
        assertEquals("the home catalog is empty", 0, ((ListView) Robolectric.buildActivity(WifiManagerCatlogActivity.class)
                .setup().get().findViewById(R.id.wifi_list)).getAdapter().getCount());
    }

    @Test
    public void theAutoConnectSwitchIsKept() {
        WifiManagerSettingActivity settings = Robolectric.setupActivity(WifiManagerSettingActivity.class);
        Switch autoConnect = (Switch) settings.findViewById(R.id.wifi_atuo_conn_pro);
        // The switch starts off while no preference is stored.
        assertFalse(autoConnect.isChecked());
        autoConnect.setChecked(true);
        // The idle lets the change listener write the preference before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(WifiManagerSettingActivity.AUTO_CONNECT, false));
        // A fresh activity reads the stored value back, so the switch stays on across screens.
        assertTrue(((Switch) Robolectric.setupActivity(WifiManagerSettingActivity.class)
                .findViewById(R.id.wifi_atuo_conn_pro)).isChecked());
    }
}
