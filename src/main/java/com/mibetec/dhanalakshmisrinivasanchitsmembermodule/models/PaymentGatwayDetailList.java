/*
 * Carries one payment-gateway receipt row from the server as six strings.
 * WebServices.getPamemtDetails creates one for each element of the "GetGatewayReceiptsResult"
 * array.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGatwayDetailList {
    String chitRef;

    /**
     * Each getString throws JSONException on a missing key, and the catch ends parsing there, so
     * later fields stay null. A null obj instead throws NullPointerException, which this catch
     * does not handle, so it reaches the caller.
     */
    public PaymentGatwayDetailList(JSONObject obj) {
        try {
            this.chitRef = obj.getString("ChitRef");
            this.paymentStatus  = obj.getString("PaymentStatus");
            this.rectAmt  = obj.getString("RectAmt");
            this.rectDate  = obj.getString("RectDate");
            this.rectSr  = obj.getString("RectSr");
            this.status  = obj.getString("Status");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Amount and date stay strings exactly as received, so code that sums or sorts receipts must
     * parse them itself. These package-private fields are declared below the constructor, which
     * Java allows because fields exist before any constructor body runs.
     */
    String paymentStatus;
    String rectAmt;
    String rectDate;
    String rectSr;
    String status;

    public String getChitRef() {
        return chitRef;
    }

    public void setChitRef(String chitRef) {
        this.chitRef = chitRef;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getRectAmt() {
        return rectAmt;
    }

    public void setRectAmt(String rectAmt) {
        this.rectAmt = rectAmt;
    }

    public String getRectDate() {
        return rectDate;
    }

    public void setRectDate(String rectDate) {
        this.rectDate = rectDate;
    }

    public String getRectSr() {
        return rectSr;
    }

    public void setRectSr(String rectSr) {
        this.rectSr = rectSr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
