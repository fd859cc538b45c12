/*
 * Builds the whole dialog in its constructor. The given id is shown after a fixed prefix, and the
 * copy handler captures the bare id, so the clipboard gets the id without the prefix; both buttons
 * end in dismiss().
 */
package com.sj.aksj.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.sj.aksj.R;
import com.sj.aksj.base.BaseDialog;
import com.sj.aksj.ui.toast.ToastUtils;
import com.tendcloud.dot.DotOnclickListener;

/**
 * Shows the customer-service id; the copy button puts it on the clipboard.
 */
public class ServiceDialog extends BaseDialog {

    public ServiceDialog(Context context, String service) {
        super(context);
        setContentView(R.layout.dialog_service);

        TextView service_id = findViewById(R.id.service_id);
        service_id.setText("客服微信号：" + service);

        findViewById(R.id.copy_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // When the clipboard service is unavailable, nothing is copied and no toast appears,
            // but the dialog still closes below.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("service", service));
                ToastUtils.show(getContext(), "复制成功");
            }
            dismiss();
        }));
        findViewById(R.id.close_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> dismiss()));
    }
}
