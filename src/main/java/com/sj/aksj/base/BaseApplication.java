/*
 * Sets up the app process: a static block installs default pull-to-refresh header and footer
 * factories, and onCreate configures the HTTP client, click throttling, analytics, the map SDK,
 * crash reporting, a loopback asset web server and the location service. onCreate must store
 * mInstance before initEngineManager runs, because the map failure toast looks the instance up
 * through getInstance. A lifecycle callback shares activityName, activityIndex and outAppTime to
 * detect the same activity returning to the foreground. Past a count and a time threshold from
 * UserManager.config, it shows a StartAdDialog.
 */
package com.sj.aksj.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.leo.click.SingleClickManager;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sj.aksj.ad.TTAdManagerHolder;
import com.sj.aksj.http.base.HttpManager;
import com.sj.aksj.manager.LocationService;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.ui.dialog.StartAdDialog;
import com.sj.aksj.utils.LogUtils;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;

public class BaseApplication extends Application {
    static {
        // Runs when the class is loaded, before onCreate and before any SmartRefreshLayout exists,
        // so every layout without its own header or footer gets a ClassicsHeader and a
        // ClassicsFooter with drawables sized 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                    return new ClassicsHeader(context);
                }
            });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                    return new ClassicsFooter(context).setDrawableSize(20);
                }
            });
    }

    private static BaseApplication mInstance;

    //同一activity重新回到前台的累计次数
    private int activityIndex = 0;
    /**
     * Local class name of the last paused activity; it is cleared on create or when a different
     * activity starts, so a match in onActivityStarted means that same activity came back.
     */
    private String activityName = "";
    /**
     * Wall-clock millis of the last pause, compared against the config kpTime in
     * onActivityStarted.
     */
    private long outAppTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Super.init(this);

        HttpManager.HttpBuilder builder = new HttpManager.HttpBuilder();
        builder.setBaseUrl_debug("");//测试环境地址
        builder.setBaseUrl_release("");//生产环境地址
        builder.setBaseUrl_debug("https://test-api.example/open_api/");//测试环境地址
        // The release base URL and the channel come from the meta keys BASE_URL and UMENG_CHANNEL;
        // the same channel is later passed to TCAgent.
        builder.setBaseUrl_release(Super.getApplicationMeta("BASE_URL"));//生产环境地址
        builder.setVersion(Super.getSelfVersion());
        builder.setChannel(Super.getApplicationMeta("UMENG_CHANNEL"));

        HttpManager.get().init(this, builder, true);
        //设置一个按钮200毫秒内不可重复点击
        SingleClickManager.setClickInterval(200);
        //友盟
        UMConfigure.preInit(getApplicationContext(),
                            Super.getApplicationMeta("YOUMENG_KEY"), "");//取自配置文件

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        //百度地图
        SDKInitializer.initialize(this);
        //使用BD09LL坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL);

        TCAgent.LOG_ON = true;
        TCAgent.init(this, Super.getApplicationMeta("TD_KEY"), Super.getApplicationMeta("UMENG_CHANNEL"));
        TCAgent.setReportUncaughtExceptions(true);

        // Must stay before initEngineManager: its failure toast calls getInstance, which would
        // return null if this came later.
        mInstance = this;
        initEngineManager(this);
        initLifeListener();
        initCsj();


        try {
            // Start throws IOException if port 9999 cannot be bound; the exception is only
            // printed, so startup continues without the server.
            new MyServer(9999).start();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        startService(new Intent(this, LocationService.class));
    }

    public final class MyServer extends NanoHTTPD {
        public MyServer(int port) {
            // Binds to the loopback address, so only clients on the device can connect.
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            //从assets中返回请求的文件
            try {
                LogUtils.e(session.getUri());
                String url = session.getUri();
                // The type is chosen by suffix, and a later match overrides an earlier one; any
                // other suffix is served with an empty MIME type. For example, /web/app.js gives
                // application/javascript.
                String mimeType = "";
                if (url.endsWith(".html")) {
                    mimeType = "text/html";
                }
                if (url.endsWith(".ico")) {
                    mimeType = "image/x-icon";
                }
                if (url.endsWith(".htm")) {
                    mimeType = "text/html";
                }
                if (url.endsWith(".css")) {
                    mimeType = "text/css";
                }
                if (url.endsWith(".js")) {
                    mimeType = "application/javascript";
                }
                LogUtils.e("success");
                // Drops the leading slash to form the asset path, so /web/index.html opens
                // web/index.html from assets; the stream is sent chunked, so its length need not
                // be known.
                return NanoHTTPD.newChunkedResponse(Response.Status.OK, mimeType, getAssets().open(url.substring(1)));
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e("err"+e.toString());
            }
            // Reached only when the asset cannot be opened; it falls back to NanoHTTPD's default
            // response.
            return super.serve(session);
        }
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }
    //----------------------BMapManager---------------------------
    public BMapManager mBMapManager = null;

    /**
     * An iError of 0 is logged as success, and any other value as failure with the code appended.
     */
    public static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetPermissionState(int iError) {
            if (iError != 0) {
                KLog.d("MapKeyCheck", "key认证失败" + iError);
            }
            else {
                KLog.d("MapKeyCheck", "key认证成功");
            }
        }
    }

    public void initEngineManager(Context context) {
        // The manager is created once, but each call still runs init again on that instance.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(BaseApplication.getInstance().getApplicationContext(),
                           "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
        Log.d("BaseApplication", "initEngineManager");
    }

    //------------------------------------------------------------
    private void initLifeListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // A newly created activity is a fresh entry, not a return, so the next start
                // cannot match the remembered name.
                activityName = "";
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: MainActivity pauses and sets activityName; if MainActivity starts next,
                // the names match and activityIndex grows; if another activity starts first, the
                // name is cleared and nothing is counted.
                if (!activityName.equals(activity.getLocalClassName())) {
                    activityName = "";
                }
                if (activityName.equals(activity.getLocalClassName())) {
                    activityIndex++;
                    // Both checks must hold: at least 99 counted returns in total across all
                    // activities, and more than kpTime milliseconds since the last pause. With the
                    // default kpTime of 5000, a return 6000 ms after pausing passes the time
                    // check.
                    if (activityIndex >= 99 && System.currentTimeMillis() - outAppTime >
                        Integer.parseInt(UserManager.config.getKpTime())) {
                        new StartAdDialog(activity).show();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Every pause overwrites both values, so only the most recent pause is compared.
                outAppTime = System.currentTimeMillis();
                activityName = activity.getLocalClassName();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    //初始化穿山甲
    private void initCsj() {
        TTAdManagerHolder.init(this);
    }
}
