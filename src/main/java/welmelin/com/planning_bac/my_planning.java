/*
 * Manages the plannings and keeps the alarms in step with the current one. Aff_all_planning
 * rebuilds one inflated row per planning from the database and marks the current one. Each row can
 * open add_planning, make its planning current, or ask before deleting it. Every action ends by
 * rebuilding the list, so the rows always show what is stored.
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the plannings, the current one marked; creates, opens, makes current and deletes them.
 */
public class my_planning extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_planning);

        final EditText name = (EditText) findViewById(R.id.plan_new);
        findViewById(R.id.plan_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBConnection db = new DBConnection(my_planning.this);
                // The new id is get_next_id("planning") plus 1. The name is taken as typed, so an
                // empty field still adds a planning.
                db.add_planning(new cls_plan(db.get_next_id("planning") + 1, name.getText().toString()));
                name.setText("");
                Aff_all_planning();
            }
        });

        Aff_all_planning();
    }

    public void Aff_all_planning() {
        LinearLayout list = (LinearLayout) findViewById(R.id.plannings);
        // Clearing the old rows first lets every action call this again without duplicating rows.
        list.removeAllViews();
        DBConnection db = new DBConnection(this);
        int courant = db.get_id_planning_courant();
        ArrayList<cls_plan> plans = db.get_all_planning();
        for (int i = 0; i < plans.size(); i++) {
            // Each row captures its own final id, so its three listeners act on that planning
            // only.
            final int id = plans.get(i).id;
            View item = getLayoutInflater().inflate(R.layout.item_planning, list, false);
            TextView name = (TextView) item.findViewById(R.id.plan_name);
            // Only the row whose id equals the stored current planning gets the courant suffix.
            name.setText(id == courant ? plans.get(i).name + " " + getString(R.string.courant) : plans.get(i).name);
            MainActivity.open(item.findViewById(R.id.plan_open), new Intent(this, add_planning.class).putExtra("id", id));
            item.findViewById(R.id.plan_courant).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    set_courant(id);
                }
            });
            item.findViewById(R.id.plan_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete_planning(id);
                }
            });
            list.addView(item);
        }
    }

    /**
     * The old current planning's alarms are cancelled before planning id becomes current, then its
     * own alarms are scheduled.
     */
    public void set_courant(int id) {
        Choose alarms = Choose.alarms(this);
        // Making the already current planning current again cancels and then reschedules the same
        // alarms.
        alarms.delete_all_alarm();
        new DBConnection(this).set_planning(id);
        alarms.start_all_alarm();
        Aff_all_planning();
    }

    public void delete_planning(final int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.sup_planning));
        alertDialogBuilder.setTitle(getString(R.string.delete));
        alertDialogBuilder.setIcon(R.drawable.ic_delete);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                DBConnection db = new DBConnection(my_planning.this);
                // Alarms are cleared only when the deleted planning is the current one. The stored
                // current planning id is left as it is.
                if (db.get_id_planning_courant() == id) Choose.alarms(my_planning.this).delete_all_alarm();
                // The planning's slots are deleted before the planning row itself.
                db.delete_all_rev(id);
                db.delete_planning(id);
                Aff_all_planning();
            }
        });
        // The negative button only closes the dialog, and nothing is deleted.
        alertDialogBuilder.setNegativeButton(getString(R.string.no), null);
        alertDialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity anew rather than finishing this screen.
        startActivity(new Intent(this, MainActivity.class));
    }
}
