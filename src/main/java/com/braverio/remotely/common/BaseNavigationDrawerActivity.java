/*
 * Base activity for drawer screens: it inflates a shared options menu, toggles the drawer from the
 * home button, opens a notification dialog and serves as that dialog's listener. It also times one
 * analytics event per screen between resume and pause. The menu, resume, title and
 * notification-list methods read the public navigation helper, so a subclass must assign it before
 * those callbacks run and must name its screen through getNavigationItems.
 */
package com.braverio.remotely.common;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.braverio.remotely.R;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.analytics.FlurryAnalytics;
import com.braverio.remotely.notification.Notification;
import com.braverio.remotely.notification.NotificationArchiveActivity_;
import com.braverio.remotely.notification.NotificationDialogFragment;
import com.braverio.remotely.workorder.WorkorderDetailsActivity_;

import java.util.ArrayList;

public abstract class BaseNavigationDrawerActivity extends FragmentActivity implements NotificationDialogFragment.NotificationDialogListener {

	public NavigationDrawerHelper navigation;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.menu_notifications);
		if (item != null) {
			// This runs each time the menu is prepared, so the bell icon shows the unread state at
			// that moment.
			item.setIcon(navigation.notificationCenter.hasUnreadNotifications() ? R.drawable.action_notify_new : R.drawable.action_notify);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// A locked drawer turns the home button into a back button
				if (navigation.drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
					navigation.activity.onBackPressed();
				} else if (navigation.drawerLayout.isDrawerOpen(GravityCompat.START)) {
					navigation.drawerLayout.closeDrawer(GravityCompat.START);
				} else {
					navigation.drawerLayout.openDrawer(GravityCompat.START);
				}
				handled = true;
				break;
			case R.id.menu_notifications: {
				NotificationDialogFragment dialog = new NotificationDialogFragment();
				// no title, default theme
				dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				DialogHelper.showFragment(navigation.activity.getSupportFragmentManager(), dialog, "adsaf");
				handled = true;
				break;
			}
			default:
				break;
		}
		// Unhandled items, including the default case, go to the base implementation; handled ones
		// return true.
		return handled?true:super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		navigation.onResume();
		// onPause ends the event started here with the same item, so getNavigationItems must
		// return the same value both times.
		FlurryAnalytics.logEvent(getNavigationItems());
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryAnalytics.endEvent(getNavigationItems());
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Keeps the action bar title in step with the activity title through the navigation
		// helper.
		NavigationDrawerHelper.configureActionBar(navigation.activity.getActionBar(), navigation.activity, title);
	}

	@Override
	public final ArrayList<Notification> getNotifications() {
		return navigation.notificationCenter.getNotifications();
	}

	@Override
	public void onNotificationClicked(Notification notification) {
		// Only notifications tied to a work order, meaning an id above zero, open its details;
		// others are ignored.
		if (notification.workOrderId > 0)
			WorkorderDetailsActivity_.builder(this).withWorkorderId(notification.workOrderId).start();
	}

	@Override
	public final void onViewAllClicked() {
		NotificationArchiveActivity_.intent(this).start();
	}

	protected abstract NavigationItems getNavigationItems();

	/**
	 * Defaults for the screens whose fragments ask but that have no loading or failed state.
	 */
	public boolean isBusy() {
		return false;
	}

	public boolean hasFailed() {
		return false;
	}
}
