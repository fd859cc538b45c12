package com.sj.aksj.http.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sj.aksj.utils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp log sink: JSON bodies are pretty-printed, everything goes through LogUtils.
 */
public class ShowJson implements HttpLoggingInterceptor.Logger {

    public ShowJson() {
    }

    @Override
    public void log(String message) {
        if (message == null) return;
        String trimmed = message.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                String pretty = new GsonBuilder().setPrettyPrinting().create()
                        .toJson(JsonParser.parseString(trimmed));
                LogUtils.ee(pretty);
                return;
            } catch (Exception ignored) {
                // Not JSON after all: log as it is
            }
        }
        LogUtils.e(message);
    }
}
