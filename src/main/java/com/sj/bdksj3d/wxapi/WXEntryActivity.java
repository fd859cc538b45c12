/*
 * Receives WeChat SDK callbacks for login, sharing and mini-program launches and turns them into
 * app events. onCreate borrows the registered api from the package's WeChat singleton and hands it
 * the launching intent, and the SDK then calls onResp. A successful mini-program reply is parsed
 * for its payment message; when payment succeeded, it is reported through DataChangeManager with
 * AppConfig.orderId. A successful login forwards its authorization code the same way under another
 * key. Every response path finishes the activity.
 */
package com.sj.bdksj3d.wxapi;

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

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle callback is mirrored to DotActivityLifeCycleManager, here and in the
        // overrides below.
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this,savedInstanceState);
        // Reuses the singleton's api, which initWeiXin has already registered. handleIntent
        // returning false means the intent was not a WeChat callback, so the activity closes.
        api = WeChat.getInstance().getApi();
        try {
            if (!api.handleIntent(getIntent(), this)) finish();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent current for the new callback before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("错误状态码：" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Each inner case calls finish but none returns, so the SendAuth check below still
                // runs for every successful response.
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                        String extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
                        LogUtils.e(extMsg);
                        Gson gson = new Gson();
                        // Gson gives null for a null extMsg, and the check below covers that case.
                        Map map = gson.fromJson(extMsg, Map.class);
                        if(null != map){
                            String rspMsg = (String) map.get("rspMsg");
                            if(null != rspMsg){
                                // Only the exact rspMsg text 支付成功 counts as paid. Any other text
                                // shows the failure toast and logs the cancel keyword.
                                if(rspMsg.equals("支付成功")){
                                    ToastUtils.show(this,"支付完成");
                                    // Key 3 carries the order id that WeChat.pay saved before
                                    // launching the mini-program.
                                    DataChangeManager.get().change(3, AppConfig.orderId);
                                    TDEvent.get().type(TDEventType.wxPay).addKey("keyword","支付成功").create();
                                }else{
                                    ToastUtils.show(this,"支付失败");
                                    TDEvent.get().type(TDEventType.wxPay).addKey("keyword","支付取消").create();
                                }
                            }
                        }
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                //登陆
                if (resp instanceof SendAuth.Resp) {
                    final String code = ((SendAuth.Resp) resp).code;
                    start(code);
                    LogUtils.e("微信code已获取");
                }

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                LogUtils.e("onResp ERR_AUTH_DENIED");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消操作
                LogUtils.e("onResp ERR_USER_CANCEL ");
                finish();
                break;
            default:
                LogUtils.e("onResp default errCode "+ resp.errCode);
                finish();
                break;
        }
    }

    //登陆
    private void start(String code) {
        LogUtils.e("code received");
        // Key 2 carries the authorization code to whatever listens for login results.
        DataChangeManager.get().change(2,code);
        finish();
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
    protected void onDestroy() {
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }
}
