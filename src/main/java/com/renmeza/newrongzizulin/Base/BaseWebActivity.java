/*
 * Shows a web page in a WebView and lets its JavaScript call back into the app. Three values come
 * from the intent: the title, the start URL and the name of the bridge object. Calls from the page
 * arrive on a WebView thread, so each bridge method posts its work to the UI thread before it
 * touches the activity. The back button walks the page history first and closes the screen only
 * when no history is left.
 */
package com.renmeza.newrongzizulin.Base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

/**
 * In-app web page: loads extra url, titled by extra title. Pages reach the app through the
 * JavaScript object "android": share(imageUrl, weburl, title, content), tanchukuang(json) and
 * route(name), which opens the RouteBase screen of that name.
 */
public class BaseWebActivity extends BaseActivity {
    /**
     * Kept as a field so the back-button listener can ask about the page history.
     */
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUITopBar toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webview);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back inside the WebView first means one tap leaves only the first page,
                // not a page reached by a link.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, link navigation stays inside this WebView instead of
        // going to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The page sees this object as window.android, and its methods marked @JavascriptInterface
        // are the only ones it can call.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * JavaScript calls run on a WebView background thread, so every method hands its work to
     * runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void share(final String imageUrl, final String weburl, final String title, final String content) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the activity's share method with the page's arguments unchanged.
                    BaseWebActivity.this.share(imageUrl, weburl, title, content);
                }
            });
        }

        @JavascriptInterface
        public void tanchukuang(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseWebActivity.this.tanchukuang(data);
                }
            });
        }

        @JavascriptInterface
        public void route(final String name) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = RouteBase.getInten(BaseWebActivity.this, name);
                    // A name that RouteBase does not know gives null, and the call is then
                    // ignored.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
