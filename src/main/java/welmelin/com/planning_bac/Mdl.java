/*
 * Lists the subjects of the stored specialty as buttons. Each button starts List_cours with the
 * subject id and "mdl" as origin, so its back returns here. The specialty button opens Choose,
 * also tagged "mdl".
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The subjects of the current specialty; each opens its list of courses.
 */
public class Mdl extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        MainActivity.open(findViewById(R.id.btn_choose), new Intent(this, Choose.class).putExtra("from", "mdl"));
        ((TextView) findViewById(R.id.list_title)).setText(R.string.mdl);

        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        DBConnection db = new DBConnection(this);
        // The specialty comes from get_id_sp, so this list changes only after Choose saves another
        // one.
        ArrayList<cls_mawade> mlist = db.get_all_mawade(db.get_id_sp());
        for (int i = 0; i < mlist.size(); i++) {
            Button item = new Button(this);
            item.setText(mlist.get(i).name);
            MainActivity.open(item, new Intent(this, List_cours.class).putExtra("id", mlist.get(i).id_m).putExtra("from", "mdl"));
            list.addView(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity anew rather than finishing this screen.
        startActivity(new Intent(this, MainActivity.class));
    }
}
