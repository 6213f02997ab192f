/*
 * Copies four string fields out of one JSON object for display.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the company's offices, as the contact-us screen lists it.
 */
public class Contact_Us {
    private String branchName, address, phoneNo, email;

    /**
     * getString also turns a numeric PhoneNo into text. A missing key leaves that field and the
     * ones read after it null, which setText shows as empty.
     */
    public Contact_Us(JSONObject object) {
        try {
            branchName = object.getString("BranchName");
            address = object.getString("Address");
            phoneNo = object.getString("PhoneNo");
            email = object.getString("Email");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getEmail() {
        return email;
    }
}
