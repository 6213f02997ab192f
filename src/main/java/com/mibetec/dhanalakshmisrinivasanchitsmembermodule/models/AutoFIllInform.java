package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the member's chits for the account-copy and outstanding spinners.
 */
public class AutoFIllInform {
    private String grpRef, subName;
    private int enl_ID;

    /**
     * Keys are read in order. A missing GrpRef or SubName also leaves Enl_ID at 0, which makes the
     * chit unmatchable by id.
     */
    public AutoFIllInform(JSONObject object) {
        try {
            grpRef = object.getString("GrpRef");
            subName = object.getString("SubName");
            enl_ID = object.getInt("Enl_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGrpRef() {
        return grpRef;
    }

    public String getSubName() {
        return subName;
    }

    public int getEnl_ID() {
        return enl_ID;
    }

    /**
     * The spinners show this text and match the selection back against getGrpRef().
     */
    @Override
    public String toString() {
        return grpRef;
    }
}
