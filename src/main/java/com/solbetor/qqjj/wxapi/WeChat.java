/*
 * Holds one process-wide WeChat SDK handle and uses it for login, sharing and payment. getInstance
 * lazily creates the singleton and registers the app id read from application metadata; the static
 * api and mContext are then shared with the entry activities through getApi. Login, share and
 * payment only send requests. Results come back later to WXEntryActivity or WXPayEntryActivity,
 * which use the AppConfig.orderId that pay and payNative store before sending. Share and payment
 * first fetch data from the server through Http and act only in its success callback.
 */
package com.solbetor.qqjj.wxapi;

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
	 * Static so that the handle registered once stays available across calls and to the entry
	 * activities in this package.
	 */
	private static IWXAPI api;
	private static Context mContext;

	private static WeChat weChat;

	public enum Type {
		LOGIN_DEFAULT, LOGIN_MINE, SHARE, CASH
	}

	/**
	 * The last type passed to login, kept statically for getType because the authorization reply
	 * arrives in a different activity.
	 */
	private static Type type;

	public static WeChat getInstance() {
		// The first call both creates the instance and registers with the SDK; later calls return
		// the same object without registering again.
		if (weChat == null) {
			weChat = new WeChat();
			initWeiXin(Super.getContext(), Super.getApplicationMeta("WX_APP_ID"));
		}
		return weChat;
	}

	/**
	 * @param context context
	 * @param appId   appid
	 */
	private static void initWeiXin(Context context, String appId) {
		mContext = context;
		// An empty app id only shows a toast; creation and registration still run with it.
		if (TextUtils.isEmpty(appId)) {
			Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
		}
		// The third argument turns on the SDK's app signature check.
		api = WXAPIFactory.createWXAPI(mContext, appId, true);
		api.registerApp(appId);
	}

	IWXAPI getApi() {
		return api;
	}

	Type getType() {
		return type;
	}

	/**
	 * @param type type
	 */
	public void login(final Type type) {
		// Set before sending so the type is already stored when the reply reaches WXEntryActivity.
		WeChat.type = type;
		final SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo requests a code that allows reading the user's profile, and the state
		// value is echoed back with the reply.
		req.scope = "snsapi_userinfo";
		req.state = "worldmap";
		if (getApi() != null) {
			getApi().sendReq(req);
		} else {
			Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param id
	 */
	public void sendToShare(String id) {
		Http.get().getShareUrl(new HttpLibResult<ShareModel>() {
			@Override
			public void success(final ShareModel shareModel) {
				// Sharing happens only after the server returns the link, title, icon and text;
				// over has no work to do.
				shareToChat(shareModel.getLink(), shareModel.getTitle(), shareModel.getIcon(), shareModel.getContent());
			}

			@Override
			public void over() {
			}
		});
	}

	/**
	 * @param shareUrl shareUrl
	 * @param title    title
	 * @param iconUrl  iconUrl
	 * @param desc     desc
	 */
	private void shareToChat(final String shareUrl, final String title, final String iconUrl, final String desc) {
		// If the WeChat app is not installed, the share is dropped without any message.
		if (!getInstance().getApi().isWXAppInstalled()) return;
		//初始化一个WXWebpageObject对象，填写url
		Glide.with(Super.getContext()).asBitmap().addListener(new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				// Returning false keeps Glide's default failure handling, and no message is sent,
				// so a share goes out only if its icon loads.
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = shareUrl;
				//用WXWebpageObject对象给WXMediaMessage赋值，如果用到了缩略图也在此设置
				final WXMediaMessage msg = new WXMediaMessage(webPage);
				msg.title = title;
				msg.description = desc;
				// The loaded icon becomes the thumbnail of the shared web page card.
				msg.setThumbImage(resource);

				//构造一个Req
				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				// WXSceneSession sends the card to a chat conversation.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				req.message = msg;
				// The current time in milliseconds serves as a request tag, which the SDK returns
				// in the reply's transaction field.
				req.transaction = String.valueOf(System.currentTimeMillis());

				//调用api接口发送数据到微信
				getApi().sendReq(req);
				return false;
			}
		}).load(iconUrl).submit();
	}

	/**
	 * @param money     金额
	 * @param commodity 商品描述
	 */
	public void pay(String payId, String payType, String couponId, final Activity activity) {
		TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "被调起").create();
		Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
			@Override
			public void success(WeChatOrder order) {
				// Stored before launching so that WXEntryActivity can attach it to the change 3
				// broadcast when the mini program replies.
				AppConfig.orderId = order.getOrderid();
				String info = order.getInfo();
				// A new handle bound to the calling activity is made for this launch instead of
				// the shared static one.
				IWXAPI api = WXAPIFactory.createWXAPI(activity, Super.getApplicationMeta("WX_APP_ID"));
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = order.getGh_id();
				// The server's info string is appended unchanged as the sendMsg query value of the
				// mini-program page path.
				req.path = "/pages/pay/index?sendMsg=" + info;
				req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
				api.sendReq(req);
			}

			@Override
			public void over() {

			}
		});
	}

	public void payNative(String payId, String payType, String couponId){
		TDEvent.get().type(TDEventType.wxPay).addKey("keyword", "被调起").create();
		Http.get().getOrder(payId, payType, couponId, new HttpLibResult<WeChatOrder>() {
			@Override
			public void success(WeChatOrder weChatOrder) {
				// A missing wxinfo block stops with a toast before orderId is overwritten or any
				// request is sent.
				if (weChatOrder.getWxinfo() == null) {
					ToastUtils.show(Super.getContext(), "参数有误，请稍后再试");
					return;
				}
				AppConfig.orderId = weChatOrder.getOrderid();

				PayReq request = new PayReq();
				request.appId = Super.getApplicationMeta("WX_APP_ID"); // 微信appId
				// The order's appid replaces the metadata value assigned on the line before.
				request.appId = weChatOrder.getWxinfo().getAppid();
				request.partnerId = weChatOrder.getWxinfo().getPartnerid();
				request.prepayId = weChatOrder.getWxinfo().getPrepayid();
				request.nonceStr = weChatOrder.getWxinfo().getNoncestr();
				request.timeStamp = weChatOrder.getWxinfo().getTimestamp();
				request.packageValue = weChatOrder.getWxinfo().getPackageX();
				request.sign = weChatOrder.getWxinfo().getSign();
				request.extData = "appdata";
				// Sent through the shared, registered handle; the payment result comes back as a
				// callback rather than a return value.
				api.sendReq(request);
			}

			@Override
			public void over() {
				
			}
		});
	}

	public void checkLogin(CheckLoginCallBack callBack) {

	}

	/**
	 * Callback with one method for each outcome of a login check.
	 */
	public interface CheckLoginCallBack {
		void ok();

		void no();
	}

}
