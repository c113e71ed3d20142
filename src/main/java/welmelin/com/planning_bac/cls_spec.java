/*
 * Holds one specialty's id and name as plain fields.
 */
package welmelin.com.planning_bac;

/**
 * One specialty.
 */
public class cls_spec {
    int id;
    String name;

    public cls_spec(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
