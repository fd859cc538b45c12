package com.sj.aksj.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sj.aksj.bean.http.CreateApp;
import com.sj.aksj.bean.http.UserInfo;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.http.base.HttpManager;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.activity.LoginSMSActivity;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.SPUtils;

/**
 * Entry to the login screens: the SMS login, whose 微信登录 button leads to the WeChat one.
 */
public class LoginManager {

    public static void login(Context context) {
        Intent intent = new Intent(context, LoginSMSActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * After a phone or WeChat login. The uid is stored as a string and set as a request header.
     * The header is set before getUserInfo is called, so that request carries it. Notifies
     * DataChangeManager with key 1 and "loginOk" before the login screen closes.
     */
    public static void loggedIn(Activity activity, CreateApp data) {
        SPUtils.put("uid", "" + data.getUid());

        HttpManager.get().updateHeader("uid", data.getUid());

        Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
            @Override
            public void success(UserInfo userInfo) {

                UserManager.userInfo = userInfo;

                DataChangeManager.get().change(1, "loginOk");

                ToastUtils.show(activity, "登录成功");

                activity.finish();
            }

            @Override
            public void over() {
            }
        });
    }
}
