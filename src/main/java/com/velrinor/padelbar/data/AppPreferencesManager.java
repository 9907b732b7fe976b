package com.velrinor.padelbar.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrinor.padelbar.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * What the app keeps between runs, in its SharedPreferences: the last push token that the server
 * accepted and the ids of the notifications read.
 */
public class AppPreferencesManager {

    private static final String PREFERENCES_NAME = "app_preferences";
    private static final String KEY_LAST_PUSH_TOKEN_REGISTERED = "last_push_token_registered";
    private static final String KEY_PUSH_READ = "push_read";

    private static final class SingletonHolder {
        static final AppPreferencesManager singleton = new AppPreferencesManager();
    }

    private AppPreferencesManager() {
    }

    public static AppPreferencesManager getSingleton() {
        return SingletonHolder.singleton;
    }

    private SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getLastPushTokenRegistered() {
        return getPreferences().getString(KEY_LAST_PUSH_TOKEN_REGISTERED, null);
    }

    public void setLastPushTokenRegistered(String token) {
        getPreferences().edit().putString(KEY_LAST_PUSH_TOKEN_REGISTERED, token).apply();
    }

    public boolean isPushAsRead(String notificationId) {
        return getPreferences().getStringSet(KEY_PUSH_READ, new HashSet<>()).contains(notificationId);
    }

    public void addPushAsRead(String notificationId) {
        // the stored set must not be modified in place: a copy is written back
        Set<String> read = new HashSet<>(getPreferences().getStringSet(KEY_PUSH_READ, new HashSet<>()));
        read.add(notificationId);
        getPreferences().edit().putStringSet(KEY_PUSH_READ, read).apply();
    }
}
