/*
 * Shows a street-view panorama at coordinates passed in the intent, under a title from the intent,
 * with a back button that closes the page.
 */
package com.sj.aksj.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.sj.aksj.R;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.utils.StatusBarUtil;
import com.tendcloud.dot.DotOnclickListener;

/**
 * Street view at the double extras "lat"/"lon"; the title is the "type" extra, or 街景.
 */
public class StreetNearbyActivity extends BaseActivity {

    private TextView return_btn;
    private TextView title;
    private PanoramaView panorama_view;

    @Override
    protected int getLayout() {
        setBarColor(Color.parseColor("#FFFFFF"), false);
        StatusBarUtil.setStatusBarMode(this, true, R.color.mainWhite);
        return R.layout.activity_street_nearby;
    }

    @Override
    protected void initView() {
        return_btn = findViewById(R.id.return_btn);
        title = findViewById(R.id.title);
        panorama_view = findViewById(R.id.panorama_view);
    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("type");
        title.setText(TextUtils.isEmpty(type) ? "街景" : type);

        // A missing coordinate reads as 0, so without extras the panorama is asked for position
        // (0, 0).
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        // The panorama takes longitude first.
        panorama_view.setPanorama(lon, lat);
    }

    @Override
    protected void setListener() {
        return_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> finish()));
    }
}
