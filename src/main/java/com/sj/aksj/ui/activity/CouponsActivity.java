/*
 * Shows the coupons attached to a payment and lets the user pick at most one usable coupon, which
 * is returned to the caller. initData reads the pay info and any earlier pick from the intent,
 * marks that pick in the usable list, fills two lists and starts one countdown. setListener wires
 * the single-choice toggle and the submit button, which sends the pick back with result code 200.
 * Both adapters add every time label they bind to the shared times list, and the countdown or the
 * delayed expiry update writes the same text to all of them. The timer is cancelled in both finish
 * and onDestroy.
 */
package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj.aksj.R;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.PayPage;
import com.sj.aksj.utils.StatusBarUtil;
import com.sj.aksj.utils.Time;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponsActivity extends BaseActivity {

    private ImageView back_btn;
    private TextView submit;

    private TextView money;
    private TextView num1;
    private TextView num2;
    private RecyclerView list1;
    private RecyclerView list2;

    private Adapter1 adapter1;
    private Adapter2 adapter2;

    private LinearLayout list_text1_layout;
    private LinearLayout list_text2_layout;

    /**
     * The coupon that submit returns. It is null when none is picked, and the item click listener
     * keeps it in step with the select flags.
     */
    private PayPage.PayInfoBean.CouponBean.AvailableBean thisSelect;

    /**
     * Pay info passed in by the caller. Its coupon lists back both adapters, so select flags set
     * on it are the flags the list items show.
     */
    private PayPage.PayInfoBean thisPayInfo;

    private CountDownTimer timer;

    /**
     * Time labels collected by both adapters' convert. Each countdown tick and the expiry update
     * write to every entry.
     */
    private List<TextView> times = new ArrayList<>();

    @Override
    protected int getLayout() {
        // Also sets a transparent bar and the status bar mode before handing back the layout id.
        setBarColor(Color.TRANSPARENT, false);
        StatusBarUtil.setStatusBarMode(this, true, R.color.black);
        return R.layout.activity_coupons;
    }

    @Override
    protected void initView() {
        back_btn = findViewById(R.id.back_btn);
        submit = findViewById(R.id.submit);
        money = findViewById(R.id.money);
        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);
        list1 = findViewById(R.id.list1);
        list2 = findViewById(R.id.list2);
        list_text1_layout = findViewById(R.id.list_text1_layout);
        list_text2_layout = findViewById(R.id.list_text2_layout);
    }

    @Override
    protected void initData() {
        thisPayInfo = (PayPage.PayInfoBean) getIntent().getSerializableExtra("thisPayInfo");

        adapter1 = new Adapter1();
        adapter2 = new Adapter2();

        // Nested scrolling is turned off for both lists. The adapters are attached before the null
        // check below, so they are set even when the screen closes at once.
        list1.setLayoutManager(new LinearLayoutManager(this));
        list1.setAdapter(adapter1);
        list1.setNestedScrollingEnabled(false);
        list2.setLayoutManager(new LinearLayoutManager(this));
        list2.setAdapter(adapter2);
        list2.setNestedScrollingEnabled(false);

        // Without pay info there is nothing to show, so the screen closes before any coupon list
        // is read.
        if (thisPayInfo == null) {
            finish();
            return;
        }

        // Counts shown beside each section header, such as (3张) for three usable coupons.
        num1.setText("(" + thisPayInfo.getCoupon().getAvailable().size() + "张)");
        num2.setText("(" + thisPayInfo.getCoupon().getUnavailable().size() + "张)");

        back_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {

            finish();

        }));

        // An earlier pick is matched by id, so the list item with the same id gets its select
        // flag. thisSelect itself is the object from the intent, not that list item.
        PayPage.PayInfoBean.CouponBean.AvailableBean oldSelect = (PayPage.PayInfoBean.CouponBean.AvailableBean) getIntent().getSerializableExtra("coupons");
        if (oldSelect != null) {
            for (int i = 0; i < thisPayInfo.getCoupon().getAvailable().size(); i++) {
                if (thisPayInfo.getCoupon().getAvailable().get(i).getId().equals(oldSelect.getId())) {
                    thisPayInfo.getCoupon().getAvailable().get(i).select = true;
                }
            }
            thisSelect = oldSelect;
            money.setText(oldSelect.getAmount());
        }

        // An empty section hides its header layout.
        if (thisPayInfo.getCoupon().getAvailable().size() == 0) {
            list_text1_layout.setVisibility(View.GONE);
        }
        if (thisPayInfo.getCoupon().getUnavailable().size() == 0) {
            list_text2_layout.setVisibility(View.GONE);
        }

        adapter1.setNewData(thisPayInfo.getCoupon().getAvailable());
        adapter2.setNewData(thisPayInfo.getCoupon().getUnavailable());

        // No countdown is set up when both lists are empty.
        if (thisPayInfo.getCoupon().getAvailable().size() != 0 || thisPayInfo.getCoupon().getUnavailable().size() != 0) {

            long overTime;

            // The countdown uses the expiry of the first coupon shown
            if (thisPayInfo.getCoupon().getAvailable().size() != 0) {
                Date time = Time.getFromTime("yyyy-MM-dd HH:mm:ss", thisPayInfo.getCoupon().getAvailable().get(0).getExpire_at());
                if (time != null) {
                    overTime = time.getTime();
                } else {
                    // A missing or unparsable expiry gives 0, so remaining is negative and the
                    // expired branch runs.
                    overTime = 0;
                }
            } else {
                Date time = Time.getFromTime("yyyy-MM-dd HH:mm:ss", thisPayInfo.getCoupon().getUnavailable().get(0).getExpire_at());
                if (time != null) {
                    overTime = time.getTime();
                } else {
                    overTime = 0;
                }
            }

            // Example: an expiry 90 s ahead gives about 90,000 ms, so the labels count down each
            // second from 00:01:30.
            long remaining = overTime - System.currentTimeMillis();

            if (remaining > 0) {

                timer = new CountDownTimer(remaining, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Example: 5,400,000 ms gives 5400 s, which shows as 01:30:00. Hours are
                        // not wrapped, so 90,000 s shows as 25:00:00.
                        long totalSeconds = millisUntilFinished / 1000;

                        long hours = (totalSeconds / 60 / 60);

                        long minutes = (totalSeconds / 60 % 60);

                        long seconds = (totalSeconds % 60);

                        for (TextView text : times) {
                            // Values under 10 get a leading zero, so 7 minutes shows as 07.
                            text.setText("" + (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds) + " 后到期");
                        }

                    }

                    @Override
                    public void onFinish() {

                        for (TextView text : times) {
                            text.setText("已到期");
                        }

                    }
                }.start();
            } else {
                // Delayed so the list items have been bound before updating them
                new Handler(getMainLooper()).postDelayed(() -> {
                    for (TextView text : times) {
                        text.setText("已到期");
                    }
                }, 150);

            }

        }

    }

    @Override
    protected void setListener() {

        // The result carries thisSelect under the same "coupons" key that initData reads; it is
        // null when no coupon is picked.
        submit.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {

            setResult(200, new Intent().putExtra("coupons", thisSelect));
            finish();

        }));

        // Single choice. Tapping an unpicked coupon clears every flag and sets only that one: with
        // item 0 picked, tapping item 2 leaves just item 2 picked and shows its amount. Tapping
        // the picked coupon unpicks it and shows 0.
        adapter1.setOnItemClickListener((adapter, view, position) -> {

            List<PayPage.PayInfoBean.CouponBean.AvailableBean> data = adapter.getData();

            if (!data.get(position).select) {

                for (int i = 0; i < data.size(); i++) {
                    data.get(i).select = false;
                }

                data.get(position).select = true;
                adapter1.setNewData(data);

                thisSelect = data.get(position);
                money.setText(thisSelect.getAmount());

            } else {
                data.get(position).select = false;

                thisSelect = null;
                money.setText("0");
            }

            // Rebinding redraws the checkbox images from the new select flags.
            adapter1.setNewData(data);

        });

    }

    @Override
    public void finish() {
        super.finish();
        // Stops the countdown as soon as the screen closes.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when the activity is destroyed without finish(), as on a configuration change.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Binds usable coupons. The checkbox image follows each item's select flag.
     */
    private class Adapter1 extends BaseQuickAdapter<PayPage.PayInfoBean.CouponBean.AvailableBean, BaseViewHolder> {

        public Adapter1() {
            super(R.layout.item_coupons_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayPage.PayInfoBean.CouponBean.AvailableBean item) {
            LinearLayout root_layout = helper.getView(R.id.root_layout);
            TextView money = helper.getView(R.id.money);
            TextView money_tips = helper.getView(R.id.money_tips);
            TextView tips = helper.getView(R.id.tips);
            TextView time = helper.getView(R.id.time);
            ImageView select = helper.getView(R.id.select);

            money.setText(item.getAmount());
            money_tips.setText("满" + item.getWith_amount() + "元可用");
            tips.setText(item.getTitle());

            root_layout.setBackgroundResource(R.mipmap.coupons_item_back_img);

            // Each bind adds its time label to the shared list, so the countdown text reaches it.
            times.add(time);

            if (item.select) {
                select.setImageResource(R.mipmap.checkbox_coupons_on);
            } else {
                select.setImageResource(R.mipmap.checkbox_coupons_off);
            }

        }
    }

    /**
     * Binds unusable coupons with a second background, a fixed unchecked image and 0.6 alpha on
     * two inner layouts. No click listener is set on this adapter, so these coupons cannot be
     * picked.
     */
    private class Adapter2 extends BaseQuickAdapter<PayPage.PayInfoBean.CouponBean.UnavailableBean, BaseViewHolder> {

        public Adapter2() {
            super(R.layout.item_coupons_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayPage.PayInfoBean.CouponBean.UnavailableBean item) {
            LinearLayout root_layout = helper.getView(R.id.root_layout);
            TextView money = helper.getView(R.id.money);
            TextView money_tips = helper.getView(R.id.money_tips);
            TextView tips = helper.getView(R.id.tips);
            TextView time = helper.getView(R.id.time);
            ImageView select = helper.getView(R.id.select);

            money.setText(item.getAmount());
            money_tips.setText("满" + item.getWith_amount() + "元可用");
            tips.setText(item.getTitle());

            root_layout.setBackgroundResource(R.mipmap.coupons_item_back_img_2);

            times.add(time);

            select.setImageResource(R.mipmap.checkbox_coupons_off_2);

            helper.getView(R.id.layout1).setAlpha(0.6f);
            helper.getView(R.id.layout2).setAlpha(0.6f);

        }
    }

}
