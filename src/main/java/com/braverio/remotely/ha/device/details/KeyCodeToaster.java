/*
 * Shows feedback for key code updates: a loading toast while the update is being prepared, a
 * triggered toast once it is done, and an error dialog. Each toast is set up through a
 * TriggeredToastBuilder with the key code's name as its text. The caller sets keyCode, and while
 * it is null the toast text is null.
 */
package com.braverio.remotely.ha.device.details;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.braverio.remotely.R;
import com.braverio.remotely.common.ErrorDialogFragment;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.ha.automation.TriggeredToastBuilder;
import com.braverio.remotely.ha.device.common.IKeyCode;

public final class KeyCodeToaster {
    IKeyCode keyCode;
    private Context context;

    public KeyCodeToaster(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of failing when no key code has been set.
     */
    private static CharSequence getKeyCodeLabel(IKeyCode keyCode) {
        if(keyCode == null) {
            return null;
        }
        return keyCode.getName();
    }

    public final Toast createPreparingToast() {
        TriggeredToastBuilder builder = new TriggeredToastBuilder(this.context);
        builder.titleResId = R.string.kca_keycode_prepare_template_text;
        builder.text = getKeyCodeLabel(keyCode);
        builder.backgroundColorResId = R.color.toast_preparing_bg_color;
        builder.textColorResId = R.color.toast_preparing_text_color;
        builder.loading = true;
        // Returns the Toast from builder.show so the caller keeps a handle to it, unlike
        // showTriggeredToast.
        return builder.show();
    }

    public final void showTriggeredToast() {
        TriggeredToastBuilder builder = new TriggeredToastBuilder(this.context);
        builder.titleResId = R.string.kca_keycode_update_template_text;
        builder.text = getKeyCodeLabel(keyCode);
        builder.backgroundColorResId = R.color.toast_triggered_bg_color;
        builder.textColorResId = R.color.toast_triggered_text_color;
        builder.show();
    }

    public final void showDialog() {
        // Requires the context given to the constructor to be a FragmentActivity; any other
        // context fails this cast.
        FragmentActivity f = ((FragmentActivity) context);
        DialogHelper.showFragment(f.getSupportFragmentManager(), ErrorDialogFragment.newInstance(),
                                   null);
    }
}
