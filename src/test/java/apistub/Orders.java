package apistub;

/**
 * Test code only: reads an order as the billing side sees it, "plan coupon payType amount"
 * (coupon "-" for none), or null when the stand-in has no such order.
 */
public class Orders {
    public static String of(ApiServer server, String orderId) {
        synchronized (server) {
            ApiServer.Order o = server.orders.get(orderId);
            return o == null ? null : o.plan[0] + " " + (o.coupon == null ? "-" : o.coupon.id) + " " + o.payType + " " + o.amount;
        }
    }
}
