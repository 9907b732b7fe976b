package com.velrinor.padelbar.common;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a Retrofit call's outcome to a TaskCallback: a successful response's body to success(), an
 * HTTP error or a failure to error(), then completed().
 */
public class RetrofitCallback<T> implements Callback<T> {

    private static final String TAG_LOG = "RetrofitCallback";

    private final TaskCallback<T> taskCallback;
    private final String callName;

    public RetrofitCallback(TaskCallback<T> taskCallback, String callName) {
        this.taskCallback = taskCallback;
        this.callName = callName;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            taskCallback.success(response.body());
        } else {
            Log.e(TAG_LOG, callName + " HTTP " + response.code());
            taskCallback.error(new TaskError("HTTP " + response.code() + " " + response.message()));
        }
        taskCallback.completed();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG_LOG, callName + " failed: " + t.getMessage());
        taskCallback.error(new TaskError(t.getMessage()));
        taskCallback.completed();
    }
}
