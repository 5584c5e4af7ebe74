/*
 * Lets the user pick a gender and save it. onCreate loads the current user's gender into mGender
 * and draws the rows. Tapping either row only changes mGender and redraws the check marks. Nothing
 * is sent until onSubmit, which posts a request carrying just the user id and the new gender, and
 * only when that gender differs from the stored one.
 */
package com.brilenia.hotspot.ui.mine.accountmanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.utility.ActionBarHelper;

public class ChangeGenderActivity extends Activity implements ActionBarHelper.OnActionBarItemClickLister {

    /**
     * These values double as indexes into the row arrays in updateUi, where row i shows its check
     * mark when mGender equals i. They must stay 0 and 1 in the order of check_lls.
     */
    private int GENDER_MAN = 0;
    private int GENDER_FEMALE = 1;

    private  int mGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gender);
        ButterKnife.bind(this);
        ActionBarHelper.setupActionBar(this, getString(R.string.setting_gender_title),
                getString(R.string.setting_save));

        mGender = MyApplication.getInstance().getCurrentUser().getGender();
        updateUi();
    }

    @Override
    public void onSubmit() {
        User user = MyApplication.getInstance().getCurrentUser();
        // When the selection equals the stored gender, no request is made and the screen gives no
        // feedback.
        if (mGender != user.getGender()) {
            User newuser = new User();
            newuser.setUserId(user.getUserId());
            newuser.setGender(mGender);

            UserRequestHelpler.updateGender(this, newuser);
        }
    }

    private void updateUi() {
        // The two arrays are parallel: index 0 is the man row and its label, and index 1 is the
        // female row and its label. With mGender 1, the loop hides the first check mark and shows
        // the second.
        int[] check_lls = new int[]{R.id.ll_man, R.id.ll_female};
        String[] genders = new String[]{
                getString(R.string.setting_gender_man),
                getString(R.string.setting_gender_female)
        };
        for (int i = 0; i < check_lls.length; ++i) {
            ViewGroup ll_gender = (ViewGroup) findViewById(check_lls[i]);
            TextView tv_title = (TextView) ll_gender.findViewById(R.id.tv_title);
            tv_title.setText(genders[i]);
            ImageView iv_checked = (ImageView) ll_gender.findViewById(R.id.iv_checked);
            iv_checked.setVisibility(mGender == i ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.ll_man)
    public void OnManClicked() {
        onGenderClicked(GENDER_MAN);
    }

    @OnClick(R.id.ll_female)
    public void OnFemaleClicked() {
        onGenderClicked(GENDER_FEMALE);
    }

    private void onGenderClicked(int gender) {
        mGender = gender;
        updateUi();
    }
}
