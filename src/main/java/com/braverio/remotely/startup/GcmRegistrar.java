/*
 * Registers the device for push messages and keeps the registration id in private shared
 * preferences. registerInBackground starts a RegistrationTask that fills registrationId and sends
 * it to residentService; registerCallback then saves the id with app version 1, and
 * getRegistrationId returns it only when that stored version matches. context and residentService
 * must be set before registering, as ResidentGcmRegistrar does.
 */
package com.braverio.remotely.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.resident.ResidentService;

import org.androidannotations.annotations.EBean;

@EBean
public class GcmRegistrar {

    static final String logTag = GcmRegistrar.class.getSimpleName();

    Context context;

    ResidentService residentService;

    GoogleCloudMessaging gcmInstance;

    /**
     * Sender ID used for the GCM registration.
     */
    String senderId = "YOUR_GCM_SENDER_ID";

    static final String PROPERTY_REG_ID = "PROPERTY_REG_ID";

    /**
     * Written by RegistrationTask on its worker thread and read later by registerCallback when the
     * server accepts it.
     */
    String registrationId;


    int appVersion;


    public GcmRegistrar() {

    }

    /**
     * @return SharedPreferences named after this bean's class.
     */
    final SharedPreferences getPreferences(Context context) {
        // The file name comes from the runtime class, so a subclass such as ResidentGcmRegistrar
        // stores its id in a file named after itself.
        return context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    private static final String PROPERTY_APP_VERSION = "PROPERTY_APP_VERSION";

    int residentId;

    final void setResidentId(int residentId) {
        this.residentId = residentId;
    }

    /**
     * Play services are always present through the GoogleCloudMessaging stand-in.
     */
    final boolean checkPlayServices() {
        return true;
    }

    /**
     * @return the stored registration id, or "" when none is stored for app version 1.
     */
    final String getRegistrationId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        // A missing version reads as 0 and fails the check, so an id saved without the version is
        // ignored.
        return prefs.getInt(PROPERTY_APP_VERSION, 0) == 1 ? prefs.getString(PROPERTY_REG_ID, "") : "";
    }

    final void registerInBackground() {
        new RegistrationTask(this).execute();
    }

    ResponseCallback<Void> registerCallback = new ResponseCallback<Void>() {
        @Override
        public void onSuccess(Void response) {
            final SharedPreferences prefs = getPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PROPERTY_REG_ID, registrationId);
            // This value is what getRegistrationId compares against.
            editor.putInt(PROPERTY_APP_VERSION, 1);
            editor.commit();
        }

        @Override
        public void onError(ICallbackErrorResponse error) {

        }
    };
}
