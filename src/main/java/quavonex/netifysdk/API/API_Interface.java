/*
 * Retrofit description of the Quavonex endpoints, each a form-encoded POST whose fields come from
 * the annotated parameters. Each returns Call<Object>, so callers convert the body themselves;
 * DeviceManager, for example, re-serialises it with Gson into a JSONObject. The interface holds no
 * state: RetrofitClient's instance supplies the implementation, and callers pass APIManager's user
 * id and session on each device call. Nothing is sent until execute or enqueue runs on the
 * returned Call.
 */
package quavonex.netifysdk.API;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Quavonex web API. Every reply is a JSON object with resCode, resData and resMessage (see APIManager).
 * Calls after login carry user_id and pw_session.
 */
public interface API_Interface {

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL and
     * keeps any path segment that the base ends with; a leading slash would drop that segment.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<Object> Register(@Field("lang") String lang, @Field("email") String email,
                          @Field("password") String password, @Field("api_key") String apiKey,
                          @Field("app_id") String appId);

    /**
     * The code is passed as a String, so any leading zeros in it survive.
     */
    @FormUrlEncoded
    @POST("user/verify")
    Call<Object> Verify_Account(@Field("email") String email, @Field("code") String code,
                                @Field("app_id") String appId);

    /**
     * Login is the only call here that sends app_version and api_version. The token field is the
     * same one that Logout and Update_Token send.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<Object> Login(@Field("email") String email, @Field("password") String password,
                       @Field("token") String token, @Field("app_version") String appVersion,
                       @Field("api_version") String apiVersion, @Field("app_id") String appId,
                       @Field("os") String os);

    /**
     * Logout sends the session pair together with the token, so the server can match the token to
     * that session.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Call<Object> Logout(@Field("user_id") String userId, @Field("pw_session") String session,
                        @Field("token") String token);

    /**
     * Update_Token sends old_token beside token so the server can replace the value stored at
     * login.
     */
    @FormUrlEncoded
    @POST("user/token")
    Call<Object> Update_Token(@Field("user_id") String userId, @Field("pw_session") String session,
                              @Field("os") String os, @Field("old_token") String oldToken,
                              @Field("token") String token);

    /**
     * Reset_Password needs no session, only lang, email and app_id, so it can run before login.
     */
    @FormUrlEncoded
    @POST("user/password/reset")
    Call<Object> Reset_Password(@Field("lang") String lang, @Field("email") String email,
                                @Field("app_id") String appId);

    /**
     * Update_Password identifies the user by email and old_password instead of user_id and
     * pw_session.
     */
    @FormUrlEncoded
    @POST("user/password/update")
    Call<Object> Update_Password(@Field("app_id") String appId, @Field("email") String email,
                                 @Field("old_password") String oldPassword,
                                 @Field("new_password") String newPassword);

    /**
     * DeviceManager.updateDeviceList reads resData of this reply as a JSON array of device
     * objects.
     */
    @FormUrlEncoded
    @POST("device/list")
    Call<Object> Get_DeviceList(@Field("user_id") String userId, @Field("pw_session") String session);

    @FormUrlEncoded
    @POST("device/pair")
    Call<Object> Pair_Device(@Field("user_id") String userId, @Field("pw_session") String session,
                             @Field("deviceid") String deviceId, @Field("ssid") String ssid);

    @FormUrlEncoded
    @POST("device/detail")
    Call<Object> Get_DeviceDetail(@Field("user_id") String userId, @Field("pw_session") String session,
                                  @Field("deviceid") String deviceId);

    @FormUrlEncoded
    @POST("device/title")
    Call<Object> Change_DeviceTitle(@Field("user_id") String userId, @Field("pw_session") String session,
                                    @Field("title") String title, @Field("deviceid") String deviceId);

    @FormUrlEncoded
    @POST("device/delete")
    Call<Object> Delete_Device(@Field("user_id") String userId, @Field("pw_session") String session,
                               @Field("deviceid") String deviceId);

    /**
     * Both temperature calls use the generic device/setting endpoints, with group selecting the
     * settings set.
     */
    @FormUrlEncoded
    @POST("device/setting/get")
    Call<Object> Get_TemperatureSafeRange(@Field("user_id") String userId, @Field("pw_session") String session,
                                          @Field("deviceid") String deviceId, @Field("group") String group);

    /**
     * key and value are sent as text, so the caller must format any number itself.
     */
    @FormUrlEncoded
    @POST("device/setting/set")
    Call<Object> Set_TemperatureSafeRange(@Field("user_id") String userId, @Field("pw_session") String session,
                                          @Field("deviceid") String deviceId, @Field("group") String group,
                                          @Field("key") String key, @Field("value") String value);

    /**
     * level and kind are also sent as Strings, not numbers.
     */
    @FormUrlEncoded
    @POST("device/sensitivity")
    Call<Object> Set_Sensitivity(@Field("user_id") String userId, @Field("pw_session") String session,
                                 @Field("deviceid") String deviceId, @Field("level") String level,
                                 @Field("kind") String kind);

    /**
     * The Java parameter onOff is sent as the field notice, and mode as notice_mode.
     */
    @FormUrlEncoded
    @POST("device/notice")
    Call<Object> Set_NotificationMode(@Field("user_id") String userId, @Field("pw_session") String session,
                                      @Field("deviceid") String deviceId, @Field("notice") String onOff,
                                      @Field("notice_mode") String mode);

    @FormUrlEncoded
    @POST("device/history")
    Call<Object> Get_HISTORY(@Field("user_id") String userId, @Field("pw_session") String session,
                             @Field("deviceid") String deviceId);

    /**
     * Share_Device names the other account by email rather than by user id, and it is the only
     * device call that also sends app_id.
     */
    @FormUrlEncoded
    @POST("device/share")
    Call<Object> Share_Device(@Field("user_id") String userId, @Field("pw_session") String session,
                              @Field("email") String email, @Field("deviceid") String deviceId,
                              @Field("app_id") String appId);

    /**
     * Get_ReceivedDevices takes only the session pair and no device id.
     */
    @FormUrlEncoded
    @POST("device/received")
    Call<Object> Get_ReceivedDevices(@Field("user_id") String userId, @Field("pw_session") String session);

    /**
     * Accept_Device and Reject_Device send the same three fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("device/received/accept")
    Call<Object> Accept_Device(@Field("user_id") String userId, @Field("pw_session") String session,
                               @Field("deviceid") String deviceId);

    @FormUrlEncoded
    @POST("device/received/reject")
    Call<Object> Reject_Device(@Field("user_id") String userId, @Field("pw_session") String session,
                               @Field("deviceid") String deviceId);
}
