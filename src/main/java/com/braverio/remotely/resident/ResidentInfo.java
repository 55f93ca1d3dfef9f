/*
 * Resident profile fields that Gson maps from JSON. A helper gathers the up to three phone numbers
 * into one list, and toString prints every field.
 */
package com.braverio.remotely.resident;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

public class ResidentInfo implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    /**
     * Counts that stay at 0 when the JSON omits them, since the fields are primitive ints.
     */
    @SerializedName("children")
    public int children;

    @SerializedName("pets")
    public int pets;

    @SerializedName("birthday")
    public DateTime birthday;

    @SerializedName("gender")
    public String gender;

    @SerializedName("phone")
    public String phone;

    @SerializedName("phone2")
    public String phone2;

    @SerializedName("phone3")
    public String phone3;

    @SerializedName("email")
    public String email;

    @SerializedName("unitName")
    public String mUnitName;

    /**
     * Returns a new list of the non-null phones in field order, and blanks are kept. For
     * phone=null, phone2="555" and phone3="" the result is ["555", ""]. Positions shift left, so
     * index 0 is not necessarily phone.
     */
    public final ArrayList<String> getPhoneNumbers() {
        ArrayList<String> arrayList = new ArrayList<>(3);
        arrayList.add(phone);
        arrayList.add(phone2);
        arrayList.add(phone3);
        // removeAll with a singleton of null drops every null entry, not just the first one.
        arrayList.removeAll(Collections.singleton(null));
        return arrayList;
    }

    @Override
    public String toString() {
        return "ResidentInfo{" + "id=" + id + ", " + "firstName='" + firstName + '\'' + ", " +
                "lastName='" + lastName + '\'' + ", " + "children=" + children + ", " +
                "pets=" + pets + ", " + "birthday=" + birthday + ", " + "gender='" +
                gender + '\'' + ", " + "phone='" + phone + '\'' + ", " + "phone2='" + phone2 +
                '\'' + ", " + "phone3='" + phone3 + '\'' + ", " + "email='" + email +
                '\'' + ", " + "mUnitName='" + mUnitName + '\'' + '}';
    }
}
