/*
 * An in-app browser page: it takes its title from the intent, enables JavaScript and DOM storage,
 * keeps navigation inside the WebView and loads the given URL if there is one. The WebView is
 * destroyed when the page closes.
 */
package com.sj.aksj.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sj.aksj.R;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.utils.StatusBarUtil;
import com.tendcloud.dot.DotOnclickListener;

/**
 * Shows the page of the "url" extra under the "title" extra (terms, privacy).
 */
public class WebActivity extends BaseActivity {

    private TextView return_btn;
    private TextView title;
    private WebView webview;

    @Override
    protected int getLayout() {
        setBarColor(Color.parseColor("#FFFFFF"), false);
        StatusBarUtil.setStatusBarMode(this, true, R.color.mainWhite);
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        return_btn = findViewById(R.id.return_btn);
        title = findViewById(R.id.title);
        webview = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        // A missing "title" extra passes null, which leaves the title blank.
        title.setText(getIntent().getStringExtra("title"));

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links stay inside this page.
        webview.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    protected void setListener() {
        return_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> finish()));
    }

    @Override
    protected void onDestroy() {
        // destroy frees the WebView's resources before the activity finishes tearing down; the
        // view must not be used after this call.
        webview.destroy();
        super.onDestroy();
    }
}
