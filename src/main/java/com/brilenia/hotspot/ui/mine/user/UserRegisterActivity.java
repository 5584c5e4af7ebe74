/*
 * Registers an account after an SMS code check. onBtnGetSmsCode validates the number and sends a
 * freshly generated code. Only when the reply contains result=0 does it store the code, the number
 * and an expiry 30 minutes ahead in the activity's fields, and onBtnRegister later compares the
 * typed number and code against them. Registration also requires the agreement checkbox, a 4 to 8
 * character alphanumeric password and no existing UserDao row for the number before a User goes to
 * UserRequestHelpler.register. The tv_submit link and btn_back leave the screen instead.
 */
package com.brilenia.hotspot.ui.mine.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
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
import com.brilenia.hotspot.dbhelper.UserDao;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.ParseMD5;
import com.brilenia.hotspot.utility.SmsVerifyCode;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserRegisterActivity extends Activity {

    /**
     * These fields are written directly by UserRegisterActivity$$ViewBinder, so they must stay
     * non-private and keep their names.
     */
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_passwd) EditText et_passwd;
    @Bind(R.id.et_verifycode) EditText et_verifycode;
    @Bind(R.id.btn_get_sms_code) SmsSendButton btn_get_sms_code;
    @Bind(R.id.cb_aggree) CheckBox cb_aggree; //是否同意协议
    @Bind(R.id.tv_submit) TextView tv_login;

    private String TAG = "UserRegisterFragment";
    /**
     * Null until an SMS send succeeds; since equals(null) is false, registering before then always
     * fails the code check.
     */
    private String mVerifyCode;
    /** The number that mVerifyCode was sent to: only that number can register with it. */
    private String mVerifyPhone;
    /**
     * Expiry in epoch milliseconds; starting at 0 makes every comparison with the current time
     * fail until a send succeeds.
     */
    private Long mExpireIn = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_register);
        // Binding must follow setContentView and precede the tv_login calls below, which would
        // otherwise hit a null field.
        ButterKnife.bind(this);
        ActionBarHelper.setupActionBar(this,getString(R.string.mine_register), null);
        tv_login.setText(R.string.mine_login);
        tv_login.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_back)
    public void onBackClicked(){
        finish();
    }

    @OnClick(R.id.tv_submit)
    public void onBtnLoginClicked() {
        startActivity(new Intent(this, UserLoginActivity.class));
        finish();
    }

    @OnClick(R.id.btn_protocal)
    public void onProtocalClicked() {
        Intent intent = new Intent(this, UserProtocalActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_get_sms_code)
    public void onBtnGetSmsCode(){
        final SmsVerifyCode smsVerifyCode = new SmsVerifyCode();
        // A new code is made on every tap; if the send fails, the previously stored code and
        // number stay in force.
        final String verifyCode = SmsVerifyCode.generateVerifyCode();
        final String mobile = et_phone.getText().toString();
        String mobileRegex = "^[1][3|4|5|7|8][0-9]{9}$";


        Pattern mobilePattern = Pattern.compile(mobileRegex);

        Matcher mobileMatcher = mobilePattern.matcher(mobile);

        if (!TextUtils.isEmpty(mobile) && mobileMatcher.matches()){
            btn_get_sms_code.onClicked();

            smsVerifyCode.sendSmsCode(mobile, verifyCode, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    // onSuccess means only that the HTTP call returned; the body must also contain
                    // result=0, otherwise nothing is stored.
                    if (response.contains("result=0")) {
                        mVerifyCode = verifyCode;
                        mVerifyPhone = mobile;
                        // 30*60*1000 = 1,800,000 ms, so a code sent at time T is accepted at T +
                        // 29 minutes but not at T + 31 minutes.
                        mExpireIn = System.currentTimeMillis()+30*60*1000; //有效时间30分钟
                    }
                    Log.d(TAG, "sendSmsCode success: "+response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(responseBody != null) {
                        String response = new String(responseBody);
                        Log.d(TAG, "sendSmsCode failure: "+response);
                    }
                }
            });
        }else{
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.btn_register)
    public void onBtnRegister() {
        String mobile = et_phone.getText().toString();
        String mobileRegex = "^[1][3|4|5|7|8][0-9]{9}$";

        Pattern mobilePattern = Pattern.compile(mobileRegex);

        Matcher mobileMatcher = mobilePattern.matcher(mobile);

        String password = et_passwd.getText().toString();
        String passwordRegex = "^[0-9a-zA-Z]{4,8}$";

        Pattern passwordPattern = Pattern.compile(passwordRegex);

        Matcher passwordMatcher = passwordPattern.matcher(password);

        String verifyCode = et_verifycode.getText().toString();

        // Checks run in a fixed order (agreement, number, password, code), and only the first
        // failure is reported per tap.
        Boolean checked = cb_aggree.isChecked();
        if(!checked) {
            Toast.makeText(this, "您需要先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
        }else if (!TextUtils.isEmpty(mobile) && mobileMatcher.matches()){
            if (!TextUtils.isEmpty(password) && passwordMatcher.matches()){
                // The code must match the last successfully sent one and be typed with the same
                // number it went to; a correct code with a different number is rejected.
                if (!TextUtils.isEmpty(verifyCode) && verifyCode.equals(mVerifyCode) && mobile.equals(mVerifyPhone) && mExpireIn>=System.currentTimeMillis()){
                    UserDao userDao = MyApplication.getInstance().getDaoSession().getUserDao();
                    // Any row whose UserName equals the number stops registration; a new User
                    // below gets UserName set to the phone, so numbers are what this query
                    // compares.
                    List<User> users = userDao.queryBuilder().where(UserDao.Properties.UserName.eq(mobile)).list();
                    if (users.size()>0){
                        Toast.makeText(this,"用户已存在", Toast.LENGTH_SHORT).show();
                    }else if (verifyCode.equals(mVerifyCode) && mExpireIn>System.currentTimeMillis()){
                        User user = new User();
                        user.setPhone(mobile);
                        user.setUserName(mobile);
                        user.setPassword(ParseMD5.parseStrToMd5U32(password));

                        UserRequestHelpler.register(this, user);
                    }
                }else{
                    Toast.makeText(this,"验证码错误", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"密码为4至8位数字或字母", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"手机号码不正确", Toast.LENGTH_SHORT).show();
        }
    }
}
