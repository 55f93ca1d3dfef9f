/*
 * Replaces the activity's notes with the fetched list, then starts the mark-read request with a
 * NotificationsReadCallback and redraws. On error the old list, which may be null, stays, and no
 * notifications are marked read.
 */
package com.braverio.remotely.workorder;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.ArrayList;

/**
 * Handles the notes fetch from showMessages(). It stores the list, marks the order's notifications read
 * and redraws the content.
 */
final class NotesLoadedCallback
  implements ResponseCallback<ArrayList<WorkorderNote>>
{
  final WorkorderDetailsActivity activity;

  NotesLoadedCallback(WorkorderDetailsActivity paramWorkorderDetailsActivity)
  {
    this.activity = paramWorkorderDetailsActivity;
  }
  
  public final void onError(ICallbackErrorResponse paramICallbackErrorResponse) {}
  
  public final void onSuccess(ArrayList<WorkorderNote> paramArrayList)
  {
    // Stored as is; NoteSentCallback later appends sent notes to this same list.
    this.activity.workorderNotes = paramArrayList;
    // Notifications are marked read only once the notes have arrived.
    this.activity.notificationLoader.markWorkOrderNotificationsRead(this.activity.workOrder, new NotificationsReadCallback(this.activity));
    // Runs straight away, without waiting for the mark-read reply.
    this.activity.contentSwitcher.refreshContent();
  }
}
