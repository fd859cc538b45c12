/*
 * Clickable span over the terms-of-use words of the login agreement text. A tap opens WebActivity
 * with a fixed title and the URL from the application metadata key FU_WU_URL. The click body is
 * not run directly by onClick. The span, the widget and a join point made from the shared static
 * part go into AjcClosure1, which SingleClickAspect receives, and the closure's run calls
 * onClick_aroundBody0. The static part is created once, when the class initializes.
 */
package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.leo.click.SingleClickAspect;

import com.sj.aksj.base.Super;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class TermsSpan extends ClickableSpan {

    /**
     * Activity that serves as the Intent context and starts WebActivity.
     */
    final LoginSMSActivity activity;

    TermsSpan(LoginSMSActivity activity) {
        this.activity = activity;
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {

        Factory factory = new Factory("LoginSMSActivity.java", TermsSpan.class);

        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sj.aksj.ui.activity.LoginSMSActivity$3", "android.view.View", "widget", "", "void"), 210);

    }

    // The click is routed through SingleClickAspect, which then calls onClick_aroundBody0
    @Override
    public void onClick(View widget) {
        try {
            SingleClickAspect.aspectOf().aroundJoinPoint(new AjcClosure1(new Object[]{this, widget, Factory.makeJP(joinPoint, this, this, widget)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void onClick_aroundBody0(TermsSpan thisAspect, View widget, JoinPoint joinPoint) {

        thisAspect.activity.startActivity(new Intent(thisAspect.activity, WebActivity.class).putExtra("title", "使用条款").putExtra("url", Super.getApplicationMeta("FU_WU_URL")));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Closure that SingleClickAspect runs to invoke the terms span's click body.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // State order is span, widget, join point, as built in TermsSpan.onClick.
            TermsSpan.onClick_aroundBody0((TermsSpan) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
