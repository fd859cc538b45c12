package com.sj.aksj.bean.http;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pay page (api/azpay/GetPayPage): which page to show, its plans and their coupons, and the
 * user comments. Serializable: it travels as the "PayIntentInfo" extra.
 * pay_page : "1".."5", is_select : index of the preselected plan, method : "1" mini program
 */
public class PayPage implements Serializable {
    private String pay_page;
    private String is_select;
    private String method;
    private List<PayInfoBean> payInfo = new ArrayList<>();
    private List<CommentsBean> comments = new ArrayList<>();

    public String getPay_page() {
        return pay_page;
    }

    public String getIs_select() {
        return is_select;
    }

    public String getMethod() {
        return method;
    }

    public List<PayInfoBean> getPayInfo() {
        return payInfo;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    /**
     * A plan. content holds the "ss"-separated strike-through text; tip2 is "" when unused.
     */
    public static class PayInfoBean implements Serializable {
        private String id;
        private String button;
        private String price;
        private String tip1;
        private String tip2 = "";
        private String content;
        private CouponBean coupon = new CouponBean();

        public String getId() {
            return id;
        }

        public String getButton() {
            return button;
        }

        public String getPrice() {
            return price;
        }

        public String getTip1() {
            return tip1;
        }

        public String getTip2() {
            return tip2;
        }

        public String getContent() {
            return content;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        /**
         * The plan's coupons; num is the count of usable ones, as text.
         */
        public static class CouponBean implements Serializable {
            private String num = "0";
            private List<AvailableBean> available = new ArrayList<>();
            private List<UnavailableBean> unavailable = new ArrayList<>();

            public String getNum() {
                return num;
            }

            public List<AvailableBean> getAvailable() {
                return available;
            }

            public List<UnavailableBean> getUnavailable() {
                return unavailable;
            }

            /**
             * A coupon the plan cannot use (expired or above its price); a usable one has these
             * fields too. expire_at : "yyyy-MM-dd HH:mm:ss"
             */
            public static class UnavailableBean implements Serializable {
                private String amount;
                private String with_amount;
                private String title;
                private String expire_at;

                public String getAmount() {
                    return amount;
                }

                public String getWith_amount() {
                    return with_amount;
                }

                public String getTitle() {
                    return title;
                }

                public String getExpire_at() {
                    return expire_at;
                }
            }

            /**
             * A usable coupon; select marks the one picked in CouponsActivity.
             */
            public static class AvailableBean extends UnavailableBean {
                public boolean select;
                private String id;

                public String getId() {
                    return id;
                }
            }
        }
    }

    /**
     * A user comment shown in the comment banner.
     */
    public static class CommentsBean extends SimpleBannerInfo implements Serializable {
        public String title;
        public String content;

        @Override
        public Object getXBannerUrl() {
            return title;
        }
    }
}
