/*
 * Shows the user's "mine" page. The layout is inflated once and reused, nine setting rows are
 * filled with an icon, a title and optional detail text, and clicks are routed to login, check-in,
 * account, WiFi, settings, feedback, about, share and update-check actions. The ButterKnife binder
 * fills the view fields in onCreateView, before initUI and updateUserState read them. onResume
 * refreshes the name, thumbnail and credit from the application's current user. Handlers that need
 * a logged-in user fall back to the login screen when the current user is null.
 */
package com.brilenia.hotspot.ui.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.httptranslate.UserRequestHelpler;
import com.brilenia.hotspot.httptranslate.WasuRequestHelpler;
import com.brilenia.hotspot.ui.mine.user.UserLoginActivity;
import com.brilenia.hotspot.ui.networksetting.WifiManagerActivity;
import com.brilenia.hotspot.utility.ShareHelper;
import com.brilenia.hotspot.utility.ThumbnailHelper;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment {

    @Bind(R.id.tv_name)
    TextView mUserLogin;
    @Bind(R.id.iv_thumbnail)
    ImageView ivThumbnail;
    @Bind(R.id.ll_credit)
    ViewGroup ll_credit;

    @Bind(R.id.ll_checkin)
    ViewGroup ll_checkin;

    /**
     * Kept across view recreation, so the layout is inflated and bound only once per fragment
     * instance.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and runs initUI. Later calls return the same view
        // with its state intact.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_mine, container, false);
            ButterKnife.bind(this, mRootView);
            initUI(mRootView);
        }

        // A cached view may still be attached to the previous container, and a view can have only
        // one parent. Detaching it first stops the framework from throwing when it adds the view
        // again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initUI(View rootView) {
        // Each entry pairs a row container id with its icon and text. Rows given a null detail
        // keep whatever detail text the layout already has.
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(R.id.ll_credit, R.drawable.my_4_icon_present, getString(R.string.mine_credit_title), getString(R.string.mine_credit_detail)));
        items.add(new SettingItem(R.id.ll_checkin, R.drawable.my_5_icon_qd, getString(R.string.mine_checkin_title), getString(R.string.mine_checkin_detail)));
        items.add(new SettingItem(R.id.ll_accountmanager, R.drawable.my_6_icon_v_card_3, getString(R.string.mine_account_manage), null));
        items.add(new SettingItem(R.id.ll_wifimanager, R.drawable.my_7_icon_wifiguanli, getString(R.string.mine_wifi_manage), null));
        items.add(new SettingItem(R.id.ll_setting, R.drawable.my_8_icon_settings_2, getString(R.string.mine_setting), null));
        items.add(new SettingItem(R.id.ll_feedback, R.drawable.my_9_icon_tel, getString(R.string.mine_feedback), null));
        items.add(new SettingItem(R.id.ll_about, R.drawable.my_about, getString(R.string.mine_about), null));
        items.add(new SettingItem(R.id.ll_share, R.drawable.my_10_icon_share, getString(R.string.mine_share), null));
        items.add(new SettingItem(R.id.ll_checkupdate, R.drawable.my_30_icon_jcgx, getString(R.string.notification_check_new_version), null));


        // Every row id must exist in fragment_mine and contain iv_indicator and tv_title;
        // otherwise findViewById returns null and the setter calls throw.
        for (SettingItem item : items) {
            ViewGroup viewGroup = (ViewGroup) rootView.findViewById(item.layoutId);
            ImageView iv_indicator = (ImageView) viewGroup.findViewById(R.id.iv_indicator);
            iv_indicator.setImageResource(item.iconId);

            TextView tv_title = (TextView) viewGroup.findViewById(R.id.tv_title);
            tv_title.setText(item.title);

            // Only the credit and check-in rows carry detail text. updateUserState later
            // overwrites the credit row's detail.
            if (item.detail != null) {
                TextView tv_detail = (TextView) viewGroup.findViewById(R.id.tv_detail);
                tv_detail.setText(item.detail);
            }
        }
    }

    /**
     * Holds one row's description. Only initUI uses it.
     */
    private class SettingItem {
        public int layoutId;
        public int iconId;    //图标id
        public String title;
        public String detail;

        public SettingItem(int layoutId, int iconId, String title, String detail) {
            this.layoutId = layoutId;
            this.iconId = iconId;
            this.title = title;
            this.detail = detail;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or credit change made in another screen appears when
        // the user returns.
        updateUserState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy rather than onDestroyView because mRootView, and so the
        // bound views, survive view recreation.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_name)
    public void onUserNameClicked() {
        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_message)
    public void onMessageClicked() {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_checkin)
    public void onCheckInClicked() {
        // With no current user, tapping check-in opens the login screen instead of sending a
        // request.
        User user = MyApplication.getInstance().getCurrentUser();
        if (user == null) {
            onUserNameClicked();
        } else {
            UserRequestHelpler.checkin(getActivity(), user, new UserRequestHelpler.OnRequestResultListener() {
                @Override
                public void onSuccess() {
                    // Reloads the header and the credit text from the current user.
                    updateUserState();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    @OnClick(R.id.ll_accountmanager)
    public void onAccountManageClicked() {
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null) {
            Intent intent = new Intent(getActivity(), AccountManageActivity.class);
            startActivity(intent);
        } else {
            // Unlike check-in, account management tells the user why before it opens the login
            // screen.
            Toast.makeText(getActivity(), getString(R.string.mine_user_need_login), Toast.LENGTH_SHORT).show();
            onUserNameClicked();
        }
    }

    @OnClick(R.id.ll_wifimanager)
    public void onWifiManageClicked() {
        Intent intent = new Intent(getActivity(), WifiManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_setting)
    public void onSettingClicked() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_feedback)
    public void onFeedbackClicked() {
        FeedbackAPI.openFeedbackActivity(getActivity());
    }

    @OnClick(R.id.ll_about)
    public void onAboutClicked() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_share)
    public void onShareClicked() {
        String url = "http://203.0.113.10:8080/share/app.html";
        String title = getResources().getString(R.string.app_name);
        String content = "爱浙里是一款生活助手软件，可以连接安全免费的无线WiFi，查看本地时事新闻。";

        ShareHelper.getInstance().share(getActivity(), url, title, content);
    }

    @OnClick(R.id.ll_checkupdate)
    public void onCheckUpdateClicked() {
        WasuRequestHelpler.checkUpdatedVersoin(getActivity(), false);
    }

    /**
     * 更新用户登录状态
     */
    private void updateUserState() {
        // The thumbnail is reloaded on every call, whatever the login state.
        ThumbnailHelper.loadImageFromStorage(ivThumbnail);

        // The credit count is shown in the detail text of the credit row that initUI set up.
        TextView tv_credit = (TextView) ll_credit.findViewById(R.id.tv_detail);

        User user = MyApplication.getInstance().getCurrentUser();
        String userText = getString(R.string.mine_user_login_hint);
        Drawable background = null;
        // Logged in: the user name is shown and the view is disabled with no background, so
        // tapping the name does nothing. Logged out: the hint text is shown with the rounded
        // button background and the view is enabled, so tapping it opens login.
        boolean enable = false;

        if (user != null) {
            userText = user.getUserName();
            // A null credit leaves the previous text in place, for example the placeholder detail
            // from initUI.
            if (user.getCredit() != null) {
                tv_credit.setText(user.getCredit().toString());
            }
        } else {
            tv_credit.setText(getString(R.string.mine_credit_detail));
            enable = true;
            background = getResources().getDrawable(R.drawable.shape_button_corner);
        }

        mUserLogin.setText(userText);
        // Passing null removes the button background left over from an earlier logged-out state.
        mUserLogin.setBackground(background);
        mUserLogin.setEnabled(enable);
    }

}
