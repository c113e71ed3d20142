/*
 * Tests the planning screens and the alarms tied to slots, read back through Screens.alarms as
 * slot ids. It checks that making a planning current swaps the alarms over to its slots. It also
 * checks that a slot with subject 200 gets no alarm, and that deleting a planning deletes its
 * slots and their alarms. Slots are made either directly in DBConnection or through the add_rev
 * and update_rev forms, which are reached from a planning's weekday rows.
 */
package welmelin.com.planning_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static welmelin.com.planning_bac.Screens.alarms;
import static welmelin.com.planning_bac.Screens.app;
import static welmelin.com.planning_bac.Screens.confirm;
import static welmelin.com.planning_bac.Screens.db;
import static welmelin.com.planning_bac.Screens.home;
import static welmelin.com.planning_bac.Screens.next;
import static welmelin.com.planning_bac.Screens.planning;
import static welmelin.com.planning_bac.Screens.row;
import static welmelin.com.planning_bac.Screens.rows;
import static welmelin.com.planning_bac.Screens.tap;
import static welmelin.com.planning_bac.Screens.text;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlanningTest {

    @Test
    public void aNewPlanningMadeCurrentTakesOverTheAlarms() {
        MainActivity main = home();
        db().set_spec(1);
        db().add_rev(new cls_rev(1, 1, 1, 2, "08:00", "10:00", 1));
        // start_all_alarm sets up the alarms that the switch below has to replace.
        Choose.alarms(app()).start_all_alarm();

        my_planning plans = tap(main, R.id.btn_plannings, my_planning.class);
        View list = plans.findViewById(R.id.plannings);
        ((EditText) plans.findViewById(R.id.plan_new)).setText("Bac blanc");
        // Adding appends planning 2, named from the text field, while planning 1 stays current,
        // marked by the courant suffix on its name.
        plans.findViewById(R.id.plan_add).performClick();
        assertEquals(2, rows(list, R.id.plannings));
        assertEquals("Bac blanc", db().get_planning(2).name);
        String courant = app().getString(R.string.courant);
        assertTrue(text(row(list, R.id.plannings, 0), R.id.plan_name).endsWith(courant));

        db().add_rev(new cls_rev(2, 1, 2, 3, "08:00", "10:00", 2));
        row(list, R.id.plannings, 1).findViewById(R.id.plan_courant).performClick();
        assertEquals(2, db().get_id_planning_courant());
        // Making planning 2 current leaves only its slot's alarm: slot 1's alarm is dropped and
        // slot 2's is set.
        assertEquals(Arrays.asList(2), alarms());
        assertTrue(text(row(list, R.id.plannings, 1), R.id.plan_name).endsWith(courant));
    }

    @Test
    public void addRevSavesSlotsAndGivesAnAlarmOnlyToASubject() {
        home();
        db().set_spec(1);
        add_planning screen = planning(0);
        // Row 0 of the weekday list is Sunday, as the form's day label shows, and add_time opens
        // add_rev for that day.
        row(screen.findViewById(R.id.planning), R.id.planning, 0).findViewById(R.id.add_time).performClick();
        add_rev form = next(screen, add_rev.class);
        assertEquals("Dimanche", text(form.getWindow().getDecorView(), R.id.rev_day));
        ((Spinner) form.findViewById(R.id.rev_subject)).setSelection(1);
        ((TimePicker) form.findViewById(R.id.rev_t1)).setHour(8);
        ((TimePicker) form.findViewById(R.id.rev_t1)).setMinute(30);
        ((TimePicker) form.findViewById(R.id.rev_t2)).setHour(10);
        ((TimePicker) form.findViewById(R.id.rev_t2)).setMinute(0);
        screen = tap(form, R.id.rev_save, add_planning.class);
        View sunday = row(screen.findViewById(R.id.planning), R.id.planning, 0);
        assertEquals("Physique", text(row(sunday, R.id.All_rev, 0), R.id.name_rev));
        cls_rev rev = db().get_rev_id(1);
        // The pickers' values 8 and 30 are stored zero-padded as 08:30.
        assertEquals("08:30", rev.t1);
        assertEquals("10:00", rev.t2);
        assertEquals(Arrays.asList(1), alarms());

        // Row 6 is Saturday, stored as day 7, and its add button has its own id, add_timew.
        row(screen.findViewById(R.id.planning), R.id.planning, 6).findViewById(R.id.add_timew).performClick();
        form = next(screen, add_rev.class);
        ((Spinner) form.findViewById(R.id.rev_subject)).setSelection(3);
        tap(form, R.id.rev_save, add_planning.class);
        // Spinner position 3 stores subject 200, and the alarm list still holds only slot 1, so a
        // slot with that subject gets no alarm.
        assertEquals(200, db().get_rev_id(2).idm);
        assertEquals(7, db().get_rev_id(2).j);
        assertEquals(Arrays.asList(1), alarms());
    }

    @Test
    public void updateRevChangesTheSlotAndMovesItsAlarm() {
        home();
        db().set_spec(1);
        db().add_rev(new cls_rev(1, 1, 1, 2, "08:00", "10:00", 1));
        Choose.alarms(app()).start_all_alarm();
        add_planning screen = planning(0);
        // The slot is on day 2, so it sits in row 1, and imageButton6 on it opens update_rev
        // filled in from the slot.
        row(row(screen.findViewById(R.id.planning), R.id.planning, 1), R.id.All_rev, 0).findViewById(R.id.imageButton6).performClick();
        update_rev form = next(screen, update_rev.class);
        assertEquals(8, ((TimePicker) form.findViewById(R.id.rev_t1)).getHour());
        // Subject 1 is at spinner position 0 for specialty 1, so positions do not equal subject
        // ids.
        assertEquals(0, ((Spinner) form.findViewById(R.id.rev_subject)).getSelectedItemPosition());

        ((Spinner) form.findViewById(R.id.rev_subject)).setSelection(3);
        tap(form, R.id.rev_save, add_planning.class);
        assertEquals(200, db().get_rev_id(1).idm);
        // Moving the slot to subject 200 cancels its alarm.
        assertEquals(Collections.emptyList(), alarms());

        screen = planning(0);
        row(row(screen.findViewById(R.id.planning), R.id.planning, 1), R.id.All_rev, 0).findViewById(R.id.imageButton6).performClick();
        form = next(screen, update_rev.class);
        ((Spinner) form.findViewById(R.id.rev_subject)).setSelection(1);
        ((TimePicker) form.findViewById(R.id.rev_t1)).setHour(9);
        tap(form, R.id.rev_save, add_planning.class);
        // Only the hour changes, so the minute keeps the 0 filled in from the slot, giving 09:00.
        // Going back to a subject other than 200 brings the alarm back.
        assertEquals("09:00", db().get_rev_id(1).t1);
        assertEquals(Arrays.asList(1), alarms());
    }

    @Test
    public void deletingAPlanningRemovesItsSlotsAndAlarms() {
        MainActivity main = home();
        db().set_spec(1);
        db().add_planning(new cls_plan(2, "Bac blanc"));
        db().add_rev(new cls_rev(1, 1, 1, 2, "08:00", "10:00", 2));
        db().add_rev(new cls_rev(2, 1, 1, 2, "08:00", "10:00", 1));
        // Planning 2 is current when the alarms start, and it is the one deleted below.
        db().set_planning(2);
        Choose.alarms(app()).start_all_alarm();

        my_planning plans = tap(main, R.id.btn_plannings, my_planning.class);
        row(plans.findViewById(R.id.plannings), R.id.plannings, 1).findViewById(R.id.plan_delete).performClick();
        // Deletion waits for the confirm dialog. Afterwards planning 2 and its slot 1 are gone,
        // slot 2 stays in planning 1, and no alarm is left.
        confirm();
        assertEquals(1, rows(plans.findViewById(R.id.plannings), R.id.plannings));
        assertNull(db().get_planning(2));
        assertNull(db().get_rev_id(1));
        assertEquals(1, db().get_rev_id(2).idp);
        assertEquals(Collections.emptyList(), alarms());
    }
}
