/*
 * Subclass of Sha1Hashing that can only be made through create, which keeps the given Context in a
 * field.
 */
package com.braverio.remotely.commons;

import android.content.Context;

public final class ContextSha1Hashing extends Sha1Hashing {

    private Context context;

    private ContextSha1Hashing(final Context context) {
        this.context = context;
    }

    public static ContextSha1Hashing create(final Context context) {
        return new ContextSha1Hashing(context);
    }
}
