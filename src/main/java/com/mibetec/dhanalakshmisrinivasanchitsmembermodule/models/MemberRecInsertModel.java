/*
 * Holds the TRId string that the receipt-insert answer nests inside a MemberReceiptInsertResult
 * object.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import com.google.gson.annotations.SerializedName;

/**
 * The MemberReceiptInsert answer as Retrofit's Gson converter reads it.
 */
public class MemberRecInsertModel {
    /**
     * Gson fills this by reflection. When the answer lacks the key, the getter returns null, so
     * both the nested object and its TRId can be null.
     */
    @SerializedName("MemberReceiptInsertResult")
    private MemberReceiptInsertResult memberReceiptInsertResult;

    public MemberReceiptInsertResult getMemberReceiptInsertResult() {
        return memberReceiptInsertResult;
    }

    public static class MemberReceiptInsertResult {
        @SerializedName("TRId")
        private String tRId;

        public String getTRId() {
            return tRId;
        }
    }
}
