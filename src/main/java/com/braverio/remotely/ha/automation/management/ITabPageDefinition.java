/*
 * Serializable tab description supplying label and icon resource ids.
 */
package com.braverio.remotely.ha.automation.management;

import java.io.Serializable;

public interface ITabPageDefinition extends Serializable {

  public int getLabel();

  public int getIcon();

}
