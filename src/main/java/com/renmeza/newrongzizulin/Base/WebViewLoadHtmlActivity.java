/*
 * Fetches HTML with a plain GET on the API base and shows it in a WebView. The back button simply
 * closes the screen.
 */
package com.renmeza.newrongzizulin.Base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;

/**
 * Shows HTML that an API path returns. The path arrives in extra name or extra hetong; the title
 * in extra title.
 */
public class WebViewLoadHtmlActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_html;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUITopBar toolbar = findViewById(R.id.toolbar);
        // Final so the response listener can load the answer into it.
        final WebView webView = findViewById(R.id.webview);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = getIntent().getStringExtra("name");
        // The extra name wins, and hetong is read only when name is absent.
        if (path == null) {
            path = getIntent().getStringExtra("hetong");
        }
        // Also used as the page's base URL, so relative links and images in the HTML resolve
        // against the API base.
        final String base = MyHelp.getBaseUrl(this);
        // A plain StringRequest, so unlike newGsonRequest it adds no access_token and no app-name
        // header.
        MyApp.volleyQueue.add(new StringRequest(MyHelp.get_type, base + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String html) {
                webView.loadDataWithBaseURL(base, html, "text/html", "utf-8", null);
            }
        }, null));
    }
}
