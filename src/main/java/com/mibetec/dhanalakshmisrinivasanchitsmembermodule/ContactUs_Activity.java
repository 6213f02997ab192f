/*
 * Fetches the office list on a worker thread when the screen is created, then fills a linear
 * layout on the main thread with one inflated row per office. The worker stores the parsed list in
 * contactList and also makes a separate postRequest. That call's null result alone decides between
 * the connection toast and updateContactsView. The list is read only after the handler runs that
 * choice on the main thread.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Contact_Us;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.util.List;

import org.json.JSONObject;

/**
 * Screen listing the company's offices: branch, address, phone and mail.
 */
public class ContactUs_Activity extends BaseActivity {
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private LinearLayout contactUs_Layout;
    private List<Contact_Us> contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        getSupportActionBar().setTitle("Contact Us");
        displayActionBarr();
        setupHeader();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        contactUs_Layout = (LinearLayout) findViewById(R.id.contactUs_lyt);

        dialog.show();
        final JSONObject json = new JSONObject();
        new Thread() {
            public void run() {
                // Written on the worker thread and read by updateContactsView only from the
                // runnable posted after it, so the write happens before the read.
                contactList = WebServices.getContactUs(json, ContactUs_Activity.this);
                final String res = WebServices.postRequest(WebServices.GET_CONTACTUS_DETAILS_URL, json, ContactUs_Activity.this);
                handler.post(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        if (res == null) {
                            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                        } else {
                            updateContactsView();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Clears earlier rows first so a repeated call does not stack duplicates. An empty list gives
     * the no-data toast and leaves the layout empty; otherwise each office becomes one row with
     * branch, address, phone and mail.
     */
    protected void updateContactsView() {
        contactUs_Layout.removeAllViews();
        if (contactList.size() == 0) {
            Toast.makeText(getApplicationContext(), "There is no data", Toast.LENGTH_LONG).show();
        }
        for (Contact_Us contact : contactList) {
            // Inflated without a parent, so the row's own root layout parameters are dropped and
            // the layout's defaults apply when it is added.
            View row = getLayoutInflater().inflate(R.layout.contact_us_item_row, null);
            ((TextView) row.findViewById(R.id.contact_Branch_txtvwe)).setText(contact.getBranchName());
            ((TextView) row.findViewById(R.id.contact_Address_txtvwe)).setText(contact.getAddress());
            ((TextView) row.findViewById(R.id.contact_Phone_txtvwe)).setText(contact.getPhoneNo());
            ((TextView) row.findViewById(R.id.contact_Mail_txtvwe)).setText(contact.getEmail());
            // Rows are added in list order, so offices appear in the order the server returned
            // them.
            contactUs_Layout.addView(row);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onLogoutMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
