/*
 * Small text helpers: labels that tolerate null models, temperature text built from a resource
 * template, and span setting that reports empty ranges.
 */
package com.braverio.remotely.commons.ui;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.braverio.remotely.commons.R;
import com.braverio.remotely.commons.ha.device.common.ILabeled;

public final class TextFormatter {
    private static final String TAG = TextFormatter.class.getSimpleName();

    public static CharSequence toDisplayText(Resources resources, ILabeled model) {
        // A null model yields an empty string instead of failing.
        return model == null ? "" : model.getLabel(resources);
    }

    public static CharSequence formatTemperature(Resources resources, int temperature) {
        // The number fills the template's ^1 placeholder, so 21 is inserted as "21".
        return TextUtils.expandTemplate(resources.getString(R.string.temperature_template_text), String.valueOf(temperature));
    }

    public static void setSpanChecked(SpannableStringBuilder text, Object what, int start, int end) {
        // An empty range is logged with a new Exception to record the stack trace, and the span is
        // set anyway; what must be non-null because its toString is called.
        if (start == end) {
            Log.e(TAG, "start == end when trying to set " + what.toString()
                    + " this will potentially result in SPAN_EXCLUSIVE zero length warning", new Exception());
        }
        text.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
