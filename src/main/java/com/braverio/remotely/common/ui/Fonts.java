/*
 * Holds shared typefaces built once during static initialization: bold and medium come from system
 * font families on API 16 and above, and light comes from the light family or else the default
 * face.
 */
package com.braverio.remotely.common.ui;

import android.graphics.Typeface;
import android.os.Build;

@Deprecated
public final class Fonts {

    /**
     * Light
     */
    public static final Typeface lightTypeface;

    /**
     * Medium
     */
    public static final Typeface mediumTypeface;

    /**
     * Bold
     */
    public static final Typeface boldTypeface = Build.VERSION.SDK_INT >= 16 ? Typeface.create(
            "sans-serif-bold", Typeface.NORMAL) : null;

    static {
        if (Build.VERSION.SDK_INT >= 16) {
            mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        } else {
            // boldTypeface is already set here because its initializer comes first in text order;
            // below API 16 it is null, so medium is null too.
            mediumTypeface = boldTypeface;
        }
        Typeface lt = Typeface.create("sans-serif-light", Typeface.NORMAL);
        if (lt == null) {
            lt = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        lightTypeface = lt;
    }
}
