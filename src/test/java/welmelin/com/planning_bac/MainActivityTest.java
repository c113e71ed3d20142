/*
 * Checks the launcher's first start and a later one. The first start must leave Bac_revv.db in
 * place with specialty id 0, planning 1 current, six specialties and day 1 named Dimanche. Each
 * launcher button must open its own screen. A second start over the same database must keep what
 * was saved in between.
 */
package welmelin.com.planning_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welmelin.com.planning_bac.Screens.app;
import static welmelin.com.planning_bac.Screens.db;
import static welmelin.com.planning_bac.Screens.home;
import static welmelin.com.planning_bac.Screens.tap;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartPutsTheDatabaseInPlaceAndOpensEveryScreen() {
        MainActivity main = home();
        assertTrue(app().getDatabasePath("Bac_revv.db").exists());
        assertEquals(0, db().get_id_sp());
        assertEquals(1, db().get_id_planning_courant());
        assertEquals(6, db().get_all_spec().size());
        assertEquals("Dimanche", db().get_d_name(1));
        assertEquals(app().getString(R.string.today), ((Button) main.findViewById(R.id.btn_day)).getText().toString());

        tap(main, R.id.btn_day, day.class);
        tap(main, R.id.btn_week, week.class);
        tap(main, R.id.btn_plannings, my_planning.class);
        tap(main, R.id.btn_mdl, Mdl.class);
        tap(main, R.id.btn_progress, Progress.class);
        tap(main, R.id.btn_about, about.class);
        Choose choose = tap(main, R.id.btn_choose, Choose.class);
        // Choose is told through its from field that it was opened from the launcher.
        assertEquals("main", choose.from);
    }

    @Test
    public void aLaterStartKeepsTheSavedData() {
        home();
        db().set_spec(3);
        // The second launch runs startup again over the existing file, and the specialty set
        // before it must survive.
        home();
        assertEquals(3, db().get_id_sp());
    }
}
