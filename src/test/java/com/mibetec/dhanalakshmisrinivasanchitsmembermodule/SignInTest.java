/*
 * Covers the sign-in screen and what follows it: field checks, right and wrong passwords, a server
 * that is down, a saved login that skips the form, and the remember box that refills it. It also
 * covers logout, forgotten passwords, the main menu tiles and the store-version popup. Each test
 * starts the app through launch or signIn from AppTest. Results are read from views, toasts,
 * started intents and the saved "Login" preference.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.Utilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTest {

    @Test
    public void launcherShowsSignInForm() {
        MemberLogin_Activity login = launch();
        // Checked through the hints, since the fields start empty.
        assertEquals("User name", ((EditText) login.findViewById(R.id.emailloginText)).getHint().toString());
        assertEquals("Password", ((EditText) login.findViewById(R.id.passwordloginText)).getHint().toString());
        assertEquals("Login", text(login, R.id.btn_login));
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void rightPasswordSavesLoginAndOpensMainView() {
        // Permissions are granted first so the main view does not need to ask for them, which the
        // last assertion checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        MainView main = signIn("ravi", "ravi@123");
        assertEquals("Ravi Kumar", text(main, R.id.welcome_Txtvew));
        // The Login preference holds JSON text that includes the member's AgentId.
        assertTrue(Utilities.loadPref(main, "Login", "").contains("\"AgentId\":101"));
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        MemberLogin_Activity login = launch();
        EditText name = login.findViewById(R.id.emailloginText), password = login.findViewById(R.id.passwordloginText);
        // Fields are checked in order: the name error comes first, and the password error appears
        // only once a name is given.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter email", name.getError().toString());
        name.setText("ravi");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter password", password.getError().toString());
        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("Login failed");
        assertFalse(login.isFinishing());
        // A refused login saves nothing, so the preference still returns the null default.
        assertNull(Utilities.loadPref(login, "Login", null));
    }

    @Test
    public void serverDownShowsConnectionToast() {
        // Stopping the server before launch makes the sign-in request fail with the connection
        // toast, while the form stays open.
        stopServer();
        MemberLogin_Activity login = launch();
        submit(login, "ravi", "ravi@123");
        awaitToast("Please check your Internet Connection");
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedLoginSkipsSignInAndRememberKeepsNameAndPassword() {
        MemberLogin_Activity login = launch();
        ((CheckBox) login.findViewById(R.id.remember_checkk)).setChecked(true);
        submit(login, "ravi", "ravi@123");
        waitFor(login::isFinishing);
        lastStarted();

        // With a saved login, the form finishes at once and starts MainView.
        MemberLogin_Activity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainView.class.getName(), lastStarted().getComponent().getClassName());

        // Clearing only the login leaves the remembered name and password, which refill the form.
        Utilities.savePref(again, "Login", null);
        MemberLogin_Activity remembered = launch();
        assertFalse(remembered.isFinishing());
        assertEquals("ravi", text(remembered, R.id.emailloginText));
        assertEquals("ravi@123", text(remembered, R.id.passwordloginText));
    }

    @Test
    public void logoutClearsLoginAndReturnsToSignIn() {
        MyChits_Activity chits = open(signIn("ravi", "ravi@123"), R.id.rel_mychit, MyChits_Activity.class);
        logout(chits);
        next(MemberLogin_Activity.class);
    }

    @Test
    public void forgotPasswordSaysWhatTheServerAnswered() {
        ForgetPassword forget = open(launch(), R.id.forgetPswd_TxtVew, ForgetPassword.class);
        EditText name = forget.findViewById(R.id.forget_userName_edttxt);
        forget.findViewById(R.id.btn_forgetPswd).performClick();
        assertEquals("Please enter user name", name.getError().toString());
        name.setText("ravi");
        forget.findViewById(R.id.btn_forgetPswd).performClick();
        awaitToast("Password sent to your mobile ending 2345");
        name.setText("nobody");
        forget.findViewById(R.id.btn_forgetPswd).performClick();
        awaitToast("User name not found");
    }

    @Test
    public void mainMenuTilesOpenTheirScreens() {
        MainView main = signIn("ravi", "ravi@123");
        // tiles[i] must open screens[i], so the two arrays have to stay in the same order.
        int[] tiles = {R.id.rel_mychit, R.id.relyt_accntcpy, R.id.relyt_myprof, R.id.relyt_outstndng,
                R.id.newlycmm_relyt, R.id.contct_relyt, R.id.auction_room, R.id.payment_rcpt};
        Class<?>[] screens = {MyChits_Activity.class, AccountCopy_Activity.class, MyProfile_Activity.class,
                Outstanding_Activity.class, UpCommingGroups_Activity.class, ContactUs_Activity.class,
                AuctionRoomDetails_Activity.class, PaymentGatwayDetails_Activity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), lastStarted().getComponent().getClassName());
        }
    }

    @Test
    public void updatePopupShowsWhenStoreVersionDiffersUnlessSignedOut() {
        // A store version of 1.1 differs from the app's current 1.0, so a signed-in member should
        // see the update popup.
        server.data().addProperty("storeVersion", "1.1");
        MemberLogin_Activity login = launch();
        submit(login, "ravi", "ravi@123");
        waitFor(login::isFinishing);
        MainView left;
        // The main view is taken and logged out while the server object's monitor is held, so
        // logout comes before the version check can finish.
        synchronized (server) {
            left = next(MainView.class);
            logout(left);
        }
        // The version check is read from MainView's private field so the test can wait for it to
        // finish before asserting that no popup appeared.
        AsyncTask<?, ?, ?> versionCheck = ReflectionHelpers.getField(left, "getVersionCode");
        waitFor(() -> versionCheck.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.latest_version));

        // A fresh sign-in that stays signed in does get the popup, showing both versions.
        signIn("ravi", "ravi@123");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.latest_version) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Latest Version : 1.1", ((TextView) popup.findViewById(R.id.latest_version)).getText().toString().trim());
        assertEquals("Current Version : 1.0", ((TextView) popup.findViewById(R.id.old_version)).getText().toString().trim());
    }
}
