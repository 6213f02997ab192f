/*
 * Reads one account-copy JSON object into four string and seven integer fields and exposes them
 * through getters.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One account-copy row: an instalment (date, amount, instalment number, charges) together with
 * the enrolment's summary figures, which every row of the answer repeats.
 */
public class AccountsCopy {
    private String date, subAmt, adjInst, charges;
    /**
     * These figures are parsed with getInt; the date and the other three values above stay as the
     * server's strings.
     */
    private int payble, paid, penalty, paidDividend, paidUpTo, instAmt, dividend;

    /**
     * Keys are read in the order shown. The first missing or wrongly typed key throws, the catch
     * only logs it, and that field and every later one keep their defaults: null for strings, 0
     * for ints. getInt also accepts a numeric string such as "1500" and truncates a value like
     * 12.7 to 12.
     */
    public AccountsCopy(JSONObject object) {
        try {
            date = object.getString("Date");
            subAmt = object.getString("SubAmt");
            adjInst = object.getString("AdjInst");
            charges = object.getString("Charges");
            payble = object.getInt("Payble");
            paid = object.getInt("Paid");
            penalty = object.getInt("Penalty");
            paidDividend = object.getInt("PaidDividend");
            paidUpTo = object.getInt("PaidUpTo");
            instAmt = object.getInt("InstAmt");
            dividend = object.getInt("Dividend");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDate() {
        return date;
    }

    public String getSubAmt() {
        return subAmt;
    }

    public String getAdjInst() {
        return adjInst;
    }

    public String getCharges() {
        return charges;
    }

    public int getPayble() {
        return payble;
    }

    public int getPaid() {
        return paid;
    }

    public int getPenalty() {
        return penalty;
    }

    public int getPaidDividend() {
        return paidDividend;
    }

    public int getPaidUpTo() {
        return paidUpTo;
    }

    public int getInstAmt() {
        return instAmt;
    }

    public int getDividend() {
        return dividend;
    }
}
