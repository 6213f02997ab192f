/*
 * Drives the app's auction room screens through Robolectric, signed in as member "ravi", against
 * the server that AppTest provides. Before every test, location permissions are granted and a
 * one-address geocoder answer is set up. lastFix gives a chosen provider a last known position, so
 * the locate button can be tried with or without one. The tests cover the room details, the locate
 * flow, the rule that a bid must exceed the most recent one, a closed auction, a bid tapped before
 * loading, and the bid list.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Registering the shadow on the class makes every test here use ShadowOneAddressGeocoder in place
 * of the framework Geocoder.
 */
@Config(shadows = AuctionTest.ShadowOneAddressGeocoder.class)
public class AuctionTest extends AppTest {

    /** Robolectric's geocoder answers per instance, and the app makes its own: this one answers every instance. */
    @Implements(Geocoder.class)
    public static class ShadowOneAddressGeocoder {
        /**
         * Static so that every Geocoder the app creates returns the same list; locationAllowed
         * resets it before each test.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void locationAllowed() {
        // Granting the three location permissions up front lets openRoom assert that the room
        // never asked for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // Four address lines, which the room joins with commas when the locate button is pressed,
        // as the first test checks.
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "12 North Mada Street");
        address.setAddressLine(1, "Mylapore");
        address.setAddressLine(2, "Chennai");
        address.setAddressLine(3, "India");
        ShadowOneAddressGeocoder.addresses = Collections.singletonList(address);
    }

    /**
     * Enables the given provider and stores a last known location for it. The coordinates do not
     * change the address, since the shadow geocoder returns the same list for any point.
     */
    private static void lastFix(String provider) {
        Location fix = new Location(provider);
        fix.setLatitude(13.0336);
        fix.setLongitude(80.2687);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(provider, true);
        shadowOf(manager).setLastKnownLocation(provider, fix);
    }

    /**
     * Waits for the recent bid to read 12000, which marks the room's data as loaded, before any
     * test acts on it.
     */
    private AuctionRoomDetails_Activity openRoom() {
        AuctionRoomDetails_Activity room = open(signIn("ravi", "ravi@123"), R.id.auction_room, AuctionRoomDetails_Activity.class);
        awaitText(room, R.id.recent_bid_amountTxtVew, "12000");
        assertNull(shadowOf(room).getLastRequestedPermission());
        return room;
    }

    /**
     * Types the amount and presses the save button, the same path a member's tap takes.
     */
    private static void bid(AuctionRoomDetails_Activity room, String amount) {
        ((EditText) room.findViewById(R.id.bid_amt_edittext)).setText(amount);
        room.findViewById(R.id.saved_insert_data).performClick();
    }

    @Test
    public void auctionRoomShowsDetailsLocatesAndTakesOnlyHigherBids() {
        lastFix(LocationManager.NETWORK_PROVIDER);
        AuctionRoomDetails_Activity room = openRoom();
        assertEquals("5", text(room, R.id.auction_noTxtVew));
        // Time left must be a zero-padded hours:minutes:seconds value with 01 or 02 hours.
        assertTrue(text(room, R.id.auction_TimeleftTxtVew).matches("0[12]:\\d\\d:\\d\\d"));

        room.findViewById(R.id.Img_ShowAddr).performClick();
        assertEquals("12 North Mada Street,Mylapore,Chennai,India.", text(room, R.id.lacation_rec_edttxt));
        // 11000 is below the loaded recent bid of 12000 and is refused; 13000 is above it, so it
        // is saved and becomes the new recent bid.
        bid(room, "11000");
        awaitToast("-The Maximum Bid  is more than Your Bid amount Please try again ");
        bid(room, "13000");
        awaitToast("Saved Successfully");
        awaitText(room, R.id.recent_bid_amountTxtVew, "13000");
    }

    @Test
    public void bidTappedBeforeTheRoomLoadsIsNotSent() {
        MainView main = signIn("ravi", "ravi@123");
        AuctionRoomDetails_Activity room;
        // The room is opened and the bid tapped while the test holds the server object's monitor,
        // so both happen before the room's data is shown.
        synchronized (server) {
            room = open(main, R.id.auction_room, AuctionRoomDetails_Activity.class);
            ((EditText) room.findViewById(R.id.lacation_rec_edttxt)).setText("Mylapore");
            bid(room, "13000");
        }
        // Once the room loads, the recent bid is still 12000 and 13000 is still typed in the
        // field, so the early tap sent nothing.
        awaitText(room, R.id.recent_bid_amountTxtVew, "12000");
        assertEquals("13000", text(room, R.id.bid_amt_edittext));
    }

    @Test
    public void closedAuctionRefusesBid() {
        AuctionRoomDetails_Activity room = openRoom();
        ((Spinner) room.findViewById(R.id.accountCopy_spinner)).setSelection(1);
        awaitText(room, R.id.auction_noTxtVew, "3");
        awaitText(room, R.id.auction_TimeleftTxtVew, "00:00:00");
        ((EditText) room.findViewById(R.id.lacation_rec_edttxt)).setText("Mylapore");
        bid(room, "50000");
        awaitToast("Current online Auction  is closed");
    }

    @Test
    public void locatorFallsBackToGpsAndElseAsksForSettings() {
        AuctionRoomDetails_Activity room = openRoom();
        // No provider has a position yet, so pressing locate shows the SETTINGS dialog instead of
        // an address.
        room.findViewById(R.id.Img_ShowAddr).performClick();
        assertEquals("SETTINGS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // With only GPS enabled and given a position, the same press now resolves the address.
        lastFix(LocationManager.GPS_PROVIDER);
        room.findViewById(R.id.Img_ShowAddr).performClick();
        awaitText(room, R.id.lacation_rec_edttxt, "12 North Mada Street,Mylapore,Chennai,India");
    }

    @Test
    public void bidListShowsTheRoomsBids() {
        AuctionRoomDetails_Activity room = openRoom();
        AuctionDetailList_Activity list = open(room, R.id.bidDetail_list, AuctionDetailList_Activity.class);
        TableLayout table = list.findViewById(R.id.entries_retrive_Tbllyt);
        // Waits until the table holds two children and reads the second; the expected values keep
        // the leading space the row shows.
        waitFor(() -> table.getChildCount() == 2);
        View row = table.getChildAt(1);
        assertEquals(" Meena", text(row, R.id.prfirst_txtvwe));
        assertEquals(" One Lakh 25 Months", text(row, R.id.grp_name_txtvwe));
        assertEquals(" 12000", text(row, R.id.bid_amt_txtvwe));
        assertEquals(" 3", text(row, R.id.chit_no_txtvwe));
        logout(list);
    }
}
