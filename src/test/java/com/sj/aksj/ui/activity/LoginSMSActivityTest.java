/*
 * Covers phone-number login, starting from the main screen's user card. A ten-digit number is
 * refused before any request, and an eleven-character number is refused by the server. A login
 * with the agreement box unticked is refused, and so is a wrong code. The terms and privacy links
 * in the tip text open their pages. The box starts unticked on a fresh install and ticked once
 * installTime is six days back.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.Steps;
import com.sj.aksj.http.base.HttpLib;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginSMSActivityTest extends AppHost {
    @Test
    public void theUserCardLeadsToAPhoneLoginWithTheCodeTheStandInSent() throws Exception {
        Activity main = launch();
        // Drops the starts made by launch, so only activities opened from user_info are still
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.user_info).performClick();
        List<String> changes = new ArrayList<>();
        DataChangeManager.get().registerChangCallBack((type, data) -> changes.add(type + " " + data));

        Steps.logIn("13800138000");

        assertEquals(SPUtils.getString("uid", "0"), HttpLib.httpLibConfig.getHeaders().get("uid"));
        assertEquals("2", UserManager.userInfo.getIs_tel());
        // Login must have broadcast loginOk under type 1.
        assertTrue(changes.contains("1 loginOk"));
    }

    @Test
    public void aWrongNumberAnUntickedBoxAndAWrongCodeAreRefused() throws Exception {
        launch();
        Activity login = startNext(LoginSMSActivity.class);   // the prompt of the first start
        EditText phone = login.findViewById(R.id.phone_number);
        TextView sendCode = login.findViewById(R.id.send_code);
        View loginButton = login.findViewById(R.id.login_btn);
        phone.setText("1390013900");
        sendCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A ten-digit number is refused on the device, so no code is recorded for it.
        assertNull(api.lastSmsCode("1390013900"));
        phone.setText("1390013900a");   // eleven characters: the stand-in refuses it
        // Taking the count first lets waitFor notice the reply's toast even though its text
        // matches the previous toast.
        int toasts = ShadowToast.shownToastCount();
        sendCode.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Exactly one more toast means the refusal is reported only once.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText("13900139000");
        sendCode.performClick();
        // The label changing to 重新发送60 marks the start of the resend countdown, so the code has
        // gone out.
        waitFor(() -> sendCode.getText().toString().equals("重新发送60"));
        screenshot(login, "login-sms");
        ((EditText) login.findViewById(R.id.code_number)).setText(api.lastSmsCode("13900139000"));
        loginButton.performClick();   // installed today: the box starts unticked
        assertEquals("请先勾选同意协议和条款", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        ((EditText) login.findViewById(R.id.code_number)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(shown + 1, ShadowToast.shownToastCount());   // the keyboard's Go is refused the same way

        login.findViewById(R.id.checkbox).performClick();
        ((EditText) login.findViewById(R.id.code_number)).setText("12345");
        loginButton.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the login screen open.
        assertFalse(login.isFinishing());

        // 6 * 86400000 ms is six days.
        SPUtils.put("installTime", System.currentTimeMillis() - 6 * 86400000L);
        Activity later = start(new Intent(login, LoginSMSActivity.class));
        later.findViewById(R.id.login_btn).performClick();   // the box starts ticked: the fields are checked
        assertEquals("请输入正确的手机号或验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheirPages() throws Exception {
        launch();
        Activity login = startNext(LoginSMSActivity.class);
        TextView tips = login.findViewById(R.id.tips_text);
        // The first span found opens the terms page and the second opens the privacy page.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        assertEquals("http://127.0.0.1:9999/web/terms.html", startNext(WebActivity.class).getIntent().getStringExtra("url"));
        Thread.sleep(250);
        links[1].onClick(tips);
        Activity privacy = startNext(WebActivity.class);
        assertEquals("http://127.0.0.1:9999/web/privacy.html", privacy.getIntent().getStringExtra("url"));
        screenshot(privacy, "web-privacy");
    }
}
