/*
 * Runs a membership payment page from a PayPage passed in the launching intent: it lists the
 * packages, lets the user pick one or the separate premium card, and can apply a coupon chosen in
 * CouponsActivity. getPayListInfo builds the package list and sets thisPayInfo, checkCoupons
 * recomputes the shown price from thisPayInfo and coupons, and pay() sends thisPayInfo's id with
 * the coupon id to WeChat.getInstance(). The activity is registered with DataChangeManager, so
 * change() can react to login and payment messages by refreshing user info and closing the page.
 * finish() is overridden so users who are not VIP see an exit dialog first, while internal closes
 * call super.finish() to skip it. Two banners, a looping raw video and three horizontal comment
 * rows fill out the page.
 */
package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj.aksj.R;
import com.sj.aksj.adapter.CardPayAdapter;
import com.sj.aksj.base.Super;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.PayCheck;
import com.sj.aksj.bean.http.PayPage;
import com.sj.aksj.bean.http.UserInfo;
import com.sj.aksj.bean.xbanner.BannerModel;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.TDEvent;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeCallBack;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.dialog.ExitPayDialog;
import com.sj.aksj.ui.layout.RoundImageView;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.ui.view.DmRecyclerView;
import com.sj.aksj.ui.view.MyVideoView;
import com.sj.aksj.utils.SPUtils;
import com.sj.aksj.utils.TDEventType;
import com.sj.aksj.wxapi.WeChat;
import com.stx.xhb.androidx.XBanner;
import com.tendcloud.dot.DotOnclickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements DataChangeCallBack so change() receives broadcasts between the register call in
 * initView and the unregister call in onDestroy.
 */
public class PayCardActivity extends BaseActivity implements DataChangeCallBack {
    private MyVideoView video_view;
    private RecyclerView pay_list;
    private TextView tips_1, tips_4, super_tips;
    /**
     * Counts presses of the close button on a day with no recorded exit; the first press records
     * the date and finishes.
     */
    private int exitCount = 0;
    private ScrollView scroll_view;
    private RelativeLayout title_layout;
    //超级会员
    private TextView super_money, super_tips_1, super_tips_2, super_tips_3, submit_text;
    private ImageView super_vip_logo;
    private RelativeLayout super_vip_card;
    private TextView super_title;
    //优惠券
    private LinearLayout coupons_layout;
    private ImageView coupons_img1, select_vip;
    private TextView coupons_edit, coupons_edit_2, coupons_text1, coupons_text2, coupons_money, money, money_tips;
    /**
     * Coupon currently applied, or null for none. It is set from the CouponsActivity result,
     * cleared whenever another package is selected, and its id is sent with the payment.
     */
    private PayPage.PayInfoBean.CouponBean.AvailableBean coupons;
    private boolean isSelectCoupons = false;//当前支付是否选中了优惠券
    /**
     * Horizontal comment rows filled by initDanMu and stopped in onDestroy.
     */
    private DmRecyclerView list1, list2, list3;
    private ImageView pay_dict;

    private PayPage payPage; //支付页面信息

    @Override
    protected void initView() {
        // Paired with unregisterChangCallBack in onDestroy; change() can be called from this point
        // on.
        DataChangeManager.get().registerChangCallBack(this);
        video_view = findViewById(R.id.video_view);
        select_vip = findViewById(R.id.select_vip);
        pay_list = findViewById(R.id.pay_list);
        // The xBanner field is declared further down the class, next to cardPayAdapter.
        xBanner = findViewById(R.id.xBanner);
        tips_1 = findViewById(R.id.tips_1);
        tips_4 = findViewById(R.id.tips_4);
        super_tips = findViewById(R.id.super_tips);
        scroll_view = findViewById(R.id.scroll_view);
        title_layout = findViewById(R.id.title_layout);

        super_money = findViewById(R.id.super_money);
        super_vip_logo = findViewById(R.id.super_vip_logo);
        super_vip_card = findViewById(R.id.super_vip_card);
        super_tips_1 = findViewById(R.id.super_tips_1);
        super_tips_2 = findViewById(R.id.super_tips_2);
        super_tips_3 = findViewById(R.id.super_tips_3);
        submit_text = findViewById(R.id.submit_text);
        super_title = findViewById(R.id.super_title);
        //优惠券
        coupons_layout = findViewById(R.id.coupons_layout);
        coupons_img1 = findViewById(R.id.coupons_img1);
        coupons_edit = findViewById(R.id.coupons_edit);
        coupons_edit_2 = findViewById(R.id.coupons_edit_2);
        coupons_text1 = findViewById(R.id.coupons_text1);
        coupons_text2 = findViewById(R.id.coupons_text2);
        coupons_money = findViewById(R.id.coupons_money);
        list1 = findViewById(R.id.list1);
        list2 = findViewById(R.id.list2);
        list3 = findViewById(R.id.list3);

        money = findViewById(R.id.money);
        pay_dict = findViewById(R.id.pay_dict);
        money_tips = findViewById(R.id.money_tips);
    }

    @Override
    protected void initData() {
        // cardPayAdapter, which setListener uses, is created only inside getPayListInfo. If the
        // intent carries no PayPage, it stays null and the page closes.
        getPayListInfo();
        checkCityAB();

        // The top banner uses three local images; each BannerModel holds a drawable resource id
        // rather than a URL.
        List<BannerModel> list = new ArrayList<>();
        list.add(new BannerModel(R.mipmap.pay_banner_1));
        list.add(new BannerModel(R.mipmap.pay_banner_2));
        list.add(new BannerModel(R.mipmap.pay_banner_3));
        xBanner.setBannerData(R.layout.pay_banner_layout_1, list);
        xBanner.loadImage((banner, model, view, position) -> {
            ImageView imageView = view.findViewById(R.id.img);
            // The cast to Integer works because every model in list was built from an int resource
            // id.
            imageView.setImageResource((Integer) list.get(position).getXBannerUrl());
        });
        // Each banner page shows for 3000 ms before advancing.
        xBanner.setAutoPalyTime(3000);
        xBanner.setAutoPlayAble(true);
        xBanner.startAutoPlay();

        // Coupon-entry visibility is decided only when both the address and the switch config
        // exist; otherwise coupons_layout and tips_4 keep their layout defaults.
        if (UserManager.getMyAddress() != null && UserManager.config.getSw() != null) {
            // Each branch overwrites this default. City names match with or without the trailing
            // 市, and any other city falls back to getOther(). Example: address "杭州市" with
            // getHangzhou() equal to "1" gives true.
            boolean is_city_top = true;
            switch (UserManager.getMyAddress()) {
                case "北京":
                case "北京市":
                    if (UserManager.config.getSw().getBeijing().equals("1")) {
                        is_city_top = true;
                    } else {
                        is_city_top = false;
                    }
                    break;
                case "上海":
                case "上海市":
                    if (UserManager.config.getSw().getShanghai().equals("1")) {
                        is_city_top = true;
                    } else {
                        is_city_top = false;
                    }
                    break;
                case "广州":
                case "广州市":
                    if (UserManager.config.getSw().getGuangzhou().equals("1")) {
                        is_city_top = true;
                    } else {
                        is_city_top = false;
                    }
                    break;
                case "深圳":
                case "深圳市":
                    if (UserManager.config.getSw().getShenzhen().equals("1")) {
                        is_city_top = true;
                    } else {
                        is_city_top = false;
                    }
                    break;
                case "杭州":
                case "杭州市":
                    if (UserManager.config.getSw().getHangzhou().equals("1")) {
                        is_city_top = true;
                    } else {
                        is_city_top = false;
                    }
                    break;
                case "成都":
                case "成都市":
                    if (UserManager.config.getSw().getChengdu().equals("1")) {
                        is_city_top = true;
                    } else {
                        is_city_top = false;
                    }
                    break;
                case "重庆":
                case "重庆市":
                    if (UserManager.config.getSw().getChongqing().equals("1")) {
                        is_city_top = true;
                    } else {
                        is_city_top = false;
                    }
                    break;
                default:
                    if (UserManager.config.getSw().getOther().equals("1")) {
                        is_city_top = true;
                    } else {
                        is_city_top = false;
                    }
                    break;
            }

            // For VIP users the first-coupon-time check runs first and the getVippb check runs
            // last, so getVippb alone settles the final visibility. For other users the time check
            // alone settles it.
            if (is_city_top) {
                //判断vip优惠券入口是否能显示
                if (UserManager.userInfo != null && UserManager.userInfo.getIs_vip().equals("1")) {
                    // currentTimeMillis is divided by 1000 because getFirstCouponTime is compared
                    // in seconds. Example: a config time of 1000 against a current time of 2000 s
                    // shows the entry.
                    if (UserManager.config.getFirstCouponTime() < System.currentTimeMillis() / 1000) {
                        coupons_layout.setVisibility(View.VISIBLE);
                        tips_4.setVisibility(View.VISIBLE);
                    } else {
                        coupons_layout.setVisibility(View.GONE);
                        tips_4.setVisibility(View.GONE);
                    }

                    if (UserManager.config.getSw().getVippb().equals("1")) {
                        coupons_layout.setVisibility(View.VISIBLE);
                        tips_4.setVisibility(View.VISIBLE);
                    } else {
                        coupons_layout.setVisibility(View.GONE);
                        tips_4.setVisibility(View.GONE);
                    }
                } else {
                    // This VISIBLE is replaced straight away by the time comparison below.
                    coupons_layout.setVisibility(View.VISIBLE);
                    tips_4.setVisibility(View.VISIBLE);

                    if (UserManager.config.getFirstCouponTime() < System.currentTimeMillis() / 1000) {
                        coupons_layout.setVisibility(View.VISIBLE);
                        tips_4.setVisibility(View.VISIBLE);
                    } else {
                        coupons_layout.setVisibility(View.GONE);
                        tips_4.setVisibility(View.GONE);
                    }
                }
            } else {
                coupons_layout.setVisibility(View.GONE);
                tips_4.setVisibility(View.GONE);
            }
        }

        // 视频播放
        MediaController controller = new MediaController(this);
        controller.setVisibility(View.GONE);
        // An android.resource URI addresses the raw video by package name and resource id.
        video_view.setVideoURI(Uri.parse("android.resource://" //资源前缀
                + Super.getContext().getPackageName() //包名
                + "/" + R.raw.pay_video)); //资源文件
        controller.setMediaPlayer(video_view); //控件和视频绑定
        video_view.setMediaController(controller); //视频和控件绑定
        // The first completion restarts playback and turns on looping, so later plays repeat
        // without needing this callback.
        video_view.setOnCompletionListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });
        video_view.start();

        initDanMu();
    }

    //再次回到支付页面的时候
    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the video each time the page becomes visible again; the first start happens in
        // initData.
        video_view.start();
    }

    //按所在城市切换支付说明图片
    private void checkCityAB() {
        // Swaps in the B explanation image only when the address is non-empty and the config's
        // cityCheck accepts it; otherwise the layout's image stays.
        if (!UserManager.getMyAddress().equals("") && UserManager.config.cityCheck(UserManager.getMyAddress())) {
            pay_dict.setImageResource(R.mipmap.pay_dict_b);
        }
    }

    /**
     * pay() charges thisPayInfo. Reference comparison with superPayInfo tells whether the premium
     * card is the current choice.
     */
    private PayPage.PayInfoBean thisPayInfo;//当前页面选中的套餐
    private PayPage.PayInfoBean superPayInfo; //超级会员的套餐
    private XBanner xBanner;
    private CardPayAdapter cardPayAdapter;//普通会员套餐

    @Override
    protected void setListener() {
        // Guarded because cardPayAdapter only exists after getPayListInfo found a PayPage in the
        // intent.
        if (cardPayAdapter != null) cardPayAdapter.setOnItemClickListener((adapter, view, position) -> {
            PayPage.PayInfoBean info = (PayPage.PayInfoBean) adapter.getData().get(position);
            // Tapping the package that is already selected does nothing, so any applied coupon is
            // kept.
            if (thisPayInfo == info) return;

            thisPayInfo = info;
            // Resets the adapter with the same data and the clicked position.
            cardPayAdapter.setNewData(adapter.getData(), position);
            // Hides the premium card's check mark because a regular package is now selected.
            select_vip.setVisibility(View.GONE);

            if (thisPayInfo != null) {
                submit_text.setText(thisPayInfo.getButton());
            }

            if (thisPayInfo != null) {
                // Changing package drops the applied coupon, since it was chosen for the previous
                // package; checkCoupons then shows the full price.
                if (coupons != null) {
                    isSelectCoupons = false;
                    coupons = null;
                }
                checkCoupons();
            }

        });
        //立即开通vip点击
        findViewById(R.id.get_vip_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            // Selecting the premium card when it is already selected is ignored.
            if (thisPayInfo == superPayInfo) return;
            thisPayInfo = superPayInfo;
            select_vip.setVisibility(View.VISIBLE);
            // Index 3 matches an Is_select value of "3", which getPayListInfo also treats as the
            // premium card being selected.
            cardPayAdapter.setNewData(payPage.getPayInfo(), 3);

            if (thisPayInfo != null) {
                submit_text.setText(thisPayInfo.getButton());
            }
            if (thisPayInfo != null) {
                submit_text.setText(thisPayInfo.getButton());
            }
            // As with a regular package, switching to premium removes the applied coupon before
            // the price is redrawn.
            if (coupons != null) {
                isSelectCoupons = false;
                coupons = null;
            }
            checkCoupons();
        }));

        //支付按钮
        findViewById(R.id.submit_text).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> pay()));
        //点击返回按钮
        findViewById(R.id.close_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            // Today's date as yyyy-MM-dd is compared with the one stored under PayExitClick. If
            // they match, the page closes. Otherwise VIP users close at once, and the first press
            // stores the date and closes, so any later press that day takes the first branch.
            // finish() itself shows the exit dialog for non-VIP users.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            if (SPUtils.getString("PayExitClick", "").equals(today)) {
                finish();
            } else {
                if (UserManager.userInfo != null && UserManager.userInfo.getIs_vip().equals("1")) {
                    finish();
                }
                exitCount++;
                if (exitCount == 1) {
                    SPUtils.put("PayExitClick", today);
                    finish();
                }
            }
        }));

        //优惠券
        findViewById(R.id.coupons_layout).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            // The count is compared as a string, so only the exact value "0" shows the no-coupons
            // toast.
            if (thisPayInfo.getCoupon().getNum().equals("0")) {
                ToastUtils.show(PayCardActivity.this, "暂无优惠券可用");
                return;
            }
            // Passes the current package and coupon to CouponsActivity. The choice comes back
            // through onActivityResult, which checks for resultCode 200.
            startActivityForResult(new Intent(PayCardActivity.this, CouponsActivity.class)
                    .putExtra("thisPayInfo", thisPayInfo)
                    .putExtra("coupons", coupons), 200);
        }));
    }

    //从Intent读取支付页面信息
    private void getPayListInfo() {
        // Any failure reading or casting the PayIntentInfo extra is treated as missing. Returning
        // early leaves payPage, thisPayInfo and cardPayAdapter unset, with the page closing.
        PayPage intentInfo = null;
        try {
            intentInfo = (PayPage) getIntent().getSerializableExtra("PayIntentInfo");
        } catch (Exception ignored) {
        }
        if (intentInfo == null) {
            ToastUtils.show(PayCardActivity.this, "页面信息请求错误, 请稍后再试");
            super.finish();
            return;
        }

        // payPage and intentInfo are the same object, so removals from payPage.getPayInfo() below
        // also change intentInfo.getPayInfo().
        this.payPage = intentInfo;
        // This copy exists because intentInfo is reassigned in the try block and so cannot be
        // captured by the comment-banner lambda.
        PayPage finalIntentInfo = intentInfo;

        // pay_page picks the layout. "1" is a 3-column grid with the premium package taken out of
        // index 3. "4" is a 3-column grid with no premium card. "5" is a 2-column grid with the
        // premium package at index 2. Any other value gives a vertical list with the premium card
        // hidden.
        if (intentInfo.getPay_page().equals("1")) {
            cardPayAdapter = new CardPayAdapter(R.layout.item_card_pay_list, true);
            pay_list.setAdapter(cardPayAdapter);
            pay_list.setLayoutManager(new GridLayoutManager(this, 3));
            pay_list.setFocusable(false);
            pay_list.setHasFixedSize(true);
            pay_list.setNestedScrollingEnabled(false);

            // The selection is read before the premium entry is removed. An Is_select of "3"
            // therefore picks the same object that becomes superPayInfo, and the premium check
            // mark is shown below.
            if (thisPayInfo == null) {
                thisPayInfo = intentInfo.getPayInfo().get(Integer.parseInt(intentInfo.getIs_select()));
            }

            // Needs at least four packages. The premium package is kept only in superPayInfo and
            // shown in its own card rather than in the grid.
            superPayInfo = payPage.getPayInfo().get(3);
            payPage.getPayInfo().remove(3);
            cardPayAdapter.setNewData(intentInfo.getPayInfo(), Integer.parseInt(intentInfo.getIs_select()));
            tips_1.setText("普通会员");
            super_vip_logo.setVisibility(View.VISIBLE);
            super_vip_card.setVisibility(View.VISIBLE);
            super_tips.setText(superPayInfo.getTip2());
            super_money.setText(superPayInfo.getPrice());
            super_tips_1.setText(superPayInfo.getTip1());
            super_tips_2.setText(superPayInfo.getTip1());
            super_tips_3.setText(superPayInfo.getTip1());
            super_title.setText(superPayInfo.getTip1());
            // Content is split at the first and last "ss". Example: "AssBssC" gives "A", "B" and
            // "C", with the middle part struck through as the original price.
            if (superPayInfo.getContent().contains("ss")) {
                super_tips_1.setText(superPayInfo.getContent().substring(0, superPayInfo.getContent().indexOf("ss")));
                super_tips_2.setText(superPayInfo.getContent().substring(superPayInfo.getContent().indexOf("ss") + 2, superPayInfo.getContent().lastIndexOf("ss")));
                super_tips_3.setText(superPayInfo.getContent().substring(superPayInfo.getContent().lastIndexOf("ss") + 2));
                super_tips_2.getPaint().setAntiAlias(true);
                // setFlags replaces all the paint flags, leaving only strike-through and
                // anti-aliasing.
                super_tips_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // With no marker, the whole content goes to the middle view and the outer two are
                // cleared.
                super_tips_1.setText("");
                super_tips_2.setText(superPayInfo.getContent());
                super_tips_3.setText("");
            }

        } else if (intentInfo.getPay_page().equals("4")) {
            super_vip_card.setVisibility(View.GONE);
            tips_1.setVisibility(View.GONE);
            cardPayAdapter = new CardPayAdapter(R.layout.item_card_pay_list, false);
            pay_list.setAdapter(cardPayAdapter);
            pay_list.setLayoutManager(new GridLayoutManager(this, 3));
            pay_list.setFocusable(false);
            pay_list.setHasFixedSize(true);
            pay_list.setNestedScrollingEnabled(false);

            if (thisPayInfo == null) {
                thisPayInfo = intentInfo.getPayInfo().get(Integer.parseInt(intentInfo.getIs_select()));
            }
            cardPayAdapter.setNewData(intentInfo.getPayInfo(), Integer.parseInt(intentInfo.getIs_select()));

        } else if (intentInfo.getPay_page().equals("5")) {
            cardPayAdapter = new CardPayAdapter(R.layout.item__card_new, false);
            pay_list.setAdapter(cardPayAdapter);
            pay_list.setLayoutManager(new GridLayoutManager(this, 2));
            pay_list.setFocusable(false);
            pay_list.setHasFixedSize(true);
            pay_list.setNestedScrollingEnabled(false);

            if (thisPayInfo == null) {
                thisPayInfo = intentInfo.getPayInfo().get(Integer.parseInt(intentInfo.getIs_select()));
            }

            // Index 2 is removed twice, dropping the premium package and the entry after it.
            // Example: [a, b, P, d, e] becomes [a, b, e], with superPayInfo = P.
            superPayInfo = payPage.getPayInfo().get(2);
            payPage.getPayInfo().remove(2);
            payPage.getPayInfo().remove(2);
            cardPayAdapter.setNewData(intentInfo.getPayInfo(), Integer.parseInt(intentInfo.getIs_select()));
            tips_1.setText("普通会员");
            super_vip_logo.setVisibility(View.VISIBLE);
            super_vip_card.setVisibility(View.VISIBLE);
            super_tips.setText(superPayInfo.getTip2());
            super_money.setText(superPayInfo.getPrice());
            super_tips_1.setText(superPayInfo.getTip1());
            super_tips_2.setText(superPayInfo.getTip1());
            super_tips_3.setText(superPayInfo.getTip1());
            super_title.setText(superPayInfo.getTip1());
            if (superPayInfo.getContent().contains("ss")) {
                super_tips_1.setText(superPayInfo.getContent().substring(0, superPayInfo.getContent().indexOf("ss")));
                super_tips_2.setText(superPayInfo.getContent().substring(superPayInfo.getContent().indexOf("ss") + 2, superPayInfo.getContent().lastIndexOf("ss")));
                super_tips_3.setText(superPayInfo.getContent().substring(superPayInfo.getContent().lastIndexOf("ss") + 2));
                super_tips_2.getPaint().setAntiAlias(true);
                super_tips_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                super_tips_1.setText("");
                super_tips_2.setText(superPayInfo.getContent());
                super_tips_3.setText("");
            }

        } else {
            // The default layout shows every package in one list. superPayInfo stays null here.
            cardPayAdapter = new CardPayAdapter(R.layout.item_list_pay_list, false);
            pay_list.setAdapter(cardPayAdapter);
            pay_list.setLayoutManager(new LinearLayoutManager(this));
            pay_list.setFocusable(false);
            pay_list.setHasFixedSize(true);
            pay_list.setNestedScrollingEnabled(false);
            cardPayAdapter.setNewData(intentInfo.getPayInfo(), Integer.parseInt(intentInfo.getIs_select()));
            tips_1.setText("超级会员");
            super_vip_logo.setVisibility(View.GONE);
            super_vip_card.setVisibility(View.GONE);

            if (thisPayInfo == null) {
                thisPayInfo = intentInfo.getPayInfo().get(Integer.parseInt(intentInfo.getIs_select()));
            }
        }

        // The pay button's label comes from the selected package.
        if (thisPayInfo != null) {
            submit_text.setText(thisPayInfo.getButton());
        }
        checkCoupons();

        // An Is_select of "3" means the premium card starts out selected, so its check mark is
        // shown.
        if (intentInfo.getIs_select().equals("3")) {
            select_vip.setVisibility(View.VISIBLE);
        } else {
            select_vip.setVisibility(View.GONE);
        }

        // The null check keeps the comment banner from being set up again if this method runs a
        // second time.
        if (xBanner_pl == null) {
            xBanner_pl = findViewById(R.id.xBanner_pl);

            xBanner_pl.setBannerData(R.layout.item_pay_xbanner_pl, intentInfo.getComments());
            xBanner_pl.loadImage((banner, model, view, position) -> {
                TextView title = view.findViewById(R.id.title);
                TextView content = view.findViewById(R.id.content);
                title.setText(finalIntentInfo.getComments().get(position).title);
                content.setText(finalIntentInfo.getComments().get(position).content);
            });

            xBanner_pl.setAutoPalyTime(3000);
            xBanner_pl.setAutoPlayAble(true);
            xBanner_pl.startAutoPlay();
        }

    }


    /**
     * Redraws the price and coupon area from isSelectCoupons, thisPayInfo and coupons. Prices and
     * amounts go through Integer.parseInt, so they must be whole numbers. Example: price "30" with
     * coupon amount "5" shows 25 and "已优惠¥5".
     */
    private void checkCoupons() {
        if (isSelectCoupons) {
            coupons_edit.setVisibility(View.GONE);
            coupons_img1.setVisibility(View.VISIBLE);
            coupons_money.setVisibility(View.VISIBLE);
            coupons_text1.setVisibility(View.VISIBLE);
            coupons_text2.setVisibility(View.VISIBLE);
            money_tips.setVisibility(View.VISIBLE);
            money.setText(Integer.parseInt(thisPayInfo.getPrice()) -
                    Integer.parseInt(coupons.getAmount()) + "");
            money_tips.setText("已优惠¥" + coupons.getAmount());
            // While a coupon is applied, coupons_edit stays hidden in both branches; only the
            // empty-list message can appear.
            if (thisPayInfo != null) {
                if (thisPayInfo.getCoupon().getAvailable().size() == 0) {
                    coupons_edit_2.setVisibility(View.VISIBLE);
                    coupons_edit_2.setText("暂无优惠券可用");
                    coupons_edit.setVisibility(View.GONE);
                } else {
                    coupons_edit_2.setVisibility(View.GONE);
                    coupons_edit.setVisibility(View.GONE);
                    coupons_edit.setText(thisPayInfo.getCoupon().getNum() + "张可用");
                }
            }
        } else {
            coupons_edit.setVisibility(View.VISIBLE);
            coupons_img1.setVisibility(View.GONE);
            coupons_money.setVisibility(View.GONE);
            coupons_text1.setVisibility(View.GONE);
            coupons_text2.setVisibility(View.GONE);
            money_tips.setVisibility(View.GONE);
            money.setText(Integer.parseInt(thisPayInfo.getPrice()) + "");
            // With no coupon applied, the entry shows either the number of usable coupons or the
            // message that none are available.
            if (thisPayInfo != null) {
                if (thisPayInfo.getCoupon().getAvailable().size() == 0) {
                    coupons_edit_2.setVisibility(View.VISIBLE);
                    coupons_edit_2.setText("暂无优惠券可用");
                    coupons_edit.setVisibility(View.GONE);
                } else {
                    coupons_edit_2.setVisibility(View.GONE);
                    coupons_edit.setVisibility(View.VISIBLE);
                    coupons_edit.setText(thisPayInfo.getCoupon().getNum() + "张可用");
                }
            }
        }
    }


    /**
     * Nothing happens until both a package and page info exist. Method "1" calls pay() with this
     * activity; any other method calls payNative(). The coupon id is passed, or an empty string
     * when there is no coupon.
     */
    public void pay() {
        if (thisPayInfo == null) return;
        if (payPage == null) return;
        if (payPage.getMethod().equals("1")) {
            if (coupons == null) {
                WeChat.getInstance().pay(thisPayInfo.getId(), payPage.getMethod(), "", PayCardActivity.this);
            } else {
                WeChat.getInstance().pay(thisPayInfo.getId(), payPage.getMethod(), coupons.getId(), PayCardActivity.this);
            }
        } else {
            if (coupons == null) {
                WeChat.getInstance().payNative(thisPayInfo.getId(), payPage.getMethod(), "");
            } else {
                WeChat.getInstance().payNative(thisPayInfo.getId(), payPage.getMethod(), coupons.getId());
            }
        }
        // The analytics event records only the package price and is sent after the payment call
        // returns.
        TDEvent.get().type(TDEventType.payClick).addKey("keyword", "价格=" + thisPayInfo.getPrice()).create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the comment rows and unregisters, so change() is not called once the activity is
        // destroyed.
        list1.stop();
        list2.stop();
        list3.stop();
        DataChangeManager.get().unregisterChangCallBack(this);
    }

    @Override
    public void finish() {
        // Users with no loaded info or not VIP get ExitPayDialog, and the page closes 200 ms after
        // an "exit" result; any other result leaves it open. VIP users close directly. Internal
        // closes call super.finish() to skip this dialog.
        if (UserManager.userInfo == null || !UserManager.userInfo.getIs_vip().equals("1")) {
            new ExitPayDialog(this, data -> {
                if (data.equals("exit")) {
                    new Handler().postDelayed(() -> super.finish(), 200);
                }
            }).show();
        } else {
            super.finish();
        }
    }


    @Override
    public void change(int type, Object obj) {
        if (type == 1) {
            String msg = (String) obj;
            if (msg.equals("loginOk")) {
                // The type 1 messages this class sends ("exitPayPage" and "") do not equal
                // "loginOk", so they never take this branch.
                super.finish();
            }
        } else if (type == 3) {
            String data = (String) obj;
            Log.e("step", "1_____________");
            if (data.equals("")) {
                Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                    @Override
                    public void success(UserInfo data) {
                        UserManager.userInfo = data;
                        DataChangeManager.get().change(1, "exitPayPage");
                        // Calling the outer super.finish() from the anonymous class skips the
                        // overridden finish() and its dialog.
                        PayCardActivity.super.finish();
                    }

                    @Override
                    public void over() {

                    }
                });
            } else {
                Http.get().checkPay(data, new HttpLibResult<PayCheck>() {
                    @Override
                    public void over() {
                        // The follow-up runs from over(), not success(), and success() is empty,
                        // so the PayCheck result is never read here.
                        Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                            @Override
                            public void success(UserInfo data) {
                                UserManager.userInfo = data;
                                DataChangeManager.get().change(1, "exitPayPage");
                                PayCardActivity.super.finish();
                            }

                            @Override
                            public void over() {

                            }
                        });
                    }

                    @Override
                    public void success(PayCheck data) {
                    }
                });
            }

            // This request runs for every type 3 message, alongside the one above, and sends (1,
            // "") so other screens can refresh their user data.
            Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                @Override
                public void success(UserInfo data) {
                    UserManager.userInfo = data;
                    Log.e("step", "发出更新个人中心的消息");
                    DataChangeManager.get().change(1, "");
                }

                @Override
                public void over() {

                }
            });
        }
    }

    private XBanner xBanner_pl;

    /**
     * Builds three rows from the same 13 items, each starting at a different item (icon1, icon5,
     * icon10), so the rows don't line up.
     */
    private void initDanMu() {
        adapter1 = new Adapter();
        list1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        list1.setAdapter(adapter1);
        list1.setNestedScrollingEnabled(false);

        adapter2 = new Adapter();
        list2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        list2.setAdapter(adapter2);
        list2.setNestedScrollingEnabled(false);

        adapter3 = new Adapter();
        list3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        list3.setAdapter(adapter3);
        list3.setNestedScrollingEnabled(false);

        ArrayList<Model> list = new ArrayList<>();
        list.add(new Model(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        list.add(new Model(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        list.add(new Model(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        list.add(new Model(R.mipmap.guide3_icon4, "真能看到我家啊"));
        list.add(new Model(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        list.add(new Model(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        list.add(new Model(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        list.add(new Model(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        list.add(new Model(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));
        list.add(new Model(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        list.add(new Model(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        list.add(new Model(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        list.add(new Model(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));


        // From this declaration to the end of the method, list1 and list2 mean these local lists,
        // not the DmRecyclerView fields used above.
        ArrayList<Model> list1 = new ArrayList<>();
        list1.add(new Model(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        list1.add(new Model(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        list1.add(new Model(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        list1.add(new Model(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        list1.add(new Model(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));
        list1.add(new Model(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        list1.add(new Model(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        list1.add(new Model(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        list1.add(new Model(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));
        list1.add(new Model(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        list1.add(new Model(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        list1.add(new Model(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        list1.add(new Model(R.mipmap.guide3_icon4, "真能看到我家啊"));

        ArrayList<Model> list2 = new ArrayList<>();
        list2.add(new Model(R.mipmap.guide3_icon10, "想家的时候看看老家的街景，变化挺大的"));
        list2.add(new Model(R.mipmap.guide3_icon11, "自从离家后就再也没回去过，在这看看挺好"));
        list2.add(new Model(R.mipmap.guide3_icon12, "我看到了我爷爷在和人说话"));
        list2.add(new Model(R.mipmap.guide3_icon13, "张叔一如既往的还是起那么早"));
        list2.add(new Model(R.mipmap.guide3_icon1, "竟然看到了姥爷坐在院子里"));
        list2.add(new Model(R.mipmap.guide3_icon2, "天呐～爷爷奶奶入镜啦"));
        list2.add(new Model(R.mipmap.guide3_icon3, "厉害了，看到自己家了"));
        list2.add(new Model(R.mipmap.guide3_icon4, "真能看到我家啊"));
        list2.add(new Model(R.mipmap.guide3_icon5, "没想到几年没回去家里变化这么大"));
        list2.add(new Model(R.mipmap.guide3_icon6, "我爷爷又推着小车出去遛弯了"));
        list2.add(new Model(R.mipmap.guide3_icon7, "学校门口的超市竟然没有了"));
        list2.add(new Model(R.mipmap.guide3_icon8, "哇！连我家在哪个街道都能找到"));
        list2.add(new Model(R.mipmap.guide3_icon9, "三年没回去了我家被草埋没了"));


        // Each adapter gets its own rotated copy of the items.
        adapter1.setNewData(list);
        adapter2.setNewData(list1);
        adapter3.setNewData(list2);
    }

    private Adapter adapter1;
    private Adapter adapter2;
    private Adapter adapter3;

    /**
     * Binds a Model to item_guide3_list: the icon resource is loaded into a RoundImageView through
     * Glide, and the title gets a white background with dark text.
     */
    private static class Adapter extends BaseQuickAdapter<Model, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_guide3_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Model item) {
            RoundImageView img = helper.getView(R.id.img);
            TextView title = helper.getView(R.id.title);

            // mContext is supplied by BaseQuickAdapter.
            Glide.with(mContext).load(item.icon).into(img);
            title.setText(item.title);
            title.setBackgroundResource(R.drawable.guide_text_white_back);
            title.setTextColor(Color.parseColor("#333333"));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 is checked, not requestCode. If data is null, coupons keeps its
        // previous value and stays applied. If the extra is missing, coupons becomes null and the
        // full price is shown.
        if (resultCode == 200) {
            if (data != null) {
                coupons = (PayPage.PayInfoBean.CouponBean.AvailableBean) data.getSerializableExtra("coupons");
            }
            if (coupons != null) {
                isSelectCoupons = true;
                checkCoupons();
                // The coupon amount is written after checkCoupons has made coupons_money visible.
                coupons_money.setText(coupons.getAmount());
            } else {
                isSelectCoupons = false;
                checkCoupons();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_card;
    }

    /**
     * A comment-row item: icon is a drawable resource id and title is the text shown beside it.
     */
    public static class Model {
        public int icon;
        public String title;

        public Model(int icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }
}
