/*
 * Opens the feedback form from the settings list and checks that an empty submit is refused with a
 * toast. It then fills content and contact, and checks that the form finishes and one more
 * feedback entry holds those values and the stored uid.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.sj.aksj.AppHost;
import com.sj.aksj.R;
import com.sj.aksj.Steps;
import com.sj.aksj.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class FeedBackActivityTest extends AppHost {
    @Test
    public void emptyFeedbackIsRefusedAndAFilledFormReachesTheStandInAndCloses() throws Exception {
        Steps.tap(Steps.openSettings().findViewById(R.id.about_list), "问题反馈");
        Activity form = startNext(FeedBackActivity.class);
        screenshot(form, "feedback");
        // Counting entries first keeps the check valid when earlier tests have already left
        // feedback behind.
        int before = api.feedback().size();

        form.findViewById(R.id.submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_content)).setText("希望增加更多城市");
        ((EditText) form.findViewById(R.id.et_contact)).setText("13500135000");
        form.findViewById(R.id.submit).performClick();
        // Submission completes asynchronously, so the test waits for the form to finish before
        // reading the toast.
        waitFor(form::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> all = api.feedback();
        assertEquals(before + 1, all.size());
        Map<String, Object> sent = all.get(all.size() - 1);
        assertEquals("希望增加更多城市", sent.get("content"));
        assertEquals("13500135000", sent.get("contact"));
        // The sent uid must match the one kept in SPUtils, with "0" when none is stored.
        assertEquals(SPUtils.getString("uid", "0"), sent.get("uid"));
    }
}
