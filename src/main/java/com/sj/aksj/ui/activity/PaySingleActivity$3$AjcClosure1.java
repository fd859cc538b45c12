package com.sj.aksj.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that SingleClickAspect runs to invoke the privacy-policy span's click body.
 */
public class PaySingleActivity$3$AjcClosure1 extends AroundClosure {
    public PaySingleActivity$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State order is span, widget, join point, as built in PaySingleActivity$3.onClick.
        Object[] state = this.state;
        PaySingleActivity$3.onClick_aroundBody0((PaySingleActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
