/*
 * Logs a user in with a phone number and an SMS code, and offers a switch to LoginActivity. The
 * send button requests a code and then runs a 60-second resend countdown. timer and isSendSMSCode
 * together keep a second request from starting while one is pending or counting down. Login needs
 * the agreement checkbox ticked, an 11-character phone number and a non-empty code, and it hands
 * the server's reply to LoginManager.loggedIn. The agreement line under the form carries TermsSpan
 * and PrivacySpan, which open the two documents in WebActivity.
 */
package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sj.aksj.R;
import com.sj.aksj.base.Super;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.CreateApp;
import com.sj.aksj.bean.http.PhpResult;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.LoginManager;
import com.sj.aksj.ui.dialog.LoadingDialog;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.ResourceUtils;
import com.sj.aksj.utils.SPUtils;
import com.tendcloud.dot.DotOnclickListener;

public class LoginSMSActivity extends BaseActivity {

    private ImageView login_back_img;
    EditText phone_number;
    private EditText code_number;
    private TextView tips_text;
    TextView send_code;
    private TextView wx_login;
    private ImageView checkbox;
    private ImageView login_btn;
    private ImageView return_btn;

    private LoadingDialog loadingDialog;

    /**
     * Agreement checkbox state. initData may clear it, and login is refused while it is false.
     */
    private boolean isSelect = true;

    /**
     * Non-null only while the resend countdown runs. The send button does nothing while it is set,
     * and the text watcher uses it to keep the button visible.
     */
    CountDownTimer timer;

    /**
     * Set when a code request starts and cleared on error or when the countdown ends, so taps
     * while a request is in flight send nothing.
     */
    boolean isSendSMSCode = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_login_sms;
    }

    @Override
    protected void initView() {
        login_back_img = findViewById(R.id.login_back_img);
        tips_text = findViewById(R.id.tips_text);
        send_code = findViewById(R.id.send_code);
        phone_number = findViewById(R.id.phone_number);
        code_number = findViewById(R.id.code_number);
        wx_login = findViewById(R.id.wx_login);
        checkbox = findViewById(R.id.checkbox);
        return_btn = findViewById(R.id.return_btn);
        login_btn = findViewById(R.id.login_btn);

        // The background image is looked up as a mipmap by the name stored in the application
        // metadata under LOGIN_MSG_IMG.
        login_back_img.setImageResource(ResourceUtils.getSourceId(this, "mipmap", Super.getApplicationMeta("LOGIN_MSG_IMG")));
    }

    @Override
    protected void initData() {

        setTipsListener();

        // The stored install time is read, with a fixed fallback when none is saved.
        long installTime = SPUtils.getLong("installTime", 1630590173979L);

        // Within five days of install the agreement box starts unchecked
        if (System.currentTimeMillis() - installTime < 1000f * 60 * 60 * 24 * 5) {
            // Five days is 1000 × 60 × 60 × 24 × 5 = 432,000,000 ms.
            isSelect = false;
        }

        checkbox.setImageResource(isSelect ? R.mipmap.checkbox_on : R.mipmap.checkbox_off);

    }

    @Override
    protected void setListener() {

        checkbox.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {

            isSelect = !isSelect;
            checkbox.setImageResource(isSelect ? R.mipmap.checkbox_on : R.mipmap.checkbox_off);

        }));

        login_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {

            if (!isSelect) {
                ToastUtils.show(this, "请先勾选同意协议和条款");
                return;
            }

            gotoLogin();

        }));

        wx_login.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {

            startActivity(new Intent(this, LoginActivity.class));
            finish();

        }));

        // A code is requested only when no countdown runs, the trimmed phone has exactly 11
        // characters and no request is already pending.
        send_code.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {

            if (timer == null) {

                if (phone_number.getText().toString().trim().equals("") || phone_number.getText().toString().trim().length() != 11) {
                    ToastUtils.show(this, "请输入正确的手机号码");
                    return;
                }

                if (isSendSMSCode) {
                    return;
                }

                isSendSMSCode = true;

                Http.get().getSMSCode(getPhoneNumber(), new HttpLibResult<PhpResult>() {
                    @Override
                    public void success(PhpResult result) {

                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button free at once.
                        timer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The label shows whole seconds left, so 59,000 ms shows 59.
                                send_code.setText("重新发送" + millisUntilFinished / 1000);
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, both guards are reset so a new code can
                                // be requested. The button is hidden until the phone text changes
                                // again.
                                send_code.setText("重新获取");
                                timer = null;
                                isSendSMSCode = false;
                                send_code.setVisibility(View.GONE);
                            }
                        }.start();
                    }

                    @Override
                    public void error(String code, String msg) {
                        super.error(code, msg);
                        // Clears the guard so the user can tap again after a failed request.
                        isSendSMSCode = false;
                    }

                    @Override
                    public void over() {
                    }
                });


            }

        }));

        return_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {

            finish();
        }));

        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With an empty phone field, the button stays visible only while a countdown runs.
                if (s.toString().trim().equals("")) {
                    if (timer == null) {
                        send_code.setVisibility(View.GONE);
                    } else {
                        send_code.setVisibility(View.VISIBLE);
                    }
                } else {
                    send_code.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard's Go action taps login_btn, so the agreement is checked there too. Returning
        // false leaves the event unconsumed.
        code_number.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                login_btn.performClick();
            }
            return false;
        });

    }

    private void setTipsListener() {

        SpannableString s1 = new SpannableString("登录即同意并已阅读本产品的");
        SpannableString s2 = new SpannableString("《使用条款》");
        SpannableString s3 = new SpannableString("和");
        SpannableString s4 = new SpannableString("《隐私政策》");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);

        TermsSpan termsSpan = new TermsSpan(this);

        PrivacySpan privacySpan = new PrivacySpan(this);

        // The pieces are 13, 6, 1 and 6 characters long, so the terms span covers offsets 13 to 19
        // and the privacy span covers 20 to 26. Each range also gets its own colour span.
        builder.setSpan(termsSpan, s1.length(), s1.length() + s2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4DFFFFFF")), s1.length(), s1.length() + s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(privacySpan, s1.length() + s2.length() + s3.length(), s1.length() + s2.length() + s3.length() + s4.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4DFFFFFF")), s1.length() + s2.length() + s3.length(), s1.length() + s2.length() + s3.length() + s4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the clickable spans receive taps on this TextView.
        tips_text.setMovementMethod(LinkMovementMethod.getInstance());

        tips_text.setText(builder);

    }

    private void gotoLogin() {

        // Same 11-character phone rule as the send button, plus a non-empty trimmed code.
        if (!getPhoneNumber().equals("") && getPhoneNumber().length() == 11 && !code_number.getText().toString().trim().equals("")) {

            Http.get().loginPhone(getPhoneNumber(), code_number.getText().toString().trim(), new HttpLibResult<CreateApp>() {
                @Override
                public void success(CreateApp data) {
                    // The server reply is handed to LoginManager together with this activity.
                    LoginManager.loggedIn(LoginSMSActivity.this, data);
                }

                @Override
                public void over() {
                }
            });

        } else {
            ToastUtils.show(this, "请输入正确的手机号或验证码");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown, so it no longer writes to this screen's views.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Trimmed phone text, used for both the code request and login.
     */
    public String getPhoneNumber() {
        return phone_number.getText().toString().trim();
    }

}
