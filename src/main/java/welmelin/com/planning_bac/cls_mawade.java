package welmelin.com.planning_bac;

/**
 * One subject of specialty id_s; id_m is the subject id.
 */
public class cls_mawade {
    int id_m;
    int id_s;
    String name;

    /**
     * The parameter id is stored as id_m.
     */
    public cls_mawade(int id, int id_s, String name) {
        this.id_m = id;
        this.id_s = id_s;
        this.name = name;
    }
}
