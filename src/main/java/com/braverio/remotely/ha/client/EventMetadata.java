/*
 * Serializable carrier for an event's temperature, read by Gson from the temperature key.
 */
package com.braverio.remotely.ha.client;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventMetadata implements Serializable  {
	
	@SerializedName("temperature")
	public Integer mTemperature;
}
