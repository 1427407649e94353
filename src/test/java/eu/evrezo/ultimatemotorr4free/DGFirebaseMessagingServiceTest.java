/*
 * Checks how DGFirebaseMessagingService routes an incoming RemoteMessage built from a Bundle. A
 * data message starts DGJobService and shows nothing. A notification message posts a notification
 * whose tap opens ActivityPlay. A message with neither does nothing. Each test starts with a
 * freshly created service, and the shadowed NotificationManager lets the tests see what was
 * posted.
 */
package eu.evrezo.ultimatemotorr4free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DGFirebaseMessagingServiceTest {
    DGFirebaseMessagingService service;
    ShadowNotificationManager notifications;

    @Before
    public void create() {
        service = Robolectric.setupService(DGFirebaseMessagingService.class);
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Arguments alternate key and value. Every message also carries a sender under from.
     */
    static RemoteMessage message(String... keysAndValues) {
        Bundle b = new Bundle();
        b.putString("from", "sender");
        for (int i = 0; i < keysAndValues.length; i += 2) b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(b);
    }

    @Test
    public void dataMessageRunsTheJob() {
        // Any key besides from makes this a data message.
        service.onMessageReceived(message("event", "weekend-cup"));
        Intent job = shadowOf(service).getNextStartedService();
        assertEquals(DGJobService.class.getName(), job.getComponent().getClassName());
        assertEquals(0, notifications.size());

        // Starting the job service with the captured intent runs onStartJob, which returns false,
        // so the service stops itself.
        DGJobService jobService = Robolectric.buildService(DGJobService.class, job).create().startCommand(0, 1).get();
        assertTrue(shadowOf(jobService).isStoppedBySelf());
    }

    @Test
    public void notificationMessageShowsItsBodyAndOpensTheGame() {
        // gcm.n.e set to 1 makes RemoteMessage treat this as a notification message, and
        // gcm.n.body supplies its text.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.body", "Weekend cup starts now"));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Weekend cup starts now", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(R.string.default_notification_channel_id), shown.getChannelId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ActivityPlay.class.getName(), tap.getComponent().getClassName());
        assertNull(shadowOf(service).getNextStartedService());
    }

    @Test
    public void messageWithNeitherDoesNothing() {
        // Carries only the sender, with no data or notification keys.
        service.onMessageReceived(message());
        assertNull(shadowOf(service).getNextStartedService());
        assertEquals(0, notifications.size());
    }
}
