package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.leo.click.SingleClickAspect;

import com.sj.aksj.base.Super;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Clickable span for the privacy policy link. It keeps its activity so it can start WebActivity.
 */
class PaySingleActivity$3 extends ClickableSpan {
    private static final JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("PaySingleActivity.java", PaySingleActivity$3.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sj.aksj.ui.activity.PaySingleActivity$3",
                        "android.view.View", "widget", "", "void"), 170);
    }

    final PaySingleActivity activity;

    PaySingleActivity$3(PaySingleActivity activity) {
        this.activity = activity;
    }

    // Runs the click handler through SingleClickAspect.
    @Override
    public void onClick(View widget) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, widget);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order {span, widget, joinPoint} must match the unpacking in
            // PaySingleActivity$3$AjcClosure1.run.
            Object[] args = {this, widget, joinPoint};
            aspect.aroundJoinPoint(new PaySingleActivity$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Opens the privacy page in WebActivity. The URL comes from the application meta-data key
     * "YIN_SI_URL".
     */
    static final void onClick_aroundBody0(PaySingleActivity$3 span, View widget, JoinPoint joinPoint) {
        span.activity.startActivity(new Intent(span.activity, WebActivity.class)
                .putExtra("title", "隐私政策")
                .putExtra("url", Super.getApplicationMeta("YIN_SI_URL")));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
