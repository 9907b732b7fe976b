/*
 * Loads promotions from the server and publishes them as LiveData. When a load fails or the
 * response is unsuccessful, it reports an error and publishes an empty list, so the fragment
 * always gets a value to stop its loading indicators. It also opens a promotion's link in an
 * external browser and reports an error if no app can handle the link.
 */
package com.velrinor.padelbar.ui.promotions;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velrinor.padelbar.MyApplication;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.common.TaskCallback;
import com.velrinor.padelbar.common.TaskError;
import com.velrinor.padelbar.common.UtilsHelper;
import com.velrinor.padelbar.common.ViewModelExt;
import com.velrinor.padelbar.ws.ServerManager;
import com.velrinor.padelbar.ws.model.ServerPromoModel;
import com.velrinor.padelbar.ws.model.ServerResultsResponse;

import java.util.ArrayList;
import java.util.List;

public class PromotionsViewModel extends ViewModelExt {

    /**
     * Stays unset until the first load finishes.
     */
    private final MutableLiveData<List<ServerPromoModel>> mPromotions = new MutableLiveData<>();

    public LiveData<List<ServerPromoModel>> getPromotions() {
        return mPromotions;
    }

    public void loadPromotionsFromServer() {

        // Sends a fixed string key. Results arrive through the callback.
        ServerManager.getSingleton().loadPromotions("PanamaPadelAcademy", new TaskCallback<ServerResultsResponse<ServerPromoModel>>() {
            @Override
            public void success(ServerResultsResponse<ServerPromoModel> response) {
                if (response.isSuccess()) {
                    // Results are published unchanged, with no read tracking like the
                    // notifications screen has.
                    mPromotions.setValue(response.getResults());
                } else {
                    // Used when the response has no message of its own.
                    String defaultError = MyApplication.getContext().getString(R.string.fragment_promotions_default_error_loading);
                    showError(response.getMessage(defaultError));
                    mPromotions.setValue(new ArrayList<>());
                }
            }

            @Override
            public void error(TaskError error) {
                showError(error.getError());
                mPromotions.setValue(new ArrayList<>());
            }

            @Override
            public void completed() {

            }
        });
    }

    /**
     * A null or empty link is ignored without any message. The context comes from the caller,
     * because starting an activity needs one.
     */
    public void openLinkUrl(String linkUrl, Context context) {
        if (linkUrl != null && !linkUrl.isEmpty()) {
            try {
                UtilsHelper.openUrlIntoExternalBrowser(context, linkUrl);
            } catch (ActivityNotFoundException ex) {
                showError(context.getString(R.string.fragment_promotions_error_link_for_promotion_not_valid));
            }
        }
    }
}
