/*
 * Robolectric tests for the account screens, run against the ServerTest server and its SMS
 * gateway. The screens covered are login, registration, password reset, account management and the
 * change-name, phone, gender and password screens. registered() creates an account on the server
 * and leaves it as the app's current user. Most tests begin with it, because each test starts
 * without an account. enterSmsCode requests a code on a screen, reads it from the gateway's last
 * message and types it. click idles the main looper so toasts, dialogs and started activities can
 * be checked straight after it returns.
 */
package com.brilenia.hotspot.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.ServerTest;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.ui.mine.accountmanage.ChangeGenderActivity;
import com.brilenia.hotspot.ui.mine.accountmanage.ChangeNameActivity;
import com.brilenia.hotspot.ui.mine.accountmanage.ChangePasswordActivity;
import com.brilenia.hotspot.ui.mine.accountmanage.ChangePhoneActivity;
import com.brilenia.hotspot.ui.mine.user.UserLoginActivity;
import com.brilenia.hotspot.ui.mine.user.UserProtocalActivity;
import com.brilenia.hotspot.ui.mine.user.UserRegisterActivity;
import com.brilenia.hotspot.ui.mine.user.UserResetPasswordActivity;
import com.brilenia.hotspot.utility.ParseMD5;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepickerDemo.ImagesGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTest {

    /**
     * Used as both the phone number and the user name of the registered account.
     */
    private static final String PHONE = "13800000000";

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs work the screen posted. The toasts and dialogs checked next
     * exist only after that.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An account on the server, logged in as the app's current user. */
    private User registered() throws Exception {
        // A plain Activity is enough as the context for the register call. The call finishes that
        // activity once the server answers, which is what the wait watches for. The stored
        // password is the upper-case 32-character MD5 of "abc123", and the user returned is
        // whatever the app now holds as current.
        final Activity screen = Robolectric.setupActivity(Activity.class);
        User user = new User();
        user.setPhone(PHONE);
        user.setUserName(PHONE);
        user.setPassword(ParseMD5.parseStrToMd5U32("abc123"));
        UserRequestHelpler.register(screen, user);
        waitFor(() -> screen.isFinishing());
        return app.getCurrentUser();
    }

    /** Asks for a code on the screen and types the one that the gateway sent. */
    private void enterSmsCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.btn_get_sms_code);
        waitFor(() -> server.lastSms(phone) != null);
        // Takes the first run of six digits in the message, and fails if the message contains
        // none.
        Matcher code = Pattern.compile("[0-9]{6}").matcher(server.lastSms(phone));
        assertTrue(code.find());
        // The gateway's answer, which makes the screen keep the code, follows the message.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        type(screen, R.id.et_verifycode, code.group());
    }

    /**
     * Each change screen uses tv_submit as its submit button. On success the screen finishes
     * itself.
     */
    private void submitAndWait(Activity screen) throws Exception {
        click(screen, R.id.tv_submit);
        waitFor(() -> screen.isFinishing());
    }

    @Test
    public void loginStoresTheUserAndCloses() throws Exception {
        registered();
        app.setCurrentUser(null);
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        type(login, R.id.tv_phone, PHONE);
        type(login, R.id.tv_password, "wrong1");
        click(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.tv_password, "abc123");
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, app.getCurrentUser().getPhone());
    }

    @Test
    public void registerWithTheSmsCodeAfterAcceptingTheAgreement() throws Exception {
        UserRegisterActivity register = Robolectric.setupActivity(UserRegisterActivity.class);
        // Exactly one view with the back-button id in the whole decor tree shows the title bar is
        // not added twice.
        assertEquals("one title bar", 1, count(register.getWindow().getDecorView(), R.id.btn_back));
        click(register, R.id.btn_protocal);
        assertEquals(UserProtocalActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        enterSmsCode(register, PHONE);
        TextView button = (TextView) register.findViewById(R.id.btn_get_sms_code);
        assertFalse("counting down", button.isEnabled());
        type(register, R.id.et_passwd, "abc123");
        click(register, R.id.btn_register);
        // The code and password are valid, but registration is refused until the agreement box is
        // checked.
        assertEquals("您需要先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) register.findViewById(R.id.cb_aggree)).setChecked(true);
        click(register, R.id.btn_register);
        waitFor(() -> register.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, app.getCurrentUser().getUserName());

        // Advancing the looper clock by 61 seconds runs out the button's count-down, after which
        // it is enabled again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("enabled after the count-down", button.isEnabled());
        assertEquals(register.getString(R.string.get_sms_code), button.getText().toString());
    }

    @Test
    public void resetPasswordBySmsCode() throws Exception {
        registered();
        UserResetPasswordActivity reset = Robolectric.setupActivity(UserResetPasswordActivity.class);
        enterSmsCode(reset, PHONE);
        type(reset, R.id.et_passwd, "new456");
        click(reset, R.id.btn_reset_password);
        waitFor(() -> reset.isFinishing());
        assertEquals("更新密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ParseMD5.parseStrToMd5U32("new456"), app.getCurrentUser().getPassword());
    }

    @Test
    public void accountShowsTheUserAndTakesANewAvatarFromGalleryAndCamera() throws Exception {
        registered();
        ActivityController<AccountManageActivity> controller =
                Robolectric.buildActivity(AccountManageActivity.class).setup();
        AccountManageActivity account = controller.get();
        assertEquals(PHONE, ((TextView) account.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(PHONE, ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(PHONE, ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("男", ((TextView) account.findViewById(R.id.tv_gender)).getText().toString());

        // the gallery: a red picture, chosen in the picker grid and cropped
        File red = new File(AndroidImagePicker.getPictureDir(), "red.png");
        save(Color.RED, red);
        // This tap plus the one inside choosePhoto makes two taps on the avatar before the first
        // crop. The crop log must still show exactly one crop afterwards.
        click(account, R.id.ll_thumbnail);
        choosePhoto(account, com.brilenia.picpopupwindow.R.id.btn_pick_photo);
        Intent pick = shadowOf(account).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("isCrop", false));
        ImagesGridActivity grid = Robolectric.buildActivity(ImagesGridActivity.class, pick).setup().get();
        // The picker's grid is the first child of its content view. Its last cell is clicked, and
        // the grid must finish with a result that is handed back to the account screen.
        GridView cells = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        int last = cells.getAdapter().getCount() - 1;
        cells.performItemClick(null, last, last);
        assertTrue(grid.isFinishing());
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        // The avatar is checked only after a pause and resume, and it must then show the chosen
        // picture.
        controller.pause().resume();
        assertEquals(Color.RED, avatarColor(account));
        assertEquals("one crop for two taps on the avatar", 1, crops());

        // the camera: it writes a blue photo to the file that the picker gave it
        choosePhoto(account, com.brilenia.picpopupwindow.R.id.btn_take_photo);
        Intent camera = shadowOf(account).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is not run. The test writes the blue photo itself to the output file named in
        // the capture intent, then returns RESULT_OK with no data.
        save(Color.BLUE, new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertEquals(Color.BLUE, avatarColor(account));

        // Logging out must finish the screen, clear the current user and empty the user table.
        click(account, R.id.btn_logout);
        assertTrue(account.isFinishing());
        assertNull(app.getCurrentUser());
        assertEquals(0, app.getDaoSession().getUserDao().count());
        controller.destroy();
        // A crop completion sent after the screen is destroyed must not reach it, so the count
        // stays at one.
        AndroidImagePicker.getInstance().notifyImageCropComplete(red.getPath(), BitmapFactory.decodeFile(red.getPath()), 1f);
        assertEquals("the closed screen is let go", 1, crops());
    }

    /**
     * Counts log lines under the AccountManageActivity tag that mention onImageCropComplete.
     */
    private static int crops() {
        int crops = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AccountManageActivity")) {
            crops += item.msg.contains("onImageCropComplete") ? 1 : 0;
        }
        return crops;
    }

    @Test
    public void changesOfNamePhoneGenderAndPasswordShowOnReturn() throws Exception {
        registered();
        ActivityController<AccountManageActivity> controller =
                Robolectric.buildActivity(AccountManageActivity.class).setup();
        AccountManageActivity account = controller.get();

        click(account, R.id.ll_name);
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        type(name, R.id.tv_name, "小明abc");
        submitAndWait(name);

        click(account, R.id.ll_phone);
        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        assertEquals("当前手机号：" + PHONE, ((TextView) phone.findViewById(R.id.tv_name)).getText().toString());
        // The code is requested for the new number, so it is that number which gets verified.
        enterSmsCode(phone, "13900000009");
        submitAndWait(phone);

        click(account, R.id.ll_gender);
        ChangeGenderActivity gender = Robolectric.buildActivity(ChangeGenderActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        click(gender, R.id.ll_female);
        // Choosing female shows its check mark and hides the one on male.
        assertEquals(View.VISIBLE, gender.findViewById(R.id.ll_female).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.GONE, gender.findViewById(R.id.ll_man).findViewById(R.id.iv_checked).getVisibility());
        submitAndWait(gender);

        click(account, R.id.ll_password);
        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        type(password, R.id.tv_oldpassword, "abc123");
        type(password, R.id.tv_newpassword, "xyz#78901");
        type(password, R.id.tv_verifypassword, "xyz#78901");
        submitAndWait(password);
        assertEquals(ParseMD5.parseStrToMd5U32("xyz#78901"), app.getCurrentUser().getPassword());

        controller.pause().resume();
        assertEquals("小明abc", ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13900000009", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("女", ((TextView) account.findViewById(R.id.tv_gender)).getText().toString());

        app.setCurrentUser(null);
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        type(login, R.id.tv_phone, "13900000009");
        type(login, R.id.tv_password, "xyz#78901");
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing());
        assertEquals("the new password logs in", "13900000009", app.getCurrentUser().getPhone());
    }

    @Test
    public void theScreensRefuseBadInputBeforeAnyRequest() throws Exception {
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        type(login, R.id.tv_phone, "12345678901");
        type(login, R.id.tv_password, "abc123");
        click(login, R.id.btn_login);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_phone, PHONE);
        type(login, R.id.tv_password, "abc");
        click(login, R.id.btn_login);
        assertEquals("密码为4至8位数字或字母", ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, which the test takes to mean no login request was sent.
        assertNull("no request was sent", ShadowDialog.getLatestDialog());

        UserRegisterActivity other = Robolectric.setupActivity(UserRegisterActivity.class);
        ((CheckBox) other.findViewById(R.id.cb_aggree)).setChecked(true);
        // The code is sent to one number, then the phone field is changed, so the code no longer
        // matches the number submitted.
        enterSmsCode(other, "13700000007");
        type(other, R.id.et_phone, PHONE);
        type(other, R.id.et_passwd, "abc123");
        click(other, R.id.btn_register);
        assertEquals("a code sent to another number", "验证码错误", ShadowToast.getTextOfLatestToast());

        UserRegisterActivity register = Robolectric.setupActivity(UserRegisterActivity.class);
        ((CheckBox) register.findViewById(R.id.cb_aggree)).setChecked(true);
        type(register, R.id.et_phone, PHONE);
        type(register, R.id.et_passwd, "abc123");
        // The code typed here was never requested for this number.
        type(register, R.id.et_verifycode, "123456");
        click(register, R.id.btn_register);
        assertEquals("a code that was never sent", "验证码错误", ShadowToast.getTextOfLatestToast());

        registered();
        UserResetPasswordActivity reset = Robolectric.setupActivity(UserResetPasswordActivity.class);
        enterSmsCode(reset, "13700000007");
        type(reset, R.id.et_phone, PHONE);
        type(reset, R.id.et_passwd, "new456");
        click(reset, R.id.btn_reset_password);
        assertEquals("验证码错误或已经过期", ShadowToast.getTextOfLatestToast());

        UserRegisterActivity again = Robolectric.setupActivity(UserRegisterActivity.class);
        ((CheckBox) again.findViewById(R.id.cb_aggree)).setChecked(true);
        // PHONE was already registered earlier in this test, so registering it again is refused.
        enterSmsCode(again, PHONE);
        type(again, R.id.et_passwd, "abc123");
        click(again, R.id.btn_register);
        assertEquals("用户已存在", ShadowToast.getTextOfLatestToast());

        ChangePasswordActivity password = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(password, R.id.tv_oldpassword, "bad999");
        type(password, R.id.tv_newpassword, "xyz789");
        type(password, R.id.tv_verifypassword, "xyz789");
        click(password, R.id.tv_submit);
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        // The old password is now right, but the confirmation differs from the new password in its
        // last character.
        type(password, R.id.tv_oldpassword, "abc123");
        type(password, R.id.tv_verifypassword, "xyz780");
        click(password, R.id.tv_submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        ChangePhoneActivity phone = Robolectric.setupActivity(ChangePhoneActivity.class);
        enterSmsCode(phone, "13900000009");
        type(phone, R.id.et_phone, "13900000008");
        click(phone, R.id.tv_submit);
        assertEquals("a code sent to another number", "验证码错误", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_verifycode, "000000");
        click(phone, R.id.tv_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing() || password.isFinishing() || again.isFinishing() || other.isFinishing() || reset.isFinishing());
        assertEquals(ParseMD5.parseStrToMd5U32("abc123"), app.getCurrentUser().getPassword());
    }

    /**
     * Taps the avatar row, then the given button in the most recent popup window, which is looked
     * up through the application's shadow.
     */
    private void choosePhoto(AccountManageActivity account, int button) {
        click(account, R.id.ll_thumbnail);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    /**
     * Reads the pixel at (5, 5) of the avatar. This fails with a ClassCastException if the
     * drawable is not a BitmapDrawable.
     */
    private static int avatarColor(Activity account) {
        ImageView avatar = (ImageView) account.findViewById(R.id.iv_thumbnail);
        return ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5);
    }

    /**
     * Writes a 400×300 PNG filled with one colour. PNG is lossless, so the quality of 100 has no
     * effect, and try-with-resources closes the stream even if compression fails.
     */
    private static void save(int color, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Counts the views with the given id in the subtree, the root included, by recursing through
     * every ViewGroup.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }
}
