/*
 * Static helpers that turn form input, times, phone numbers, repeat sets and string templates into
 * display text. Three template builders read a string resource holding the markers ^1 and ^2 and
 * split it into the text before, between and after them. They append the filled parts into a
 * SpannableStringBuilder, bolding each filled part through TextFormatter.setSpanChecked. The
 * repeat helpers copy a set of TimeRepeat values into a list, sort it and read a label resource
 * from each value. No method keeps state; each call works only on its arguments and the given
 * Resources.
 */
package com.braverio.remotely.common;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.EditText;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.TextFormatter;
import com.braverio.remotely.ha.automation.TimeRepeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalTime;

/**
 * Truly random class for helping to assemble strings and such
 */
public class TextFormatUtils {

    private static final String TAG = TextFormatUtils.class.getSimpleName();

    /**
     * True when the field's text is empty or only whitespace, where trim removes every character
     * up to U+0020.
     */
    public static boolean isEmpty(final EditText editText) {
        return isBlank(editText.getText().toString());
    }

    public static String formatPhoneNumber(final String phoneNumber) {
        String result = phoneNumber;
        // Only strings of exactly ten characters are reformatted, e.g. 5551234567 becomes (555)
        // 123-4567; null and any other length are returned unchanged, and the characters are not
        // checked to be digits.
        if ((phoneNumber != null) && (phoneNumber.length() == 10)) {
            result = String.format("(%s) %s-%s",
                    phoneNumber.substring(0, 3),
                    phoneNumber.substring(3, 6),
                    phoneNumber.substring(6, 10));
        }
        return result;
    }

    /**
     * Returns the field's text, or null when it is empty or whitespace; non-blank text keeps its
     * leading and trailing whitespace.
     */
    public static String getTextOrNull(final EditText editText) {
        return nullIfBlank(editText.getText().toString());
    }

    private static boolean isBlank(final String text) {
        return (text == null) || (text.trim().length() == 0);
    }

    public static String nullIfBlank(final String text) {
        return (isBlank(text)) ? null : text;
    }

    public static String formatTime(final LocalTime time) {
        // Null yields an empty string; otherwise Joda formats a 12-hour clock with an AM/PM marker
        // in the default locale, e.g. 14:05 gives 2:05 PM.
        return (time == null) ? "" : time.toString("h:mm a");
    }

    public static Spannable buildTriggerDescription(final Resources res, final String triggerDescription) {

        // Passing null as the second part fills only the ^1 slot; the ^2 marker is removed and
        // nothing is put in its place.
        return formatTemplate(res, R.string.atvc_trigger_description_text_template, triggerDescription, null);

    }

    /**
     * The template must contain ^1 before ^2; if either is missing, indexOf returns -1 and
     * substring throws. Each part is title-cased by WordUtils.capitalize and bolded, e.g. template
     * "When ^1 turn ^2." with front door and on gives "When Front Door turn On." with both inserts
     * bold.
     */
    public static Spannable formatTemplate(final Resources res, final int rs, final String part1, final String part2) {
        Spannable result;

        final String tmplate = res.getString(rs);
        // The +2 skips the two-character marker, e.g. "A^1B^2C" splits into A, B and C.
        final String first  = tmplate.substring(0, tmplate.indexOf("^1"));
        final String middle = tmplate.substring(tmplate.indexOf("^1") + 2, tmplate.indexOf("^2"));
        final String last   = tmplate.substring(tmplate.indexOf("^2") + 2, tmplate.length());


        SpannableStringBuilder spannableStringBuilder =     new SpannableStringBuilder(); //Spannable to hold our data
        spannableStringBuilder.append(first);

        int start = spannableStringBuilder.length(); //write down beginning of the span

        spannableStringBuilder.append(org.apache.commons.lang3.text.WordUtils.capitalize(part1));

        TextFormatter.setSpanChecked(spannableStringBuilder, new StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length()); //Bold it
        spannableStringBuilder.append(middle);

        int start2 = spannableStringBuilder.length();
        // Only null skips the second slot; an empty string still goes through capitalize and the
        // span call.
        if (part2 != null) {
            spannableStringBuilder.append(org.apache.commons.lang3.text.WordUtils.capitalize(part2));
            TextFormatter.setSpanChecked(spannableStringBuilder, new StyleSpan(Typeface.BOLD), start2, spannableStringBuilder.length()); //Bold it
        }
        spannableStringBuilder.append(last);

        result = spannableStringBuilder;
        return result;
    }


    /**
     * Very crude helper filling in the template with values
     */
    public static Spannable formatTemplateWithSpannable(final Resources res, final int rs, final String part2, final Spannable part1) {
        Spannable result;

        String tmplate = res.getString(rs);
        String first  = tmplate.substring(0, tmplate.indexOf("^1"));
        String middle = tmplate.substring(tmplate.indexOf("^1") + 2, tmplate.indexOf("^2"));
        String last   = tmplate.substring(tmplate.indexOf("^2") + 2, tmplate.length());


        SpannableStringBuilder spannableStringBuilder =     new SpannableStringBuilder(); //Spannable to hold our data

        spannableStringBuilder.append(first);
        spannableStringBuilder.append(part1);
        spannableStringBuilder.append(middle);

        // Null and empty part2 leave the ^2 slot empty, while whitespace-only text is still
        // capitalised, appended and bolded.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(part2)) {
            int start = spannableStringBuilder.length(); //write down beginning of the span
            spannableStringBuilder.append(org.apache.commons.lang3.text.WordUtils.capitalize(part2));
            TextFormatter.setSpanChecked(spannableStringBuilder, new StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length()); //Bold it
        }

        spannableStringBuilder.append(last);

        result = spannableStringBuilder;
        return result;
    }



    /**
     * Fills the alert group template: ^1 gets labels unchanged and always bolded, and ^2 gets
     * value bolded only when it is non-empty. Neither part is capitalised, unlike in
     * formatTemplate, and the same ^1 and ^2 order is required.
     */
    public static Spannable buildAlertGroupDescription(final Resources resources, final String value, final CharSequence labels) {
        final String template = resources.getString(R.string.advc_alert_group_description_text_template);
        final String first  = template.substring(0, template.indexOf("^1"));
        final String middle = template.substring(template.indexOf("^1") + 2, template.indexOf("^2"));
        final String last   = template.substring(template.indexOf("^2") + 2, template.length());


        SpannableStringBuilder spannableStringBuilder =     new SpannableStringBuilder(); //Spannable to hold our data
        spannableStringBuilder.append(first);


        int start = spannableStringBuilder.length(); //write down beginning of the span
        spannableStringBuilder.append(labels);


        TextFormatter.setSpanChecked(spannableStringBuilder, new StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length()); //Bold it
        spannableStringBuilder.append(middle);


        if(org.apache.commons.lang3.StringUtils.isNotEmpty(value)) {
            int start2 = spannableStringBuilder.length();
            spannableStringBuilder.append(value);
            TextFormatter.setSpanChecked(spannableStringBuilder, new StyleSpan(Typeface.BOLD), start2, spannableStringBuilder.length()); //Bold it
        }
        spannableStringBuilder.append(last);

        return spannableStringBuilder;
    }





    /**
     * Applies whichever span object is passed, over start to end, through
     * TextFormatter.setSpanChecked.
     */
    public static void applyBoldSpan(final SpannableStringBuilder spannableStringBuilder, final Object span, final int start, final int end) {
        TextFormatter.setSpanChecked(spannableStringBuilder, span, start, end);
    }

    /**
     * Helper method to calculate the text that goes in the repeat mode portion of the
     * view
     * @param res - resource object used to build the text
     * @param timeRepeats - set of enum values which should be included in the text
     * @return - string
     */
    public static String formatRepeatSummary(final Resources res, final Set<TimeRepeat> timeRepeats) {
        String result;
        // timeRepeats must not be null, or the list copy throws NullPointerException.
        List<TimeRepeat> repeatModes = new ArrayList<TimeRepeat>(timeRepeats);

        // Sorting by the enum's natural order puts the labels in declaration order whatever the
        // set's iteration order.
        Collections.sort(repeatModes);
        switch(timeRepeats.size()) {

            case 0:
                result = res.getString(R.string.tr_never);
                break;
            case 1:
                result = TextUtils.expandTemplate(res.getString(R.string.ttsf_repeat_text_template_repeat_one),
                        res.getString(repeatModes.get(0).mLabelShort)).toString();
                break;
            case 2:
                result = TextUtils.expandTemplate(res.getString(R.string.ttsf_repeat_text_template_repeat_two),
                        res.getString(repeatModes.get(0).mLabelShort),
                        res.getString(repeatModes.get(1).mLabelShort)).toString();
                break;
            case 3:
                result = TextUtils.expandTemplate(res.getString(R.string.ttsf_repeat_text_template_repeat_three),
                        res.getString(repeatModes.get(0).mLabelShort),
                        res.getString(repeatModes.get(1).mLabelShort),
                        res.getString(repeatModes.get(2).mLabelShort)).toString();
                break;
            // Four or more values show only their count, e.g. five values fill the template with
            // 5.
            default:
                result = TextUtils.expandTemplate(res.getString(R.string.ttsf_repeat_text_template_repeat_more), String.valueOf(timeRepeats.size())).toString();
        }
        return result;
    }

    /**
     * Joins the short labels of the sorted repeat values with commas
     * @return the joined labels, or null if there are none
     */
    public static CharSequence joinShortLabels(final Resources res, final Set<TimeRepeat> timeRepeats) {
        String result;
        List<TimeRepeat> repeatModes = new ArrayList<TimeRepeat>(timeRepeats);
        Collections.sort(repeatModes);


        int size = repeatModes.size();
        if (size == 0) {

            result = null;
        } else {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            // The first flag puts ", " only between labels, e.g. values A, B and C give "A, B, C"
            // with no trailing separator.
            for (TimeRepeat timeRepeat : repeatModes) {
                if (!first) {
                    builder.append(", ");
                } else {
                    first = false;
                }
                builder.append(res.getString(timeRepeat.mLabelShort));
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Joins the single labels of the sorted repeat values with commas
     *
     * @return the joined labels, or null if there are none
     */
    public static CharSequence joinSingleLabels(final Resources res, final Set<TimeRepeat> timeRepeats) {
        String result;
        List<TimeRepeat> repeatModes = new ArrayList<TimeRepeat>(timeRepeats);
        Collections.sort(repeatModes);


        int size = repeatModes.size();
        if (size == 0) {

            result = null;
        } else {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (TimeRepeat timeRepeat : repeatModes) {
                if (!first) {
                    builder.append(", ");
                } else {
                    first = false;
                }
                // Same joining as joinShortLabels; only the label resource read from each value
                // differs.
                builder.append(res.getString(timeRepeat.mLabelSingle));
            }
            result = builder.toString();
        }
        return result;
    }


    @Deprecated
    public static CharSequence getStyledText(final Resources res, final int fromTemp) {
        // Passes the temperature through to TextFormatter.formatTemperature as given.
        return TextFormatter.formatTemperature(res, fromTemp);
    }

}
