/*
 * Opens a full-screen WebView with no layout file; WEB_URL is read once in onCreate, so it must be
 * set before the screen starts.
 */
package com.mw.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mw.commonutils.MWActivity;

/**
 * Shows the page at MWActivity.WEB_URL, which the caller sets before starting it. Links open in
 * the same view.
 */
public class MWWebViewer extends MWActivity {

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        WebView webView = new WebView(this);
        // Without a WebViewClient the WebView hands clicked links to an outside app; this plain
        // one keeps them loading in place.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(WEB_URL);
    }
}
