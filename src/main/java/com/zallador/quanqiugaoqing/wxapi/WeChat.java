/*
 * Keeps, as a lazily created singleton, one static IWXAPI and the context and login Type it uses
 * for WeChat login, sharing and payment. login sends an auth request whose code comes back to
 * WXEntryActivity. sendToShare fetches share data over HTTP and loads the icon with Glide, then
 * sends a webpage message to a chat. pay fetches an order, stores its id in AppConfig.orderId and
 * launches a payment mini-program, whose result also reaches WXEntryActivity. payNative sends a
 * PayReq through the shared api instead.
 */
package com.zallador.quanqiugaoqing.wxapi;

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
     * The first call creates the instance and initializes the static api. Later calls return the
     * same object without registering again.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
            initWeiXin(Super.getContext(), Super.getApplicationMeta("WX_APP_ID"));
        }
        return weChat;
    }

    private static IWXAPI api;
    // 上下文
    private static Context mContext;
    // 微信类型
    private static Type type;
    // 全局操作类
    private static WeChat weChat;

    // 微信环境初始化
    private static void initWeiXin(Context context, String wxAppId) {

        mContext = context;
        // An empty app id only shows a toast, and initialization continues with that value.
        if (TextUtils.isEmpty(wxAppId)) {
            Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }

        // The true argument enables signature checking. registerApp then registers the app id with
        // WeChat so that requests can be sent.
        api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        api.registerApp(wxAppId);
    }

    IWXAPI getApi() {
        return api;
    }

    Type getType() {
        return type;
    }


    public enum Type {
        LOGIN_DEFAULT, LOGIN_MINE, SHARE,CASH
    }

    // 登陆（type 微信类型）

    public void login(Type weChatType) {
        // The type is stored in a static field, so the value from the most recent login call is
        // the one getType returns.
        type = weChatType;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged in the SendAuth response.
        req.state = "worldmap";

        if (getApi() != null) {
            getApi().sendReq(req);
        } else {
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    // 分享到微信
    public void sendToShare(String productId) {
        Http.get().getShareUrl(new HttpLibResult<ShareModel>() {
            @Override
            public void success(ShareModel data) {
                shareToChat(data.getLink(), data.getTitle(), data.getIcon(), data.getContent());
            }

            @Override
            public void over() {

            }
        });
    }

    private void shareToChat(String url, String title, String icon, String content) {

        // When WeChat is not installed, the method returns silently and nothing is shared.
        if (!WeChat.getInstance().getApi().isWXAppInstalled()) {
            return;
        }

        // submit() loads the icon as a bitmap with no view target. The share is sent only from
        // onResourceReady, so if the icon fails to load, nothing is sent.
        Glide.with(Super.getContext())
                .asBitmap()
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        msg.title = title;
                        msg.description = content;
                        msg.setThumbImage(bitmap);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // WXSceneSession sends the page to a chat conversation.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.message = msg;
                        // The current time in milliseconds tags the request, and WeChat echoes it
                        // back in the response's transaction field.
                        req.transaction = String.valueOf(System.currentTimeMillis());

                        WeChat.this.getApi().sendReq(req);
                        return false;
                    }
                }).load(icon).submit();
    }

    public void pay(String payId, String payType, String couponId, Activity activity) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword","被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder data) {

                // This stored id is what WXEntryActivity publishes once the mini-program reports
                // "支付成功".
                AppConfig.orderId = data.getOrderid();

                String sendMsg = data.getInfo();

                // A new api is built for each call, bound to the given activity rather than to the
                // shared instance.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, Super.getApplicationMeta("WX_APP_ID"));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = data.getGh_id();
                // info is appended without encoding. For example, info "abc" gives the path
                // "/pages/pay/index?sendMsg=abc".
                req.path = "/pages/pay/index?sendMsg="+ sendMsg; //拉起小程序页面的路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
                api.sendReq(req);
            }

            @Override
            public void over() {

            }
        });
    }

    public void payNative (String payId, String payType, String couponId) {
        TDEvent.get().type(TDEventType.wxPay).addKey("keyword","被调起").create();
        Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder data) {

                // Without wxinfo the user sees a toast, and neither the order id nor a request is
                // sent.
                if (data.getWxinfo() == null){
                    ToastUtils.show(Super.getContext(),"参数有误，请稍后再试");
                    return;
                }

                AppConfig.orderId = data.getOrderid();
                PayReq request = new PayReq();
                // The next line overwrites this value, so the request carries the appid the server
                // returned.
                request.appId = Super.getApplicationMeta("WX_APP_ID");
                request.appId = data.getWxinfo().getAppid();
                request.partnerId = data.getWxinfo().getPartnerid();
                request.prepayId= data.getWxinfo().getPrepayid();
                request.nonceStr= data.getWxinfo().getNoncestr();
                request.timeStamp= data.getWxinfo().getTimestamp();
                request.packageValue = data.getWxinfo().getPackageX();
                request.sign= data.getWxinfo().getSign();
                request.extData = "appdata"; // optional
                // The static api from initWeiXin is used here, and WeChat routes the result to
                // WXPayEntryActivity.
                api.sendReq(request);
            }

            @Override
            public void over() {

            }
        });
    }

    public void checkLogin (CheckLoginCallBack callBack) {

    }
    public interface CheckLoginCallBack {
        void ok ();
        void no ();
    }
}
