/*
 * Lists the member's payment-gateway receipts in a table with a title row and one row per receipt.
 * updateLabelText builds a PersonIDRequest from the saved login JSON with Prid and Enlid added. On
 * a worker thread it fetches the receipt list through WebServices.getPamemtDetails and also posts
 * the same request to PAYMENT_GATEWAY_DETAILS_URL. Back on the UI thread, a null raw response
 * hides the table; otherwise paymentDetailsTable rebuilds it from the fetched list.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.PaymentGatwayDetailList;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGatwayDetails_Activity extends BaseActivity {
	TableLayout payment_gatway_Tbllyt;
	ProgressDialog dialog;
	Handler handler = new Handler();
	/**
	 * Filled by the worker thread before the Runnable is posted, and read only by
	 * paymentDetailsTable on the UI thread.
	 */
	protected List<PaymentGatwayDetailList> payment_Deteails_List;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_gatway_receipt);

		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		getSupportActionBar().setTitle("Payment Gateway Details");
		displayActionBarr();
		setupHeader();

		payment_gatway_Tbllyt = (TableLayout) findViewById(R.id.payment_Details_Tblyt);
		updateLabelText();
	}

	protected void updateLabelText() {
		dialog.show();
		JSONObject json = new JSONObject();
		JSONObject json1 = null;
		try {
			json1 = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			// Prid is set to the number 0 and Enlid to the string "2", alongside whatever keys the
			// saved login object already holds.
			json1.put("Prid", 0);
			json1.put("Enlid", "2");

			json.put("PersonIDRequest", json1);

			new Thread() {
				public void run() {
					payment_Deteails_List = WebServices.getPamemtDetails(json,PaymentGatwayDetails_Activity.this);
					// Only this second call's result picks between the error path and the table;
					// the list from the line above decides which rows appear.
					final String response = WebServices.postRequest(
							WebServices.PAYMENT_GATEWAY_DETAILS_URL, json,
							PaymentGatwayDetails_Activity.this);
					handler.post(new Runnable() {
						public void run() {

							dialog.dismiss();
							if (response == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
								payment_gatway_Tbllyt.setVisibility(View.GONE);
							} else {
								paymentDetailsTable();
								payment_gatway_Tbllyt.setVisibility(View.VISIBLE);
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
	 * Removes every row, adds the title row, then adds one row per receipt. A null or empty list
	 * shows a toast and leaves only the title row.
	 */
	protected void paymentDetailsTable() {
		payment_gatway_Tbllyt.removeAllViews();
		final View titleRow = getLayoutInflater().inflate(
				R.layout.payment_gatway_title_row, null);
		payment_gatway_Tbllyt.addView(titleRow);

		if (payment_Deteails_List != null && payment_Deteails_List.size() > 0) {
			for (final PaymentGatwayDetailList payment : payment_Deteails_List) {
				payment_gatway_Tbllyt.addView(getAccountsTable(payment));
			}

		} else {
			Toast.makeText(getApplicationContext(), "There is no Data",
					Toast.LENGTH_LONG).show();
		}
	}

	private View getAccountsTable(final PaymentGatwayDetailList payment) {
		final View view = getLayoutInflater().inflate(
				R.layout.payment_gatway_item_row, null);

		TextView chitRef_txtvwe = (TextView) view
				.findViewById(R.id.chitRef_txtvwe);
		chitRef_txtvwe.setText(" " + payment.getChitRef());

		TextView rectDate_txtvwe = (TextView) view
				.findViewById(R.id.rectDate_txtvwe);
		rectDate_txtvwe.setText(" " + payment.getRectDate());
		TextView rect_Amt_txtvwe = (TextView) view
				.findViewById(R.id.rect_Amt_txtvwe);
		rect_Amt_txtvwe.setText(" "+payment.getRectAmt());
		// The amount must be numeric text; parseDouble skips the leading space. The pattern has no
		// fraction digits and groups by its last interval, so 1234567.5 shows as 1,234,568.
		double value = Double.parseDouble(rect_Amt_txtvwe.getText().toString());
		DecimalFormat f = new DecimalFormat("#,##,##,###");
		String value1 = f.format(value);
		rect_Amt_txtvwe.setText(value1);
		TextView status_txtvwe = (TextView) view
				.findViewById(R.id.status_txtvwe);
		status_txtvwe.setText(" "+payment.getStatus());
		TextView paymentStatus_txtvwe = (TextView) view
				.findViewById(R.id.paymentStatus_txtvwe);
		paymentStatus_txtvwe.setText(" "+payment.getPaymentStatus());

		return view;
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
			// Home only closes this screen.
			case android.R.id.home: {
				finish();
			}
			return true;
			// Logout clears the saved login, reopens the login screen with FLAG_ACTIVITY_CLEAR_TOP
			// and an EXIT extra, and finishes this screen.
			case R.id.main_logout: {
				Utilities.savePref(getApplicationContext(), "Login", null);
				Toast.makeText(getApplicationContext(), "Logout successfully",
						Toast.LENGTH_LONG).show();
				Intent logout = new Intent(getApplicationContext(),
						MemberLogin_Activity.class);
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
