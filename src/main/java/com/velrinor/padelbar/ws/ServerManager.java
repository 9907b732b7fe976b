/*
 * Builds one shared Retrofit client and offers one asynchronous method per server endpoint. The
 * constructor puts a cookie-keeping OkHttp client and a lenient Gson converter into Retrofit and
 * creates the ServerApi proxy once. Each public method then adds the server language code, creates
 * the matching Call and enqueues it wrapped in a RetrofitCallback built from the caller's
 * TaskCallback and a label. All calls go through one cookie jar, so they share the same cookie
 * state.
 */
package com.velrinor.padelbar.ws;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velrinor.padelbar.AppConstants;
import com.velrinor.padelbar.common.RetrofitCallback;
import com.velrinor.padelbar.common.TaskCallback;
import com.velrinor.padelbar.common.WebkitCookieManagerProxy;
import com.velrinor.padelbar.ws.model.ServerClubInfoModel;
import com.velrinor.padelbar.ws.model.ServerNotificationModel;
import com.velrinor.padelbar.ws.model.ServerPromoModel;
import com.velrinor.padelbar.ws.model.ServerResponse;
import com.velrinor.padelbar.ws.model.ServerResultsResponse;
import com.velrinor.padelbar.ws.model.ServerUserResponse;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerManager {
    private final static String TAG_LOG = ServerManager.class.getSimpleName();
    /**
     * Created once in the constructor and used by every request method.
     */
    private final ServerApi api;

    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the singleton, only on
     * the first getSingleton call. Class initialisation runs once even under concurrent calls, so
     * no locking is needed.
     */
    private static final class SingletonHolder {
        static final ServerManager singleton = new ServerManager();
    }

    /**
     * private constructor to implement singleton
     */
    private ServerManager() {
        CookieManager cookieManager = new WebkitCookieManagerProxy();
        // ACCEPT_ALL stores cookies from any response, instead of the java.net default that
        // accepts only cookies from the original server.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // JavaNetCookieJar adapts the java.net CookieManager to OkHttp, which reads and writes
        // cookies through it on each request and response.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(cookieManager));

        // Retrofit rejects a base URL that does not end with a slash, so AppConstants.SERVER_URL
        // must end with one for the relative ServerApi paths to resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.SERVER_URL)
                .client(builder.build())
                .addConverterFactory(getGsonConverter())
                .build();
        api = retrofit.create(ServerApi.class);

        SimpleDateFormat dateFormatter = new SimpleDateFormat(AppConstants.DATE_FORMAT_SERVER, Locale.getDefault());
        dateFormatter.setTimeZone(TimeZone.getTimeZone(AppConstants.TIME_ZONE_SERVER));
    }

    public static ServerManager getSingleton() {
        return SingletonHolder.singleton;
    }

    /**
     * Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or single-quoted
     * strings, instead of failing the call with a parse error.
     */
    private Converter.Factory getGsonConverter() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return GsonConverterFactory.create(gson);
    }

    public void getClubInfo(String scid, TaskCallback<ServerClubInfoModel> taskCallback) {
        Log.d(TAG_LOG, "login()");

        Call<ServerClubInfoModel> apisCall = this.api.getClubInfo(scid,
                AppConstants.getLangCodeForServer());
        // enqueue returns at once, and Retrofit delivers the outcome to the RetrofitCallback
        // later, on the Android main thread.
        apisCall.enqueue(new RetrofitCallback<>(taskCallback, "loadClubInfo()"));
    }

    public void login(String userName, String password, TaskCallback<ServerUserResponse> taskCallback) {
        Log.d(TAG_LOG, "login()");

        Call<ServerUserResponse> apisCall = this.api.login(userName, password,
                AppConstants.getLangCodeForServer());
        apisCall.enqueue(new RetrofitCallback<>(taskCallback, "login()"));
    }

    public void logout(TaskCallback<Void> taskCallback) {
        Log.d(TAG_LOG, "logout()");

        Call<Void> apisCall = this.api.logout(AppConstants.getLangCodeForServer());
        apisCall.enqueue(new RetrofitCallback<>(taskCallback, "logout()"));
    }

    public void resetPassword(String email, TaskCallback<ServerResponse> taskCallback) {
        Log.d(TAG_LOG, "resetPassword()");

        // The scid here is a fixed club identifier rather than a parameter, unlike
        // loadNotifications and loadPromotions, which take it from the caller.
        Call<ServerResponse> apisCall = this.api.resetPassword(email,
                "PanamaPadelAcademy",
                AppConstants.getLangCodeForServer());
        apisCall.enqueue(new RetrofitCallback<>(taskCallback, "resetPassword()"));
    }

    public void sendPushRegistrationToken(String userId,
                                          String deviceId,
                                          TaskCallback<ServerResponse> taskCallback) {
        Log.d(TAG_LOG, "sendPushRegistrationToken()");

        // Sends the same fixed club identifier as resetPassword, this time as sc_id.
        Call<ServerResponse> apisCall = this.api.pushRegisterDevice(userId,
                deviceId,
                "PanamaPadelAcademy",
                AppConstants.getLangCodeForServer());
        apisCall.enqueue(new RetrofitCallback<>(taskCallback, "sendPushRegistrationToken()"));
    }

    public void loadNotifications(String deviceId,
                                  String scid,
                                  TaskCallback<ServerResultsResponse<ServerNotificationModel>> taskCallback) {
        Log.d(TAG_LOG, "loadNotifications()");

        Call<ServerResultsResponse<ServerNotificationModel>> apisCall = this.api.getNotifications(deviceId, scid,
                AppConstants.getLangCodeForServer());
        apisCall.enqueue(new RetrofitCallback<>(taskCallback, "loadNotifications()"));
    }

    public void loadPromotions(String scid,
                               TaskCallback<ServerResultsResponse<ServerPromoModel>> taskCallback) {
        Log.d(TAG_LOG, "loadPromotions()");

        Call<ServerResultsResponse<ServerPromoModel>> apisCall = this.api.getPromotions(scid,
                AppConstants.getLangCodeForServer());
        // Callers read the list through ServerResultsResponse.getResults, which gives an empty
        // list rather than null when the server sends no results.
        apisCall.enqueue(new RetrofitCallback<>(taskCallback, "loadPromotions()"));
    }
}
