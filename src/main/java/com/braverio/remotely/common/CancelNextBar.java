/*
 * Replaces the activity's action bar content with a custom cancel/next view and labels its two
 * text views. It then hands layout work to layoutHelper, to which both setContentView overloads
 * also delegate. prepare needs activity and layoutHelper set first, which CancelNextBarBean does
 * in its constructor.
 */
package com.braverio.remotely.common;

import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.view.activity.ContentView;

import org.androidannotations.annotations.EBean;

@EBean
public class CancelNextBar implements ContentView {

    Activity activity;

    public TextView cancelView;

    public TextView nextView;

    ContentView layoutHelper;

    @Override
    public final void prepare() {

        // Inflate the cancel/next custom action bar view.
        LayoutInflater inflater = activity.getLayoutInflater();
        // The throwaway RelativeLayout only supplies layout params for inflation; attachToRoot is
        // false, so the view is attached only through setCustomView below.
        View customNavView = inflater.inflate(R.layout.action_cancel_next_layout, new RelativeLayout(activity), false);

        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        activity.getActionBar().setCustomView(customNavView);

        // activity.findViewById reaches these views only because the custom view was put on the
        // action bar just above.
        cancelView = (TextView) activity.findViewById(R.id.anl_cancel_id);
        nextView = (TextView) activity.findViewById(R.id.anl_next_id);

        cancelView.setText(R.string.anl_cancel_text);
        nextView.setText(R.string.anl_next_text);

        layoutHelper.prepare();
    }

    @Override
    public final void setContentView(int layoutResID) {
        layoutHelper.setContentView(layoutResID);
    }

    @Override
    public final void setContentView(final View view) {
        layoutHelper.setContentView(view);
    }

}
