/*
 * Signs in through WeChat from the SMS login screen. The login button sends an auth request intent
 * to the WeChat package. A cancelled reply only finishes WXEntryActivity, and an OK reply with a
 * code logs the user in. A DataChangeManager callback records each broadcast as type and data, and
 * the expected order is the code under type 2, then loginOk under type 1.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.Steps;
import com.sj.aksj.http.base.HttpLib;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.utils.SPUtils;
import com.sj.aksj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityTest extends AppHost {
    @Test
    public void weChatSignsInWithTheCodeOfItsReplyAndACancelledReplyJustCloses() throws Exception {
        Steps.installWeChat();
        launch();
        Activity sms = startNext(LoginSMSActivity.class);
        sms.findViewById(R.id.wx_login).performClick();
        Activity login = startNext(LoginActivity.class);
        screenshot(login, "login-wechat");
        List<String> changes = new ArrayList<>();
        DataChangeManager.get().registerChangCallBack((type, data) -> changes.add(type + " " + data));

        login.findViewById(R.id.wx_login_btn).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The request must target the com.tencent.mm package, which is why WeChat is made to look
        // installed first.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals(1, request.getIntExtra("_wxapi_command_type", 0));   // SendAuth
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Each reply gets a freshly built WXEntryActivity, and onResp is called directly in place
        // of the WeChat app's callback.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
        assertFalse(login.isFinishing());
        // A cancelled reply broadcasts nothing and leaves the login screen open.
        assertTrue(changes.isEmpty());

        SendAuth.Resp reply = new SendAuth.Resp();
        reply.errCode = BaseResp.ErrCode.ERR_OK;
        reply.code = "wx-account-7";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(reply);
        waitFor(login::isFinishing);
        // After the OK reply, the uid header HttpLib sends equals the uid saved in SPUtils.
        assertEquals(SPUtils.getString("uid", "0"), HttpLib.httpLibConfig.getHeaders().get("uid"));
        assertEquals("2", UserManager.userInfo.getIs_weixin());
        // The code from the reply is broadcast before loginOk.
        assertEquals("[2 wx-account-7, 1 loginOk]", changes.toString());
    }
}
