/*
 * Ends a note send. The note added is the object built before the send, not the server's reply,
 * and it gets a local creation time first. Errors leave the list and the screen as they were.
 */
package com.braverio.remotely.workorder;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Handles note creation by adding the sent note to the activity's list and redrawing the content.
 */
final class NoteSentCallback
  implements ResponseCallback<WorkorderNote>
{
  final WorkorderDetailsActivity activity;
  final WorkorderNote note;

  NoteSentCallback(WorkorderDetailsActivity paramWorkorderDetailsActivity, WorkorderNote paramWorkorderNote)
  {
    this.activity = paramWorkorderDetailsActivity;
    this.note = paramWorkorderNote;
  }
  
  /**
   * A failed send adds nothing, so the note never appears.
   */
  public final void onError(ICallbackErrorResponse paramICallbackErrorResponse) {}
  
  public final void onSuccess(WorkorderNote paramWorkorderNote)
  {
    // The list is null when showMessages() has cleared it and its fetch has not returned, or when notes
    // never loaded.
    if (this.activity.workorderNotes == null) {
      this.activity.workorderNotes = new ArrayList<>();
    }
    // Stamped with the device's current time. compareTo reads dateCreated, so a note without one
    // would throw when sorted.
    this.note.dateCreated = new DateTime();
    // Appended at the end; any ordering by date is left to whatever sorts the list.
    this.activity.workorderNotes.add(this.note);
    this.activity.contentSwitcher.refreshContent();
  }
}
