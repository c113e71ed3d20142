/*
 * Checks add_planning with two slots of planning 1: slot 1 on day 2 and slot 2 on day 7. Both
 * slots get alarms. The screen shows seven day rows with each slot under its day. Deleting the
 * Saturday slot through its edit section and the dialog removes the slot, its alarm and its line
 * on the reopened screen.
 */
package welmelin.com.planning_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static welmelin.com.planning_bac.Screens.alarms;
import static welmelin.com.planning_bac.Screens.app;
import static welmelin.com.planning_bac.Screens.confirm;
import static welmelin.com.planning_bac.Screens.db;
import static welmelin.com.planning_bac.Screens.next;
import static welmelin.com.planning_bac.Screens.planning;
import static welmelin.com.planning_bac.Screens.row;
import static welmelin.com.planning_bac.Screens.rows;
import static welmelin.com.planning_bac.Screens.text;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddPlanningTest {

    @Test
    public void showsSevenDaysAndDeletingASlotCancelsItsAlarm() {
        Screens.home();
        db().set_spec(1);
        db().add_rev(new cls_rev(1, 1, 1, 2, "08:00", "10:00", 1));
        db().add_rev(new cls_rev(2, 1, 2, 7, "14:00", "16:00", 1));
        Choose.alarms(app()).start_all_alarm();
        // alarms() gives the ids of the scheduled slots, here both of them.
        assertEquals(Arrays.asList(1, 2), alarms());

        add_planning screen = planning(0);
        View days = screen.findViewById(R.id.planning);
        assertEquals(7, rows(days, R.id.planning));
        // Day row index 1 holds day 2, so a row's index is its day number minus 1.
        assertEquals("Lundi", text(row(days, R.id.planning, 1), R.id.textView39));
        View monday = row(row(days, R.id.planning, 1), R.id.All_rev, 0);
        assertEquals("Mathématiques", text(monday, R.id.name_rev));
        assertEquals("08:00 - 10:00", text(monday, R.id.time_rev));
        View saturday = row(row(days, R.id.planning, 6), R.id.All_rev, 0);
        assertEquals("Physique", text(saturday, R.id.name_rev));
        assertEquals("14:00 - 16:00", text(saturday, R.id.time_rev));

        // The edit section has to be opened before its delete button is tapped.
        saturday.findViewById(R.id.imageButton28).performClick();
        assertEquals(View.VISIBLE, saturday.findViewById(R.id.edit_section).getVisibility());
        saturday.findViewById(R.id.imageButton24).performClick();
        confirm();
        assertNull(db().get_rev_id(2));
        assertEquals(Arrays.asList(1), alarms());
        // The add_planning started after the delete shows the slots as they are now stored.
        add_planning again = next(screen, add_planning.class);
        assertEquals(0, rows(row(again.findViewById(R.id.planning), R.id.planning, 6), R.id.All_rev));
        assertEquals(1, rows(row(again.findViewById(R.id.planning), R.id.planning, 1), R.id.All_rev));
    }
}
