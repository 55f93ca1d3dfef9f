/*
 * Version alert read from JSON under the names below, and Serializable so it can live in a saved
 * activity bundle.
 */
package com.braverio.remotely.startup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionInfo implements Serializable
{
  @SerializedName("alertTitle")
  String mTitle;

  @SerializedName("alertMessage")
  String mMessage;

  @SerializedName("showUpgradeButton")
  boolean mUpgradable;

  @SerializedName("showLoginButton")
  boolean mOptional;

}
