/*
 * Subclass of BatteryStatusView that inflates battery_status_layout into itself when inflation
 * finishes, then binds the four child fields by id through an AndroidAnnotations
 * OnViewChangedNotifier. The constructor registers this view with its own notifier, and
 * onFinishInflate later fires that notifier one time.
 */
package com.braverio.remotely.commons.view.deviceitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.commons.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BatteryStatusView_
        extends
        com.braverio.remotely.commons.view.deviceitem.BatteryStatusView
        implements
        OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public BatteryStatusView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes this view's notifier current only while registering and then restores the previous
        // one, so the listener lands on viewHelper alone.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps the layout from being inflated and appended a second time if
        // onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.battery_status_layout, this);
            // Runs after inflating, so the findViewById calls in onViewChanged see the new
            // children.
            // View.findViewById is final here, so the lookup is handed in as the HasViews.
            viewHelper.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the inflated layout has no view with that id.
        chargePercentSignText = ((TextView) hasViews.findViewById(R.id.bsl_charge_percent_sign_id));
        chargeIcon = ((ImageView) hasViews.findViewById(R.id.bsl_charge_icon_id));
        chargePercentText = ((TextView) hasViews.findViewById(R.id.bsl_charge_percent_id));
        batteryLabel = ((TextView) hasViews.findViewById(R.id.bsl_battery_label_id));
    }
}
