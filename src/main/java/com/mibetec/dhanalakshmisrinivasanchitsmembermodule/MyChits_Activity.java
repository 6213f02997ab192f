/*
 * Shows the signed-in member's chits in a RecyclerView with a total of their chit values, and can
 * pop up a QR code for one chit. onCreate shows a progress dialog and hands off to
 * updateChitsTable. updateChitsTable sends the saved login as a PersonIDRequest through
 * WebServices.getMyChitsList on a worker thread and posts the result back through the shared
 * handler. A null list hides the list view; otherwise updateDuesTableView installs MyChitsAdapter
 * with this activity as its callback and fills the total. popup sizes its dialog from
 * screen_Width, so it relies on onCreate having run first.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.MyChits;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChits_Activity extends BaseActivity{

	private ImageView cancel;

	private ProgressDialog dialog;
	/**
	 * Created with the activity on the main thread, so every Runnable posted to it from a worker
	 * thread runs on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Display width in pixels, read once in onCreate and used by popup to size the QR dialog.
	 */
	private int screen_Width;
	RecyclerView myChits_TableLayout;
	TextView groupRef_TextView, myChits_NOofInst_TextView,
			myChits_ChitValue_TextView,myChits_NextAuctionDate_TextView, myChits_PaidUpTo_TextView,
			myChits_Status_TextView, myChits_total_Textvew;
	private TableLayout vacantTableLayout;
	private  List<MyChits>
	myChitsList= new ArrayList<MyChits>();
	private Dialog updatepopup;
	/**
	 * Running sum of rounded chit values; it starts at 0 and updateDuesTableView adds onto
	 * whatever it already holds.
	 */
	int totalChits;
	private ImageView qrimg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chits);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screen_Width = metrics.widthPixels;
		getSupportActionBar().setTitle("My Chits");
		displayActionBarr();
		setupHeader();

		myChits_TableLayout = (RecyclerView) findViewById(R.id.myChits_Tbllyt);
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		// The thread only posts straight back to the main thread, so updateChitsTable runs on the
		// UI thread after onCreate has returned.
		new Thread() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						updateChitsTable();
					}
				});
			}
		}.start();
	}

	/**
	 * Builds the request from the saved login JSON by copying its AgentId into an "id" key and
	 * nesting the whole object under "PersonIDRequest". For example {"AgentId":7} becomes
	 * {"PersonIDRequest":{"AgentId":7,"id":7}}. If the saved value is not JSON or lacks an integer
	 * AgentId, the exception is printed and no request is sent.
	 */
	protected void updateChitsTable() {

		dialog.show();
		JSONObject json = new JSONObject();

		try {

			try {
				JSONObject jsonObject = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
				jsonObject.put("id", jsonObject.getInt("AgentId"));
				json.put("PersonIDRequest", jsonObject);
				new Thread() {
					public void run() {
						// The network call runs off the main thread; myChitsList is replaced here
						// and read again only inside the posted Runnable.
						myChitsList = WebServices.getMyChitsList(json,MyChits_Activity.this);
						handler.post(new Runnable() {
							public void run() {
								dialog.dismiss();
								// A null list is taken as a connection failure, and the list view
								// is hidden.
								if (myChitsList == null) {
									Toast.makeText(getApplicationContext(),
											"Please check your Internet Connection",
											Toast.LENGTH_LONG).show();
									myChits_TableLayout.setVisibility(View.GONE);
								} else if (myChitsList != null) {
									updateDuesTableView();
								}
							}
						});
					}
				}.start();

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inflates one chit row and fills reference, instalment count, formatted chit value,
	 * paid-up-to and status. A status equal to "PS" in any letter case hides the next-auction-date
	 * view; any other status, including null, shows the date prefixed with "Next Auction Dt:".
	 * Each call reassigns the shared TextView fields, so they point at the latest row's views.
	 */
	private View getVacantRow(MyChits chits) {
		final View view = getLayoutInflater()
				.inflate(R.layout.my_chits_item_row, null);

		 myChits_NextAuctionDate_TextView = (TextView) view.findViewById(R.id.myChits_NextAuctionDate_Txtvew);
		if ((chits.geteNL_POS()!=null)&&(chits.geteNL_POS().equalsIgnoreCase("PS"))) {
			myChits_NextAuctionDate_TextView.setVisibility(View.GONE);

			groupRef_TextView = (TextView) view
					.findViewById(R.id.myChits_Groupref_Txtve);
			groupRef_TextView.setText(" " + chits.getChitRef());

			myChits_NOofInst_TextView = (TextView) view
					.findViewById(R.id.myChits_NOofInst_Txtvew);
			myChits_NOofInst_TextView.setText(" " + chits.getINST_NOS());

			myChits_ChitValue_TextView = (TextView) view
					.findViewById(R.id.myChits_ChitValue_Txtvew);
			myChits_ChitValue_TextView.setText(" " + chits.getChit_value());
			// parseDouble ignores the leading space added above. The pattern has no fraction
			// digits and groups by its last interval only, so 1500000.6 shows as 1,500,001.
			double value = Double.parseDouble(myChits_ChitValue_TextView.getText().toString());
			DecimalFormat f = new DecimalFormat("#,##,###");
			String value1 = f.format(value);
			myChits_ChitValue_TextView.setText(value1);

			myChits_PaidUpTo_TextView = (TextView) view
					.findViewById(R.id.myChits_PaidUpTo_Txtvew);
			myChits_PaidUpTo_TextView.setText(" " + chits.getPaidupto());

			myChits_Status_TextView = (TextView) view
					.findViewById(R.id.myChits_Status_Txtvew);
			myChits_Status_TextView.setText(" " + chits.geteNL_POS());
		}


		else {

			groupRef_TextView = (TextView) view
					.findViewById(R.id.myChits_Groupref_Txtve);
			groupRef_TextView.setText(" " + chits.getChitRef());

			myChits_NOofInst_TextView = (TextView) view
					.findViewById(R.id.myChits_NOofInst_Txtvew);
			myChits_NOofInst_TextView.setText(" " + chits.getINST_NOS());

			myChits_ChitValue_TextView = (TextView) view
					.findViewById(R.id.myChits_ChitValue_Txtvew);
			myChits_ChitValue_TextView.setText(" " + chits.getChit_value());
			double value = Double.parseDouble(myChits_ChitValue_TextView.getText().toString());
			DecimalFormat f = new DecimalFormat("#,##,###");
			String value1 = f.format(value);
			myChits_ChitValue_TextView.setText(value1);

			myChits_PaidUpTo_TextView = (TextView) view
					.findViewById(R.id.myChits_PaidUpTo_Txtvew);
			myChits_PaidUpTo_TextView.setText(" " + chits.getPaidupto());

			myChits_Status_TextView = (TextView) view
					.findViewById(R.id.myChits_Status_Txtvew);
			myChits_Status_TextView.setText(" " + chits.geteNL_POS());

			myChits_NextAuctionDate_TextView.setText("Next Auction Dt:"+chits.getNextAuctionDate());
		}

		return view;

	}

	/**
	 * Clears the list and installs a fresh MyChitsAdapter over myChitsList with a vertical
	 * LinearLayoutManager. This activity is registered as the adapter's callback. It then sums the
	 * chit values into totalChits; for example "100000.00" and "250000" add 350000 and show "Total
	 * chits value  : 350,000". An empty or null list only shows a toast and sets no new adapter.
	 */
	protected void updateDuesTableView() {
		myChits_TableLayout.removeAllViews();
		final View titleRow = getLayoutInflater().inflate(
				R.layout.my_chits_title_row, null);
		if ((myChitsList != null) && (myChitsList.size() > 0)) {
			MyChitsAdapter myChitsAdapter=new MyChitsAdapter(MyChits_Activity.this,myChitsList);
			LinearLayoutManager linearLayoutManager=new LinearLayoutManager(MyChits_Activity.this);
			myChits_TableLayout.setLayoutManager(linearLayoutManager);
			myChitsAdapter.setCallBack(MyChits_Activity.this);
			myChits_TableLayout.setAdapter(myChitsAdapter);

			for (final MyChits chits : myChitsList) {

				myChits_total_Textvew = (TextView) findViewById(R.id.myChits_total_Txtvew);

				// A chit value may have a decimal part, for example "100000.00"; it is rounded, as the
				// adapter rounds it.
				totalChits = totalChits + (int) Math.round(Double.parseDouble(chits.getChit_value()));

				// The total is written as plain digits and read back to be formatted; the label is
				// rewritten on each pass, so only the final sum remains.
				myChits_total_Textvew.setText("" + totalChits);

				double value = Double.parseDouble(myChits_total_Textvew.getText().toString());
				DecimalFormat f = new DecimalFormat("#,##,###");
				String value1 = f.format(value);

				myChits_total_Textvew.setText("Total chits value  : "+value1);
			}
		} else {
			Toast.makeText(getApplicationContext(), "There is no data",
					Toast.LENGTH_LONG).show();
		}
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
			case R.id.main_logout: {
				// Logout clears the saved login JSON, then opens the login screen with
				// FLAG_ACTIVITY_CLEAR_TOP and an EXIT extra and finishes this activity.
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

	/**
	 * Shows a dialog whose QR code encodes the chit reference as a 200 by 200 bitmap. The dialog
	 * has no title and is 95% of screen_Width wide, so 1080 px gives 1026. Because it is not
	 * cancelable, the cancel image is the only way to dismiss it.
	 */
	public void popup(MyChits chits) {
		 updatepopup = new Dialog(MyChits_Activity.this);
		updatepopup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		updatepopup.setContentView(R.layout.qrcode);
		updatepopup.setCancelable(false);
		LayoutParams layout = new LayoutParams();
		layout.copyFrom(updatepopup.getWindow().getAttributes());
		layout.width = (int) (screen_Width * 0.95);
		layout.height =  LayoutParams.WRAP_CONTENT;
		updatepopup.getWindow().setAttributes(layout);

		cancel = (ImageView) updatepopup.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updatepopup.dismiss();
			}
		});

		qrimg=(ImageView)updatepopup.findViewById(R.id.qrimg);

		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		try {
			BitMatrix bitMatrix = multiFormatWriter.encode(chits.getChitRef(), BarcodeFormat.QR_CODE,200,200);
			BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
			Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
			qrimg.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// the QR image stays empty if encoding fails
		}


		updatepopup.show();

	}

	}
