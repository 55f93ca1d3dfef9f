/*
 * Sets up a navigation-drawer screen for a BaseNavigationDrawerActivity. prepare requests window
 * features, sets the main layout, configures the action bar, fills the drawer list from the
 * resident's available items and by default shows a ProgressFragment as home content. Drawer
 * clicks start the activity for the chosen item and then close the drawer. onResume fetches
 * notifications with a NotificationRefreshCallback, and lockDrawer and unlockDrawer switch the
 * drawer lock together with the action bar icon. activity, layoutHelper, fragmentNavigator,
 * notificationCenter and residentInfo must be set before prepare, as NavigationDrawerHelperBean
 * does.
 */
package com.braverio.remotely.common;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.view.activity.ContentView;
import com.braverio.remotely.ha.automation.AutomationActivity_;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.braverio.remotely.notification.NotificationRepository;
import com.braverio.remotely.resident.ResidentService;
import com.braverio.remotely.settings.SettingsActivity_;
import com.braverio.remotely.support.RemotelySupportActivity_;
import com.braverio.remotely.workorder.WorkorderActivity_;

import org.androidannotations.annotations.EBean;

/**
 * Holds all the views for the NavigationDrawer layout, and also activity for Navigation and notifications handling.
 *
 */
@EBean
public class NavigationDrawerHelper implements ContentView {

    public BaseNavigationDrawerActivity activity;

    ResidentService residentInfo;

    NotificationRepository notificationCenter;

    public ContentView layoutHelper;

    FragmentNavigator fragmentNavigator;

    DrawerLayout drawerLayout;

    private NavigationAdapter adapter;

    /**
     * Profile and Settings share one route and pass the item on; items not listed in the switch
     * only close the drawer.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final NavigationItems item = ((NavigationAdapter) parent.getAdapter()).getItem(position);

            switch (item) {
                case Profile:
                case Settings:
                    SettingsActivity_.createIntentBuilder(activity).withMenuItem(item).start();
                    break;

                case MyDevices:
                    DeviceActivity_.createIntentBuilder(activity).start();
                    break;

                case Maintenance:
                    WorkorderActivity_.intentBuilder(activity).start();
                    break;

                case Automations:
                    AutomationActivity_.intentBuilder(activity).withMenuItem(item).start();
                    break;

                case Support:
                    RemotelySupportActivity_.with(activity).start();
                    break;
            }

            drawerLayout.closeDrawer(Gravity.START);
        }
    };

    /**
     * Must be set to false before prepare runs to skip placing the home fragment.
     */
    public boolean showHomeFragment = true;

    @Override
    public final void prepare() {
        setContentView(R.layout.main_layout);

        configureActionBar(activity.getActionBar(), activity, null);

        activity.setProgressBarIndeterminateVisibility(false);

        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        // Set the adapter for the list view
        final ListView drawerList = (ListView) activity.findViewById(R.id.left_drawer);

        // Set the drawer shadow
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        adapter = new NavigationAdapter(activity);

        // The drawer lists only the items that NavigationItems.availableItems returns for the
        // current resident.
        adapter.replaceAll(NavigationItems.availableItems(residentInfo));

        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(itemClickListener);

        // Highlights the activity's own item; the adapter must exist first, so this runs after it
        // is created and attached.
        refreshAdapter();

        layoutHelper.prepare();

        if (showHomeFragment) {
            ProgressFragment.Builder fragmentBuilder = ProgressFragment.newBuilder();
            ProgressFragment homeFragment = new ProgressFragment();
            homeFragment.setArguments(fragmentBuilder.args());
            FragmentTransitionOptions.Builder options = new FragmentTransitionOptions.Builder();
            // A fresh Builder leaves addToBackStack false, so the home fragment is not put on the
            // back stack, and noAnimation skips the transition.
            options.noAnimation = true;
            fragmentNavigator.showFragmentWithOptions(homeFragment, options.build());
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Window features must be requested before the content view is set, so these calls come
        // before layoutHelper.setContentView.
        activity.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);

        layoutHelper.setContentView(layoutResID);
    }

    @Override
    public final void setContentView(final View view) {
        activity.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);

        layoutHelper.setContentView(view);
    }

    public final void refreshAdapter() {
        NavigationAdapter navigationAdapter = adapter;
        // The activity decides which item is selected; notifyDataSetChanged redraws the list with
        // the new selection.
        navigationAdapter.selectedItem = activity.getNavigationItems();
        navigationAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the notifications; on success the bell icon and an open notification dialog are
     * refreshed.
     */
    public final void onResume() {
        notificationCenter.fetchNotifications(new NotificationRefreshCallback(this));
    }

    public final void unlockDrawer() {
        // An unlocked drawer can be swiped open and shows the drawer icon; lockDrawer keeps the
        // drawer closed and shows the given icon instead.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        activity.getActionBar().setIcon(R.drawable.action_nav_padded);
    }

    public final void lockDrawer(int drawable) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        activity.getActionBar().setIcon(drawable);
    }

    static void configureActionBar(ActionBar actionBar, Activity activity, CharSequence title) {
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A null title falls back to the activity's own title, as in prepare, which passes null.
        actionBar.setTitle(title == null ? activity.getTitle() : title);
    }

}
