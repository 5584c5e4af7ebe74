/*
 * Edits the current user's display name. onCreate fills the field with the stored name. onSubmit
 * checks the entry against a pattern and, if the name is new, sends a request holding only the
 * user id and the new name.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeNameActivity extends Activity implements ActionBarHelper.OnActionBarItemClickLister {

    @Bind(R.id.tv_name)
    EditText tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);

        ButterKnife.bind(this);

        ActionBarHelper.setupActionBar(this,getString(R.string.title_activity_changename),getString(R.string.setting_save));
        tv_name.setText(MyApplication.getInstance().getCurrentUser().getUserName());
    }

    @Override
    public void onSubmit() {
        String username = tv_name.getText().toString();

        // The whole string must be 3 to 10 characters, each one a CJK ideograph in the range
        // U+4E00 to U+9FA5, an ASCII letter or a digit. For example, "ab" and "a_bc" fail, while
        // "abc123" passes.
        String regex = "[\u4e00-\u9fa5a-zA-Z0-9]{3,10}";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(username);
        if(!m.matches()){
            Toast.makeText(this, "用户名为长度3-10的字母、数字或中文", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(username) == true) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        User olduser = MyApplication.getInstance().getCurrentUser();
        // A name equal to the stored one, compared case-sensitively, sends no request.
        if (false == olduser.getUserName().equals(username)) {
            User newuser = new User();
            newuser.setUserId(olduser.getUserId());
            newuser.setUserName(username);
            UserRequestHelpler.updateUserName(this, newuser);
        }
    }
}
