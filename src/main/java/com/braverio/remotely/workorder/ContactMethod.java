/*
 * A serializable pair of flags for email and phone contact.
 */
package com.braverio.remotely.workorder;

import java.io.Serializable;

public class ContactMethod implements Serializable {

	public boolean mEmailEnabled;
	public boolean mPhoneEnabled;
}
