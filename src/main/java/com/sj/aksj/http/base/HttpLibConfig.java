package com.sj.aksj.http.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers and base URL for HttpLib. The header map is kept as given (not copied), so
 * later puts on it reach the requests.
 */
public class HttpLibConfig {
    private Map<String, String> headers = new HashMap<>();
    private String releaseBaseUrl = "";

    public HttpLibConfig() {
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getReleaseBaseUrl() {
        return releaseBaseUrl;
    }

    public void setReleaseBaseUrl(String releaseBaseUrl) {
        this.releaseBaseUrl = releaseBaseUrl;
    }
}
