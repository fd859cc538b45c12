/*
 * Starts the ad SDK with an app ID read through Super.getApplicationMeta("CSJ_APPID") and the app
 * name taken from string resources. The banner loader asks TTAdSdk for its manager, so this should
 * run before any load.
 */
package com.sj.aksj.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sj.aksj.R;
import com.sj.aksj.base.Super;

/**
 * 初始化广告SDK
 */
public class TTAdManagerHolder {

    /**
     * The context passed in goes to TTAdSdk.init, but the app name is read through
     * Super.getContext(), so both must be usable at this point.
     */
    public static void init(Context context) {
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        //应用ID
                        .appId(Super.getApplicationMeta("CSJ_APPID"))
                        //控制是否使用textureView播放视频
                        .useTextureView(true)
                        //初始化时对应的appName
                        .appName(Super.getContext().getResources().getString(R.string.app_name))
                        //控制落地页面标题栏的样式类型
                        .titleBarTheme(1)
                        //此应用是否允许sdk展示通知栏提示
                        .allowShowNotify(true)
                        //控制是否为debug模式
                        .debug(true)
                        //允许直接下载的网络状态
                        .directDownloadNetworkType(4)
                        //是否支持多进程,true支持
                        .supportMultiProcess(false)
                        .asyncInit(true)
                        .build());

    }
}
