/*
 * Runs several FieldValidators on one field in order; the field is valid only if all of them pass.
 */
package com.braverio.remotely.settings;

import android.widget.EditText;

public final class CompositeValidator implements FieldValidator
{
    private FieldValidator[] validators;
    private boolean valid = false;

    public CompositeValidator(FieldValidator... validators)
    {
        this.validators = validators;
    }

    @Override
    public final boolean isValid()
    {
        return valid;
    }

    @Override
    public final void validate(EditText editText)
    {
        FieldValidator invalidValidator = null;

        // Stops at the first failure so that validator's error message stays. For an empty primary
        // phone, RequiredValidator sets its error and fails. PhoneValidator, which accepts empty
        // text and clears errors, never runs, so it cannot erase that message.
        for (FieldValidator validator : validators)
        {
            validator.validate(editText);
            if (!validator.isValid())
            {
                invalidValidator = validator;
                break;
            }
        }

        // With no validators given, the loop is skipped and the field counts as valid.
        valid = (invalidValidator == null);

        // clear the error if everything checks out
        if (valid)
        {
            editText.setError(null);
        }
    }
}
