/*
 * Runs after DeleteKeyCodeCallback has invalidated and reloaded a device's key codes following a
 * delete. A successful reload redraws the content and shows a triggered-style toast naming the
 * deleted key code, taken from the parent's label helper. A failed reload does nothing.
 */
package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.ha.automation.TriggeredToastBuilder;

import java.util.ArrayList;

final class DeleteKeyCodeReloadCallback implements ResponseCallback<ArrayList<IKeyCode>> {
	
	final DeleteKeyCodeCallback parent;
    
    DeleteKeyCodeReloadCallback(DeleteKeyCodeCallback parent) {
		this.parent = parent;
	}
    
	@Override
	public void onSuccess(ArrayList<IKeyCode> result) {
    	parent.activity.contentManager.refreshContent();
    	KeyCodeLabelHelper labelHelper = parent.labelHelper;
    	TriggeredToastBuilder toastBuilder = new TriggeredToastBuilder(labelHelper.context);
    	// These triggered resources replace the preparing-style ones that
    	// onConfirmDialogPositiveClicked used when the delete began.
    	toastBuilder.titleResId = R.string.da_keycode_delete_triggered_template_text;
    	toastBuilder.text = KeyCodeLabelHelper.getLabel(labelHelper.keyCode);
    	toastBuilder.backgroundColorResId = R.color.toast_triggered_bg_color;
    	toastBuilder.textColorResId = R.color.toast_triggered_text_color;
    	toastBuilder.show();
	}

	@Override
	public void onError(ICallbackErrorResponse result) {}
}
