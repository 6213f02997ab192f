/*
 * Lists the bid entries for an auction room. onCreate calls updateDueTable, which reads the
 * AuctionDetail preference as JSON, copies its AcnRmHdr_ID into an id field and wraps it as
 * AuctionRoomRequest. A worker thread fetches the parsed entry list, then repeats the raw request
 * only to detect a null response. The Handler brings the result back to the main thread, where the
 * table is rebuilt with one row per entry.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AuctionDetailsRetriveList;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AutoFIllInform;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetailList_Activity extends BaseActivity {
	private Spinner accountCopy_Spinner;
	private ProgressDialog dialog;
	/**
	 * The worker thread replaces this list, and the main thread reads it after the handler post.
	 * It may become null, which updateAccountsTableView checks.
	 */
	private List<AuctionDetailsRetriveList> auctionRetiveList = new ArrayList<AuctionDetailsRetriveList>();
	TableLayout auctiondetailsRetrive_TableLayout, Label_TableLayout;
	JSONObject responce;

	protected List<AuctionDetailsRetriveList> autofillitems;
	protected AutoFIllInform selectedAutoFillData;
	
	

	private List<AuctionDetailsRetriveList> autoFillInformations = new ArrayList<AuctionDetailsRetriveList>();
	private List<String> informationValues = new ArrayList<String>();
	private AutoFIllInform presentItemData;
	SharedPreferences id, emails, name, passwords, image;

	private SharedPreferences userid;

	/**
	 * Created with the activity on the main thread, so posted runnables update views there.
	 */
	private Handler handler = new Handler();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_details_retrivelist);
		getSupportActionBar().setTitle("Bid Details List");
		displayActionBarr();
		setupHeader();

		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);


		auctiondetailsRetrive_TableLayout = (TableLayout) findViewById(R.id.entries_retrive_Tbllyt);

		

		updateDueTable();
	}

	protected void updateDueTable() {

		dialog.show();

		final JSONObject json = new JSONObject();

		try {

			// The AuctionDetail preference must hold JSON with an integer AcnRmHdr_ID. Otherwise
			// the catch below only prints the exception and no request starts.
			JSONObject userlogin = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "AuctionDetail", ""));
			userlogin.put("id", userlogin.getInt("AcnRmHdr_ID"));
			json.put("AuctionRoomRequest", userlogin);

			new Thread() {
				public void run() {

					auctionRetiveList = WebServices.getAuctionDetailRetriveList(json, AuctionDetailList_Activity.this);
					final String res = WebServices.postRequest(WebServices.AUCTION_ROOM_ENTRIES_RETRIVE_URL, json,
							AuctionDetailList_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							// On a null response the table is left as it was and only a toast
							// appears.
							if (res == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {
								updateAccountsTableView();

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
	 * Clearing and re-adding the header keeps reloads from stacking rows. A null or empty list
	 * leaves only the header.
	 */
	protected void updateAccountsTableView() {
		auctiondetailsRetrive_TableLayout.removeAllViews();
		View allAccountsOfaUser = getLayoutInflater().inflate(
				R.layout.auction_detail_retrivelist_title_row, null);
		auctiondetailsRetrive_TableLayout.addView(allAccountsOfaUser);
		if (auctionRetiveList != null && auctionRetiveList.size() > 0) {
			for (AuctionDetailsRetriveList billInformation : auctionRetiveList) {
				View v = getAccountsTable(billInformation);
				auctiondetailsRetrive_TableLayout.addView(v);
			}
		}
	}

	/**
	 * Each field is shown as returned with a leading space and no number formatting, unlike the
	 * account copy rows, whose amounts are regrouped.
	 */
	private View getAccountsTable(AuctionDetailsRetriveList billInfoList) {
		View billItmeRow = getLayoutInflater().inflate(
				R.layout.auction_detail_rtrivelist_item_row, null);
		
		TextView pr_First_TextView = (TextView) billItmeRow
				.findViewById(R.id.prfirst_txtvwe);
		pr_First_TextView.setText(" " + billInfoList.getPr_First());
		
		TextView Grp_Name_TextView = (TextView) billItmeRow
				.findViewById(R.id.grp_name_txtvwe);
		Grp_Name_TextView.setText(" " + billInfoList.getGrp_Name());
		
		TextView Bid_Amt_TextView = (TextView) billItmeRow
				.findViewById(R.id.bid_amt_txtvwe);
		Bid_Amt_TextView.setText(" " + billInfoList.getBid_Amt());
		
		TextView Chit_No_TextView = (TextView) billItmeRow
				.findViewById(R.id.chit_no_txtvwe);
		Chit_No_TextView.setText(" " + billInfoList.getChit_No());
	

		return billItmeRow;
	}
  

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.logout_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem itm = menu.findItem(R.id.main_logout);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		// Clears the saved login, opens the login screen with CLEAR_TOP and an EXIT extra, and
		// finishes this screen.
		case R.id.main_logout:
			Utilities.savePref(getApplicationContext(), "Login", null);
			Toast.makeText(getApplicationContext(), "Logout successfully",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(getApplicationContext(), MemberLogin_Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("EXIT", true);
			startActivity(intent);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	

}
