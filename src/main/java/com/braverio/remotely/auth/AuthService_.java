/*
 * Creates the authenticator before the base onCreate runs, so onBind always finds one.
 */
package com.braverio.remotely.auth;

public final class AuthService_ extends AuthService
{


    @Override
    public final void onCreate() {
        authenticator = ContextResidentAuthenticator.create(this);
        super.onCreate();
    }

}
