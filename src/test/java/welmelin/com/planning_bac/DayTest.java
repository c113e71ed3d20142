/*
 * Drives the day screen from the launcher on a fresh database and checks what it shows for the
 * current weekday. Slots are added directly through DBConnection. The screen is then reached by
 * tapping, and each card is read by its position in the content_day list. The first test ticks a
 * course and follows the card's list link. The second marks every course of a subject as read.
 * Opening the day screen must also clear the notification that AlarmReceiver posted.
 */
package welmelin.com.planning_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static welmelin.com.planning_bac.Screens.app;
import static welmelin.com.planning_bac.Screens.confirm;
import static welmelin.com.planning_bac.Screens.db;
import static welmelin.com.planning_bac.Screens.home;
import static welmelin.com.planning_bac.Screens.next;
import static welmelin.com.planning_bac.Screens.row;
import static welmelin.com.planning_bac.Screens.rows;
import static welmelin.com.planning_bac.Screens.tap;
import static welmelin.com.planning_bac.Screens.text;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DayTest {

    @Test
    public void todayShowsEachSlotWithItsFirstUnreadCourseAndTicksIt() {
        MainActivity main = home();
        // Calendar numbers days from 1 for Sunday to 7 for Saturday, the same numbering the slots
        // use, since day 1 is named Dimanche and the Saturday row stores day 7.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        DBConnection db = db();
        db.set_spec(1);
        db.add_rev(new cls_rev(1, 1, 1, today, "08:00", "10:00", 1));
        db.add_rev(new cls_rev(2, 1, 200, today, "10:00", "11:00", 1));
        // today % 7 + 1 is tomorrow with wrap-around: Saturday 7 gives 1 and Tuesday 3 gives 4. So
        // this slot must not appear, and the screen holds two rows.
        db.add_rev(new cls_rev(3, 1, 2, today % 7 + 1, "08:00", "10:00", 1));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts a notification held under id 1, which opening the day screen must
        // cancel.
        new AlarmReceiver().onReceive(app(), new Intent().putExtra("nm", "Physique").putExtra("id", 3));
        assertNotNull(shadowOf(notifications).getNotification(1));

        day day = tap(main, R.id.btn_day, day.class);
        assertNull(shadowOf(notifications).getNotification(1));
        View screen = day.getWindow().getDecorView();
        assertEquals("Sciences expérimentales", text(screen, R.id.textView32));
        assertEquals(2, rows(screen, R.id.content_day));
        assertEquals("Mathématiques", text(row(screen, R.id.content_day, 0), R.id.textView28));
        assertEquals("Limites et continuité", text(row(screen, R.id.content_day, 0), R.id.textView26));
        View rest = row(screen, R.id.content_day, 1);
        assertEquals(app().getString(R.string.raha), text(rest, R.id.textView28));
        // The slot with subject 200 shows the raha label and hides its detaills block.
        assertEquals(View.GONE, rest.findViewById(R.id.detaills).getVisibility());

        row(screen, R.id.content_day, 0).findViewById(R.id.btn_ok).performClick();
        // Ticking asks for confirmation. Only after the positive button is course 1 recorded as
        // read, and the same card then shows the next unread course without the screen being
        // rebuilt.
        confirm();
        assertEquals(1, db().get_all_cours_read(1).size());
        assertEquals(1, ((cls_cours) db().get_all_cours_read(1).get(0)).getId_c());
        assertEquals("Dérivation", text(row(screen, R.id.content_day, 0), R.id.textView26));

        row(screen, R.id.content_day, 0).findViewById(R.id.list_cours).performClick();
        List_cours list = next(day, List_cours.class);
        // The list opens for the card's subject, id 1, and going back must land on the day screen
        // again.
        assertEquals(1, list.idm);
        list.onBackPressed();
        next(list, day.class);
    }

    @Test
    public void aSubjectWithEveryCourseReadHidesItsDetails() {
        MainActivity main = home();
        db().set_spec(1);
        db().add_rev(new cls_rev(1, 1, 3, Calendar.getInstance().get(Calendar.DAY_OF_WEEK), "08:00", "10:00", 1));
        // Every course of subject 3 is marked read, so the card has no unread course left to show.
        for (Object cours : db().get_all_cours(3)) db().cours_read(((cls_cours) cours).getId_c(), 2);
        day day = tap(main, R.id.btn_day, day.class);
        View card = row(day.getWindow().getDecorView(), R.id.content_day, 0);
        assertEquals("Sciences naturelles", text(card, R.id.textView28));
        assertEquals(View.GONE, card.findViewById(R.id.detaills).getVisibility());
    }
}
