package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.leo.click.SingleClickAspect;

import com.sj.aksj.base.Super;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Clickable span for the service terms link. It keeps its activity so it can start WebActivity.
 */
class PaySingleActivity$2 extends ClickableSpan {
    private static final JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("PaySingleActivity.java", PaySingleActivity$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sj.aksj.ui.activity.PaySingleActivity$2",
                        "android.view.View", "widget", "", "void"), 160);
    }

    final PaySingleActivity activity;

    PaySingleActivity$2(PaySingleActivity activity) {
        this.activity = activity;
    }

    // Runs the click handler through SingleClickAspect.
    @Override
    public void onClick(View widget) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, widget);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order {span, widget, joinPoint} must match the unpacking in
            // PaySingleActivity$2$AjcClosure1.run.
            Object[] args = {this, widget, joinPoint};
            aspect.aroundJoinPoint(new PaySingleActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Opens the terms page in WebActivity. The URL comes from the application meta-data key
     * "FU_WU_URL".
     */
    static final void onClick_aroundBody0(PaySingleActivity$2 span, View widget, JoinPoint joinPoint) {
        span.activity.startActivity(new Intent(span.activity, WebActivity.class)
                .putExtra("title", "服务协议")
                .putExtra("url", Super.getApplicationMeta("FU_WU_URL")));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
