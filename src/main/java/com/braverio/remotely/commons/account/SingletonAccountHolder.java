/*
 * Lazily creates one shared AccountHolderImpl bound to the application context.
 */
package com.braverio.remotely.commons.account;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonAccountHolder extends AccountHolderImpl {

    private static SingletonAccountHolder instance;
    private Context context;

    private SingletonAccountHolder(final Context context) {
        this.context = context;
    }

    public static SingletonAccountHolder getInstance(final Context context) {
        if (instance == null) {
            // No view notifier is active while the singleton is built
            final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Using the application context keeps the shared instance from holding on to an
            // activity after it ends.
            instance = new SingletonAccountHolder(context.getApplicationContext());
            // Restores the saved notifier so view setup that was under way in the caller keeps its
            // own notifier.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
}
