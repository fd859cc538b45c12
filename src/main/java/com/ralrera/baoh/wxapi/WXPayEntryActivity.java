/*
 * Receives the native WeChat Pay results that WeChat.payNative starts, and reports them. onCreate
 * builds its own IWXAPI from the WX_APP_ID meta-data and passes it the launching intent, and that
 * API calls onResp. onResp shows a toast, publishes a success through DataChangeManager, records a
 * wxPay event for success, cancel or failure, logs the response and finishes. Lifecycle callbacks
 * are forwarded to DotActivityLifeCycleManager.
 */
package com.ralrera.baoh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sj.aksj.base.Super;
import com.sj.aksj.manager.TDEvent;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.LogUtils;
import com.sj.aksj.utils.TDEventType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.dot.DotActivityLifeCycleManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    int _talking_data_codeless_plugin_modified;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this,savedInstanceState);
        // Unlike the login entry activity, this one builds a separate API object instead of using
        // the WeChat singleton.
        api = WXAPIFactory.createWXAPI(this, Super.getApplicationMeta("WX_APP_ID"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps getIntent() matching the latest result when the activity is reused.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.show(this, "支付完成");
            // Success is published under change key 3 with an empty string. The order id stays in
            // AppConfig.orderId, where payNative stored it.
            DataChangeManager.get().change(3, "");
            Log.e("step","已支付完成发出消息");
            TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "支付成功").create();
        } else {
            ToastUtils.show(this, "支付失败");
            // A cancel and any other error both show the failure toast, but they are recorded
            // under different keywords.
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "支付取消").create();
            } else {
                TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "支付失败").create();
            }
        }
        LogUtils.e(resp.errCode + ":" + resp.errStr + ":" + resp.transaction + ":" + resp.openId);
        // The activity closes after every result, so it never stays on screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
    }
}
