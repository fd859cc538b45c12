package com.sj.aksj.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that SingleClickAspect runs to invoke the terms span's click body.
 */
public class TermsSpan$AjcClosure1 extends AroundClosure {
    public TermsSpan$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State order is span, widget, join point, as built in TermsSpan.onClick.
        Object[] state = this.state;
        TermsSpan.onClick_aroundBody0((TermsSpan) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
