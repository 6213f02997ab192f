/*
 * Reads one chit JSON object into six string fields with getters.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChits {
    private String chitRef, eNL_POS, nextAuctionDate, iNST_NOS, chit_value, paidupto;

    /**
     * Every value, numbers and dates included, is kept as the server's text, so nothing is
     * formatted here. The first missing key stops reading and leaves that field and the later ones
     * null.
     */
    public MyChits(JSONObject object) {
        try {
            chitRef = object.getString("ChitRef");
            eNL_POS = object.getString("ENL_POS");
            nextAuctionDate = object.getString("NextAuctionDate");
            iNST_NOS = object.getString("INST_NOS");
            chit_value = object.getString("Chit_value");
            paidupto = object.getString("Paidupto");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getChitRef() {
        return chitRef;
    }

    public String geteNL_POS() {
        return eNL_POS;
    }

    public String getNextAuctionDate() {
        return nextAuctionDate;
    }

    public String getINST_NOS() {
        return iNST_NOS;
    }

    public String getChit_value() {
        return chit_value;
    }

    public String getPaidupto() {
        return paidupto;
    }
}
