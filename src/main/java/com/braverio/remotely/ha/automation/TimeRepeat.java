/*
 * Repeat options for time automations: Sunday through Saturday with ids 1 to 7, plus ONCE with id
 * 8. Each value holds three string resource ids, for the single, short and long labels. getLabel
 * shows the long label, and fromId maps a numeric id back to a weekday value.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.ILabeled;

public enum TimeRepeat implements ILabeled {
        EVERY_SUNDAY(1, R.string.tr_sunday_single, R.string.tr_sunday_short, R.string.tr_sunday_long),
        EVERY_MONDAY(2, R.string.tr_monday_single, R.string.tr_monday_short, R.string.tr_monday_long),
        EVERY_TUESDAY(3, R.string.tr_tuesday_single, R.string.tr_tuesday_short, R.string.tr_tuesday_long),
        EVERY_WEDNESDAY(4, R.string.tr_wednesday_single, R.string.tr_wednesday_short, R.string.tr_wednesday_long),
        EVERY_THURSDAY(5, R.string.tr_thursday_single, R.string.tr_thursday_short, R.string.tr_thursday_long),
        EVERY_FRIDAY(6, R.string.tr_friday_single, R.string.tr_friday_short, R.string.tr_friday_long),
        EVERY_SATURDAY(7, R.string.tr_saturday_single, R.string.tr_saturday_short, R.string.tr_saturday_long),
        /**
         * ONCE uses the same never string for both its short and long labels.
         */
        ONCE(8, R.string.tr_once_single, R.string.tr_never, R.string.tr_never);

    public final int mId;
    public final int mLabelSingle;
    public final int mLabelShort;
    final int mLabelLong;

    private TimeRepeat(int id, int single, int shortLabel, int longLabel) {
        mId = id;
        mLabelSingle = single;
        mLabelShort = shortLabel;
        mLabelLong = longLabel;
    }

    @Override public final CharSequence getLabel(Resources resources) {
        // getText keeps any styling in the string resource, unlike getString.
        return resources.getText(mLabelLong);
    }

    /**
     * Scans all values in declaration order. ONCE is skipped, so id 8 returns null, just as an
     * unknown id such as 0 or 9 does.
     */
    public static TimeRepeat fromId(int id) {
        for (TimeRepeat repeat : TimeRepeat.values()) {
            if (repeat.mId == id && repeat != TimeRepeat.ONCE) {
                return repeat;
            }
        }
        return null;
    }
}
