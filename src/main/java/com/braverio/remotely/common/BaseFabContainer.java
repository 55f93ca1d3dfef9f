/*
 * Wraps a screen's content in a FrameLayout and overlays a 72dp floating action button at its
 * bottom-right corner, then hands the container to another ContentView. Subclasses must set
 * activity, container and delegate before setContentView is called. When container is null, the
 * call goes straight to the delegate and no button is made, so getFab returns a button only after
 * a wrapping setContentView.
 */
package com.braverio.remotely.common;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.faizmalkani.floatingactionbutton.Fab;
import com.braverio.remotely.R;
import com.braverio.remotely.commons.view.activity.ContentView;

import org.androidannotations.annotations.EBean;

@EBean
public class BaseFabContainer implements ContentView {
    private static final String TAG = BaseFabContainer.class.getSimpleName();

    FragmentActivity activity;
    FrameLayout container;
    ContentView delegate;

    private Fab fab;

    @Override
    public final void prepare() {
    }

    @Override
    public final void setContentView(int layoutId) {
        if (container != null) {
            // Inflating with a null root means the layout's own root layout_width and
            // layout_height are not applied; the container gives the view its default params.
            container.addView(activity.getLayoutInflater().inflate(layoutId, null));

            // Adding the button after the content makes it the FrameLayout's last child, so it
            // draws on top.
            addFab(container);
            delegate.setContentView(container);
        } else {
            delegate.setContentView(layoutId);
        }
    }

    @Override
    public final void setContentView(View view) {
        if (container != null) {
            container.addView(view);

            addFab(container);
            activity.setContentView(container);
        } else {
            delegate.setContentView(view);
        }
    }

    public final Fab getFab() {
        if (fab == null) {
            Log.e(TAG, "Fab button not initialized. Did you request fab layout before calling setContentView?");
            return null;
        }
        return fab;
    }

    /**
     * Each call creates a new button and replaces the field, so a second wrapping setContentView
     * adds a second button to the same container.
     */
    private void addFab(FrameLayout layout) {
        //create the fab
        this.fab = new Fab(activity);
        this.fab.setId(R.id.fab_button_id);
        fab.setFabColor(activity.getResources().getColor(android.R.color.transparent));
        fab.setFabDrawable(activity.getResources().getDrawable(R.drawable.fab_next));

        // add
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            dpToPx(72), dpToPx(72), Gravity.BOTTOM | Gravity.RIGHT
        );
        lp.setMargins(0, 0, dpToPx(16), dpToPx(16));

        layout.addView(fab, lp);
    }

    private int dpToPx(int dp) {
        // At density 2.0, 72dp gives 144 pixels; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
