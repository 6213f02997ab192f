/*
 * Shows a member's account copy. onCreate sends the saved login JSON to fetch chit references into
 * a spinner. Picking one starts two requests keyed by that item's getEnl_ID: one fills the summary
 * labels and the other rebuilds the entry table. Network calls run on plain threads, and each
 * result is posted back through the shared Handler, so views are only touched on the main thread.
 * The ProgressDialog is shown before each request and dismissed in the posted callback.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AccountsCopy;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AutoFIllInform;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountCopy_Activity extends BaseActivity {
	private Spinner accountCopy_Spinner;
	private ProgressDialog dialog;
	/**
	 * Starts empty, but the worker in updateDueTable may replace it with null, which
	 * updateAccountsTableView checks before iterating.
	 */
	private List<AccountsCopy> accountsCopyList = new ArrayList<AccountsCopy>();
	TableLayout accountsCopy_TableLayout, Label_TableLayout;
	JSONObject responce;
	TextView accountsCopy_percentageTextView, accountsCoy_subPayable_TextView,
			accountsCoy_subPaid_TextView, accountsCoy_Penalty_TextView,
			accountsCoy_TotalDue_TextView,accountscoy_paidDividend_Textview;
	Spinner recipiMode_Spinner, reciEnryPayMode_Spinner;

	/**
	 * Chit references for the logged-in agent. The onCreate worker writes them, and the main
	 * thread reads them through updateAreadSpinner and getSelectedInfo only after the handler
	 * post.
	 */
	protected List<AutoFIllInform> autofillitems;
	/**
	 * Item matching the spinner's current text. Both detail requests read its getEnl_ID, so they
	 * start only once it is non-null.
	 */
	protected AutoFIllInform selectedAutoFillData;

	private List<AutoFIllInform> autoFillInformations = new ArrayList<AutoFIllInform>();
	private List<String> informationValues = new ArrayList<String>();
	private AutoFIllInform presentItemData;
	SharedPreferences id, emails, name, passwords, image;

	private SharedPreferences userid;

	/**
	 * Built when the activity is constructed on the main thread, so runnables posted from worker
	 * threads run on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_copy);
		getSupportActionBar().setTitle("Account Copy");
		displayActionBarr();
		setupHeader();

		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		accountCopy_Spinner = (Spinner) findViewById(R.id.accountCopy_spinner);
		Label_TableLayout = (TableLayout) findViewById(R.id.label_tblLayout);

		TextView dividText = (TextView) findViewById(R.id.dividText);
		String dividname = dividText.getText().toString();

		dividText.setText("Dividend\n(On Paid Receipts)");

		accountsCopy_TableLayout = (TableLayout) findViewById(R.id.accountsCopy_Tbllyt);

	
		dialog.show();

		final JSONObject json = new JSONObject();

		try {

			// The saved login is a JSON object. AgentId and Agenttype are copied in under the
			// names CollAgntId and Type, a blank Prefix is added, and the whole object is sent
			// wrapped as ChitRefAutoFillRequest. A missing key or unparsable preference throws
			// JSONException, and the catch below dismisses the dialog.
			JSONObject userlogin = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			userlogin.put("CollAgntId", userlogin.getInt("AgentId"));
			userlogin.put("Type", userlogin.getInt("Agenttype"));
			userlogin.put("Prefix", "");
			json.put("ChitRefAutoFillRequest", userlogin);

			// Two blocking calls run in sequence: first the parsed autofill list, then a raw post
			// of the same body whose response is used only to test for null.
			new Thread() {
				public void run() {
					autofillitems = WebServices.getAutoFIllInformationData(
							json, AccountCopy_Activity.this);
					final String res = WebServices.postRequest(
							WebServices.ACCOUNT_COPY_URL, json,
							AccountCopy_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							// The spinner is filled only when the raw response is non-null and the
							// autofill list is non-null; otherwise it stays empty.
							if (res == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {
								if (autofillitems != null) {

									updateAreadSpinner();
								}
							}
						}
					});

				}

			}.start();

		} catch (JSONException e) {
			e.printStackTrace();
			dialog.dismiss();
		}

	}

	/**
	 * ArrayAdapter shows each item through its toString, and that text is what getSelectedInfo
	 * compares with getGrpRef. A Spinner normally reports its initial selection after layout, so
	 * the first item's details usually load without a tap.
	 */
	protected void updateAreadSpinner() {
		ArrayAdapter<AutoFIllInform> areaAdapter = new ArrayAdapter<AutoFIllInform>(
				this, android.R.layout.select_dialog_item, autofillitems);

		accountCopy_Spinner.setAdapter(areaAdapter);
		accountCopy_Spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						String name = accountCopy_Spinner.getSelectedItem()
								.toString();
						// Takes the first item whose getGrpRef equals the shown text; when none
						// matches, nothing below runs.
						selectedAutoFillData = getSelectedInfo(name);

						if (selectedAutoFillData != null) {

							TextView username = (TextView) findViewById(R.id.accountsCoy_SubName_txtvwe);

							username.setText(selectedAutoFillData.getSubName());

							// Both calls start their own background request against the one shared
							// dialog, so the first callback to arrive dismisses it.
							updateLabelText();

							updateDueTable();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	}

	private AutoFIllInform getSelectedInfo(String name) {
		for (AutoFIllInform information : autofillitems) {
			if (name.equals(information.getGrpRef())) {
				return information;

			}
		}
		return null;
	}

	/**
	 * Fetches the entry rows for the selected item. The login JSON gets an id set to getEnl_ID and
	 * is wrapped as PersonIDRequest. A null raw response hides both tables; otherwise the table is
	 * rebuilt and both are shown.
	 */
	protected void updateDueTable() {

		dialog.show();

		final JSONObject json = new JSONObject();

		try {

			JSONObject userlogin = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			userlogin.put("id", selectedAutoFillData.getEnl_ID());
			json.put("PersonIDRequest", userlogin);

			new Thread() {
				public void run() {

					// accountsCopyList is reassigned on the worker thread and read on the main thread
					// in updateAccountsTableView. The handler post orders the write before that
					// read.
					accountsCopyList = WebServices.getAccountsList(json, AccountCopy_Activity.this);
					final String res = WebServices.postRequest(WebServices.ACCOUNT_COPY_URL, json, AccountCopy_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if (res == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
								accountsCopy_TableLayout.setVisibility(View.GONE);
								Label_TableLayout.setVisibility(View.GONE);
							} else {
								updateAccountsTableView();
								accountsCopy_TableLayout.setVisibility(View.VISIBLE);
								Label_TableLayout.setVisibility(View.VISIBLE);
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
	 * Builds one row view. The sub amount is written with a leading space, read back, parsed and
	 * reformatted; DecimalFormat uses only the last grouping size, so 125000 shows as 125,000.
	 */
	private View getAccountsTable(AccountsCopy billInfoList) {
		View billItmeRow = getLayoutInflater().inflate(R.layout.accounts_copy_item_row, null);

		TextView date_Txtvwe = (TextView) billItmeRow.findViewById(R.id.accountsCopy_Date_txtvwe);
		date_Txtvwe.setText(" " + billInfoList.getDate());

		TextView subAmt_Txtvwe = (TextView) billItmeRow
				.findViewById(R.id.accountsCopy_subAmt_txtvwe);
		subAmt_Txtvwe.setText(" " + billInfoList.getSubAmt());

		TextView adjInst_Txtvwe = (TextView) billItmeRow
				.findViewById(R.id.accountsCopy_AdjInst_txtvwe);
		adjInst_Txtvwe.setText(" " + billInfoList.getAdjInst());

		// Double.parseDouble ignores the leading space, but non-numeric text would throw
		// NumberFormatException.
		double accounts = Double.parseDouble(subAmt_Txtvwe.getText()
				.toString());
		subAmt_Txtvwe.setText(new DecimalFormat("#,##,##,###")
				.format(accounts));

		TextView Charges_Txtvwe = (TextView) billItmeRow
				.findViewById(R.id.accountsCopy_Charges_txtvwe);
		Charges_Txtvwe.setText(" " + billInfoList.getCharges());
		return billItmeRow;
	}

	protected void updateAccountsTableView() {
		// Clearing first keeps repeated selections from stacking rows. A null or empty list leaves
		// only the header row.
		accountsCopy_TableLayout.removeAllViews();

		View allAccountsOfaUser = getLayoutInflater().inflate(R.layout.accounts_copy_title_row,null);
		accountsCopy_TableLayout.addView(allAccountsOfaUser);
		if (accountsCopyList != null && accountsCopyList.size() > 0) {
			for (AccountsCopy billInformation : accountsCopyList) {
				View v = getAccountsTable(billInformation);
				accountsCopy_TableLayout.addView(v);

			}
		}
	}

	/**
	 * Fetches the summary for the selected item with the same PersonIDRequest body and parses the
	 * response here. Only element 0 of GetAccountCopyForMobResult is used; it becomes an
	 * AccountsCopy passed to updateLabelValues.
	 */
	protected void updateLabelText() {

		dialog.show();

		final JSONObject json = new JSONObject();

		try {

			JSONObject userlogin = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			userlogin.put("id", selectedAutoFillData.getEnl_ID());
			json.put("PersonIDRequest", userlogin);

			new Thread() {

				// Lives on the thread object so the posted runnable can assign it. It stays null
				// when the key is absent or parsing fails, for example an empty array makes
				// getJSONObject(0) throw. In that case the labels keep their previous text.
				private AccountsCopy info;

				public void run() {

					final String response = WebServices.postRequest(
							WebServices.ACCOUNT_COPY_URL, json,
							AccountCopy_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();

							if (response == null) {

								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {
								if (response != null) {
									try {
										final JSONObject responseObj = new JSONObject(
												response);
										if (responseObj
												.has("GetAccountCopyForMobResult")) {
											final JSONArray array = responseObj
													.getJSONArray("GetAccountCopyForMobResult");
											JSONObject obj = array
													.getJSONObject(0);
											AccountsCopy copy = new AccountsCopy(
													obj);
											info = copy;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if (info != null) {
									updateLabelValues(info);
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
	 * Writes the raw values to the labels, reads them back as ints to compute the total due, and
	 * only then rewrites each label with grouping separators.
	 */
	protected void updateLabelValues(AccountsCopy info) {
		accountsCoy_subPayable_TextView = (TextView) findViewById(R.id.accountsCopy_subPayableTxtVew);

		accountsCoy_subPaid_TextView = (TextView) findViewById(R.id.accountsCopy_subPaidTxtVew);
		accountsCoy_Penalty_TextView = (TextView) findViewById(R.id.accountsCopy_PenaltyTxtVew);
		accountsCoy_TotalDue_TextView = (TextView) findViewById(R.id.accountsCopy_TotalDueTxtVew);
		accountscoy_paidDividend_Textview=(TextView)findViewById(R.id.accountsCopy_paidDividendTxtVew);

		accountsCoy_subPayable_TextView.setText("" + info.getPayble());

		accountsCoy_subPaid_TextView.setText("" + info.getPaid());

		accountsCoy_Penalty_TextView.setText("" + info.getPenalty());
		
		accountscoy_paidDividend_Textview.setText("" + info.getPaidDividend());

		double value = info.getPaidUpTo() * info.getInstAmt();
		String percentage = Utilities.getDecimalFormat(Double
				.parseDouble(String.valueOf((info.getDividend() / value) * 100)));

		// These parses require each value to print as a whole number; text such as 100.0 throws
		// NumberFormatException.
		int payAblevalue = Integer.parseInt(accountsCoy_subPayable_TextView
				.getText().toString());
		int PenaltyValue = Integer.parseInt(accountsCoy_Penalty_TextView
				.getText().toString());
		int totalAmountPaidValue = Integer.parseInt(accountsCoy_subPaid_TextView
				.getText().toString());
		int dividendvalue=Integer.parseInt(accountscoy_paidDividend_Textview.getText().toString());
		
		
		
		// Each label is regrouped only after its int was captured above, because grouped text such
		// as 125,000 would not parse again.
		double dividend = Double.parseDouble(accountscoy_paidDividend_Textview.getText().toString());
		accountscoy_paidDividend_Textview.setText(new DecimalFormat("#,##,###").format(dividend));
		
		
		double accounts = Double.parseDouble(accountsCoy_subPayable_TextView
				.getText().toString());
		accountsCoy_subPayable_TextView.setText(new DecimalFormat("#,##,###")
				.format(accounts));

		double accounts1 = Double.parseDouble(accountsCoy_subPaid_TextView
				.getText().toString());
		accountsCoy_subPaid_TextView.setText(new DecimalFormat("#,##,###")
				.format(accounts1));

		double accounts2 = Double.parseDouble(accountsCoy_Penalty_TextView
				.getText().toString());
		accountsCoy_Penalty_TextView.setText(new DecimalFormat("#,##,###")
				.format(accounts2));

		// Example: payable 50000 plus penalty 500 minus paid 30000 gives 20500, which is then
		// shown as 20,500.
		int TotalDuevalue = (payAblevalue + PenaltyValue)
				- totalAmountPaidValue;
		accountsCoy_TotalDue_TextView.setText(String.valueOf(TotalDuevalue));

		double accounts3 = Double.parseDouble(accountsCoy_TotalDue_TextView
				.getText().toString());
		accountsCoy_TotalDue_TextView.setText(new DecimalFormat("#,##,###")
				.format(accounts3));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add the options menu items
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.logout_menu, menu);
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

		// Clears the saved login, then opens the login screen with CLEAR_TOP so activities above
		// an existing instance are removed, and closes this screen.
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
