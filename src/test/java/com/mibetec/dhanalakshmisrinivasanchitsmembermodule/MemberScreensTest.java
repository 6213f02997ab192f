/*
 * Opens each member screen from the main menu after signing in as "ravi" and checks what it shows
 * from the test server's data, which a test may change before opening a screen. The tests cover
 * the chit list with its total, reused rows and QR dialog; the account copy for each chit; the
 * profile; a password change that must hold at the next sign-in; upcoming groups; contact offices;
 * and payment receipts. Values are compared as the screens format them, with grouping commas and,
 * in some table cells, a leading space.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MemberScreensTest extends AppTest {

    @Test
    public void myChitsListsChitsWithTotalAndQrCode() {
        // Before the screen opens, the second group gets a chit value of 200000.00 and an empty
        // installment count. So the total reads 100,000 + 200,000 = 300,000, and the second row
        // tests an empty field.
        server.data().getAsJsonArray("groups").get(1).getAsJsonObject().addProperty("chitValue", "200000.00");
        server.data().getAsJsonArray("groups").get(1).getAsJsonObject().addProperty("instNos", "");
        MyChits_Activity chits = open(signIn("ravi", "ravi@123"), R.id.rel_mychit, MyChits_Activity.class);
        awaitText(chits, R.id.myChits_total_Txtvew, "Total chits value  : 300,000");
        RecyclerView list = chits.findViewById(R.id.myChits_Tbllyt);
        waitFor(() -> list.getChildCount() == 2);
        // The first row is a running chit with a next auction date; the second has status PS and
        // shows no date.
        View open = list.getChildAt(0), prized = list.getChildAt(1);
        assertEquals("DLS-1L-07", text(open, R.id.myChits_Groupref_Txtve));
        assertEquals("Next Auction Dt:15/12/2026", text(open, R.id.myChits_NextAuctionDate_Txtvew));
        assertEquals("100,000", text(open, R.id.myChits_ChitValue_Txtvew));
        assertEquals("2", text(open, R.id.myChits_PaidUpTo_Txtvew));
        assertEquals("", text(prized, R.id.myChits_NextAuctionDate_Txtvew));
        assertEquals("PS", text(prized, R.id.myChits_Status_Txtvew));
        assertEquals("200,000", text(prized, R.id.myChits_ChitValue_Txtvew));
        // One holder bound to row 0 and then to row 1 must end with an empty installment field.
        // This shows that binding row 1 clears the text left from row 0 rather than keeping it.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals("", text(recycled.itemView, R.id.myChits_NOofInst_Txtvew));

        // Tapping the group reference opens a dialog with a QR image, and its cancel button closes
        // it.
        open.findViewById(R.id.myChits_Groupref_Txtve).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.qrimg)).getDrawable());
        qr.findViewById(R.id.cancel).performClick();
        assertFalse(qr.isShowing());
    }

    @Test
    public void accountCopyFillsSummaryAndReceiptsOfChosenChit() {
        AccountCopy_Activity copy = open(signIn("ravi", "ravi@123"), R.id.relyt_accntcpy, AccountCopy_Activity.class);
        // The expected figures agree with 13,900 payable minus 6,850 paid plus 150 penalty, which
        // gives 7,200 due.
        awaitText(copy, R.id.accountsCopy_TotalDueTxtVew, "7,200");
        assertEquals("13,900", text(copy, R.id.accountsCopy_subPayableTxtVew));
        assertEquals("6,850", text(copy, R.id.accountsCopy_subPaidTxtVew));
        assertEquals("150", text(copy, R.id.accountsCopy_PenaltyTxtVew));
        assertEquals("1,150", text(copy, R.id.accountsCopy_paidDividendTxtVew));
        TableLayout receipts = copy.findViewById(R.id.accountsCopy_Tbllyt);
        // The first chit shows five children. After the spinner picks the second chit, the same
        // table drops to three, so its rows are replaced, not added to.
        waitFor(() -> receipts.getChildCount() == 5);
        assertEquals("3,400", text(receipts.getChildAt(1), R.id.accountsCopy_subAmt_txtvwe));
        assertEquals(" 100", text(receipts.getChildAt(3), R.id.accountsCopy_Charges_txtvwe));

        ((Spinner) copy.findViewById(R.id.accountCopy_spinner)).setSelection(1);
        // Picking the second chit changes the total due to 4,200, while the subscriber name stays
        // the signed-in member's.
        awaitText(copy, R.id.accountsCopy_TotalDueTxtVew, "4,200");
        assertEquals("Ravi Kumar", text(copy, R.id.accountsCoy_SubName_txtvwe));
        waitFor(() -> receipts.getChildCount() == 3);
    }

    @Test
    public void myProfileShowsNameAddressPhoneAndMail() {
        MyProfile_Activity profile = open(signIn("ravi", "ravi@123"), R.id.relyt_myprof, MyProfile_Activity.class);
        awaitText(profile, R.id.name_Tetvew, "Ravi Kumar");
        assertEquals("12, North Mada Street, Mylapore, Chennai 600004", text(profile, R.id.address_Tetvew));
        assertEquals("9840012345", text(profile, R.id.phone_Tetvew));
        assertEquals("ravi.kumar@mail.example", text(profile, R.id.mailId_Txtvew));
    }

    @Test
    public void changedPasswordIsNeededAtNextSignIn() {
        MyProfile_Activity profile = open(signIn("ravi", "ravi@123"), R.id.relyt_myprof, MyProfile_Activity.class);
        ChangePassWord_Activity change = open(profile, R.id.btn_changePswd, ChangePassWord_Activity.class);
        // The three fields are the current password, the new one and its confirmation.
        EditText old = change.findViewById(R.id.old_pswd_edttxt), fresh = change.findViewById(R.id.new_pswd_edttxt),
                confirm = change.findViewById(R.id.confirm_pswd_edttxt);
        old.setText("ravi@123");
        fresh.setText("ravi@456");
        // A confirmation that differs from the new password is reported as an error on the confirm
        // field.
        confirm.setText("ravi@789");
        change.findViewById(R.id.btn_changePswd_submit).performClick();
        assertEquals("Passwords do not match", confirm.getError().toString());
        confirm.setText("ravi@456");
        // With matching new passwords but a wrong current one, the change is refused.
        old.setText("guess");
        change.findViewById(R.id.btn_changePswd_submit).performClick();
        awaitToast("Password change failed");
        // With the right current password the change succeeds and the change screen closes itself.
        old.setText("ravi@123");
        change.findViewById(R.id.btn_changePswd_submit).performClick();
        awaitToast("Password changed successfully");
        assertTrue(change.isFinishing());

        // Signing out and in again shows the change was kept: the old password now fails and the
        // new one works.
        logout(profile);
        submit(next(MemberLogin_Activity.class), "ravi", "ravi@123");
        awaitToast("Login failed");
        signIn("ravi", "ravi@456");
    }

    @Test
    public void newlyCommencedGroupsAreListed() {
        UpCommingGroups_Activity groups = open(signIn("ravi", "ravi@123"), R.id.newlycmm_relyt, UpCommingGroups_Activity.class);
        TableLayout table = groups.findViewById(R.id.upcoming_Tbllyt);
        // Waits for three children and checks the second one, the first group listed.
        waitFor(() -> table.getChildCount() == 3);
        View row = table.getChildAt(1);
        assertEquals("DLS-10L-01", text(row, R.id.upcoming_GroupName_txtvwe));
        assertEquals("1,000,000", text(row, R.id.upcoming_ChitAmount_txtvwe));
        assertEquals("40", text(row, R.id.upcoming_InstNo_txtvwe));
        assertEquals("25,000", text(row, R.id.upcoming_SubAmount_txtvwe));
    }

    @Test
    public void contactUsListsTheOffices() {
        ContactUs_Activity contact = open(signIn("ravi", "ravi@123"), R.id.contct_relyt, ContactUs_Activity.class);
        LinearLayout offices = contact.findViewById(R.id.contactUs_lyt);
        // Each office is one child of the linear layout; the first is the head office.
        waitFor(() -> offices.getChildCount() == 2);
        assertEquals("Head Office", text(offices.getChildAt(0), R.id.contact_Branch_txtvwe));
        assertEquals("044-28520000", text(offices.getChildAt(0), R.id.contact_Phone_txtvwe));
        assertEquals("tnagar@chits.example", text(offices.getChildAt(1), R.id.contact_Mail_txtvwe));
    }

    @Test
    public void paymentReceiptsShowAmountAndStatus() {
        PaymentGatwayDetails_Activity receipts = open(signIn("ravi", "ravi@123"), R.id.payment_rcpt, PaymentGatwayDetails_Activity.class);
        TableLayout table = receipts.findViewById(R.id.payment_Details_Tblyt);
        // The fifth child is a failed payment, which shows both its status and the bank's reason.
        waitFor(() -> table.getChildCount() == 5);
        View failed = table.getChildAt(4);
        assertEquals(" DLS-1L-07", text(failed, R.id.chitRef_txtvwe));
        assertEquals("3,570", text(failed, R.id.rect_Amt_txtvwe));
        assertEquals(" Failed", text(failed, R.id.status_txtvwe));
        assertEquals(" Declined by bank", text(failed, R.id.paymentStatus_txtvwe));
    }
}
