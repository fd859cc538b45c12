/*
 * Wraps the WeChat SDK behind a lazily created singleton that keeps one registered IWXAPI in a
 * static field. login sends an auth request whose code returns through WXEntryActivity.
 * sendToShare fetches share data from the server, loads its cover image with Glide and sends a
 * webpage message to a chat. pay and payNative first request an order from the server and store
 * its id in AppConfig.orderId, which the entry activities use when the payment result comes back.
 * pay opens a mini-program, whose result goes to WXEntryActivity. payNative sends a PayReq, whose
 * result goes to WXPayEntryActivity.
 */
package com.ralrera.baob.wxapi;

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
    private static IWXAPI api;
    private static Type type;
    private static Context mContext;

    /**
     * 登录的枚举类
     */
    public enum Type {
        /**
         * 默认
         */
        LOGIN_DEFAULT,
        /**
         * 登录
         */
        LOGIN_MINE,

        SHARE,

        CASH,
        ;
    }

    private static WeChat weChat;

    /**
     * The first call creates the instance and registers the api with the app's WX_APP_ID meta
     * value. Later calls return that same object.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
            initWeiXin(Super.getContext(), Super.getApplicationMeta("WX_APP_ID"));
        }
        return weChat;
    }

    /**
     * 初始化WeiXin
     */
    private static void initWeiXin(Context context, String appId) {

        mContext = context;

        // An empty id only shows a toast; the api is still created and registered with it.
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }
        // The third argument turns on the SDK's signature check of the WeChat app.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * 获取Api
     */
    IWXAPI getApi() {
        return api;
    }

    /**
     * 获取登录的类型
     */
    Type getType() {
        return type;
    }

    /**
     * 登录
     *
     * @param type
     */
    public void login(Type type) {
        // Kept in a static field so that getType can read it back while the auth response is
        // handled.
        WeChat.type = type;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The SDK echoes state back in the auth response.
        req.state = "worldmap";
        if (getApi() != null) {
            getApi().sendReq(req);
        } else {
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享给微信好友
     */
    public void sendToShare(String link) {
        Http.get().getShareUrl(new HttpLibResult<ShareModel>() {
            @Override
            public void success(ShareModel model) {
                // Link, title, cover and description all come from the server model.
                shareToChat(model.getLink(), model.getTitle(), model.getIcon(), model.getContent());
            }

            @Override
            public void over() {

            }
        });
    }


    private void shareToChat(String link, String title, String cover, String description) {
        // Returns silently if WeChat is not installed.
        if (!getInstance().getApi().isWXAppInstalled()) {
            return;
        }
        // The message is sent only from onResourceReady, so if the cover fails to load nothing is
        // shared. Returning false from either callback leaves Glide's own handling in place.
        Glide.with(Super.getContext()).asBitmap().addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = link;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                msg.setThumbImage(resource);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // WXSceneSession sends the page to a single chat, not to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                // The current time in milliseconds serves as the transaction tag, which WeChat
                // returns in the response.
                req.transaction = String.valueOf(System.currentTimeMillis());
                getApi().sendReq(req);
                return false;

            }
        }).load(cover).submit();
    }

    /**
     * 下单后拉起微信小程序支付
     */
    public void pay(String payId, String payType, String couponId, final Activity activity) {
        // Tracked before the order request, so each attempt is counted even if the order call
        // fails.
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder data) {
                // Stored so that WXEntryActivity can publish this id when the mini-program reports
                // success.
                AppConfig.orderId = data.getOrderid();
                String info = data.getInfo();

                IWXAPI api = WXAPIFactory.createWXAPI(activity, Super.getApplicationMeta("WX_APP_ID"));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = data.getGh_id();
                // info is appended as is. For example, info "abc" gives
                // "/pages/pay/index?sendMsg=abc".
                req.path = "/pages/pay/index?sendMsg=" + info;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }

            @Override
            public void over() {

            }
        });
    }

    /**
     * 下单后调起微信原生支付
     */
    public void payNative(String payId, String payType, String couponId) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder data) {
                // Without wxinfo the request is abandoned after a toast, and AppConfig.orderId
                // keeps its previous value.
                if (data.getWxinfo() == null) {
                    ToastUtils.show(Super.getContext(), "参数有误，请稍后再试");
                    return;
                }
                AppConfig.orderId = data.getOrderid();
                PayReq req = new PayReq();
                req.appId = Super.getApplicationMeta("WX_APP_ID");
                // The app id sent is the one the server returned in wxinfo, as are all the signed
                // fields below.
                req.appId = data.getWxinfo().getAppid();
                req.partnerId = data.getWxinfo().getPartnerid();
                req.prepayId = data.getWxinfo().getPrepayid();
                req.nonceStr = data.getWxinfo().getNoncestr();
                req.timeStamp = data.getWxinfo().getTimestamp();
                req.packageValue = data.getWxinfo().getPackageX();
                req.sign = data.getWxinfo().getSign();
                req.extData = "appdata"; // optional
                // Sent through the shared registered api. The SDK delivers the result to
                // WXPayEntryActivity.
                api.sendReq(req);
            }

            @Override
            public void over() {

            }
        });
    }

    /**
     * ok and no are the two outcomes a login check reports to its caller.
     */
    public interface CheckLoginCallBack {
        void ok();

        void no();
    }

    /**
     * 检查登录
     */
    public void checkLogin(CheckLoginCallBack callBack) {
    }
}
