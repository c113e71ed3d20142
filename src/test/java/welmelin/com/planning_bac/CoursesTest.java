/*
 * Drives the course and list screens against the data the assertions expect. It covers ticking
 * courses and the Progress counts, Mdl for specialty 2, week's layout of the current planning, the
 * about text, and Choose returning to each screen that opened it.
 */
package welmelin.com.planning_bac;

import static org.junit.Assert.assertEquals;
import static welmelin.com.planning_bac.Screens.app;
import static welmelin.com.planning_bac.Screens.db;
import static welmelin.com.planning_bac.Screens.home;
import static welmelin.com.planning_bac.Screens.next;
import static welmelin.com.planning_bac.Screens.row;
import static welmelin.com.planning_bac.Screens.rows;
import static welmelin.com.planning_bac.Screens.tap;
import static welmelin.com.planning_bac.Screens.text;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @Test
    public void progressCountsTheCoursesTickedAndUnticked() {
        MainActivity main = home();
        db().set_spec(1);
        Mdl mdl = tap(main, R.id.btn_mdl, Mdl.class);
        // Row 0 of Mdl opens List_cours for the first subject of specialty 1.
        row(mdl.findViewById(R.id.list), R.id.list, 0).performClick();
        List_cours list = next(mdl, List_cours.class);
        // Ticking rows 0 and 2 marks two courses read, and row 2 then shows checked.
        row(list.findViewById(R.id.list), R.id.list, 0).performClick();
        row(list.findViewById(R.id.list), R.id.list, 2).performClick();
        assertEquals(true, ((CheckBox) row(list.findViewById(R.id.list), R.id.list, 2)).isChecked());

        Progress progress = tap(main, R.id.btn_progress, Progress.class);
        // Specialty 1 has 12 courses in all, 5 of them in Mathématiques, and both counts include
        // the 2 ticks.
        assertEquals(app().getString(R.string.total) + " : 2 / 12", text(progress.getWindow().getDecorView(), R.id.list_title));
        assertEquals("Mathématiques : 2 / 5", ((TextView) row(progress.findViewById(R.id.list), R.id.list, 0)).getText().toString());

        // Tapping row 0 again unticks it, so both read counts drop to 1.
        row(list.findViewById(R.id.list), R.id.list, 0).performClick();
        assertEquals(false, ((CheckBox) row(list.findViewById(R.id.list), R.id.list, 0)).isChecked());
        progress = tap(main, R.id.btn_progress, Progress.class);
        assertEquals(app().getString(R.string.total) + " : 1 / 12", text(progress.getWindow().getDecorView(), R.id.list_title));
        assertEquals("Mathématiques : 1 / 5", ((TextView) row(progress.findViewById(R.id.list), R.id.list, 0)).getText().toString());
    }

    @Test
    public void mdlListsTheSpecialtysSubjectsAndOpensTheirCourses() {
        MainActivity main = home();
        db().set_spec(2);
        Mdl mdl = tap(main, R.id.btn_mdl, Mdl.class);
        // Specialty 2 has three subjects, and row 2 opens Philosophie.
        assertEquals(3, rows(mdl.findViewById(R.id.list), R.id.list));
        row(mdl.findViewById(R.id.list), R.id.list, 2).performClick();
        List_cours list = next(mdl, List_cours.class);
        View screen = list.getWindow().getDecorView();
        assertEquals("Philosophie", text(screen, R.id.list_title));
        // A course row reads "unit : name".
        assertEquals("Pensée : Le langage", ((CheckBox) row(screen, R.id.list, 0)).getText().toString());
        // List_cours was opened with "mdl", so back starts Mdl.
        list.onBackPressed();
        next(list, Mdl.class);
    }

    @Test
    public void weekShowsTheCurrentPlanningsSlotsUnderTheirDays() {
        MainActivity main = home();
        db().set_spec(1);
        db().add_planning(new cls_plan(2, "Bac blanc"));
        db().add_rev(new cls_rev(1, 1, 1, 2, "08:00", "10:00", 1));
        db().add_rev(new cls_rev(2, 1, 200, 2, "10:00", "11:00", 1));
        db().add_rev(new cls_rev(3, 1, 2, 2, "14:00", "16:00", 2));
        db().add_rev(new cls_rev(4, 2, 4, 2, "16:00", "18:00", 1));
        week week = tap(main, R.id.btn_week, week.class);
        View list = week.findViewById(R.id.list);
        // 9 rows are 7 day headings plus 2 slots. Slot 3 is in planning 2 and slot 4 belongs to
        // specialty 2, so neither is shown.
        assertEquals(9, rows(list, R.id.list));
        // Row 0 is Sunday's heading, so Monday's heading is row 1 with its two slots below it.
        assertEquals("Lundi", ((TextView) row(list, R.id.list, 1)).getText().toString());
        assertEquals("Mathématiques  08:00 - 10:00", ((TextView) row(list, R.id.list, 2)).getText().toString());
        // Subject 200 is shown by its name, Repos, like any other subject.
        assertEquals("Repos  10:00 - 11:00", ((TextView) row(list, R.id.list, 3)).getText().toString());
    }

    @Test
    public void aboutSaysWhatTheAppDoes() {
        about about = tap(home(), R.id.btn_about, about.class);
        assertEquals(app().getString(R.string.about_text), ((TextView) row(about.findViewById(R.id.list), R.id.list, 0)).getText().toString());
    }

    @Test
    public void chooseReturnsToTheScreenThatOpenedIt() {
        MainActivity main = home();
        int[] buttons = {R.id.btn_week, R.id.btn_about, R.id.btn_progress, R.id.btn_mdl};
        List<Class<? extends Activity>> screens = Arrays.asList(week.class, about.class, Progress.class, Mdl.class);
        for (int i = 0; i < buttons.length; i++) {
            // Each pass opens a screen and then Choose from it, picks r4 and saves, expecting to
            // land back on that same screen.
            Choose choose = tap(tap(main, buttons[i], screens.get(i)), R.id.btn_choose, Choose.class);
            choose.findViewById(R.id.r4).performClick();
            tap(choose, R.id.imageButton21, screens.get(i));
        }
        // Every pass stored r4, so specialty 4 remains after the last save.
        assertEquals(4, db().get_id_sp());
    }
}
