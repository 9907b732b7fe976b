/*
 * Loads the contact screen text once, at construction, by reading the contact_data_content raw
 * resource and converting its HTML to a Spanned published through LiveData.
 */
package com.velrinor.padelbar.ui.contact_info;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velrinor.padelbar.MyApplication;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.common.UtilsHelper;

import java.io.IOException;

public class ContactInfoViewModel extends ViewModel {

    private static final String TAG_LOG = "ContactInfoViewModel";

    // ------------------------------------------------
    // region   Members of this class
    // ------------------------------------------------
    private final MutableLiveData<String> mTextTitle;
    /**
     * Holds the parsed HTML; it stays without a value if reading the resource fails, so observers
     * then get no update at all.
     */
    private final MutableLiveData<Spanned> mTextContactInfo;
    // ------------------------------------------------
    // endregion Members of this class
    // ------------------------------------------------

    public ContactInfoViewModel() {
        mTextTitle = new MutableLiveData<>();
        mTextContactInfo = new MutableLiveData<>();

        // read html from Resources file
        Context context = MyApplication.getContext();
        try {
            String contactData = UtilsHelper.readFileFromResources(context, R.raw.contact_data_content);
            // setValue runs in the constructor, so the value is already present when the fragment
            // starts observing and is delivered at once.
            mTextContactInfo.setValue(Html.fromHtml(contactData));
        } catch (IOException e) {
            Log.e(TAG_LOG, "error reading contact_data raw file" + e.getMessage());
        }
    }

    public LiveData<String> getTextTitle() {
        return mTextTitle;
    }

    public LiveData<Spanned> getTextContactInfo() {
        return mTextContactInfo;
    }
}
