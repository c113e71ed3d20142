package welmelin.com.planning_bac;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * The add_rev form filled from slot "idr"; saving updates the slot and moves its alarm.
 */
public class update_rev extends add_rev {

    cls_rev rev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // add_rev first builds the form and fills the spinner for "ids"; then the fields are
        // overwritten from the slot.
        super.onCreate(savedInstanceState);
        DBConnection db = new DBConnection(this);
        // A missing "idr" reads as 0.
        rev = db.get_rev_id(getIntent().getIntExtra("idr", 0));
        // The day comes from the slot rather than the extras, so the label is set again.
        j = rev.j;
        ((TextView) findViewById(R.id.rev_day)).setText(db.get_d_name(j));
        subject.setSelection(subject_ids.indexOf(rev.idm));
        set_time(t1, rev.t1);
        set_time(t2, rev.t2);
    }

    public void set_time(TimePicker t, String time) {
        // Expects "HH:mm"; parseInt accepts the leading zero in "08".
        String[] tmp = time.split(":");
        t.setHour(Integer.parseInt(tmp[0]));
        t.setMinute(Integer.parseInt(tmp[1]));
    }

    /**
     * In the current planning the slot's alarm is cancelled, then scheduled again with the new
     * subject and time when that subject is below 199.
     */
    @Override
    public void save() {
        rev.idm = get_idm();
        rev.t1 = get_time(t1);
        rev.t2 = get_time(t2);
        DBConnection db = new DBConnection(this);
        db.update_rev(rev);
        if (db.get_id_planning_courant() == planning_id) {
            Choose alarms = Choose.alarms(this);
            // The old alarm is always cancelled first, so a change to 200 or 201 leaves the slot
            // with no alarm.
            alarms.delete_alarm(rev.idr);
            if (rev.idm < 199) alarms.start_alarm(rev);
        }
        onBackPressed();
    }
}
