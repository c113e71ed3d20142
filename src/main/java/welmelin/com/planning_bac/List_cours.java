/*
 * Shows one subject's courses as checkboxes and stores each tap. onCreate reads the subject id and
 * the calling screen from the extras. It titles the screen with the subject's name, then
 * Aff_all_cours builds the rows from the database. A tap writes the flipped status and rebuilds
 * the whole list.
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The courses of subject "id", each with its unit and a tick when read; a tap toggles it. Back
 * returns to the screen named by "from" (day or mdl).
 */
public class List_cours extends Activity {

    int idm;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The shared list layout has a specialty button, which this screen hides.
        findViewById(R.id.btn_choose).setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        // Without extras, idm stays 0 and from stays null, so back leads to Mdl.
        if (extras != null) {
            idm = extras.getInt("id");
            from = extras.getString("from");
        }
        ((TextView) findViewById(R.id.list_title)).setText(new DBConnection(this).get_m_name(idm));
        Aff_all_cours();
    }

    public void Aff_all_cours() {
        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        list.removeAllViews();
        ArrayList<cls_cours> clist = new DBConnection(this).get_all_cours(idm);
        for (int i = 0; i < clist.size(); i++) {
            final cls_cours cours = clist.get(i);
            CheckBox item = new CheckBox(this);
            item.setText(cours.getWihda() + " : " + cours.getName_c());
            item.setChecked(cours.status == 2);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 2 becomes 1 and any other value becomes 2. The captured cours belongs
                    // to the old list, so the rebuild is what refreshes it.
                    new DBConnection(List_cours.this).cours_read(cours.getId_c(), cours.status == 2 ? 1 : 2);
                    Aff_all_cours();
                }
            });
            list.addView(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Only "day" leads to day; any other value, null included, leads to Mdl.
        startActivity(new Intent(this, "day".equals(from) ? day.class : Mdl.class));
    }
}
