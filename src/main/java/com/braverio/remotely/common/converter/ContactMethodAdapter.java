/*
 * Turns a contact-method key string into a ContactMethod whose phone and email flags say which
 * channels are enabled, by comparing the key with the keys of the ContactMethods constants.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.braverio.remotely.workorder.ContactMethod;
import com.braverio.remotely.workorder.ContactMethods;

import java.lang.reflect.Type;

public final class ContactMethodAdapter implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String key = json.getAsString();

        ContactMethod contactMethod = new ContactMethod();
        if (key != null) {
            // All three BOTH keys enable both channels; each check returns early, so only one
            // group can apply.
            if (ContactMethods.BOTH.key.equals(key) ||
                ContactMethods.BOTH_PHONE2.key.equals(key) ||
                ContactMethods.BOTH_PHONE3.key.equals(key)) {
                contactMethod.mPhoneEnabled = true;
                contactMethod.mEmailEnabled = true;
                return contactMethod;
            }
            // The EMAIL key enables email only.
            if (ContactMethods.EMAIL.key.equals(key)) {
                contactMethod.mEmailEnabled = true;
                return contactMethod;
            }
            // Any of the three PHONE keys enables phone only.
            if (ContactMethods.PHONE.key.equals(key) ||
                ContactMethods.PHONE2.key.equals(key) ||
                ContactMethods.PHONE3.key.equals(key)) {
                contactMethod.mPhoneEnabled = true;
                return contactMethod;
            }
        }
        // A null or unknown key falls through and returns the ContactMethod with its flags as the
        // constructor left them.
        return contactMethod;
    }
}
