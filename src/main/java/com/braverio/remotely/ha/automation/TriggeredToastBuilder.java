/*
 * Builds and shows a custom toast at the top of the screen. Callers adjust the public fields after
 * construction (text, title template, colors and loading flag) and then call show. show inflates
 * the layout, builds the title from the template and the text, applies the colors, and shows
 * either a tick or a spinner depending on the loading flag.
 */
package com.braverio.remotely.ha.automation;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewUtils;

public final class TriggeredToastBuilder {
    private Context context;

    public CharSequence text;

    public int titleResId;

    public int backgroundColorResId;

    public int textColorResId;

    public boolean loading;

    /**
     * Sets the default title template, colors and a finished state; callers override the public
     * fields as needed before show.
     */
    public TriggeredToastBuilder(Context context) {
        this.context = context;
        titleResId = R.string.aa_automation_triggered_template_text;
        backgroundColorResId = R.color.toast_triggered_bg_color;
        textColorResId = R.color.toast_triggered_text_color;
        loading = false;
    }

    public final Toast show() {
        // With null text the title stays empty rather than showing the unexpanded template.
        CharSequence title = "";
        if (text != null) {
            title = TextUtils.expandTemplate(context.getString(titleResId), text);
        }

        // The layout is inflated with no parent, because the toast owns the view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.run_now_dialog_layout, null);
        Resources resources = context.getResources();
        contentView.findViewById(R.id.rnd_background_id).setBackgroundColor(resources.getColor(backgroundColorResId));

        TextView titleView = (TextView) contentView.findViewById(R.id.rnd_title_id);
        titleView.setText(title);
        titleView.setTextColor(resources.getColor(textColorResId));

        // Exactly one of the tick and the spinner is shown: the spinner while loading is true, the
        // tick otherwise.
        ViewUtils.setVisibility(contentView.findViewById(R.id.rnd_tick_id), !loading, View.INVISIBLE);
        ViewUtils.setVisibility(contentView.findViewById(R.id.rnd_spinner_id), loading, View.INVISIBLE);

        Toast toast = new Toast(context);
        // The toast spans the full width at the top, with no offset.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(contentView);
        toast.setMargin(0, 0);
        toast.show();
        // The shown toast is returned so the caller can cancel it early.
        return toast;
    }
}
