/*
 * Wraps the WeChat SDK for login, sharing and payment behind a lazily created singleton.
 * getInstance() builds one IWXAPI from the app context and the WX_APP_ID meta-data and registers
 * it. Login, sharing and native pay send their requests through that API, while mini-program pay
 * builds its own. Results come back through WXEntryActivity and WXPayEntryActivity. Both pay paths
 * first fetch an order from the server and store its id in AppConfig.orderId for the result
 * handlers.
 */
package com.ralrera.baoh.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sj.aksj.base.AppConfig;
import com.sj.aksj.base.Super;
import com.sj.aksj.bean.http.ShareModel;
import com.sj.aksj.bean.http.WeChatOrder;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.TDEvent;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.TDEventType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChat {
    private static WeChat weChat;                //单例
    private static Context mContext;             //上下文
    private static IWXAPI api;                   //微信API
    private static Type type;                    //类型

    /**
     * The first call creates the instance and registers the app, and later calls return the same
     * object. The static api is set only here, so getApi() returns null until getInstance() has
     * run.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
            initWeiXin(Super.getContext(),Super.getApplicationMeta("WX_APP_ID"));
        }
        return weChat;
    }

    private static void initWeiXin(Context context, String appId) {
        mContext = context;
        // An empty app id only shows a toast; the API is still created and registered with that
        // id.
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }

        // The third argument turns on the SDK's signature check of the WeChat app.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * 获取API
     */
    IWXAPI getApi() {
        return api;
    }

    /**
     * 获取类型
     */
    Type getType() {
        return type;
    }

    public enum Type{
        LOGIN_DEFAULT,
        LOGIN_MINE,
        SHARE,
        CASH,
    }

    public interface CheckLoginCallBack{
        void ok();
        void no();
    }

    public void checkLogin(CheckLoginCallBack callBack){
    }

    /**
     * 微信登录
     * */
    public void login(Type type) {
        // The chosen type goes into a static field that getType() returns, so each later login
        // overwrites it.
        WeChat.type = type;
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope requests a code for reading the user's profile. The result
        // arrives in WXEntryActivity as a SendAuth.Resp that carries the code.
        req.scope = "snsapi_userinfo";
        req.state = "worldmap";
        if (getApi() != null) {
            getApi().sendReq(req);
        } else {
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 微信分享
     * */
    public void sendToShare(String type){
        // Fetches the link, title, icon and text from the server and shares them only when the
        // call succeeds; over() does nothing.
        Http.get().getShareUrl(new HttpLibResult<ShareModel>() {
            @Override
            public void over() {

            }

            @Override
            public void success(ShareModel shareModel) {
                shareToChat(shareModel.getLink(),shareModel.getTitle(),shareModel.getIcon(),shareModel.getContent());
            }
        });
    }
    //web链接
    private void shareToChat(String url, String title, String imgUrl, String content) {
        // Returns with no message when WeChat is not installed.
        if(!getInstance().getApi().isWXAppInstalled()){
            return;
        }
        // The icon is loaded as a bitmap first because the message needs it as a thumbnail. If
        // loading fails, the listener returns false and nothing is sent.
        Glide.with(Super.getContext())
                .asBitmap()
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = content;

                        msg.setThumbImage(resource);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // WXSceneSession sends the page to a chat rather than to moments.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.message = msg;
                        // The current time in milliseconds serves as the transaction id that
                        // WeChat echoes back in its response.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        getInstance().getApi().sendReq(req);
                        return false;
                    }
                })
                .load(imgUrl)
                .submit();
    }

    //微信支付-小程序
    public void pay(String payId, String payType, String couponId, Activity activity) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword","被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void over() {

            }

            @Override
            public void success(WeChatOrder weChatOrder) {
                // Saved so that WXEntryActivity can publish this order id when the mini-program
                // reports success.
                AppConfig.orderId = weChatOrder.getOrderid();
                String info = weChatOrder.getInfo();
                IWXAPI api = WXAPIFactory.createWXAPI(activity, Super.getApplicationMeta("WX_APP_ID"));

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = weChatOrder.getGh_id(); // 小程序原始id
                // The server's info string is appended as the sendMsg query parameter of the
                // mini-program's pay page.
                req.path = "/pages/pay/index?sendMsg=" + info;   // 拉起小程序页面的带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                // This request goes through a new API object built from the activity, not the
                // singleton. The result comes back to WXEntryActivity as a
                // WXLaunchMiniProgram.Resp.
                api.sendReq(req);
            }
        });
    }

    //微信支付-App原生支付
    public void payNative(String payId, String payType, String couponId){
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword","被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void over() {

            }

            @Override
            public void success(WeChatOrder weChatOrder) {
                    // Without wxinfo no payment request can be built, so a toast is shown, nothing
                    // is sent and the order id is not stored.
                    if(weChatOrder.getWxinfo() == null){
                        ToastUtils.show(Super.getContext(),"参数有误，请稍后再试");
                        return;
                    }

                    AppConfig.orderId = weChatOrder.getOrderid();

                    PayReq request = new PayReq();
                    request.appId = Super.getApplicationMeta("WX_APP_ID");
                    request.appId = weChatOrder.getWxinfo().getAppid();
                    // The remaining fields, including the signature, are copied from the server's
                    // wxinfo, so the app computes none of them. The result arrives in
                    // WXPayEntryActivity.
                    request.partnerId = weChatOrder.getWxinfo().getPartnerid();
                    request.prepayId= weChatOrder.getWxinfo().getPrepayid();
                    request.nonceStr= weChatOrder.getWxinfo().getNoncestr();
                    request.timeStamp= weChatOrder.getWxinfo().getTimestamp();
                    request.packageValue = weChatOrder.getWxinfo().getPackageX();
                    request.sign= weChatOrder.getWxinfo().getSign();
                    request.extData = "appdata"; // optional
                    // Sends through the singleton's static api, so getInstance() must have run
                    // before this callback.
                    api.sendReq(request);
            }
        });
    }
}
