package android.support;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * The screen's refresh button: reloads the page shown in the WebView.
 */
public class RefreshClickListener implements View.OnClickListener {
    private final WebView webView;

    public RefreshClickListener(Activity activity, WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // Reloads whatever page is current, including one reached by following a link.
        webView.reload();
    }
}
