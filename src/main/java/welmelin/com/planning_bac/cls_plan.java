package welmelin.com.planning_bac;

/**
 * One planning: a named week of revision slots.
 */
public class cls_plan {
    /**
     * Compared with get_id_planning_courant to mark the current planning.
     */
    int id;
    String name;

    public cls_plan(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
