/*
 * Hosts a three-page editor for one automation: trigger, connections and description. Every edit
 * goes into a serializable builder that the subclass sets from intent extras or saved state before
 * onCreate runs. Pager position and PageType ordinal are used interchangeably, through
 * setCurrentItem(page.ordinal()) and PageType.values()[position], so the tabs must stay in enum
 * order. Page fragments call back through the view interfaces and dialogs through their tag, and
 * each builder change is followed by refresh() to update the pages and the floating button. Save,
 * delete and run go to haClient asynchronously; save and delete refuse to start while the saving
 * flag is set, and all three report busy through it until their callback clears it.
 */
package com.braverio.remotely.ha.automation.management;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.DialogCallbacks;
import com.braverio.remotely.common.ContextFabContainer;
import com.braverio.remotely.common.EditTextDialogFragment;
import com.braverio.remotely.common.FragmentNavigatorBean;
import com.braverio.remotely.common.NavigationDrawerHelperBean;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ThreeButtonTabBar;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.AutomationActivity_;
import com.braverio.remotely.ha.automation.AutomationNotifier;
import com.braverio.remotely.ha.automation.AutomationViewController;
import com.braverio.remotely.ha.automation.IAlertConnection;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IAutomationBuilder;
import com.braverio.remotely.ha.automation.IAutomationConnection;
import com.braverio.remotely.ha.automation.IAutomationTrigger;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.SelectableTimeRepeat;
import com.braverio.remotely.ha.automation.TabFragmentFactory;
import com.braverio.remotely.ha.automation.ThermostatConnection;
import com.braverio.remotely.ha.automation.TimeAutomation;
import com.braverio.remotely.ha.automation.TimeRepeatDialogFragment;
import com.braverio.remotely.ha.automation.TimeTriggerBuilder;
import com.braverio.remotely.ha.client.HomeAutomationSingleton;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the view for the page fragments and as the listener for its own dialogs, pager, tab
 * buttons and floating button, so all of them route back into the one builder.
 */
public class AutomationManagementActivity extends BaseNavigationDrawerActivity implements
    ViewPager.OnPageChangeListener, View.OnClickListener,
    EditTextDialogFragment.EditTextDialogListener, DialogCallbacks,
    TimeRepeatDialogFragment.TimeRepeatSelectionListener<SelectableTimeRepeat>, AutomationView,
    ConnectionSelectorView, TimeTriggerEditView {

  private static final String TAG = AutomationManagementActivity.class.getSimpleName();

  /**
   * Fragment tags for the confirm dialogs; both dialog callbacks switch on dialog.getTag(), so
   * each tag must differ from the others and from the tags of other dialogs shown here.
   */
  private static final String DELETE_AUTOMATION_DIALOG = "ebdsa";
  private static final String CONFIRM_DISCARD_CHANGES_DIALOG = "eashf";
  private static final String SKIP_CONNECTIONS_DIALOG = "hdsah";
  private static final String RUN_INACTIVE_AUTOMATION_DIALOG = "jfhwe";
  private static final String NAME_AUTOMATION_DIALOG = "isahd";

  /**
   * These three and haClient are filled by the subclass's init before onCreate, which uses them
   * straight away.
   */
  ContextFabContainer fabController;
  NavigationDrawerHelperBean actionBarController;
  FragmentNavigatorBean activityHost;
  private ViewPager viewPager;
  private ThreeButtonTabBar tabBar;
  /**
   * Adapter over the three tab definitions; refreshPages() is how the pages learn about builder,
   * busy and error changes.
   */
  TabPagerAdapter<IManagementTabPageDefinition> pagerAdapter;
  private AutomationViewController viewController;

  HomeAutomationSingleton haClient;

  /**
   * Page opened first; the mInitialPage extra can replace this default.
   */
  PageType initialPage = PageType.TRIGGER;

  // Persist across reconfigurations via instance state
  IAutomation pendingAutomation;
  /**
   * Created anew in onRepeatsClicked and read by the repeat dialog callbacks, so those callbacks
   * need it created first or restored from state.
   */
  TimeTriggerBuilder timeTriggerBuilder;
  /**
   * Holds the automation being edited; set to null after a successful save or delete, and the save
   * and delete paths check for that.
   */
  IAutomationBuilder builder;

  // Only has to persist while within lifetime of activity.  No need
  // to save instance state.
  boolean saving;
  /**
   * Set when a save or run fails and reported through hasFailed(). Only a successful run clears it
   * again.
   */
  boolean hasError;


  @Override
  protected final NavigationItems getNavigationItems() {
    return NavigationItems.Automations;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The helper is configured and prepared before it becomes the base activity's navigation.
    actionBarController.layoutHelper = fabController;
    actionBarController.showHomeFragment = false;
    actionBarController.prepare();
    navigation = actionBarController;

    ViewGroup container = (ViewGroup) activityHost.activity.findViewById(R.id.primary_content_frame);
    // Attaching to the container makes inflate return the container itself, so the pager and tab
    // bar are looked up inside it.
    View rootView = LayoutInflater.from(activityHost.activity)
        .inflate(R.layout.automation_management_view_pager, container, true);
    viewPager = (ViewPager) rootView.findViewById(R.id.amvp_pager);
    tabBar = (ThreeButtonTabBar) rootView.findViewById(R.id.amvp_tab_bar_id);

    // Chosen by automation type; builder must be set by now or this throws.
    viewController = builder.getType().createViewController();

    PageMode mode = builder.getPageMode();

    setTitle(mode.mTitle);

    // Only the trigger tab gets a trigger, so its icon follows the trigger while the other two use
    // the page type's icon for the mode.
    IManagementTabPageDefinition[] tabs = new IManagementTabPageDefinition[]{
        new ManagementTabPageDefinition(mode, PageType.TRIGGER, builder.getTrigger()),
        new ManagementTabPageDefinition(mode, PageType.CONNECTION, null),
        new ManagementTabPageDefinition(mode, PageType.DESCRIPTION, null),};

    TabFragmentFactory fragmentFactory = viewController.getPageFactory();
    pagerAdapter = new TabPagerAdapter<>(getSupportFragmentManager(), this, viewPager, tabs,
        fragmentFactory);

    viewPager.setAdapter(pagerAdapter);

    // Example: an initial page of CONNECTION gives ordinal 1, the middle tab.
    viewPager.setCurrentItem(initialPage.ordinal());
    // Attached after the initial item is set, so onPageSelected does not run for the first page
    // and its floating button visibility is applied further down instead.
    viewPager.setOnPageChangeListener(this);

    tabBar.setLeftIcon(tabs[0].getIcon());
    tabBar.setMiddleIcon(tabs[1].getIcon());
    tabBar.setRightIcon(tabs[2].getIcon());

    tabBar.getLeftButton().setOnClickListener(this);
    tabBar.getMiddleButton().setOnClickListener(this);
    tabBar.getRightButton().setOnClickListener(this);

    tabBar.setFilingSelection(builder.getPageMode() == PageMode.CREATE);
    tabBar.setSelectedButton(viewPager.getCurrentItem());

    actionBarController.lockDrawer(R.drawable.action_up_padded);

    fabController.getFab().setOnClickListener(this);
    fabController.getFab().setFabColor(getResources().getColor(R.color.automation_management_fab_bg_color));

    updateFabVisibility(initialPage);

    // The positive answer opens the connections page and the negative answer opens the description
    // page. See the SKIP_CONNECTIONS_DIALOG cases.
    if (builder.isSimple() && builder.isSkippingConnections()) {
      DialogHelper.showCancelableDialog(getSupportFragmentManager(),
        R.string.ama_skip_connections_title_text, R.string.ama_skip_connections_question_text,
        R.string.ama_skip_connections_button_positive,
        R.string.ama_skip_connections_button_negative, SKIP_CONNECTIONS_DIALOG);
    }
  }

  /**
   * The prompt's answers are handled in the confirm callbacks: the positive answer saves and
   * closes, the negative answer closes without saving.
   */
  @Override
  public void onBackPressed() {
    if (!hasUnsavedChanges()) {
      super.onBackPressed();
    } else {
      DialogHelper.showCancelableDialog(
          getSupportFragmentManager(),
          R.string.ama_discard_changes_title_text,
          R.string.ama_discard_changes_question_text,
          R.string.ama_discard_changes_positive_button_text,
          R.string.ama_discard_changes_negative_button_text,
          CONFIRM_DISCARD_CHANGES_DIALOG);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Pages are redrawn on each resume so they match the builder and the busy and error flags.
    pagerAdapter.refreshPages();
  }

  /**
   * Page index and PageType ordinal coincide, so setting the ordinal selects that page.
   */
  private void selectPage(PageType page) {
    viewPager.setCurrentItem(page.ordinal());
  }

  private void goToPage(PageType pageType) {
    viewPager.setCurrentItem(pageType.ordinal());
  }

  /**
   * Call after every builder change: updates the floating button for the current page, then
   * redraws the pages.
   */
  void refresh() {
    refreshViews();
    pagerAdapter.refreshPages();
  }

  @Override
  public LinkedList<IDeviceConnection<? extends IDeviceStatus>> getDeviceConnections() {
    return builder.getConnections();
  }

  @Override
  public void selectConnection(IAutomationConnection connection) {
    // The connection is toggled and the views refreshed only when handleSelection reports false.
    if (!connection.handleSelection(this)) {
      builder.toggleConnection(connection);
      refresh();
    }
  }

  @Override
  public void toggleConnectionStatus(IAutomationConnection connection) {
    builder.toggleConnectionStatus(connection);
    refresh();
  }

  @Override
  public void editThermostatConnection(IAutomationConnection connection) {
    // The connection must be a ThermostatConnection whose trigger status is a ThermostatStatus;
    // other types throw ClassCastException here.
    ThermostatConnection thermostatConnection = (ThermostatConnection) connection;

    // Set default thermostat mode if nothing is configured.
    ThermostatStatus status = (ThermostatStatus) thermostatConnection.mTriggerStatus;
    if (status.mMode == null &&
        status.mFanMode == null &&
        status.mTemperature == null) {

      status.mMode = ThermostatMode.HEAT;
    }
    // A fresh tag is stored on the connection and sent with it; the result for request code 1
    // returns the connection and tag, and both are handed to builder.attachThermostat.
    UUID tag = UUID.randomUUID();
    thermostatConnection.mTag = tag;
    ThermostatSettingsActivity_.builder(AutomationManagementActivity.this)
        .withConnection(thermostatConnection)
        .withEditTag(tag)
        .startForResult(1);
  }

  @Override
  public LinkedList<IAlertConnection> getAlertConnections() {
    return builder.getAlertConnections();
  }

  @Override
  public IAutomation getAutomation() {
    // Builds a new automation from the builder on every call.
    return builder.build();
  }

  @Override
  public PageMode getPageMode() {
    return builder.getPageMode();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    invalidateOptionsMenu();
    PageType page = PageType.values()[position];
    tabBar.setSelectedButton(viewPager.getCurrentItem());
    updateFabVisibility(page);
    updateFabIcon(page);
    builder.getType().createViewController().showPage(getSupportFragmentManager(), page, getPageMode(), builder,
        NAME_AUTOMATION_DIALOG);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onClick(View v) {
    // The three tab buttons jump straight to their page; the floating button depends on mode and
    // page.
    switch (v.getId()) {
      case R.id.amvp_left_id:
        goToPage(PageType.TRIGGER);
        break;
      case R.id.amvp_middle_id:
        goToPage(PageType.CONNECTION);
        break;
      case R.id.amvp_right_id:
        goToPage(PageType.DESCRIPTION);
        break;
      case R.id.fab_button_id:
        // In create mode the FAB moves forward one page. On the description page, and on every
        // page in edit mode where it shows the save icon, it saves only when the view controller
        // accepts the built automation.
        switch (getPageMode() == PageMode.EDIT ? PageType.DESCRIPTION : getCurrentPageType()) {
          case TRIGGER:
            // Create mode on TRIGGER: index 0 becomes 1, the connections page.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            break;
          case DESCRIPTION:
            if (viewController.handlePageChange(getPageMode(), viewPager,
                builder.build())) {
              saveAutomation();
            }
            break;
          default:
            // Reached for CONNECTION in create mode: index 1 becomes 2, the description page.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
        break;

    }

  }

  /**
   * Edit mode always shows the save icon; create mode shows next on the first two pages and save
   * on the description page, matching what onClick does with the button.
   */
  private void updateFabIcon(PageType page) {
    if (builder.getPageMode() == PageMode.EDIT) {
      fabController.getFab().setFabDrawable(getResources().getDrawable(R.drawable.fab_save));
    } else {
      switch (page) {
        case TRIGGER:
        case CONNECTION:
          fabController.getFab().setFabDrawable(getResources().getDrawable(R.drawable.fab_next));
          break;
        case DESCRIPTION:
        default:
          fabController.getFab().setFabDrawable(getResources().getDrawable(R.drawable.fab_save));
      }
    }
  }

  /**
   * In create mode the button shows on the trigger page regardless; on the other pages, and on
   * every page in edit mode, it shows only while hasUnsavedChanges() is true.
   */
  private void updateFabVisibility(PageType page) {
    boolean saveVisible = false;
    if (builder.getPageMode() == PageMode.CREATE) {
      switch (page) {
        case TRIGGER:
          // Always allow next from trigger page.
          saveVisible = true;
          break;
        case CONNECTION:
          saveVisible = hasUnsavedChanges();
          break;
        case DESCRIPTION:
          saveVisible = hasUnsavedChanges();
          break;
      }
    } else {
      saveVisible = hasUnsavedChanges();
    }
    ViewUtils.setVisible(fabController.getFab(), saveVisible);
  }

  @Override
  public void onConfirmDialogPositiveClicked(final DialogFragment dialog) {
    switch (dialog.getTag()) {
      // Positive answer to the back-press prompt: starts the save and closes the screen without
      // waiting for the request's result.
      case CONFIRM_DISCARD_CHANGES_DIALOG:
        saveAutomation();
        finish();
        break;
      case DELETE_AUTOMATION_DIALOG:
        // Ignored while another request is running or once the builder has been cleared by an
        // earlier save or delete.
        if (saving || builder == null) {
          return;
        }

        saving = true;
        invalidateOptionsMenu();
        setProgressBarIndeterminateVisibility(true);

        haClient.invalidateAutomations();
        haClient.deleteAutomation(builder.build(), new ResponseCallback() {
          @Override
          public void onSuccess(Object result) {
            AutomationManagementActivity.this.setProgressBarIndeterminateVisibility(false);
            saving = false;
            invalidateOptionsMenu();
            // Clearing the builder makes any later save or delete attempt a no-op before the
            // screen closes.
            builder = null;
            finish();
          }

          @Override
          public void onError(ICallbackErrorResponse error) {
            saving = false;
            // On failure the screen stays open with the builder intact and the pages redrawn as no
            // longer busy.
            pagerAdapter.refreshPages();
            invalidateOptionsMenu();
            setProgressBarIndeterminateVisibility(false);
          }
        });

        break;
      case SKIP_CONNECTIONS_DIALOG:
        selectPage(PageType.CONNECTION);
        break;
      case RUN_INACTIVE_AUTOMATION_DIALOG:
        // Runs the inactive automation stored by onRunClicked.
        executeAutomation(pendingAutomation);
        break;
      default:
        break;
    }
  }

  @Override
  public void onConfirmDialogNegativeClicked(final DialogFragment dialog) {
    switch (dialog.getTag()) {
      // Declining the back-press prompt closes without saving; declining a run or delete does
      // nothing.
      case CONFIRM_DISCARD_CHANGES_DIALOG:
        finish();
        break;
      case SKIP_CONNECTIONS_DIALOG:
        selectPage(PageType.DESCRIPTION);
        break;
      case RUN_INACTIVE_AUTOMATION_DIALOG:
        break;
      case DELETE_AUTOMATION_DIALOG:
        break;
      default:
        break;
    }
  }

  @Override
  public void onTextConfirmed(DialogFragment dialog, String input) {
    // The dialog tag is not checked, so text confirmed in any edit-text dialog that reports here
    // becomes the label.
    builder.setLabel(input);
    refresh();
  }

  /**
   * Updates only the floating button; refresh() also redraws the pages.
   */
  private void refreshViews() {
    updateFabVisibility(getCurrentPageType());
    updateFabIcon(getCurrentPageType());
  }

  private PageType getCurrentPageType() {
    return PageType.values()[viewPager.getCurrentItem()];
  }

  private void saveAutomation() {
    // A save already in flight makes further calls return at once; a null builder means the
    // automation was already saved or deleted.
    if (saving) {
      return;
    }

    if (builder != null) {
      saving = true;
      invalidateOptionsMenu();
      setProgressBarIndeterminateVisibility(true);
      haClient.saveAutomation(builder.build(), new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
          AutomationManagementActivity.this.setProgressBarIndeterminateVisibility(false);
          saving = false;
          invalidateOptionsMenu();
          // Simple automations open the automation list screen before this one closes; others just
          // close.
          if (builder.isSimple()) {
            AutomationActivity_.intentBuilder(AutomationManagementActivity.this).start();
          }
          builder = null;
          finish();
        }

        @Override
        public void onError(ICallbackErrorResponse error) {
          // The failure is kept in hasError for hasFailed(), and the builder stays so another save
          // can be tried.
          hasError = true;
          saving = false;
          pagerAdapter.refreshPages();
          invalidateOptionsMenu();
          setProgressBarIndeterminateVisibility(false);
        }
      });
      // The automation cache is invalidated right after the request is sent, not when its result
      // arrives.
      haClient.invalidateAutomations();
    }
  }

  /**
   * Sets saving for the duration of the request so isBusy() reports true. The preparing toast is
   * replaced by the triggered toast, or by the automation dialog on error.
   */
  private void executeAutomation(IAutomation automation) {
    final AutomationNotifier notifier = new AutomationNotifier(this);
    notifier.automation = automation;
    final Toast toast = notifier.showPreparingToast();

    // Set before the refresh so the pages read isBusy() as true while the request runs; unlike
    // save, a run does not check this flag first.
    saving = true;
    if (pagerAdapter != null) {
      pagerAdapter.refreshPages();
    }
    haClient.runAutomation(automation, new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        saving = false;
        hasError = false;
        // Cleared on both outcomes, so a run confirmed through the dialog is not kept in saved
        // state afterwards.
        pendingAutomation = null;
        pagerAdapter.refreshPages();
        toast.cancel();
        notifier.showTriggeredToast();
      }

      @Override
      public void onError(ICallbackErrorResponse error) {
        hasError = true;
        saving = false;
        pendingAutomation = null;
        pagerAdapter.refreshPages();
        toast.cancel();
        notifier.showErrorDialog();
      }
    });
  }

  /**
   * Only changes to an automation with an active connection count. The result drives both the
   * back-press prompt and FAB visibility.
   */
  private boolean hasUnsavedChanges() {
    // Example: a changed builder with no active connection returns false, so back closes without a
    // prompt and the button stays hidden outside the create-mode trigger page.
    return builder.isChanged() && builder.hasActiveConnections();
  }

  @Override
  public boolean isBusy() {
    return saving;
  }

  @Override
  public boolean hasFailed() {
    return hasError;
  }

  @Override
  public void onCancelled(DialogFragment dialog) {

  }

  @Override
  public void onCancelled() {
    // Cancelling the repeat dialog rebuilds the selectable list from resources, the same way
    // onRepeatsClicked prepared it.
    timeTriggerBuilder.initSelectableRepeats(getResources());
  }

  @Override
  public void onConfirmed() {
    // The confirmed selection is written onto the current time trigger, which must be a
    // TimeAutomation.Trigger, and set back on the builder before pages and button are refreshed.
    timeTriggerBuilder.applySelection();
    TimeAutomation.Trigger trigger = (TimeAutomation.Trigger) builder.getTrigger();
    trigger.mRepeats = timeTriggerBuilder.mSelectedTimeRepeats;
    builder.setInitialTrigger(trigger);
    pagerAdapter.refreshPages();
    refreshViews();
  }

  @Override
  public List<SelectableTimeRepeat> getItems() {
    // The list the repeat dialog shows; filled by initSelectableRepeats.
    return timeTriggerBuilder.mSelectableTimeRepeats;
  }

  @Override
  public void onRepeatsClicked() {
    // Each opening starts from the trigger's current repeats; the dialog is shown under its own
    // fixed tag, separate from the confirm-dialog tags.
    timeTriggerBuilder = new TimeTriggerBuilder();
    timeTriggerBuilder.mSelectedTimeRepeats = ((TimeAutomation.Trigger) builder.getTrigger()).mRepeats;
    timeTriggerBuilder.initSelectableRepeats(getResources());

    DialogHelper
        .showFragment(getSupportFragmentManager(), TimeRepeatDialogFragment.newInstance(),
            "kfhad");
  }

  @Override
  public void setTrigger(IAutomationTrigger trigger) {
    // Replaces the trigger, then redraws the pages and the button state.
    builder.setInitialTrigger(trigger);
    pagerAdapter.refreshPages();
    refreshViews();
  }

  /**
   * An inactive automation is held in pendingAutomation and runs only after confirmation. The
   * dialog's tag equals RUN_INACTIVE_AUTOMATION_DIALOG, whose positive case runs it. An active
   * automation runs at once.
   */
  @Override
  public void onRunClicked() {
    final IAutomation automation = builder.build();
    if (!automation.isActive()) {
      pendingAutomation = automation;
      DialogHelper.showUncancelableDialog(getSupportFragmentManager(),
          R.string.aa_run_inactive_automation_title_text,
          R.string.aa_run_inactive_automation_question_text,
          R.string.aa_run_inactive_automation_positive_button_text,
          R.string.aa_run_inactive_automation_negative_button_text, RUN_INACTIVE_AUTOMATION_DIALOG);
    } else {
      executeAutomation(automation);
    }

  }

  @Override
  public void onToggleActive() {
    // Flips the builder's active flag, then redraws pages and button.
    builder.toggleActive();
    refresh();
  }

  @Override
  public void onRenameAutomation() {
    // Prefills the rename dialog with the builder's display name, or with the built automation's
    // label when the builder has none.
    CharSequence label = builder.getDisplayName(getResources());
    if (label == null) {
      label = builder.build().getDisplayLabel(getResources());
    }
    DialogHelper.showMessageDialog(getSupportFragmentManager(),
        R.string.ama_rename_automation_dialog_title_text, label.toString(),
        R.string.etd_save_button_text, R.string.etd_cancel_button_text, 0, NAME_AUTOMATION_DIALOG);
  }
}
