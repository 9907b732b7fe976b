/*
 * Sends login and password-reset requests through the DataManager and ServerManager singletons and
 * turns their callbacks into UI output. A login counts only when the response reports isSuccess,
 * which sets mLoginSuccess to true. A failed response, a task error and every reset answer go
 * through showError from ViewModelExt.
 */
package com.velrinor.padelbar.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velrinor.padelbar.MyApplication;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.common.TaskCallback;
import com.velrinor.padelbar.common.TaskError;
import com.velrinor.padelbar.common.ViewModelExt;
import com.velrinor.padelbar.data.DataManager;
import com.velrinor.padelbar.ws.ServerManager;
import com.velrinor.padelbar.ws.model.ServerResponse;
import com.velrinor.padelbar.ws.model.ServerUserResponse;

public class LoginViewModel extends ViewModelExt {

    /**
     * Only ever set to true. setValue must run on the main thread, so the callbacks are expected
     * to arrive there.
     */
    private final MutableLiveData<Boolean> mLoginSuccess = new MutableLiveData<>();

    public LiveData<Boolean> getLoginSuccess() {
        return mLoginSuccess;
    }

    public void login(String userName, String password) {
        DataManager.getSingleton().login(userName, password, new TaskCallback<ServerUserResponse>() {
            @Override
            public void success(ServerUserResponse response) {
                if (response.isSuccess()) {
                    mLoginSuccess.setValue(true);
                } else {
                    // getMessage falls back to the given default when the server sends an empty
                    // message.
                    showError(response.getMessage(MyApplication.getContext().getString(R.string.login_error_default)));
                }
            }

            @Override
            public void error(TaskError error) {
                showError(error.getError());
            }

            // Nothing needs to happen after success or error, so completed is left empty.
            @Override
            public void completed() {
            }
        });
    }

    public void resetPassword(String email) {
        ServerManager.getSingleton().resetPassword(email, new TaskCallback<ServerResponse>() {
            @Override
            public void success(ServerResponse response) {
                // the server's message is shown whether the e-mail was known or not
                showError(response.getMessage(MyApplication.getContext().getString(R.string.login_forgot_password_default)));
            }

            @Override
            public void error(TaskError error) {
                showError(error.getError());
            }

            @Override
            public void completed() {
            }
        });
    }
}
