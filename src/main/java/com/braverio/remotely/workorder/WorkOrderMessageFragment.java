/*
 * Shows a work order's notes and lets the user send a new one. The user can pick the recipient
 * only when the host reports a service pro. The host is a WorkorderNotesView: onContentReady fills
 * the list from it, and sendNote passes the text with a service-pro flag. The details button
 * returns to the previous screen by popping the back stack.
 */
package com.braverio.remotely.workorder;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.commons.ui.ViewUtils;

public final class WorkOrderMessageFragment extends BaseFragment<WorkorderNotesView> implements
		View.OnClickListener {

	private WorkorderNoteAdapter notesAdapter;
	private EditText noteInput;
	private Spinner recipientSpinner;
	private ArrayAdapter<String> recipientAdapter;
	

	public static WorkOrderMessageFragment newInstance() {
		WorkOrderMessageFragment fragment = new WorkOrderMessageFragment();
		return fragment;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.workorder_message_fragment;
	}

	@Override
	protected final Class<WorkorderNotesView> getCallbackClass() {
		return WorkorderNotesView.class;
	}

	@Override
	protected final void initView(View view) {
		notesAdapter = new WorkorderNoteAdapter(getActivity());
		ListView notes = (ListView) view.findViewById(R.id.workorder_notes);
		notes.setAdapter(notesAdapter);

		Button sendButton = (Button) view.findViewById(R.id.send_note_button);
		noteInput = (EditText) view.findViewById(R.id.add_note);
		Button detailsButton = (Button) view.findViewById(R.id.show_details_button);
		recipientSpinner = (Spinner) view.findViewById(R.id.message_to);

		// The two recipient labels are built once here. The spinner only gets this adapter in
		// onContentReady, when a service pro exists.
		recipientAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new String[] {
				getString(R.string.wmf_deliver_service_pro_text), getString(R.string.wmf_deliver_property_manager_text) });

		detailsButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	protected final void onContentReady() {
		//check if there are notes in the presenter
		if(host==null || host.getWorkorderNotes()==null){
			//no notes yet
			return;
		}
		notesAdapter.replaceAll(host.getWorkorderNotes());
		
		// The recipient spinner is hidden when there is no service pro.
		ViewUtils.setVisible(recipientSpinner, host.hasServicePro());
		if (host.hasServicePro()) {
			recipientSpinner.setAdapter(recipientAdapter);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.show_details_button:
				getFragmentManager().popBackStack();
				break;
			case R.id.send_note_button:
				// Empty or whitespace-only input sends nothing, but the input is still cleared and
				// the keyboard hidden.
				if (org.apache.commons.lang3.StringUtils.isNotBlank(noteInput.getText())){
					final String recipient=(String)recipientSpinner.getSelectedItem();
					// The recipient is found by comparing the selected label with the service-pro
					// label, ignoring case. Without an adapter the selection is null,
					// equalsIgnoreCase returns false, and the flag is false.
					boolean deliverToServicePro = getString(R.string.wmf_deliver_service_pro_text).equalsIgnoreCase(recipient);
					host.sendNote(noteInput.getText().toString(), deliverToServicePro);
				}
				ViewUtils.clearAndHideKeyboard(noteInput);
				break;
		}

	}
}
