/*
 * Shows each workorder note as a row, placing notes sent by the resident in the sent views and all
 * other notes in the received views. getView inflates a row, picks the side from the sentFrom
 * code, and labels the date with the party the note went to or came from.
 */
package com.braverio.remotely.workorder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.adapter.LayoutArrayAdapter;

public final class WorkorderNoteAdapter extends LayoutArrayAdapter<WorkorderNote>
{
	public WorkorderNoteAdapter( final Context context )
	{
		super( context, R.layout.workorder_note_row );
	}

	@Override
	public final View getView( final int position, final View convertView, final ViewGroup parent )
	{
		// A new row is inflated for every position, and the holder is filled from it locally
		// rather than stored on the row.
		final View row = inflateDefault();
		final ViewHolder holder = new ViewHolder();
		holder.sentNote = ( TextView ) row.findViewById(R.id.sent_note);
		holder.receivedNote = ( TextView ) row.findViewById( R.id.received_note );
		holder.sentNoteDate = ( TextView ) row.findViewById( R.id.sent_note_date );
		holder.receivedNoteDate = ( TextView ) row.findViewById( R.id.received_note_date );

		final WorkorderNote workorderNote = getItem( position );
		final String date = DateFormatter.format(workorderNote.dateCreated);

		final boolean wasSentByResident = WorkorderNote.SENT_FROM_RESIDENT.equals( workorderNote.sentFrom );
		// For a note from the resident, the other party is deliverTo and the sent-to template is
		// used; otherwise the other party is sentFrom and the sent-from template is used.
		final int templateResourceId = wasSentByResident ? R.string.nla_sent_to_date_template_text : R.string.nla_sent_from_date_template_text;
		String toFrom;
		if ( wasSentByResident )
		{
			toFrom = workorderNote.deliverTo;
		}
		else
			toFrom = workorderNote.sentFrom;
		TextView noteTextView;
		TextView sentDateTextView;
		if ( wasSentByResident )
		{
			noteTextView = holder.sentNote;
			sentDateTextView = holder.sentNoteDate;
		}
		else
		{
			noteTextView = holder.receivedNote;
			sentDateTextView = holder.receivedNoteDate;
		}
		// A party code of S is labelled as the service pro; any other code, including null, is
		// labelled as the property manager. For example, a note with sentFrom S reads as received
		// from the service pro.
		final int userNameResourceId = "S".equals( toFrom ) ? R.string.wmf_deliver_service_pro_text : R.string.wmf_deliver_property_manager_text;

		// expandTemplate puts the party label in ^1 and the formatted date in ^2 of the chosen
		// string.
		final CharSequence sentDateText = TextUtils.expandTemplate( getContext().getString( templateResourceId ), getContext().getString( userNameResourceId ), date );
		noteTextView.setText( workorderNote.note );
		sentDateTextView.setText( sentDateText );

		// Both pairs are set on every call, so exactly one side shows whatever the layout's
		// defaults are.
		ViewUtils.setVisible( holder.sentNote, wasSentByResident );
		ViewUtils.setVisible( holder.sentNoteDate, wasSentByResident );
		ViewUtils.setVisible( holder.receivedNote, !wasSentByResident );
		ViewUtils.setVisible( holder.receivedNoteDate, !wasSentByResident );

		return row;
	}

	private static final class ViewHolder
	{
		public TextView sentNoteDate;
		public TextView receivedNote;
		public TextView receivedNoteDate;
		public TextView sentNote;
	}
}
