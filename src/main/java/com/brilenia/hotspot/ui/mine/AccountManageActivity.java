/*
 * Lets the user view and edit their account: avatar, name, phone, gender and password, plus
 * logging out. ButterKnife binds the views in onCreate, and initUI runs on every onResume, so
 * changes made in the edit screens appear on return. A new avatar comes from the camera, through
 * onActivityResult with request code 1431 and then onPictureTakeComplete, or from the gallery crop
 * screen, through the picker's crop listener into onImageCropComplete. Both paths save a bitmap
 * through ThumbnailHelper, and initUI reads it back.
 */
package com.brilenia.hotspot.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepickerDemo.ImagesGridActivity;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.dbhelper.UserDao;
import com.brilenia.hotspot.ui.mine.accountmanage.ChangeGenderActivity;
import com.brilenia.hotspot.ui.mine.accountmanage.ChangeNameActivity;
import com.brilenia.hotspot.ui.mine.accountmanage.ChangePasswordActivity;
import com.brilenia.hotspot.ui.mine.accountmanage.ChangePhoneActivity;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.ThumbnailHelper;
import com.brilenia.hotspot.utility.Utils;
import com.brilenia.picpopupwindow.SelectPicPopupWindow;

import java.io.IOException;

public class AccountManageActivity extends Activity implements AndroidImagePicker.OnPictureTakeCompleteListener, AndroidImagePicker.OnImageCropCompleteListener{

    private final String TAG = getClass().getSimpleName();
    /**
     * Request codes compared in onActivityResult; the camera path uses the literal 1431 instead of
     * a constant.
     */
    private final  int REQ_IMAGE = 0x599;
    private final  int REQ_IMAGE_CROP = 0x59b;
    @Bind(R.id.iv_thumbnail)
    ImageView ivThumbnail;
    @Bind(R.id.tv_account)
    TextView tv_account;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_gender)
    TextView tv_gender;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        ButterKnife.bind(this);

       ActionBarHelper.setupActionBar(this, getResources()
               .getString(R.string.title_activity_accountmanage), null);
    }


    @Override
    public void onResume() {
        super.onResume();

        initUI();
    }
    /**
     * 初始化ui
     */
    private void initUI() {
        ThumbnailHelper.loadImageFromStorage(ivThumbnail);
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null) {
            String name = user.getUserName();
            if(name != null){
                tv_name.setText(name);
            }
            tv_account.setText(name == null?user.getPhone():name);
            tv_phone.setText(user.getPhone());
            tv_gender.setText(user.getGender() == 0?getString(R.string.setting_gender_man):getString(R.string.setting_gender_female));
        }
    }

    @OnClick(R.id.ll_thumbnail)
    public void onThumbnailClicked(View v){
        // The popup offers camera or gallery and calls back into the listener below for whichever
        // the user picks.
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this, new SelectPicPopupWindow.OnPhotoPickerClickListener() {
            @Override
            public void onCameraSelected() {
                try {
                    // 1431 must match the camera branch in onActivityResult. An IOException is
                    // only printed and the user sees nothing.
                    AndroidImagePicker.getInstance().takePicture(AccountManageActivity.this, 1431);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFilePickerSelected() {
                // These settings go on the picker singleton before the grid starts, because the
                // grid activity reads them from there.
                AndroidImagePicker.getInstance().setSelectMode(0);
                AndroidImagePicker.getInstance().setShouldShowCamera(true);
                Intent intent = new Intent();
                intent.putExtra("isCrop",true);//裁剪模式
                intent.setClass(AccountManageActivity.this, ImagesGridActivity.class);
                startActivityForResult(intent, REQ_IMAGE_CROP);
            }

        });
        //显示窗口
        menuWindow.showAtLocation(Utils.getRootView(this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        // Registers this activity with the picker singleton once, however often it is clicked;
        // onDestroy takes it off again, so the picker holds no closed screen.
        AndroidImagePicker.getInstance().removeOnImageCropCompleteListener(this);
        AndroidImagePicker.getInstance().addOnImageCropCompleteListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidImagePicker.getInstance().removeOnImageCropCompleteListener(this);
    }

    @OnClick(R.id.ll_name)
    public void onNameClicked(View v){
        startActivity(new Intent(this, ChangeNameActivity.class));
    }
    @OnClick(R.id.ll_phone)
    public void onPhoneClicked(View v){
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }
    @OnClick(R.id.ll_gender)
    public void onGenderClicked(View v){
        startActivity(new Intent(this, ChangeGenderActivity.class));
    }
    @OnClick(R.id.ll_password)
    public void onPasswordClicked(View v){
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }
    @OnClick(R.id.btn_logout)
    public void onBtnLogout(View v){


        // Logout deletes every stored User row, clears the in-memory current user and wipes both
        // image-loader caches before closing the screen.
        UserDao userDao =MyApplication.getInstance().getDaoSession().getUserDao();
        userDao.deleteAll();
        MyApplication.getInstance().setCurrentUser(null);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored in every branch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_IMAGE) {
                AndroidImagePicker.getInstance().getSelectedImages();
                Log.i(TAG,"---onActivityResult --REQ_IMAGE ");
            }else if (requestCode == REQ_IMAGE_CROP){
                // This branch only logs the bitmap's row size; the avatar itself is saved through
                // onImageCropComplete.
                Bitmap bmp = (Bitmap)data.getExtras().get("bitmap");//得到bitmap
                Log.i(TAG,"-----"+bmp.getRowBytes());
            }else if(requestCode == 1431){
                String picturePath  = AndroidImagePicker.getInstance().getCurrentPhotoPath();
                Log.d(TAG," AndroidImagePicker.REQ_CAMERA="+picturePath);
                // An empty path is skipped. Otherwise the photo is added to the gallery, and
                // onPictureTakeComplete is called directly to save it, the same as a picker
                // callback would.
                if(!TextUtils.isEmpty(picturePath)) {


                    AndroidImagePicker.galleryAddPic(this, picturePath);
                    onPictureTakeComplete(picturePath);
                }

            }

        }
    }

    @Override
    public void onImageCropComplete(Bitmap bmp, float ratio) {

        // initUI reloads this saved bitmap through loadImageFromStorage on the next onResume.
        ThumbnailHelper.saveToInternalSorage(this, bmp);
        Log.i(TAG, "=====onImageCropComplete== ");
    }

    @Override
    public void onPictureTakeComplete(String picturePath) {
        Log.i(TAG, "=====onPictureTakeComplete== "+picturePath);
         // The photo is reduced to a thumbnail first, so the full-size image is never stored as
         // the avatar.
         Bitmap bitmap =  ThumbnailHelper.decodeFileToThumbnail(picturePath);
        ThumbnailHelper.saveToInternalSorage(this, bitmap);



    }


}
