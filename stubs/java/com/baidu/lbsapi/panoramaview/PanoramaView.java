// Stand-in for the Baidu panorama SDK (a renderer that can't be had here): a plain text view that
// shows the coordinates it was given.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PanoramaView extends TextView {
    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPanorama(double lon, double lat) {
        setText("街景 " + lat + ", " + lon);
    }
}
