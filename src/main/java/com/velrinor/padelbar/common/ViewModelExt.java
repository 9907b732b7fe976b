package com.velrinor.padelbar.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel that publishes the errors to show to the user.
 */
public class ViewModelExt extends ViewModel {

    private final MutableLiveData<String> mErrorMessage = new MutableLiveData<>();

    public void showError(String message) {
        mErrorMessage.setValue(message);
    }

    public LiveData<String> getErrorMessage() {
        return mErrorMessage;
    }
}
