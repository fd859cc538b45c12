/*
 * A dialog whose texts are chosen once at construction, with a single button that pulses while the
 * dialog is visible. Both constructors store the listener and call init, which picks the 开通会员
 * texts when pay is true and the 实时街景 texts otherwise. onStart restarts the pulse each time the
 * dialog is shown.
 */
package com.sj.aksj.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.sj.aksj.R;
import com.sj.aksj.base.BaseDialog;
import com.tendcloud.dot.DotOnclickListener;

/**
 * A guide card with one pulsing button. With a guide type it invites to the purchase, without one
 * to the street-view search. The button runs the listener and closes the dialog.
 */
public class GuideDialog3 extends BaseDialog {

    private final View.OnClickListener listener;
    private TextView guide_btn;

    public GuideDialog3(Context context, View.OnClickListener listener, String guideType) {
        super(context);
        this.listener = listener;
        // Any non-null guide type, even an empty string, selects the pay texts; the value itself
        // is not used.
        init(guideType != null);
    }

    public GuideDialog3(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        // Behaves like passing a null guide type.
        init(false);
    }

    private void init(boolean pay) {
        setContentView(R.layout.dialog_guide3);
        TextView guide_title = findViewById(R.id.guide_title);
        TextView guide_content = findViewById(R.id.guide_content);
        guide_btn = findViewById(R.id.guide_btn);
        if (pay) {
            guide_title.setText("开通会员");
            guide_content.setText("畅享全球街景，随时查看老家实时街景");
            guide_btn.setText("立即开通");
        } else {
            guide_title.setText("老家实时街景");
            guide_content.setText("输入地址，看看老家现在的样子");
            guide_btn.setText("立即查看");
        }
        guide_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            // The listener runs before dismiss, and it is called without a null check, so neither
            // constructor may be given a null listener.
            listener.onClick(v);
            dismiss();
        }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        showing();
    }

    /**
     * Restarts the button's pulse: 100% to 90% and back, forever.
     */
    public void showing() {
        // Scales from 1.0 to 0.9 around the button's centre; with REVERSE and INFINITE, each 800
        // ms leg alternately shrinks and grows the button, so one full pulse takes 1.6 s.
        ScaleAnimation pulse = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(800);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setInterpolator(new AccelerateDecelerateInterpolator());
        guide_btn.clearAnimation();
        guide_btn.startAnimation(pulse);
    }
}
