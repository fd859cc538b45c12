/*
 * Receives the results that the WeChat app sends back after the app's requests, using the shared
 * IWXAPI held by the WeChat singleton. The SDK calls onResp, which branches first on the error
 * code and then on the response type. For a mini-program payment, it reads rspMsg from the JSON in
 * extMsg, shows a toast, records a payment event, and on success publishes change code 3 with
 * AppConfig.orderId. For a login, it publishes the returned code with change code 2. Every
 * lifecycle callback is also forwarded to DotActivityLifeCycleManager.
 */
package com.zallador.quanqiugaoqing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sj.aksj.base.AppConfig;
import com.sj.aksj.manager.TDEvent;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.LogUtils;
import com.sj.aksj.utils.TDEventType;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tendcloud.dot.DotActivityLifeCycleManager;

import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    int _talking_data_codeless_plugin_modified;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        // The first call to getInstance creates the singleton and registers the app id, so this
        // api is ready before handleIntent runs.
        api = WeChat.getInstance().getApi();
        try {
            // handleIntent returns false when the intent is not a WeChat callback, and the
            // activity closes because there is nothing to process. An exception is only printed,
            // and the activity then stays open.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later calls to getIntent return the latest
        // callback rather than the first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("错误状态码：" + resp.errCode);
        // Cancel, denial and any unlisted error code only log and close. Real processing happens
        // only under ERR_OK.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtils.e("onResp ERR_USER_CANCEL ");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtils.e("onResp ERR_AUTH_DENIED");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                        // The result of a mini-program launch arrives as a string in extMsg, which
                        // is set by the mini-program.
                        String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
                        LogUtils.e(extMsg);
                        // Gson returns null for a null extMsg, and the null check below then just
                        // closes the activity.
                        Map<String, String> retMap = new Gson().fromJson(extMsg, Map.class);
                        if (retMap == null) {
                            finish();
                            break;
                        }
                        String rspMsg = retMap.get("rspMsg");
                        if (rspMsg == null) {
                            finish();
                            break;
                        }
                        // The value must match "支付成功" exactly. For example, {"rspMsg":"支付成功"}
                        // takes the success path, while any other text, even a similar one, shows
                        // "支付失败" and records the keyword "支付取消".
                        if (rspMsg.equals("支付成功")){
                            ToastUtils.show(this, "支付完成");
                            // WeChat.pay stored orderId before it launched the mini-program. The
                            // pay activity uses the same change code 3 but passes an empty string.
                            DataChangeManager.get().change(3, AppConfig.orderId);
                            TDEvent.get().type(TDEventType.wxPay).addKey("keyword","支付成功").create();

                        } else {
                            ToastUtils.show(this, "支付失败");
                            TDEvent.get().type(TDEventType.wxPay).addKey("keyword","支付取消").create();
                        }
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                // This check runs after the inner switch for every ERR_OK response. A login
                // response has none of the listed types, so it reaches the default case, which
                // only calls finish, and its code is forwarded here.
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    start(code);
                    LogUtils.e("微信code: " + code);
                }
                break;
            default:
                LogUtils.e("onResp default errCode " + resp.errCode);
                finish();
                break;
        }
    }

    private void start(String code) {
        LogUtils.e("code:" + code);
        // Listeners registered on DataChangeManager for code 2 receive the login code. finish may
        // already have been requested by the switch, and calling it again does no harm.
        DataChangeManager.get().change(2, code);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }
    @Override
    protected void onStart() { super.onStart(); DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
    }

    @Override
    protected void onStop() { super.onStop(); DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
    }

    @Override
    protected void onDestroy() { super.onDestroy(); DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }
}
