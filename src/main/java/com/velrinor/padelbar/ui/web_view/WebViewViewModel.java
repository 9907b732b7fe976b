/*
 * Keeps per-screen state for the web page fragment: a stack of finished page URLs used for in-page
 * back navigation, and the ids of downloads handed to the system download manager. The login check
 * is passed on to the DataManager singleton.
 */
package com.velrinor.padelbar.ui.web_view;

import androidx.lifecycle.ViewModel;

import com.velrinor.padelbar.data.DataManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WebViewViewModel extends ViewModel {

    /** Lista de Urls cargadas desde el webView */
    private final List< String > mListUrlsLoaded = new ArrayList<>();

    // HashSet de referencias para descargas de ficheros pendientes en el administrador de descargas
    private final HashSet< Long > mDownloadFilesPending = new HashSet<>();

    public WebViewViewModel() {
    }

    public boolean isUserLogged() {
        return DataManager.getSingleton().isUserLogged();
    }


    public void addUrlLoaded( String url ) {
        mListUrlsLoaded.add( url );
    }

    public void clearUrlLoaded() {
        mListUrlsLoaded.clear();
    }

    /**
     * The last entry is the page now shown, so two entries are removed and the earlier one is
     * returned. For example, [A, B, C] gives B and leaves [A]. Once the fragment reloads B, B is
     * added back, giving [A, B]. With one entry or none it returns null, and back is not blocked.
     */
    public String popLastUrlLoaded() {
        String lastUrlLoaded = null;
        if ( mListUrlsLoaded.size() > 1 ) {
            mListUrlsLoaded.remove( mListUrlsLoaded.size() - 1 );
            lastUrlLoaded = mListUrlsLoaded.remove( mListUrlsLoaded.size() - 1 );
        }
        return lastUrlLoaded;
    }

    public void addDownloadIdPending( long downloadId ) {
        mDownloadFilesPending.add( downloadId );
    }

    public boolean isDownloadPending( long downloadId ) {
        return mDownloadFilesPending.contains( downloadId );
    }
}
