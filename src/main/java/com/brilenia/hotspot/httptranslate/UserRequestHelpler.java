/*
 * Runs the user-account requests. Each public method pairs a request from LinkeaRequestMsgBuilder
 * with the matching LinkeaResponseMsgGenerator subclass and a pair of toast texts, and hands them
 * to updateUserInfoImpl. That method shows a loading dialog and sends the request. When the server
 * reports success, it stores the returned User in the DAO, makes it the application's current
 * user, posts a ProfileChanged event and shows a toast. Every method except checkin also closes
 * the calling Activity on success; checkin keeps it open and reports the outcome through an
 * OnRequestResultListener.
 */
package com.brilenia.hotspot.httptranslate;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.dbhelper.UserDao;
import com.brilenia.hotspot.ui.LoadingDialog;
import com.brilenia.hotspot.utility.EventBusObjects;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class UserRequestHelpler {
    private static final String TAG = UserRequestHelpler.class.getSimpleName();

    //用户更新头像的提示信息
    private static final String SUECCESS_UPDATE_THUMBNAIL = "更新头像成功";
    private static final String FAIL_UPDATE_THUMBNAIL = "更新头像失败";

    /**
     * The public methods differ only in the message built, the response type that picks the
     * reply's key, and the success and failure texts.
     */
    public static void register(Activity activity, User user){
        LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder = LinkeaRequestMsgBuilder.getInstance().buildRegisterMsg(user);
        LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator = new LinkeaResponseMsgGenerator.RegisterResponseMsg();
        finishAfterUpdateUserInfo(activity, msgBuilder, msgGenerator, "注册成功", "注册失败");
    }

    public static void login(Activity activity, User user){
        LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder = LinkeaRequestMsgBuilder.getInstance().buildLoginMsg(user);
        LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator = new LinkeaResponseMsgGenerator.LoginResponseMsg();
        finishAfterUpdateUserInfo(activity, msgBuilder, msgGenerator, "登录成功", "登录失败");
    }

    /**
     * The only method that takes a listener; the activity stays open after a successful checkin.
     */
    public static void checkin(Activity activity, User user, OnRequestResultListener listener){
        LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder = LinkeaRequestMsgBuilder.getInstance().buildCheckinMsg(user);
        LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator = new LinkeaResponseMsgGenerator.CheckinResponseMsg();
        listernUpdateUserInfo(activity, msgBuilder, msgGenerator, "签到成功", "签到失败", listener);
    }

    public static void updateThumbnail(Activity activity, User user){
        LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder = LinkeaRequestMsgBuilder.getInstance().buildUpdateThumbnailMsg(user);
        LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator = new LinkeaResponseMsgGenerator.UpdateThumbnailResponseMsg();
        finishAfterUpdateUserInfo(activity, msgBuilder, msgGenerator, "更新头像成功", "更新头像失败");
    }

    public static void updateUserName(Activity activity, User user){
        LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder = LinkeaRequestMsgBuilder.getInstance().buildUpdateNameMsg(user);
        LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator = new LinkeaResponseMsgGenerator.UpdateNameResponseMsg();
        finishAfterUpdateUserInfo(activity, msgBuilder, msgGenerator, "更新用户名成功", "更新用户名失败");
    }

    public static void updatePhone(Activity activity, User user){
        LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder = LinkeaRequestMsgBuilder.getInstance().buildUpdatePhoneMsg(user);
        LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator = new LinkeaResponseMsgGenerator.UpdatePhoneResponseMsg();
        finishAfterUpdateUserInfo(activity, msgBuilder, msgGenerator, "更新电话成功", "更新电话失败");
    }

    public static void updatePassword(Activity activity, User user){
        LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder = LinkeaRequestMsgBuilder.getInstance().buildUpdatePassswordMsg(user);
        LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator = new LinkeaResponseMsgGenerator.UpdatePasswordResponseMsg();
        finishAfterUpdateUserInfo(activity, msgBuilder, msgGenerator, "更新密码成功", "更新密码失败");
    }

    public static void updateGender(Activity activity, User user){
        LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder = LinkeaRequestMsgBuilder.getInstance().buildUpdateGenderMsg(user);
        LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator = new LinkeaResponseMsgGenerator.UpdateGenderResponseMsg();
        finishAfterUpdateUserInfo(activity, msgBuilder, msgGenerator, "更新性别成功", "更新性别失败");
    }

    /**
     * Closes the activity after a successful update and passes no listener.
     */
    private static void finishAfterUpdateUserInfo(final Activity activity,
                                           final LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder,
                                           final LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator,
                                         final String successMsg, final String failMsg){
        updateUserInfoImpl(activity, msgBuilder, msgGenerator, successMsg, failMsg, true, null);
    }

    /**
     * Keeps the activity open and forwards the outcome to the listener, which may be null.
     */
    private static void listernUpdateUserInfo(final Activity activity,
                                                  final LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder,
                                                  final LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator,
                                                  final String successMsg, final String failMsg, OnRequestResultListener listener){
        updateUserInfoImpl(activity, msgBuilder, msgGenerator, successMsg, failMsg, false, listener);
    }

    /**
     * The response type must match the request, because its fromString reads only its own key. A
     * mismatch yields null, and the catch turns that into the failure toast.
     */
    private static void updateUserInfoImpl(final Activity activity,
                                           final LinkeaRequestMsgBuilder.UserRequestMsg msgBuilder,
                                           final LinkeaResponseMsgGenerator.UserResponseMsg msgGenerator,
                                           final String successMsg, final String failMsg,
                                           final boolean forceExit, final OnRequestResultListener listener){
            // Shown before the request and dismissed in both callbacks, so it does not stay up
            // once a reply or failure arrives.
            final LoadingDialog dialog = new LoadingDialog(activity, R.style.MyDialog);
        dialog.show();
        msgBuilder.send(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                // Decoded with the platform default charset.
                String responseStr = new String(responseBody);
                Log.d(TAG, responseStr);
                //这个标志是为了告知调用者请求是否成功
                boolean bSuccess = false;
                try{
                    // Parsing throws on an empty or non-JSON reply, and gives null when the
                    // expected key is missing. The catch turns either case into the failure toast,
                    // as it does a null success flag when it is unboxed below.
                    LinkeaResponseMsgGenerator.UserResponseMsg userInfo = msgGenerator.fromString(responseStr);
                    if(userInfo.success){
                        // The User is persisted and set as current before the event is posted, so
                        // ProfileChanged subscribers already see the new data.
                        UserDao userDao = MyApplication.getInstance().getDaoSession().getUserDao();
                        userDao.insertOrReplace(userInfo.user);
                        MyApplication.getInstance().setCurrentUser(userInfo.user);
                        // Inside the anonymous handler, getClass() names the handler's class, not
                        // UserRequestHelpler.
                        EventBus.getDefault().post(new EventBusObjects.ProfileChanged(getClass().getName(),
                                activity.getClass().getName()));
                        Toast.makeText(activity, successMsg, Toast.LENGTH_LONG).show();
                        if(forceExit){
                            activity.finish();
                        }
                        bSuccess = true;
                    }
                    else{
                        // A server-reported failure shows the server's own errorMsg, and the
                        // listener is not called in this case.
                        Toast.makeText(activity, userInfo.errorMsg, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(activity, failMsg, Toast.LENGTH_LONG).show();
                }

                // onSuccess fires only after a server-confirmed update. A server-side failure or a
                // parse error calls neither listener method.
                if(bSuccess && listener != null){
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport or HTTP-status failure, the only path that calls listener.onFailure.
                Toast.makeText(activity, failMsg, Toast.LENGTH_LONG).show();
                dialog.dismiss();
                if(listener != null){
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Used only by checkin: onSuccess follows a stored update, and onFailure follows only a failed
     * HTTP request.
     */
    public interface OnRequestResultListener{
        void onSuccess();
        void onFailure();
    }
}
