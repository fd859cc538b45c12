package com.sj.aksj.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the app's dialogs. Subclasses call super(context) and then setContentView.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Result callback of a dialog, e.g. "exit", "pay" or "close".
     */
    public interface Call {
        void call(Object data);
    }

    public BaseDialog(Context context) {
        super(context);
        // No title bar: the layouts draw their own
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
