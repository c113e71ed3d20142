package welmelin.com.planning_bac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: puts the shipped database in place on the first start, then opens each screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before any button can open a screen that reads through DBConnection.
        copy_database();

        open(findViewById(R.id.btn_day), new Intent(this, day.class));
        open(findViewById(R.id.btn_week), new Intent(this, week.class));
        open(findViewById(R.id.btn_plannings), new Intent(this, my_planning.class));
        open(findViewById(R.id.btn_mdl), new Intent(this, Mdl.class));
        open(findViewById(R.id.btn_progress), new Intent(this, Progress.class));
        open(findViewById(R.id.btn_about), new Intent(this, about.class));
        // "main" tells Choose to come back to this screen after saving.
        open(findViewById(R.id.btn_choose), new Intent(this, Choose.class).putExtra("from", "main"));
    }

    /**
     * Makes a tap on button start intent.
     */
    static void open(View button, final Intent intent) {
        // The same Intent object is started on every tap.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * DBConnection opens the file directly and creates no table, so the shipped file is copied to
     * the database path when it is not there yet.
     */
    public void copy_database() {
        File file = getDatabasePath(DBConnection.BDname);
        // An existing file is never replaced, so stored plannings and ticks outlive restarts.
        if (file.exists()) return;
        // On a first start the databases directory may not exist yet.
        file.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(DBConnection.BDname);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the asset, which ends the loop.
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException e) {
            // A failed copy is only reported; the screen still opens.
            Toast.makeText(this, " Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
