/*
 * Holds four strings read from one JSON object: Pr_First, Grp_Name, Bid_Amt and Chit_No.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetailsRetriveList {
    private String pr_First, grp_Name, bid_Amt, chit_No;

    /**
     * Bid_Amt and Chit_No are kept as strings, so numeric values come back in their string form.
     * The first missing key leaves that field and every later one null.
     */
    public AuctionDetailsRetriveList(JSONObject object) {
        try {
            pr_First = object.getString("Pr_First");
            grp_Name = object.getString("Grp_Name");
            bid_Amt = object.getString("Bid_Amt");
            chit_No = object.getString("Chit_No");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPr_First() {
        return pr_First;
    }

    public String getGrp_Name() {
        return grp_Name;
    }

    public String getBid_Amt() {
        return bid_Amt;
    }

    public String getChit_No() {
        return chit_No;
    }
}
