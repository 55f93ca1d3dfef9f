/*
 * Tells creating from editing an automation; mTitle is the screen title string resource.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.R;

public enum PageMode {
  CREATE(R.string.al_create_automation_text),
  EDIT(R.string.al_edit_automation_text),;

  int mTitle;

  PageMode(int label) {
    mTitle = label;
  }
}
