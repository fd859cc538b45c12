package com.sj.aksj.http.base;

/**
 * Envelope of every API reply: {code, msg, data}. Code 200 is success.
 */
public class HttpLibResultModel<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return "200".equals(code);
    }
}
