package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import com.sj.aksj.R;
import com.sj.aksj.base.Super;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.CreateApp;
import com.sj.aksj.bean.http.UserInfo;
import com.sj.aksj.bean.http.VersionStat;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.http.base.HttpManager;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.utils.SPUtils;

/**
 * Launcher. Stores the install time on the first start, activates the device once (no uid stored
 * yet), then loads the config and the user and hands over to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        setBarColor(Color.parseColor("#000000"), false);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // LoginSMSActivity reads installTime to decide whether the agreement box starts unchecked.
        if (SPUtils.getLong("installTime", 0L) == 0L) {
            SPUtils.put("installTime", System.currentTimeMillis());
        }

        // HttpManager.init already sent the stored uid ("0" when none) as a header.
        if (SPUtils.getString("uid", "0").equals("0")) {
            activate();
        } else {
            loadConfig();
        }
    }

    @Override
    protected void setListener() {
    }

    /**
     * Device activation: the new uid is stored and put into the request header before anything
     * else is loaded, so the following requests already carry it. A failure leaves the screen as
     * it is; HttpLibObserver has shown the message.
     */
    private void activate() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Http.get().createApp(androidId, getString(R.string.app_name), Super.getSelfVersion(), Build.MODEL, Build.BRAND, new HttpLibResult<CreateApp>() {
            @Override
            public void success(CreateApp data) {
                SPUtils.put("uid", "" + data.getUid());
                HttpManager.get().updateHeader("uid", data.getUid());
                loadConfig();
            }

            @Override
            public void over() {
            }
        });
    }

    /**
     * A failed config request keeps the default UserManager.config; the user is loaded either way.
     */
    private void loadConfig() {
        Http.get().getVersionStat(new HttpLibResult<VersionStat>() {
            @Override
            public void success(VersionStat data) {
                if (data != null) {
                    UserManager.config = data;
                }
            }

            @Override
            public void over() {
                loadUser();
            }
        });
    }

    /**
     * MainActivity needs UserManager.userInfo, so it is opened only once the user is loaded.
     */
    private void loadUser() {
        Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
            @Override
            public void success(UserInfo userInfo) {
                if (userInfo == null || isFinishing()) {
                    return;
                }
                UserManager.userInfo = userInfo;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void over() {
            }
        });
    }
}
