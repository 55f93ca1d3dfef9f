/*
 * Host contract for work-order screens: supplies the loaded resident, service pro and work order,
 * opens messages and loads images.
 */
package com.braverio.remotely.workorder;

import android.widget.ImageView;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.resident.Resident;

public interface WorkOrderController extends BaseFragment.Checkable {

    Resident getResident();

    ServicePro getServicePro();

    WorkOrder getWorkOrder();

    void showMessages();

    void loadImage(String imageUrl, ImageView imageView);
}
