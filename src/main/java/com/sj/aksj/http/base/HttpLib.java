/*
 * Builds the OkHttp client and the Retrofit proxy behind HttpApi once, and keeps the header map
 * and base URL in static fields that every request reads. initHttpRx must run before any request
 * is made; updateConfigHeader edits the headers that later requests pick up.
 */
package com.sj.aksj.http.base;

import android.content.Context;

import com.sj.aksj.http.gson.CustomConverterFactory;
import com.sj.aksj.http.gson.ShowJson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpLib {
    protected static Object httpApi;
    static public HttpLibConfig httpLibConfig;
    private static HttpLib httpBase;

    public HttpLib() {
    }

    private static void init(Class clazz) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Runs for every request, including those to absolute URLs. Any User-Agent already on the
        // request is dropped so that a configured one replaces it. The map is read on each
        // request, so edits apply without rebuilding the client. A null value throws
        // NullPointerException and fails that request.
        builder.addInterceptor(chain -> {
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.removeHeader("User-Agent");//移除旧的
            requestBuilder.addHeader("Connection", "close");
            for (String key : httpLibConfig.getHeaders().keySet()) {
                requestBuilder.header(key, Objects.requireNonNull(httpLibConfig.getHeaders().get(key)));
            }
            return chain.proceed(requestBuilder.build());
        });
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.addNetworkInterceptor(new HttpLoggingInterceptor(new ShowJson()).setLevel(HttpLoggingInterceptor.Level.BODY));
        OkHttpClient client = builder.build();
        // Retrofit's builder throws unless the base URL parses and its path ends in '/';
        // RxJava2CallAdapterFactory.create() runs each call on the thread that subscribes.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(httpLibConfig.getReleaseBaseUrl()).client(client)
                .addConverterFactory(CustomConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        httpApi = retrofit.create(clazz);
    }

    public static void updateConfigHeader(String key, String value) {
        if (null == httpLibConfig) return;
        try {
            httpLibConfig.getHeaders().remove(key);
            httpLibConfig.getHeaders().put(key, value);
        } catch (Exception ignored) {
        }
    }

    public static void initHttpRx(Context context, HttpLibConfig httpLibConfig, Class httpApiClass) {
        HttpLib.httpLibConfig = httpLibConfig;
        // Only the first call builds the client, so later calls replace the header config but keep
        // the first base URL and API class.
        if (HttpLib.httpBase == null) {
            HttpLib.httpBase = new HttpLib();
            init(httpApiClass);
        }
    }
}
