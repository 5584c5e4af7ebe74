/*
 * Robolectric tests of the mine tab and the settings, feedback, about and message screens it leads
 * to. showTheTab hosts a fresh MineFragment in a bare FragmentActivity and keeps its root view.
 * click performs a click, runs the main looper and turns the next started intent into a string, so
 * each test can assert navigation by class name or action. loggedIn registers a user through
 * UserRequestHelpler against the inherited server and must run before showTheTab, because the
 * header and credit row are checked right after the tab is built.
 */
package com.brilenia.hotspot.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.ui.mine.user.UserLoginActivity;
import com.brilenia.hotspot.ui.networksetting.WifiManagerActivity;
import com.brilenia.hotspot.utility.MyPreferences;
import com.brilenia.hotspot.utility.ParseMD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends ServerTest {

    private ActivityController<FragmentActivity> host;
    private View tab;

    /**
     * Registers one fixed user, with the password MD5-hashed by ParseMD5, from a throwaway
     * Activity. The test takes that activity finishing as the sign that registration is done, so
     * the user exists before the tab or the feedback screen is opened.
     */
    private void loggedIn() throws Exception {
        final Activity screen = Robolectric.setupActivity(Activity.class);
        User user = new User();
        user.setPhone("13800000000");
        user.setUserName("小明");
        user.setPassword(ParseMD5.parseStrToMd5U32("abc123"));
        UserRequestHelpler.register(screen, user);
        waitFor(() -> screen.isFinishing());
    }

    /**
     * Replaces host and tab on each call, so a test that calls it twice only sees the newest tab.
     */
    private void showTheTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MineFragment mine = new MineFragment();
        // commitNow runs the transaction at once; with a plain commit the fragment would not have
        // its view yet and tab would be null on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        tab = mine.getView();
    }

    /**
     * row is the id of a whole row container, and tv_detail is looked up inside it, because
     * several rows reuse the same child id.
     */
    private String detail(int row) {
        return ((TextView) tab.findViewById(row).findViewById(R.id.tv_detail)).getText().toString();
    }

    /**
     * Returns the class name for an explicit intent, the action for an implicit one, or null when
     * nothing started. getNextStartedActivity removes the intent it returns, so each call only
     * sees what its own click started.
     */
    private String click(int id) {
        tab.findViewById(id).performClick();
        // Click handlers may post work, so the main looper is run before the started intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void loggedOutTheHeaderAsksToLogInAndTheUserRowsOpenTheLogin() {
        showTheTab();
        TextView name = (TextView) tab.findViewById(R.id.tv_name);
        assertEquals("登录/注册", name.getText().toString());
        assertTrue(name.isEnabled());
        assertEquals("登录后查看", detail(R.id.ll_credit));
        assertEquals(UserLoginActivity.class.getName(), click(R.id.tv_name));
        assertEquals("check-in", UserLoginActivity.class.getName(), click(R.id.ll_checkin));
        assertEquals(UserLoginActivity.class.getName(), click(R.id.ll_accountmanager));
        // Only the latest toast is read, so this shows the last row clicked, account manager,
        // raised the please-log-in message.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInTheHeaderShowsTheUserAndCheckInRaisesTheCredit() throws Exception {
        loggedIn();
        showTheTab();
        TextView name = (TextView) tab.findViewById(R.id.tv_name);
        assertEquals("小明", name.getText().toString());
        assertFalse(name.isEnabled());
        assertEquals("0", detail(R.id.ll_credit));

        // A plain performClick is used, not click, because the credit changes asynchronously;
        // waitFor is given the expected text, which goes from 0 to 5.
        tab.findViewById(R.id.ll_checkin).performClick();
        waitFor(() -> detail(R.id.ll_credit).equals("5"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountManageActivity.class.getName(), click(R.id.ll_accountmanager));
    }

    @Test
    public void theRowsOpenTheirScreensShareAndCheckForUpdates() throws Exception {
        showTheTab();
        assertEquals(WifiManagerActivity.class.getName(), click(R.id.ll_wifimanager));
        assertEquals(SettingActivity.class.getName(), click(R.id.ll_setting));
        assertEquals(AboutActivity.class.getName(), click(R.id.ll_about));
        assertEquals(MessageActivity.class.getName(), click(R.id.iv_message));
        // Feedback opens a dialog rather than an activity, so the returned value is ignored and
        // the latest dialog is checked instead.
        click(R.id.ll_feedback);
        final Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue("the feedback service's own screen", feedback.isShowing());

        tab.findViewById(R.id.ll_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share row starts ACTION_CHOOSER, which carries the real send intent in EXTRA_INTENT;
        // the text of that inner intent holds the share page address.
        Intent chooser = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://203.0.113.10:8080/share/app.html"));

        tab.findViewById(R.id.ll_checkupdate).performClick();
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With a second apk registered on the server, the next update check has something to offer
        // and shows an alert instead of the up-to-date toast.
        server.addApk(2, "2.0", "hotspot-2.apk", "apk");
        tab.findViewById(R.id.ll_checkupdate).performClick();
        // The latest alert dialog is compared by identity with the feedback dialog, so the wait
        // ends only once a different dialog, the update notice, has appeared.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != feedback);
        assertTrue("the update notice", ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void settingsShowTheVersionKeepTheSwitchesAndAnswerTheirRows() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("当前版本：1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        Switch wifi = (Switch) settings.findViewById(R.id.sw_wifi);
        assertFalse(wifi.isChecked());
        wifi.performClick();
        // A new activity instance has no memory of the old one, so this reading can only come from
        // stored state.
        assertTrue(((Switch) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.sw_wifi)).isChecked());
        assertFalse(((Switch) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.sw_message)).isChecked());

        settings.findViewById(R.id.tv_version).performClick();
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        ((android.view.ViewGroup) settings.findViewById(R.id.tv_version).getParent()).getChildAt(3).performClick();
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentWithTheUsersPhoneAndBadInputIsRefused() throws Exception {
        loggedIn();
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        TextView phone = (TextView) feedback.findViewById(R.id.tv_phone);
        TextView content = (TextView) feedback.findViewById(R.id.tv_content);
        assertEquals("13800000000", phone.getText().toString());
        // Here the phone is still valid and only the content is empty, so the empty-content toast
        // shows that check alone.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("内容不为空", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        content.setText("希望增加更多热点");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // No feedback stored on the server means neither refused submit sent a request.
        assertTrue(server.feedbacks().isEmpty());

        phone.setText("13800000000");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> feedback.isFinishing());
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the submitted content under the topicTitle key of the first feedback it
        // received.
        assertEquals("希望增加更多热点", server.feedbacks().get(0).get("topicTitle").getAsString());
    }

    @Test
    public void aboutOpensTheSitesInTheBrowser() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(View.GONE, about.findViewById(R.id.item_phone_number).getVisibility());
        about.findViewById(R.id.item_website_pc).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("https://hotspot.example/"), site.getData());
        about.findViewById(R.id.item_website_phone).performClick();
        assertEquals(Uri.parse("https://m.hotspot.example/"), shadowOf(about).getNextStartedActivity().getData());
    }

    @Test
    public void messagesListTheChosenCitysBulletins() throws Exception {
        MessageActivity messages = Robolectric.setupActivity(MessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.lv_message);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("西湖景区免费WiFi已覆盖", list.getAdapter().getItem(0));
        assertEquals(1, app.getDaoSession().getBulletinDao().count());

        server.stop();
        final ListView stored = (ListView) Robolectric.setupActivity(MessageActivity.class).findViewById(R.id.lv_message);
        waitFor(() -> "获取消息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the stored ones stay", 1, stored.getAdapter().getCount());

        // The inherited server was stopped above, so it is started again before the last screen
        // loads.
        startServer();
        MyPreferences.setCityId(app, 102);
        final ListView empty = (ListView) Robolectric.setupActivity(MessageActivity.class).findViewById(R.id.lv_message);
        waitFor(() -> empty.getAdapter().getCount() == 0);
        assertEquals(0, app.getDaoSession().getBulletinDao().count());
    }
}
