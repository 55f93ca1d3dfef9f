package com.braverio.remotely.support;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;

import org.androidannotations.api.SdkVersionHelper;

/**
 * Concrete activity wired in AndroidAnnotations style. onCreate fills the navigator, search
 * decorator, drawer helper and search handler before calling the parent onCreate, and registers
 * itself as a view-changed listener. Each setContentView overload fires that notifier, and
 * onViewChanged then binds the decorator's search field to the search handler. The Builder starts
 * this activity, optionally for a result from a fragment.
 */
public final class KnowledgeBaseActivity_
    extends KnowledgeBaseActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHookHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around field setup and super.onCreate, so the listener
        // registration below lands on it; the previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHookHelper);
        // These fields are assigned before super.onCreate because the parent onCreate reads
        // drawerHelper and pageHelper right away.
        navigator = FragmentNavigatorBean.create(this);
        pageHelper = new SearchDecoratorInjected(this);
        drawerHelper = NavigationDrawerHelperBean.create(this);
        searchHandler = SearchInputHandlerBean.create(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set lets onViewChanged reach the decorator's search
        // field; the other two overloads do the same.
        viewHookHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHookHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewHookHelper.notifyViewChanged(this);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms below ECLAIR, which do not dispatch onBackPressed themselves, only the
        // first press (repeat count 0) calls it and repeats from a held key are ignored.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }

                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The field is taken from the decorator, so the decorator must already have its views when
        // the notifier fires.
        EditText searchField = pageHelper.searchField;
        // One handler object serves as the key, editor-action, text and click listener.
        searchField.setOnKeyListener(searchHandler);
        searchField.setOnEditorActionListener(searchHandler);
        searchField.addTextChangedListener(searchHandler);
        searchField.setOnClickListener(searchHandler);
        // The field starts with no right-hand icon and a hidden cursor; the handler adds the clear
        // icon once there is text and shows the cursor on a click.
        ViewUtils.setRightDrawable(searchField, 0);
        searchField.setCursorVisible(false);
        // Handed to the handler so afterTextChanged sets the icon on this same field.
        searchHandler.searchField = searchField;
    }

    public final static class Builder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<Builder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, KnowledgeBaseActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // A support-library fragment is tried first, then a platform fragment, so the result
            // goes back to whichever one is set; with neither, the parent builder starts the
            // activity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }
    }
}
