package com.braverio.remotely.common;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.braverio.remotely.R;

import org.androidannotations.annotations.EBean;

/**
 * Navigates between different fragments in the app.<br>
 * The current displayed fragment can be retrieved with {@link #getCurrentContent()}.
 *
 */
@EBean
public class FragmentNavigator {

    /**
     * Default transition options.
     */
    private static final FragmentTransitionOptions defaultOptions;

    /**
     * The default options add the fragment to the back stack.
     */
    static {
        // The shared defaults add the transaction to the back stack; a fresh Builder does not.
        FragmentTransitionOptions.Builder b = new FragmentTransitionOptions.Builder();
        b.addToBackStack = true;

        defaultOptions = b.build();
    }

    /**
     * Activity hosting the displayed fragments.
     */
    public FragmentActivity activity;

    /**
     * Returns the default transition options.
     *
     * @return {@link FragmentTransitionOptions}
     */
    public static FragmentTransitionOptions getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * Opens a content fragment.
     *
     * @param fragment Content to display.
     */
    public final void showContent(final FragmentProvider fragment) {
        showFragment(fragment.getFragment());
    }

    /**
     * Opens a content fragment and specify custom transition options.
     *
     * @param fragment Content to display.
     * @param options Transition options to apply on the replacing
     */
    public final void showContentWithOptions(final FragmentProvider fragment, final FragmentTransitionOptions options) {
        showFragmentWithOptions(fragment.getFragment(), options);
    }

    /**
     * Shows the previous fragment in the transition stack, if there is one.
     */
    public final void showPreviousFragment() {
        String previousFragmentTag = getPreviousFragmentTag();

        if (previousFragmentTag != null) {
            // Does nothing when the back stack holds fewer than two entries or the tag matches no
            // fragment manager entry.
            showFragment(activity.getSupportFragmentManager().findFragmentByTag(previousFragmentTag));
        }
    }

    /**
     * Gets the top level fragment.
     *
     * @return {@link FragmentProvider} currently visible
     */
    public final FragmentProvider getCurrentContent() {
        // Returns null when the frame is empty. Throws ClassCastException if the fragment there
        // does not implement FragmentProvider.
        return (FragmentProvider) activity.getSupportFragmentManager().findFragmentById(R.id.primary_content_frame);
    }

    /**
     * Refreshes the current fragment content.
     */
    public final void refreshContent() {
        if (getCurrentContent() != null) {
            getCurrentContent().refresh();
        }
    }

    /**
     * Replaces the current active fragment with an {@link ErrorFragment}.<br>
     * Also takes care of checking the state of the activity and the supported android API version to avoid crashes on {@code commitAllowingStateLoss}.
     */
    public final void showErrorFragment() {
        // The error fragment is created even when the commit below is skipped.
        Fragment errorFragment = ErrorFragment.newInstance().getFragment();

        // isDestroyed() is only available from API 17 (JELLY_BEAN_MR1)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
            // commitAllowingStateLoss lets this run after the state is saved, where commit() would
            // throw; the change may be lost if the activity is restored.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.primary_content_frame, errorFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Displays a default animated fragment.
     *
     * @param fragment Content to display.
     */
    public final void showFragment(final Fragment fragment) {
        // A fresh Builder keeps the slide animations but does not add to the back stack, unlike
        // getDefaultOptions().
        showFragmentWithOptions(fragment, new FragmentTransitionOptions.Builder().build());
    }

    /**
     * Displays a fragment with custom transition options.
     *
     * @param fragment Content to display.
     * @param options Transition options to apply on the replacing.
     */
    public final void showFragmentWithOptions(final Fragment fragment, final FragmentTransitionOptions options) {
        FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();

        // With noAnimation set, the four animation ids are ignored.
        if (!options.noAnimation) {
            t.setCustomAnimations(options.enterAnim, options.exitAnim, options.popEnterAnim, options.popExitAnim);
        }

        // A null tag replaces the fragment without a tag.
        t.replace(R.id.primary_content_frame, fragment, options.tag);

        if (options.addToBackStack) {
            t.addToBackStack(options.tag);
        }

        // commit() throws IllegalStateException if called after the activity has saved its state.
        t.commit();
    }

    /**
     * Retrieves the tag of the previous fragment in the transition stack.
     *
     * @return String tag of the fragment if any, null otherwise
     */
    private String getPreviousFragmentTag() {
        int stackSize = activity.getSupportFragmentManager().getBackStackEntryCount();

        if (stackSize <= 1) {
            return null;
        } else {
            // The topmost entry names the current fragment, so the previous one is the entry
            // below it. The name is the tag passed to addToBackStack, which may be null.
            return activity.getSupportFragmentManager().getBackStackEntryAt(stackSize - 2).getName();
        }
    }

}
