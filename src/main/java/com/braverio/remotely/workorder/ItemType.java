/*
 * A Gson-mapped item category; toString returns the name, so anything that displays it through
 * toString shows that name.
 */
package com.braverio.remotely.workorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemType implements Serializable {

	@SerializedName("id")
	int id;
	
	@SerializedName("name")
	String name;
	
	@SerializedName("type")
	String type;
	
	@SerializedName("section")
	String section;
	
	@SerializedName("iconName")
	String iconName;
	
	public String toString() {
		return name;
	}
}
