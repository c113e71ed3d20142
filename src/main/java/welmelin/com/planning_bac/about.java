/*
 * Shows the app name as the title and the about text as the only row of the shared list layout.
 * Its specialty button opens Choose tagged "about", and back starts MainActivity.
 */
package welmelin.com.planning_bac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's name and what it does.
 */
public class about extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        MainActivity.open(findViewById(R.id.btn_choose), new Intent(this, Choose.class).putExtra("from", "about"));
        ((TextView) findViewById(R.id.list_title)).setText(R.string.app_name);

        // Added as a view, this text is row 0 of the list, where CoursesTest reads it.
        TextView text = new TextView(this);
        text.setText(R.string.about_text);
        ((LinearLayout) findViewById(R.id.list)).addView(text);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
