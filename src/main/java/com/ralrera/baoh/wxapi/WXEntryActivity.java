/*
 * Receives the callbacks the WeChat app sends back to this app and turns them into app events.
 * onCreate and onNewIntent hand each incoming intent to the shared IWXAPI from
 * WeChat.getInstance(), and that API calls onResp. onResp sorts the response by error code and
 * type, forwards a login code or a mini-program payment result through DataChangeManager, records
 * a wxPay event, and finishes the activity. Every lifecycle callback is also forwarded to
 * DotActivityLifeCycleManager after the superclass call.
 */
package com.ralrera.baoh.wxapi;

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

/**
 * 登录-微信
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    int _talking_data_codeless_plugin_modified;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this,savedInstanceState);
        // This reuses the singleton's API, so WeChat.getInstance() creates and registers it here
        // if nothing has done so yet.
        api = WeChat.getInstance().getApi();
        try {
            // handleIntent returns false when the intent is not a WeChat callback, and the
            // activity then closes at once. If the call throws, the stack trace is printed and the
            // activity stays open.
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
        // setIntent keeps getIntent() in step with the newest callback when the activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("错误状态码：" + baseResp.errCode);
        // Every branch ends in finish(), so the activity lives for a single response.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://分享
                        finish();
                        break;

                    case ConstantsAPI.COMMAND_PAY_BY_WX://支付
                        finish();
                        break;

                    // Mini-program payment results arrive here, and extMsg is the JSON the
                    // mini-program returned. For example {"rspMsg":"支付成功"} counts as paid, and any
                    // other rspMsg text counts as failed.
                    case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM://拉起小程序
                        final String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;

                        LogUtils.e(extMsg);

                        Gson gson = new Gson();
                        Map map = gson.fromJson(extMsg,Map.class);
                        // When extMsg gives no map or the map has no rspMsg, nothing is shown or
                        // recorded and the activity just finishes.
                        if(map != null){
                            String rspMsg = (String)map.get("rspMsg");
                            if(rspMsg != null){
                                if (rspMsg.equals("支付成功")) {
                                    ToastUtils.show(this, "支付完成");
                                    // Publishes, under change key 3, the order id that WeChat.pay
                                    // saved before it launched the mini-program.
                                    DataChangeManager.get().change(3, AppConfig.orderId);
                                    TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "支付成功").create();
                                }else{
                                    ToastUtils.show(this, "支付失败");
                                    TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "支付取消").create();
                                }
                            }
                        }
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                //登录
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    start(code);
                    LogUtils.e("微信code received");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtils.e("onResp ERR_USER_CANCEL ");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtils.e("onResp ERR_AUTH_DENIED");
                finish();
                break;
            default:
                LogUtils.e("onResp default errCode " + baseResp.errCode);
                finish();
                break;
        }
    }

    /**
     * Hands the authorization code to listeners under change key 2, then closes the activity.
     */
    private void start(String code) {
        LogUtils.e("code received");
        DataChangeManager.get().change(2, code);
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
