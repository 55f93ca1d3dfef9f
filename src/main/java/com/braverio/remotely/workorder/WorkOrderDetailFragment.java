/*
 * Fills a work order detail screen from a WorkOrderController host. It shows the work order's
 * dates, description, image, type, schedule, alert settings and status icon, the resident's phone
 * and email, and the assigned service pro. initView looks up every view and wires the messages
 * button to onClick. The three bind methods then read from the host and write into those views, so
 * they rely on initView having run first. onContentReady calls the binds in turn, and each bind
 * does nothing when there is no host or the host returns null.
 */
package com.braverio.remotely.workorder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentInfo;

import org.joda.time.DateTime;

public final class WorkOrderDetailFragment extends BaseFragment<WorkOrderController> implements View.OnClickListener {
	WorkOrder workOrder;
	Resident resident;
	ServicePro servicePro;

	@Override
	protected int getLayoutId() {
		return R.layout.workorder_detail_fragment;
	}

	@Override
	protected void onContentReady()	{
		bindWorkOrder();
		bindResident();
		bindServicePro();
	}

	/**
	 * Each field is written only when its value is present, so an absent date, description or
	 * image leaves that view as the layout defines it.
	 */
	public void bindWorkOrder() {
		if (host != null) {
			workOrder = host.getWorkOrder();
			if (workOrder != null) {
				if (workOrder.dateCreated != null) {
					CharSequence submittedTimeText = TextUtils.expandTemplate(getResources().getString(R.string.wdf_crated_date_text), workOrder.dateCreated.toString("MMMM dd, yyyy"));
					submittedTime.setText( submittedTimeText );
				}				
				if (workOrder.noticedDate != null) {
					noticedDate.setText(workOrder.noticedDate.toString("MMMM dd, yyyy @ hh:mm aa"));
				}
				if (workOrder.description != null) {
					description.setText(workOrder.description);
				}				
				if (workOrder.mainImage != null) {
					// The view is tagged with the image URL before the load starts. A loader that
					// checks the tag, as ImageLoader.showImage does, then shows the bitmap only
					// while the view still carries that URL.
					workOrderImage.setTag(workOrder.mainImage);
					host.loadImage(workOrder.mainImage, workOrderImage);					
				}
				
				// A type of zero or less leaves the request type text unset.
				if (workOrder.type > 0) {
					requestType.setText(workOrder.itemType.name);
				}

				if (workOrder.scheduledDate != null) {
					DateTime dueDate = workOrder.scheduledDate;

					String displayDate = dueDate.toString("M/d/yyyy h:mm");
					DateTime now = new DateTime();

					// Only the day of year is compared. A due day of 120 with today at 120 reads
					// "Today at", a due day of 119 with today at 120 reads "Yesterday at", and any
					// other day keeps the full M/d/yyyy h:mm form.
					if (dueDate.getDayOfYear() == now.getDayOfYear()) {
						displayDate = "Today at " + dueDate.toString("h:mm");
					} else if (dueDate.getDayOfYear() == now.getDayOfYear() - 1) {
						displayDate = "Yesterday at " + dueDate.toString("h:mm");
					}

					scheduledDate.setText(displayDate);
				}

				// Both alerts read OFF when the work order has no contact method.
				String enableEmailFlag = "OFF";
				String enablePhoneFlag = "OFF";
				if (workOrder.mContactMethod != null) {
					if (workOrder.mContactMethod.mEmailEnabled) enableEmailFlag = "ON";
					if (workOrder.mContactMethod.mPhoneEnabled) enablePhoneFlag = "ON";
				}

				notifEmail.setText("Email Alerts: " + enableEmailFlag);
				notifPhone.setText("SMS Alerts: " + enablePhoneFlag);

				// Uses the same status-letter mapping as the list rows, but with big icons; a null
				// or unknown status shows the new icon.
				Drawable drawable = getResources().getDrawable(R.drawable.status_new_big);

				if ("S".equals(workOrder.status)) {
					drawable = getResources().getDrawable(R.drawable.status_scheduled_big);
				} else if ("A".equals(workOrder.status)) {
					drawable = getResources().getDrawable(R.drawable.status_assigned_big);
				} else if ("F".equals(workOrder.status)) {
					drawable = getResources().getDrawable(R.drawable.status_fixed_big);
				} else if ("C".equals(workOrder.status)) {
					drawable = getResources().getDrawable(R.drawable.status_canceled_big);
				} else if ("R".equals(workOrder.status)) {
					drawable = getResources().getDrawable(R.drawable.status_received_big);
				}

				maintenanceStatus.setImageDrawable(drawable);
			}        
		}
	}

	public void bindResident() {
		if (host != null) {
			resident = host.getResident();
			if (null != resident) {
				ResidentInfo info = resident.mResidentInfo;
				phone.setText("Phone: " + info.phone);
				email.setText("Email: " + info.email);
			}
		}
	}

	public void bindServicePro() {
		if (host != null) {
			servicePro = host.getServicePro();
			if (null != servicePro) {
				// The details block is only ever made visible here. With no service pro it keeps
				// the visibility set in the layout.
				servicProDetails.setVisibility(View.VISIBLE);
				servicProName.setText(servicePro.firstName + " " + servicePro.lastName);
				servicProCompany.setText(servicePro.companyName);
			}
		}
	}

	@Override
	protected Class<WorkOrderController> getCallbackClass() {
		return WorkOrderController.class;
	}

	@Override
	public void onClick(View view) {
		// Only the messages button is handled; clicks from any other view do nothing.
		switch (view.getId()){
			case R.id.show_message_button:
				host.showMessages();
				break;
		}
	}

	@Override
	public void initView(View view) {
		requestType			= (TextView)	view.findViewById( R.id.request_type );
		phone				= (TextView)	view.findViewById( R.id.phone );
		email				= (TextView)	view.findViewById( R.id.email );
		workOrderImage		= (ImageView)	view.findViewById( R.id.work_order_image );
		noticedDate			= (TextView)	view.findViewById( R.id.noticed_date );
		description			= (TextView)	view.findViewById( R.id.description );
		notifPhone			= (TextView)	view.findViewById( R.id.notif_phone );
		notifEmail			= (TextView)	view.findViewById( R.id.notif_email );
		loadingDetails		= (ProgressBar)	view.findViewById( R.id.loading_details );
		maintenanceStatus	= (ImageView)	view.findViewById( R.id.maintenance_status );
		servicProDetails	= (LinearLayout)view.findViewById( R.id.servicepro_details );
		servicProCompany 	= (TextView)	view.findViewById( R.id.servicepro_company );
		servicProName		= (TextView)	view.findViewById( R.id.servicepro_name );
		scheduledDate		= (TextView)	view.findViewById( R.id.scheduled_date );
		showMessageButton 	= (Button) 		view.findViewById( R.id.show_message_button );
		parentScrollview 	= (ScrollView) 	view.findViewById( R.id.parent_scrollview );
		// The fragment itself receives the button's clicks through onClick.
		showMessageButton.setOnClickListener( this );
		submittedTime 		= (TextView)	view.findViewById( R.id.submitted_time );
	}

	TextView requestType;
	TextView phone;
	TextView email;
	ImageView workOrderImage;
	TextView noticedDate;
	TextView description;
	TextView notifPhone;
	TextView notifEmail;
	ProgressBar loadingDetails;
	ImageView maintenanceStatus;
	LinearLayout servicProDetails;
	TextView servicProCompany;
	TextView servicProName;
	TextView scheduledDate;
	Button showMessageButton;
	ScrollView parentScrollview;
	TextView submittedTime;
}
