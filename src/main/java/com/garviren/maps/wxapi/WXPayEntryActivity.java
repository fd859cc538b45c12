/*
 * Receives the results that the WeChat SDK returns after a payment, and turns each one into a
 * toast, an analytics event and, on success, a data-change notification. onCreate builds an IWXAPI
 * from the WX_APP_ID meta value and passes the launching intent to handleIntent, with this
 * activity as the handler. onNewIntent does the same for an instance that is reused. The SDK then
 * calls onResp, which reports the outcome and closes the activity. Each lifecycle override calls
 * the superclass first and then forwards the event to DotActivityLifeCycleManager.
 */
package com.garviren.maps.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
    // Marker field used by the TalkingData codeless plugin
    int _talking_data_codeless_plugin_modified;
    /**
     * Set in onCreate. onNewIntent depends on it, and that holds because onNewIntent only reaches
     * an instance that has already been created.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Super.getApplicationMeta("WX_APP_ID"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent
        // instead of the original launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK counts as success; it triggers a DataChangeManager change with code 3 and an
        // empty payload. Every other code shows the same failure toast, and only the event keyword
        // tells a user cancel apart from any other error.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.show(this, "支付完成");
            DataChangeManager.get().change(3, "");
            TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "支付成功").create();
        } else {
            ToastUtils.show(this, "支付失败");
            if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "支付取消").create();
            } else {
                TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "支付失败").create();
            }
        }
        // Logged for every response, successful or not; finish then closes the entry activity
        // after each result.
        LogUtils.e(baseResp.errCode + ":" + baseResp.errStr + ":" + baseResp.transaction + ":" + baseResp.openId);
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
