package com.sj.aksj.http.base;

import com.sj.aksj.base.Super;
import com.sj.aksj.ui.toast.ToastUtils;

/**
 * Caller side of a request. success gets the unwrapped data; over runs after every request,
 * whatever its outcome.
 */
public abstract class HttpLibResult<T> {

    public abstract void success(T data);

    public abstract void over();

    /**
     * A refused or failed request, for the requests that hand it on (getSMSCode, logout).
     * Default: show the message.
     */
    public void error(String code, String msg) {
        ToastUtils.show(Super.getContext(), msg);
    }
}
