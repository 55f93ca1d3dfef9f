/*
 * Static helper that asks the system input method manager to close the soft keyboard for a view's
 * window.
 */
package com.braverio.remotely.commons.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardHelper {

    /**
     * Hides the soft keyboard shown for the window the view is in.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0 the keyboard is hidden however it was shown.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
