package com.sj.aksj.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sj.aksj.ui.activity.LoginSMSActivity;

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
}
