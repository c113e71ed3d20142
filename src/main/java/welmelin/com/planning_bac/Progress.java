/*
 * Counts read courses against all courses for each subject of the stored specialty, one text row
 * per subject, and puts a total in the title.
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Read courses against all courses, for each subject of the current specialty and in total.
 */
public class Progress extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        MainActivity.open(findViewById(R.id.btn_choose), new Intent(this, Choose.class).putExtra("from", "progress"));

        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        DBConnection db = new DBConnection(this);
        ArrayList<cls_mawade> mlist = db.get_all_mawade(db.get_id_sp());
        // The sum starts at 0, so a specialty with no subjects shows no rows and a total of 0
        // courses.
        int total = 0;
        for (int i = 0; i < mlist.size(); i++) {
            // This count feeds both the row and the total. After two ticks, CoursesTest expects
            // "Mathématiques : 2 / 5".
            int all = db.get_all_cours(mlist.get(i).id_m).size();
            total += all;
            TextView item = new TextView(this);
            item.setText(mlist.get(i).name + " : " + db.get_all_cours_read(mlist.get(i).id_m).size() + " / " + all);
            list.addView(item);
        }
        ((TextView) findViewById(R.id.list_title)).setText(getString(R.string.total) + " : " + new DB(this).get_all_cours_read().size() + " / " + total);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
