/*
 * Fails a field that TextFormatUtils.isEmpty reports as empty and sets the given error on it; any
 * other text passes and clears the error.
 */
package com.braverio.remotely.settings;

import android.widget.EditText;

import com.braverio.remotely.common.TextFormatUtils;

public final class RequiredValidator implements FieldValidator
{
    private final CharSequence errorMessage;
    /**
     * False until validate first runs, so a field that was never checked counts as invalid.
     */
    private boolean valid = false;

    public RequiredValidator(CharSequence validationFailedErrorMessage)
    {
        errorMessage = validationFailedErrorMessage;
    }

    @Override
    public final boolean isValid()
    {
        return valid;
    }

    @Override
    public final void validate(final EditText editText)
    {
		if (TextFormatUtils.isEmpty(editText))
		{
			valid = false;
			editText.setError(errorMessage);
		}
		else
		{
			valid = true;
			editText.setError(null);
		}
    }
}
