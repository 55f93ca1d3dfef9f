/*
 * Wraps BaseProgressFragment with AndroidAnnotations view wiring. onCreate installs this
 * fragment's notifier while the base class initialises. onCreateView keeps the root view, falling
 * back to R.layout.progress_fragment, and findViewById searches only within that root.
 * onViewCreated then tells registered listeners that the views are available. Instances come from
 * newBuilder().build(), which attaches the builder's arguments to the new fragment.
 */
package com.braverio.remotely.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressFragment extends BaseProgressFragment implements HasViews {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of super.onCreate, so listeners
        // registered during it attach to this fragment; the previous notifier is restored
        // afterwards so that other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView is set
        // only between them.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // fall back to the default progress layout
            contentView = inflater.inflate(R.layout.progress_fragment, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static Builder newBuilder(){
        return new Builder();
    }

    public static final class Builder extends FragmentBuilder<Builder, BaseProgressFragment> {
        @Override
        public ProgressFragment build() {
            ProgressFragment fragment = new ProgressFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
