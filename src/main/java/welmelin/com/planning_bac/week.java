/*
 * Builds a read-only week view. For each day it adds a bold day name, then the slots of the stored
 * specialty in the current planning. Each slot reads as subject name, start and end.
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The current planning's slots of the current specialty, day by day from Sunday; read-only.
 */
public class week extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        MainActivity.open(findViewById(R.id.btn_choose), new Intent(this, Choose.class).putExtra("from", "week"));
        ((TextView) findViewById(R.id.list_title)).setText(R.string.week);

        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        DBConnection db = new DBConnection(this);
        int ids = db.get_id_sp();
        int idp = db.get_id_planning_courant();
        // Days run from 1 to 7 in cls_rev's numbering, from Sunday. A day without slots still
        // shows its heading.
        for (int j = 1; j < 8; j++) {
            TextView dname = new TextView(this);
            dname.setText(db.get_d_name(j));
            dname.setTypeface(null, Typeface.BOLD);
            list.addView(dname);
            ArrayList<cls_rev> rvlist = db.get_all_rev(ids, j, idp);
            for (int i = 0; i < rvlist.size(); i++) {
                TextView item = new TextView(this);
                // The subject name is looked up for every slot, fixed ids included. CoursesTest
                // expects slot subject 200 to read "Repos".
                item.setText(db.get_m_name(rvlist.get(i).idm) + "  " + rvlist.get(i).t1 + " - " + rvlist.get(i).t2);
                list.addView(item);
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
