// Stand-in for the SmartRefreshLayout library: the classic load-more footer, an empty view here.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends View implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }

    // Nothing draws this footer, so the size is not kept.
    public ClassicsFooter setDrawableSize(float size) {
        return this;
    }
}
