/*
 * Checks the single-plan purchase page, selected by setting pay_page to 2: its button shows the
 * first plan at ¥28, its nine-row text list, the two links in its tips text, paying, and the
 * confirmation shown on return.
 */
package com.sj.aksj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.PayHost;
import com.sj.aksj.R;
import com.sj.aksj.base.Super;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PaySingleActivityTest extends PayHost {
    @Test
    public void singlePageShowsTheFirstPlanOpensTheTermsPaysAndAsksBeforeLeaving() throws Exception {
        api.setConfig("pay_page", "2");
        Activity pay = buy(profile());
        TextView button = pay.findViewById(R.id.pay_btn);
        // The pay button becomes visible asynchronously, so the test polls for it first.
        waitFor(() -> button.isShown());
        assertEquals("¥28 立即开通", button.getText().toString());
        RecyclerView texts = pay.findViewById(R.id.text_list);
        assertEquals(9, texts.getAdapter().getItemCount());
        // The last of the nine rows shows the original price of 58, set against the 28 charged.
        assertEquals("原价58元", text(texts.findViewHolderForAdapterPosition(8).itemView, R.id.text));
        screenshot(pay, "pay-single");

        TextView tips = pay.findViewById(R.id.tips);
        // The links are read as ClickableSpans in text order: service agreement first, then
        // privacy. Each must open WebActivity with its title and with the URL taken from the app's
        // metadata key.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        String[][] pages = {{"服务协议", "FU_WU_URL"}, {"隐私政策", "YIN_SI_URL"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(tips);
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i][0], web.getStringExtra("title"));
            assertEquals(Super.getApplicationMeta(pages[i][1]), web.getStringExtra("url"));
            Thread.sleep(250);
        }

        // Paying here uses the first plan, giving "1 - 2 28".
        assertEquals("1 - 2 28", pay(button));

        Thread.sleep(250);
        closeAsks(pay, R.id.return_btn);
    }
}
