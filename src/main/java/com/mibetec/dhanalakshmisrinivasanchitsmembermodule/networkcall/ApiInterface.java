/*
 * Declares three POST calls whose paths resolve against the client's base URL, each sending a Gson
 * JsonObject as the JSON body.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.networkcall;

import com.google.gson.JsonObject;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.MemberRecInsertModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Only this call parses its answer into a model; the other two return the raw JSON object.
     */
    @POST("ChitcareServices.svc/MemberReceiptInsert")
    Call<MemberRecInsertModel> dbdata(@Body JsonObject receiptRequest);

    @POST("ChitcareServices.svc/GenerateChecksum")
    Call<JsonObject> getChecksumHash(@Body JsonObject checkSumRequest);

    @POST("ChitcareServices.svc/MemberReceiptResponse")
    Call<JsonObject> response(@Body JsonObject receiptResponse);
}
