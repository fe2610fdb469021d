/*
 * Opens the address passed in the "url" extra in a WebView with JavaScript turned on, under a
 * fixed title and with the header's right-hand control hidden.
 */
package com.teltatra.air.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;

/**
 * Shows the page named by the "url" extra (the store), following its links in place.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("商城");
        setRightVisible(View.GONE);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
