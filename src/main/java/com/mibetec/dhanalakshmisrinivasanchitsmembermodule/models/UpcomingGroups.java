/*
 * Holds one upcoming chit group's amounts and name, parsed from server JSON.
 * WebServices.getUpCoimngGroupList builds one for each element of its result array.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONObject;

public class UpcomingGroups {
    private int ChitAmount, InstNo, Max_Bid,SubAmount;
    private String GroupName;

    public int getSubAmount() {
        return SubAmount;
    }

    public void setSubAmount(int subAmount) {
        SubAmount = subAmount;
    }

    /**
     * Keys are read in the order ChitAmount, GroupName, InstNo, SubAmount, Max_Bid. The first
     * failing read ends the block, and the exception is dropped without any logging, so later ints
     * stay 0 and GroupName may stay null. For example, a missing "InstNo" leaves InstNo, SubAmount
     * and Max_Bid at 0 while ChitAmount and GroupName are set.
     */
    public UpcomingGroups(JSONObject jsonObject) {
        try {
            ChitAmount = jsonObject.getInt("ChitAmount");
            GroupName = jsonObject.getString("GroupName");
            InstNo = jsonObject.getInt("InstNo");
            SubAmount = jsonObject.getInt("SubAmount");
            Max_Bid = jsonObject.getInt("Max_Bid");

        }catch (Exception e){


        }


    }

    public int getChitAmount() {
        return ChitAmount;
    }

    public void setChitAmount(int chitAmount) {
        ChitAmount = chitAmount;
    }

    public int getInstNo() {
        return InstNo;
    }

    public void setInstNo(int instNo) {
        InstNo = instNo;
    }

    public int getMax_Bid() {
        return Max_Bid;
    }

    public void setMax_Bid(int max_Bid) {
        Max_Bid = max_Bid;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
}
