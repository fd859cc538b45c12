package com.sj.aksj.ui.dialog;

import android.content.Context;

import com.sj.aksj.R;
import com.sj.aksj.base.BaseDialog;
import com.tendcloud.dot.DotOnclickListener;

/**
 * Asked when a non-VIP leaves a pay page. 继续开通 only closes the dialog; 残忍离开 calls back
 * with "exit", on which the page closes itself.
 */
public class ExitPayDialog extends BaseDialog {

    private final Call call;

    public ExitPayDialog(Context context, Call call) {
        super(context);
        this.call = call;
        setContentView(R.layout.dialog_exit_pay);

        findViewById(R.id.stay_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> dismiss()));
        findViewById(R.id.exit_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            dismiss();
            if (this.call != null) {
                this.call.call("exit");
            }
        }));
    }
}
