/*
 * Tab definition that also reports which PageType it shows.
 */
package com.braverio.remotely.ha.automation.management;

public interface IManagementTabPageDefinition extends ITabPageDefinition {
  public PageType getPageType();
}
