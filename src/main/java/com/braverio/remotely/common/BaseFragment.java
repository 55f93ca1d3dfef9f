/*
 * Base for fragments that inflate a layout, bind its views and call back into a host activity
 * through a typed interface. onAttach casts the activity to the class from getCallbackClass and
 * stores it in host. onCreateView inflates getLayoutId, passes the root to initView, marks the
 * view as created and then calls onContentReady. refresh reruns onContentReady only once the view
 * exists, so content can be reloaded later without touching views that were never inflated.
 */
package com.braverio.remotely.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment<T extends BaseFragment.Checkable> extends BaseSupportFragment implements FragmentProvider{

    public T host;
    private boolean viewCreated;


    @Override
    public final Fragment getFragment() {
        return this;
    }


    public static interface Reloadable extends Refreshable {
        public void onRetry();
    }

    public static interface Refreshable {
        public void onRefresh();
    }

    public static interface Checkable {
        public boolean isBusy();

        @Deprecated
        public boolean hasFailed();
    }

    public final Drawable getDrawableById(final int drawableId) {
        //noinspection deprecation
        return getActivity().getResources().getDrawable(drawableId);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Passing false leaves the root detached; the fragment framework adds the returned view to
        // container itself.
        final View root = inflater.inflate(getLayoutId(), container, false);

        initView(root);

        viewCreated = true;
        onContentReady();

        return root;
    }

    protected abstract Class<T> getCallbackClass();

    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    /**
     * Implementations should use this to initialize views after content has been loaded.
     */
    protected abstract void onContentReady();

    @Override
    @SuppressWarnings("unchecked")
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final Class callbackClass = getCallbackClass();
        try {
            host = (T) callbackClass.cast(activity);
        } catch (ClassCastException e) {
            // Rethrows the cast failure with a message naming the activity and the interface it
            // lacks.
            throw new ClassCastException(activity.toString() + " must implement " + callbackClass.getSimpleName());
        }
    }

    @Override
    public final void refresh() {
        // Before onCreateView has run, a refresh does nothing.
        if (viewCreated) {
            onContentReady();
        }
    }

}
