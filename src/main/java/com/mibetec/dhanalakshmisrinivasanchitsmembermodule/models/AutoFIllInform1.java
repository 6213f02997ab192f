package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the member's chits that is in an online auction, for the auction room's spinner.
 */
public class AutoFIllInform1 {
    private String grpRef;
    private int enl_ID;

    /**
     * A missing GrpRef also leaves Enl_ID at 0.
     */
    public AutoFIllInform1(JSONObject object) {
        try {
            grpRef = object.getString("GrpRef");
            enl_ID = object.getInt("Enl_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGrpRef() {
        return grpRef;
    }

    public int getEnl_ID() {
        return enl_ID;
    }

    /**
     * The spinner shows this text and matches the selection back against getGrpRef().
     */
    @Override
    public String toString() {
        return grpRef;
    }
}
