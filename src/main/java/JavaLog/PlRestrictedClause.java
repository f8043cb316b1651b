package JavaLog;

import java.io.Serializable;

/**
 * A clause with its own access rights, such as the system's built-in clauses.
 */
public class PlRestrictedClause extends PlClause implements Serializable {

    private Permissions permissions = Permissions.PUBLIC;

    public PlRestrictedClause(PlObject[] args, PlUVar[] v) {
        super(args, v);
    }

    public PlRestrictedClause(int nargs, PlUVar[] v) {
        super(nargs, v);
    }

    public void permissions(Permissions p) {
        permissions = p;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    /** System clauses are hidden from readers such as listing. */
    public boolean canRead(int uid, int gid) {
        return !permissions.isSystem();
    }
}
