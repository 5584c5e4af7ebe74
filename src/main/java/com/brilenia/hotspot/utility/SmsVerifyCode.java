package com.brilenia.hotspot.utility;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Random;

/**
 * Verification codes sent by SMS. The gateway's reply text holds result=0 when it sent the
 * message.
 */
public class SmsVerifyCode {

    private static final Random random = new Random();

    private AsyncHttpClient client = new AsyncHttpClient();

    /** Six random digits. */
    public static String generateVerifyCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public void sendSmsCode(String mobile, String code, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("content", "您的验证码是" + code + "，30分钟内有效。");
        client.post(Config.SMS_URL, params, handler);
    }
}
