/*
 * A WeChat login page that listens on the app-wide change bus for the OAuth code. The button asks
 * WeChat for authorisation; when a type 2 change carrying a String arrives, the code goes to
 * Http.weChatLogin and the returned CreateApp goes to LoginManager.loggedIn, which stores the uid,
 * loads the user and closes this page. The page stays registered on the bus from initView to
 * onDestroy.
 */
package com.sj.aksj.ui.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.sj.aksj.R;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.CreateApp;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.LoginManager;
import com.sj.aksj.pos.DataChanger.DataChangeCallBack;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.utils.StatusBarUtil;
import com.sj.aksj.wxapi.WeChat;
import com.tendcloud.dot.DotOnclickListener;

/**
 * WeChat login. The button sends the auth request; WXEntryActivity hands the OAuth code back as
 * a type 2 data change, which is exchanged for a uid here.
 */
public class LoginActivity extends BaseActivity implements DataChangeCallBack {

    private TextView return_btn;
    private TextView wx_login_btn;

    @Override
    protected int getLayout() {
        setBarColor(Color.parseColor("#FFFFFF"), false);
        StatusBarUtil.setStatusBarMode(this, true, R.color.mainWhite);
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Registered here and removed in onDestroy, like MainActivity.
        DataChangeManager.get().registerChangCallBack(this);
        return_btn = findViewById(R.id.return_btn);
        wx_login_btn = findViewById(R.id.wx_login_btn);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        return_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> finish()));
        wx_login_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> WeChat.getInstance().login(WeChat.Type.LOGIN_DEFAULT)));
    }

    @Override
    public void change(int type, Object data) {
        // Every registered callback receives every change, so this filters on both the type and
        // the payload class; other types, or a non-String payload, are ignored.
        if (type == 2 && data instanceof String) {
            weChatLogin((String) data);
        }
    }

    /**
     * Same steps as LoginSMSActivity after its login, through LoginManager.loggedIn.
     */
    private void weChatLogin(String code) {
        Http.get().weChatLogin(code, new HttpLibResult<CreateApp>() {
            @Override
            public void success(CreateApp data) {
                // LoginActivity.this is passed so that loggedIn can finish this page once the user
                // info has loaded.
                LoginManager.loggedIn(LoginActivity.this, data);
            }

            @Override
            public void over() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus list would keep a reference to the destroyed activity and still
        // call it on later changes.
        DataChangeManager.get().unregisterChangCallBack(this);
    }
}
