/*
 * Subclass carrying the AndroidAnnotations wiring for the archive screen. onCreate installs its
 * own view-change notifier and runs init_ to create the drawer helper, repository and navigator.
 * It then runs the parent's onCreate, which relies on those fields, and restores the earlier
 * notifier. Each setContentView override reports the new view to that notifier. A nested intent
 * builder starts this activity, routing results through a fragment when one is set.
 */
package com.braverio.remotely.notification;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationArchiveActivity_
    extends NotificationArchiveActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of onCreate, so view bindings set up
        // during creation report to this activity; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate, because the parent's onCreate calls prepare and
        // showList, which use all three fields.
        init_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_() {
        drawerHelper = NavigationDrawerHelperBean.create(this);
        // The repository is the shared instance, so a list fetched elsewhere in the app is already
        // cached here.
        repository = ContextNotificationRepository.getInstance(this);
        fragmentNavigator = FragmentNavigatorBean.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static NotificationArchiveActivityIntentBuilder intent(Context context) {
        return new NotificationArchiveActivityIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair, the first back-key press is routed to onBackPressed; repeated key events
        // from a held key are not.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class NotificationArchiveActivityIntentBuilder
        extends ActivityIntentBuilder<NotificationArchiveActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public NotificationArchiveActivityIntentBuilder(Context context) {
            super(context, NotificationArchiveActivity_ .class);
        }

        /**
         * The support fragment is tried first, then the platform fragment, so the result returns
         * to whichever fragment was set; with neither, the start goes through the context.
         */
        @Override
        public void startForResult(int requestCode) {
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
