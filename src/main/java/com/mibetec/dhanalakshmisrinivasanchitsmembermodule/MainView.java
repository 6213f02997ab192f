/*
 * Serves as the member home screen reached after sign-in: it greets the member by the AgntName
 * stored in the Login preference, opens one feature screen per tile only when the network is
 * available, and asks for location permissions if any is missing. In parallel, GetVersionCode
 * fetches the store listing page off the main thread and scrapes a version string from it. Back on
 * the main thread, it compares that string with the installed versionName and offers an update
 * dialog when they differ. The dialog's size depends on screenWidth, which onCreate sets before
 * starting the task. The options menu clears the Login preference and returns to the login screen.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainView extends BaseActivity {
    /**
     * Created anew on each version mismatch in onPostExecute; the update and cancel buttons
     * dismiss it through this field.
     */
    private Dialog version_popup;
    private Button update, cancel;
    private TextView latest_version, old_version;
    /**
     * Installed versionName, read in onCreate; stays null if the package lookup fails, and then
     * any scraped store version counts as different in onPostExecute.
     */
    private String currentVersion;
    private GetVersionCode getVersionCode;
    /**
     * Written on the worker thread in doInBackground and returned as the task result; reset to
     * null at the start of each run, so a failed scrape yields null.
     */
    private String onlineVersion;
    /**
     * Display width in pixels, used to make the update dialog 90% of the screen wide.
     */
    private int screenWidth;
    private final static int REQUEST_PERMISSION_SETTING = 100;
    // The store page read for the latest version: the system property chitcare.store, else the store's.
    private final static String STORE_PAGE = System.getProperty("chitcare.store", "https://play.google.com/store/apps/details?id=");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_view_member);
        displayActionBar();
        // The width is read before the task starts so that onPostExecute, which runs later on the
        // main thread, can size the dialog.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        try {
            // versionName is compared as a plain string with the scraped store text, so both must
            // use the same format; for example, 1.2 and 1.2.0 count as different.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getVersionCode = new GetVersionCode();
        // doInBackground runs on a worker thread, and its result arrives in onPostExecute on the
        // main thread after onCreate has returned.
        getVersionCode.execute();

        TextView welcome_Txtvew = (TextView) findViewById(R.id.welcome_Txtvew);
        try {
            // The Login preference holds the MemberLoginResult JSON saved by MemberLogin_Activity.
            // With the empty default, or without AgntName, a JSONException is caught and the
            // greeting keeps its layout text.
            JSONObject loginInfo = new JSONObject(Utilities.loadPref(this, "Login", ""));
            welcome_Txtvew.setText(loginInfo.getString("AgntName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // my Chits ------------------------------------------------
        RelativeLayout rel_mychit = (RelativeLayout) findViewById(R.id.rel_mychit);
        // Every tile below follows the same pattern: it checks connectivity first and shows a
        // toast instead of navigating when offline. Any exception from the check or the launch is
        // caught and printed, so a tap does not propagate an error out of the listener.
        rel_mychit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!WebServices.isNetworkAvailable(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    else {
                        Intent mychits = new Intent(getApplicationContext(), MyChits_Activity.class);
                        startActivity(mychits);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Account Copy ------------------------------------------------
        RelativeLayout relyt_accntcpy = (RelativeLayout) findViewById(R.id.relyt_accntcpy);
        relyt_accntcpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!WebServices.isNetworkAvailable(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    else {
                        Intent accountcopy = new Intent(getApplicationContext(), AccountCopy_Activity.class);
                        startActivity(accountcopy);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // My Profile ------------------------------------------------
        RelativeLayout relyt_myprof = (RelativeLayout) findViewById(R.id.relyt_myprof);
        relyt_myprof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!WebServices.isNetworkAvailable(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    else {
                        Intent myprof = new Intent(getApplicationContext(), MyProfile_Activity.class);
                        startActivity(myprof);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Out Standing Payment ------------------------------------------------
        RelativeLayout relyt_outstndng = (RelativeLayout) findViewById(R.id.relyt_outstndng);
        relyt_outstndng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!WebServices.isNetworkAvailable(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    else {
                        Intent outstndpymnt = new Intent(getApplicationContext(), Outstanding_Activity.class);
                        startActivity(outstndpymnt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // NewlyCommenced ------------------------------------------------
        RelativeLayout newlycmm_relyt = (RelativeLayout) findViewById(R.id.newlycmm_relyt);
        newlycmm_relyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!WebServices.isNetworkAvailable(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    else {
                        Intent newly = new Intent(getApplicationContext(), UpCommingGroups_Activity.class);
                        startActivity(newly);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ContactUs ------------------------------------------------
        RelativeLayout contct_relyt = (RelativeLayout) findViewById(R.id.contct_relyt);
        contct_relyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!WebServices.isNetworkAvailable(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    else {
                        Intent maincontct = new Intent(getApplicationContext(), ContactUs_Activity.class);
                        startActivity(maincontct);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Auction Room ------------------------------------------------
        RelativeLayout auction_room = (RelativeLayout) findViewById(R.id.auction_room);
        auction_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!WebServices.isNetworkAvailable(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    else {
                        Intent aucroom = new Intent(getApplicationContext(), AuctionRoomDetails_Activity.class);
                        startActivity(aucroom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Payment Receipt --------------------------------------------
        RelativeLayout pymnt_rcpt = (RelativeLayout) findViewById(R.id.payment_rcpt);
        pymnt_rcpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!WebServices.isNetworkAvailable(getApplicationContext()))
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    else {
                        Intent pymnt = new Intent(getApplicationContext(), PaymentGatwayDetails_Activity.class);
                        startActivity(pymnt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Request code 10 is the code the permission result will carry back; the request is made
        // only when hasPermissions reports a missing grant.
        final String[] RUNTIME_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
        int requestCode = 10;
        if (!hasPermissions(this, RUNTIME_PERMISSIONS))
            ActivityCompat.requestPermissions(this, RUNTIME_PERMISSIONS, requestCode);


    }


    // On API 23+ the permissions are requested while any of them is not granted
    private boolean hasPermissions(Context context, String[] permissions) {
        // Below API 23, permissions are granted at install time, and null or empty input leaves
        // nothing to check, so all of those cases fall through to true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                // The rationale flag is false both before the first request and after the user
                // chose not to be asked again. This branch only logs and does not change the
                // result.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (!showRationale && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("set to never ask again", permission);
                }
                // Returns at the first missing grant; for example, with fine location granted and
                // coarse denied, the loop returns false on its second pass.
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose main_logout item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.main_logout);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The annotation silences the lint warning about this non-static inner task holding a
     * reference to the activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    //1. get and compare installed version and online version
    class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            onlineVersion = null;
            String packagename = getApplicationContext().getPackageName();

            try {
                // Asks for the English listing, matching the English label searched for below. A
                // timeout after 3000 ms or any connection error lands in the catch, leaving
                // onlineVersion null.
                Document document = Jsoup.connect(STORE_PAGE + packagename + "&hl=en").timeout(3000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                if (document != null) {
                    // Each match's siblings, which exclude the match itself, overwrite
                    // onlineVersion in turn, so the result is the text of the last sibling of the
                    // last match. For example, a Current Version div followed by a span 1.4.2
                    // yields 1.4.2; no match yields null.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                onlineVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Network, timeout and parse failures end here, and the task returns whatever
                // onlineVersion held, which is null if nothing was scraped.
                e.printStackTrace();
            }
            return onlineVersion;
        }

        @Override
        protected void onPostExecute(final String storeVersion) {
            super.onPostExecute(storeVersion);
            // Null or empty means no version was found, so neither the dialog nor the log happens.
            if (storeVersion != null && !storeVersion.isEmpty()) {
                // not once the screen is closing, e.g. after a logout during the check
                if (!storeVersion.equals(currentVersion) && !isFinishing()) {
                    // Captured for the update button's two store links.
                    String packagename = getApplicationContext().getPackageName();
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View v = layoutInflater.inflate(R.layout.version_lyt, null);

                    version_popup = new Dialog(MainView.this);
                    version_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    version_popup.setContentView(v);
                    // Touches outside do not close the dialog, but the back key does because it
                    // stays cancelable.
                    version_popup.setCanceledOnTouchOutside(false);
                    version_popup.setCancelable(true);

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(version_popup.getWindow().getAttributes());
                    // For example, a 1080 px wide screen gives a 972 px wide dialog.
                    layoutParams.width = (int) (screenWidth * 0.9);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                    version_popup.getWindow().setAttributes(layoutParams);

                    latest_version = (TextView) v.findViewById(R.id.latest_version);
                    old_version = (TextView) v.findViewById(R.id.old_version);
                    // Html.fromHtml renders the label in black and the version number in the
                    // accent colour.
                    String latestvrsion = "<font color=#000> Latest Version : </font> <font color=#21767a>" + storeVersion + " </font> ";
                    latest_version.setText(Html.fromHtml(latestvrsion));
                    String currntvrsion = "<font color=#000> Current Version : </font> <font color=#21767a>" + currentVersion + " </font>";
                    old_version.setText(Html.fromHtml(currntvrsion));

                    update = (Button) v.findViewById(R.id.update);
                    update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Tries the market scheme first; if no installed app handles it,
                                // the ActivityNotFoundException falls back to opening the web
                                // listing.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
                            }
                            // Dismissed after either launch, so the dialog is gone when the user
                            // comes back.
                            version_popup.dismiss();
                        }
                    });

                    cancel = (Button) v.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            version_popup.dismiss();
                        }
                    });
                    version_popup.show();


                }

                //2. log the installed version and the store version
                Log.d("update", "Current version " + currentVersion + "playstore version " + storeVersion);
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow closes this screen.
                finish();
                return true;
            case R.id.main_logout:
                // Clears the Login entry, the same key MemberLogin_Activity reads on start to
                // decide whether to skip straight to this screen.
                Utilities.savePref(getApplicationContext(), "Login", null);
                Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
                Intent logout = new Intent(getApplicationContext(), MemberLogin_Activity.class);
                // CLEAR_TOP removes any activities above an existing login screen in the task, and
                // finish then closes this screen too.
                logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logout.putExtra("EXIT", true);
                startActivity(logout);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
