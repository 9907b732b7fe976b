/*
 * Holds the home screen content as four title/content LiveData pairs. The constructor fills
 * section 0 with a default title and loading text. loadClubInfo then picks, by an AppVariant flag,
 * either a server request or locally bundled info. Both routes end either in parseClubInfo, which
 * copies up to four sections into the pairs, or in showError, which writes the message into
 * section 0's content.
 */
package com.velrinor.padelbar.ui.home;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velrinor.padelbar.AppVariant;
import com.velrinor.padelbar.MyApplication;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.common.TaskCallback;
import com.velrinor.padelbar.common.TaskError;
import com.velrinor.padelbar.common.ViewModelExt;
import com.velrinor.padelbar.ws.ServerManager;
import com.velrinor.padelbar.ws.model.ServerClubInfoModel;
import com.velrinor.padelbar.ws.model.ServerClubInfoSectionModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends ViewModelExt {

    private static final String TAG_LOG = "HomeViewModel";

    /**
     * Caps how many sections are shown; the lists are sized to it and HomeFragment binds this many
     * views.
     */
    private static final int NUM_MAX_SECTIONS_CLUB_INFO = 4;

    // ------------------------------------------------
    // region   Members of this class
    // ------------------------------------------------
    private final List<MutableLiveData<String>> mListSectionTitle;
    private final List<MutableLiveData<Spanned>> mListSectionContent;
    // ------------------------------------------------
    // endregion Members of this class
    // ------------------------------------------------

    public HomeViewModel() {
        mListSectionTitle = new ArrayList<>(NUM_MAX_SECTIONS_CLUB_INFO);
        mListSectionContent = new ArrayList<>(NUM_MAX_SECTIONS_CLUB_INFO);
        for(int i=0; i<NUM_MAX_SECTIONS_CLUB_INFO; i++) {
            mListSectionTitle.add(new MutableLiveData<String>());
            mListSectionContent.add(new MutableLiveData<Spanned>());
        }

        // build default info while info is loading from server
        Context context = MyApplication.getContext();
        mListSectionTitle.get(0).setValue(context.getString(R.string.fragment_home_default_title_section_1));
        // Section 0 is seeded so the screen shows something before loading finishes; the other
        // sections start with no value.
        mListSectionContent.get(0).setValue(Html.fromHtml(context.getString(R.string.loading)));
    }

    public void loadClubInfo() {
        if (AppVariant.LOAD_HOME_INFO_FROM_SERVER) {
            loadClubInfoFromServer();
        } else {
            loadClubInfoFromLocalResources();
        }

    }

    private void loadClubInfoFromLocalResources() {
        ServerClubInfoModel clubInfoModel;
        try {
            clubInfoModel = AppVariant.getHomeInfo();
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure is rethrown unchecked, so it propagates out of loadClubInfo instead
            // of reaching showError.
            throw new RuntimeException("Error" + e.getMessage());
        }

        // Null info, a missing section list and an empty one are all shown as the same loading
        // error.
        if (clubInfoModel == null || clubInfoModel.getSections() == null || clubInfoModel.getSections().size() == 0) {
            showError(MyApplication.getContext().getString(R.string.fragment_home_error_loading_content));
        }
        else {
            parseClubInfo(clubInfoModel);
        }
    }

    /**
     * The request passes a fixed club name; the result arrives through the callback, and completed
     * does nothing here.
     */
    private void loadClubInfoFromServer() {
        // call server and start the loading of club info from the server
        ServerManager.getSingleton().getClubInfo("PanamaPadelAcademy", new TaskCallback<ServerClubInfoModel>() {
            @Override
            public void success(ServerClubInfoModel object) {
                parseClubInfo(object);
            }

            @Override
            public void error(TaskError error) {
                showError(error.getError());        // show error to the user
            }

            @Override
            public void completed() {
            }
        });
    }

    private void parseClubInfo(ServerClubInfoModel clubInfoModel) {

        // parse retrieved data model
        int numSectionsFromServer = (clubInfoModel.getSections() != null) ? clubInfoModel.getSections().size() : 0;

        // limit the sections to allowed
        if (numSectionsFromServer > NUM_MAX_SECTIONS_CLUB_INFO) {
            // For example, 6 received sections are cut to 4, the extra two are ignored and a
            // warning is logged.
            numSectionsFromServer = NUM_MAX_SECTIONS_CLUB_INFO;
            Log.w(TAG_LOG, "loadClubInfoFromServer() received more sections than allowed");
        }

        // Sections beyond the received count keep their earlier values, so with 2 sections
        // received, sections 2 and 3 stay without a value.
        for (int i=0; i<numSectionsFromServer; i++) {
            ServerClubInfoSectionModel section = clubInfoModel.getSections().get(i);
            // two sections are needed. One with plain text with the section title, the other one only used with
            //  html, and has the html info, with links and other Html features
            if (section != null) {
                // A null title or content leaves the previous value in place, so section 0's
                // default title survives if the first received section has no title.
                if (section.getTitle() != null) {
                    mListSectionTitle.get(i).setValue(section.getTitle());
                }
                if (section.getContentHtml() != null) {
                    mListSectionContent.get(i).setValue(Html.fromHtml(section.getContentHtml()));
                }
            }
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // The message is parsed as HTML and replaces section 0's content, including the loading
        // text, while the titles are left unchanged.
        mListSectionContent.get(0).setValue(Html.fromHtml(message));
    }

    /**
     * index must be between 0 and 3; the list is indexed directly, so other values throw
     * IndexOutOfBoundsException.
     */
    public LiveData<String> getTextContentSectionTitle(int index) {
        return mListSectionTitle.get(index);
    }

    public LiveData<Spanned> getTextContentSectionContent(int index) {
        return mListSectionContent.get(index);
    }

}
