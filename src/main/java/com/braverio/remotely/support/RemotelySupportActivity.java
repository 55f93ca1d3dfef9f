package com.braverio.remotely.support;

import android.os.Bundle;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.CompositeCallbacks;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * Main support screen. After the drawer is prepared, it runs a two-stage load. First it configures
 * support, then it fetches the resident so the live chat gets the visitor's name and email, and
 * only after that does it show the support menu. A failure at either stage shows the error
 * fragment and sets the flags behind hasFailed and isBusy, which retry uses to start again. Child
 * screens switch the drawer's up button through showUpButton.
 */
public class RemotelySupportActivity extends BaseNavigationDrawerActivity implements
		CompositeCallbacks,
		UpButtonListener {

	FragmentNavigator navigator;
	NavigationDrawerHelper drawerHelper;
	SupportConfigurator configurator;
	SupportBean supportBean;
	boolean loading;
	boolean failed;
	boolean reloadRequested;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawerHelper.prepare();
		navigation = drawerHelper;
		load();
	}

	private void load() {
		loading = true;
		// The stages are nested callbacks, so the resident fetch starts only after configuration
		// succeeds.
		configurator.configure(new ResponseCallback() {
			@Override public final void onSuccess(Object configuredSuccessfully) {
				ResponseCallback showMenuCallback = new ResponseCallback() {
					@Override public final void onSuccess(Object noData) {
						// The flags clear only when the menu is about to show, so isBusy stays
						// true through both stages.
						loading = failed = false;
						SupportMenuFragment.Builder builder = SupportMenuFragment.builder();
						SupportMenuFragment menuFragment = new SupportMenuFragment();
						menuFragment.setArguments(builder.args());
						navigator.showFragment(menuFragment);
					}
					@Override public final void onError(ICallbackErrorResponse errorResponse) {
						showError();
					}
				};
				// The wrapped callback sets up chat visitor info first, then calls
				// showMenuCallback.
				supportBean.residentService.fetchResident(supportBean.chatVisitorCallback(showMenuCallback));
			}

			@Override public final void onError(ICallbackErrorResponse errorResponse) {
				showError();
			}
		});
	}

	private void showError() {
		loading = false;
		failed = true;
		navigator.showErrorFragment();
	}

	@Override public final boolean hasFailed() { return failed; }
	@Override public final boolean isBusy() { return loading; }

	/**
	 * The error view's retry: requestReload marks the reload, retry runs the load again after a
	 * failure.
	 */
	@Override public final void retry() {
		// Does nothing unless the last load failed, so a load that is running or has succeeded is
		// not restarted.
		if (failed) load();
	}
	@Override public final void requestReload() { reloadRequested = true; }
	@Override public final boolean isReloadRequested() { return reloadRequested; }

	@Override
	protected final NavigationItems getNavigationItems() {
		return NavigationItems.Support;
	}

	public final void showGooglePlay() { }
	public final void setUpSearch() { }
	public final boolean canEmailResident() { return false; }
	public final boolean canMakeSupportCalls() { return false; }
	public final boolean canLinkAccount() { return false; }

	@Override public final void showUpButton(boolean shouldShowUp) {
		// When true, the drawer is locked behind an up icon; when false, the drawer works normally
		// again.
		if (shouldShowUp)
			drawerHelper.lockDrawer(R.drawable.action_up_padded);
		else
			drawerHelper.unlockDrawer();
	}
}
