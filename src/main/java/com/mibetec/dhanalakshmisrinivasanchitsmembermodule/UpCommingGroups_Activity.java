/*
 * Loads the newly commenced groups on a worker thread and rebuilds a table on the main thread: a
 * title row followed by one row per group. The worker stores the parsed list in upcomingGroupsList
 * and also makes a separate postRequest. That call's null result decides between the connection
 * toast and updateGroupsTable. The handler, bound to the main thread, runs that choice after
 * dismissing the progress dialog.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.UpcomingGroups;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.util.List;

import org.json.JSONObject;

/**
 * Screen listing the newly commenced groups, one table row per group under a title row.
 */
public class UpCommingGroups_Activity extends BaseActivity {
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private TableLayout upcoming_TableLayout;
    private List<UpcomingGroups> upcomingGroupsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_groups);
        getSupportActionBar().setTitle("Newly Commenced Groups");
        displayActionBarr();
        setupHeader();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        upcoming_TableLayout = (TableLayout) findViewById(R.id.upcoming_Tbllyt);

        dialog.show();
        final JSONObject json = new JSONObject();
        new Thread() {
            public void run() {
                // Assigned on the worker thread and read only from the runnable posted after this
                // assignment, so the read comes after the write.
                upcomingGroupsList = WebServices.getUpCoimngGroupList(json, UpCommingGroups_Activity.this);
                final String res = WebServices.postRequest(WebServices.UPCOMING_GROUPS_URL, json, UpCommingGroups_Activity.this);
                handler.post(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        if (res == null) {
                            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                        } else {
                            updateGroupsTable();
                        }
                    }
                });
            }
        }.start();
    }

    protected void updateGroupsTable() {
        // Everything is removed, title row included, so the title is added back on each rebuild
        // and appears exactly once.
        upcoming_TableLayout.removeAllViews();
        upcoming_TableLayout.addView(getLayoutInflater().inflate(R.layout.upcoming_groups_title_row, null));
        // The title row is already in place, so an empty list leaves a headed but empty table
        // after the toast.
        if (upcomingGroupsList.size() == 0) {
            Toast.makeText(getApplicationContext(), "There is no data", Toast.LENGTH_LONG).show();
        }
        for (UpcomingGroups group : upcomingGroupsList) {
            // The three money columns pass through Utilities.getFormatedDecimalNumber. The
            // instalment number is joined to an empty string so that setText receives text rather
            // than a number.
            View row = getLayoutInflater().inflate(R.layout.upcoming_groups_item_row, null);
            ((TextView) row.findViewById(R.id.upcoming_GroupName_txtvwe)).setText(group.getGroupName());
            ((TextView) row.findViewById(R.id.upcoming_ChitAmount_txtvwe)).setText(Utilities.getFormatedDecimalNumber(group.getChitAmount()));
            ((TextView) row.findViewById(R.id.upcoming_InstNo_txtvwe)).setText("" + group.getInstNo());
            ((TextView) row.findViewById(R.id.upcoming_SubAmount_txtvwe)).setText(Utilities.getFormatedDecimalNumber(group.getSubAmount()));
            ((TextView) row.findViewById(R.id.upcoming_MaxBid_txtvwe)).setText(Utilities.getFormatedDecimalNumber(group.getMax_Bid()));
            // Rows are added in list order, so groups appear below the title in the server's
            // order.
            upcoming_TableLayout.addView(row);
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
