/*
 * Shows a payment screen built from a PayPage passed in the "PayIntentInfo" extra. The item at
 * index 3 is pulled out of the list into a separate super VIP block, and the rest fill a
 * three-column grid. thisPayInfo holds the chosen item: grid taps, the super VIP block and the
 * page's Is_select value set it, and pay() sends its id to WeChat. finish() is overridden to ask
 * through ExitPayDialog before closing. A type 3 change refetches the user info and broadcasts
 * type 1.
 */
package com.sj.aksj.ui.activity;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.R;
import com.sj.aksj.adapter.CardPayAdapter;
import com.sj.aksj.base.activity.BaseActivity;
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
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.TDEventType;
import com.sj.aksj.wxapi.WeChat;
import com.stx.xhb.androidx.XBanner;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class PayListActivity extends BaseActivity implements DataChangeCallBack {
    int _talking_data_codeless_plugin_modified;
    private RecyclerView pay_list;
    private CardPayAdapter cardPayAdapter;
    private TextView super_tips, super_tips_1, super_tips_2, super_tips_3, super_title;
    private PayPage payPage;
    /**
     * The item taken from index 3 of the page's list; it is shown in its own block rather than in
     * the grid.
     */
    private PayPage.PayInfoBean superPayInfo;
    /**
     * The item that pay() charges for. It stays null until getPayListInfo or a tap sets it, and
     * pay() returns early while it is null.
     */
    private PayPage.PayInfoBean thisPayInfo;
    private ImageView select_vip;
    private XBanner xBanner, xBanner_pl;
    private TextView super_money;

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy so type 3 events stop reaching this screen once it
        // is gone.
        DataChangeManager.get().registerChangCallBack(this);
        select_vip = findViewById(R.id.select_vip);
        pay_list = findViewById(R.id.pay_list);
        xBanner = findViewById(R.id.xBanner);
        super_tips = findViewById(R.id.super_tips);
        super_money = findViewById(R.id.super_money);
        super_tips_1 = findViewById(R.id.super_tips_1);
        super_tips_2 = findViewById(R.id.super_tips_2);
        super_tips_3 = findViewById(R.id.super_tips_3);
        super_title = findViewById(R.id.super_title);
    }

    @Override
    protected void initData() {
        // The adapter must exist before getPayListInfo below, which fills it with data.
        cardPayAdapter = new CardPayAdapter(R.layout.item_card_pay_list, false);
        pay_list.setAdapter(cardPayAdapter);
        pay_list.setLayoutManager(new GridLayoutManager(this, 3));
        pay_list.setNestedScrollingEnabled(false);
        getPayListInfo();
        List<BannerModel> list = new ArrayList<>();
        list.add(new BannerModel(R.mipmap.pay_banner_1));
        list.add(new BannerModel(R.mipmap.pay_banner_2));
        list.add(new BannerModel(R.mipmap.pay_banner_3));

        xBanner.setBannerData(R.layout.pay_banner_layout_1, list);
        xBanner.loadImage((banner, model, view, position) -> {
            ImageView imageView = view.findViewById(R.id.img);
            // Each banner model holds a drawable resource id, so the value is cast to int and set
            // directly.
            imageView.setImageResource((int) list.get(position).getXBannerUrl());
        });
        xBanner.setAutoPalyTime(3000);
        xBanner.setAutoPlayAble(true);
        xBanner.startAutoPlay();
    }

    @Override
    protected void setListener() {
        cardPayAdapter.setOnItemClickListener((adapter, view, position) -> {
            thisPayInfo = (PayPage.PayInfoBean) adapter.getData().get(position);
            // Passes the tapped position so the adapter can mark that item as selected; the super
            // VIP marker is hidden at the same time.
            cardPayAdapter.setNewData(adapter.getData(), position);
            select_vip.setVisibility(View.GONE);
        });
        findViewById(R.id.super_vip_back).setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> {
            thisPayInfo = superPayInfo;
            select_vip.setVisibility(View.VISIBLE);
            // Uses 3, the same value Is_select uses for the super VIP item, to mark the grid. This
            // needs payPage to be set.
            cardPayAdapter.setNewData(payPage.getPayInfo(), 3);
        }));

        findViewById(R.id.submit).setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> pay()));
        // Logged-in VIPs leave through super.finish() without the exit dialog. Everyone else gets
        // the exit dialog through finish().
        findViewById(R.id.close_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> {
            if (UserManager.userInfo != null && UserManager.userInfo.getIs_vip().equals("1")) {
                super.finish();
            } else {
                finish();
            }
        }));
    }

    private void getPayListInfo() {
        // The local variable is assigned inside the try block, so it is not effectively final;
        // finalPayPage below copies it for the lambda.
        PayPage payPage = null;
        try {
            payPage = (PayPage) this.getIntent().getSerializableExtra("PayIntentInfo");
        } catch (Exception e) {

        }
        // A missing extra, or one that fails to cast, only shows the toast. payPage stays null and
        // pay() does nothing.
        if (payPage == null) {
            ToastUtils.show(this, "页面信息请求错误, 请稍后再试");
            return;
        }
        this.payPage = payPage;
        superPayInfo = payPage.getPayInfo().get(3);

        // Removes from the list inside the received PayPage, so the grid shows what is left. For
        // example, four items leave three, one row of the grid. The list must hold at least four
        // items, or get(3) throws.
        this.payPage.getPayInfo().remove(3);
        cardPayAdapter.setNewData(payPage.getPayInfo(), Integer.parseInt(payPage.getIs_select()));

        super_tips.setText(superPayInfo.getTip2());
        super_money.setText(superPayInfo.getPrice());
        super_tips_1.setText(superPayInfo.getTip1());
        // All three tip lines and the title start as Tip1. The content split below overwrites the
        // tip lines, but super_title keeps Tip1.
        super_tips_2.setText(superPayInfo.getTip1());
        super_tips_3.setText(superPayInfo.getTip1());
        super_title.setText(superPayInfo.getTip1());
        // Content is split at the first and last "ss". For example, "AssBssC" gives "A", then "B"
        // struck through, then "C". Content with a single "ss" makes the middle substring's start
        // pass its end, which throws.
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

        // Selection "3" stands for the super VIP item, which was taken out of the list above
        if (thisPayInfo == null) this.thisPayInfo = payPage.getIs_select().equals("3") ? superPayInfo : this.payPage.getPayInfo().get(Integer.parseInt(payPage.getIs_select()));

        // Selection "3" shows the super VIP marker; any other value hides it.
        if (payPage.getIs_select().equals("3")){
            select_vip.setVisibility(View.VISIBLE);
        }else {
            select_vip.setVisibility(View.GONE);
        }

        /**
         * 添加评论
         */
        if (xBanner_pl == null) {
            // The comment banner is built only once per activity, when the field is still null.
            xBanner_pl = findViewById(R.id.xBanner_pl);
            xBanner_pl.setBannerData(R.layout.item_pay_xbanner_pl, payPage.getComments());
            PayPage finalPayPage = payPage;
            xBanner_pl.loadImage((banner, model, view, position) -> {
                TextView title = view.findViewById(R.id.title);
                TextView content = view.findViewById(R.id.content);
                title.setText(finalPayPage.getComments().get(position).title);
                content.setText(finalPayPage.getComments().get(position).content);
            });
            xBanner_pl.setAutoPalyTime(3000);
            xBanner_pl.setAutoPlayAble(true);
            xBanner_pl.startAutoPlay();
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_pay_card;
    }


    public void pay() {
        PayPage.PayInfoBean payInfo = thisPayInfo;
        // Both checks stop a payment when no item is chosen or the page info never loaded.
        if (payInfo == null) return;
        if (payPage == null) return;
        // Method "1" calls pay with this activity; any other method calls payNative without one.
        // Both get the item id and the method.
        if (payPage.getMethod().equals("1")) {
            WeChat.getInstance().pay(payInfo.getId(), payPage.getMethod(), "", PayListActivity.this);
        } else {
            WeChat.getInstance().payNative(payInfo.getId(), payPage.getMethod(), "");
        }
        // The click is recorded after the payment call, with the item's price in the keyword.
        TDEvent.get().type(TDEventType.payClick).addKey("keyword", "价格=" + payInfo.getPrice()).create();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChangeManager.get().unregisterChangCallBack(this);
    }

    @Override
    public void finish() {
        // Every finish call opens the exit dialog. Only the result "exit" closes the screen,
        // through super.finish after 200 ms; other results keep it open.
        new ExitPayDialog(this,result -> {
            if (result.equals("exit")){
                new Handler().postDelayed(()->{
                    PayListActivity.super.finish();
                },200);
            }
        }).show();
    }

    @Override
    public void change(int type, Object data) {
        // Only type 3 triggers a user info refetch. The type 1 broadcast that follows is not
        // handled here, so it does not loop back.
        if (type == 3) {
            Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                @Override
                public void success(UserInfo data) {
                    UserManager.userInfo = data;
                    DataChangeManager.get().change(1, "");
                }

                @Override
                public void over() {

                }
            });
        }
    }
}
