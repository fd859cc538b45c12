package com.sj.aksj.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that SingleClickAspect runs to invoke the privacy span's click body.
 */
public class PrivacySpan$AjcClosure1 extends AroundClosure {
    public PrivacySpan$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State order is span, widget, join point, as built in PrivacySpan.onClick.
        Object[] state = this.state;
        PrivacySpan.onClick_aroundBody0((PrivacySpan) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
