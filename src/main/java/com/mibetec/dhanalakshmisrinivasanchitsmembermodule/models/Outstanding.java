/*
 * Maps one outstanding-dues record from the server's JSON into typed fields with accessors.
 * WebServices.getOutstandList builds one of these for each element of its result array.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Outstanding {
    private int enl_ID, due, others, penality, total;
    private String grpRef, pendInst;

    /**
     * getInt throws JSONException when a key is missing or its value cannot be read as a number.
     * The catch stops parsing at that point, so only the fields before it are filled. For example,
     * a record without "Penality" keeps enl_ID, due and others, while grpRef and pendInst stay
     * null and total stays 0. Total is taken from the server as sent, not summed from the parts
     * here.
     */
    public Outstanding(JSONObject object) {
        try {
            enl_ID = object.getInt("Enl_ID");
            due = object.getInt("Due");
            others = object.getInt("Others");
            penality = object.getInt("Penality");
            grpRef = object.getString("GrpRef");
            pendInst = object.getString("PendInst");
            total = object.getInt("Total");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public int getEnl_ID() {
        return enl_ID;
    }

    public void setEnl_ID(int enl_ID) {
        this.enl_ID = enl_ID;
    }

    public int getDue() {
        return due;
    }

    public void setDue(int due) {
        this.due = due;
    }

    public int getOthers() {
        return others;
    }

    public void setOthers(int others) {
        this.others = others;
    }

    public int getPenality() {
        return penality;
    }

    public void setPenality(int penality) {
        this.penality = penality;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getGrpRef() {
        return grpRef;
    }

    public void setGrpRef(String grpRef) {
        this.grpRef = grpRef;
    }

    public String getPendInst() {
        return pendInst;
    }

    public void setPendInst(String pendInst) {
        this.pendInst = pendInst;
    }
}
