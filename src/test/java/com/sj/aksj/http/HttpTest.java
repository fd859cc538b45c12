/*
 * Requests an SMS code for the five-digit number "12345" and expects only over() to be called,
 * never success(). The latest toast must carry the server's phone-number message.
 */
package com.sj.aksj.http;

import static org.junit.Assert.assertEquals;

import com.sj.aksj.AppHost;
import com.sj.aksj.bean.http.PhpResult;
import com.sj.aksj.http.base.HttpLibResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HttpTest extends AppHost {
    @Test
    public void aRefusedRequestShowsTheServersMessageAndStillEnds() throws Exception {
        launch();
        StringBuilder calls = new StringBuilder();
        Http.get().getSMSCode("12345", new HttpLibResult<PhpResult>() {
            @Override
            public void success(PhpResult data) {
                calls.append("success ");
            }

            @Override
            public void over() {
                calls.append("over");
            }
        });
        // The reply arrives asynchronously, so the test waits until either callback has written
        // something.
        waitFor(() -> calls.length() > 0);
        assertEquals("over", calls.toString());
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }
}
