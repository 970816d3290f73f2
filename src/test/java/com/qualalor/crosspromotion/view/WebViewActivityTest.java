/*
 * Drives WebViewActivity under Robolectric. The activity starts with a url extra, and the test
 * then feeds progress to the page's chrome client, clicks refresh and back, and checks the
 * progress bar, the reload count and finishing. ShadowWebView records the loaded url and the
 * reloads, so no real page is fetched.
 */
package com.qualalor.crosspromotion.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qualalor.crosspromotion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageWithProgressRefreshAndBack() {
        // The activity takes the page address from the "url" extra, and the shadow's last loaded
        // url must match it exactly.
        Intent intent = new Intent().putExtra("url", "https://example.com/promo");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webView);
        ProgressBar bar = a.findViewById(R.id.progressBar);
        ShadowWebView sw = shadowOf(web);
        assertEquals("https://example.com/promo", sw.getLastLoadedUrl());

        // Below 100 the bar stays visible and shows the same value. At 100 it is hidden with GONE,
        // not INVISIBLE.
        sw.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        sw.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        a.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, sw.getReloadInvocations());

        // A full back key press, down and then up, does not finish the activity. Only the btn_back
        // view does.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
