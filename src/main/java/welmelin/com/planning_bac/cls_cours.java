/*
 * Holds one course row: its id, subject id, read status, name and unit.
 */
package welmelin.com.planning_bac;

/**
 * One course of a subject; status 1 is unread, 2 is read.
 */
public class cls_cours {
    int id_c;
    int id_m;
    /**
     * List_cours compares this with 2 to set the tick and writes 1 or 2 back.
     */
    int status;
    String name_c;
    String wihda;

    public cls_cours(int id_c, int id_m, int status, String name_c, String wihda) {
        this.id_c = id_c;
        this.id_m = id_m;
        this.status = status;
        this.name_c = name_c;
        this.wihda = wihda;
    }

    public int getId_c() {
        return id_c;
    }

    public String getName_c() {
        return name_c;
    }

    public String getWihda() {
        return wihda;
    }
}
