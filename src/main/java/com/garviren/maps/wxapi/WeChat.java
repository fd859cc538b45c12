/*
 * Wraps the WeChat open SDK for login, link sharing and payment behind a lazily created singleton.
 * The first getInstance call stores the context and registers the app id on one static IWXAPI.
 * login records the caller's Type in a static field, which getType reads back, and then sends an
 * auth request. sendToShare and both payment methods first fetch data through Http and act only in
 * the success callback. Sharing waits for Glide to load the icon, pay launches a mini program, and
 * payNative sends a native PayReq through the static api. Both payment methods store the returned
 * order id in AppConfig.orderId.
 */
package com.garviren.maps.wxapi;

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
     * Shared by all callers. Holds the Type from the most recent login call and is overwritten on
     * every call.
     */
    private static Type type;
    private static IWXAPI api;

    private static Context mContext;
    private static WeChat weChat;

    /**
     * The instance is built and the SDK initialised only on the first call. Later calls return the
     * same object without registering again.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();

            initWeiXin(Super.getContext(), Super.getApplicationMeta("WX_APP_ID"));
        }

        return weChat;
    }

    private static void initWeiXin(Context context, String appId) {
        mContext = context;
        // An empty app id only produces a toast. The API is still created and registered with that
        // id.
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Package-private accessors for the shared static state, used by shareToChat and by other
     * classes in this package.
     */
    IWXAPI getApi() {
        return api;
    }

    Type getType() {
        return type;
    }

    /**
     * 调用微信登陆
     */
    public void login(Type type) {
        // Stored before the request is sent, so getType already reports this flow by the time the
        // SDK answers.
        WeChat.type = type;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The SDK sends the state value back in the auth response, so a reply can be matched to
        // this fixed string.
        req.state = "worldmap";
        if (getApi() != null) {
            getApi().sendReq(req);
        } else {
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendToShare(String s) {
        // Only the success callback acts. The share is built entirely from the link, title, icon
        // and content that the server returns.
        Http.get().getShareUrl(new HttpLibResult<ShareModel>() {
            @Override
            public void success(ShareModel share) {
                shareToChat(share.getLink(), share.getTitle(), share.getIcon(), share.getContent());
            }

            @Override
            public void over() {

            }
        });
    }

    /**
     * 微信分享
     */
    private void shareToChat(String url, String title, String icon, String content) {
        // Returns before any image is loaded when the WeChat app is not installed, so nothing is
        // shared.
        if (!WeChat.getInstance().getApi().isWXAppInstalled()) return;

        //初始化一个WXWebpageObject,填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;//标题
        msg.description = content;//描述

        // The request is sent from inside the listener, so the share goes out only once the icon
        // bitmap is ready. If loading fails, onLoadFailed sends nothing. submit() loads the bitmap
        // without a view target.
        Glide.with(Super.getContext()).asBitmap().addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                msg.setThumbImage(resource);

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                // The current time in milliseconds, as a string, serves as the transaction id of
                // this request.
                req.transaction = String.valueOf(System.currentTimeMillis());

                //调用api接口发送数据
                WeChat.getInstance().getApi().sendReq(req);
                // Returning false lets Glide carry on with its normal handling of the loaded
                // resource.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        }).load(icon).submit();
    }

    public void pay(String payId, String payType, String couponId, final Activity activity) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "被调起").create();
        // The order id is saved before the mini program opens, so it is already set when the
        // payment result arrives.
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder wxOrder) {
                AppConfig.orderId = wxOrder.getOrderid();

                String info = wxOrder.getInfo();
                // Uses a new IWXAPI built for the given activity rather than the shared registered
                // one.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, Super.getApplicationMeta("WX_APP_ID"));

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName =  wxOrder.getGh_id(); // 填小程序原始id
                // info is added to the path as it stands, e.g. info "abc" gives
                // "/pages/pay/index?sendMsg=abc".
                req.path = "/pages/pay/index?sendMsg=" + info; // 拉起小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);

            }

            @Override
            public void over() {

            }
        });
    }

    public void checkLogin(CheckLoginCallBack checkLoginCallBack) {

    }

    public void payNative(String payId, String payType, String couponId) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder wxOrder) {

                // Without wxinfo, only a toast is shown. No order id is stored and no request is
                // sent.
                if (wxOrder.getWxinfo() == null) {
                    ToastUtils.show(Super.getContext(), "参数有误，请稍后再试");
                } else {
                    AppConfig.orderId = wxOrder.getOrderid();

                    PayReq requestWX = new PayReq();
                    requestWX.appId = Super.getApplicationMeta("WX_APP_ID");

                    requestWX.appId = wxOrder.getWxinfo().getAppid();
                    requestWX.partnerId = wxOrder.getWxinfo().getPartnerid();
                    requestWX.prepayId = wxOrder.getWxinfo().getPrepayid();
                    requestWX.nonceStr = wxOrder.getWxinfo().getNoncestr();
                    requestWX.timeStamp = wxOrder.getWxinfo().getTimestamp();
                    requestWX.packageValue = wxOrder.getWxinfo().getPackageX();
                    requestWX.sign = wxOrder.getWxinfo().getSign();
                    requestWX.extData = "appdata"; // optional
                    // Sent through the static api that initWeiXin registered.
                    api.sendReq(requestWX);

                }

            }


            @Override
            public void over() {

            }
        });
    }


    public interface CheckLoginCallBack {
        void ok();

        void no();
    }

    /**
     * Flows that can call login. The chosen value stays in the static type field until the next
     * login call.
     */
    public enum Type {
        LOGIN_DEFAULT,//默认登陆
        LOGIN_MINE,//登陆微信
        SHARE,//分享
        CASH,//提现

    }
}
