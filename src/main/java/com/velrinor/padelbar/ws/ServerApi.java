/*
 * Declares the club server's HTTP endpoints as Retrofit calls, each returning a Call that
 * ServerManager creates from this interface and enqueues. Every method takes a lang query value,
 * which is appended after any fixed query already written in its path. Club scope is passed as
 * scid or sc_id, depending on the endpoint. Replies are parsed into the ws.model classes, several
 * of which extend ServerResponse so that success and message are read the same way.
 */
package com.velrinor.padelbar.ws;

import com.velrinor.padelbar.ws.model.ServerClubInfoModel;
import com.velrinor.padelbar.ws.model.ServerNotificationModel;
import com.velrinor.padelbar.ws.model.ServerPromoModel;
import com.velrinor.padelbar.ws.model.ServerResponse;
import com.velrinor.padelbar.ws.model.ServerResultsResponse;
import com.velrinor.padelbar.ws.model.ServerUserResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths resolve against the base URL set in ServerManager, except the notifications path, whose
 * leading slash makes Retrofit resolve it against the host root instead. getClubInfo puts scid
 * into the file name, so an scid of X requests includes/X.json.
 */
public interface ServerApi {

    /**
     Login: the credentials go in a form body, not in the URL
     */
    @FormUrlEncoded
    @POST("index.php?client=login&task=dologinJSON")
    Call<ServerUserResponse> login(@Field("username") String username,
                                   @Field("password") String password,
                                   @Query("lang") String lang);

    /**
     Close user session
     */
    @GET("index.php?client=logout&appmovil=1")
    Call<Void> logout(@Query("lang") String lang);

    /**
     Reset password
     */
    @GET("index.php?client=forgotpassword&json=true&task=newpassword1&appmovil=1&iframe=iframe")
    Call<ServerResponse> resetPassword(@Query("email") String email,
                                       @Query("scid") String scid,
                                       @Query("lang") String lang);

    /**
     Register device to receive notifications
     */
    @GET("privado/app_notifications/adddevicedetails.php?sDeviceType=android")
    Call<ServerResponse> pushRegisterDevice(@Query("nUserId") String nUserId,
                                            @Query("sDeviceId") String sDeviceId,
                                            @Query("sc_id") String scid,
                                            @Query("lang") String lang);

    /**
     Load all notifications
     */
    @GET("/privado/app_notifications/notificationdetails.php")
    Call<ServerResultsResponse<ServerNotificationModel>> getNotifications(@Query("sDeviceId") String sDeviceId,
                                                                          @Query("sc_id") String scid,
                                                                          @Query("lang") String lang);

    /**
     club info
     */
    @GET("includes/{scid}.json")
    Call<ServerClubInfoModel> getClubInfo(@Path("scid") String scid,
                                          @Query("lang") String lang);

    /**
     promotions
     */
    @GET("ajax.php?task=offers")
    Call<ServerResultsResponse<ServerPromoModel>> getPromotions(@Query("sc_id") String scid,
                                                                @Query("lang") String lang);
}
