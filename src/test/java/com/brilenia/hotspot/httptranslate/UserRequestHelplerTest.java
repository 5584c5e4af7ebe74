package com.brilenia.hotspot.httptranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.dbhelper.UserDao;
import com.brilenia.hotspot.utility.ParseMD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserRequestHelplerTest extends ServerTest {

    /**
     * Grows by one word per callback, so its length shows how many answers came and its text gives
     * their order.
     */
    private final StringBuilder results = new StringBuilder();
    private final UserRequestHelpler.OnRequestResultListener listener = new UserRequestHelpler.OnRequestResultListener() {
        @Override
        public void onSuccess() {
            results.append("success;");
        }

        @Override
        public void onFailure() {
            results.append("failure;");
        }
    };

    /**
     * Register and login both build their User here, so the same plain password yields the same
     * hash.
     */
    private static User user(String phone, String password) {
        User user = new User();
        user.setPhone(phone);
        user.setPassword(ParseMD5.parseStrToMd5U32(password));
        return user;
    }

    /** Sends a request from a new screen and waits until the screen closes. */
    private void runToFinish(Request request) throws Exception {
        // A fresh Activity per request, so isFinishing reflects only this request's outcome.
        final Activity activity = Robolectric.setupActivity(Activity.class);
        request.send(activity);
        // If the request is refused, the screen stays open and this fails after waitFor's 10
        // seconds.
        waitFor(() -> activity.isFinishing());
    }

    private interface Request {
        void send(Activity activity);
    }

    @Test
    public void registerLoginCheckinAndRename() throws Exception {
        runToFinish(a -> UserRequestHelpler.register(a, user("13800000000", "abc123")));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Clears the user that register left as current, so the login below must set it again.
        app.setCurrentUser(null);

        runToFinish(a -> UserRequestHelpler.login(a, user("13800000000", "abc123")));
        User current = app.getCurrentUser();
        assertNotNull(current.getUserId());
        // Exactly one local row for the phone after both register and login.
        assertEquals(1, app.getDaoSession().getUserDao().queryBuilder()
                .where(UserDao.Properties.Phone.eq("13800000000")).list().size());

        Activity screen = Robolectric.setupActivity(Activity.class);
        UserRequestHelpler.checkin(screen, current, listener);
        waitFor(() -> results.length() > 0);
        assertEquals("success;", results.toString());
        // The current user's credit is taken from the check-in answer.
        assertEquals(Integer.valueOf(5), app.getCurrentUser().getCredit());
        assertFalse("check-in keeps the screen", screen.isFinishing());

        // Only the id and the new name are set; the rename must change both the current user and
        // the stored row.
        User rename = new User();
        rename.setUserId(current.getUserId());
        rename.setUserName("neo");
        runToFinish(a -> UserRequestHelpler.updateUserName(a, rename));
        assertEquals("neo", app.getCurrentUser().getUserName());
        assertEquals("neo", app.getDaoSession().getUserDao().load(current.getUserId()).getUserName());
    }

    @Test
    public void theServersRefusalIsShownAndKeepsTheScreen() throws Exception {
        // The phone must exist first, so that the wrong password and the second registration both
        // meet a refusal from the server.
        runToFinish(a -> UserRequestHelpler.register(a, user("13800000000", "abc123")));
        app.setCurrentUser(null);

        final Activity login = Robolectric.setupActivity(Activity.class);
        UserRequestHelpler.login(login, user("13800000000", "wrong"));
        // A refusal leaves the screen open, so the test waits for the toast instead of
        // isFinishing.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(null, app.getCurrentUser());

        final Activity again = Robolectric.setupActivity(Activity.class);
        UserRequestHelpler.register(again, user("13800000000", "other"));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnreachableServerFailsTheRequest() throws Exception {
        // With the server stopped, check-in can't connect; the listener must get onFailure and a
        // failure toast.
        server.stop();
        Activity screen = Robolectric.setupActivity(Activity.class);
        UserRequestHelpler.checkin(screen, user("13800000000", "abc123"), listener);
        waitFor(() -> results.length() > 0);
        assertEquals("failure;", results.toString());
        assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
        // Started again before ServerTest's stopServer stops it.
        server.start(0);
    }
}
