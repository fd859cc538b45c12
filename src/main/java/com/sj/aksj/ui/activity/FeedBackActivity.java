/*
 * A feedback page that reads two text fields, rejects an empty trimmed content with a toast, and
 * sends both values through Http.feedBack. A flag set before the request and cleared in its over
 * callback turns further taps into no-ops while a send is in flight; a successful send shows a
 * thank-you toast and closes the page.
 */
package com.sj.aksj.ui.activity;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.sj.aksj.R;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.StatusBarUtil;
import com.tendcloud.dot.DotOnclickListener;

/**
 * Feedback form: the content is required, the contact is optional. A sent form closes the page.
 */
public class FeedBackActivity extends BaseActivity {

    private TextView return_btn;
    private EditText et_content;
    private EditText et_contact;
    private TextView submit;

    /**
     * True while a form is on its way, so repeated taps do not send it twice.
     */
    private boolean isSending = false;

    @Override
    protected int getLayout() {
        setBarColor(Color.parseColor("#FFFFFF"), false);
        StatusBarUtil.setStatusBarMode(this, true, R.color.mainWhite);
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        return_btn = findViewById(R.id.return_btn);
        et_content = findViewById(R.id.et_content);
        et_contact = findViewById(R.id.et_contact);
        submit = findViewById(R.id.submit);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        return_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> finish()));
        submit.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> submit()));
    }

    private void submit() {
        // Both fields are trimmed, so content made only of spaces counts as empty and a blank
        // contact is sent as "".
        String content = et_content.getText().toString().trim();
        String contact = et_contact.getText().toString().trim();
        if (content.equals("")) {
            ToastUtils.show(this, "请输入反馈内容");
            return;
        }
        // The empty check comes before the busy check, so a tap with no content still shows the
        // hint while a send is in flight.
        if (isSending) {
            return;
        }
        isSending = true;
        Http.get().feedBack(content, contact, new HttpLibResult<Object>() {
            @Override
            public void success(Object data) {
                ToastUtils.show(FeedBackActivity.this, "提交成功，感谢您的反馈");
                finish();
            }

            @Override
            public void over() {
                // Cleared in over, which also runs after a failed request (as
                // SplashActivity.loadConfig relies on), so a failed send can be tried again.
                isSending = false;
            }
        });
    }
}
