/*
 * Shows the page whose address arrives in the intent's "url" extra inside a WebView with
 * JavaScript and an app cache kept under the app's cache directory, then hands this activity to
 * the back button's listener and both it and the WebView to the refresh button's listener.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.BackClickListener;
import android.support.ProgressWebChromeClient;
import android.support.RefreshClickListener;
import android.support.WebPageClient;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qualalor.crosspromotion.R;

public class WebViewActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cross_promotion_webview);

		WebView mWebview = (WebView) findViewById(R.id.webView);
		ProgressBar progressBar	= (ProgressBar )findViewById(R.id.progressBar);
		mWebview.setWebChromeClient(new ProgressWebChromeClient(this,progressBar ));
		 // The cache path is set before the app cache is switched on below.
		 mWebview.getSettings().setAppCachePath(WebViewActivity.this.getCacheDir().getAbsolutePath() );
        mWebview.getSettings().setJavaScriptEnabled(true); // enable javascript
         mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setWebViewClient(new WebPageClient(this));
       
        // If the extra is absent, getStringExtra yields null, and that null goes straight to
        // loadUrl.
        mWebview.loadUrl(this.getIntent().getStringExtra("url"));
        this.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        this.findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(this,mWebview));
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true marks the hardware back key as handled, so the default back action never
	    // runs.
	    if (keyCode == KeyEvent.KEYCODE_BACK ){
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
