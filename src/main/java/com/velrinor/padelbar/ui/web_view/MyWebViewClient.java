/*
 * Base WebView client that sends links to listed hosts to an external browser and turns the
 * WebView's page start and finish events into three abstract hooks. Both link callbacks report a
 * load start and then share one host check, so a subclass supplies the progress display and the
 * browser launch.
 */
package com.velrinor.padelbar.ui.web_view;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import java.util.HashSet;
import java.util.List;

public abstract class MyWebViewClient extends WebViewClient {

    private final static String TAG = MyWebViewClient.class.getSimpleName();

    private HashSet< String > m_hostsOpenExternally;

    /**
     * Se define la lista de host que debe abrir en navegador externo
     * @param hostsToOpen Listado de hosts
     */
    public void addHostsToOpenExternally( List< String > hostsToOpen ) {
        // Each call replaces the whole set rather than adding to it, and until the first call no
        // host is ever opened externally.
        m_hostsOpenExternally = new HashSet<>( hostsToOpen.size() );

        int iCount = hostsToOpen.size();
        for ( int i = 0; i < iCount; i++ ) {
            m_hostsOpenExternally.add( hostsToOpen.get( i ) );
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading( WebView view, String url ) { // older Android version

        onPageLoadStarted( url );

        Uri uri = Uri.parse( url );

        // Called by older WebViews. The start hook fires before the host check, even for links
        // that will open outside.
        return handleUri( uri );
    }

    @TargetApi( Build.VERSION_CODES.N )
    @RequiresApi( api = Build.VERSION_CODES.N )
    @Override
    public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request ) {

        Uri uri = request.getUrl();

        onPageLoadStarted( uri.toString() );

        return handleUri( uri );
    }

    /**
     * The host must match a set entry exactly, with no subdomain or case folding. Returning true
     * stops the WebView from loading the link after it is handed to the browser, while false lets
     * the WebView load it itself.
     */
    private boolean handleUri( Uri uri ) {
        Log.i( TAG, "Uri =" + uri );
        String host = uri.getHost();

        if ( m_hostsOpenExternally != null ) {
            // Si el host está incluido en la lista de hosts que se deben abrir en navegador externo
            // se intenta la apertura...
            if ( m_hostsOpenExternally.contains( host ) ) {
                launchExternalBrowser( uri );
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPageFinished( WebView view, String url ) {
        super.onPageFinished( view, url );

        onPageLoadFinished( url );
    }

    public abstract void onPageLoadStarted( String url );
    public abstract void onPageLoadFinished( String url );
    public abstract void launchExternalBrowser( Uri uri );
}
