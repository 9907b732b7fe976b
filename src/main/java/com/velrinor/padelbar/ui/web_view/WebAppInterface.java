package com.velrinor.padelbar.ui.web_view;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/** Classe interface de comunicación webView---->App para js */
public class WebAppInterface {

    /**
     * Calls made from page script through this object show toasts in this context.
     */
    private Context mContext;

    /** Instantiate the interface and set the context */
    WebAppInterface( Context context ) {
        mContext = context;
    }

    /** Show a toast from the web page */
    @JavascriptInterface
    public void showToast( String toast ) {
        // Only methods annotated @JavascriptInterface can be called from the page, for example
        // android.showToast("...").
        Toast.makeText( mContext, toast, Toast.LENGTH_SHORT ).show();
    }
}
