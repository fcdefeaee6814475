/*
 * Pairs a role's id and name with the permission entries loaded or saved for it.
 */
package galvero;

import java.util.ArrayList;

final class RoleData {

    protected int id;
    protected String name;
    ArrayList<PrettyOut> permissions;

    public RoleData(int id, String name, ArrayList<PrettyOut> perms) {
        this.id = id;
        this.name = name;
        this.permissions = perms;
    }

}
