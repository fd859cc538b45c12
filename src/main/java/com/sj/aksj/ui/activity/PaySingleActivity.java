/*
 * Shows a single-plan purchase screen: a bundled video on a loop, a list of eight feature lines, a
 * pay button labelled from the first entry returned by getPayPage, and a tips paragraph with two
 * tappable links that open WebActivity. Clicks on the buttons and links do not run their handlers
 * directly: each onClick packs its arguments into an AjcClosure1 and passes it to
 * SingleClickAspect, and the matching onClick_aroundBody0 runs only when that closure is run.
 * Paying needs payPage and thisPayInfo, which are set together only after a successful fetch.
 * Leaving is gated: finish asks non-VIP users to confirm through ExitPayDialog, while a type-3
 * data change refreshes user info and closes the screen without asking.
 */
package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leo.click.SingleClickAspect;

import com.sj.aksj.R;
import com.sj.aksj.adapter.PaySingleTextListAdapter;
import com.sj.aksj.base.BaseDialog;
import com.sj.aksj.base.Super;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.PayPage;
import com.sj.aksj.bean.http.UserInfo;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.TDEvent;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeCallBack;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.dialog.ExitPayDialog;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.ui.view.MyVideoView;
import com.sj.aksj.utils.TDEventType;
import com.sj.aksj.wxapi.WeChat;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Registers itself with DataChangeManager in getLayout and unregisters in onDestroy, so change()
 * receives events only between those two calls.
 */
public class PaySingleActivity extends BaseActivity implements View.OnClickListener, DataChangeCallBack {

    /**
     * Static descriptor of onClick, built once in the static block below; Factory.makeJP combines
     * it with the activity and the clicked view on each click.
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("PaySingleActivity.java", PaySingleActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sj.aksj.ui.activity.PaySingleActivity", "android.view.View",
                        "v", "", "void"), 196);
    }

    private PaySingleTextListAdapter paySingleTextListAdapter;
    /**
     * Both this and thisPayInfo stay null until getPayPage succeeds with a non-empty pay list, and
     * pay() does nothing while either is null.
     */
    private PayPage payPage;
    private PayPage.PayInfoBean thisPayInfo;
    private MyVideoView video_view;

    @Override
    protected int getLayout() {
        // Paired with the unregister call in onDestroy.
        DataChangeManager.get().registerChangCallBack(this);
        return R.layout.activity__pay_single;
    }

    private TextView tips, pay_btn;
    private RecyclerView text_list;

    @Override
    protected void initView() {
        tips = findViewById(R.id.tips);
        pay_btn = findViewById(R.id.pay_btn);
        text_list = findViewById(R.id.text_list);
        video_view = findViewById(R.id.video_view);
        // The controller is hidden but still attached, so the video shows no playback controls.
        MediaController media_ctrl = new MediaController(this);
        media_ctrl.setVisibility(View.GONE);
        // Plays the pay_video raw resource through an android.resource URI built from the package
        // name and the resource id.
        video_view.setVideoURI(Uri.parse("android.resource://" + Super.getContext().getPackageName() + "/" + R.raw.pay_video));
        media_ctrl.setMediaPlayer(video_view);
        video_view.setMediaController(media_ctrl);
        // On the first completion the player restarts and turns looping on, so from then on the
        // clip repeats.
        video_view.setOnCompletionListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });
        video_view.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts playback each time the activity comes back to the foreground.
        video_view.start();
    }

    @Override
    protected void initData() {
        // The adapter must exist before the fetch callback calls setNewData on it.
        createAdapter();
        setTipsListener();
        // The eight feature lines are built now but reach the adapter only once the fetch
        // succeeds, together with the first entry's content.
        List<PaySingleTextListAdapter.PaySingleTextItem> paySingleTextItems = new ArrayList<>();
        paySingleTextItems.add(new PaySingleTextListAdapter.PaySingleTextItem("覆盖全球5万+景区"));
        paySingleTextItems.add(new PaySingleTextListAdapter.PaySingleTextItem("一对一导游详细解说"));
        paySingleTextItems.add(new PaySingleTextListAdapter.PaySingleTextItem("自动定位讲解"));
        paySingleTextItems.add(new PaySingleTextListAdapter.PaySingleTextItem("足不出户浏览全球风景"));
        paySingleTextItems.add(new PaySingleTextListAdapter.PaySingleTextItem("VR全景浏览"));
        paySingleTextItems.add(new PaySingleTextListAdapter.PaySingleTextItem("随意查看想看的街景"));
        paySingleTextItems.add(new PaySingleTextListAdapter.PaySingleTextItem("100%去除广告"));
        paySingleTextItems.add(new PaySingleTextListAdapter.PaySingleTextItem("领取全球会员体验"));
        Http.get().getPayPage("2", new HttpLibResult<PayPage>() {
            @Override
            public void success(PayPage payPage) {
                // Only the first pay entry is used. With a null or empty list the screen shows a
                // toast and calls finish, which for non-VIP users still goes through the exit
                // dialog.
                if (payPage.getPayInfo() != null && payPage.getPayInfo().size() != 0) {
                    PaySingleActivity.this.payPage = payPage;
                    PaySingleActivity.this.paySingleTextListAdapter.setNewData(paySingleTextItems, payPage.getPayInfo().get(0).getContent());
                    // Made visible once an entry exists, and labelled with that entry's button
                    // text.
                    pay_btn.setVisibility(View.VISIBLE);
                    pay_btn.setText(payPage.getPayInfo().get(0).getButton());
                    thisPayInfo = payPage.getPayInfo().get(0);
                } else {
                    ToastUtils.show(PaySingleActivity.this, "支付页面数据异常，请稍后再试");
                    finish();
                }
            }

            @Override
            public void over() {

            }
        });
    }

    @Override
    protected void setListener() {
        // Both clicks go to this activity's onClick, wrapped by DotOnclickListener.
        findViewById(R.id.return_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.pay_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    public void createAdapter() {
        paySingleTextListAdapter = new PaySingleTextListAdapter(R.layout.item__pay_single_text_list);
        text_list.setNestedScrollingEnabled(false);
        text_list.setLayoutManager(new LinearLayoutManager(this));
        text_list.setAdapter(paySingleTextListAdapter);
    }

    private void setTipsListener() {
        SpannableString tipsText = new SpannableString("该项为自动续费套餐，确认购买时将向iTunes账户收取费用。除非自动续订在当前期结束前至少24小时关闭，将自动续订。购买后可随时前往iTunes商店的设置中取消订阅。");
        SpannableString fuWuTiaoKuan = new SpannableString("《服务条款》" + " ");
        SpannableString yinSiZhengCe = new SpannableString("《隐私政策》");

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(tipsText);
        spannable.append(fuWuTiaoKuan);
        spannable.append(yinSiZhengCe);

        ClickableSpan yhxy = new ServiceTermsSpan(this);
        ClickableSpan yszc = new PrivacyPolicySpan(this);
        // If tipsText has L characters, the first link spans [L, L+6). The seven characters of
        // 《服务条款》 plus the space, minus one, give L+6, so the trailing space stays out of the link
        // and its colour.
        int indexStart1 = tipsText.length();
        int indexEnd1 = indexStart1 + fuWuTiaoKuan.length() - 1;
        spannable.setSpan(yhxy, indexStart1, indexEnd1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), indexStart1, indexEnd1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link starts at L+7, just past the space, and ends at L+13, the end of the
        // six-character 《隐私政策》.
        int indexStart2 = indexEnd1 + 1;
        int indexEnd2 = indexStart2 + yinSiZhengCe.length();
        spannable.setSpan(yszc, indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick; without
        // it the links render but do nothing.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(spannable);
    }

    /**
     * Runs only when the closure built in onClick is run. The return button calls the overridden
     * finish and the pay button calls pay; other ids are ignored.
     */
    static final void onClick_aroundBody0(PaySingleActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.return_btn:
                activity.finish();
                break;
            case R.id.pay_btn:
                activity.pay();
                break;
        }
    }

    // Runs the click handler through SingleClickAspect.
    @Override
    public void onClick(View v) {
        try {
            // A fresh JoinPoint is made for each click and carries this activity and the clicked
            // view.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The args order {this, v, joinPoint} must match how AjcClosure1
            // unpacks its state.
            aspect.aroundJoinPoint(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow lets any Throwable from the aspect or the handler, checked or not, pass
            // unchanged through a method that declares no exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Does nothing until the page fetch has succeeded. Method "1" goes through WeChat.pay with
     * this activity; any other method value goes through payNative without it. After either call,
     * a payClick event tagged with the entry's price is reported.
     */
    public void pay() {
        if (thisPayInfo != null && payPage != null) {
            if (payPage.getMethod().equals("1")) {
                WeChat.getInstance().pay(thisPayInfo.getId(), payPage.getMethod(), "", this);
            } else {
                WeChat.getInstance().payNative(thisPayInfo.getId(), payPage.getMethod(), "");
            }
            TDEvent.get().type(TDEventType.payClick).addKey("keyword", "价格=" + thisPayInfo.getPrice()).create();
        }
    }

    @Override
    public void finish() {
        // Users with no user record, or whose is_vip is not "1", get ExitPayDialog, and the
        // activity closes only when the dialog returns "exit"; any other result keeps it open. VIP
        // users close at once. The return button and the empty-data path both come through here.
        if (UserManager.userInfo == null || !UserManager.userInfo.getIs_vip().equals("1")) {
            new ExitPayDialog(this, new BaseDialog.Call() {
                @Override
                public void call(Object data) {
                    if (data.equals("exit")) {
                        // Calls super.finish after 200 ms, so this override's dialog check is not
                        // entered again.
                        new Handler().postDelayed(() -> PaySingleActivity.super.finish(), 200);
                    }
                }
            }).show();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChangeManager.get().unregisterChangCallBack(this);
    }

    @Override
    public void change(int type, Object data) {
        switch (type) {
            case 1:
                if (((String) data).equals("loginOk")) {

                }
                break;
            // Fetches the user record again, stores it in UserManager, broadcasts a change, then
            // closes through super.finish, skipping the exit dialog.
            case 3:
                Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                    @Override
                    public void success(UserInfo data) {
                        UserManager.userInfo = data;
                        // Type 1 with an empty string goes to every registered callback after the
                        // user record is replaced.
                        DataChangeManager.get().change(1, "");
                        PaySingleActivity.super.finish();
                    }

                    @Override
                    public void over() {

                    }
                });
                break;
        }
    }

    /**
     * At a call site such as throw sneakyThrow(t) inside a method with no throws clause, T is
     * inferred as RuntimeException. The erased cast therefore throws the original object, checked
     * or not. The RuntimeException return type is never produced and only lets callers write throw
     * in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds {activity, view, joinPoint} as its state and, when run, hands them to
     * onClick_aroundBody0.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            PaySingleActivity.onClick_aroundBody0((PaySingleActivity) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    /**
     * Link span for the first bracketed title. It keeps the activity to start WebActivity from,
     * and routes clicks the same way as the activity's onClick, using its own join-point
     * descriptor and closure.
     */
    static class ServiceTermsSpan extends ClickableSpan {
        private static final JoinPoint.StaticPart onClickJoinPoint;

        static {
            Factory factory = new Factory("PaySingleActivity.java", ServiceTermsSpan.class);
            onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sj.aksj.ui.activity.PaySingleActivity$2",
                            "android.view.View", "widget", "", "void"), 160);
        }

        final PaySingleActivity activity;

        ServiceTermsSpan(PaySingleActivity activity) {
            this.activity = activity;
        }

        // Runs the click handler through SingleClickAspect.
        @Override
        public void onClick(View widget) {
            try {
                // The join point records the span itself and the widget that was tapped.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, widget);
                SingleClickAspect aspect = SingleClickAspect.aspectOf();
                // The order {span, widget, joinPoint} must match the unpacking in
                // AjcClosure1.run.
                Object[] args = {this, widget, joinPoint};
                aspect.aroundJoinPoint(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Opens WebActivity with a fixed title and the URL read from the application meta-data key
         * FU_WU_URL.
         */
        static final void onClick_aroundBody0(ServiceTermsSpan span, View widget, JoinPoint joinPoint) {
            span.activity.startActivity(new Intent(span.activity, WebActivity.class)
                    .putExtra("title", "服务协议")
                    .putExtra("url", Super.getApplicationMeta("FU_WU_URL")));
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Same pattern as the activity's closure: run reads the state array and ignores its
         * parameter.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // State order is span, widget, join point, as built in ServiceTermsSpan.onClick.
                ServiceTermsSpan.onClick_aroundBody0((ServiceTermsSpan) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Same structure as ServiceTermsSpan, used for the second link in the tips text.
     */
    static class PrivacyPolicySpan extends ClickableSpan {
        private static final JoinPoint.StaticPart onClickJoinPoint;

        static {
            Factory factory = new Factory("PaySingleActivity.java", PrivacyPolicySpan.class);
            onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sj.aksj.ui.activity.PaySingleActivity$3",
                            "android.view.View", "widget", "", "void"), 170);
        }

        final PaySingleActivity activity;

        PrivacyPolicySpan(PaySingleActivity activity) {
            this.activity = activity;
        }

        // Runs the click handler through SingleClickAspect.
        @Override
        public void onClick(View widget) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, widget);
                SingleClickAspect aspect = SingleClickAspect.aspectOf();
                // The order {span, widget, joinPoint} must match the unpacking in
                // AjcClosure1.run.
                Object[] args = {this, widget, joinPoint};
                aspect.aroundJoinPoint(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Matches the service-terms handler except for its title and the YIN_SI_URL meta-data key.
         */
        static final void onClick_aroundBody0(PrivacyPolicySpan span, View widget, JoinPoint joinPoint) {
            span.activity.startActivity(new Intent(span.activity, WebActivity.class)
                    .putExtra("title", "隐私政策")
                    .putExtra("url", Super.getApplicationMeta("YIN_SI_URL")));
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Run passes the stored state to PrivacyPolicySpan.onClick_aroundBody0 and returns null.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // State order is span, widget, join point, as built in PrivacyPolicySpan.onClick.
                PrivacyPolicySpan.onClick_aroundBody0((PrivacyPolicySpan) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
