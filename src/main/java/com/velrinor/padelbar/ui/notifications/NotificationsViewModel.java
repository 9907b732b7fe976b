/*
 * Loads notifications for the last registered push token and marks as read those whose ids are
 * stored in preferences. It publishes the result as LiveData for the fragment to observe. A failed
 * load or an unsuccessful response reports an error and publishes an empty list, so observers
 * always receive a value. A tap saves the item's id as read, sets its flag and posts the same list
 * again so the rows redraw.
 */
package com.velrinor.padelbar.ui.notifications;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velrinor.padelbar.MyApplication;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.common.TaskCallback;
import com.velrinor.padelbar.common.TaskError;
import com.velrinor.padelbar.common.ViewModelExt;
import com.velrinor.padelbar.data.AppPreferencesManager;
import com.velrinor.padelbar.ws.ServerManager;
import com.velrinor.padelbar.ws.model.ServerNotificationModel;
import com.velrinor.padelbar.ws.model.ServerResultsResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationsViewModel extends ViewModelExt {

    /**
     * Stays unset until the first load finishes; after that it holds either the results or an
     * empty list.
     */
    private final MutableLiveData<List<ServerNotificationModel>> mNotifications = new MutableLiveData<>();

    public LiveData<List<ServerNotificationModel>> getNotifications() {
        return mNotifications;
    }

    public void loadNotificationsFromServer() {

        // Sends the last registered push token and a fixed string key. Results arrive through the
        // callback.
        ServerManager.getSingleton().loadNotifications(AppPreferencesManager.getSingleton().getLastPushTokenRegistered(), "PanamaPadelAcademy", new TaskCallback<ServerResultsResponse<ServerNotificationModel>>() {
            @Override
            public void success(ServerResultsResponse<ServerNotificationModel> response) {
                //We load notifications and check if we show them as read
                if (response.isSuccess()) {
                    // The read flags are set before the value is posted, so observers see each
                    // item already marked correctly.
                    checkIfNotificationsAreRead(response.getResults());
                    mNotifications.setValue(response.getResults());
                } else {
                    // Used when the response has no message of its own.
                    String defaultError = MyApplication.getContext().getString(R.string.fragment_notifications_default_error_loading);
                    showError(response.getMessage(defaultError));
                    // The empty list still reaches the fragment, which hides its loading
                    // indicators and shows the empty text.
                    mNotifications.setValue(new ArrayList<>());
                }
            }

            @Override
            public void error(TaskError error) {
                showError(error.getError());
                mNotifications.setValue(new ArrayList<>());
            }

            @Override
            public void completed() {

            }
        });
    }

    /**
     * An item is only ever set to read here; items without a stored id keep the flag the server
     * sent.
     */
    private void checkIfNotificationsAreRead(List<ServerNotificationModel> results) {
        for (ServerNotificationModel item : results) {
            if (AppPreferencesManager.getSingleton().isPushAsRead(item.getNotificationId())) {
                item.setRead(true);
            }
        }
    }

    /**
     * The id is saved first, so a later reload marks this item as read again through
     * checkIfNotificationsAreRead.
     */
    public void onClickNotification(ServerNotificationModel item) {
        AppPreferencesManager.getSingleton().addPushAsRead(item.getNotificationId());
        item.setRead(true);
        // LiveData notifies observers even when it is given the same list instance, so this
        // triggers updateData and redraws the row as read.
        mNotifications.setValue(mNotifications.getValue()); //Update to check item is read
    }
}
