package com.braverio.remotely.support;

import android.os.Bundle;
import android.util.Log;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.CompositeCallbacks;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.FragmentTransitionOptions;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.network.impl.ZendeskHelpCenterProvider;
import com.zendesk.sdk.support.ArticlesListFragment;
import com.zendesk.sdk.support.SectionsListFragment;
import com.zendesk.sdk.support.SupportListFragment;
import com.zendesk.sdk.support.ViewArticleActivity;

import java.util.List;

/**
 * Knowledge-base support screen. On create it wires the drawer, sets a fixed request subject for
 * contact forms, and fetches the help-center categories. It then shows the sections of the first
 * category, or an error fragment. The loading and failed flags record the state of that fetch and
 * answer the busy, failure and retry queries. Picking a section pushes its article list onto the
 * back stack and turns the drawer into an up button; backing out of that single entry unlocks it
 * again.
 */
public class KnowledgeBaseActivity extends BaseNavigationDrawerActivity implements
		CompositeCallbacks,
		SectionsListFragment.OnSectionListFragmentListener,
		SupportListFragment.OnArticleListFragmentListener {

	private static final String logTag = KnowledgeBaseActivity.class.getSimpleName();
	FragmentNavigator navigator;
	NavigationDrawerHelper drawerHelper;
	SearchDecorator pageHelper;
	SearchInputHandler searchHandler;
	boolean loading;
	boolean failed;
	boolean reloadRequested;

	@Override
	protected final NavigationItems getNavigationItems() {
		return NavigationItems.Support;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// drawerHelper and pageHelper must already be set, which KnowledgeBaseActivity_ does
		// before calling this onCreate; otherwise these lines throw a NullPointerException.
		drawerHelper.layoutHelper = pageHelper;
		drawerHelper.prepare();
		navigation = drawerHelper;
		// The setting lives on the shared ZendeskConfig singleton, so it applies to any contact
		// form opened after this point, not only those opened from this screen.
		ZendeskConfig.INSTANCE.setContactConfiguration(new BaseZendeskFeedbackConfiguration() {
			@Override public String getRequestSubject() {
				return "Support request";
			}
		});
		load();
	}

	private void load() {
		loading = true;
		com.zendesk.service.SafeZendeskCallback<List<Category>> callback = com.zendesk.service.SafeZendeskCallback.from(new com.zendesk.service.ZendeskCallback<List<Category>>() {
			@Override public final void onSuccess(List<Category> response) {
				// An empty category list is treated as a failure, just like a network error.
				if (response == null || response.size() == 0 ) {
					showError();
				}
				else {
					// Both flags are cleared together, so isBusy and hasFailed report false once
					// content is shown.
					loading = failed = false;
					// Only the first category is used: for example, a response with three
					// categories shows the sections of index 0 and ignores the other two.
					Category knowledgeBaseCategory = response.get(0);
					navigator.showFragmentWithOptions(SectionsListFragment.newInstance(knowledgeBaseCategory.getId()),
							new FragmentTransitionOptions.Builder().build());
				}
			}
			@Override public final void onError(com.zendesk.service.ErrorResponse errorResponse) {
				Log.e(logTag, errorResponse.getReason() + " " + errorResponse.getStatus());
				showError();
			}
		});
		// The request is asynchronous, so loading stays true until one of the two callbacks runs.
		new ZendeskHelpCenterProvider().getCategories(callback);
	}

	private void showError() {
		loading = false;
		failed = true;
		navigator.showErrorFragment();
	}

	@Override public final boolean hasFailed() { return failed; }
	@Override public final boolean isBusy() { return loading; }

	/**
	 * The error view's retry: requestReload marks the reload, retry asks for the categories again
	 * after a failure.
	 */
	@Override public final void retry() {
		// Does nothing unless the last load failed, so tapping retry while a load is running or
		// after a success does not start a second request.
		if (failed) load();
	}
	/**
	 * Only records the request; within this class the flag is just reported back by
	 * isReloadRequested.
	 */
	@Override public final void requestReload() { reloadRequested = true; }
	@Override public final boolean isReloadRequested() { return reloadRequested; }

    @Override public void onBackPressed() {
	    // A back-stack count of 1 means the article list is the only pushed entry, so popping it
	    // returns to the sections list, where the drawer is unlocked again.
	    if (getSupportFragmentManager().getBackStackEntryCount() == 1)
        drawerHelper.unlockDrawer();
	    super.onBackPressed();
    }

    public void onSectionSelected(Long sectionId) {
	    // The article list is one level down, so the drawer is locked and shows an up icon until
	    // back is pressed.
	    drawerHelper.lockDrawer(R.drawable.action_up_padded);
	    navigator.showFragmentWithOptions(ArticlesListFragment.newInstance(sectionId),
	            new FragmentTransitionOptions.Builder().addToBackStack().build());
    }

    public void onArticleSelected(Article article) {
	    // Articles open in a separate activity and add nothing to this activity's fragment back
	    // stack.
	    ViewArticleActivity.startActivity(this, article);
	}

	/**
	 * None of these features is offered here: the void methods do nothing and the queries answer
	 * false.
	 */
	public final void showGooglePlay() { }
	public final void setUpSearch() { }
	public final boolean canMakeSupportCalls() { return false; }
	public final boolean canLinkAccount() { return false; }
	public final boolean canEmailResident() { return false; }
}
