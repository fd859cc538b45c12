package com.sj.aksj.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.sj.aksj.R;
import com.sj.aksj.base.BaseDialog;
import com.tendcloud.dot.DotOnclickListener;

/**
 * Shown when the free preview ends: 开通会员 calls back with "pay", 关闭 with "close". It cannot
 * be dismissed otherwise.
 */
public class VideoDialog extends BaseDialog {

    public VideoDialog(Context context, String label, Call call) {
        super(context);
        setContentView(R.layout.dialog_video);
        setCancelable(false);

        TextView video_label = findViewById(R.id.video_label);
        video_label.setText(label);

        findViewById(R.id.pay_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            call.call("pay");
        }));
        findViewById(R.id.close_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            dismiss();
            call.call("close");
        }));
    }
}
