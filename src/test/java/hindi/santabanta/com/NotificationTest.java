/*
 * Checks the alarm path that posts new-item notifications. A receiver's broadcast starts
 * AlarmService, and the service's handler decides whether to post notification id 300. That
 * decision uses the last seen guid stored under "my old id" in the imageSharedPrefs preferences.
 * Each test seeds that guid, delivers an alarm through deliverAlarm, and then reads id 300 from
 * the shadow NotificationManager. Tapping a posted notification opens the main screen on its first
 * tab and clears the notification.
 */
package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    void storeLastSeen(int guid) {
        // commit() writes synchronously, so the service reads the seeded guid when it runs.
        app.getSharedPreferences("imageSharedPrefs", Context.MODE_PRIVATE).edit().putInt("my old id", guid).commit();
    }

    /** Delivers an alarm's broadcast and runs the service that its receiver starts. */
    void deliverAlarm(Class<? extends AlarmReceiver> receiver) {
        // newInstance needs a public no-argument constructor in each receiver; a reflective
        // failure is wrapped in AssertionError so the helper needs no throws clause and the test
        // fails at once.
        try {
            receiver.newInstance().onReceive(app, new Intent(app, receiver));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Robolectric records the service start instead of running it, so the intent is taken from
        // the shadow application and the handler is called directly on the test thread.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void alarmWithNewerItemPostsNotificationWhoseTapOpensTheFirstTab() throws Exception {
        // 5000 is below the newest item's guid, so a notification is expected and the stored guid
        // is then raised to 5084.
        storeLastSeen(5000);
        MainActivity.activityVisible = true;
        deliverAlarm(AlarmReceiver2.class);
        Notification posted = shadowOf(notifications).getNotification(300);
        assertNotNull(posted);
        assertEquals(5084, app.getSharedPreferences("imageSharedPrefs", Context.MODE_PRIVATE).getInt("my old id", 0));

        // The tap intent carries engimage 300, the same number as the notification id.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(300, tap.getIntExtra("engimage", 0));
        start(MainActivity.class, tap);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertNull(shadowOf(notifications).getNotification(300));
    }

    @Test
    public void noNotificationWhenNothingIsNewerOrTheMainScreenIsInFront() {
        // With 5084 already stored, nothing is newer and no notification is posted.
        storeLastSeen(5084);
        MainActivity.activityVisible = true;
        deliverAlarm(AlarmReceiver.class);
        assertNull(shadowOf(notifications).getNotification(300));

        // A newer item again, this time through AlarmReceiver3 with the visibility flag cleared;
        // this case also expects no notification.
        storeLastSeen(5000);
        MainActivity.activityVisible = false;
        deliverAlarm(AlarmReceiver3.class);
        assertNull(shadowOf(notifications).getNotification(300));
    }
}
