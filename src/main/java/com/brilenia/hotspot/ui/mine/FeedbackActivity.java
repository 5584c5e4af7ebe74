/*
 * Shows a feedback form with the phone field prefilled from the current user, when one is logged
 * in. The action bar's submit item calls onSubmit, which checks the input and sends it through the
 * feedback request helper.
 */
package com.brilenia.hotspot.ui.mine;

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
import com.brilenia.hotspot.httptranslate.WasuRequestHelpler;
import com.brilenia.hotspot.utility.ActionBarHelper;

public class FeedbackActivity extends Activity implements ActionBarHelper.OnActionBarItemClickLister {
    @Bind(R.id.tv_phone)
    EditText tv_phone;
    @Bind(R.id.tv_content)
    EditText tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        ActionBarHelper.setupActionBar(this, getResources()
                .getString(R.string.feedback_title), getString(R.string.setting_submit));

        User user = MyApplication.getInstance().getCurrentUser();
        if(user != null){
            tv_phone.setText(user.getPhone());
        }
    }

    @Override
    public void onSubmit() {
        String phone = tv_phone.getText().toString();
        String content = tv_content.getText().toString();
        if(TextUtils.isEmpty(phone) || phone.length() != 11){
            Toast.makeText(this,"手机号码不正确",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(content)){
            Toast.makeText(this,"内容不为空",Toast.LENGTH_SHORT).show();
        }else {
            WasuRequestHelpler.feedback(this,phone,content);
        }
    }
}
