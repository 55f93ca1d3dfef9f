/*
 * Describes one tab of the management pager: its page type, label and icon. The icon comes from
 * the trigger when one is given, otherwise from the page type for the current mode.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.ha.automation.IAutomationTrigger;

public class ManagementTabPageDefinition implements IManagementTabPageDefinition {

  private final PageMode mMode;
  private final PageType mPageType;
  private final IAutomationTrigger mTrigger;

  public ManagementTabPageDefinition(PageMode mode, PageType pageType, IAutomationTrigger trigger) {
    mMode = mode;
    mPageType = pageType;
    mTrigger = trigger;
  }

  @Override
  public PageType getPageType() {
    return mPageType;
  }

  @Override
  public int getLabel() {
    return mPageType.mLabel;
  }

  @Override
  public int getIcon() {
    if (mTrigger != null) {
      return mTrigger.getIconRes(mMode);
    }
    // Example: in create mode a tab without a trigger gets its page type's create icon.
    return mMode == PageMode.CREATE ? mPageType.mCreateIcon : mPageType.mEditIcon;
  }
}
