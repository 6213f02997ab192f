/*
 * Gathers static helpers: a progress-dialog factory, string storage in one private
 * SharedPreferences file named "Pref-Values", and two number formatters. The three preference
 * methods share that file, so a key written by savePref is read by loadPref and removed by
 * removePref.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.text.DecimalFormat;

public class Utilities {
    public static final String PREF_USERNAME = "prefsusername";
    public static final String PREF_PASSWORD = "prefspasswrd";

    /**
     * Returns the dialog without showing it, so the caller must call show() and later dismiss it.
     * The back key can cancel it, but a touch outside cannot.
     */
    public static ProgressDialog progressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * commit() writes synchronously, and its success flag is ignored.
     */
    public static void savePref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("Pref-Values", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String loadPref(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("Pref-Values", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }


    /**
     * The key removed is the text of the string resource keyString_id. A value is removed only if
     * that text equals the key that was passed to savePref.
     */
    public static void removePref(Context context, int keyString_id) {
        SharedPreferences preferences = context.getSharedPreferences("Pref-Values", Context.MODE_PRIVATE);
        Resources resources = context.getResources();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(resources.getString(keyString_id));
        editor.commit();


    }

    /**
     * "#.##" keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14", 12.50
     * gives "12.5" and 7.0 gives "7".
     */
    private static final DecimalFormat twoDForm = new DecimalFormat("#.##");

    public static String getDecimalFormat(double value) {
        return twoDForm.format(value);
    }

    /**
     * DecimalFormat applies only the last grouping size, three digits, and keeps no fraction, so
     * 1234567.4 formats as "1,234,567". The separator follows the default locale.
     */
    public static String getFormatedDecimalNumber(double value) {
        DecimalFormat formatter = new DecimalFormat("##,##,###");
        return formatter.format(value);
    }


}
