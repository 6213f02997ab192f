/*
 * Builds a gateway query string from saved preferences, loads it in a WebView, and watches each
 * page load for the return URLs. field reads each preference and URL-encodes it, so spaces and
 * symbols in a value cannot split the query apart.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The gateway step after Outstanding_Activity's receipt insert: posts the receipt that it saved
 * (TRId, Amount, FIRST_NAME, PHONE_NUMBER, EMAIL_ADDRESS) to the payment gateway's page, and
 * closes when the gateway comes back to SUCCESS_URL or FAILED_URL.
 */
public class PayMentGateWay extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_gateway);
        getSupportActionBar().setTitle("Payment");
        displayActionBarr();

        WebView webView = (WebView) findViewById(R.id.payment_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Matched by prefix, so a return URL with any query appended still matches.
                // Reaching either page ends the screen without telling the two apart here.
                if (url.startsWith(WebServices.SUCCESS_URL) || url.startsWith(WebServices.FAILED_URL)) {
                    finish();
                }
            }
        });
        try {
            // surl and furl are encoded whole, so their own ? and & characters stay inside a
            // single parameter.
            webView.loadUrl(WebServices.PAYMENT_GATEWAY_URL + "?txnid=" + field("TRId") + "&amount=" + field("Amount")
                    + "&firstname=" + field("FIRST_NAME") + "&phone=" + field("PHONE_NUMBER")
                    + "&email=" + field("EMAIL_ADDRESS") + "&surl=" + URLEncoder.encode(WebServices.SUCCESS_URL, "UTF-8")
                    + "&furl=" + URLEncoder.encode(WebServices.FAILED_URL, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            e.printStackTrace();
        }
    }

    /**
     * A missing preference becomes an empty parameter; a value such as "A B&C" is sent as A+B%26C.
     */
    private String field(String key) throws UnsupportedEncodingException {
        return URLEncoder.encode(Utilities.loadPref(getApplicationContext(), key, ""), "UTF-8");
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
