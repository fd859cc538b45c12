/*
 * Wraps the WeChat open SDK for login, sharing a link to a friend chat, and two payment routes.
 * The first getInstance call creates the one WeChat object and builds and registers the static
 * IWXAPI from the WX_APP_ID manifest value. Login, sharing and native pay all send through that
 * static api, while the mini-program pay route builds a fresh IWXAPI for each order. Sharing and
 * both payment routes first fetch their data from the server through Http and act only in the
 * success callback. Both payment routes store the server order id in the shared AppConfig.orderId.
 */
package com.sj.aksj2zjhl.wxapi;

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

    /**
     * Shared by every method here; it stays null until the first getInstance call runs initWeiXin.
     */
    private static IWXAPI api = null;
    /**
     * Holds the last purpose passed to login; getType exposes it to the package and this class
     * does not read it otherwise.
     */
    private static Type type;
    private static WeChat weChat = null;
    /**
     * Context given to initWeiXin, kept so that login can show its error toast.
     */
    private static Context mContext;


    /**
     * Lazy singleton: only the call that finds weChat null runs initWeiXin, so api exists once any
     * getInstance call returns. Callers of getApi therefore go through getInstance first.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
            //初始化
            WeChat.initWeiXin(Super.getContext(), Super.getApplicationMeta("WX_APP_ID"));
        }

        return weChat;
    }

    private static void initWeiXin(Context context, String appId) {
        mContext = context;
        // An empty id only shows a toast; creation and registration below still run with that id.
        if (TextUtils.isEmpty(appId) ){
            Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }
        // The third argument turns on the SDK's signature check, and registerApp runs before any
        // request is sent.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    IWXAPI getApi() {
        return api;
    }

    Type getType() {
        return type;
    }

    // 登录
    public void login(Type type) {
        // Stored statically before the request leaves, so the value is already set when WeChat
        // calls back.
        WeChat.type = type;

        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for user-profile authorization; the code comes back asynchronously
        // as a SendAuth response.
        req.scope = "snsapi_userinfo";
        req.state = "worldmap";
        // getApi is null only when the singleton was never initialised; in that case the user sees
        // a toast instead of the authorization screen.
        if(getApi()!=null) {
            getApi().sendReq(req);
        }else{
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    // 获取分享内容后分享给微信好友
    public void sendToShare(String type) {
        // Link, title, icon URL and description all come from the server's share model, and only
        // the success callback acts on them.
        Http.get().getShareUrl(new HttpLibResult<ShareModel>() {

            @Override
            public void over() {

            }

            @Override
            public void success(ShareModel shareModel) {
                WeChat.this.shareToChat(shareModel.getLink(),shareModel.getTitle() ,  shareModel.getIcon(), shareModel.getContent());
            }
        });
    }

    private void shareToChat(String url, String title, String iconUrl, String des) {
        // Goes through getInstance so that api exists, and returns quietly when WeChat is not
        // installed.
        if (!getInstance().getApi().isWXAppInstalled()) {
            return;
        }
        // The message needs its thumbnail as a Bitmap, so the icon is loaded asynchronously and
        // the request is sent from onResourceReady.
        Glide.with(Super.getContext()).asBitmap().addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // If the icon fails to load, no message is sent; returning false leaves failure
                // handling to Glide.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = url;

                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = title;
                msg.description = des;
                msg.setThumbImage(resource);
                //发送给微信好友
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // WXSceneSession sends to a single chat rather than to moments or favourites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                // The current millis gives each share request its own transaction tag.
                req.transaction = String.valueOf(System.currentTimeMillis());
                getApi().sendReq(req);
                return false;
            }
        }).load(iconUrl).submit();
    }

    /**
     * Mini-program payment: the app passes the server's info string to a mini-program page that
     * performs the payment. The result comes back as a launch-mini-program response.
     */
    public void pay(String payId,String payType,String couponId ,Activity activity) {

        TDEvent.get().type(TDEventType.wxPay).addKey("keyword","被调起").create();

        Http.get().getOrder(payId,payType,couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void over() {

            }

            @Override
            public void success(WeChatOrder weChatOrder) {

                // Saved before the launch so that the result handler can report this order when
                // the mini-program replies.
                AppConfig.orderId = weChatOrder.getOrderid();
                String msg = weChatOrder.getInfo();
                // A new IWXAPI bound to the caller's activity, rather than the shared static api.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, Super.getApplicationMeta("WX_APP_ID"));
                //拉起小程序页面的可带参路径
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = weChatOrder.getGh_id(); // 填小程序原始id
                // info is appended without encoding; for info abc the path becomes
                // /pages/pay/index?sendMsg=abc.
                req.path = "/pages/pay/index?sendMsg="+msg;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                msgApi.sendReq(req);

            }
        });

    }
    /**
     * Native payment: the server returns ready-signed WeChat Pay fields in wxinfo, and the app
     * forwards them unchanged through the shared api.
     */
    public void payNative(String payId ,String payType,String couponId) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword","被调起").create();

        Http.get().getOrder(payId,payType,couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void over() {

            }

            @Override
            public void success(WeChatOrder weChatOrder) {
                // Without wxinfo the user gets a toast, and AppConfig.orderId keeps its previous
                // value.
                if(weChatOrder.getWxinfo() == null){
                    ToastUtils.show(Super.getContext(),"参数有误，请稍后再试");
                    return;
                }
                AppConfig.orderId = weChatOrder.getOrderid();
                PayReq payReq = new PayReq();
                payReq.appId = Super.getApplicationMeta("WX_APP_ID");
                // appId is taken from wxinfo like the other fields, because the server's sign
                // covers these values.
                payReq.appId = weChatOrder.getWxinfo().getAppid();
                payReq.partnerId = weChatOrder.getWxinfo().getPartnerid();
                payReq.prepayId = weChatOrder.getWxinfo().getPrepayid();
                payReq.nonceStr = weChatOrder.getWxinfo().getNoncestr();
                payReq.timeStamp = weChatOrder.getWxinfo().getTimestamp();
                payReq.packageValue = weChatOrder.getWxinfo().getPackageX();
                payReq.sign = weChatOrder.getWxinfo().getSign();
                payReq.extData         = "appdata"; // optional
                // Uses the static api, so getInstance must already have run; the SDK delivers the
                // outcome to its pay-result activity.
                api.sendReq(payReq);
            }
        });
    }
    public void checkLogin(CheckLoginCallBack callBack) {


    }

    //type
    public enum Type {
        /**
         * LOGIN_DEFAULT and LOGIN_MINE are login purposes, and login stores whichever one is
         * passed.
         */
        LOGIN_DEFAULT,//默认登录
        LOGIN_MINE,
        SHARE, //分享
        CASH //提现
    }
    public interface CheckLoginCallBack {
        void ok();

        void no();
    }
}
