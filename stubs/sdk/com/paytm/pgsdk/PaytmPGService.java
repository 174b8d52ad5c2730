// Stand-in for the Paytm PG SDK: takes no payment; every transaction answers unpaid (onTransactionCancel, STATUS TXN_FAILURE); not the real SDK.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {
    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.requestParamMap.get("ORDER_ID"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "No payment made");
        callback.onTransactionCancel("No payment made", response);
    }
}
