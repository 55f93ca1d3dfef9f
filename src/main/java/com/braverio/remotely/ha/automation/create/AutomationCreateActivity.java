/*
 * Activity that starts creating an automation. It first shows the list of trigger types, then
 * hands the flow to the chosen type's view controller. The builder and helper fields are filled by
 * AutomationCreateActivity_ before this onCreate runs; the builder comes from the intent extra or
 * from saved state.
 */
package com.braverio.remotely.ha.automation.create;

import android.os.Bundle;
import android.view.Menu;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.ha.automation.AutomationHelper;
import com.braverio.remotely.ha.automation.AutomationViewController;
import com.braverio.remotely.ha.automation.IAutomationBuilder;

import java.util.ArrayList;

public class AutomationCreateActivity extends BaseNavigationDrawerActivity implements
        TriggerTypeListView {
    /**
     * Carries the automation being built across the create flow. The generated subclass fills it
     * from the intent or the saved state and saves it again on rotation.
     */
    IAutomationBuilder mBuilder;

    NavigationDrawerHelper mActionBarHelper;

    FragmentNavigator mMenuHelper;

    IAutomationBuilder mExtraBuilder;

    @Override
    protected NavigationItems getNavigationItems() {
        return NavigationItems.Automations;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer helper is prepared and then handed to the base class's navigation field
        // before any content is shown.
        mActionBarHelper.prepare();
        navigation = mActionBarHelper;

        // A fresh start shows the trigger type list. After recreation the previously shown
        // fragment is restored instead of being pushed again.
        if (savedInstanceState == null) {
            mMenuHelper.showContent(TriggerTypeListFragment.newInstance());
        } else {
            mMenuHelper.showPreviousFragment();
        }

        // up action
        mActionBarHelper.lockDrawer(R.drawable.action_up_padded);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added shows an empty options menu.
        return true;
    }

    /**
     * The trigger types come from a static list, so this view never reports itself busy or failed.
     */
    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean hasFailed() {
        return false;
    }

    @Override
    public ArrayList<AutomationType> getTriggerTypes() {
        return AutomationHelper.getAutomationTypes();
    }

    @Override
    public void selectType(AutomationType type) {
        // The type is stored on the builder before the controller's setupCreate sees it, so the
        // next step can rely on it.
        mBuilder.setType(type);

        AutomationViewController viewController = type.createViewController();
        viewController.setupCreate(this, mBuilder);

        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

}
