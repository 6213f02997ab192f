/*
 * Exercises the outstanding-dues screen and the two payment paths that start from it, signed in as
 * "ravi". A spinner switches the screen between an all-chits view and a group-wise view, each with
 * its own grand total. From the group-wise view, a gateway payment adds a percentage charge and
 * hands off to PayMentGateWay. From a table row, a Paytm payment runs through PaytmPGService,
 * whose outcome the test switches with setPaidForTests. Some tests hold the server object's
 * monitor while idling the main looper, so they act before an answer arrives, then wait for
 * answers with awaitAnswer.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;
import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OutstandingTest extends AppTest {

    @After
    public void unpaid() {
        PaytmPGService.setPaidForTests(false);
    }

    private Outstanding_Activity openOutstanding() {
        Outstanding_Activity outstanding = open(signIn("ravi", "ravi@123"), R.id.relyt_outstndng, Outstanding_Activity.class);
        // 11,500 is the sum of the two rows' total dues, 7,300 + 4,200.
        awaitText(outstanding, R.id.outstanding_grand_total_Txtvew, "Grand Total: 11,500");
        return outstanding;
    }

    private Outstanding_Activity openGroupWise() {
        Outstanding_Activity outstanding = openOutstanding();
        ((Spinner) outstanding.findViewById(R.id.outstanding_spr)).setSelection(1);
        awaitText(outstanding, R.id.outstanding_grand_total_Txtvew, "Grand Total: 7,300");
        return outstanding;
    }

    @Test
    public void allAndGroupWiseTablesWithGrandTotal() {
        Outstanding_Activity outstanding = openOutstanding();
        TableLayout table = outstanding.findViewById(R.id.outstanding_Tbllyt);
        // Three children; the rows read at indexes 1 and 2 are the two chits.
        assertEquals(3, table.getChildCount());
        // The due of 7,050 and the total due of 7,300 are separate columns of the same row.
        assertEquals("7,050", text(table.getChildAt(1), R.id.outsrtanding_Due_Txtvew));
        assertEquals("7,300", text(table.getChildAt(1), R.id.outsrtanding_TotalDue_Txtvew));
        assertEquals("4,200", text(table.getChildAt(2), R.id.outsrtanding_TotalDue_Txtvew));

        ((Spinner) outstanding.findViewById(R.id.outstanding_spr)).setSelection(1);
        awaitText(outstanding, R.id.outstanding_grand_total_Txtvew, "Grand Total: 7,300");
        assertEquals(2, table.getChildCount());
        assertEquals("Ravi Kumar", text(outstanding, R.id.oustanding_SubName_txtvwe));
        // The amount field is prefilled with the group total, without grouping commas.
        assertEquals("7300", text(outstanding, R.id.amount_edittext));
    }

    @Test
    public void groupWiseChosenWhileGroupsLoadWaitsForThem() {
        MainView main = signIn("ravi", "ravi@123");
        Outstanding_Activity outstanding;
        // The group-wise view is chosen while the groups are still loading, and a dialog must be
        // showing. Once the monitor is released, the group spinner fills with two entries.
        synchronized (server) {
            outstanding = open(main, R.id.relyt_outstndng, Outstanding_Activity.class);
            ((Spinner) outstanding.findViewById(R.id.outstanding_spr)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        Spinner groups = outstanding.findViewById(R.id.outStandingSelecte_spinner);
        waitFor(() -> groups.getCount() == 2);
    }

    @Test
    public void gatewayPaymentAddsChargeAndHandsReceiptToGateway() {
        // A 1.5 percent charge on 7250 is 108.75, shown rounded to 109, and the total is 7250 +
        // 109 = 7359.
        server.data().addProperty("gatewayCharges", "1.5");
        Outstanding_Activity outstanding = openGroupWise();
        ((EditText) outstanding.findViewById(R.id.amount_edittext)).setText("7250");
        outstanding.findViewById(R.id.ccAvenue_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("109", text(sheet.findViewById(android.R.id.content), R.id.gatway_charge_edittext));
        assertEquals("7359", text(sheet.findViewById(android.R.id.content), R.id.total_charge_edittext));
        // Confirming the sheet closes the outstanding screen and starts PayMentGateWay.
        sheet.findViewById(R.id.okButton).performClick();
        waitFor(outstanding::isFinishing);

        PayMentGateWay gateway = next(PayMentGateWay.class);
        // The transaction id from the server, 9006, is saved under TRId. It is sent as txnid along
        // with the charged total and the member's name and phone.
        assertEquals("9006", Utilities.loadPref(gateway, "TRId", ""));
        WebView page = gateway.findViewById(R.id.payment_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WebServices.PAYMENT_GATEWAY_URL + "?txnid=9006&amount=7359&firstname=Ravi+Kumar&phone=9840012345"));
        // Once the page starts loading the success address with a success status, the gateway
        // screen finishes.
        shadowOf(page).getWebViewClient().onPageStarted(page, WebServices.SUCCESS_URL + "?status=success", null);
        assertTrue(gateway.isFinishing());
    }

    @Test
    public void paytmPaymentIsUnpaidUnlessPaidThenPostsResult() {
        Outstanding_Activity outstanding = openOutstanding();
        TableLayout table = outstanding.findViewById(R.id.outstanding_Tbllyt);
        // Payments are unpaid by default, so the row payment is reported as failed.
        payRow(table, "4200");
        awaitToast("Transaction Failed");

        PaytmPGService.setPaidForTests(true);
        payRow(table, "4200");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.order_id) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("Payment Success", text(success.findViewById(android.R.id.content), R.id.order_success));
        assertEquals("ORDER ID : 9007", text(success.findViewById(android.R.id.content), R.id.order_id));
        success.findViewById(R.id.ok).performClick();
        // After the success dialog's OK, the paid 4,200 is gone and the grand total falls from
        // 11,500 to 7,300.
        awaitText(outstanding, R.id.outstanding_grand_total_Txtvew, "Grand Total: 7,300");
    }

    @Test
    public void failedResultPostAndFailedReceiptInsertAreReported() {
        Outstanding_Activity outstanding = openOutstanding();
        TableLayout table = outstanding.findViewById(R.id.outstanding_Tbllyt);
        PaytmPGService.setPaidForTests(true);
        // Each locked block lets queued main-looper work run while the server object's monitor is
        // held. awaitAnswer then waits for the next answer to be queued, and the following block
        // runs it.
        synchronized (server) {
            payRow(table, "4200");
            shadowOf(Looper.getMainLooper()).idle();
        }
        awaitAnswer();
        synchronized (server) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        awaitAnswer();
        // The server is stopped after two answers, so the step that records the payment fails and
        // the toast gives the order id to quote.
        stopServer();
        awaitToast("Payment done, but it could not be recorded. Please contact us with Order id: 129006");

        // With the server still down, a new payment ends in the connection toast and leaves no
        // dialog showing.
        payRow(table, "4200");
        awaitToast("Please check your Internet Connection");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits, without running it, until a server answer is queued on the main looper. */
    private static void awaitAnswer() {
        // Polls every 10 ms for at most 15 seconds. On timeout it returns without failing, and the
        // next assertion catches the problem.
        long deadline = System.currentTimeMillis() + 15000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private void payRow(TableLayout table, String amount) {
        // Index 2 is the second chit row, the one whose total due is 4,200.
        table.getChildAt(2).findViewById(R.id.pay_amt).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_amt)).setText(amount);
        edit.findViewById(R.id.ok).performClick();
    }
}
