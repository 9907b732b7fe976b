/*
 * put copies each Set-Cookie value of a response into the WebView cookie store under the request
 * URI. get reads that store back as one Cookie request header. Both overrides bypass the inherited
 * store.
 */
package com.velrinor.padelbar.common;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A java.net.CookieManager whose cookies live in android.webkit.CookieManager, so the session that
 * the API opens is the web view's too.
 */
public class WebkitCookieManagerProxy extends CookieManager {

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        List<String> cookies = responseHeaders.get("Set-Cookie");
        // A response without Set-Cookie leaves the store unchanged.
        if (cookies != null) {
            for (String cookie : cookies) {
                android.webkit.CookieManager.getInstance().setCookie(uri.toString(), cookie);
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        String cookies = android.webkit.CookieManager.getInstance().getCookie(uri.toString());
        // An empty map adds no Cookie header to the request.
        if (cookies == null || cookies.isEmpty()) {
            return Collections.emptyMap();
        }
        // getCookie returns every cookie for the URL already joined into one string, such as a=1;
        // b=2, so a single header value carries them all.
        return Collections.singletonMap("Cookie", Collections.singletonList(cookies));
    }
}
