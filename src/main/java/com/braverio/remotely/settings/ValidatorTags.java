/*
 * Returns the validator stored on a field under TAG_VALIDATOR_ID, or null when none was set.
 */
package com.braverio.remotely.settings;

import android.widget.EditText;

import com.braverio.remotely.R;

public final class ValidatorTags
{
    public static FieldValidator getValidator(EditText editText)
    {
        return (FieldValidator)editText.getTag(R.id.TAG_VALIDATOR_ID);
    }
}
