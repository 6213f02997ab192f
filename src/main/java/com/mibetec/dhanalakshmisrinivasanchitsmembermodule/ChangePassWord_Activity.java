/*
 * Validates three password fields, then posts the change from a worker thread and reports the
 * answer in a toast on the main thread. The click listener runs doValidation first and calls
 * changePasswordAction only when it passes. That method reuses the JSON saved under the Login
 * preference, adds OldPwd and NewPwd to it, and wraps it in ChangePWDRequest. The progress dialog
 * shown before the post is dismissed from the handler's runnable, and the screen closes only on a
 * Success result.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that changes the signed-in member's password.
 */
public class ChangePassWord_Activity extends BaseActivity {
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the worker run there, where views, dialogs and toasts may be touched.
     */
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private EditText oldPassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        getSupportActionBar().setTitle("Change Password");
        displayActionBarr();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);

        oldPassword = (EditText) findViewById(R.id.old_pswd_edttxt);
        newPassword = (EditText) findViewById(R.id.new_pswd_edttxt);
        confirmPassword = (EditText) findViewById(R.id.confirm_pswd_edttxt);
        Button btn_submit = (Button) findViewById(R.id.btn_changePswd_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doValidation()) {
                    changePasswordAction();
                }
            }
        });
    }

    /**
     * Checks in order and stops at the first failure, marking only that field. With old empty,
     * nothing else is checked; with new "abc" and confirm "", the confirm field gets the mismatch
     * error. The comparison is exact, so case and spaces count.
     */
    private boolean doValidation() {
        if (oldPassword.getText().length() == 0) {
            oldPassword.setError("Please enter old password");
            return false;
        } else if (newPassword.getText().length() == 0) {
            newPassword.setError("Please enter new password");
            return false;
        } else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
            confirmPassword.setError("Passwords do not match");
            return false;
        }
        return true;
    }

    protected void changePasswordAction() {
        dialog.show();
        final JSONObject json = new JSONObject();
        try {
            // The Login preference must hold a JSON object. With the empty default the parse
            // throws, the catch below only logs it, and no thread is started.
            JSONObject request = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            request.put("OldPwd", oldPassword.getText().toString());
            request.put("NewPwd", newPassword.getText().toString());
            json.put("ChangePWDRequest", request);
            new Thread() {
                public void run() {
                    // The post runs off the main thread because it blocks until the server
                    // answers.
                    final String response = WebServices.postRequest(WebServices.CHANGE_PASSWORD_URL, json, ChangePassWord_Activity.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            // A null response marks a failed post; the runnable returns after the
                            // toast, so parsing is skipped.
                            if (response == null) {
                                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                JSONObject result = new JSONObject(response).getJSONObject("ChangePWDResult");
                                // Only the exact string Success closes the screen; any other
                                // Result keeps it open for another try. A missing key throws and
                                // is caught below without a toast.
                                if (result.getString("Result").equals("Success")) {
                                    Toast.makeText(getApplicationContext(), "Password changed successfully", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Password change failed", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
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
