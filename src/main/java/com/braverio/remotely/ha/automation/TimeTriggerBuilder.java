/*
 * Holds the repeat choices for a time trigger in two forms: a list of selectable entries for the
 * dialog, and the set of chosen repeats. initSelectableRepeats builds the list from the current
 * set, and applySelection copies the list's ticked state back into the set. The list must
 * therefore be built before applySelection is called.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.text.TextUtils;

import com.braverio.remotely.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the repeat selections used to create or edit a simple time automation.
 *
 */
public class TimeTriggerBuilder implements Serializable {
    public ArrayList<SelectableTimeRepeat> mSelectableTimeRepeats;
    /**
     * Starts empty, so initSelectableRepeats can run before any repeat has been chosen, with every
     * entry unticked.
     */
    public Set<TimeRepeat> mSelectedTimeRepeats = new HashSet<TimeRepeat>();

    public final void applySelection() {
        // Replaces the set with a new one derived from the list; nothing in this class builds the
        // list except initSelectableRepeats.
        mSelectedTimeRepeats = AutomationHelper.getSelectedRepeats(mSelectableTimeRepeats);
    }

    public final void initSelectableRepeats(Resources resources) {
        Set<TimeRepeat> selectedRepeats = mSelectedTimeRepeats;
        ArrayList<SelectableTimeRepeat> results = new ArrayList<SelectableTimeRepeat>(TimeRepeat.values().length);
        String everyThingTemplateText = resources.getString(R.string.ama_repeat_every_template_text);
        for (TimeRepeat repeat : TimeRepeat.values()) {
            // ONCE is left out of the choices; an empty selection is what TimeAutomationConverter
            // turns into ONCE.
            if (repeat != TimeRepeat.ONCE) {
                SelectableTimeRepeat selectableRepeat = new SelectableTimeRepeat();
                selectableRepeat.mRepeat = repeat;
                // Each label is the every-template filled with the repeat's long name, and the
                // entry is ticked if the repeat is already in the set.
                selectableRepeat.mLabel = TextUtils.expandTemplate(everyThingTemplateText, resources.getString(repeat.mLabelLong)).toString();
                selectableRepeat.mSelected = selectedRepeats.contains(repeat);
                results.add(selectableRepeat);
            }
        }

        mSelectableTimeRepeats = results;
    }
}
