/*
 * Shows a scenic-spot web page with a timed free preview for non-VIP users. initView reads the
 * search_info, jump_id and latLng extras, sets the title, and hands the URL to initWebView.
 * initWebView configures the WebView, loads the page, and starts a countdown whose length depends
 * on jump_id. When the countdown ends, non-VIP users see a VideoDialog offering pay or close. The
 * page can call NotMap through the "local_obj" bridge, which sets isNotMap. That flag suppresses
 * the loading toast and the preview dialog and shows NoDataDialog2 instead. finish() is guarded so
 * super.finish runs only once, and it also cancels the timer.
 */
package com.sj.aksj.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.sj.aksj.R;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.SearchInfoBean;
import com.sj.aksj.manager.PayManager;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeCallBack;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.dialog.NoDataDialog2;
import com.sj.aksj.ui.dialog.VideoDialog;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.LogUtils;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 网页景点界面
 */
public class AttractionsActivity extends BaseActivity implements DataChangeCallBack {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.webview)
    WebView webView;
    /**
     * Set only by the page's NotMap call. Once it is true, the delayed loading toast and the
     * end-of-preview dialog are both skipped.
     */
    public boolean isNotMap = false;
    /**
     * Makes finish() run super.finish only once, even when the dialogs, the back buttons and
     * change() all call it.
     */
    private boolean isClose = false;
    @BindView(R.id.no_data_iv)
    ImageView noDataIv;
    /**
     * This default is replaced by the intent extra, which may be null. In that case the title and
     * WebView are not set up and no timer starts.
     */
    private SearchInfoBean searchInfoBean = new SearchInfoBean();
    /**
     * Chooses which config value sets the free-preview length in initWebView.
     */
    private String jump_id = "";
    /**
     * Read only when the URL equals "境外街景", to build the local panorama address.
     */
    private LatLng latLng;

    @BindView(R.id.mTvTitle)
    TextView mTvTitle;

    @Override
    protected int getLayout() {
        // The status bar colour is set as a side effect before the layout id is returned.
        setBarColor(Color.TRANSPARENT, true);
        return R.layout.activity_attractions;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // return_btn is found by hand because it has no @BindView. It must be assigned here before
        // setListener uses it.
        return_btn = findViewById(R.id.return_btn);
        // Registered here and removed in onDestroy, so change() can close this screen.
        DataChangeManager.get().registerChangCallBack(this);
        searchInfoBean = getIntent().getParcelableExtra("search_info");
        jump_id = getIntent().getStringExtra("jump_id");
        latLng = getIntent().getParcelableExtra("latLng");
        if (searchInfoBean != null) {
            mTvTitle.setText(searchInfoBean.getName());
            // An empty URL shows the no-data image. initWebView then does nothing, so no timer
            // starts either.
            noDataIv.setVisibility(TextUtils.isEmpty(searchInfoBean.getUrl()) ? View.VISIBLE : View.GONE);
            initWebView(searchInfoBean.getUrl());
        }
        // If the page has not reported NotMap within 500 ms, a "still loading" toast is shown.
        new Handler().postDelayed(() -> {
            if (isNotMap) return;
            ToastUtils.show(AttractionsActivity.this, "正在努力加载中，请稍等");
        }, 500);
        // The dialog must exist before the timer fires, because onFinish shows it. On "pay", the
        // screen closes once the pay request finishes, whether or not a payment page opened. On
        // "close", it closes at once.
        videoDialog = new VideoDialog(this, "看web景点", action -> {
            if (action.equals("pay")) {
                PayManager.goPay(this, () -> {
                    videoDialog.dismiss();
                    finish();
                });
            }
            if (action.equals("close")) {
                finish();
            }
        });
    }

    private void initWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.clearCache(true);
            webView.clearHistory();
            // Fallback preview length in seconds, used when jump_id matches none of the three
            // cases below.
            int freeSeconds = 10;
            WebSettings webSettings = webView.getSettings();
            //是否支持手动放大缩小
            webSettings.setSupportZoom(false);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            try {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setGeolocationEnabled(true);
                // Exposes InJavaScriptLocalObj's @JavascriptInterface methods to page scripts as
                // window.local_obj.
                webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            // Returning null lets the WebView load every request itself, without substituting a
            // response.
            webView.setWebViewClient(new WebViewClient() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return null;
                }
            });
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);// 设置网页渲染的优先级
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
            //开启dom storage API 功能
            webView.getSettings().setDomStorageEnabled(true);
            //数据库缓存api
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    //开启定位的回调
                    callback.invoke(origin, true, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
            webView.getSettings().setLoadsImagesAutomatically(true);//设置自动加载图片
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // "境外街景" is a marker, not a URL. It loads a local panorama page with the latitude and
            // longitude from latLng appended as query parameters.
            if (url.equals("境外街景")) {
                webView.loadUrl("http://localhost:9999/web/panorama/google.html?latitude=" + latLng.latitude + "&longitude=" + latLng.longitude);
            } else {
                webView.loadUrl(url);
            }
            // Each case parses a config string into seconds. For example, a config value of "30"
            // gives freeSeconds = 30.
            switch (jump_id) {
                case "世界景点":
                    freeSeconds = Integer.parseInt(UserManager.config.getSJJJFreeExperience());
                    break;
                case "手绘景点":
                    freeSeconds = Integer.parseInt(UserManager.config.getJDFreeExperience());
                    break;
                case "VR景点":
                    freeSeconds = Integer.parseInt(UserManager.config.getVRFreeExperience());
                    break;
            }
            // The timer is created only once per activity. For example, freeSeconds = 10 gives a
            // 10000 ms countdown that ticks every 1000 ms; only onFinish does any work.
            if (timer == null) {
                timer = new CountDownTimer(freeSeconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // VIP users (is_vip "1") are never interrupted. For others, the dialog is
                        // skipped if the page reported NotMap or the activity is finishing. It is
                        // also skipped if the dialog is already showing, and any exception from
                        // show() is caught and printed.
                        if (!UserManager.userInfo.getIs_vip().equals("1")) {
                            if (isNotMap) return;
                            if (AttractionsActivity.this.isFinishing()) return;
                            try {
                                if (!videoDialog.isShowing()) {
                                    videoDialog.show();
                                    LogUtils.e("call show");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Runs the given script in the current page by loading it as a javascript: URL.
     */
    public void testJS() {
        webView.loadUrl("javascript:playPause control-play()");
    }

    @SuppressLint("JavascriptInterface")
    public void testJS1() {

    }

    /* JS调用android的方法*/
    final class InJavaScriptLocalObj {

        /**
         * Receives a string from page script and only writes it to the log.
         */
        @JavascriptInterface
        public void showSource(String html) {
            LogUtils.ee(html);
        }

        @JavascriptInterface
        public void NotMap() {
            // The flag is set at once, before the dialog is posted, so a timer firing in between
            // already sees it.
            isNotMap = true;
            // Called on the page's bridge thread; the dialog is built and shown on the UI thread.
            runOnUiThread(() -> {
                NoDataDialog2 noDataDialog = new NoDataDialog2(AttractionsActivity.this);
                // Dismissing NoDataDialog2 through its bottom action closes the whole screen.
                noDataDialog.setOnClickBottomListener(() -> finish());
                noDataDialog.show();
            });
        }
    }

    /**
     * Assigned in initView and used in setListener.
     */
    ImageView return_btn;
    VideoDialog videoDialog;
    /**
     * Created once in initWebView and cancelled in finish().
     */
    private CountDownTimer timer;

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void setListener() {
        // The second back control also ends in the guarded finish().
        return_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> finish()));
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void change(int changeType, Object changeValue) {
        switch (changeType) {
            // Closes this screen when another part of the app broadcasts type 6 with the same
            // "看web景点" label passed to VideoDialog.
            case 6:
                if (changeValue.equals("看web景点")) {
                    finish();
                }
                break;
        }
    }

    /**
     * Requests transient audio focus with a null listener, cancels the countdown, then finishes
     * once thanks to isClose.
     */
    @Override
    public void finish() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (timer != null) timer.cancel();
        if (!isClose) {
            isClose = true;
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback, then pauses and destroys the WebView so the page stops running
        // after the activity is gone.
        super.onDestroy();
        DataChangeManager.get().unregisterChangCallBack(this);
        webView.onPause();
        webView.destroy();
    }
}
