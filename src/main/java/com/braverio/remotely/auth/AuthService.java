/*
 * Bound service that exposes the resident authenticator's binder to the platform; the subclass
 * assigns the authenticator in onCreate, before any bind.
 */
package com.braverio.remotely.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthService extends Service {

    ResidentAuthenticator authenticator;

	@Override
	public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
	}

}
