/*
 * Shows a member's outstanding chit dues and lets the member pay them. On start it reads the saved
 * login JSON, fetches the group autofill list on a worker thread and resolves a collection
 * location. The top spinner then loads either every due (All) or the dues of one chosen enrolment
 * (Group Wise) into a table with a grand total. Worker threads post results back through the
 * shared handler, and fields such as outStandList, autofillitems, GatwayCharge, Rect_TotAmt and
 * Currnt_location carry state between steps. Payment follows two chains: the amount field and pay
 * button insert a receipt with a gateway charge and open PayMentGateWay, while each row's pay link
 * inserts a receipt, fetches a checksum, starts a Paytm transaction and reports its result to the
 * server.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AppLocationService;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AutoFIllInform;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.LocationAddress;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.MemberRecInsertModel;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Outstanding;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.networkcall.ApiClient;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.networkcall.ApiInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View updates in this activity run on the main thread, either through handler posts from worker
 * threads or through Retrofit callbacks, which Android delivers on the main thread by default.
 */
public class Outstanding_Activity extends BaseActivity

{
    /**
     * Created while the activity is constructed on the main thread, so runnables that worker
     * threads post to it run on the UI thread, where views may be touched.
     */
    private Handler handler=new Handler();
    int ID;
    /**
     * Replaced wholesale by the loader threads and read by updateDuesTableView when it redraws the
     * table.
     */
    private List<Outstanding> outStandList = new ArrayList<>();
    TextView oustanding_SubName_TextView, noData_TextView;
    private Spinner outstanding_Spinner;
    Spinner outstandingSeleted_Spinner;
    private ProgressDialog dialog;
    /**
     * Group list from the autofill service. The onCreate worker thread replaces it,
     * updateGroupTable shows it, and getSelectedInfo searches it to map a spinner choice back to
     * its entry.
     */
    protected List<AutoFIllInform> autofillitems = new ArrayList<>();
    TableLayout oustanding_TableLayout;
    TextView outstanding_grandTotal_TextView;
    TableLayout TableLayout_Seleted; LinearLayout LinearLayout_Selected;
    private List<AutoFIllInform> autoFillInformations = new ArrayList<AutoFIllInform>();
    private List<String> informationValues = new ArrayList<String>();
    /**
     * Enrolment chosen in Group Wise mode. It is assigned only in updateGroupTable's listener, and
     * its Enl_ID is read by updateServiceDuesTableView and paymentIDService.
     */
    protected AutoFIllInform selectedAutoFillData;
    /**
     * Display width in pixels, used to size the edit and success dialogs to 95 percent of the
     * screen.
     */
    private int screen_Width;

    private LinearLayout ccAvenue_layout;
    private EditText amount_edittext;
    private TextView order_success, order_id, pay_amt, actual_amt;
    private ImageView correct_btn;


    private EditText edit_amt;
    private Button ok,payU_btn;
    private ProgressDialog db_dialog;
    private Dialog success_dialog,edit_dialog;
    /**
     * trid holds the receipt id returned by pushdata_to_DB. gway is the GateWayCharges text from
     * the login JSON, parsed as a percentage when the pay button computes the charge.
     */
    private String trid,gway,paidAmount;
    private Call<MemberRecInsertModel> db_call;
    private ApiInterface apiService;
    private Call<JsonObject> response_call;
    private Call<JsonObject> checksum_db;
    private String total_amnt;
    /**
     * Both are set on the pay click. GatwayCharge is the rounded percentage charge and Rect_TotAmt
     * is the amount plus that charge; both are shown in add_new_dialog and sent by
     * paymentIDService.
     */
    private int Rect_TotAmt ,GatwayCharge;
    private SharedPreferences userid;
    LinearLayout pay_layout;

    /**
     * The first three come from the login JSON. Currnt_location is set by currentLocation or
     * GeocoderHandler and stays null if no address is resolved.
     */
    String PHONE_NUMBER;String FIRST_NAME ;String Currnt_location ;String EMAIL_ADDRESS;
    AppLocationService appLocationService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outsatnding);
        getSupportActionBar().setTitle("Outstanding details");

        displayActionBarr();
        setupHeader();
        // One indeterminate, non-cancelable loading dialog is shared by every WebServices loader.
        // Each loader shows it before starting its thread and dismisses it in the posted runnable.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screen_Width = displayMetrics.widthPixels;
        // Retrofit client used only by the row-payment chain (receipt insert, checksum and
        // response report). The other requests go through WebServices.
        apiService = ApiClient.getClient(Outstanding_Activity.this).create(ApiInterface.class);
        oustanding_SubName_TextView = (TextView) findViewById(R.id.oustanding_SubName_txtvwe);
        outstanding_Spinner = (Spinner) findViewById(R.id.outstanding_spr);
        noData_TextView = (TextView) findViewById(R.id.noData_txtvew);
        outstandingSeleted_Spinner = (Spinner) findViewById(R.id.outStandingSelecte_spinner);
        oustanding_TableLayout = (TableLayout) findViewById(R.id.outstanding_Tbllyt);
        LinearLayout_Selected =(LinearLayout)findViewById(R.id.selectedLinearLayout);
        pay_layout =(LinearLayout)findViewById(R.id.pay_layout);
        outstanding_grandTotal_TextView = (TextView) findViewById(R.id.outstanding_grand_total_Txtvew);
        TableLayout_Seleted = (TableLayout) findViewById(R.id.SelectedTblLayout);

        // Profile fields come from the cached login JSON. If the pref is missing or lacks a key,
        // the exception is only logged and the fields not yet read keep null.
        try {
            JSONObject jsonObject=new JSONObject(Utilities.loadPref(getApplicationContext(),"Login",""));
            PHONE_NUMBER = jsonObject.getString("PhoneNo");
            FIRST_NAME = jsonObject.getString("AgntName");
            EMAIL_ADDRESS =jsonObject.getString("Email");
            gway =jsonObject.getString("GateWayCharges");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resolves Currnt_location early so paymentIDService can put it in its receipt request
        // later.
        appLocationService=new AppLocationService(this);
        currentLocation();

        // Index 0 is All and index 1 is Group Wise. updateSelectedSpinner branches on these
        // indexes, so reordering the array changes which loader runs.
        String[] resource = {"All", "Group Wise"};
        ArrayAdapter arrayAdapter = new ArrayAdapter(Outstanding_Activity.this, android.R.layout.simple_spinner_item, resource);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outstanding_Spinner.setAdapter(arrayAdapter);
        // A Spinner also reports its initial selection after layout. The All table can therefore
        // load without any user action, possibly before the autofill list has arrived.
        outstanding_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                updateSelectedSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        ccAvenue_layout = (LinearLayout)findViewById(R.id.ccAvenue_layout);
        payU_btn = (Button) findViewById(R.id.ccAvenue_btn);
        amount_edittext = (EditText)findViewById(R.id.amount_edittext);

        // The loading dialog stays up until the autofill thread posts back.
        dialog.show();
        noData_TextView.setVisibility(View.GONE);
        final JSONObject json = new JSONObject();
        JSONObject jsonObject = null;
        try {
            // The request reuses the whole login object and adds CollAgntId and Type, copied from
            // AgentId and Agenttype, plus an empty Prefix, all wrapped under
            // ChitRefAutoFillRequest.
            jsonObject = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            jsonObject.put("CollAgntId", jsonObject.getInt("AgentId"));
            jsonObject.put("Type", jsonObject.getInt("Agenttype"));
            jsonObject.put("Prefix", "");
            json.put("ChitRefAutoFillRequest", jsonObject);

            new Thread() {
                public void run() {
                    // The base URL is a saved pref, read on the worker thread just before the raw
                    // post.
                    String baseUrl = Utilities.loadPref(getApplicationContext(), "baseUrl", "");

                    // autofillitems comes from this parsed helper call. res from the raw post
                    // below is checked only for null, to detect a failed connection.
                    autofillitems = WebServices.getAutoFIllInformationData(json, Outstanding_Activity.this);
                    final String res = WebServices.postRequest(baseUrl+WebServices.AUTO_FILL_INFORMATION_URL, json, Outstanding_Activity.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            if (res == null) {
                                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                            } else {
                                // Rebuilds the current mode once the list exists, so Group Wise
                                // shows the groups even if it was selected before they loaded.
                                if (autofillitems != null) {
                                    updateSelectedSpinner();
                                }
                            }

                        }
                    });
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the network provider: its fix is reverse-geocoded right here, and the first address
     * is joined into Currnt_location with a trailing period. A GPS-only fix is geocoded
     * asynchronously through LocationAddress and GeocoderHandler. With neither fix, the user is
     * offered the location settings and Currnt_location keeps its current value.
     */
    private void currentLocation() {
        Location gpsLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        Location nwLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
        if (nwLocation != null) {
            double latitude = nwLocation.getLatitude();
            double longitude = nwLocation.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            Geocoder geocoder = new Geocoder(
                    getBaseContext(),
                    Locale.getDefault());
            try {
                // Asks for at most one result. A null or empty list leaves Currnt_location
                // unchanged, and any geocoder error is only logged.
                List<Address> addresses = geocoder.getFromLocation(
                        latitude,
                        longitude,
                        1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    Currnt_location = LocationAddress.joinLines(address, 4) + ".";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (gpsLocation != null) {
            double latitude = 0;
            double longitude = 0;
            try {
                latitude = gpsLocation.getLatitude();
                longitude = gpsLocation.getLongitude();
                LocationAddress locationAddress = new LocationAddress();
                // The address arrives later through GeocoderHandler, so Currnt_location may still
                // be unset when this method returns.
                LocationAddress.getAddressFromLocation(latitude, longitude,
                        getApplicationContext(), new GeocoderHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showSettingsAlert();
        }
    }
    /**
     * Receives the result posted by LocationAddress. A what of 1 carries the text under the
     * address key; any other code sets Currnt_location to null.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            Currnt_location = locationAddress;
        }
    }

    /**
     * Inserts a receipt for the selected enrolment through WebServices and, on success, opens
     * PayMentGateWay after saving the payment details in prefs. It needs selectedAutoFillData set
     * by Group Wise mode, and GatwayCharge and Rect_TotAmt already computed by the pay button.
     */
    private void paymentIDService() {
        dialog.show();
        noData_TextView.setVisibility(View.GONE);
        final JSONObject json = new JSONObject();
        try {
            // Profile fields are read again from the login JSON here, right before they are saved
            // for the gateway screen.
            JSONObject jsonObject=new JSONObject(Utilities.loadPref(getApplicationContext(),"Login",""));
            PHONE_NUMBER = jsonObject.getString("PhoneNo");
            FIRST_NAME = jsonObject.getString("AgntName");
            EMAIL_ADDRESS =jsonObject.getString("Email");

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("PayMode", 0);
            jsonObject2.put("Enl_ID", this.selectedAutoFillData.getEnl_ID());
            // Rect_Amt is the typed amount as text, while GatewayChrgs and Rect_TotAmt are the
            // integers computed on the pay click. With 1000 typed and a gateway value of 2.5, this
            // sends 1000, 25 and 1025.
            jsonObject2.put("Rect_Amt", amount_edittext.getText().toString());
            jsonObject2.put("GateWayper", jsonObject.getString("GateWayCharges"));
            jsonObject2.put("GatewayChrgs",GatwayCharge);
            jsonObject2.put("Rect_TotAmt", Rect_TotAmt);
            // If Currnt_location is still null, org.json's put removes this key instead of storing
            // a null value.
            jsonObject2.put("CollectionLoacation", Currnt_location);
            jsonObject2.put("Penalties", 0);
            jsonObject2.put("Others", 0);
            json.put("ReceiptRequest", jsonObject2);

            new Thread() {
                public void run() {
                    final String res = WebServices.postRequest(WebServices.INSERT_DATA_FOR_TRID_URL, json, Outstanding_Activity.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            if (res == null) {
                                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                            } else {
                                if (res != null) {
                                    try {
                                        JSONObject json_object = new JSONObject(res);
                                        // Only a body containing MemberReceiptInsertResult
                                        // continues. Any other body, or JSON that fails to parse,
                                        // leaves the user on this screen with no message.
                                        if (json_object.has("MemberReceiptInsertResult")) {
                                            JSONObject obj = json_object.getJSONObject("MemberReceiptInsertResult");
                                            int TRId = obj.getInt("TRId");
                                            // finish() only schedules the close, so the savePref
                                            // calls below still run within this same callback.
                                            Intent intent = new Intent(Outstanding_Activity.this, PayMentGateWay.class);
                                            startActivity(intent);
                                            finish();
                                            // TRId and the total including the gateway charge are
                                            // passed on through prefs, not intent extras.
                                            Utilities.savePref(getApplicationContext(), "TRId", String.valueOf(TRId));
                                            Utilities.savePref(getApplicationContext(), "Amount", String.valueOf(Rect_TotAmt));
                                            Utilities.savePref(getApplicationContext(), "FIRST_NAME", FIRST_NAME);
                                            Utilities.savePref(getApplicationContext(), "PHONE_NUMBER", PHONE_NUMBER);
                                            Utilities.savePref(getApplicationContext(), "EMAIL_ADDRESS",  "support@members.example");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        }
                    });
                }
            }.start();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Switches between the two modes. All loads every due and hides the group picker; Group Wise
     * fills the group picker and shows the pay area. Any other index changes nothing.
     */
    protected void updateSelectedSpinner()
    {
        if (this.outstanding_Spinner.getSelectedItemPosition() == 0) {
            this.updateAllTable();
            pay_layout.setVisibility(View.GONE);

            TableLayout_Seleted.setVisibility(View.GONE);
            LinearLayout_Selected.setVisibility(View.GONE);

        }
        // In Group Wise mode the dues table loads only after a group is picked in
        // outstandingSeleted_Spinner, not here.
        if (this.outstanding_Spinner.getSelectedItemPosition() == 1) {
            this.updateGroupTable();
            ccAvenue_layout.setVisibility(View.VISIBLE);
            pay_layout.setVisibility(View.GONE);
            TableLayout_Seleted.setVisibility(View.GONE);
            LinearLayout_Selected.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fills the group spinner from autofillitems, showing each item by its toString text, which
     * getSelectedInfo then compares with GrpRef. When no entry matches, selectedAutoFillData
     * becomes null and the sub name and table stay as they were.
     */
    public void updateGroupTable() {
        ArrayAdapter localArrayAdapter = new ArrayAdapter(Outstanding_Activity.this, android.R.layout.select_dialog_item, autofillitems);
        outstandingSeleted_Spinner.setAdapter(localArrayAdapter);
        outstandingSeleted_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each new selection replaces selectedAutoFillData, which later payment requests
                // read for its Enl_ID.
                selectedAutoFillData = getSelectedInfo((outstandingSeleted_Spinner.getSelectedItem().toString()));
                if(selectedAutoFillData!=null){
                    oustanding_SubName_TextView.setText(selectedAutoFillData.getSubName());
                    updateServiceDuesTableView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads the dues of the selected enrolment. The body is the login object plus PrID copied from
     * AgentId, zero AgentId and GrpId, Mode 0 and the enrolment's EnlID, under
     * CollectionAgentWiseOutstandingDetailsRequest. updateAllTable sends the same body with EnlID
     * 0.
     */
    protected void updateServiceDuesTableView() {
        dialog.show();
        noData_TextView.setVisibility(View.GONE);
        final JSONObject json = new JSONObject();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Utilities.loadPref(getApplicationContext(),"Login",""));
            jsonObject.put("PrID", jsonObject.getInt("AgentId"));
            jsonObject.put("AgentId", 0);
            jsonObject.put("GrpId", 0);
            jsonObject.put("EnlID", selectedAutoFillData.getEnl_ID());
            jsonObject.put("Mode",0);

            json.put("CollectionAgentWiseOutstandingDetailsRequest", jsonObject);
            new Thread() {
                public void run() {
                    // outStandList is replaced from the parsed call. The raw post result only
                    // tells a connection failure from success.
                    outStandList = WebServices.getOutstandList(json, Outstanding_Activity.this);
                    String baseUrl = Utilities.loadPref(getApplicationContext(), "baseUrl", "");
                    final String res = WebServices.postRequest(baseUrl+WebServices.COLLECTION_AGENT_OUTSTAND_INFOR_URL, json, Outstanding_Activity.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            // On failure every table area is hidden, and outStandList keeps
                            // whatever the parsed call returned.
                            if (res == null) {
                                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                TableLayout_Seleted.setVisibility(View.GONE);
                                LinearLayout_Selected.setVisibility(View.GONE);
                                oustanding_TableLayout.setVisibility(View.GONE);
                            } else {
                                updateDuesTableView();
                            }

                        }
                    });

                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search that returns the first entry whose GrpRef equals the given text, or null.
     * Duplicate GrpRef values resolve to the earliest entry.
     */
    private AutoFIllInform getSelectedInfo(String GrpRef) {
        for (AutoFIllInform obj : this.autofillitems) {
            if (GrpRef.equals(obj.getGrpRef())) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Loads every outstanding due for the logged-in agent by sending EnlID 0. It also runs after a
     * recorded Paytm payment, from success_popup, to refresh the table.
     */
    protected void updateAllTable() {
        dialog.show();
        noData_TextView.setVisibility(View.GONE);
        final JSONObject json = new JSONObject();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Utilities.loadPref(getApplicationContext(),"Login",""));
            jsonObject.put("PrID", jsonObject.getInt("AgentId"));
            jsonObject.put("AgentId", 0);
            jsonObject.put("GrpId", 0);
            jsonObject.put("EnlID", 0);
            jsonObject.put("Mode",0);
            json.put("CollectionAgentWiseOutstandingDetailsRequest", jsonObject);

            new Thread() {
                public void run() {
                    outStandList = WebServices.getOutstandList(json, Outstanding_Activity.this);
                    String baseUrl = Utilities.loadPref(getApplicationContext(), "baseUrl", "");
                    final String res = WebServices.postRequest(baseUrl+WebServices.COLLECTION_AGENT_OUTSTAND_INFOR_URL, json, Outstanding_Activity.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            if (res == null) {
                                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                TableLayout_Seleted.setVisibility(View.GONE);
                                LinearLayout_Selected.setVisibility(View.GONE);
                                oustanding_TableLayout.setVisibility(View.GONE);
                            } else {
                                // Unlike the group loader, this path makes the table visible again
                                // after an earlier failure hid it.
                                oustanding_TableLayout.setVisibility(View.VISIBLE);
                                updateDuesTableView();
                            }

                        }
                    });

                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row overwrites these as it is built, so after a table refresh they hold the last row's
     * values.
     */
    String due_amount,penalty,others,Paid_amount,Paid_others,Paid_penalty,paid_due_amount;
    /**
     * Inflates one table row for an Outstanding entry. Due, penalty and total are written with a
     * leading space, read back and parsed (parseDouble ignores surrounding whitespace), then shown
     * through a grouping format. Java's DecimalFormat applies the last group size, three,
     * throughout, so 1234567 shows as 1,234,567. Pending instalments and others stay unformatted.
     */
    private View getOutstandRow(final Outstanding agentt) {
        View rowView = getLayoutInflater().inflate(R.layout.outstanding_item_row, null);
        ((TextView) rowView.findViewById(R.id.outsrtanding_Groupref_Txtvew)).setText(" " + agentt.getGrpRef());
        ((TextView) rowView.findViewById(R.id.outsrtanding_PendInst_Txtvew)).setText(" " + agentt.getPendInst());
        TextView due_txtvew=(TextView) rowView.findViewById(R.id.outsrtanding_Due_Txtvew);
        due_txtvew.setText(" " + agentt.getDue());
        due_amount =String.valueOf(agentt.getDue());
        double dueprice = Double.parseDouble(due_txtvew.getText().toString());
        DecimalFormat dueformmat = new DecimalFormat("#,##,###");
        String dueDecimal=dueformmat.format(dueprice);
        due_txtvew.setText(dueDecimal);
        TextView   penality_txtvew=(TextView) rowView.findViewById(R.id.outsrtanding_Penality_Txtvew);
        penality_txtvew.setText(" " + agentt.getPenality());
        penalty = String.valueOf(agentt.getPenality());
        double penalityprice = Double.parseDouble(penality_txtvew.getText().toString());
        DecimalFormat penalityformmat = new DecimalFormat("#,##,###");
        String penalityDecimal=penalityformmat.format(penalityprice);
        penality_txtvew.setText(penalityDecimal);
        ((TextView) rowView.findViewById(R.id.outsrtanding_Others_Txtvew)).setText(" " + agentt.getOthers());
        others = String.valueOf(agentt.getOthers());
        TextView   Totla_due_txtvew=(TextView) rowView.findViewById(R.id.outsrtanding_TotalDue_Txtvew);
        Totla_due_txtvew.setText(" " + agentt.getTotal());
        double totaldueprice = Double.parseDouble(Totla_due_txtvew.getText().toString());
        DecimalFormat totaldueformmat = new DecimalFormat("#,##,###");
        String TotaldueDecimal=totaldueformmat.format(totaldueprice);
        Totla_due_txtvew.setText(TotaldueDecimal);
        // Each row overwrites the shared amount field with its own total. After the loop it holds
        // the last row's total, which the pay button charges on unless the user edits it.
        amount_edittext.setText(String.valueOf(agentt.getTotal()));
        Paid_amount = amount_edittext.getText().toString();

        pay_amt = (TextView) rowView.findViewById(R.id.pay_amt);
        // The pay link starts the Paytm chain for this row only, carrying the row's total and
        // enrolment id.
        pay_amt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_amt(agentt.getTotal(),agentt.getEnl_ID());
            }
        });


        return rowView;
    }
    /**
     * Shows a non-cancelable dialog with the row total. OK sends the typed amount as entered,
     * rather than the total, together with the enrolment id to pushdata_to_DB. The dialog is 95
     * percent of the screen width, which is 1026 pixels on a 1080-pixel display.
     */
    private void edit_amt(final int total, final int enl_id) {
        edit_dialog = new Dialog(Outstanding_Activity.this);
        edit_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        edit_dialog.setContentView(R.layout.edit_popup);
        edit_dialog.setCancelable(false);
        edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(edit_dialog.getWindow().getAttributes());
        lp.width = (int) (0.95 * screen_Width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edit_dialog.getWindow().setAttributes(lp);
        actual_amt = (TextView) edit_dialog.findViewById(R.id.actual_amt);
        actual_amt.setText("Total Amt : "+total);
        edit_amt = (EditText)edit_dialog.findViewById(R.id.edit_amt);

        ok = (Button) edit_dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushdata_to_DB(edit_amt.getText().toString(),enl_id);
                edit_dialog.dismiss();
            }
        });
        edit_dialog.show();
    }
    /**
     * First step of the row payment. It inserts a receipt through Retrofit with PayMode 12, no
     * gateway charge, and the same amount as both Rect_Amt and Rect_TotAmt, then passes the
     * returned TRId to processPaytm. A new progress dialog is built on each call.
     */
    private void pushdata_to_DB(final String amt, final int enl_id) {
        db_dialog = new ProgressDialog(Outstanding_Activity.this);
        db_dialog.setMessage("Loading...");
        db_dialog.setCancelable(false);
        db_dialog.setCanceledOnTouchOutside(false);
        if (!db_dialog.isShowing()) {
            db_dialog.show();
        }

        JsonObject requestJson = new JsonObject();
        JsonObject requestJson2 = new JsonObject();
        requestJson2.addProperty("PayMode", "12");
        requestJson2.addProperty("Enl_ID", enl_id);
        requestJson2.addProperty("Rect_Amt", amt);
        requestJson2.addProperty("GateWayper", "0");
        requestJson2.addProperty("GatewayChrgs", "0");
        requestJson2.addProperty("Rect_TotAmt", amt);
        requestJson2.addProperty("Penalties", "0");
        requestJson2.addProperty("Others", "0");
        requestJson2.addProperty("PaymentRef", "");
        requestJson2.addProperty("PaymentStatus", "");
        requestJson2.addProperty("PymtStatus", "");
        requestJson2.addProperty("CollectionLoacation", "");
        requestJson2.addProperty("RespCode", "");

        // The fields are nested under ReceiptRequest, the same wrapper key paymentIDService uses.
        requestJson.add("ReceiptRequest", requestJson2);
        db_call = apiService.dbdata(requestJson);
        db_call.enqueue(new Callback<MemberRecInsertModel>() {
            @Override
            public void onResponse(Call<MemberRecInsertModel> call, Response<MemberRecInsertModel> response) {
                if (db_dialog.isShowing()) {
                    db_dialog.dismiss();
                }
                // An HTTP error response only dismisses the dialog; the chain continues only after
                // a successful response.
                if (response.isSuccessful()) {
                    trid = response.body().getMemberReceiptInsertResult().getTRId();
                    processPaytm(trid, amt,enl_id);

                }
            }
            @Override
            public void onFailure(Call<MemberRecInsertModel> call, Throwable t) {
                db_dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server for a checksum over the order parameters. ORDER_ID is the literal 12
     * followed by trid, so trid 987 gives 12987, and the callback URL carries the same id.
     */
    private void processPaytm(final String trid, final String amt, final int enl_id) {
        String url = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=12"+trid;
        JsonObject requestJson = new JsonObject();
        JsonObject requestJson2 = new JsonObject();
        requestJson2.addProperty("MerchantID", "YOUR_PAYTM_MERCHANT_ID");
        requestJson2.addProperty("CHANNEL_ID", "WAP");
        requestJson2.addProperty("WEBSITE", "APPSTAGING");
        requestJson2.addProperty("CUST_ID", "cust123");
        requestJson2.addProperty("ORDER_ID", "12"+trid);
        requestJson2.addProperty("INDUSTRY_TYPE_ID", "Retail");
        requestJson2.addProperty("TXN_AMOUNT", amt);
        requestJson2.addProperty("CallBackUrl", url);
        requestJson.add("CheckSumRequest", requestJson2);
        checksum_db = apiService.getChecksumHash(requestJson);
        checksum_db.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Checksumvalue inside GenerateChecksumResult is passed on with the same order id,
                // amount and enrolment id. An unsuccessful or empty reply stops the chain
                // silently.
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject chekSum_db_response = response.body().getAsJsonObject("GenerateChecksumResult");
                    String checkSumHash = chekSum_db_response.get("Checksumvalue").getAsString();
                    processToPay(checkSumHash, "12"+trid, amt,enl_id,trid);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts a Paytm transaction on the staging service. Each parameter repeats the value sent to
     * getChecksumHash, including a callback URL built from the same ORDER_ID, because CHECKSUMHASH
     * was generated over those values.
     */
    private void processToPay(String checkSumHash, final String ORDER_ID, String amt, final int enl_id, final String trid) {
        PaytmPGService Service = PaytmPGService.getStagingService();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put("ORDER_ID", ORDER_ID);
        paramMap.put("CUST_ID", "cust123");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", amt);
        paramMap.put("WEBSITE", "APPSTAGING");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail");
        paramMap.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="+ORDER_ID);
        paramMap.put("CHECKSUMHASH",checkSumHash);

        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order,null);
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                    }
                    @Override
                    public void onTransactionResponse(final Bundle inResponse) {
                        // Success requires both RESPCODE 01 and STATUS TXN_SUCCESS. The result is
                        // then reported to the server as ReceiptResponse, tying the bank
                        // transaction id to TRId and the enrolment.
                        if(inResponse.getString("RESPCODE").equals("01")&&inResponse.getString("STATUS").equals("TXN_SUCCESS")){
                            JsonObject requestJson = new JsonObject();
                            JsonObject requestJson2 = new JsonObject();
                            requestJson2.addProperty("TRId", trid);
                            requestJson2.addProperty("Enl_Id", enl_id);
                            requestJson2.addProperty("TXNID", inResponse.getString("BANKTXNID"));
                            requestJson2.addProperty("TXNAMOUNT", inResponse.getString("TXNAMOUNT"));
                            requestJson2.addProperty("RESPMSG", inResponse.getString("RESPMSG"));
                            requestJson2.addProperty("RESPCODE", inResponse.getString("RESPCODE"));
                            requestJson2.addProperty("ORDERID", inResponse.getString("ORDERID"));
                            requestJson.add("ReceiptResponse", requestJson2);
                            response_call = apiService.response(requestJson);
                            response_call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        success_popup(inResponse.getString("ORDERID"), trid);
                                    } else {
                                        // An unsuccessful or empty reply reuses the failure path,
                                        // so the user still sees the order id needed to follow up.
                                        onFailure(call, null);
                                    }
                                }
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    Toast.makeText(Outstanding_Activity.this,"Payment done, but it could not be recorded. Please contact us with Order id: "+ inResponse.getString("ORDERID"),Toast.LENGTH_LONG).show();
                                }
                            });
                        }else if ("227".equals(inResponse.getString("RESPCODE"))&&"TXN_FAILURE".equals(inResponse.getString("STATUS"))){
                            Toast.makeText(Outstanding_Activity.this,"Your payment has been declined by your bank. Please contact your bank for any queries. If money has been deducted from your account, your bank will inform us within 48 hrs and we will refund the same.",Toast.LENGTH_SHORT).show();
                        }else if ("235".equals(inResponse.getString("RESPCODE"))&&"TXN_FAILURE".equals(inResponse.getString("STATUS"))){
                            Toast.makeText(Outstanding_Activity.this,"Cancel Transaction. Wallet balance Insufficient",Toast.LENGTH_SHORT).show();
                        }else if ("295".equals(inResponse.getString("RESPCODE"))&&"TXN_FAILURE".equals(inResponse.getString("STATUS"))){
                            Toast.makeText(Outstanding_Activity.this,"Cancel Transaction. Your payment failed as the UPI ID entered is incorrect. Please try again by entering a valid VPA or use a different method to complete the payment.",Toast.LENGTH_SHORT).show();
                        }else if ("334".equals(inResponse.getString("RESPCODE"))&&"TXN_FAILURE".equals(inResponse.getString("STATUS"))){
                            Toast.makeText(Outstanding_Activity.this,"Cancel Transaction. Error at Paytm",Toast.LENGTH_SHORT).show();
                        }else if ("400".equals(inResponse.getString("RESPCODE"))&&"TXN_FAILURE".equals(inResponse.getString("STATUS"))){
                            Toast.makeText(Outstanding_Activity.this,"Transaction status not confirmed yet.!. Order id: "+ inResponse.getString("ORDERID"),Toast.LENGTH_SHORT).show();
                        }else if ("401".equals(inResponse.getString("RESPCODE"))&&"TXN_FAILURE".equals(inResponse.getString("STATUS"))){
                            Toast.makeText(Outstanding_Activity.this,"Your payment has been declined by your bank. Please contact your bank for any queries. If money has been deducted from your account, your bank will inform us within 48 hrs and we will refund the same",Toast.LENGTH_SHORT).show();
                        }else if ("402".equals(inResponse.getString("RESPCODE"))&&"TXN_FAILURE".equals(inResponse.getString("STATUS"))){
                            Toast.makeText(Outstanding_Activity.this,"Looks like the payment is not complete. Please wait while we confirm the status with your bank.!. Order id: "+ inResponse.getString("ORDERID"),Toast.LENGTH_SHORT).show();
                        }else if ("810".equals(inResponse.getString("RESPCODE"))&&"TXN_FAILURE".equals(inResponse.getString("STATUS"))){
                            Toast.makeText(Outstanding_Activity.this,"Transaction Failed",Toast.LENGTH_SHORT).show();
                        }else
                            Toast.makeText(Outstanding_Activity.this,"Payment Faild! Something went wrong. Try Again!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void networkNotAvailable() {
                    }
                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                    }
                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                    }
                    @Override
                    public void onBackPressedCancelTransaction() {
                    }
                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    }
                });
    }

    /**
     * Confirms a recorded payment and shows trid as the order id. OK closes the dialog and reloads
     * all dues through updateAllTable, whichever spinner mode is active.
     */
    private void success_popup(String status, String trid) {
        success_dialog = new Dialog(Outstanding_Activity.this);
        success_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        success_dialog.setContentView(R.layout.success_popup);
        success_dialog.setCancelable(false);
        success_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(success_dialog.getWindow().getAttributes());
        lp.width = (int) (0.95 * screen_Width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        success_dialog.getWindow().setAttributes(lp);
        correct_btn = (ImageView) success_dialog.findViewById(R.id.correct_btn);
        correct_btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_correct_button));
        order_success = (TextView) success_dialog.findViewById(R.id.order_success);
        order_success.setText("Payment Success");
        order_id = (TextView) success_dialog.findViewById(R.id.order_id);
        order_id.setText("ORDER ID : " + trid);
        ok = (Button) success_dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success_dialog.dismiss();
                updateAllTable();
            }
        });
        success_dialog.show();
    }

    /**
     * Running sum of row totals for the grand total, reset on every redraw.
     */
    int totaldues;

    /**
     * Redraws the table from outStandList: clears it, adds the title row, then adds one row per
     * entry while accumulating totaldues. A null or empty list shows the no-data text and a zero
     * total. Each call also rebinds the pay button, replacing its previous listener.
     */
    protected void updateDuesTableView() {
        oustanding_TableLayout.removeAllViews();
        totaldues = 0;
        View titleView = getLayoutInflater().inflate(R.layout.outstanding_title_row, null);
        oustanding_TableLayout.addView(titleView);
        if (outStandList != null && outStandList.size() > 0) {
            for (Outstanding agentt : outStandList) {
                oustanding_TableLayout.addView(getOutstandRow(agentt));
                this.outstanding_grandTotal_TextView = ((TextView) findViewById(R.id.outstanding_grand_total_Txtvew));
                this.totaldues += agentt.getTotal();
                // The sum is written, read back and formatted on every pass, so the label ends up
                // showing the full sum. Row totals of 1500 and 2500 give Grand Total: 4,000.
                this.outstanding_grandTotal_TextView.setText("" + totaldues);
                double grandprice = Double.parseDouble(outstanding_grandTotal_TextView.getText().toString());
                DecimalFormat grandformmat = new DecimalFormat("#,##,###");
                String grandDecimal=grandformmat.format(grandprice);
                outstanding_grandTotal_TextView.setText("Grand Total: "+grandDecimal);

            }
        }else {
            noData_TextView.setVisibility(View.VISIBLE);
            outstanding_grandTotal_TextView = ((TextView) findViewById(R.id.outstanding_grand_total_Txtvew));
            outstanding_grandTotal_TextView.setText("Grand Total: 0");
        }

        payU_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation only checks that the field is non-empty. The text must also parse as
                // a whole number for parseInt below.
                if (doValidation()) {

                    // The charge is the typed amount times the gateway percentage over 100,
                    // rounded to the nearest unit: 1000 at 2.5 gives 25 and a total of 1025.
                    GatwayCharge = (int) Math.round(Integer.parseInt(amount_edittext.getText().toString()) * Double.parseDouble(gway) / 100);
                    Rect_TotAmt =Integer.parseInt(amount_edittext.getText().toString()) + GatwayCharge ;
                    // A zero total, as when 0 is typed with any percentage, shows no confirmation.
                    if (Rect_TotAmt != 0){
                        add_new_dialog();
                    }
                }
            }
        });
    }
    Dialog mBottomSheetDialog;
    /**
     * Bottom sheet that confirms the amount, gateway charge and total before paymentIDService
     * runs. The local amount_edittext shadows the field, which is why the copy reads
     * this.amount_edittext.
     */
    private void add_new_dialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.diolo_sheet, null);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        mBottomSheetDialog.show();
        TextView amount_edittext = (TextView) view.findViewById(R.id.amount_edittext);
        amount_edittext.setText(this.amount_edittext.getText().toString());
        TextView gatway_charge_edittext = (TextView) view.findViewById(R.id.gatway_charge_edittext);
        gatway_charge_edittext.setText(String.valueOf(GatwayCharge));
        TextView total_charge_edittext = (TextView) view.findViewById(R.id.total_charge_edittext);
        total_charge_edittext.setText(String.valueOf(Rect_TotAmt));
        Button okButton = (Button) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // The sheet is dismissed first so the loading dialog shown by paymentIDService is
                // not stacked under it.
                paymentIDService();

            }
        });
    }

    /**
     * Offers to open the system location settings; Cancel just closes the alert.
     */
    private void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Rejects only an empty amount field and marks it with an error.
     */
    private boolean doValidation(){
        if (this.amount_edittext.getText().length() == 0) {
            this.amount_edittext.setError("Please anter amount");
            return false;
        }
        return true;
    }


    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.findItem(R.id.main_logout);
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Home closes this screen. Logout clears the cached login JSON, opens MemberLogin_Activity
     * with CLEAR_TOP and an EXIT extra, and finishes this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.main_logout:
                Utilities.savePref(getApplicationContext(),"Login", null);

                Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), MemberLogin_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
