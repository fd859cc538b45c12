/*
 * Sends the user to a payment screen that the server picks. Both goPay overloads first check a
 * stored "xiansuo" preference and the user's tel and weixin flags, and may route to login instead.
 * Otherwise a static openOver flag stops repeat requests while one is pending. The flag is cleared
 * before the getPayPage request and restored only in the over() callback. In success(), the
 * returned pay_page code chooses PayCardActivity or PaySingleActivity and passes the PayPage as
 * the "PayIntentInfo" extra. The second overload also notifies a GoPay callback once over() runs.
 */
package com.sj.aksj.manager;

import android.content.Context;
import android.content.Intent;

import com.sj.aksj.bean.http.PayPage;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.ui.activity.PayCardActivity;
import com.sj.aksj.ui.activity.PaySingleActivity;
import com.sj.aksj.ui.dialog.LoadingDialog;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.SPUtils;

public class PayManager {
    /**
     * True while no pay-page request is pending. It is static, so one flag is shared by both
     * overloads and every caller. While it is false, goPay returns without doing anything, so a
     * rapid double tap sends only one request.
     */
    private static boolean openOver = true;

    public static void goPay(Context activity) {
        // Login wins only when all three hold: "xiansuo" is non-empty and both is_tel and
        // is_weixin equal "1". For example, an empty "xiansuo" skips this branch whatever the
        // flags are.
        if (!SPUtils.getString("xiansuo", "").equals("") && UserManager.userInfo.getIs_tel().equals("1") && UserManager.userInfo.getIs_weixin().equals("1")) {
            LoginManager.login(activity);
            return;
        }
        // The flag is set false before the request starts; only over() sets it back to true.
        if (openOver) {
            openOver = false;
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            Http
                    .get()
                    .getPayPage("2", new HttpLibResult<PayPage>() {
                        @Override
                        public void success(PayPage payPage) {
                            loadingDialog.dismiss();
                            // Codes "1", "3" and "4" all open PayCardActivity and "2" opens
                            // PaySingleActivity. Any other code, such as "0", shows an error toast
                            // and opens nothing.
                            if (payPage.getPay_page().equals("1")) {
                                activity.startActivity(new Intent(activity, PayCardActivity.class).putExtra("PayIntentInfo", payPage));
                            } else if (payPage.getPay_page().equals("3")) {
                                activity.startActivity(new Intent(activity, PayCardActivity.class).putExtra("PayIntentInfo", payPage));
                            } else if (payPage.getPay_page().equals("2")) {
                                activity.startActivity(new Intent(activity, PaySingleActivity.class).putExtra("PayIntentInfo", payPage));
                            } else if (payPage.getPay_page().equals("4")) {
                                activity.startActivity(new Intent(activity, PayCardActivity.class).putExtra("PayIntentInfo", payPage));
                            } else {
                                ToastUtils.show(activity, "支付页面信息异常，请稍后再试");
                            }

                        }

                        @Override
                        public void over() {
                            // The dialog is dismissed here as well as in success(), so it also
                            // closes when the request ends without a success result.
                            loadingDialog.dismiss();
                            openOver = true;
                        }

                    });
        }
    }

    /**
     * Same flow as the overload above, plus an optional callback. The check-and-request steps
     * match line for line, so a change to one overload should be made in both.
     */
    public static void goPay(Context activity, GoPay goPay) {
        if (!SPUtils.getString("xiansuo", "").equals("") && UserManager.userInfo.getIs_tel().equals("1") && UserManager.userInfo.getIs_weixin().equals("1")) {
            LoginManager.login(activity);
            return;
        }
        if (openOver) {
            openOver = false;
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            Http
                    .get()
                    .getPayPage("2", new HttpLibResult<PayPage>() {
                        @Override
                        public void success(PayPage payPage) {
                            loadingDialog.dismiss();
                            if (payPage.getPay_page().equals("1")) {
                                activity.startActivity(new Intent(activity, PayCardActivity.class).putExtra("PayIntentInfo", payPage));
                            } else if (payPage.getPay_page().equals("3")) {
                                activity.startActivity(new Intent(activity, PayCardActivity.class).putExtra("PayIntentInfo", payPage));
                            } else if (payPage.getPay_page().equals("2")) {
                                activity.startActivity(new Intent(activity, PaySingleActivity.class).putExtra("PayIntentInfo", payPage));
                            } else if (payPage.getPay_page().equals("4")) {
                                activity.startActivity(new Intent(activity, PayCardActivity.class).putExtra("PayIntentInfo", payPage));
                            } else {
                                ToastUtils.show(activity, "支付页面信息异常，请稍后再试");
                            }

                        }

                        @Override
                        public void over() {
                            loadingDialog.dismiss();
                            openOver = true;
                            // jumpOver runs after the flag is reset, whether or not a payment
                            // screen was opened. A null goPay is allowed.
                            if (goPay != null) {
                                goPay.jumpOver();
                            }
                        }

                    });
        }
    }

    /**
     * Callback that goPay(Context, GoPay) invokes once the pay-page request has finished.
     */
    public interface GoPay {
        void jumpOver();
    }
}
