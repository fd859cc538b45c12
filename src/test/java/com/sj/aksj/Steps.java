package com.sj.aksj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.bean.http.WeChatOrder;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.ui.activity.LoginSMSActivity;
import com.sj.aksj.ui.activity.MoreSettingActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import apistub.Billing;

/** Steps that the tests of several screens take. */
public final class Steps {
    /** Logs in by phone, as a user would, on the login screen the app asked for last. */
    public static void logIn(String tel) throws InterruptedException {
        Activity login = AppHost.startNext(LoginSMSActivity.class);
        ((EditText) login.findViewById(R.id.phone_number)).setText(tel);
        TextView sendCode = login.findViewById(R.id.send_code);
        sendCode.performClick();
        AppHost.waitFor(() -> sendCode.getText().toString().startsWith("重新发送"));
        ((EditText) login.findViewById(R.id.code_number)).setText(AppHost.api.lastSmsCode(tel));
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.login_btn).performClick();
        AppHost.waitFor(login::isFinishing);
    }

    /** An order for the plan, paid on the billing side: the one way to VIP. */
    public static void payFor(String plan) throws InterruptedException {
        String[] order = new String[1];
        Http.get().getOrder(plan, "2", "", new HttpLibResult<WeChatOrder>() {
            @Override
            public void success(WeChatOrder data) {
                order[0] = data.getOrderid();
            }

            @Override
            public void over() {
            }
        });
        AppHost.waitFor(() -> order[0] != null);
        Billing.pay(AppHost.api, order[0]);
    }

    /** Starts the app and opens 更多设置 from the profile page. */
    public static Activity openSettings() throws InterruptedException {
        Activity main = AppHost.launch();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(main.findViewById(R.id.about_list), "更多设置");
        return AppHost.startNext(MoreSettingActivity.class);
    }

    /** Taps the entry of a profile or settings list that has the title. */
    public static void tap(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View entry = list.getChildAt(i);
            if (((TextView) entry.findViewById(R.id.title)).getText().toString().equals(title)) {
                entry.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** Plays the WeChat app installed: its package, signed as the SDK checks. */
    public static void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
