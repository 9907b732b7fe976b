/*
 * Keeps the logged-in user id in a LiveData and keeps the server's push registration in step with
 * it. A successful login stores the id and then re-sends the last token the server accepted, so
 * that token is linked to the new user. registerDeviceForPushNotifications sends the current id
 * with the token and saves the token only if the server accepts it. logout clears the id without
 * waiting for the server's reply.
 */
package com.velrinor.padelbar.data;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velrinor.padelbar.common.TaskCallback;
import com.velrinor.padelbar.common.TaskError;
import com.velrinor.padelbar.ws.ServerManager;
import com.velrinor.padelbar.ws.model.ServerResponse;
import com.velrinor.padelbar.ws.model.ServerUserResponse;

/**
 * The user's state: who is logged in (the user id, null when nobody is) and the device's push
 * registration.
 */
public class DataManager {

    private static final String TAG_LOG = "DataManager";

    /**
     * Changed with setValue, which LiveData permits only on the main thread.
     */
    private final MutableLiveData<String> mUserLogged = new MutableLiveData<>();

    private static final class SingletonHolder {
        static final DataManager singleton = new DataManager();
    }

    private DataManager() {
    }

    public static DataManager getSingleton() {
        return SingletonHolder.singleton;
    }

    public LiveData<String> getUserLogged() {
        return mUserLogged;
    }

    public boolean isUserLogged() {
        // Only null means nobody is logged in; an empty string still counts as a logged-in user.
        return mUserLogged.getValue() != null;
    }

    public void login(String userName, String password, TaskCallback<ServerUserResponse> taskCallback) {
        ServerManager.getSingleton().login(userName, password, new TaskCallback<ServerUserResponse>() {
            @Override
            public void success(ServerUserResponse response) {
                // If a response arrives but reports failure, the user state is left unchanged and
                // the response still goes to the caller's success(), so the caller must check
                // isSuccess itself.
                if (response.isSuccess()) {
                    // Set before the token is re-sent, because registerDeviceForPushNotifications
                    // reads the user id from mUserLogged.
                    mUserLogged.setValue(response.getUserId());
                    // the device's token now belongs to this user
                    String lastToken = AppPreferencesManager.getSingleton().getLastPushTokenRegistered();
                    if (lastToken != null) {
                        registerDeviceForPushNotifications(lastToken);
                    }
                }
                taskCallback.success(response);
            }

            @Override
            public void error(TaskError error) {
                taskCallback.error(error);
            }

            @Override
            public void completed() {
                taskCallback.completed();
            }
        });
    }

    public void logout() {
        ServerManager.getSingleton().logout(new TaskCallback<Void>() {
            @Override
            public void success(Void object) {
            }

            @Override
            public void error(TaskError error) {
                Log.e(TAG_LOG, "logout() " + error.getError());
            }

            @Override
            public void completed() {
            }
        });
        // Cleared right after the request starts, not in its callbacks, so the app shows nobody
        // logged in even if the server call fails.
        mUserLogged.setValue(null);
    }

    public void registerDeviceForPushNotifications(String token) {
        // Sends whatever id is current, which is null when nobody is logged in.
        ServerManager.getSingleton().sendPushRegistrationToken(mUserLogged.getValue(), token, new TaskCallback<ServerResponse>() {
            @Override
            public void success(ServerResponse response) {
                if (response.isSuccess()) {
                    // Only an accepted token is stored, so the next login re-sends the last token
                    // the server took, never one it rejected.
                    AppPreferencesManager.getSingleton().setLastPushTokenRegistered(token);
                } else {
                    Log.e(TAG_LOG, "registerDeviceForPushNotifications() " + response.getMessage("rejected"));
                }
            }

            @Override
            public void error(TaskError error) {
                Log.e(TAG_LOG, "registerDeviceForPushNotifications() " + error.getError());
            }

            @Override
            public void completed() {
            }
        });
    }
}
