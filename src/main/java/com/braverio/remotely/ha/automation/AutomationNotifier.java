/*
 * Gives the user feedback about an automation: a loading-style "preparing" toast, a "triggered"
 * toast, and a generic error dialog. Callers must set the public automation field before showing
 * either toast, because the toast text is that automation's label. A null automation yields null
 * text. Both toasts are built the same way and differ only in title, colours and the loading flag.
 */
package com.braverio.remotely.ha.automation;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.braverio.remotely.R;
import com.braverio.remotely.common.ErrorDialogFragment;
import com.braverio.remotely.common.ui.DialogHelper;

public final class AutomationNotifier {

    public IAutomation automation;
    private Context context;

    public AutomationNotifier(Context context) {
        this.context = context;
    }

    /**
     * Returns the shown toast so the caller keeps a handle on it; the triggered toast below is
     * shown without returning one.
     */
    public Toast showPreparingToast() {
        final TriggeredToastBuilder builder = new TriggeredToastBuilder(context);
        builder.titleResId = R.string.aa_automation_prepare_template_text;
        builder.text = describeAutomation(automation);
        builder.backgroundColorResId = R.color.toast_preparing_bg_color;
        builder.textColorResId = R.color.toast_preparing_text_color;
        builder.loading = true;
        return builder.show();
    }

    public void showTriggeredToast() {
        final TriggeredToastBuilder builder = new TriggeredToastBuilder(context);
        builder.titleResId = R.string.aa_automation_triggered_template_text;
        builder.text = describeAutomation(automation);
        builder.backgroundColorResId = R.color.toast_triggered_bg_color;
        builder.textColorResId = R.color.toast_triggered_text_color;
        builder.show();
    }

    public void showErrorDialog() {
        // The context passed to the constructor must be a FragmentActivity, or this cast throws
        // ClassCastException.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        DialogHelper.showFragment(fragmentManager, ErrorDialogFragment.newInstance(), null);
    }

    /**
     * Returns null instead of failing when no automation has been set.
     */
    private static CharSequence describeAutomation(IAutomation automation) {
        return automation == null ? null : automation.getLabel();
    }
}
