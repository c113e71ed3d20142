/*
 * Opens a prebuilt SQLite database file read-only and reads from it. opendatabase opens the file
 * at the app's database path for BDname, reusing myDataBase while it is open. Each query calls it
 * first and walks a raw cursor; on any exception it shows a toast and returns an empty list or 0.
 * onCreate and onUpgrade do nothing, so the helper never creates or changes the schema and the
 * file must already hold the cours and metadata tables.
 */
package welmelin.com.planning_bac;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class DB extends SQLiteOpenHelper {
    /**
     * The Android's default system path of your application database.
     */
    private static String DB_PATH = "/data/data/welmelin.com.planning_bac/databases/";
    private Context mycontext = null;
    public SQLiteDatabase myDataBase;

    //the database name
    static final String BDname="Bac_revv.db";
    //the database version
    static final int version=4;

    public DB(Context context) {
        //super call the constracter of the sqlliteOpenhelper
        super(context, BDname, null, version);
        this.mycontext = context;
    }

    /**
     * openDatabase throws if the file is missing, and the callers' try blocks catch that.
     * OPEN_READONLY means no method here can write.
     */
    public void opendatabase() {

        //get the path of the database
        String dbpath = mycontext.getDatabasePath(BDname).getPath();
        //if the db already opned and it's open return (re-open is inccorect)
        if (myDataBase != null && myDataBase.isOpen()) {

            return;
        }
        //open the database
        myDataBase = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READONLY);

    }

    /**
     * Closes the direct connection as well as any the helper opened.
     */
    @Override
    public void close() { //close the database

        if (myDataBase != null)
            myDataBase.close();
        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // no need i did not need
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //no need i did not need
    }
//////////////////////////////////////////////////////////////////////
public ArrayList<cls_cours> get_all_cours_read() {
        // Builds one cls_cours per row of cours with status 2, in cursor order; a failure partway
        // returns the rows read so far.
        ArrayList<cls_cours> clist = new ArrayList<cls_cours>();

        try {
            cls_cours c;
            this.opendatabase();
            String get_all_cours = "SELECT * FROM cours where status = 2";
            Cursor cursor = myDataBase.rawQuery(get_all_cours, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id_c = cursor.getInt(cursor.getColumnIndex("id_c"));
                int id_m = cursor.getInt(cursor.getColumnIndex("id_m"));
                String name_c = cursor.getString(cursor.getColumnIndex("name_c"));
                String wihda = cursor.getString(cursor.getColumnIndex("wihda"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                c = new cls_cours(id_c,id_m,status,name_c,wihda);
                clist.add(c);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(mycontext, " Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return clist;
    }
    /**
     * Returns ids from the first metadata row; the loop returns on its first pass, so later rows
     * are ignored. No rows or an error gives 0.
     */
    public int get_id_sp() {


        try {
            this.opendatabase();
            String sql_get_sp = "SELECT * FROM metadata";
            Cursor cursor = myDataBase.rawQuery(sql_get_sp, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id_s = cursor.getInt(cursor.getColumnIndex("ids"));
                cursor.close();
                return id_s ;
            }
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(mycontext, " Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return 0;
    }
}
