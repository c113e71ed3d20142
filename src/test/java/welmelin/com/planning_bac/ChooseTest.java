/*
 * Covers the specialty chooser: saving with nothing checked, switching to another specialty,
 * saving the same one, leaving without saving, and the delay that get_time_mile_s computes for an
 * alarm.
 */
package welmelin.com.planning_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welmelin.com.planning_bac.Screens.alarms;
import static welmelin.com.planning_bac.Screens.app;
import static welmelin.com.planning_bac.Screens.db;
import static welmelin.com.planning_bac.Screens.home;
import static welmelin.com.planning_bac.Screens.tap;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

    @Test
    public void okWithNothingCheckedAsksForASpecialtyAndSavesNothing() {
        Choose choose = tap(home(), R.id.btn_choose, Choose.class);
        // With nothing checked, imageButton21 only shows the choos toast. The specialty stays 0
        // and no screen starts.
        choose.findViewById(R.id.imageButton21).performClick();
        assertEquals(app().getString(R.string.choos), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().get_id_sp());
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void anotherSpecialtyResetsItsCoursesAndMovesTheAlarmsToPlanningOne() {
        MainActivity main = home();
        DBConnection db = db();
        db.set_spec(1);
        db.cours_read(1, 2);
        db.add_planning(new cls_plan(2, "Bac blanc"));
        // Slots 1 to 3 belong to specialty 2 and slot 4 to specialty 1. Slot 2 uses subject 200.
        db.add_rev(new cls_rev(1, 2, 4, 2, "08:00", "10:00", 1));
        db.add_rev(new cls_rev(2, 2, 200, 3, "10:00", "11:00", 1));
        db.add_rev(new cls_rev(3, 2, 5, 4, "14:00", "16:00", 2));
        db.add_rev(new cls_rev(4, 1, 1, 5, "14:00", "16:00", 2));
        db.set_planning(2);
        Choose.alarms(app()).start_all_alarm();
        // With planning 2 current and specialty 1 stored, only slot 4 is scheduled.
        assertEquals(Arrays.asList(4), alarms());

        week week = tap(main, R.id.btn_week, week.class);
        Choose choose = tap(week, R.id.btn_choose, Choose.class);
        choose.findViewById(R.id.r2).performClick();
        // Picking r2 and saving returns to week, the screen that opened Choose.
        tap(choose, R.id.imageButton21, week.class);

        assertEquals(2, db().get_id_sp());
        // After the switch, planning 1 is current and specialty 1's read courses are cleared. Only
        // slot 1 is scheduled: slot 2 has subject 200 and slot 3 is in planning 2.
        assertEquals(1, db().get_id_planning_courant());
        assertTrue(db().get_all_cours_read(1).isEmpty());
        assertEquals(Arrays.asList(1), alarms());
    }

    @Test
    public void theSameSpecialtyAgainKeepsCoursesAndAlarms() {
        MainActivity main = home();
        db().set_spec(1);
        db().cours_read(1, 2);
        Choose choose = tap(main, R.id.btn_choose, Choose.class);
        // r1 starts checked because specialty 1 is stored.
        assertTrue(((android.widget.RadioButton) choose.findViewById(R.id.r1)).isChecked());
        tap(choose, R.id.imageButton21, MainActivity.class);
        assertEquals(1, db().get_all_cours_read(1).size());
        // Saving the same specialty keeps the read course and schedules nothing, and no alarm had
        // been started before.
        assertEquals(Collections.emptyList(), alarms());
    }

    @Test
    public void backWithoutSavingAlwaysGoesToTheStart() {
        Activity progress = tap(home(), R.id.btn_progress, Progress.class);
        Choose choose = tap(progress, R.id.btn_choose, Choose.class);
        choose.findViewById(R.id.r3).performClick();
        // imageButton19 returns to MainActivity even though Progress opened Choose, and r3 is not
        // stored.
        tap(choose, R.id.imageButton19, MainActivity.class);
        assertEquals(0, db().get_id_sp());
    }

    @Test
    public void anAlarmWaitsForTheNextSuchWeekdayAndTime() {
        Choose alarms = Choose.alarms(app());
        Calendar now = Calendar.getInstance();
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(now.getTime());
        int today = now.get(Calendar.DAY_OF_WEEK);
        long day = 24 * 3600 * 1000L;
        // today % 7 + 1 is tomorrow in Calendar's 1 to 7 numbering; for example, Saturday (7)
        // gives 1, Sunday. At the same time of day that is one day away, within a minute.
        assertEquals(day, alarms.get_time_mile_s(today % 7 + 1, time), 60000);
        // (today + 5) % 7 + 1 is six days ahead: today 3 gives 2, which is six days after it.
        assertEquals(6 * day, alarms.get_time_mile_s((today + 5) % 7 + 1, time), 60000);
        String later = (now.get(Calendar.HOUR_OF_DAY) + 1) + ":" + now.get(Calendar.MINUTE);
        // One hour later on today's weekday waits one hour, not a week.
        assertEquals(3600 * 1000L, alarms.get_time_mile_s(today, later), 60000);
    }
}
