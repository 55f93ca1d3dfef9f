/*
 * A single check on one field: validate marks the field and stores the result that isValid then
 * returns.
 */
package com.braverio.remotely.settings;

import android.widget.EditText;

public interface FieldValidator
{
	void validate(EditText editText);
	boolean isValid();
}
