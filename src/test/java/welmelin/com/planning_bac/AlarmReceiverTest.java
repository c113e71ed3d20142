/*
 * Schedules the alarm of one slot, subject 2 on day 3. It takes the intent saved in the first
 * scheduled alarm's PendingIntent and passes it straight to AlarmReceiver. It then checks the
 * posted notification.
 */
package welmelin.com.planning_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welmelin.com.planning_bac.Screens.app;
import static welmelin.com.planning_bac.Screens.db;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void aSlotsAlarmPostsAReminderNamingItsSubjectThatOpensDay() {
        Screens.home();
        db().set_spec(1);
        db().add_rev(new cls_rev(1, 1, 2, 3, "08:00", "10:00", 1));
        Choose.alarms(app()).start_all_alarm();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Only one slot exists, so scheduled alarm 0 is that slot's alarm.
        Intent fired = shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent();

        new AlarmReceiver().onReceive(app(), fired);

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is read under notification id 1. Its text must end with the subject name,
        // and its tap intent must start day.
        Notification reminder = shadowOf(notifications).getNotification(1);
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Physique"));
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(day.class.getName(), tap.getComponent().getClassName());
    }
}
