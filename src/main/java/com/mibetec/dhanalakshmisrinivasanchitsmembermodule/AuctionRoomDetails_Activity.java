/*
 * Shows an online chit auction room for the signed-in agent and lets them place a bid tagged with
 * their current address. onCreate loads the agent's groups on a background thread into the
 * spinner. Picking a group makes updateLabelText fetch that room's header into info; once info is
 * set, the one-second timer started in onResume keeps recentBidAmount showing the latest bid and
 * time left. Each request starts from the saved "Login" JSON, runs its network call on a new
 * thread and posts the result back through handler before touching views. selfReciSavingAction
 * sends a bid only after a room has loaded and both the amount and location fields are filled.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AppLocationService;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AuctionDetails;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AuctionDetailsAmount;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.AutoFIllInform1;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.LocationAddress;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionRoomDetails_Activity extends BaseActivity{

	private ProgressDialog dialog;
	private Timer autoUpdate;
	LinearLayout with_Data;
	LinearLayout with_OutData;
	TextView auctionDate_TextView, auctioNo_TextView,startTime_TextView,endTime_TextView,recentBidAmount_TextView,auctionTimeLeft_TextView;
	EditText bid_Amount_EditText,location_rec_edttxt;
	Spinner auctiongroupRef_Spinner;
	/**
	 * Groups from the autofill call; written by the loading thread, then read on the UI thread by
	 * the spinner adapter and getSelectedInfo.
	 */
	protected List<AutoFIllInform1> autofillitems;
	protected AutoFIllInform1 selectedAutoFillData;
	JSONObject responce;
	private List<AuctionDetails> auctionDetailsList = new ArrayList<AuctionDetails>();
	/**
	 * Room header of the selected group; null until updateLabelText gets a reply holding a result,
	 * and read by both the poll and the bid.
	 */
	private AuctionDetails info;
	/**
	 * Latest max-bid reply; it survives across polls, so a later reply without the result key
	 * redraws the previous figures.
	 */
	private AuctionDetailsAmount info1;
	private SharedPreferences userid;

	SharedPreferences name;
	SharedPreferences image;
	SharedPreferences id;
	SharedPreferences emails;
	SharedPreferences passwords;
	ImageView Img_ShowAddr,Img_ShowAddress2;
	AppLocationService appLocationService;
	
	private static final int REQUEST_PERMISSION_SETTING = 100;

	private List<AutoFIllInform1> autoFillInformations = new ArrayList<AutoFIllInform1>();

	private AutoFIllInform1 presentItemData;

	/**
	 * Created on the main thread, so runnables posted from worker threads update views there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_details1);
		
		getSupportActionBar().setTitle("Auction Details");
		displayActionBarr();
		setupHeader();
	
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		
		with_Data = (LinearLayout) findViewById(R.id.auction_withdata);
		with_OutData = (LinearLayout) findViewById(R.id.auction_without_data);
		recentBidAmount_TextView = (TextView) findViewById(R.id.recent_bid_amountTxtVew);
		auctionTimeLeft_TextView = (TextView) findViewById(R.id.auction_TimeleftTxtVew);
		
		
		((Button) findViewById(R.id.saved_insert_data)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selfReciSavingAction();
			}
		});
		
		Button bidDetailList = (Button) findViewById(R.id.bidDetail_list);
		// Location access is requested only when hasPermissions reports a missing permission; for
		// a denied one it has already opened the app's settings page.
		String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
		if (!hasPermissions(this, permissions)){
			ActivityCompat.requestPermissions(this,permissions, 10);
		}
		bidDetailList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AuctionRoomDetails_Activity.this, AuctionDetailList_Activity.class);
				startActivity(i);
			}
		});
		
		appLocationService = new AppLocationService(AuctionRoomDetails_Activity.this);
		Img_ShowAddr = (ImageView) findViewById(R.id.Img_ShowAddr);
		location_rec_edttxt = (EditText) findViewById(R.id.lacation_rec_edttxt);
		Img_ShowAddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network location is preferred; GPS is used only when the network provider gives
				// nothing, and with neither the settings prompt is shown.
				Location gpsLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);  
				Location nwLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
				if (nwLocation != null) {
					double latitude = nwLocation.getLatitude();
					double longitude = nwLocation.getLongitude();
					LocationAddress locationAddress = new LocationAddress();
					Geocoder geocoder;
					List<Address> addresses;
					geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
					try {
						// Geocoder runs synchronously on the UI thread here and asks for at most
						// one address; an empty result leaves the field unchanged.
						addresses = geocoder.getFromLocation(latitude, longitude, 1);
						if (addresses != null && addresses.size() > 0) {
							Address address = addresses.get(0);
							// Up to four address lines, as many as the address has.
							String addressText = LocationAddress.joinLines(address, 4) + ".";
							location_rec_edttxt.setText(addressText);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (gpsLocation != null) {
						double latitude = gpsLocation.getLatitude();
						double longitude = gpsLocation.getLongitude();
						try {
							LocationAddress locationAddress = new LocationAddress();
							// The GPS path geocodes through LocationAddress, which reports back
							// through GeocoderHandler instead of returning a value.
							locationAddress.getAddressFromLocation(latitude,
									longitude, getApplicationContext(),
									new GeocoderHandler());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showSettingsAlert();
					}
				}
		   }
		});

		auctiongroupRef_Spinner = (Spinner) findViewById(R.id.accountCopy_spinner);

		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			// The autofill request is the Login JSON plus CollAgntId copied from AgentId, Type 9
			// and an empty Prefix, nested under ChitRefAutoFillRequest.
			JSONObject req = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
			req.put("CollAgntId", req.getInt("AgentId"));
			req.put("Type", 9);
			req.put("Prefix", "");
			json.put("ChitRefAutoFillRequest", req);
			new Thread() {
				@Override
				public void run() {
					// The group list comes from the first call; the second posts the same request
					// again, and its reply only decides whether the connection toast appears.
					autofillitems = WebServices.getAuctionDataInformationData(json,AuctionRoomDetails_Activity.this);
					final String res = WebServices.postRequest(WebServices.AUCTION_DETAILS_AUTOFILL_INFORMATION_URL,json, AuctionRoomDetails_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if (res == null) {
								Toast.makeText(getApplicationContext(),"Please check your Internet Connection", Toast.LENGTH_LONG).show();
							}
							// A null or empty list shows the no-data layout, even when the
							// connection toast has also been shown.
							if (autofillitems == null || autofillitems.size() <= 0) {
								with_OutData.setVisibility(View.VISIBLE);
								with_Data.setVisibility(View.GONE);
							} else {
								with_OutData.setVisibility(View.GONE);
								with_Data.setVisibility(View.VISIBLE);
								updateAreadSpinner();
							}
						}
					});
				}
			}.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// Refresh the latest bid every second while the screen is visible.
		autoUpdate = new Timer();
		// A cancelled Timer cannot take new tasks, so each resume builds a fresh one; the first
		// run is immediate (delay 0), then one follows every 1000 ms.
		autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer's own thread; recentBidAmount reads info and starts
				// its own worker, so it is moved to the UI thread first.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recentBidAmount();
					}
				});
			}
		}, 0, 1000);
	}
	
	@Override
	public void onPause() {  
		// onResume always runs before onPause, so autoUpdate is set here; cancelling stops polling
		// while the screen is hidden.
		autoUpdate.cancel();
		super.onPause();
	}
    
	protected void updateAreadSpinner() {
		// Items are shown through AutoFIllInform1's toString, and getSelectedInfo matches that
		// text back against GrpRef or Enl_ID.
		ArrayAdapter<AutoFIllInform1> adapter = new ArrayAdapter<AutoFIllInform1>(AuctionRoomDetails_Activity.this,android.R.layout.select_dialog_item, autofillitems);
		auctiongroupRef_Spinner.setAdapter(adapter);
		auctiongroupRef_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// The selection is resolved by its shown text, not by position; when no item
				// matches, nothing loads. Setting the adapter selects position 0, so the first
				// group's room loads without a tap.
				selectedAutoFillData = getSelectedInfo(auctiongroupRef_Spinner.getSelectedItem().toString());
				if(selectedAutoFillData != null){
					updateLabelText();
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
            }
        });
	}
	
	/**
	 * Linear scan that checks both fields for each item in turn, so the first item matching either
	 * wins. For example, if item 1's Enl_ID and item 3's GrpRef both equal name, item 1 is
	 * returned.
	 */
	public AutoFIllInform1 getSelectedInfo(String name) {
		for (AutoFIllInform1 item : autofillitems) {
			try {
				if (name.equals(item.getGrpRef())) {
					return item;
				}else if(name.equals(item.getEnl_ID())){
					return item;
				}
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		}
		return null;
	}
	

	protected void updateLabelText() {
		dialog.show();
		// Clearing info first means the poll and the bid have no room to use while the new room is
		// loading.
		info = null;
		final JSONObject json = new JSONObject();
		try{
			JSONObject req = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
			// The room is looked up by the selected group's Enl_ID, added to the Login JSON and
			// nested under AuctionRoomRequest.
			req.put("Enl_ID",selectedAutoFillData.getEnl_ID());
			json.put("AuctionRoomRequest", req);
			new Thread() {
				@Override
				public void run() {
					final String response = WebServices.postRequest(WebServices.AUCTION_DETAILS_RETRIVE_URL,json, AuctionRoomDetails_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if (response == null) {
								Toast.makeText(getApplicationContext(),"Please check your Internet Connection", Toast.LENGTH_LONG).show();
							}
							else{
							if (response != null) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.has("AuctionRoomDetailsRetriveResult")) {
										info = new AuctionDetails(json.getJSONObject("AuctionRoomDetailsRetriveResult"));
										Utilities.savePref(getApplicationContext(), "AuctionDetail",json.getJSONObject("AuctionRoomDetailsRetriveResult").toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
								// info is cleared before the request, so after a reply without the
								// result key there is no room to poll or bid on.
								if (info != null) {
									updateAuctionDetails(info);
									recentBidAmount();
								}
							}
						}
					});
				}
			}.start();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	 }
	
	/**
	 * Fills the header views from the room; they are looked up on each call because onCreate does
	 * not fetch them.
	 */
	protected void updateAuctionDetails(final AuctionDetails informations) {

		auctionDate_TextView = (TextView) findViewById(R.id.auction_dateTxtVew);
		auctioNo_TextView = (TextView) findViewById(R.id.auction_noTxtVew);
		startTime_TextView = (TextView) findViewById(R.id.start_TimeTxtVew);
		endTime_TextView = (TextView) findViewById(R.id.end_TimeTxtVew);
		
		auctionDate_TextView.setText(""+informations.getAcn_Date());
		auctioNo_TextView.setText(""+informations.getInst_No());
		startTime_TextView.setText(""+informations.getAuctionStartTime());
		endTime_TextView.setText(""+informations.getAuctionEndTime());
	}
	
	/**
	 * Polls the highest bid for the loaded room. Before any room has loaded, info is null, so
	 * info.getAcnRmHdr_ID() throws and the outer catch drops that tick without a request.
	 */
	protected void recentBidAmount(){
		try{
			final JSONObject json = new JSONObject();
			try {
				JSONObject req = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
				req.put("AcnRmHdr_ID",info.getAcnRmHdr_ID());
				json.put("AuctionRoomRequest", req);
				new Thread() {
					@Override
					public void run() {
						// No progress dialog is shown, since this runs every second; a failed call
						// shows the connection toast on each tick.
						final String response = WebServices.postRequest(WebServices.AUCTION_MAX_BIDAMOUNT_RETRIVE_URL, json, AuctionRoomDetails_Activity.this);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (response == null) {
									Toast.makeText(getApplicationContext(),"Please check your Internet Connection", Toast.LENGTH_LONG).show();
								}
								else{
								if (response != null) {
									try {
										JSONObject json = new JSONObject(response);
										if (json.has("AuctionRoomMaxBidAmtRetriveResult")) {
											info1 = new AuctionDetailsAmount(json.getJSONObject("AuctionRoomMaxBidAmtRetriveResult"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
									if (info1 != null) {
										auctionMaxBidAmountDetails(info1);
									}
								}
							}
						});
					}
				}.start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}catch (NullPointerException ne) {
			ne.printStackTrace();
		}
	}
	
	protected void selfReciSavingAction() {
		bid_Amount_EditText = (EditText) findViewById(R.id.bid_amt_edittext);
		// Validation runs first, so field errors appear even before a room has loaded.
		if (doShortValidation() && info != null && selectedAutoFillData != null) {
			dialog.show();
			final JSONObject json = new JSONObject();
			try {
				JSONObject req = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
				// req is nested before its fields are set; the later puts still reach the sent
				// body because json holds req itself, not a copy.
				json.put("AuctionRoomRequest", req);
				req.put("Ref_Id", req.getInt("AgentId"));
				// info and selectedAutoFillData are set only after a group is selected and its room
				// details have loaded; until then the tap sends nothing.
				req.put("AcnRmHdr_ID",info.getAcnRmHdr_ID());
				req.put("Enl_ID",selectedAutoFillData.getEnl_ID());
				req.put("Bid_Amt", bid_Amount_EditText.getText());
				req.put("Loacation", location_rec_edttxt.getText().toString());
				new Thread() {
					@Override
					public void run() {
						final String response = WebServices.postRequest(WebServices.AUCTION_DETAIL_INSERT_URL, json, AuctionRoomDetails_Activity.this);
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								try {
									if (response == null) {
										Toast.makeText(getApplicationContext(),"Please check your Internet Connection", Toast.LENGTH_LONG).show();
									}
									else{
									JSONObject json = new JSONObject(response);
									// AcnRmDtld_ID "-2" means a higher bid is already in and "-1"
									// that the auction is closed; any other reply, including one
									// without the result key, counts as saved and clears the
									// amount.
									if(json.has("AuctionRoomDetailsInsertResult") && json.getJSONObject("AuctionRoomDetailsInsertResult").getString("AcnRmDtld_ID").equals("-2")){
										 Toast.makeText(getApplicationContext(),"-The Maximum Bid  is more than Your Bid amount Please try again ",Toast.LENGTH_LONG).show();
									}else if(json.has("AuctionRoomDetailsInsertResult") && json.getJSONObject("AuctionRoomDetailsInsertResult").getString("AcnRmDtld_ID").equals("-1")){
										 Toast.makeText(getApplicationContext(),"Current online Auction  is closed",Toast.LENGTH_LONG).show();
									}else{
										 Toast.makeText(getApplicationContext(),"Saved Successfully",Toast.LENGTH_LONG).show();
										 bid_Amount_EditText.setText("");
									}
								  }
								} 
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}.start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the polled bid and the time left; the views are looked up again on each call.
	 */
	protected void auctionMaxBidAmountDetails(final AuctionDetailsAmount informations){
		recentBidAmount_TextView = (TextView) findViewById(R.id.recent_bid_amountTxtVew);
		auctionTimeLeft_TextView = (TextView) findViewById(R.id.auction_TimeleftTxtVew);
		recentBidAmount_TextView.setText(""+informations.getRecentBidAmt());
		auctionTimeLeft_TextView.setText(""+informations.getBidTimer());
	}
	
	/**
	 * Receives LocationAddress's result: what 1 carries the text under "address", and any other
	 * code clears the field. It is built in the click listener on the main thread, so it updates
	 * the view there.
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
			location_rec_edttxt.setText(locationAddress);
		}
	}
	
	/**
	 * Shown when neither provider has a location; Settings opens the system location-source
	 * screen, and Cancel only closes the dialog.
	 */
	protected void showSettingsAlert() {
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(AuctionRoomDetails_Activity.this);
		alertDialog.setTitle("SETTINGS");
		alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
		alertDialog.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(i);
			}
		});
		alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Checks the amount first and stops there, so at most one field error shows per tap; only
	 * emptiness is checked, not the amount's value.
	 */
	protected boolean doShortValidation() {
		EditText amount = (EditText) findViewById(R.id.bid_amt_edittext);
		EditText location = (EditText) findViewById(R.id.lacation_rec_edttxt);

		if (amount.getText().length() == 0) {
			amount.setError("Please enter Amount");
			return false;
		}if (location.getText().length() == 0) {
			location.setError("Please press locater");

			return false;
		}
		return true;
	}
	
	
	/**
	 * True when every permission is granted, and always below API 23. The first permission that
	 * is not granted gives false; a denied one also opens the app's settings page.
	 */
	private boolean hasPermissions(Context context, String[] permissions) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivityForResult(intent, REQUEST_PERMISSION_SETTING );
				}
				// A permission whose rationale should be shown ends in false just like a blocked
				// one; only a granted permission reaches continue.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				} else if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
					continue;
				} else {
					Log.e("set to never ask again", permission);
				}
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.logout_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem logOut = menu.findItem(R.id.main_logout);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow turned on by displayActionBarr arrives here and closes the screen.
		case android.R.id.home:
			this.finish();
			return true;
		case R.id.main_logout:
			// Clearing Login signs the user out; CLEAR_TOP brings an existing sign-in screen to
			// the front and closes the screens above it.
			Utilities.savePref(getApplicationContext(), "Login", null);
			Toast.makeText(getApplicationContext(),"Logout successfully",Toast.LENGTH_LONG).show();
			Intent i = new Intent(getApplicationContext(),MemberLogin_Activity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("EXIT", true);
			startActivity(i);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
