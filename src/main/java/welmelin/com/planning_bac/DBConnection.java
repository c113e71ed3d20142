/*
 * Wraps an existing SQLite database holding the tables spec, mawade, cours, revision, planning,
 * day and metadata, turning rows into cls_spec, cls_mawade, cls_cours, cls_rev and cls_plan
 * objects or single values. Each query and write method first calls opendatabase, which puts a
 * read-only handle into the shared field myDataBase when none is open. Writers then swap a
 * read-only handle for the helper's writable one, which later reads keep using. onCreate and
 * onUpgrade do nothing, so every queried table must already be in the file. Most methods catch
 * exceptions, show them in a Toast and return an empty list, null, 0 or -1.
 */
package welmelin.com.planning_bac;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class DBConnection extends SQLiteOpenHelper {
	/**
	 * Shared handle for all queries and writes: null at first, read-only after opendatabase,
	 * writable after any writer, and kept open between calls.
	 */
	public SQLiteDatabase myDataBase;
	private Context mycontext = null;
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the next getWritableDatabase call run
	 * onUpgrade, which changes nothing here.
	 */
	static final  int version=4;
	static final String BDname = "Bac_revv.db";
	private static String DB_PATH = "/data/data/welmelin.com.planning_bac/databases/";

	public DBConnection(Context context) {
		super(context, BDname, null, version);
		this.mycontext=context;
	}

	public void opendatabase() {
		String myPath = mycontext.getDatabasePath(BDname).getPath();
		// Reopens only when the field is null or closed, so a writable handle installed by a
		// writer is reused for reads rather than replaced by a read-only one.
		boolean dbexist = myDataBase != null && myDataBase.isOpen();
		if (!dbexist) {
			// Throws if the file is missing; the calling read methods turn that into a Toast and
			// an empty or default result.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}
	}

	@Override
	public void close() {
		// Closed first because a handle from SQLiteDatabase.openDatabase is not tracked by the
		// helper, so super.close() alone would leave it open.
		if (myDataBase != null)
			myDataBase.close();

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase arg0)   {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Maps every cours row with this id_m to a cls_cours. On an empty result, isAfterLast is
	 * already true after moveToFirst, so the loop is skipped and the list comes back empty.
	 */
	public ArrayList get_all_cours(int idm) {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM cours where id_m="+idm, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_cours(c.getInt(c.getColumnIndex("id_c")), c.getInt(c.getColumnIndex("id_m")), c.getInt(c.getColumnIndex("status")), c.getString(c.getColumnIndex("name_c")), c.getString(c.getColumnIndex("wihda"))));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}


	/**
	 * Same mapping as get_all_cours, restricted to status 1, the value ini_m resets courses to;
	 * get_all_cours_read selects status 2.
	 */
	public ArrayList get_all_cours_not_read(int idm) {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM cours where status = 1 and id_m="+idm, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_cours(c.getInt(c.getColumnIndex("id_c")), c.getInt(c.getColumnIndex("id_m")), c.getInt(c.getColumnIndex("status")), c.getString(c.getColumnIndex("name_c")), c.getString(c.getColumnIndex("wihda"))));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}

	/**
	 * All three ints are concatenated into the query: for ids=2, j=3, idp=5 it becomes "... where
	 * id_s=2 and j=3 and id_p= 5".
	 */
	public ArrayList get_all_rev(int ids,int j, int idp) {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM revision where id_s="+ids+" and j="+j+" and id_p= "+idp, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_rev(c.getInt(c.getColumnIndex("id_r")), c.getInt(c.getColumnIndex("id_s")), c.getInt(c.getColumnIndex("id_m")), c.getInt(c.getColumnIndex("j")), c.getString(c.getColumnIndex("t1")),c.getString(c.getColumnIndex("t2")) ,c.getInt(c.getColumnIndex("id_p"))));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}

	/**
	 * Like get_all_rev without the j filter, so it returns the slots of every day for one id_s and
	 * id_p.
	 */
	public ArrayList get_all_rev_sp(int ids,int idp) {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM revision where id_s="+ids+" and id_p="+idp, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_rev(c.getInt(c.getColumnIndex("id_r")), c.getInt(c.getColumnIndex("id_s")), c.getInt(c.getColumnIndex("id_m")), c.getInt(c.getColumnIndex("j")), c.getString(c.getColumnIndex("t1")),c.getString(c.getColumnIndex("t2")) ,c.getInt(c.getColumnIndex("id_p"))));
				c.moveToNext();
			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}


	public ArrayList get_all_cours_read(int idm) {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM cours where status = 2 and id_m="+idm, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_cours(c.getInt(c.getColumnIndex("id_c")), c.getInt(c.getColumnIndex("id_m")), c.getInt(c.getColumnIndex("status")), c.getString(c.getColumnIndex("name_c")), c.getString(c.getColumnIndex("wihda"))));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}
	/**
	 * Lists every spec row as a cls_spec; an empty table gives an empty list.
	 */
	public ArrayList get_all_spec() {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM spec", null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_spec(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name"))));
				c.moveToNext();
			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}
	/**
	 * Maps the mawade rows that have this id_s, keeping each row's own id, its id_s and its name.
	 */
	public ArrayList get_all_mawade(int ids) {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM mawade where id_s="+ids, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_mawade(c.getInt(c.getColumnIndex("id")),c.getInt(c.getColumnIndex("id_s")), c.getString(c.getColumnIndex("name"))));
				c.moveToNext();
			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}


	/**
	 * Every planning row as a cls_plan, with no filter.
	 */
	public ArrayList get_all_planning() {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM planning ", null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_plan(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name"))));
				c.moveToNext();
			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}

	/**
	 * The while loop returns on its first pass, so it works as an if: the first matching row
	 * becomes a cls_plan, and null comes back when nothing matches or the query fails.
	 */
	public cls_plan get_planning(int idp) {
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM planning where id="+idp, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				cls_plan plan = new cls_plan(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")));
				c.close();
				return plan;
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return null;
	}

	public void delete_planning(int idp)
	{
		try {
			opendatabase();
			// opendatabase opens read-only, so every writer closes that handle and replaces
			// myDataBase with the helper's writable handle; later reads reuse that open handle
			// instead of reopening.
			if (myDataBase.isReadOnly()) myDataBase.close();
			myDataBase = this.getWritableDatabase();
			// The id is bound as a string argument; an unknown id deletes nothing and shows no
			// Toast, because delete returns 0 rather than throwing.
			myDataBase.delete("planning", "id = ?", new String[]{String.valueOf(idp)});

		}catch (Exception e) {
			Toast.makeText(mycontext, ":\n " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Removes the revision with this id_r. The row count from delete is dropped, so callers can't
	 * tell whether anything matched.
	 */
	public void delete_rev(int id)
	{
		try {
			opendatabase();
			if (myDataBase.isReadOnly()) myDataBase.close();
			myDataBase = this.getWritableDatabase();
			myDataBase.delete("revision", "id_r = ?", new String[]{String.valueOf(id)});

		}catch (Exception e) {
			Toast.makeText(mycontext, ":\n " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Delete all revisions of a planning
	 */
	public void delete_all_rev(int id)
	{
		// Matches on id_p, so every slot of that planning goes, across all days and all id_s
		// values.
		try {
			opendatabase();
			if (myDataBase.isReadOnly()) myDataBase.close();
			myDataBase = this.getWritableDatabase();
			myDataBase.delete("revision", "id_p = ?", new String[]{String.valueOf(id)});

		}catch (Exception e) {
			Toast.makeText(mycontext, ":\n " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sets one course's status; 1 and 2 are the values the filtered lists select. Returns the
	 * number of rows updated, 0 for an unknown idc. There is no try block, so open or write errors
	 * reach the caller.
	 */
	public int cours_read (int idc, int status)
	{
		opendatabase();
		if (myDataBase.isReadOnly()) myDataBase.close();
		myDataBase = this.getWritableDatabase();
		ContentValues editvals = new ContentValues();
		editvals.put("status", status);
		return myDataBase.update("cours", editvals, "id_c= ?", new String[] { String.valueOf(idc) });
	}

	/**
	 * Filters on id_r and id_s together, so a revision stored under a different id_s gives an
	 * empty list.
	 */
	public ArrayList get_rev(int idr, int ids) {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM revision where id_r="+idr+" and id_s= "+ids, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_rev(c.getInt(c.getColumnIndex("id_r")), c.getInt(c.getColumnIndex("id_s")), c.getInt(c.getColumnIndex("id_m")), c.getInt(c.getColumnIndex("j")), c.getString(c.getColumnIndex("t1")),c.getString(c.getColumnIndex("t2")) ,c.getInt(c.getColumnIndex("id_p"))));
				c.moveToNext();
			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}

	/**
	 * Returns the first row with this id_r as a cls_rev, or null when none exists or the query
	 * fails.
	 */
	public cls_rev get_rev_id(int idr) {
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM revision where id_r="+idr, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				return new cls_rev(c.getInt(c.getColumnIndex("id_r")), c.getInt(c.getColumnIndex("id_s")), c.getInt(c.getColumnIndex("id_m")), c.getInt(c.getColumnIndex("j")), c.getString(c.getColumnIndex("t1")),c.getString(c.getColumnIndex("t2")) ,c.getInt(c.getColumnIndex("id_p")));

			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return null;
	}

	/**
	 * Same filter as get_all_rev with the day argument first. All three parameters are ints, so
	 * swapped arguments still compile.
	 */
	public ArrayList get_rev_by_j(int day, int ids,int idp) {
		ArrayList data = new ArrayList();
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM revision where j="+day+" and id_s= "+ids+" and id_p= "+idp, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				data.add(new cls_rev(c.getInt(c.getColumnIndex("id_r")), c.getInt(c.getColumnIndex("id_s")), c.getInt(c.getColumnIndex("id_m")), c.getInt(c.getColumnIndex("j")), c.getString(c.getColumnIndex("t1")),c.getString(c.getColumnIndex("t2")) ,c.getInt(c.getColumnIndex("id_p"))));
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return data;
	}



	/**
	 * Writes the ids column of metadata row 1. get_id_sp reads it back from whichever row comes
	 * first, which is this row when the table holds only one.
	 */
	public int set_spec (int ids)
	{
		opendatabase();
		if (myDataBase.isReadOnly()) myDataBase.close();
		myDataBase = this.getWritableDatabase();
		ContentValues editvals = new ContentValues();
		editvals.put("ids",ids );
		return myDataBase.update("metadata", editvals, "id= ?", new String[] { String.valueOf(1) });
	}

	/**
	 * Stores the planning id in metadata row 1, where get_id_planning_courant reads it. update
	 * never inserts, so it returns 0 and stores nothing if row 1 is absent.
	 */
	public int set_planning (int idp)
	{
		opendatabase();
		if (myDataBase.isReadOnly()) myDataBase.close();
		myDataBase = this.getWritableDatabase();
		ContentValues editvals = new ContentValues();
		editvals.put("planning",idp );
		return myDataBase.update("metadata", editvals, "id= ?", new String[] { String.valueOf(1) });
	}


	/**
	 * Reset every course of a subject to status 1
	 */
	public int ini_m (int idm)
	{
		// Returns how many courses changed, 0 when this id_m has none.
		opendatabase();
		if (myDataBase.isReadOnly()) myDataBase.close();
		myDataBase = this.getWritableDatabase();
		ContentValues editvals = new ContentValues();
		editvals.put("status",1 );
		return myDataBase.update("cours", editvals, "id_m= ?", new String[] { String.valueOf(idm) });
	}

	/**
	 * Name of the mawade row with this id, or null when it is missing.
	 */
	public String get_m_name(int im) {
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM mawade where id ="+im, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				return c.getString(c.getColumnIndex("name"));

			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return null;
	}

	/**
	 * Looks up spec by id despite the parameter name; null when missing.
	 */
	public String get_s_name(int idr) {
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM spec where id ="+idr, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				return c.getString(c.getColumnIndex("name"));

			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return null;
	}

	/**
	 * Name from the day table for this id, or null when it is missing.
	 */
	public String get_d_name(int id) {
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM day where id ="+id, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				return c.getString(c.getColumnIndex("name"));

			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return null;
	}

	/**
	 * Reads ids from the first metadata row, with no where clause. The 0 fallback cannot be told
	 * apart from a stored 0.
	 */
	public  int get_id_sp() {
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM metadata", null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				int ids = c.getInt(c.getColumnIndex("ids"));
				c.close();
				return ids;

			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return 0;
	}

	/**
	 * Unlike get_id_sp, this pins the row to id 1, the same row set_planning updates.
	 */
	public  int get_id_planning_courant() {
		try {
			opendatabase();
			Cursor c = myDataBase.rawQuery("SELECT * FROM metadata where id = 1", null);
			c.moveToFirst();
			while (!c.isAfterLast()) {

				return c.getInt(c.getColumnIndex("planning"));

			}
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return 0;
	}
	public void add_rev(cls_rev rev) {
		try {
			opendatabase();
			if (myDataBase.isReadOnly()) myDataBase.close();
			myDataBase = this.getWritableDatabase();
			ContentValues c = new ContentValues();
			c.put("id_r", rev.idr);
			c.put("id_p", rev.idp);
			c.put("id_m", rev.idm);
			c.put("id_s", rev.ids);
			c.put("j", rev.j);
			c.put("t1", rev.t1);
			c.put("t2", rev.t2);
			// The caller supplies id_r. insert reports failures such as a duplicate key by
			// returning -1 instead of throwing, so they never reach the Toast.
			myDataBase.insert("revision", null, c);

		} catch (Exception e) {
			Toast.makeText(mycontext, ": \n " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Update the subject and times of an existing revision
	 */
	public int update_rev (cls_rev rev)
	{
		// Only rev.idr selects the row, and only id_m, t1 and t2 are written; the ids, j and idp
		// of rev are ignored. Returns 0 when no revision has that id_r.
		opendatabase();
		if (myDataBase.isReadOnly()) myDataBase.close();
		myDataBase = this.getWritableDatabase();

		ContentValues c = new ContentValues();
		c.put("id_m", rev.idm);
		c.put("t1", rev.t1);
		c.put("t2", rev.t2);

		return myDataBase.update("revision", c, "id_r= ?", new String[] { String.valueOf(rev.idr) });
	}

	public void add_planning(cls_plan plan) {
		try {
			opendatabase();
			if (myDataBase.isReadOnly()) myDataBase.close();
			myDataBase = this.getWritableDatabase();
			ContentValues c = new ContentValues();

			// The id is written explicitly rather than left to SQLite, so the caller decides its
			// value.
			c.put("id", plan.id);
			c.put("name", plan.name);
			myDataBase.insert("planning", null, c);

		} catch (Exception e) {
			Toast.makeText(mycontext, ": \n " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the counter SQLite keeps in sqlite_sequence for an AUTOINCREMENT table. That counter
	 * is the largest id handed out so far, e.g. 7 after rows 1 to 7, and it is returned unchanged.
	 * -1 means the table has no entry yet or the query failed.
	 */
	public int get_next_id(String table) {
		try {
			opendatabase();
			// The table name is bound as a parameter, so any string is compared literally against
			// the name column.
			Cursor c = myDataBase.rawQuery("SELECT * FROM sqlite_sequence where name = ?", new String[] { table });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				int seq = c.getInt(c.getColumnIndex("seq"));
				c.close();
				return seq;
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(mycontext," Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return -1;
	}

}
