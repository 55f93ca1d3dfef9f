/*
 * A text field that grows to eight lines when it gains focus. When it loses focus, it shrinks back
 * to one line only if it is empty.
 */
package com.braverio.remotely.workorder;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class ExpandingEditText extends EditText {

  private Context context;

  public ExpandingEditText(Context context) {
    super(context);
    this.context = context;
  }

  public ExpandingEditText(Context context, AttributeSet attr) {
    super(context, attr);
    this.context = context;
  }

  @Override
  public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    if (gainFocus) {
    	setLines(8);
    } else {
    	// Null or zero-length text counts as empty; any typed text keeps the field at eight lines
    	// after focus leaves.
    	if (getText() == null || getText().length() == 0) {
    		setLines(1);
    	}
    }
  }
}
