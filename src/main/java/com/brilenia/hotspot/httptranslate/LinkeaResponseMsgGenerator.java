/*
 * Parses server responses, which arrive as a JSON object whose top-level key names the method
 * answered, such as login_response. The outer class serves only as the Gson envelope:
 * @SerializedName binds each public field to one such key. Parsing fills only the fields whose
 * keys are present and leaves the rest null. Each response type's fromString parses the whole
 * string into a fresh envelope and returns its own field, which is null when the key is absent.
 * The response types extend ResponseMsg and share its success flag and errorMsg. The user
 * responses also share UserResponseMsg, so a caller can hold one and call fromString
 * polymorphically.
 */
package com.brilenia.hotspot.httptranslate;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brilenia.hotspot.dbhelper.Bulletin;
import com.brilenia.hotspot.dbhelper.User;
import com.brilenia.hotspot.dbhelper.WifiPoint;

import java.util.List;

/**
 * @description 从json串中解析出服务器返回的数据
 */
public class LinkeaResponseMsgGenerator {

    static final String TAG = "XfiResponseMsg";

    /**
     * A reply whose top-level key differs from the name given here leaves the field null, and the
     * matching fromString then returns null.
     */
    @SerializedName("register_response")
    public UserResponseMsg registerResponseMsg;
    @SerializedName("login_response")
    public UserResponseMsg loginResponseMsg;
    @SerializedName("checkin_response")
    public UserResponseMsg checkinResponseMsg;
    @SerializedName("update_thumbnail_response")
    public UserResponseMsg updateThumbnailResponseMsg;
    @SerializedName("update_name_response")
    public UserResponseMsg updateNameResponseMsg;
    @SerializedName("update_phone_response")
    public UserResponseMsg updatePhoneResponseMsg;
    @SerializedName("update_password_response")
    public UserResponseMsg updatePasswordResponseMsg;
    @SerializedName("update_gender_response")
    public UserResponseMsg updateGenderResponseMsg;
    @SerializedName("get_wifi_points_response")
    public GetWifiPointResponseMsg wifiPointResponseMsg;
    @SerializedName("apk_checknew_response")
    public ClientUpdateCheckResponseMsg clientUpdateCheckResponseMsg;
    @SerializedName("get_user_list_response")
    public GetUserListResponseMsg getUserListResponseMsg;
    /**
     * Feedback and Wasu login replies carry no extra data, so they are read as plain ResponseMsg.
     */
    @SerializedName("feedback_response")
    public ResponseMsg feedbackResponseMsg;
    @SerializedName("message_bulletin_response")
    public BulletinResponseMsg bulletinResponseMsg;
    @SerializedName("wasu_user_query_response")
    public WasuCheckUserResponseMsg wasuCheckUserResponseMsg;
    @SerializedName("wasu_user_login_response")
    public ResponseMsg wasuUserLoginResponseMsg;
    @SerializedName("get_wifi_check_response")
    public GetWifiCheckResponseMsg wifiCheckResponseMsg;





    /**
     * Unlike most types here, fromString is an instance method, so it needs an object to be called
     * on. The object it returns is a different one, filled from the envelope.
     */
    public static class GetUserListResponseMsg extends ResponseMsg{
        private List<User> userList;

        public GetUserListResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            // Gson returns null for an empty string, so envelope is null and the next line throws
            // NullPointerException. A reply without the get_user_list_response key returns null
            // instead.
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.getUserListResponseMsg;
        }
    }

    /**
     * Reads get_wifi_check_response, the reply to the get_wifi_check request. wifiPoints is null
     * when the reply has no list.
     */
    public static class GetWifiCheckResponseMsg extends ResponseMsg{
        public List<WifiPoint> wifiPoints;

        public static GetWifiCheckResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.wifiCheckResponseMsg;
        }
    }

    /**
     * Same shape as GetWifiCheckResponseMsg, but read from get_wifi_points_response.
     */
    public static class GetWifiPointResponseMsg extends ResponseMsg{
        public List<WifiPoint> wifiPoints;

        public static GetWifiPointResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.wifiPointResponseMsg;
        }
    }

    public static class FeedbackResponseMsg extends ResponseMsg{
        public static ResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.feedbackResponseMsg;
        }
    }

    public static class WasuUserLoginResponseMsg extends ResponseMsg{
        public static ResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.wasuUserLoginResponseMsg;
        }
    }

    /**
     * Reads apk_checknew_response; apkVersion is filled from the nested object of that name.
     */
    public static class ClientUpdateCheckResponseMsg extends ResponseMsg{
        public ApkVersion apkVersion;

        public static ClientUpdateCheckResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.clientUpdateCheckResponseMsg;
        }
    }

    /**
     * Plain Gson target filled by matching JSON names; a missing versionCode is left at 0 and
     * missing strings at null.
     */
    public static class ApkVersion{
        public int versionCode;
        public String versionName;
        public String downloadUrl;
    }

    /**
     * Reads message_bulletin_response; bulletins is null when the reply has no list.
     */
    public static class BulletinResponseMsg extends ResponseMsg{
        public List<Bulletin> bulletins;

        public static BulletinResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.bulletinResponseMsg;
        }
    }

    /**
     * Reads wasu_user_query_response. Besides success and errorMsg, it holds a nested
     * wasuUserResponse object whose code, message and mobile_phone come from JSON keys of those
     * names.
     */
    public static class WasuCheckUserResponseMsg extends ResponseMsg{
        public WasuUserResponse wasuUserResponse;

        public static WasuCheckUserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.wasuCheckUserResponseMsg;
        }

        public static class WasuUserResponse{
            public int code;
            public String message;
            public String mobile_phone;
        }
    }

    /**
     * Base for the user-method responses; user receives the User object sent back by the server.
     */
    public static class UserResponseMsg extends ResponseMsg{

        public User user;

        /**
         * Returns null here. Each subclass below overrides it to pick its own envelope field, so
         * calling it on a plain UserResponseMsg gives null.
         */
        public UserResponseMsg fromString(String msgStr){
            return null;
        }
    }

    /**
     * The user subclasses differ only in which envelope field they return. The caller creates one
     * just to call fromString on it, and that instance itself holds no parsed data.
     */
    public static class CheckinResponseMsg extends UserResponseMsg {
        public UserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.checkinResponseMsg;
        }
    }

    public static class LoginResponseMsg extends UserResponseMsg{
        public UserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.loginResponseMsg;
        }
    }

    public static class RegisterResponseMsg extends UserResponseMsg{
        public UserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.registerResponseMsg;
        }
    }

    public static class UpdateThumbnailResponseMsg extends UserResponseMsg{
        public UserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.updateThumbnailResponseMsg;
        }
    }

    public static class UpdateNameResponseMsg extends UserResponseMsg{
        public UserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.updateNameResponseMsg;
        }
    }

    public static class UpdatePhoneResponseMsg extends UserResponseMsg{
        public UserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.updatePhoneResponseMsg;
        }
    }

    public static class UpdatePasswordResponseMsg extends UserResponseMsg{
        public UserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.updatePasswordResponseMsg;
        }
    }

    public static class UpdateGenderResponseMsg extends UserResponseMsg{
        public UserResponseMsg fromString(String msgStr){
            Gson gson = new Gson();
            LinkeaResponseMsgGenerator envelope = gson.fromJson(msgStr, LinkeaResponseMsgGenerator.class);
            return envelope.updateGenderResponseMsg;
        }
    }

    /**
     * Fields shared by every response. success is a Boolean object, so it is null when the JSON
     * omits it, and unboxing it then throws NullPointerException.
     */
    public static class ResponseMsg{
        public Boolean success;
        public String errorMsg;

        /**
         * Gson serialises by the runtime class, so a subclass's toString also includes its own
         * fields, such as user or wifiPoints.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
