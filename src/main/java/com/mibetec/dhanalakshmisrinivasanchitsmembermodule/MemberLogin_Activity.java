/*
 * Handles member sign-in. If a Login entry is already saved, it jumps to MainView; otherwise it
 * shows the form, prefilled when remember-me data exists. A valid form is posted as JSON on a
 * worker thread, and the reply is handled on the main thread through the handler. That step hides
 * the progress dialog and, on success, stores the MemberLoginResult object under Login for
 * MainView, saves the remember-me fields if checked, and opens MainView.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLogin_Activity extends BaseActivity {
    /**
     * Created on the main thread along with the activity, so runnables posted from the login
     * thread run there and may touch views.
     */
    private Handler handler = new Handler();
    private EditText email, password;
    private ProgressDialog dialog;
    JSONObject responce;
    SharedPreferences id,username,passwords,phone,image,emails;
    private SharedPreferences userid;
    private CheckBox check_ref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_login);


        // Skips the form for a member already signed in; onCreate still carries on setting up the
        // views before the activity closes.
        if (Utilities.loadPref(this, "Login", null) != null) {
           Intent intent = new Intent(this, MainView.class);
           startActivity(intent);
           finish();
        }

        final String savePasswrd = Utilities.loadPref(this, "prefsusername", "");
        check_ref = (CheckBox)findViewById(R.id.remember_checkk);
        displayActionBar();
        email = (EditText) findViewById(R.id.emailloginText);
        password = (EditText) findViewById(R.id.passwordloginText);

        /*Password and Username Remember*/
        if (!TextUtils.isEmpty(savePasswrd)) {
            // A saved username marks remember-me as on, and the password is loaded only in that
            // case.
            check_ref.setChecked(true);
            email.setText(savePasswrd);
            String password1 = Utilities.loadPref(this,"prefspasswrd","");
            password.setText(password1);
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage("Authenticating...");
        dialog.setIndeterminate(true);
        // Cancelable, so the back key can hide it, but the worker thread still finishes and its
        // result is still handled.
        dialog.setCancelable(true);

        //TextView Forget Password
        TextView forgetPswd_TxtVew=(TextView)findViewById(R.id.forgetPswd_TxtVew);
        forgetPswd_TxtVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgetpswd_intnt=new Intent(getApplicationContext(),ForgetPassword.class);
                startActivity(forgetpswd_intnt);
            }
        });


        //Button Login Click
        Button btn_login=(Button)findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doValidation()) {
                    loginAction();
                    // Runs right after loginAction starts the thread, so the stored password is
                    // cleared first; a successful reply with remember-me checked then saves it
                    // again.
                    Utilities.savePref(getApplicationContext(),"prefspasswrd","");
                }
            }
        });

        // Remember Login
        check_ref.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only unchecking acts: it clears the password field and both saved fields.
                // Checking saves nothing until the next successful login.
                if(!check_ref.isChecked()) {
                    password.setText("");
                    Utilities.savePref(getApplicationContext(), "prefspasswrd", "");
                    Utilities.savePref(getApplicationContext(), "prefsusername", "");
                }
            }
        });
    }


    // Login Action
    protected void loginAction() {
        dialog.show();
        final JSONObject json = new JSONObject();
        JSONObject loginRequest = new JSONObject();
        try {
            // The body takes the shape AgentLoginRequest holding UserName and UserPwd. The inner
            // object is filled after being attached, which works because the outer object holds
            // that same instance.
            json.put("AgentLoginRequest", loginRequest);
            loginRequest.put("UserName", email.getText());
            loginRequest.put("UserPwd", password.getText());

            Thread loginThread = new Thread() {
                public void run() {
                    // A blocking network call, hence the worker thread; a null result is treated
                    // as no connection.
                    final String response = WebServices.postRequest(WebServices.MEMBER_LOGIN_URL, json, MemberLogin_Activity.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            if (response == null)
                                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                            else {
                                try {
                                    JSONObject json = new JSONObject(response);

                                    // Success needs a MemberLoginResult whose Result is exactly
                                    // Success (case-sensitive). A missing Result or a non-JSON
                                    // reply throws and is also reported as a failed login.
                                    if (json.has("MemberLoginResult") && json.getJSONObject("MemberLoginResult").getString("Result").equals("Success")) {
                                        Toast.makeText(getApplicationContext(), "Login Success", Toast.LENGTH_LONG).show();
                                        if (check_ref.isChecked()) {
                                            Utilities.savePref(getApplicationContext(), "prefspasswrd", password.getText().toString());
                                            Utilities.savePref(getApplicationContext(), "prefsusername", email.getText().toString());
                                        }
                                        // MainView reads AgntName from this saved object, and its
                                        // presence is what the check at the start of onCreate
                                        // looks for.
                                        Utilities.savePref(getApplicationContext(), "Login", json.getJSONObject("MemberLoginResult").toString());
                                        Intent intent = new Intent(MemberLogin_Activity.this, MainView.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            };
            loginThread.start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*Edit Text validations for password and Username*/
    private boolean doValidation() {
        // Checks run in order and stop at the first error: empty email, empty password, then a
        // password length outside 3 to 16 inclusive. For example, a 2-character or 17-character
        // password fails the third check. The email is only checked for being non-empty.
        if (email.getText().length() == 0) {
            email.setError("Please enter email");
            return false;
        }
        else if (password.getText().length() == 0) {
            password.setError("Please enter password");
            return false;
        }
        else if(password.getText().length() < 3 || password.getText().length() > 16) {
            password.setError("Password should be between 3 - 16 characters");
            return false;
        } else {
            return true;
        }
    }


}
