/*
 * Contact choices, each with a string key; WorkOrder.getContactMethod picks one from a work
 * order's flags and its selected phone.
 */
package com.braverio.remotely.workorder;

public enum ContactMethods {
	EMAIL("email"),
	PHONE("phone"),
	PHONE2("phone2"),
	PHONE3("phone3"),
	BOTH("both,phone"),
	BOTH_PHONE2("both,phone2"),
	BOTH_PHONE3("both,phone3");
	
	public String key;

	private ContactMethods(String key) {
		this.key = key;
	}
	
	
}
