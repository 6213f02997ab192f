/*
 * Builds every service URL from one server base and sends JSON bodies to them by HTTP POST,
 * returning the raw response text. Each get method posts the caller's JSON through postRequest and
 * parses the reply as an object. It then reads the array stored under that endpoint's "...Result"
 * key and wraps each element in a model class. postRequest checks connectivity with
 * isNetworkAvailable first and returns null on any failure. The list methods turn that null, a
 * parse error or a missing key into an empty or partial list.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebServices {
    private static final String TAG = "WebServices";
    /** The server: the system property chitcare.server, else the company's address. */
    public static final String SERVER_ADDRESS = System.getProperty("chitcare.server", "https://m.members.example/");
    /**
     * SERVER_ADDRESS is read once when the class loads, so setting the property later changes no
     * URL. It must end with a slash, because "ChitcareServices.svc" and the page names are
     * appended to it directly.
     */
    private static final String DOMAIN_NAME = SERVER_ADDRESS + "ChitcareServices.svc";
    /**
     * Unlike the final URLs, this one and the other non-final URLs below can be reassigned by
     * other code at run time.
     */
    public static String PAYMENT_GATEWAY_DETAILS_URL = DOMAIN_NAME + "/GetGatewayReceipts";
    /**
     * DOMAIN_NAME2 is the bare server base, used for the .aspx pages rather than the service
     * endpoints.
     */
    private static final String DOMAIN_NAME2 = SERVER_ADDRESS;
    //LOGIN
    public static final String MEMBER_LOGIN_URL = DOMAIN_NAME + "/MemberLogin";
    public static final String FORGET_PASSWORD_URL = DOMAIN_NAME + "/ForgetPWD";
    public static final String CHANGE_PASSWORD_URL = DOMAIN_NAME + "/ChangePWD";
    //MY PROFILE
    public static final String PERSONS_NAME_ADDRESS_URL = DOMAIN_NAME + "/GetPersonsNameAddress";
    //my chits
    public static final String GET_PERSON_INFORMATION_FOR_MEMBER_CHITS_URL = DOMAIN_NAME + "/GetPersonInformationForMemberChits";
    //Contact Us
    public static final String GET_CONTACTUS_DETAILS_URL = DOMAIN_NAME + "/GetContactUsDetails";
    public static final String UPCOMING_GROUPS_URL = DOMAIN_NAME + "/UpcommingGroupsRetrive";
    public static final String COLLECTION_AGENT_OUTSTAND_INFOR_URL = DOMAIN_NAME + "/CollectionAgentOutstandingInformation";
    public static final String AUTO_FILL_INFORMATION_URL = DOMAIN_NAME + "/ChitRefAutoFillMyBidInformation";
    public static final String ACCOUNT_COPY_URL = DOMAIN_NAME + "/GetAccountCopyForMob";

    public static String INSERT_DATA_FOR_TRID_URL = DOMAIN_NAME + "/MemberReceiptInsert";
    //SUCCESS AND FAILED URL
    public static String FAILED_URL = DOMAIN_NAME2 + "PayumoneyPaymentSuccess.aspx";
    public static String SUCCESS_URL = DOMAIN_NAME2 + "PayumoneyPaymentSuccess.aspx";
    //the payment gateway's page, which PayMentGateWay opens
    public static String PAYMENT_GATEWAY_URL = DOMAIN_NAME2 + "PaymentGateway.aspx";

    public static final String AUCTION_DETAILS_RETRIVE_URL = DOMAIN_NAME + "/AuctionRoomDetailsRetrive";
    public static final String AUCTION_DETAIL_INSERT_URL = DOMAIN_NAME + "/AuctionRoomDetailsInsert";
    public static final String AUCTION_MAX_BIDAMOUNT_RETRIVE_URL = DOMAIN_NAME + "/AuctionRoomMaxBidAmtRetrive";
    public static final String AUCTION_ROOM_ENTRIES_RETRIVE_URL = DOMAIN_NAME + "/AuctionRoomEntriesRetrive";
    public static final String AUCTION_DETAILS_AUTOFILL_INFORMATION_URL = DOMAIN_NAME + "/ChitRefAutoFillInformation";

    /**
     * Declared to throw Exception: a null context or a null service fails here, and postRequest
     * treats any such throw as no network. Each getActiveNetworkInfo call queries the system
     * again.
     */
    public static boolean isNetworkAvailable(Context context) throws Exception {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A failover connection counts as unavailable
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager
                .getActiveNetworkInfo().isFailover()) {
            return false;
        } else {
            // Otherwise the active network must exist, be available and be connected. With no
            // active network the result is false.
            return connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        }
    }

    /**
     * The request blocks the calling thread, so this must run off the main thread, where Android
     * refuses network access. A null jsonObject throws NullPointerException at toString, before
     * the network check. A new DefaultHttpClient is made for each call, so no connection or cookie
     * state carries over between calls.
     */
    public static String postRequest(String url, JSONObject jsonObject, Context context) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        String json = jsonObject.toString();
        Log.i(TAG, "===> postRequest(" + url + ")");
        boolean isNetowrkConnectionAvailable = false;
        try {
            isNetowrkConnectionAvailable = isNetworkAvailable(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a network no request is sent and null is returned. That is the same value used
        // for every failure below, so callers cannot tell the causes apart.
        if (isNetowrkConnectionAvailable) {
            try {
                // JSON goes as UTF-8, so that names and addresses in any script arrive intact.
                ByteArrayEntity se = new ByteArrayEntity(json.getBytes("UTF-8"));
                httpPost.setEntity(se);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            // The ByteArrayEntity carries no content type of its own, so the Content-type header
            // is what labels the body as JSON.
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse response;
            try {
                // Connection and I/O errors during execute are printed and end in null.
                response = httpClient.execute(httpPost);
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
                return null;
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }

            String result = null;
            try {
                // The body is returned whatever the HTTP status. An error page from the server
                // therefore comes back as a string, which the list methods then fail to parse as a
                // JSON object, giving an empty list.
                result = EntityUtils.toString(response.getEntity());
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            Log.i(TAG, "<=== postRequest response: " + url + ", " + result);
            return result;
        }
        return null;

    }

    /**
     * For example, a reply whose "UpcommingGroupsRetriveResult" array holds three objects yields
     * three UpcomingGroups in array order, and a reply lacking that key yields an empty list. A
     * null reply is passed to new JSONObject, which throws inside the try, so having no network
     * also ends as an empty list. Any exception stops the loop but keeps the items already added.
     */
    public static List<UpcomingGroups> getUpCoimngGroupList(JSONObject jsonObject, Context context) {
        List<UpcomingGroups> upcomingGroupsList = new ArrayList<>();
        try {
            String postRequest = postRequest(UPCOMING_GROUPS_URL, jsonObject, context);
            JSONObject jsonObject1 = new JSONObject(postRequest);

            if (jsonObject1.has("UpcommingGroupsRetriveResult")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("UpcommingGroupsRetriveResult");

                for (int i = 0; i < jsonArray.length(); i++) {
                    upcomingGroupsList.add(new UpcomingGroups(jsonArray.getJSONObject(i)));
                }

            }
        } catch (Exception e) {

        }
        return upcomingGroupsList;


    }

    /**
     * Follows the same flow as getUpCoimngGroupList with the
     * "GetPersonInformationForMemberChitsResult" key. getJSONObject throws on a non-object
     * element, so the list ends at the items before it.
     */
    public static List<MyChits> getMyChitsList(JSONObject jsonObject, Context context) {
        List<MyChits> myChitsList = new ArrayList<>();
        try {

            String postRequest = postRequest(GET_PERSON_INFORMATION_FOR_MEMBER_CHITS_URL, jsonObject, context);
            JSONObject jsonObject1 = new JSONObject(postRequest);
            if (jsonObject1.has("GetPersonInformationForMemberChitsResult")) {

                JSONArray jsonArray = jsonObject1.getJSONArray("GetPersonInformationForMemberChitsResult");

                for (int i = 0; i < jsonArray.length(); i++) {

                    myChitsList.add(new MyChits(jsonArray.getJSONObject(i)));
                }
            }

        } catch (Exception e) {

        }
        return myChitsList;
    }


    /**
     * Follows the same flow with "GetContactUsDetailsResult". Every exception, including the one
     * from a null reply, is swallowed without logging.
     */
    public static List<Contact_Us> getContactUs(JSONObject jsonObject, Context context) {


        List<Contact_Us> contact_usList = new ArrayList<>();
        try {
            String postRequest = postRequest(GET_CONTACTUS_DETAILS_URL, jsonObject, context);
            JSONObject jsonObject1 = new JSONObject(postRequest);

            if (jsonObject1.has("GetContactUsDetailsResult")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("GetContactUsDetailsResult");
                for (int i = 0; i < jsonArray.length(); i++) {


                    contact_usList.add(new Contact_Us(jsonArray.getJSONObject(i)));

                }
            }
        } catch (Exception e) {

        }
        return contact_usList;
    }

    /**
     * Follows the same flow with "CollectionAgentOutstandingInformationResult". Each Outstanding
     * absorbs its own missing keys, so a bad record still appears with zero or null fields instead
     * of ending the list.
     */
    public static List<Outstanding> getOutstandList(JSONObject jsonObject, Context context) {
        List<Outstanding> outstandingList = new ArrayList<>();
        try {
            String postRequest = postRequest(COLLECTION_AGENT_OUTSTAND_INFOR_URL, jsonObject, context);
            JSONObject jsonObject1 = new JSONObject(postRequest);
            if (jsonObject1.has("CollectionAgentOutstandingInformationResult")) {

                JSONArray jsonArray = jsonObject1.getJSONArray("CollectionAgentOutstandingInformationResult");

                for (int i = 0; i < jsonArray.length(); i++) {

                    outstandingList.add(new Outstanding(jsonArray.getJSONObject(i)));

                }


            }

        } catch (Exception e) {

        }

        return outstandingList;
    }

    /**
     * Unlike the four methods above, this one checks for a null reply before parsing, though the
     * caller still gets the same empty list.
     */
    public static List<AccountsCopy> getAccountsList(JSONObject jsonObject, Context context) {
        List<AccountsCopy> accountsCopyList = new ArrayList<>();
        try {
            String postRequest = postRequest(ACCOUNT_COPY_URL, jsonObject, context);
            if (postRequest != null) {
                JSONObject jsonObject1 = new JSONObject(postRequest);
                if (jsonObject1.has("GetAccountCopyForMobResult")) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("GetAccountCopyForMobResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        accountsCopyList.add(new AccountsCopy(jsonArray.getJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {

        }
        return accountsCopyList;
    }

    /**
     * Uses optJSONObject, which returns null instead of throwing for a non-object element. That
     * null is then handed to the AutoFIllInform constructor.
     */
    public static List<AutoFIllInform> getAutoFIllInformationData(JSONObject jsonObject, Context context) {

        List<AutoFIllInform> autoFIllInformList = new ArrayList<>();
        try {

            String postRequest = postRequest(AUTO_FILL_INFORMATION_URL, jsonObject, context);
            if (postRequest != null) {
                JSONObject jsonObject1 = new JSONObject(postRequest);
                if (jsonObject1.has("ChitRefAutoFillMyBidInformationResult")) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("ChitRefAutoFillMyBidInformationResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        autoFIllInformList.add(new AutoFIllInform(jsonArray.optJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {
        }
        return autoFIllInformList;
    }

    /**
     * A non-object element passes null to PaymentGatwayDetailList, whose first getString then
     * throws NullPointerException. The outer catch ends the loop and keeps the receipts already
     * added.
     */
    public static List<PaymentGatwayDetailList> getPamemtDetails(JSONObject jsonObject, Context context) {
        List<PaymentGatwayDetailList> paymentGatwayDetailListList = new ArrayList<>();
        try {
            String postRequest = postRequest(PAYMENT_GATEWAY_DETAILS_URL, jsonObject, context);

            if (postRequest != null) {
                JSONObject jsonObject1 = new JSONObject(postRequest);
                if (jsonObject1.has("GetGatewayReceiptsResult")) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("GetGatewayReceiptsResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        paymentGatwayDetailListList.add(new PaymentGatwayDetailList(jsonArray.optJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {
        }
        return paymentGatwayDetailListList;
    }

    /**
     * Posts to AUCTION_ROOM_ENTRIES_RETRIVE_URL rather than AUCTION_DETAILS_RETRIVE_URL, and reads
     * the "AuctionRoomEntriesRetriveResult" array.
     */
    public static List<AuctionDetailsRetriveList> getAuctionDetailRetriveList(JSONObject jsonObject, Context context) {
        List<AuctionDetailsRetriveList> auctionDetailsRetriveList = new ArrayList<>();
        try {
            String postRequest = postRequest(AUCTION_ROOM_ENTRIES_RETRIVE_URL, jsonObject, context);
            if (postRequest != null) {
                JSONObject jsonObject1 = new JSONObject(postRequest);
                if (jsonObject1.has("AuctionRoomEntriesRetriveResult")) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("AuctionRoomEntriesRetriveResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        auctionDetailsRetriveList.add(new AuctionDetailsRetriveList(jsonArray.optJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {
        }
        return auctionDetailsRetriveList;
    }

    /**
     * Reads "ChitRefAutoFillInformationResult" from AUCTION_DETAILS_AUTOFILL_INFORMATION_URL.
     * getAutoFIllInformationData uses the MyBid form of that endpoint and key instead.
     */
    public static List<AutoFIllInform1> getAuctionDataInformationData(JSONObject jsonObject, Context context) {
        List<AutoFIllInform1> autoFIllInform1List = new ArrayList<>();
        try {
            String postRequest = postRequest(AUCTION_DETAILS_AUTOFILL_INFORMATION_URL, jsonObject, context);
            if (postRequest != null) {
                JSONObject jsonObject1 = new JSONObject(postRequest);
                if (jsonObject1.has("ChitRefAutoFillInformationResult")) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("ChitRefAutoFillInformationResult");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        autoFIllInform1List.add(new AutoFIllInform1(jsonArray.optJSONObject(i)));
                    }


                }
            }
        } catch (Exception e) {
        }
        return autoFIllInform1List;
    }
}
