/*
 * Gathers device, app and user values into a header map and passes it to HttpLib, which builds the
 * networking stack, together with a base URL chosen by the release flag. The caller fills
 * HttpBuilder through its public setters, and the enclosing class reads it through private
 * getters. get() returns one shared instance. init must run before any request is made;
 * updateHeader later changes a single header for the requests that follow.
 */
package com.sj.aksj.http.base;

import android.content.Context;

import com.sj.aksj.http.HttpApi;
import com.sj.aksj.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpManager {
    private static HttpManager httpManager;
    /**
     * This map outlives init calls, so calling init again overwrites the same keys in it rather
     * than starting from an empty map.
     */
    private Map<String, String> header = new HashMap<>();

    private HttpManager() {
    }

    /**
     * Creates the single instance lazily under a class lock and returns that same instance on
     * every later call.
     */
    public static HttpManager get() {
        if (httpManager == null) {
            synchronized (HttpManager.class) {
                if (httpManager == null) {
                    httpManager = new HttpManager();
                } else {
                    return httpManager;
                }
            }
        }
        return httpManager;
    }

    public void init(Context context, HttpBuilder builder, boolean isRelease) {
        HttpLibConfig config = new HttpLibConfig();
        // Each builder value becomes one header, and a field left unset sends its default, for
        // example version "v1.0.0" and os "0".
        header.put("version", builder.getVersion());
        header.put("app_id", builder.app_id);
        header.put("os", builder.getOs());
        header.put("oaid", builder.getOAid());
        header.put("imei", builder.getIMei());
        header.put("mac", builder.getMac());
        header.put("androidId", builder.getAndroidId());
        // Sent under the name User-Agent, this value replaces the one HttpLib's interceptor strips
        // from each request.
        header.put("User-Agent", builder.getUa());
        // uid comes from stored preferences rather than from the builder, with "0" as the
        // fallback; it is read only here, so a changed uid reaches requests only through
        // updateHeader or another init.
        header.put("uid", SPUtils.getString("uid", "0"));
        // The tag header carries the channel value; this method does not read the builder's own
        // tag field.
        header.put("tag", builder.getChannel());

        config.setHeaders(header);
        // On a second init the new URL has no effect, because HttpLib builds its client only once;
        // only the header config is replaced.
        config.setReleaseBaseUrl(isRelease ? builder.getBaseUrl_release() : builder.getBaseUrl_debug());
        HttpLib.initHttpRx(context, config, HttpApi.class);
    }

    /**
     * HttpLib does nothing here before init; after init it replaces the value for this key, so the
     * next request carries it.
     */
    public void updateHeader(String key, String value) {
        HttpLib.updateConfigHeader(key, value);
    }

    /**
     * Fields start at the defaults below and change only through their setters; app_id has no
     * setter, and init reads that field directly.
     */
    public final static class HttpBuilder {
        private String baseUrl_release = "";
        private String baseUrl_debug = "";
        private String version = "v1.0.0";
        private String os = "0";
        private String app_id = "0";
        private String oAid = "";
        private String iMei = "";
        private String mac = "";
        private String androidId = "";
        private String ua = "";
        private String tag = "";
        private String isCharge = "0";
        private String isDeveloper = "0";
        private String isWifi = "0";
        private String isXp = "0";
        private String isRoot = "0";
        private String isVpn = "0";
        private String isCard = "1";
        private String channel = "0";
        private String authorization = "0";

        public HttpBuilder() {
        }

        /**
         * Whichever URL is chosen, release or debug, becomes Retrofit's base URL, so it must end
         * in '/' for init to succeed.
         */
        private String getBaseUrl_release() {
            return baseUrl_release;
        }

        public void setBaseUrl_release(String baseUrl_release) {
            this.baseUrl_release = baseUrl_release;
        }

        private String getBaseUrl_debug() {
            return baseUrl_debug;
        }

        public void setBaseUrl_debug(String baseUrl_debug) {
            this.baseUrl_debug = baseUrl_debug;
        }

        private String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        private String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        private String getOAid() {
            return oAid;
        }

        public void setOAid(String oAid) {
            this.oAid = oAid;
        }

        private String getIMei() {
            return iMei;
        }

        public void setIMei(String iMei) {
            this.iMei = iMei;
        }

        private String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        private String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        private String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        private String getIsCharge() {
            return isCharge;
        }

        public void setIsCharge(String isCharge) {
            this.isCharge = isCharge;
        }

        private String getIsDeveloper() {
            return isDeveloper;
        }

        public void setIsDeveloper(String isDeveloper) {
            this.isDeveloper = isDeveloper;
        }

        private String getIsWifi() {
            return isWifi;
        }

        public void setIsWifi(String isWifi) {
            this.isWifi = isWifi;
        }

        private String getIsXp() {
            return isXp;
        }

        public void setIsXp(String isXp) {
            this.isXp = isXp;
        }

        private String getIsRoot() {
            return isRoot;
        }

        public void setIsRoot(String isRoot) {
            this.isRoot = isRoot;
        }

        private String getIsVpn() {
            return isVpn;
        }

        public void setIsVpn(String isVpn) {
            this.isVpn = isVpn;
        }

        private String getIsCard() {
            return isCard;
        }

        public void setIsCard(String isCard) {
            this.isCard = isCard;
        }

        private String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        private String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }

        /**
         * getTag is the only public getter, and init does not use its value.
         */
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
