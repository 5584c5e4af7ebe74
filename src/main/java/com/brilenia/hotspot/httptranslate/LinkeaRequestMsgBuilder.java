/*
 * Assembles the request messages the app sends to its server. Each message is a LinkeaMsg subclass
 * that fills the inherited params map in its constructor. Callers get the single builder through
 * getInstance and call a build method. That method only constructs the matching inner message
 * class, with the server method name under the "method" key, and sending is left to send. User
 * messages carry the User as Gson JSON. The location and BSSID messages wrap their values in small
 * Gson-serialised holder objects. The two Wasu user messages add a timestamp, device Wi-Fi details
 * and a double MD5 signature, and go through WasuUserMsg to a separate URL.
 */
package com.brilenia.hotspot.httptranslate;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.ParseMD5;
import com.brilenia.hotspot.utility.WifiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 给服务器发送的消息由很多字段组成，这个类负责把这些消息组合在一起发送给服务器
 */
public class LinkeaRequestMsgBuilder {

    /**
     * Parameter keys shared by the messages; KEY_METHOD carries the server method name and the
     * others hold JSON-encoded payloads.
     */
    private static final String KEY_METHOD = "method";
    private static final String KEY_USERJSON = "userJson";
    private static final String KEY_WIFIJSON = "wifi";
    private static final String KEY_GPSJSON = "gps";
    private static final String KEY_FEEDBACKJSON = "feedback";

    /**
     * Server method names sent under KEY_METHOD. They are instance fields, and the inner message
     * classes can read them because each message is created through a builder instance.
     */
    public final String method_get_user_list = "get_user_list";
    public final String method_register = "register";
    public final String method_login = "login";
    public final String method_checkin = "checkin";
    public final String method_update_thumbnail = "update_thumbnail";
    public final String method_update_name = "update_name";
    public final String method_update_phone = "update_phone";
    public final String method_update_password = "update_password";
    public final String method_update_gender = "update_gender";
    public final String method_get_wifi_points = "get_wifi_points";
    public final String method_apk_checknew = "apk_checknew";
    public final String method_feedback = "feedback";
    public final String method_bulletin = "message_bulletin";
    public final String method_personal = "message_personal";
    public final String method_wasu_user_query = "wasu_user_query";
    public final String method_wasu_user_login = "wasu_user_login";
    public final String method_get_wifi_check = "get_wifi_check";


    /******单利模式****/
    private static LinkeaRequestMsgBuilder s_msgBuilder;
    /**
     * Private so that getInstance is the only way to obtain a builder.
     */
    private LinkeaRequestMsgBuilder(){

    }

    /**
     * Creates the builder on the first call and returns that same instance on every later call.
     */
    public static LinkeaRequestMsgBuilder getInstance(){
        if(s_msgBuilder == null){
            s_msgBuilder = new LinkeaRequestMsgBuilder();
        }
        return s_msgBuilder;
    }

    /**
     * The message classes are non-static inner classes, so they need this builder as their
     * enclosing instance; each build method only supplies it along with the method name or
     * arguments.
     */
    public UserRequestMsg buildRegisterMsg(User user){
        return new UserRequestMsg(method_register, user);
    }
    public UserRequestMsg buildLoginMsg(User user){
        return new UserRequestMsg(method_login, user);
    }
    public UserRequestMsg buildCheckinMsg(User user){
        return new UserRequestMsg(method_checkin, user);
    }
    public UserRequestMsg buildUpdateThumbnailMsg(User user){
        return new UserRequestMsg(method_update_thumbnail, user);
    }
    public UserRequestMsg buildUpdateNameMsg(User user){
        return new UserRequestMsg(method_update_name, user);
    }
    public UserRequestMsg buildUpdatePassswordMsg(User user){
        return new UserRequestMsg(method_update_password, user);
    }
    public UserRequestMsg buildUpdatePhoneMsg(User user){
        return new UserRequestMsg(method_update_phone, user);
    }
    public UserRequestMsg buildUpdateGenderMsg(User user) {return new UserRequestMsg(method_update_gender, user);}
    public ApkCheckNewRequestMsg buildApkCheckNewMsg(){ return new ApkCheckNewRequestMsg();}
    /**
     * Longitude comes first, matching the order of the GetWifiListRequestMsg constructor.
     */
    public GetWifiListRequestMsg buildGetWifiPointsMsg(double longitude, double latitude){ return new GetWifiListRequestMsg(longitude, latitude);}
    /**
     * The phone becomes the phone of a fresh User and the title becomes the topic text inside the
     * feedback JSON.
     */
    public FeedbackRequestMsg buildFeedbackMsg(String phone, String title){return new FeedbackRequestMsg(phone, title);}
    public WasuQueryUserByMacAddr buildWasuQueryUserByMacAddrMsg(){return new WasuQueryUserByMacAddr();}
    public WasuCheckApByMacAddr buildWasuCheckApByMacAddrMsg(String bssid){return new WasuCheckApByMacAddr(bssid);}
    public WasuUserLoginMsg buildWasuUserLoginMsg(String sn, String ap_mac, String ac_ip){
        return new WasuUserLoginMsg(sn, ap_mac, ac_ip);
    }
    /**
     * The city id is turned into text with String.valueOf and sent under the "userId" key; a null
     * id becomes the text "null".
     */
    public BulletinRequestMsg buildBulletinMsg(Long cityId){ return new BulletinRequestMsg(String.valueOf(cityId));}

    public class UserRequestMsg extends LinkeaMsg{

        /**
         * Gson leaves null fields out by default, so only the User fields that are set reach the
         * server in the userJson parameter.
         */
        public UserRequestMsg(String methodType, User user){
            params.put(KEY_METHOD, methodType);
            params.put(KEY_USERJSON, new Gson().toJson(user));

        }
    }

    public class ApkCheckNewRequestMsg extends LinkeaMsg{
        public ApkCheckNewRequestMsg(){
            params.put(KEY_METHOD, method_apk_checknew);
        }
    }

    /**
     * Sends the position as one JSON object with longitude and latitude fields under the gps key,
     * not as two separate parameters.
     */
    public class GetWifiListRequestMsg extends LinkeaMsg{

        public GetWifiListRequestMsg(double longitude, double latitude){
            params.put(KEY_METHOD, method_get_wifi_points);

            GpsInfo gpsInfo = new GpsInfo(longitude, latitude);

            params.put(KEY_GPSJSON, gpsInfo.toString());
        }

        private class GpsInfo{
            public double longitude;
            public double latitude;
            public GpsInfo(double longitude, double latitude){
                this.longitude = longitude;
                this.latitude = latitude;
            }

            /**
             * The gps parameter is taken from this toString, so changing it changes the request
             * payload.
             */
            @Override
            public String toString() {
                return new Gson().toJson(this);
            }

        }
    }

    public class FeedbackRequestMsg extends LinkeaMsg{

        /**
         * The parameter named username receives the phone passed to buildFeedbackMsg. The feedback
         * JSON is a Topic holding the text and a User that has only its phone set.
         */
        public FeedbackRequestMsg(String username, String content){
            params.put(KEY_METHOD, method_feedback);
            User user = new User();
            user.setPhone(username);
            Topic topic = new Topic();
            topic.topicTitle = content;
            topic.user = user;
            params.put(KEY_FEEDBACKJSON, topic.toString());
        }

        public class Topic{
           String topicTitle;
           User user;
            @Override
            public String toString() {
                return new Gson().toJson(this);
            }
        }
    }

    public class WasuQueryUserByMacAddr extends WasuUserMsg{
        public WasuQueryUserByMacAddr(){
            super();

            // Timestamp to the second in local time. The same value is both sent as the time
            // parameter and signed below, so it must be computed once and reused.
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String key = "YOUR_WASU_KEY";
            String center_id = "6";
            String ssid = WifiUtil.getSsid();
            String mac = WifiUtil.getMacAddress();

            // The signature is the ParseMD5 digest of the digest of center_id, key and time joined
            // with '|'. It can only match if the same center_id and time are sent alongside it,
            // which the puts below do.
            String remoteSing = ParseMD5.parseStrToMd5L32(ParseMD5.parseStrToMd5L32(center_id+"|"+key+"|"+time));

            // This literal must stay equal to the center_id used in the signature above.
            params.put("center_id","6");
            params.put("time",time);
            params.put("ssid",ssid);
            params.put("mac",mac);
            params.put("sing",remoteSing);
            params.put(KEY_METHOD, method_wasu_user_query);
        }
    }

    /**
     * Although it belongs to the Wasu flow, this extends LinkeaMsg directly. It is therefore sent
     * through the inherited send, not WasuUserMsg's Wasu URL.
     */
    public class WasuCheckApByMacAddr extends LinkeaMsg{

        public WasuCheckApByMacAddr(String bssid){
            params.put(KEY_METHOD, method_get_wifi_check);

            BssidInfo bssidInfo = new BssidInfo(bssid);

            params.put(KEY_WIFIJSON, bssidInfo.toString());
        }

        private class BssidInfo{
            public String bssid;
            public BssidInfo(String bssid){
               this.bssid = bssid;
            }

            @Override
            public String toString() {
                return new Gson().toJson(this);
            }

        }
    }

    /**
     * Uses the same time and signature scheme as WasuQueryUserByMacAddr, adding the device IP and
     * a fixed stbtype of android.
     */
    public class WasuUserLoginMsg extends WasuUserMsg{
        public WasuUserLoginMsg(String sn, String ap_mac, String ac_ip){
            super();

            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String key = "YOUR_WASU_KEY";
            String center_id = "6";
            String ssid = WifiUtil.getSsid();
            String mac = WifiUtil.getMacAddress();

            String remoteSing = ParseMD5.parseStrToMd5L32(ParseMD5.parseStrToMd5L32(center_id + "|" + key + "|" + time));

            String stbtype = "android";
            String ip = WifiUtil.getIpAddress();
            params.put(KEY_METHOD, method_wasu_user_login);
            params.put("mac",mac);
            params.put("ssid",ssid);
            params.put("ip",ip);
            params.put("stbtype",stbtype);
            params.put("time",time);
            params.put("sing", remoteSing);
            params.put("center_id", "6");
            //家庭局域网ip地址是30.* 或者 为29.* ,则不需要AC的参数参与计算
            if(!ip.startsWith("30.") && !ip.startsWith("29.")){
                params.put("3rd_ip",ac_ip);
                params.put("ap_mac",ap_mac);
                params.put("sn",sn);
            }
        }
    }

    /**
     * Base for the two Wasu user messages: it replaces the inherited send so that their parameters
     * are posted to Config.WASU_USER_URL.
     */
    public class WasuUserMsg extends LinkeaMsg{
        @Override
        public void send(AsyncHttpResponseHandler responseHandler){
            RequestParams reqParams = buildParams();
            // Logs the parameters, then the inherited url with those parameters as a query string;
            // the request itself is posted to Config.WASU_USER_URL.
            Log.d("send---->", reqParams.toString());
            Log.d("send---->", client.getUrlWithQueryString(true, url, reqParams));
            client.post(Config.WASU_USER_URL, reqParams, responseHandler);
        }
    }

    public class BulletinRequestMsg extends LinkeaMsg{
        public BulletinRequestMsg(String userId){
            params.put(KEY_METHOD, method_bulletin);
            params.put("userId", userId);
        }
    }
}
