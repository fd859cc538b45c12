package com.sj.aksj.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sj.aksj.R;
import com.sj.aksj.base.BaseDialog;
import com.tendcloud.dot.DotOnclickListener;

/**
 * Says that the place has no street view; the bottom button runs its listener and closes.
 */
public class NoDataDialog2 extends BaseDialog {

    public interface OnClickBottomListener {
        void onClickBottom();
    }

    private OnClickBottomListener onClickBottomListener;

    public NoDataDialog2(Context context) {
        super(context);
        setContentView(R.layout.dialog_no_data2);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.bottom_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onClickBottom();
            }
        }));
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * AttractionsActivity shows it from a JavaScript bridge thread, so it is moved to the main
     * thread when needed.
     */
    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.show();
        } else {
            new Handler(Looper.getMainLooper()).post(super::show);
        }
    }
}
