/*
 * Accepts a phone field that is empty or has exactly ten characters once separators are removed;
 * any other length sets the error message on the field.
 */
package com.braverio.remotely.settings;

import android.telephony.PhoneNumberUtils;
import android.widget.EditText;

public final class PhoneValidator implements FieldValidator
{
    private final CharSequence errorMessage;
    private boolean valid = false;

    public PhoneValidator(CharSequence validationFailedErrorMessage)
    {
        errorMessage = validationFailedErrorMessage;
    }

    @Override
    public final boolean isValid()
    {
        return valid;
    }

    @Override
    public final void validate(EditText editText)
    {
        // empty text phones fields are acceptable.
        String value = editText.getText().toString();
		// For example, "(123) 456-7890" strips to ten digits and passes, while "123-4567" strips
		// to seven and fails.
		value = PhoneNumberUtils.stripSeparators(value);
        if (value.length() == 0 || value.length() == 10)
        {
            valid = true;
            editText.setError(null);
        }
        else
        {
            editText.setError(errorMessage);
            valid = false;
        }
    }
}
