/*
 * Sends the entered user name to the server in a ForgetPWDRequest and shows whatever Result text
 * the server returns. The click listener calls forgetPasswordAction only when the field is
 * non-empty. That method shows the progress dialog, posts from a worker thread and hands the
 * response to the handler, whose runnable dismisses the dialog and shows the toast on the main
 * thread. The screen stays open after any answer.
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

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that asks the server to send the member a forgotten password.
 */
public class ForgetPassword extends BaseActivity {
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private EditText userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        getSupportActionBar().setTitle("Forgot Password");
        displayActionBarr();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);

        userName = (EditText) findViewById(R.id.forget_userName_edttxt);
        Button btn_forgetPswd = (Button) findViewById(R.id.btn_forgetPswd);
        btn_forgetPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; a name made of spaces passes and is sent as typed.
                if (userName.getText().length() == 0) {
                    userName.setError("Please enter user name");
                } else {
                    forgetPasswordAction();
                }
            }
        });
    }

    protected void forgetPasswordAction() {
        dialog.show();
        final JSONObject json = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            request.put("UserName", userName.getText().toString());
            json.put("ForgetPWDRequest", request);
            // The post runs off the main thread because the network call blocks until the server
            // answers.
            new Thread() {
                public void run() {
                    final String response = WebServices.postRequest(WebServices.FORGET_PASSWORD_URL, json, ForgetPassword.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            // A null response means the post failed, and only the connection toast
                            // appears.
                            if (response == null) {
                                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    JSONObject result = new JSONObject(response).getJSONObject("ForgetPWDResult");
                                    // The server's Result string is shown as it is, whether it
                                    // reports success or failure; the client does not interpret
                                    // it. If ForgetPWDResult or Result is missing, the parse
                                    // throws and no toast appears.
                                    Toast.makeText(getApplicationContext(), result.getString("Result"), Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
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
