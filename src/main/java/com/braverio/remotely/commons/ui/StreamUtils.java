/*
 * Static helper for finally blocks; a failed close cannot hide the original result or exception.
 */
package com.braverio.remotely.commons.ui;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    /**
     * Closes the given closeable, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; runtime exceptions from close still propagate.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
