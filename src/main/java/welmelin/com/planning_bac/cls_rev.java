package welmelin.com.planning_bac;

/**
 * One revision slot: specialty ids, subject idm, day j (1 = Sunday), start t1 and end t2 as
 * "HH:mm", in planning idp.
 */
public class cls_rev {
    /**
     * Also the key under which the slot's alarm is cancelled.
     */
    int idr;
    int ids;
    /**
     * 200 and 201 are the fixed slots and are never given an alarm.
     */
    int idm;
    int j;
    String t1;
    String t2;
    int idp;

    public cls_rev(int idr, int ids, int idm, int j, String t1, String t2, int idp) {
        this.idr = idr;
        this.ids = ids;
        this.idm = idm;
        this.j = j;
        this.t1 = t1;
        this.t2 = t2;
        this.idp = idp;
    }
}
