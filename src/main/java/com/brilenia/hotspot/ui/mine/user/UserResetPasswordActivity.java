/*
 * Resets a password after an SMS code check. onBtnGetSmsCode sends a new code to an 11-character
 * number and, only when the reply contains result=0, records the code, the number and a 30-minute
 * expiry. onBtnResetPassword then checks the number, the password length and that stored code, and
 * passes a User holding the phone and the ParseMD5.parseStrToMd5U32 form of the password to
 * UserRequestHelpler.updatePassword.
 */
package com.brilenia.hotspot.ui.mine.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.ParseMD5;
import com.brilenia.hotspot.utility.SmsVerifyCode;

import cz.msebera.android.httpclient.Header;

public class UserResetPasswordActivity extends Activity {

    /**
     * Assigned by UserResetPasswordActivity$$ViewBinder through direct field access, so these
     * fields must stay non-private under these names.
     */
    @Bind(R.id.et_phone) EditText et_phone;
    @Bind(R.id.et_passwd) EditText et_passwd;
    @Bind(R.id.et_verifycode) EditText et_verifycode;
    @Bind(R.id.btn_get_sms_code) SmsSendButton btn_get_sms_code;

    private String mVerifyCode;
    /** The number that mVerifyCode was sent to: only that number's password can be reset with it. */
    private String mVerifyPhone;
    private String TAG = "UserResetPasswordFragment";
    /**
     * Epoch-millisecond expiry; while it is 0 the check in onBtnResetPassword rejects every code,
     * until a send succeeds.
     */
    private Long mExpireIn = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_reset_password);
        ActionBarHelper.setupActionBar(this,getString(R.string.title_activity_resetpassword), null);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_get_sms_code)
    public void onBtnGetSmsCode(){
        final SmsVerifyCode smsVerifyCode = new SmsVerifyCode();
        final String verifyCode = SmsVerifyCode.generateVerifyCode();
        final String mobile = et_phone.getText().toString();

        // Here the number is checked by length alone, so any 11 characters pass.
        if (TextUtils.isEmpty(mobile) || mobile.length()!=11){
            Toast.makeText(this,"手机号码不正确",Toast.LENGTH_LONG).show();
            return;
        }
        btn_get_sms_code.onClicked();
        smsVerifyCode.sendSmsCode(mobile, verifyCode, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                if(response.contains("result=0")) {
                    mVerifyCode = verifyCode;
                    mVerifyPhone = mobile;
                    // 1,800,000 ms ahead; a later successful send replaces code, number and
                    // expiry, so only the newest code works.
                    mExpireIn = System.currentTimeMillis() + 30 * 60 * 1000;
                }
                Log.d(TAG, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String response = new String(responseBody);
                    Log.d(TAG, response);
                }
            }
        });
    }

    @OnClick(R.id.btn_reset_password)
    public void onBtnResetPassword(){
        String mobile = et_phone.getText().toString();
        String password = et_passwd.getText().toString();
        String verifyCode = et_verifycode.getText().toString();

        if (TextUtils.isEmpty(mobile) || mobile.length() !=11){
            Toast.makeText(this,"手机号码不正确",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(password) || password.length()<=3 || password.length()>=9){
            Toast.makeText(this,"密码长度需要4-8位",Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(verifyCode) || !verifyCode.equals(mVerifyCode) || !mobile.equals(mVerifyPhone) || mExpireIn<System.currentTimeMillis()){
            Toast.makeText(this, "验证码错误或已经过期", Toast.LENGTH_LONG).show();
        }else{
            User user = new User();
            user.setPhone(mobile);
            user.setPassword(ParseMD5.parseStrToMd5U32(password));

            UserRequestHelpler.updatePassword(this,user);
        }
    }
}
