package welmelin.com.planning_bac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adds a revision slot to planning "id" on day "j" for specialty "ids": a subject (or the fixed
 * slots 200 and 201) and a start and end time.
 */
public class add_rev extends Activity {

    int planning_id;
    int j;
    int ids;
    Spinner subject;
    TimePicker t1;
    TimePicker t2;
    // The subject id of each entry of the spinner, in the same order.
    ArrayList<Integer> subject_ids = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rev);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            planning_id = extras.getInt("id");
            j = extras.getInt("j");
            // ids picks which subjects the spinner offers.
            ids = extras.getInt("ids");
        }
        subject = (Spinner) findViewById(R.id.rev_subject);
        t1 = (TimePicker) findViewById(R.id.rev_t1);
        t2 = (TimePicker) findViewById(R.id.rev_t2);
        t1.setIs24HourView(true);
        t2.setIs24HourView(true);

        DBConnection db = new DBConnection(this);
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<cls_mawade> mlist = db.get_all_mawade(ids);
        for (int i = 0; i < mlist.size(); i++) {
            subject_ids.add(mlist.get(i).id_m);
            names.add(mlist.get(i).name);
        }
        // 200 and 201 are added after the subjects and in the same order as their names, so a
        // spinner position indexes subject_ids directly.
        subject_ids.add(200);
        names.add(getString(R.string.raha));
        subject_ids.add(201);
        names.add(getString(R.string.rd));
        subject.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
        ((TextView) findViewById(R.id.rev_day)).setText(db.get_d_name(j));

        findViewById(R.id.rev_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public int get_idm() {
        // Valid only while subject_ids and the spinner entries stay in the same order.
        return subject_ids.get(subject.getSelectedItemPosition());
    }

    // "HH:mm", as Choose.get_time_mile_s reads it.
    public String get_time(TimePicker t) {
        // Zero-padded with Locale.US digits, e.g. 8:05 gives "08:05".
        return String.format(Locale.US, "%02d:%02d", t.getHour(), t.getMinute());
    }

    /**
     * Saves the slot; only a slot of the current planning with a subject below 199 gets an alarm.
     */
    public void save() {
        DBConnection db = new DBConnection(this);
        cls_rev rev = new cls_rev(db.get_next_id("revision") + 1, ids, get_idm(), j, get_time(t1), get_time(t2), planning_id);
        db.add_rev(rev);
        // 200 and 201 are never below 199, so they get no alarm. Slots of a planning that is not
        // current get none either.
        if (db.get_id_planning_courant() == planning_id && rev.idm < 199) Choose.alarms(this).start_alarm(rev);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Save also ends here, so the planning screen is started again and shows the new slot.
        startActivity(new Intent(this, add_planning.class).putExtra("id", planning_id));
    }
}
