package android.support;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the page's load progress (0 to 100) on the bar; the bar is hidden once the load is done.
 */
public class ProgressWebChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;

    public ProgressWebChromeClient(Activity activity, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any value of 100 or more hides the bar; a lower value shows it again, so a reload brings
        // it back.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
