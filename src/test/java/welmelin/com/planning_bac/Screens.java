package welmelin.com.planning_bac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Walks the app's screens as a person would: start, tap, follow the screen that opens. */
final class Screens {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static DBConnection db() {
        // A new connection on each call, so checks read what the screens have written.
        return new DBConnection(app());
    }

    /** The launcher, as a new user starts it: it puts the database in place. */
    static MainActivity home() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the view id of from and returns the screen that opens, which must be of class cls. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return next(from, cls);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Runs work posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If no screen was started the intent is null, and the test fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the same intent, so the extras the app put in reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Answers ok in the dialog that is showing. */
    static void confirm() {
        // This is the last dialog shown; it is null if none was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The request codes (slot ids) of the alarms AlarmManager holds. */
    static List<Integer> alarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        List<Integer> ids = new ArrayList<Integer>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm is identified by the request code of its PendingIntent.
            ids.add(shadowOf(alarm.operation).getRequestCode());
        }
        return ids;
    }

    /** Row i of the list view id inside parent. */
    static View row(View parent, int id, int i) {
        // Rows are the direct children of the LinearLayout; past the last one getChildAt gives
        // null.
        return ((LinearLayout) parent.findViewById(id)).getChildAt(i);
    }

    static int rows(View parent, int id) {
        return ((LinearLayout) parent.findViewById(id)).getChildCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens planning i of the list in my_planning, as a person reaches it from the start. */
    static add_planning planning(int i) {
        // Each call starts again from a new launcher.
        my_planning plans = tap(home(), R.id.btn_plannings, my_planning.class);
        row(plans.getWindow().getDecorView(), R.id.plannings, i).findViewById(R.id.plan_open).performClick();
        return next(plans, add_planning.class);
    }
}
