/*
 * Static helpers over the platform account manager for the resident account type. Each method
 * looks up the first such account, then reads or clears its stored resident id, fetches or
 * invalidates its auth token, or removes it. Errors from the account manager are logged and turned
 * into a null token, a zero id or an error callback instead of being thrown.
 */
package com.braverio.remotely.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.braverio.remotely.commons.account.Refreshable;
import com.braverio.remotely.commons.account.TokenListener;

import java.io.IOException;

class AccountUtils {

    private static final String TAG = AccountUtils.class.getSimpleName();

    private AccountUtils() {}

    public static Account getAccount(Context context){
        AccountManager manager = AccountManager.get(context);
        // When several resident accounts exist, only the first one returned is used; with none the
        // result is null, which every helper here that looks up the account checks first.
        Account[] accounts = manager.getAccountsByType("com.braverio.remotely.resident");
        if (accounts.length == 0){
            return null;
        }
        return accounts[0];
    }

    public static int getResidentId(Context context){
        Account account = getAccount(context);
        int residentId = 0;
        if (account != null){
            AccountManager manager = AccountManager.get(context);
            String data = manager.getUserData(account, "RESIDENT_ID_KEY");
            if (data != null){
                // The stored text is parsed as a decimal int, so "42" gives 42; text that is not a
                // number makes Integer.valueOf throw NumberFormatException.
                residentId = Integer.valueOf(data);
            }
        }
        return residentId;
    }

    public static void requestAuthToken(Context context, final TokenListener listener) {
        Account account = getAccount(context);
        if (account == null) {
            // This error is reported at once on the caller's thread, unlike the callback path
            // below.
            listener.onTokenError("Account is null.");
        }
        else {
            AccountManager manager = AccountManager.get(context);
            // notifyAuthFailure is true, so if the user must sign in again the platform posts a
            // notification and the result carries no token, which ends in the no-token error
            // below. The null handler runs the callback on the main thread.
            manager.getAuthToken(account, "com.braverio.remotely.resident", null, true, new AccountManagerCallback<Bundle>(){
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    Bundle bundle = null;
                    try{
                        // A caught exception leaves bundle null, so the listener still gets
                        // exactly one call.
                        bundle = future.getResult();
                    } catch (OperationCanceledException | IOException | AuthenticatorException e){
                        Log.e(TAG, null, e);
                    }
                    if (bundle == null){
                        listener.onTokenError("Auth token bundle is null.");
                    }
                    else if (bundle.getString(AccountManager.KEY_AUTHTOKEN) == null) {
                        listener.onTokenError("Auth token bundle has no token.");
                    }
                    else {
                        listener.onTokenRefreshed(bundle.get(AccountManager.KEY_AUTHTOKEN).toString());
                    }
                }
            }, null);
        }
    }

    public static String getAuthTokenBlocking(Context context){
        String token = null;
        Account account = getAccount(context);
        if (account != null){
            AccountManager manager = AccountManager.get(context);
            try{
                // This blocks until the authenticator answers, so it must not run on the main
                // thread; it returns null when a sign-in prompt would be needed.
                token = manager.blockingGetAuthToken(account, "com.braverio.remotely.resident", false);
            } catch (OperationCanceledException | IOException | AuthenticatorException e){
                Log.e(TAG, null, e);
            }
        }
        return token;
    }

    public static void clearCredentials(Context context){
        AccountManager manager = AccountManager.get(context);
        Account account = getAccount(context);
        if (account != null){
            // Clearing the id alone makes hasResidentId false; the account itself stays
            // registered.
            manager.setUserData(account, "RESIDENT_ID_KEY", null);
        }
        manager.invalidateAuthToken("com.braverio.remotely.resident",
                account == null ? null : manager.peekAuthToken(account, "com.braverio.remotely.resident"));
    }

    public static boolean hasResidentId(Context context){
        // A missing id reads as 0, so zero and negative ids both count as signed out.
        return getResidentId(context) > 0;
    }

    public static void removeAccount(final Context context, Account account, final Refreshable refreshable) {
        // Falls back to the older removal API where removeAccountExplicitly is not available
        AccountManager manager = AccountManager.get(context);
        try{
            manager.removeAccountExplicitly(account);
            // removeAccountExplicitly exists only from API level 22; on older platforms the call
            // throws NoSuchMethodError, which is caught below.
            refreshable.refresh();
        } catch (NoSuchMethodError e) {
            manager.removeAccount(account, new AccountManagerCallback<Boolean>(){

                @Override
                public void run(AccountManagerFuture<Boolean> future) {
                    try{
                        future.getResult();
                    } catch (OperationCanceledException | IOException | AuthenticatorException e){
                        Log.e(TAG, "Error removing account.", e);
                    }
                    // The refresh runs even when removal failed, so the caller hears back once on
                    // either path.
                    refreshable.refresh();
                }
            }, null);
        }
    }


}
