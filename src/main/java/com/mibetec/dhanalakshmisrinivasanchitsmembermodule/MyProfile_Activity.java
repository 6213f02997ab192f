/*
 * Shows the signed-in member's name, address, phone and email, and offers a button to change the
 * password. onCreate prepares the progress dialog and calls upDeteMyProfileDetails. That method
 * posts a PersonIDRequest built from the saved login JSON to WebServices.PERSONS_NAME_ADDRESS_URL
 * on a worker thread. The raw response comes back to the UI thread through the shared handler and
 * is parsed into a MyProfile, which updateProfileView writes into the layout's text views.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.MyProfile;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile_Activity extends BaseActivity {
    private ProgressDialog dialog;
    JSONObject responce;
    SharedPreferences id, emails, passwords, image, name;
    private List<MyProfile> details = new ArrayList<MyProfile>();
    private SharedPreferences userid;
    private TableLayout tableLayout,tagsTable;
    private List<String> branchValues = new ArrayList<String>();
    /**
     * Bound to the main thread at construction, so posted Runnables may update views.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile);
        getSupportActionBar().setTitle("My Profile");
        displayActionBarr();
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);

        // The request runs on its own thread, so onCreate wires the button without waiting for the
        // profile.
        upDeteMyProfileDetails();

        Button btn_changePswd = (Button) findViewById(R.id.btn_changePswd);

        btn_changePswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {

                    // The network is checked before opening ChangePassWord_Activity; with no
                    // connection only a toast is shown.
                    if (WebServices.isNetworkAvailable(getApplicationContext())) {

                        Intent changePass = new Intent(getApplicationContext(),ChangePassWord_Activity.class);
                        startActivity(changePass);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Please Check Your Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Copies the login's AgentId into "id" and wraps the login object under "PersonIDRequest". A
     * JSONException while building the request is printed, and then no thread is started.
     */
    protected void upDeteMyProfileDetails() {

        dialog.show();
        JSONObject json = new JSONObject();
        JSONObject json1 = null;
        try {
            json1 = new JSONObject(Utilities.loadPref(getApplicationContext(),"Login", ""));
            json1.put("id", json1.getInt("AgentId"));
            json.put("PersonIDRequest", json1);
            new Thread() {
                // Written and read only on the UI thread inside the posted Runnable. It stays null
                // when the response is null, unparsable, or lacks "GetPersonsNameAddressResult".
                private MyProfile info;
				public void run() {

					final String response = WebServices
							.postRequest(WebServices.PERSONS_NAME_ADDRESS_URL, json, MyProfile_Activity.this);
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();

                            // A null response is treated as a connection failure.
                            if (response == null) {
		       Toast.makeText(getApplicationContext(),
			"Please Check Your Internet Connection",
				 Toast.LENGTH_LONG).show();
                                 TableLayout pro= (TableLayout) findViewById(R.id.Profile_layout);

							} else if (response != null) {
								try {
									JSONObject jsonRootObject = new JSONObject(
											response);

                                    if(jsonRootObject.has("GetPersonsNameAddressResult")){

                                        info= new MyProfile(
                                                jsonRootObject.getJSONObject("GetPersonsNameAddressResult"));
                                    }
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
                            // The view is updated only when a profile was built, so any failure
                            // leaves the fields as the layout defines them.
                            if (info != null)
                                updateProfileView(info);

						}
					});
				}
			}.start();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}


	}
    /**
     * Copies four MyProfile fields, name, address, cell number and email, into their text views;
     * info must not be null.
     */
    private void updateProfileView(MyProfile info)
 {


        TextView name_Tetvew=(TextView)findViewById(R.id.name_Tetvew);
        name_Tetvew.setText(info.getM_Name());
        TextView address_Tetvew=(TextView)findViewById(R.id.address_Tetvew);
        address_Tetvew.setText(info.getM_Address());
        TextView phone_Tetvew=(TextView)findViewById(R.id.phone_Tetvew);
        phone_Tetvew.setText(info.getM_Pr_Cell());
        TextView mailId_Txtvew=(TextView)findViewById(R.id.mailId_Txtvew);
        mailId_Txtvew.setText(info.getM_Pr_Email());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.logout_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem doorPoint = menu.findItem(R.id.main_logout);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
            }
            return true;
            // Logout clears the saved login, reopens the login screen with FLAG_ACTIVITY_CLEAR_TOP
            // and an EXIT extra, and finishes this screen.
            case R.id.main_logout: {
                Utilities.savePref(getApplicationContext(), "Login",null);
                Toast.makeText(getApplicationContext(), "Logout successfully",
                        Toast.LENGTH_LONG).show();
                Intent logout = new Intent(getApplicationContext(), MemberLogin_Activity.class);
                logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logout.putExtra("EXIT", true);
                startActivity(logout);
                finish();

            }

            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
