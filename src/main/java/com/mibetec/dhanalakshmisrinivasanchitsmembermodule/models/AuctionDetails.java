/*
 * Reads one auction JSON object into an integer AcnRmHdr_ID and four strings, exposing them
 * through getters.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetails {
    private String acn_Date, inst_No, auctionStartTime, auctionEndTime;
    private int acnRmHdr_ID;

    /**
     * The integer is read first, so if it is missing or not a number, all four strings stay null.
     * A later missing key leaves that field and the ones after it unset.
     */
    public AuctionDetails(JSONObject object) {
        try {
            acnRmHdr_ID = object.getInt("AcnRmHdr_ID");
            acn_Date = object.getString("Acn_Date");
            inst_No = object.getString("Inst_No");
            auctionStartTime = object.getString("AuctionStartTime");
            auctionEndTime = object.getString("AuctionEndTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAcn_Date() {
        return acn_Date;
    }

    public String getInst_No() {
        return inst_No;
    }

    public String getAuctionStartTime() {
        return auctionStartTime;
    }

    public String getAuctionEndTime() {
        return auctionEndTime;
    }

    public int getAcnRmHdr_ID() {
        return acnRmHdr_ID;
    }
}
