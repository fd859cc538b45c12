/*
 * Holds the app's single IWXAPI and sends WeChat requests: login, sharing a web page to a chat,
 * and payment either through a mini program or through native WeChat Pay. getInstance creates the
 * object lazily and registers the app id read from the WX_APP_ID meta value. The api, context and
 * login type are static, and WXEntryActivity reads the api when WeChat calls back. Each payment
 * method first fetches an order through Http and stores its order id in AppConfig.orderId before
 * sending the request, so the id is in place before any result arrives.
 */
package com.sj.aksj.wxapi;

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
    private static WeChat weChat;
    private static IWXAPI api;
    private static Context mContext;

    /**
     * Creating the instance and initialising the api happen in one step, so any caller that goes
     * through getInstance sees a registered api.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
            WeChat.initWeiXin(Super.getContext(), Super.getApplicationMeta("WX_APP_ID"));
        }
        return weChat;
    }

    private static void initWeiXin(Context context, String wxAppId) {
        mContext = context;
        // An empty app id only shows a toast; the api is still created and registered with it.
        if (TextUtils.isEmpty(wxAppId)) {
            Toast.makeText(mContext.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }
        // The third argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        api.registerApp(wxAppId);
    }

    IWXAPI getApi() {
        return api;
    }

    public void checkLogin(CheckLoginCallBack callBack){
    }

    /**
     * Set by login and kept statically until the next login call.
     */
    private static Type type;

    Type getType() {
        return type;
    }

    /**
     * 登录微信
     */
    public void login(Type loginType) {
        type = loginType;
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for a code that allows reading the user's profile; WeChat returns
        // state unchanged in the response.
        req.scope = "snsapi_userinfo";
        req.state = "worldmap";
        if (getApi() != null) {
            getApi().sendReq(req);
        } else {
            // mContext is set by initWeiXin, which getInstance runs.
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendToShare(String what) {
        // Fetches link, title, icon and text from the server; only the success callback leads to a
        // share.
        Http.get().getShareUrl(new HttpLibResult<ShareModel>() {
            @Override
            public void success(ShareModel shareModel) {
                WeChat.this.shareToChat(shareModel.getLink(), shareModel.getTitle(),
                        shareModel.getIcon(), shareModel.getContent()
                );
            }

            @Override
            public void over() {

            }
        });
    }

    /**
     * 分享到微信好友
     */
    private void shareToChat(final String webpageUrl, final String title, String icon, final String text) {

        // Without the WeChat app installed the share does nothing.
        if (!WeChat.getInstance().getApi().isWXAppInstalled()) {
            return;
        }

        // The icon is loaded as a bitmap first because the message needs a thumbnail. The request
        // is sent from onResourceReady, so if the icon fails to load nothing is shared.
        Glide
                .with(Super.getContext())
                .asBitmap()
                .load(icon)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = webpageUrl;

                        WXMediaMessage message = new WXMediaMessage(webpageObject);
                        message.title = title;
                        message.description = text;
                        message.setThumbImage(resource);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // WXSceneSession sends to a single chat.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.message = message;
                        // The current time in milliseconds serves as the transaction id, so the
                        // response can be matched to this request.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        WeChat.getInstance().getApi().sendReq(req);
                        // Returning false lets Glide go on delivering the bitmap to its target as
                        // usual.
                        return false;
                    }
                })
                .submit();
    }

    public void pay(String payId, String
            payType, String couponId, Activity activity) {

        //PAY
        TDEvent.get()
                .type(TDEventType.wxPay)
                .addKey("keyword", "被调起")
                .create();
        // Only the success callback of the order request launches the mini program.
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder weChatOrder) {
                // Saved before launching, so WXEntryActivity can report this order id when the
                // mini program replies.
                AppConfig.orderId = weChatOrder.getOrderid();
                String info = weChatOrder.getInfo();  //  微信小程序的支付参数
                // A fresh api bound to the calling activity is used here instead of the shared
                // one.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, Super.getApplicationMeta("WX_APP_ID"));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = weChatOrder.getGh_id();
                // The server's payment parameters are appended as-is as the sendMsg query value of
                // the mini-program page path.
                req.path = "/pages/pay/index" + "?sendMsg=" + info;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }

            @Override
            public void over() {

            }
        });

    }

    public void payNative(String payId, String
            payType, String couponId) {

        //PAY
        TDEvent.get()
                .type(TDEventType.wxPay)
                .addKey("keyword", "被调起")
                .create();

        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder weChatOrder) {
                //从服务器返回的对象 weChatOrder
                //先判断一个 info  wxinfo这种关键key值有没有
                if (weChatOrder.getWxinfo() == null){
                    ToastUtils.show(Super.getContext(),"参数有误，请稍后再试");
                    return;
                }
                AppConfig.orderId = weChatOrder.getOrderid();
                PayReq req = new PayReq();
                req.appId = Super.getApplicationMeta("WX_APP_ID");
                /*
                    require(String) - 必填 - 商家向财付通申请的商家id
                    require(String) - 必填 - 预支付订单
                    require(String) - 必填 - 随机串，防重发
                    require(String) - 必填 - 时间戳，防重发
                    require(String) - 必填 - 商家根据财付通文档填写的数据和签名
                    require(String) - 必填 - 商家根据微信开放平台文档对数据做的签名
                 */
                req.appId = weChatOrder.getWxinfo().getAppid();
                // The appId from wxinfo replaces the meta value set above. These fields come
                // straight from the server's wxinfo and must match the signature in sign.
                req.partnerId = weChatOrder.getWxinfo().getPartnerid();
                req.prepayId = weChatOrder.getWxinfo().getPrepayid();
                req.nonceStr = weChatOrder.getWxinfo().getNoncestr();
                req.timeStamp = weChatOrder.getWxinfo().getTimestamp();
                req.packageValue = weChatOrder.getWxinfo().getPackageX();
                req.sign = weChatOrder.getWxinfo().getSign();   // 签名

                req.extData = "appdata"; // optional
                // Sent through the shared static api, which getInstance initialises. The result
                // arrives in WXPayEntryActivity.
                api.sendReq(req);
            }

            @Override
            public void over() {

            }
        });

    }

    /**
     * Callback with one method for a positive and one for a negative outcome.
     */
    public interface CheckLoginCallBack{
        void ok();
        void no();
    }
    /**
     * The purposes a login can be started for, as stored by login.
     */
    public enum Type {
        LOGIN_DEFAULT,
        LOGIN_MINE, SHARE,
        CASH
    }

}
