package com.sj.aksj.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that SingleClickAspect runs to invoke the activity's click body.
 */
public class PaySingleActivity$AjcClosure1 extends AroundClosure {
    public PaySingleActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State order is activity, view, join point, as built in PaySingleActivity.onClick.
        Object[] state = this.state;
        PaySingleActivity.onClick_aroundBody0((PaySingleActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
