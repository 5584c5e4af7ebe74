/*
 * Replaces the user's phone number after an SMS check. Tapping the send button creates a code
 * locally and asks SmsVerifyCode to text it. A reply containing "result=0" records the code, the
 * number it went to and an expiry time. onSubmit then accepts only a matching code for that same
 * number before the expiry, and sends a request with the user id and the new phone only when it
 * differs from the current one.
 */
package com.brilenia.hotspot.ui.mine.accountmanage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.ui.mine.user.SmsSendButton;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.SmsVerifyCode;

import cz.msebera.android.httpclient.Header;

public class ChangePhoneActivity extends Activity implements ActionBarHelper.OnActionBarItemClickLister {

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.et_verifycode)
    EditText et_verifycode;

    @Bind(R.id.et_phone)
    EditText et_phone;

    @Bind(R.id.btn_get_sms_code)
    SmsSendButton btn_get_sms_code;
    /**
     * Stays null until a send succeeds, so any non-empty entry fails the equals check in onSubmit.
     */
    private String mVerifyCode;
    /** The number that mVerifyCode was sent to: only that number can be set with it. */
    private String mVerifyPhone;
    /**
     * Epoch milliseconds after which the stored code is rejected. Starting at 0 makes every submit
     * before a successful send fail the expiry test.
     */
    private Long mExpireIn = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        ButterKnife.bind(this);

        ActionBarHelper.setupActionBar(this,getString(R.string.setting_change_phone_title),getString(R.string.setting_complete));

        User user = MyApplication.getInstance().getCurrentUser();
        String phone =  user.getPhone();
        tv_name.setText(String.format(getString(R.string.setting_current_phone),
                phone));
    }

    @Override
    public void onSubmit() {
        String newphone = et_phone.getText().toString();
        String newverifycode = et_verifycode.getText().toString();

        // Only the length is checked, so any 11-character entry passes.
        if (TextUtils.isEmpty(newphone) == true || newphone.length() != 11) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the number field was edited after the code was sent, newphone no longer equals
        // mVerifyPhone and the code is refused even when typed correctly.
        if (TextUtils.isEmpty(newverifycode) == true || newverifycode.equals(mVerifyCode) == false
            || newphone.equals(mVerifyPhone) == false
            || mExpireIn < System.currentTimeMillis()) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
            return;
        }

        User olduser = MyApplication.getInstance().getCurrentUser();
        if (false == olduser.getPhone().equals(newphone)) {
            User newuser = new User();
            newuser.setUserId(olduser.getUserId());
            newuser.setPhone(newphone);
            UserRequestHelpler.updatePhone(this, newuser);
        }
    }

    @OnClick(R.id.btn_get_sms_code)
    public void onGetSmsCodeBtnClicked(View v) {

        final SmsVerifyCode smsVerifyCode = new SmsVerifyCode();
        // The code is made before the number is checked, so an invalid number simply discards it.
        final String verifyCode = SmsVerifyCode.generateVerifyCode();

        // Read at tap time, so the code is tied to the number shown then and not to whatever the
        // field holds when the reply arrives.
        final String mobile = et_phone.getText().toString();
        if (TextUtils.isEmpty(mobile) == true || mobile.length() != 11) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // before sending
        btn_get_sms_code.onClicked();

        smsVerifyCode.sendSmsCode(mobile, verifyCode, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // Only a body containing "result=0" stores the code. Any other 2xx reply leaves
                // the previous code, number and expiry as they were.
                if (result.contains("result=0")) {
                    // success: the code is valid for 30 minutes
                    mVerifyCode = verifyCode;
                    mVerifyPhone = mobile;
                    // For a send confirmed at t ms, the code is accepted until t + 1,800,000 ms.
                    mExpireIn = System.currentTimeMillis() + 30 * 60 * 1000;
                }
                Log.d("ChangePhoneActivity", result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request changes no state. A null body is skipped because new String
                // would throw on it.
                if (null != responseBody) {
                    String result = new String(responseBody);
                    Log.d("ChangePhoneActivity", result);
                }
            }
        });
    }
}
