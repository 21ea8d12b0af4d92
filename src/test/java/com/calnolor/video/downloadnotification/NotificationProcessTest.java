/*
 * Checks that NotificationProcess shows a download's progress as a status-bar notification under
 * the given id and updates it in place. The notification carries the app icon, the file name as
 * ticker text, the tap intent, and a custom view showing the content text, a percent label and a
 * progress bar. At 100 percent it is cancelled.
 */
package com.calnolor.video.downloadnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnolor.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A download reports its progress in the status bar until it is done. */
@RunWith(RobolectricTestRunner.class)
public class NotificationProcessTest {

    /**
     * Reads the text of a TextView inside the inflated notification view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void progressIsShownUpdatedAndCancelledAtHundredPercent() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = new Intent(app, NotificationReceiver.class);
        NotificationProcess process = NotificationProcess.getInstance();

        // The arguments are id 7, the file name, the content line, 40 percent, two flags of 1, the
        // Context and the intent sent on tap.
        process.showNotificationProcess(7, "clip.mp4", "Total:12M Speed:2M/S", 40, 1, 1, app, tap);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals(R.drawable.icon, shown.icon);
        assertEquals("clip.mp4", shown.tickerText);
        assertEquals(tap.getComponent(), shadowOf(shown.contentIntent).getSavedIntent().getComponent());
        // apply inflates the notification's RemoteViews into real views, so their text and
        // progress can be read.
        View view = shown.contentView.apply(app, null);
        assertEquals("Total:12M Speed:2M/S", text(view, R.id.showNoitficationProcessContent));
        assertEquals("40%", text(view, R.id.processpercent));
        assertEquals(40, ((ProgressBar) view.findViewById(R.id.progressbar)).getProgress());

        // Reusing id 7 replaces the earlier notification, so the same slot now shows 70 percent
        // and the new speed.
        process.showNotificationProcess(7, "clip.mp4", "Total:12M Speed:3M/S", 70, 1, 1, app, tap);
        view = shadowOf(manager).getNotification(7).contentView.apply(app, null);
        assertEquals("Total:12M Speed:3M/S", text(view, R.id.showNoitficationProcessContent));
        assertEquals("70%", text(view, R.id.processpercent));

        process.showNotificationProcess(7, "clip.mp4", "Total:12M", 100, 1, 1, app, tap);
        // At 100 percent the notification is removed instead of being shown as complete.
        assertNull(shadowOf(manager).getNotification(7));
    }
}
