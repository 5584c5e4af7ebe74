/*
 * Runs the app's requests to the hotspot server and reacts to the replies. Each public static
 * method builds a message with LinkeaRequestMsgBuilder, sends it, and handles the reply in
 * onSuccess or onFailure callbacks. Replies are parsed with LinkeaResponseMsgGenerator, and the
 * results go to the local wifi point table, toasts, finishing the calling activity, EventBus
 * events, or an OnRequestResultListener. Methods that show a LoadingDialog close it from these
 * callbacks, so the dialog and activity stay referenced until the reply arrives. No state is kept
 * between calls, and the methods can be called in any order.
 */
package com.brilenia.hotspot.httptranslate;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.dbhelper.WifiPointDao;
import com.brilenia.hotspot.ui.LoadingDialog;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.EventBusObjects;
import com.brilenia.hotspot.utility.ParseMD5;
import com.brilenia.hotspot.utility.SmsVerifyCode;
import com.brilenia.hotspot.utility.UpdateManager;
import com.brilenia.hotspot.utility.Utils;
import com.brilenia.hotspot.utility.WifiUtil;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class WasuRequestHelpler {
	/**
	 * Log tag used by most callbacks; it is also passed as the second argument of every event
	 * posted here.
	 */
	private static final String TAG = "WifiPointRequestHelpler";

	/**
	 * Sends the device's current coordinates to the server. On a successful reply, the local wifi
	 * point table is replaced with the returned points and WifiPointsChanged is posted so
	 * listeners reload.
	 */
	public static void getNearbyWifiList() {
		BDLocation location = MyApplication.getInstance().getCurrentLocation();
		// Without a location fix nothing is sent and no event is posted, so callers get no signal
		// beyond this log line.
		if (location == null) {
			Log.e(TAG, "no gps info retrieved");
			return;
		}
		LinkeaRequestMsgBuilder.GetWifiListRequestMsg msgBuilder = LinkeaRequestMsgBuilder
				.getInstance().buildGetWifiPointsMsg(
                        location.getLongitude(),
                        location.getLatitude()
                );

		msgBuilder.send(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// new String(byte[]) decodes with the platform default charset.
				String response = new String(responseBody);
				Log.d(TAG, response);
				try {
					LinkeaResponseMsgGenerator.GetWifiPointResponseMsg msg = LinkeaResponseMsgGenerator.GetWifiPointResponseMsg
							.fromString(response);
					Log.e(TAG, msg.toString());

					if (msg.success){
						//convert result into wifiPoints list.
						WifiPointDao wifiPointDao = MyApplication.getInstance()
								.getDaoSession().getWifiPointDao();
						// Clearing the table first drops points the server no longer returns.
						// insertOrReplace alone would keep stale rows alongside the new ones.
						wifiPointDao.deleteAll();
						wifiPointDao.insertOrReplaceInTx(msg.wifiPoints);

						//notify the listener to update the informations.
						EventBus.getDefault().post(new EventBusObjects.WifiPointsChanged(this.getClass().getName(), TAG));
					}

				} catch (Exception e) {
					Log.v(TAG, "1");
					Log.e(TAG, e == null ? "获取wifipoints失败" : e.toString());
					Log.v(TAG, "2");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Log.e(TAG, "获取wifipoints失败");
			}
		});
	}
	
	/**
	 * Shows a blocking dialog, then submits the phone and feedback text. A confirmed reply
	 * finishes the activity, a refusal shows the server's errorMsg, and parse or HTTP failures
	 * show a generic toast.
	 */
	public static void feedback(final Activity activity, String phone, String text){
		final LoadingDialog dialog = new LoadingDialog(activity, R.style.MyDialog);
		dialog.show();
		
		LinkeaRequestMsgBuilder.getInstance().buildFeedbackMsg(phone, text).send(new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Dismissed before parsing so the dialog closes even when fromString throws.
				dialog.dismiss();
				String response = new String(responseBody);
				Log.d(TAG, response);				
				try{
					LinkeaResponseMsgGenerator.ResponseMsg msg = LinkeaResponseMsgGenerator.FeedbackResponseMsg.fromString(response);
					if (msg.success){
						Toast.makeText(activity, "提交反馈成功", Toast.LENGTH_SHORT).show();
						// The feedback screen closes only after the server confirms, so the user
						// can retry after a refusal.
						activity.finish();
					}else{
						Toast.makeText(activity, msg.errorMsg, Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					Toast.makeText(activity, "提交反馈失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(activity, "提交反馈失败", Toast.LENGTH_LONG).show();
				dialog.dismiss();				
			}
		});
	}

    /**
     * Asks the server which user belongs to this device's MAC. If one is found, the app registers
     * that phone number locally and posts WasuQueryUserSuccess. No dialog is shown, and failures
     * produce no message.
     */
    public static void queryUserByMacAddr(final Activity activity){
        LinkeaRequestMsgBuilder.getInstance().buildWasuQueryUserByMacAddrMsg().send(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d(TAG, response);
                try{
                    LinkeaResponseMsgGenerator.WasuCheckUserResponseMsg msg = LinkeaResponseMsgGenerator.WasuCheckUserResponseMsg.fromString(response);
                    if (msg.success){
                        String phone = msg.wasuUserResponse.mobile_phone;

                        User user = new User();
                        user.setPhone(phone);
                        // The password is the hashed form of a freshly generated random
                        // verification code, so the user never types it and it is not kept
                        // anywhere in this method.
                        user.setPassword(ParseMD5.parseStrToMd5L16( SmsVerifyCode.generateVerifyCode() ));
                        UserRequestHelpler.register(activity, user);

                        EventBus.getDefault().post(new EventBusObjects.WasuQueryUserSuccess(this.getClass().getName(), TAG));
                    }
                }catch(Exception e){

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }
        });
    }

    /**
     * Logs in with the device serial, access point MAC and controller IP. The user hears the
     * outcome through toasts; on success the activity is finished and WasuLoginSuccess is posted.
     */
    public static void userLogin(final Activity activity, String sn, String ap_mac, String ac_ip){
        final LoadingDialog dialog = new LoadingDialog(activity, R.style.MyDialog);
        dialog.show();

        LinkeaRequestMsgBuilder.getInstance().buildWasuUserLoginMsg( sn, ap_mac, ac_ip).send(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                String response = new String(responseBody);
                Log.d(TAG, response);
                try{
                    LinkeaResponseMsgGenerator.ResponseMsg msg = LinkeaResponseMsgGenerator.WasuUserLoginResponseMsg.fromString(response);
                    if (msg.success){
                        Toast.makeText(activity, "用户登录成功", Toast.LENGTH_SHORT).show();
                        activity.finish();
                        EventBus.getDefault().post(new EventBusObjects.WasuLoginSuccess(this.getClass().getName(), TAG));
                    }else{
                        Toast.makeText(activity, msg.errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    Toast.makeText(activity, "用户登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                Toast.makeText(activity, "用户登录失败", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

	/**
	 * Sends the same login request as the overload above but reports the outcome through listener
	 * instead of toasts. The listener is used without a null check, so callers must pass one.
	 */
	public static void userLogin(final Activity activity, String sn, String ap_mac, String ac_ip, final UserRequestHelpler.OnRequestResultListener listener){
		final LoadingDialog dialog = new LoadingDialog(activity,R.style.MyDialog);
		dialog.show();

		LinkeaRequestMsgBuilder.getInstance().buildWasuUserLoginMsg( sn, ap_mac, ac_ip).send(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dialog.dismiss();
				String response = new String(responseBody);
				Log.d(TAG, response);
				try{
					LinkeaResponseMsgGenerator.ResponseMsg msg = LinkeaResponseMsgGenerator.WasuUserLoginResponseMsg.fromString(response);
					// On success the activity finishes before listener.onSuccess runs, and the
					// event is posted last.
					if (msg.success){
						activity.finish();
						listener.onSuccess();

						EventBus.getDefault().post(new EventBusObjects.WasuLoginSuccess(this.getClass().getName(), TAG));
					}else{
						listener.onFailure();
					}
				}catch(Exception e){
					listener.onFailure();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				dialog.dismiss();
				listener.onFailure();
			}
		});
	}

	/**
	 * Asks the server whether the currently connected access point's BSSID is a known point. A
	 * non-empty point list counts as success; a null listener is tolerated.
	 */
	public static void checkNetworkSecurity(final UserRequestHelpler.OnRequestResultListener listener){
		LinkeaRequestMsgBuilder.getInstance().buildWasuCheckApByMacAddrMsg( WifiUtil.getBSSID()).send(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				try{
					LinkeaResponseMsgGenerator.GetWifiCheckResponseMsg msg = LinkeaResponseMsgGenerator.GetWifiCheckResponseMsg.fromString(response);
					// If the server reports success as false, neither listener callback fires.
					if (msg.success && listener != null){
						// For example, 0 returned points calls onFailure, while 1 or more calls
						// onSuccess.
						if (msg.wifiPoints.size() == 0){
							listener.onFailure();
						}else{
							listener.onSuccess();
						}
					}
				}catch(Exception e){
					Log.e(TAG, e == null ? "" : e.toString());
					if (listener != null){
						listener.onFailure();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				if (listener != null){
					listener.onFailure();
				}
			}
		});
	}

    /**
     * Compares the server's latest versionCode with the installed one and offers a download when
     * the server's is higher. With silent set, the dialog, the up-to-date toast and the failure
     * toast are skipped, but the update notice is still shown.
     */
    public static void checkUpdatedVersoin(final Activity activity, final boolean silent){
        // The dialog is always created, but it is shown and dismissed only when silent is false.
        final LoadingDialog dialog = new LoadingDialog(activity, R.style.MyDialog);
        if (!silent){
            dialog.show();
        }

        LinkeaRequestMsgBuilder.getInstance().buildApkCheckNewMsg().send(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.d("response", response);
                if (!silent) {
                    dialog.dismiss();
                }
                try {
                    LinkeaResponseMsgGenerator.ClientUpdateCheckResponseMsg msg = LinkeaResponseMsgGenerator.ClientUpdateCheckResponseMsg.fromString(response);
                    if (msg.success) {
                        LinkeaResponseMsgGenerator.ApkVersion apkVersion = msg.apkVersion;
                        int remoteVersion = apkVersion.versionCode;
                        int curVersion = Utils.getAppVersionCode(activity);
                        // For example, remote 12 against installed 11 offers an update, while
                        // remote 11 against installed 11 does not.
                        if (remoteVersion > curVersion) {
                            Log.d("UpdateManager","need to update " + remoteVersion + " > " + curVersion);
                            // The download URL is Config.APK_URL followed by the server's relative
                            // downloadUrl, saved under the file name wifi.apk.
                            UpdateManager manager = new UpdateManager(activity, Config.APK_URL + apkVersion.downloadUrl, "wifi.apk");
                            manager.showNoticeDialog();
                        }else {
                            Log.d("UpdateManager", "no need update " + remoteVersion + " <= " + curVersion);
                            if (!silent) {
                                Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }catch(Exception e){
                    Log.e("UpdateManager", e == null ? "查询更新失败" : e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Log.d("UpdateManager", error.toString());
                if (!silent) {
                    Toast.makeText(activity, "查询更新失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
    }
}
