/*
 * Shared base for the signed-in screens: it colours the action bar, can turn on the up arrow,
 * writes the agent's name from the stored "Login" JSON into the header and handles the logout
 * menu. Subclasses call these after setContentView, because setupHeader looks up a view in the
 * inflated layout.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

	public static final String ACTION_BAR_COLOR = "#611C1C";
	TextView Welcome_TextView,Busi_agent_name_text;

	public void displayActionBar() {
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(ACTION_BAR_COLOR)));
	}
	
	/**
	 * Also shows the up arrow, whose taps reach the menu handlers as android.R.id.home.
	 */
	public void displayActionBarr() {
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ACTION_BAR_COLOR)));
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);	
	}
	
	/**
	 * Any failure, whether no stored login, no AgntName or no header view in the layout, is caught
	 * and leaves the header unchanged.
	 */
	protected void setupHeader() {
		try {
			JSONObject login = new JSONObject(Utilities.loadPref(this, "Login", ""));
			Welcome_TextView = (TextView) findViewById(R.id.welcome_Txtvew);
			Welcome_TextView.setText(login.getString("AgntName"));
		} catch (Exception e) {
			e.printStackTrace();
		}		
  }

	/**
	 * logout_menu's items as the signed-in screens handle them: the up arrow closes the screen,
	 * logout clears the "Login" preference and returns to the sign-in screen. False for others.
	 */
	protected boolean onLogoutMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.main_logout:
				Utilities.savePref(getApplicationContext(), "Login", null);
				Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
				Intent logout = new Intent(getApplicationContext(), MemberLogin_Activity.class);
				// If the sign-in screen is already in the back stack, CLEAR_TOP closes the screens
				// above it instead of stacking a new copy.
				logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				logout.putExtra("EXIT", true);
				startActivity(logout);
				finish();
				return true;
		}
		return false;
	}
}
