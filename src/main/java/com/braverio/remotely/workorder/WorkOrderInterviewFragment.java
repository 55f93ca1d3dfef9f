/*
 * Form for entering or editing a work order request. initView binds the views and sends every
 * click to onClick. When the host is not busy, onContentReady fills the form from the host's item
 * types, current draft, resident phones and picked date and time. Each click first pushes the
 * on-screen values to the host through updateDraft. Submit then validates the description and
 * noticed time before calling host.save. The picked date and time live as LocalDate and LocalTime
 * tags on their buttons, and getNoticedDateTime combines them.
 */
package com.braverio.remotely.workorder;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentInfo;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public final class WorkOrderInterviewFragment extends BaseFragment<WorkorderScheduleView> implements
		View.OnClickListener {

	private Spinner requestTypeSpinner;
	private Spinner phoneSpinner;
	private Button addPhotoButton;
	private Button submitButton;
	private ImageView workOrderImage;
	private Button noticedDateButton;
	private Button noticedTimeButton;
	private TextView descriptionText;
	private TextView validationError;
	private TextView emailLabel;
	private RelativeLayout addPhotoOptions;

	private CompoundButton emailCheckBox;
	private CompoundButton phoneCheckBox;
	
	private ScrollView scrollView;
	
	private ProgressBar progressBar;

	@Override
	protected final Class<WorkorderScheduleView> getCallbackClass() {
		return WorkorderScheduleView.class;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.workorder_interview_fragment;
	}

	@Override
	protected final void initView(View view) {
		requestTypeSpinner = (Spinner) view.findViewById(R.id.wif_request_type_id);
		phoneSpinner = (Spinner) view.findViewById(R.id.phone_spinner);
		addPhotoButton = (Button) view.findViewById(R.id.add_photo);
		workOrderImage = (ImageView) view.findViewById(R.id.work_order_image);
		noticedDateButton = (Button) view.findViewById(R.id.wif_noticed_date_id);
		noticedTimeButton = (Button) view.findViewById(R.id.wif_noticed_time_id);
		descriptionText = (TextView) view.findViewById(R.id.description);
		submitButton = (Button) view.findViewById(R.id.wif_submit_button_id);
		validationError = (TextView) view.findViewById(R.id.validation_error);
		addPhotoOptions = (RelativeLayout) view.findViewById(R.id.add_photo_select_buttons);
		Button choosePhotoButton = (Button) view.findViewById(R.id.choose_photo);
		Button takePhotoButton = (Button) view.findViewById(R.id.take_photo);
		scrollView = (ScrollView) view.findViewById(R.id.interview_parent_scrollview);
		emailLabel = (TextView) view.findViewById(R.id.email_label);
		progressBar= (ProgressBar)view.findViewById(R.id.submitting_workorder);

		choosePhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		noticedDateButton.setOnClickListener(this);
		noticedTimeButton.setOnClickListener(this);
		addPhotoButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		workOrderImage.setOnClickListener(this);
		
		phoneCheckBox=(CompoundButton) view.findViewById(R.id.notif_pref_phone);
		emailCheckBox=(CompoundButton) view.findViewById(R.id.notif_pref_email);
		// Both notification options start checked. onContentReady overwrites them when the host
		// has an existing work order.
		phoneCheckBox.setChecked(true);
		emailCheckBox.setChecked(true);
		
	}

	@Override
	protected final void onContentReady() {

		// The progress bar and submit button are shown one at a time. While the host is busy,
		// nothing else on the form is refreshed.
		ViewUtils.setVisible(progressBar,host.isBusy());
		ViewUtils.setVisible(submitButton,!host.isBusy());

		if(!host.isBusy()){
			final List<ItemType> itemTypes = host.getItemTypes();
			if (itemTypes != null) {
				ArrayAdapter<ItemType> requestTypeAdapter = new ArrayAdapter<ItemType>(getActivity(),
						android.R.layout.simple_spinner_item, itemTypes);
				requestTypeSpinner.setAdapter(requestTypeAdapter);
			}
			
			// render an existing workorder
			WorkOrder workOrder = host.getWorkOrder();
			if(workOrder!=null){
				if(workOrder.noticedDate!=null){
					noticedDateButton.setText(workOrder.noticedDate.toString("MMMM dd"));
					// The tags hold the Joda values that onClick and getNoticedDateTime read back.
					// The button text is for display only.
					noticedDateButton.setTag(workOrder.noticedDate.toLocalDate());
					noticedTimeButton.setText(workOrder.noticedDate.toString("hh:mm aa"));
					noticedTimeButton.setTag(workOrder.noticedDate.toLocalTime());
				}
				descriptionText.setText(workOrder.description);
				if(workOrder.imageUri!=null){
					BitmapDownloader downloader=new BitmapDownloader();
					// The stored URI string is parsed and decoded into a bitmap. The add button's
					// label switches to the change-photo text.
					Bitmap b = downloader.loadBitmapFromUri(getActivity(), Uri.parse(workOrder.imageUri));
					workOrderImage.setImageBitmap(b);
					addPhotoButton.setText(getString(R.string.wif_change_photo_text));
				}
				else{
					workOrderImage.setImageBitmap(null);
				}
				
				// This is a linear search by id. indexOf on the same list matches the adapter
				// position because the adapter was built from itemTypes. If no type matches, the
				// selection is left alone. A type of 0 or less, or no item types, selects position
				// 0.
				if(workOrder.type>0 && itemTypes!=null){
					// select the type (once the item types have loaded; their load refreshes the form)
					ItemType selectedType=null;
					for(ItemType t: itemTypes){
						if(t.id==workOrder.type){
							selectedType=t;
							break;
						}
					}
					if(selectedType!=null){
						requestTypeSpinner.setSelection(itemTypes.indexOf(selectedType));
					}
				}
				else{
					requestTypeSpinner.setSelection(0);
				}
				// A work order without a contact method clears both notification options.
				if(workOrder.mContactMethod==null){
					emailCheckBox.setChecked(false);
					phoneCheckBox.setChecked(false);
				}
				else{
					emailCheckBox.setChecked(workOrder.mContactMethod.mEmailEnabled);
					phoneCheckBox.setChecked(workOrder.mContactMethod.mPhoneEnabled);
				}
			}
			
			Resident resident = host.getResident();
			if(resident!=null){
				ResidentInfo residentInfo = resident.mResidentInfo;
				List<String> displayPhones = new ArrayList<String>();
				// Each number is formatted only for display. collectInput maps the spinner
				// position back to a number with +1.
				for(String phone : residentInfo.getPhoneNumbers())
					displayPhones.add(TextFormatUtils.formatPhoneNumber(phone));
				ArrayAdapter<String> phoneAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item, displayPhones);
				phoneSpinner.setAdapter(phoneAdapter);
				// selectedPhone is 1-based, and 0 means none chosen. For example, selectedPhone 2
				// selects position 1, the second number.
				if (workOrder != null && workOrder.selectedPhone > 0) phoneSpinner.setSelection(workOrder.selectedPhone - 1);
				emailLabel.setText(residentInfo.email);
			}
			
			LocalDate ld=host.getDate();
			LocalTime lt=host.getTime();
			
			if(ld!=null){
				String dateText=ld.toString("MMM dd");
				noticedDateButton.setText(dateText);
			}
			// The tags are set even when the host value is null. A null host date or time
			// therefore replaces a tag set from the work order above, while the button keeps its
			// earlier text.
			noticedDateButton.setTag(ld);
			if(lt!=null){
				String timeText = lt.toString("hh:mm aa");
				noticedTimeButton.setText(timeText);
			}
			noticedTimeButton.setTag(lt);
		}
		

	}

	@Override
	public final void onClick(View v) {
		// collect input after every click
		collectInput();

		switch (v.getId()) {
			case R.id.work_order_image:
				host.showPhoto();
				break;
			case R.id.wif_noticed_date_id:
				// The tag is null when nothing has been picked yet, and it is passed to the host
				// as is.
				LocalDate selectedDate = (LocalDate) noticedDateButton.getTag();
				if (host != null)
					host.pickDate(selectedDate);
				break;
			case R.id.wif_noticed_time_id:
				LocalTime selectedTime = (LocalTime) noticedTimeButton.getTag();
				if (host != null)
					host.pickTime(selectedTime);
				break;
			case R.id.add_photo:
				// The add-photo button only shows or hides the panel holding the choose and take
				// buttons.
				ViewUtils.toggleVisibility(addPhotoOptions);
				break;
			case R.id.take_photo:
				host.takePhoto();
				break;
			case R.id.choose_photo:
				host.pickPhoto();
				break;
			case R.id.wif_submit_button_id:
				boolean hasError = false;

				// check for fields with validation errors
				// description
				if(descriptionText.getText()==null || descriptionText.getText().length()==0){
					validationError.setText(getString(R.string.wif_missing_description_text));
					hasError=true;
				}
				//date
				if(getNoticedDateTime()==null){
					validationError.setText(getString(R.string.wif_missing_date_text));
					hasError=true;
				}
				// date in the future can't be
				if(getNoticedDateTime().isAfterNow()){
					// if there are multiple errors, show multiple error text
					int errorText = hasError?R.string.wif_multiple_errors_text:R.string.wif_future_date_text;
					validationError.setText(errorText);
					hasError=true;
				}

				// if any of these fail then scroll the scroll view to the top of the view
				
				if(hasError){
					// The error text sits at the top of the form, so the view scrolls there and
					// slides the message in. Then the method returns without saving.
					scrollView.smoothScrollTo(0, 0);
					Animation slideFromLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
					ViewUtils.setVisible(validationError, true);
					validationError.startAnimation(slideFromLeft);
					return;
				}

				// collect all input from view
				collectInput();
				// no input validation errors, send a submit call to presenter
				host.save();

				break;
		}

	}

	/**
	 * Reads the spinner's item type, the description, the phone position converted to 1-based, and
	 * both contact options, then sends them to the host draft. Both the type id and the ItemType
	 * itself are passed. Phone position 0 becomes 1.
	 */
	private void collectInput() {
		ItemType selectedType = (ItemType) requestTypeSpinner.getSelectedItem();
		int type = selectedType.id;
		String description = descriptionText.getText() != null ? descriptionText.getText().toString() : null;
		int phone = phoneSpinner.getSelectedItemPosition() + 1;
		boolean phoneContact=phoneCheckBox.isChecked();
		boolean emailContact=emailCheckBox.isChecked();
		host.updateDraft(type, selectedType, description, phone, emailContact, phoneContact);
	}

	/**
	 * Combines the two button tags in the default time zone. A missing date becomes today and a
	 * missing time becomes the current clock time. For example, a picked date with no time gives
	 * that date at the present time of day.
	 */
	private DateTime getNoticedDateTime(){
		LocalDate selectedDate = (LocalDate) noticedDateButton.getTag();
		LocalTime selectedTime = (LocalTime) noticedTimeButton.getTag();

		if (selectedDate == null)
			selectedDate = new LocalDate();

		if (selectedTime == null)
			selectedTime = new LocalTime();

		return selectedDate.toDateTime(selectedTime);
	}
}
