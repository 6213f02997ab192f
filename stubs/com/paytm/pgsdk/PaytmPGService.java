/*
 * Stand-in for the Paytm payment SDK, a billing service that no package registry serves. It has
 * only the members the app calls and takes no payment: every transaction is answered unpaid
 * (STATUS TXN_FAILURE, RESPCODE 810). Only a test's own call to setPaidForTests(true) makes it
 * answer TXN_SUCCESS with RESPCODE 01.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {
    private static boolean paidForTests;
    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /** For tests only: whether the next transactions are answered paid. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /**
     * Unlike the Paytm SDK, which opens its payment page, this ignores context and both flags and
     * answers at once.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("BANKTXNID", paidForTests ? "STANDIN-" + params.get("ORDER_ID") : "");
        response.putString("STATUS", paidForTests ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paidForTests ? "01" : "810");
        response.putString("RESPMSG", paidForTests ? "Txn Success" : "No payment is taken by this stand-in");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
