/*
 * Holds one member's profile as text fields parsed from a server JSON object, with a getter and
 * setter for each. The constructor is the only place where JSON data enters. After that the object
 * is a plain mutable holder that callers read back through the getters.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile {
    /**
     * Every field is a String, so phone, fax and cell numbers keep whatever formatting the server
     * sent, and no numeric checks are made here.
     */
    private String m_Address, m_Name,
            m_Pr_Cell, m_Pr_Email, m_Pr_Fax, m_Pr_OffPh1,
            m_Pr_OffPh2, m_Pr_Photo, m_Pr_Resph1,
            m_Pr_Resph2, m_Pr_Signature,m_Pr_So;

    /**
     * Each value is read with getString, which throws JSONException when a key is absent. The
     * catch then ends parsing, so fields assigned before the failing key keep their values and
     * every later field stays null. For example, if "m_Pr_Email" is missing, address, name and
     * cell are set while the fax, phone, photo and later fields remain null. The exception is only
     * printed, so the caller gets a half-filled object with no signal.
     */
    public MyProfile(JSONObject object) {
        try {
            m_Address = object.getString("m_Address");
            m_Name = object.getString("m_Name");
            m_Pr_Cell = object.getString("m_Pr_Cell");
            m_Pr_Email = object.getString("m_Pr_Email");
            m_Pr_Fax = object.getString("m_Pr_Fax");
            m_Pr_OffPh1 = object.getString("m_Pr_OffPh1");
            m_Pr_OffPh2 = object.getString("m_Pr_OffPh2");
            m_Pr_Photo = object.getString("m_Pr_Photo");
            m_Pr_Resph1 = object.getString("m_Pr_Resph1");
            m_Pr_Resph2 = object.getString("m_Pr_Resph2");
            m_Pr_Fax = object.getString("m_Pr_Fax");
            m_Pr_So = object.getString("m_Pr_So");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getM_Address() {
        return m_Address;
    }

    public void setM_Address(String m_Address) {
        this.m_Address = m_Address;
    }

    public String getM_Name() {
        return m_Name;
    }

    public void setM_Name(String m_Name) {
        this.m_Name = m_Name;
    }

    public String getM_Pr_Cell() {
        return m_Pr_Cell;
    }

    public void setM_Pr_Cell(String m_Pr_Cell) {
        this.m_Pr_Cell = m_Pr_Cell;
    }

    public String getM_Pr_Email() {
        return m_Pr_Email;
    }

    public void setM_Pr_Email(String m_Pr_Email) {
        this.m_Pr_Email = m_Pr_Email;
    }

    public String getM_Pr_Fax() {
        return m_Pr_Fax;
    }

    public void setM_Pr_Fax(String m_Pr_Fax) {
        this.m_Pr_Fax = m_Pr_Fax;
    }

    public String getM_Pr_OffPh1() {
        return m_Pr_OffPh1;
    }

    public void setM_Pr_OffPh1(String m_Pr_OffPh1) {
        this.m_Pr_OffPh1 = m_Pr_OffPh1;
    }

    public String getM_Pr_OffPh2() {
        return m_Pr_OffPh2;
    }

    public void setM_Pr_OffPh2(String m_Pr_OffPh2) {
        this.m_Pr_OffPh2 = m_Pr_OffPh2;
    }

    public String getM_Pr_Photo() {
        return m_Pr_Photo;
    }

    public void setM_Pr_Photo(String m_Pr_Photo) {
        this.m_Pr_Photo = m_Pr_Photo;
    }

    public String getM_Pr_Resph1() {
        return m_Pr_Resph1;
    }

    public void setM_Pr_Resph1(String m_Pr_Resph1) {
        this.m_Pr_Resph1 = m_Pr_Resph1;
    }

    public String getM_Pr_Resph2() {
        return m_Pr_Resph2;
    }

    public void setM_Pr_Resph2(String m_Pr_Resph2) {
        this.m_Pr_Resph2 = m_Pr_Resph2;
    }

    public String getM_Pr_Signature() {
        return m_Pr_Signature;
    }

    public void setM_Pr_Signature(String m_Pr_Signature) {
        this.m_Pr_Signature = m_Pr_Signature;
    }

    public String getM_Pr_So() {
        return m_Pr_So;
    }

    public void setM_Pr_So(String m_Pr_So) {
        this.m_Pr_So = m_Pr_So;
    }
}
