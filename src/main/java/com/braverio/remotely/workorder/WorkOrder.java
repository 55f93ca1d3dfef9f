/*
 * A Gson-mapped, serializable work order. compareTo sorts by creation date, newest first.
 * getContactMethod turns the order's contact flags and selected phone into a ContactMethods value.
 */
package com.braverio.remotely.workorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class WorkOrder implements Serializable, Comparable {

	@SerializedName("id")
	public int id;

	@SerializedName("servicePro")
	int servicePro;

	@SerializedName("scheduledDate")
	DateTime scheduledDate;

	@SerializedName("noticedDate")
	DateTime noticedDate;

	@SerializedName("lastUpdated")
  private DateTime lastUpdated;

	@SerializedName("description")
	String description;

	String imageUri;

	@SerializedName("mainImage")
	String mainImage;

	@SerializedName("status")
	String status;
	
	@SerializedName("dateCreated")
	DateTime dateCreated;

	@SerializedName("contactMethod")
	ContactMethod mContactMethod;

	@SerializedName("type")
	int type;
	
	private String mTypeName;

	ItemType itemType;
	
	int selectedPhone;
	
	public int compareTo(Object obj) {
		WorkOrder other = (WorkOrder) obj;		
		// A missing creation date on either side makes the two orders compare as equal.
		if (dateCreated == null || other.dateCreated == null) {
			return 0;
		}

		// The comparison is reversed, so sorting puts later dates first: an order created
		// yesterday comes before one created last week.
		return other.dateCreated.compareTo(dateCreated);
	}
	
	public static ContactMethods getContactMethod(WorkOrder workorder) {
		// EMAIL is the result when there is no contact method or phone is disabled, whatever the
		// email flag says.
		ContactMethods contactMethod = ContactMethods.EMAIL;
		if (workorder.mContactMethod != null && workorder.mContactMethod.mPhoneEnabled) {
			if (workorder.mContactMethod.mEmailEnabled) {
				
				// selectedPhone 2 or 3 picks that number; any other value, including the default
				// 0, picks the first phone. The same rule is repeated in the phone-only branch.
				if (workorder.selectedPhone == 2) {
					contactMethod = ContactMethods.BOTH_PHONE2;
				} else if (workorder.selectedPhone == 3) {
					contactMethod = ContactMethods.BOTH_PHONE3;
				} else {
					contactMethod = ContactMethods.BOTH;
				}
			} else {
				if (workorder.selectedPhone == 2) {
					contactMethod = ContactMethods.PHONE2;
				} else if (workorder.selectedPhone == 3) {
					contactMethod = ContactMethods.PHONE3;
				} else {
					contactMethod = ContactMethods.PHONE;
				}
			}
		} 
		return contactMethod;
	}
}
