package android.support;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * The page's WebViewClient. Having one set keeps the page and the links it follows inside the
 * WebView instead of handing them to the browser; the activity needs nothing more of it.
 */
public class WebPageClient extends WebViewClient {
    /**
     * Only setting this client on the WebView matters; no callback is overridden.
     */
    public WebPageClient(Activity activity) {
    }
}
