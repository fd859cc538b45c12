package com.sj.aksj.http.base;

import com.sj.aksj.base.Super;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps the envelope: code 200 hands data to onResult; any other code, or a failure, goes to
 * onFail, which by default shows the message. onOver runs after either.
 */
public abstract class HttpLibObserver<T> implements Observer<HttpLibResultModel<T>> {

    protected abstract void onResult(T data);

    protected abstract void onOver();

    /** A refused (code other than 200) or failed request. */
    protected void onFail(String code, String msg) {
        ToastUtils.show(Super.getContext(), msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(HttpLibResultModel<T> model) {
        if (model.isSuccess()) {
            onResult(model.getData());
        } else {
            LogUtils.e("http code " + model.getCode() + ": " + model.getMsg());
            onFail(model.getCode(), model.getMsg());
        }
        onOver();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("http error: " + e);
        onFail("", "网络异常，请稍后重试");
        onOver();
    }

    @Override
    public void onComplete() {
    }
}
