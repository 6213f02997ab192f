package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

public class LocationAddress {

    /** The address's lines, at most the given number, joined with commas. */
    public static String joinLines(Address address, int most) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= Math.min(most - 1, address.getMaxAddressLineIndex()); i++) {
            text.append(i > 0 ? "," : "").append(address.getAddressLine(i));
        }
        return text.toString();
    }

    /**
     * Geocodes on a worker thread and sends the handler what=1 with the address lines, joined
     * with commas, in the "address" extra; what=0 when no address is found.
     */
    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        new Thread() {
            public void run() {
                // Starts as what=0 and is always sent, so a geocoder error or an empty result
                // still reaches the handler, with no data.
                Message message = Message.obtain(handler, 0);
                try {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        Bundle bundle = new Bundle();
                        // MAX_VALUE joins every line. Since min(MAX_VALUE - 1, index) is taken,
                        // the sum never overflows.
                        bundle.putString("address", joinLines(address, Integer.MAX_VALUE));
                        message.what = 1;
                        message.setData(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.sendToTarget();
            }
        }.start();
    }
}
