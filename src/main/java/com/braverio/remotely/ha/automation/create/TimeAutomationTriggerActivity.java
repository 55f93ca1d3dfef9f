/*
 * Collects a time and a set of repeats for a time-based automation trigger, then hands it on to
 * the trigger editor. TimeQueryFragment reads and writes the time through getTime and setTime and
 * opens the repeat chooser through onRepeatClicked. The repeat dialog works on triggerBuilder's
 * selectable repeats and ends in onConfirmed, which applies them, or onCancelled, which rebuilds
 * them. The floating button builds the trigger from the selected repeats and the time, sets it on
 * automationBuilder and opens the trigger editor. The subclass fills the dependency fields and
 * restores the builder, repeat builder and time before onCreate runs.
 */
package com.braverio.remotely.ha.automation.create;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFabContainer;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.ha.automation.IAutomationBuilder;
import com.braverio.remotely.ha.automation.AutomationManagementLauncher;
import com.braverio.remotely.ha.automation.SelectableTimeRepeat;
import com.braverio.remotely.ha.automation.TimeAutomation;
import com.braverio.remotely.ha.automation.TimeRepeat;
import com.braverio.remotely.ha.automation.TimeRepeatDialogFragment;
import com.braverio.remotely.ha.automation.TimeTriggerBuilder;
import com.braverio.remotely.ha.automation.management.TimeQueryFragment;
import com.braverio.remotely.ha.automation.management.TimeQueryView;

import java.util.List;
import java.util.Set;

import org.joda.time.LocalTime;

public class TimeAutomationTriggerActivity extends BaseNavigationDrawerActivity implements View.OnClickListener, TimeRepeatDialogFragment.TimeRepeatSelectionListener<SelectableTimeRepeat>, TimeQueryView
{
    // The following fields are set by the generated subclass

    IAutomationBuilder automationBuilder;

    NavigationDrawerHelper toolbarHelper;

    /**
     * Holds both the repeat choices shown in the dialog and the repeats actually selected; it is
     * restored from saved state when present.
     */
    TimeTriggerBuilder triggerBuilder;

    /**
     * The chosen trigger time; it defaults to the current local time when nothing was restored.
     */
    LocalTime triggerTime;

    /**
     * Provides the floating button that moves on to the next step; it is also given to the drawer
     * helper as its layout helper.
     */
    BaseFabContainer fabHelper;

    @Override
    protected final NavigationItems getNavigationItems()
    {
        return NavigationItems.Automations;
    }

    FragmentNavigator presenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fab container is handed to the drawer helper before prepare runs.
        toolbarHelper.layoutHelper = fabHelper;
        toolbarHelper.prepare();
        navigation = toolbarHelper;
        // The null checks keep values restored by the subclass; only a fresh start creates a new
        // repeat builder and uses the current time.
        if (triggerBuilder == null)
        {
            triggerBuilder = new TimeTriggerBuilder();
        }
        // Runs on every creation, restored or not, with the current resources.
        triggerBuilder.initSelectableRepeats(getResources());
        if (triggerTime == null)
        {
            triggerTime = new LocalTime();
        }
        if (savedInstanceState == null)
        {
            presenter.showContent(TimeQueryFragment.newInstance());
        }
        else
        {
            presenter.showPreviousFragment();
        }
        // This activity is the button's click listener, and onClick acts only on the fab id.
        fabHelper.getFab().setOnClickListener(this);
        fabHelper.getFab().setFabColor(getResources().getColor(R.color.automation_management_fab_bg_color));
        fabHelper.getFab().setFabDrawable(getResources().getDrawable(R.drawable.fab_next));
        final com.faizmalkani.floatingactionbutton.Fab fab = fabHelper.getFab();
        // Slide the button into view, falling back to a view animation if the animator fails
        try
        {
            // A hidden button is animated along Y to its stored currentY.
            if (fab.mHidden)
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(fab, "Y", new float[]{fab.currentY});
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
        }
        catch (Exception e)
        {
            // If the animator throws, the button is made visible and slides over 500 ms from an
            // offset equal to its current Y back to its laid-out position.
            fab.setVisibility(View.VISIBLE);
            fab.currentY = AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(fab).getY() : fab.getY();
            Animation animation = new TranslateAnimation(0.0F, 0.0F, fab.currentY, 0.0F);
            animation.setDuration(500L);
            fab.startAnimation(animation);
        }
        // Marked as shown whichever path ran.
        fab.mHidden = false;
        toolbarHelper.lockDrawer(R.drawable.action_up_padded);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public final boolean hasFailed()
    {
        return false;
    }

    @Override
    public final boolean isBusy()
    {
        return false;
    }

    @Override
    public final void onCancelled()
    {
        // Cancel rebuilds the selectable list without calling applySelection, so the selected
        // repeats are not updated from the dialog.
        triggerBuilder.initSelectableRepeats(getResources());
    }

    @Override
    public final void onConfirmed()
    {
        // Confirm copies the selection into the selected repeats, then refreshes the shown
        // fragment so that it displays them.
        triggerBuilder.applySelection();
        presenter.refreshContent();
    }

    @Override
    public final List<SelectableTimeRepeat> getItems()
    {
        // The same list object is handed out, so changes made through it land in triggerBuilder.
        return triggerBuilder.mSelectableTimeRepeats;
    }

    @Override
    public final void setTime(LocalTime time)
    {
        triggerTime = time;
    }

    @Override
    public final LocalTime getTime()
    {
        return triggerTime;
    }

    @Override
    public final Set<TimeRepeat> getRepeats()
    {
        return triggerBuilder.mSelectedTimeRepeats;
    }

    @Override
    public final void onRepeatClicked()
    {
        // The selectable list is rebuilt each time before the dialog opens.
        triggerBuilder.initSelectableRepeats(getResources());
        DialogHelper.showFragment(getSupportFragmentManager(), TimeRepeatDialogFragment.newInstance(), "bdsaohdsaodh");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fab_button_id:
                TimeAutomation.Trigger trigger = new TimeAutomation.Trigger();
                // The trigger takes the selected-repeat set itself and the current time; the
                // builder then goes to the trigger editor with a slide transition.
                trigger.mRepeats = triggerBuilder.mSelectedTimeRepeats;
                trigger.mTriggerTime = triggerTime;
                automationBuilder.setTrigger(trigger);
                AutomationManagementLauncher.startTriggerEditor(this, automationBuilder);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
        }
    }
}
