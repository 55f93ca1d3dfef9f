/*
 * Turns an incoming cloud message into a system notification for the signed-in resident.
 * onHandleIntent runs on the IntentService worker thread and copies the message extras into a
 * PushMessage. It then parses the target resident ids and posts a notification only when the
 * session's resident id is among them and the type is "W". The accountSession field must be set
 * before any intent arrives, which GcmIntentService_ does in onCreate.
 */
package com.braverio.remotely.startup;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.braverio.remotely.R;
import com.braverio.remotely.common.ContextHolder;
import com.braverio.remotely.commons.account.AccountHolder;
import com.braverio.remotely.workorder.WorkorderDetailsActivity_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GcmIntentService extends IntentService {

	private static final String TAG = GcmIntentService.class.getSimpleName();
	AccountHolder accountSession;
	ContextHolder appContext;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {

			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				
				PushMessage push = new PushMessage();
				push.message = extras.getString("message");
				push.subject = extras.getString("subject");
				push.type = extras.getString("type");
				push.workorderId = extras.getString("workorderId");
				push.noteId = extras.getString("noteId");
				push.residentId = extras.getString("residentId");

				List<Integer> residentIds = new ArrayList<Integer>();

				// the resident ids arrive as a bracketed, comma separated list
				if (push.residentId.contains("[")) {
					// Example: "[12,34]" becomes "12,34" and then the ids 12 and 34, while "[7]"
					// becomes the single id 7. A value without a bracket leaves the list empty, so
					// no notification is shown.
					push.residentId = push.residentId.replace("[", "");
					push.residentId = push.residentId.replace("]", "");
					
					if (push.residentId.contains(",")) {
						List<String> stringIds = Arrays.asList(push.residentId.split(","));
						Iterator<String> it = stringIds.iterator();
						while (it.hasNext()) {
							residentIds.add(Integer.parseInt(it.next()));
						}
					}
					else {
						residentIds.add(Integer.parseInt(push.residentId));
					}
				}

				// The check compares against the resident id held by the shared account session,
				// so messages addressed to other residents are dropped silently.
				if (residentIds.contains(accountSession.getSession().getResidentId())) {

					if ("W".equalsIgnoreCase(push.type)) {

						Intent notificationIntent = WorkorderDetailsActivity_.builder(this).withWorkorderId(Integer.parseInt(push.workorderId)).get();

						String title = push.subject;
						String message = push.message;

						NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						// Tapping the notification opens the details of the message's work order,
						// and FLAG_ONE_SHOT lets the pending intent fire only once.
						PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
								PendingIntent.FLAG_ONE_SHOT);
						NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this)
								.setContentTitle(title)
								.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
								.setContentText(message).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);

						nBuilder.setContentIntent(contentIntent);
						nBuilder.setContentInfo(message);
						// Vibration timings are in milliseconds: a 500 ms wait, then vibration and
						// pause in 500 ms steps. The light blinks white, 700 ms on and 200 ms off.
						long[] pattern = {500, 500, 500, 500};
						nBuilder.setVibrate(pattern);
						nBuilder.setLights(Color.WHITE, 700, 200);
						Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						nBuilder.setSound(alertSound);

						// A fixed id makes each new work order notification replace the previous
						// one rather than stack.
						notificationManager.notify(3, nBuilder.build());
					}
				}
			}
		}
	}
}
