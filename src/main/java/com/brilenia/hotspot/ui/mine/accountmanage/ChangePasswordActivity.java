/*
 * Changes the signed-in user's password. onSubmit reads the old, new and repeated entries and
 * requires each to be at least six characters. It then checks the MD5 form of the old entry
 * against the stored password. If that matches and the two new entries agree, it sends a request
 * with the user's phone and the MD5 of the new password.
 */
package com.brilenia.hotspot.ui.mine.accountmanage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.ParseMD5;

public class ChangePasswordActivity extends Activity implements ActionBarHelper.OnActionBarItemClickLister {

    @Bind(R.id.tv_oldpassword)
    EditText tv_oldpassword;

    @Bind(R.id.tv_newpassword)
    EditText tv_newpassword;

    @Bind(R.id.tv_verifypassword)
    EditText tv_verifypassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        ActionBarHelper.setupActionBar(this,getString(R.string.setting_password_title),getString(R.string.setting_complete));
    }


    /**
     * Returns false and shows a toast when the entry is null, empty or shorter than six
     * characters. A length of exactly 6 passes.
     */
    private boolean validPassword(String password) {
        if (TextUtils.isEmpty(password) == true || password.length() < 6) {
            Toast.makeText(this, "密码长度要不低于6位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onSubmit() {
        User user = MyApplication.getInstance().getCurrentUser();
        String oldpassword = tv_oldpassword.getText().toString();
        String newpassword = tv_newpassword.getText().toString();
        String verifypassword = tv_verifypassword.getText().toString();

        // The && chain stops at the first failing field, so only one toast appears even when
        // several entries are too short.
        if (!(validPassword(oldpassword) &&
                validPassword(newpassword) &&
                validPassword(verifypassword))) {
            return;
        }
        
        // The stored password is expected in the same hashed form that parseStrToMd5U32 produces.
        // A mismatch stops here, before the two new entries are compared.
        if (ParseMD5.parseStrToMd5U32(oldpassword).equals(user.getPassword()) == false) {
            Toast.makeText(this, "原密码不正确", Toast.LENGTH_SHORT).show();
        } else if (newpassword.equals(verifypassword) == false) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            User newuser = new User();
            newuser.setPhone(user.getPhone());
            newuser.setPassword(ParseMD5.parseStrToMd5U32(newpassword));
            UserRequestHelpler.updatePassword(this, newuser);
        }
    }
}
