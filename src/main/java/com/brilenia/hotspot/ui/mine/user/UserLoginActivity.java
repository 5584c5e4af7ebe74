/*
 * Lets a user log in with a phone number and password, or move on to the register or reset
 * screens. onCreate wires three buttons to onClick, which dispatches by view id. On the login path
 * both EditTexts are read and the number is checked, then the password, each against a regex. Only
 * when both pass is a User holding the phone and the ParseMD5.parseStrToMd5U32 form of the
 * password handed to UserRequestHelpler.login. Any failed check shows a toast and sends nothing.
 */
package com.brilenia.hotspot.ui.mine.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.ParseMD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Both EditTexts are looked up in onCreate and stay null before it; onBtnLogin reads them
     * directly.
     */
    private EditText tv_phone;
    private EditText tv_password;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_login);
        ActionBarHelper.setupActionBar(this,getString(R.string.mine_login), null);

        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_reset_password).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

        tv_phone = (EditText)findViewById(R.id.tv_phone);
        tv_password = (EditText)findViewById(R.id.tv_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_reset_password: onBtnResetPassword(); break;
            case R.id.btn_login: onBtnLogin(); break;
            case R.id.btn_register: onBtnRegister(); break;

            default: break;
        }
    }

    private void onBtnRegister() {
        startActivity(new Intent(this, UserRegisterActivity.class));
        // finish() drops this screen, so backing out of the next screen does not return here.
        finish();
    }

    private void onBtnLogin() {
        String mobile = tv_phone.getText().toString();
        // Requires 11 characters: a literal 1, one character from the bracket set, then nine
        // digits; for example 13812345678 matches, while the ten-digit 1381234567 does not.
        String mobileRegex = "^[1][3|4|5|7|8][0-9]{9}$";


        Pattern mobilePattern = Pattern.compile(mobileRegex);

        Matcher mobileMatcher = mobilePattern.matcher(mobile);

        String password = tv_password.getText().toString();
        // Any password that register, reset or change can set: 4 characters or more, of any kind.
        String passwordRegex = "^.{4,}$";

        Pattern passwordPattern = Pattern.compile(passwordRegex);

        Matcher passwordMatcher = passwordPattern.matcher(password);

        // The number is checked first, so with both fields wrong only the phone toast appears.
        if (!TextUtils.isEmpty(mobile) && mobileMatcher.matches()){
            if (!TextUtils.isEmpty(password) && passwordMatcher.matches()){
                User user = new User();
                user.setPassword(ParseMD5.parseStrToMd5U32(password));
                user.setPhone(mobile);

                UserRequestHelpler.login(this,user);
            }else{
                Toast.makeText(this, "密码为4至8位数字或字母", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this,"手机号码不正确", Toast.LENGTH_LONG).show();
        }
    }

    private void onBtnResetPassword(){
        startActivity(new Intent(this, UserResetPasswordActivity.class));
        finish();
    }
}
