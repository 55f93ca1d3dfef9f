/*
 * Runs device registration off the main thread for a GcmRegistrar, reading and writing the
 * registrar's fields directly. It creates the messaging instance on first use, stores the returned
 * id on the registrar, and hands it to the resident service with the registrar's registerCallback,
 * which saves it.
 */
package com.braverio.remotely.startup;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class RegistrationTask extends AsyncTask<Void, Void, String> {
    private final GcmRegistrar registrar;

    RegistrationTask(GcmRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg;
        try {
            if (registrar.gcmInstance == null) {
                registrar.gcmInstance = GoogleCloudMessaging.getInstance(registrar.context);
            }
            registrar.registrationId = registrar.gcmInstance.register(registrar.senderId);
            msg = "Device registered, registration ID=" + registrar.registrationId;

            // Send the regID to the server; the callback stores it locally.
            registrar.residentService.registerDevice(registrar.registrationId, registrar.registerCallback);

        } catch (IOException ex) {
            // After an I/O failure registrationId keeps its earlier value and nothing is sent to
            // the server.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
        // The message is only built here; nothing is logged.
        String tag = GcmRegistrar.logTag;
        new StringBuilder().append(msg).append("\n");
    }
}
