/*
 * Wraps the WeChat SDK for login, sharing a link and two ways of paying. The first call to
 * getInstance creates and registers one static API object, using the application context and the
 * WX_APP_ID metadata. Login and native pay send their requests through that object, while pay
 * builds a separate API object for each mini program launch. Sharing and both payment paths first
 * fetch data from the server through Http and send the SDK request only in the success callback.
 * Both payment paths store the order id in AppConfig.orderId, which WXEntryActivity reads when a
 * mini program payment result arrives.
 */
package com.sj.qq3d.wxapi;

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
     * All fields are static and shared across the process: initWeiXin sets the context and API
     * once, and login overwrites type on every call.
     */
    private static Context mContext;
    private static Type type;
    private static WeChat weChat;
    private static IWXAPI api;

    /**
     * Created lazily, and the initialisation runs only with the first call, so Super's context and
     * metadata must be available by then.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
            initWeiXin(Super.getContext(), Super.getApplicationMeta("WX_APP_ID"));
        }
        return weChat;
    }

    private static void initWeiXin(Context context, String appID) {
        mContext = context;
        // An empty app id only shows a toast; the code still goes on to create and register the
        // API with that value.
        if (TextUtils.isEmpty(appID)) {
            Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }
        api = WXAPIFactory.createWXAPI(context, appID, true);
        api.registerApp(appID);
    }

    IWXAPI getApi() {
        return api;
    }

    Type getType() {
        return type;
    }

    /**
     * Stores the requested Type in static state, where getType can read it later, then sends an
     * auth request for user-info scope with a fixed state string.
     */
    public  void login(Type loginType) {
        WeChat.type = loginType;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "worldmap";
        if (getApi() != null) {
            getApi().sendReq(req);
        } else {
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    public void checkLogin(CheckLoginCallBack loginCallBack) {
    }

    /**
     * The argument is ignored; the link, title, icon and text all come from the server's share
     * model.
     */
    public void sendToShare(String unused) {
        Http.get().getShareUrl(new HttpLibResult<ShareModel>() {
            @Override
            public void success(ShareModel shareModel) {
                shareToChat(shareModel.getLink(), shareModel.getTitle(), shareModel.getIcon(), shareModel.getContent());
            }

            @Override
            public void over() {

            }
        });
    }

    private void shareToChat(final String url, final String title, String img, final String shareContent) {
        // Returns silently when WeChat is not installed, so the user sees no message.
        if (!WeChat.getInstance().getApi().isWXAppInstalled()) {
            return;
        }
        // Glide loads the icon as a bitmap in the background through submit, and the share request
        // is sent only from onResourceReady, so an icon that fails to load means nothing is
        // shared.
        Glide.with(Super.getContext())
                .asBitmap()
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap icon, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = shareContent;
                        msg.setThumbImage(icon);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // WXSceneSession sends the link to a chat conversation.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.message = msg;
                        // The current time in milliseconds serves as the transaction id, which the
                        // SDK returns in the matching response.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        WeChat.this.getApi().sendReq(req);
                        // Returning false lets Glide still deliver the bitmap to the submit target
                        // as usual.
                        return false;
                    }
                })
                .load(img)
                .submit();
    }

    /**
     * Logs an analytics event and fetches the order. On success it stores the order id, then opens
     * the release build of the mini program at its pay page with the order info in the query. The
     * result returns to WXEntryActivity as a mini program launch response.
     */
    public void pay(String payId, String payType, String couponId, final Activity activity) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder weChatOrder) {
                AppConfig.orderId = weChatOrder.getOrderid();
                String sendMsg = weChatOrder.getInfo();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, Super.getApplicationMeta("WX_APP_ID"));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();     //拉起小程序
                req.userName = weChatOrder.getGh_id();           // 小程序的 user_name
                // For example, order info abc gives the path /pages/pay/index?sendMsg=abc.
                req.path = "/pages/pay/index?sendMsg=" + sendMsg;   // 拉启动小程序页面路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;                            // 加载小程序的版本 0正式，1开发版本，2体验版本
                msgApi.sendReq(req);
            }

            @Override
            public void over() {

            }
        });
    }

    /**
     * Fetches the same order, then sends a native PayReq built from the order's wxinfo block
     * through the shared API; the SDK delivers that result to WXPayEntryActivity. A missing wxinfo
     * only shows a toast and sends nothing.
     */
    public void payNative(String payId, String payType, String couponId) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder weChatOrder) {
                if (weChatOrder.getWxinfo() == null) {
                    ToastUtils.show(Super.getContext(),"参数有误，请稍后再试");
                }else {
                    AppConfig.orderId = weChatOrder.getOrderid();
                    PayReq request = new PayReq();
                    request.appId = Super.getApplicationMeta("WX_APP_ID");
                    request.appId = weChatOrder.getWxinfo().getAppid();
                    request.partnerId = weChatOrder.getWxinfo().getPartnerid();
                    request.prepayId = weChatOrder.getWxinfo().getPrepayid();
                    request.nonceStr = weChatOrder.getWxinfo().getNoncestr();
                    request.timeStamp = weChatOrder.getWxinfo().getTimestamp();
                    request.packageValue = weChatOrder.getWxinfo().getPackageX();
                    request.sign = weChatOrder.getWxinfo().getSign();
                    // extData is a fixed string that travels with the request.
                    request.extData = "appdata";
                    api.sendReq(request);
                }

            }

            @Override
            public void over() {

            }
        });
    }

    /**
     * Callback with an ok outcome and a no outcome, taken as the argument of checkLogin.
     */
    public interface CheckLoginCallBack {
        void ok();
        void no();
    }

    /**
     * Tags which flow asked for login; login stores it and getType reads it back.
     */
    public enum Type {
        LOGIN_DEFAULT,
        LOGIN_MINE,
        SHARE,
        CASH
    }
}
