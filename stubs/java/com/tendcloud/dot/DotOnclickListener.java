// Stand-in for the TalkingData click tracker (a service that can't be had here): the returned
// listener only calls the given one.
package com.tendcloud.dot;

import android.view.View;

public class DotOnclickListener {
    public static View.OnClickListener getDotOnclickListener(View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return listener::onClick;
    }
}
