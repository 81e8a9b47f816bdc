// Stand-in for the speaker SDK's pay module, which hands the order that an H5 page places to the
// billing service and its payment channel (neither is here). It keeps each order it is handed, with
// the billing service's answer: UNPAID, as nobody pays here. Only code among the tests may set
// answer to PAID.
package com.iflytek.home.sdk.pay;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayManager {

    public enum Status {
        UNPAID, PAID
    }

    /** An order as the page placed it, with the billing service's answer. */
    public static final class Order {
        public final String tradeNo;
        public final String payChannel;
        public final String deviceId;
        public final Status status;

        Order(String tradeNo, String payChannel, String deviceId, Status status) {
            this.tradeNo = tradeNo;
            this.payChannel = payChannel;
            this.deviceId = deviceId;
            this.status = status;
        }
    }

    /** What the billing service answers a payment with. */
    public Status answer = Status.UNPAID;

    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    public void payOrder(Activity activity, String tradeNo, String payChannel, String deviceId) {
        orders.put(tradeNo, new Order(tradeNo, payChannel, deviceId, answer));
    }

    /** The order with that trade number, or null if none was placed. */
    public Order order(String tradeNo) {
        return orders.get(tradeNo);
    }
}
