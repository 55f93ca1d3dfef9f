/*
 * Activity contract for version dialogs: supply their content and handle back-key dismissal.
 */
package com.braverio.remotely.startup;

import com.braverio.remotely.common.DialogCallbacks;

public interface VersionDialogHost extends DialogCallbacks {
    void onDismissRequested();

    VersionInfo getVersionInfo();
}
