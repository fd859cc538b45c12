package apistub;

/**
 * Test code only: plays the payment side (the WeChat app and its server) marking an order paid.
 * Nothing in the app or the API stand-in can do this.
 */
public class Billing {
    public static void pay(ApiServer server, String orderId) {
        synchronized (server) {
            server.orders.get(orderId).paid = true;
        }
    }
}
