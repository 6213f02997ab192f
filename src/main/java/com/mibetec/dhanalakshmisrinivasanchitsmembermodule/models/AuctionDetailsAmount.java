/*
 * Holds the RecentBidAmt and BidTimer strings read from one JSON object.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetailsAmount {
    private String recentBidAmt, bidTimer;

    /**
     * Both stay as text. If RecentBidAmt is missing, BidTimer is never read and both stay null.
     */
    public AuctionDetailsAmount(JSONObject object) {
        try {
            recentBidAmt = object.getString("RecentBidAmt");
            bidTimer = object.getString("BidTimer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRecentBidAmt() {
        return recentBidAmt;
    }

    public String getBidTimer() {
        return bidTimer;
    }
}
