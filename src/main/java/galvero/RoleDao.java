/*
 * Loads the establishment's roles and their permissions into a static map keyed by role id, and
 * keeps that map in step with the Roles and RolesPermisos tables when roles are created, renamed
 * or given new permissions. It depends on PermissionManager having been constructed first, since
 * permission entries and checkbox arrays are read from it. In those arrays, box index i stands for
 * permission id i + 1. Saving and creating read the checked boxes twice, once to build the SQL and
 * once to rebuild the cached list.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RoleDao {

    protected static TreeMap<Integer, RoleData> rolesById;

    public RoleDao() {
        rolesById = loadRoles();
    }

// Cargar los roles.
    protected static TreeMap<Integer, RoleData> loadRoles() {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet res = null;

        TreeMap<Integer, RoleData> rolMap = new TreeMap();

        try {
            conn = Conexion.dataSource.getConnection();
            // The permissions filter sits in the ON clause so a role without permission rows is
            // still loaded (with an empty list).
            stmt = conn.prepareStatement("SELECT R.*, RP.* FROM Roles R LEFT JOIN RolesPermisos RP ON R.id = RP.id_rol "
                    + "AND RP.id_establecimiento = ? WHERE R.id_establecimiento = ? ORDER BY R.id");

            stmt.setInt(1, AppConfig.establishmentId);
            stmt.setInt(2, AppConfig.establishmentId);
            res = stmt.executeQuery();

            // hasnext carries the cursor state across both loops. When the inner loop stops on a
            // new role id, the outer loop starts that role from the current row without calling
            // next again.
            boolean hasnext = res.next();

            while (hasnext) {
                int rolId = res.getInt("R.id");
                String rolName = res.getString("R.nombre");

                ArrayList<PrettyOut> permList = new ArrayList<>();

                // For example, ordered rows (1,2), (1,5), (2,NULL) give role 1 permissions 2 and
                // 5, and role 2 an empty list. The grouping relies on the ORDER BY, since a role
                // split across runs would be put twice and keep only its last run.
                while (hasnext && rolId == res.getInt("R.id")) {
                    int permissionId = res.getInt("RP.id_permiso");

                    // A role without permission rows gives one row with a NULL id_permiso (read as 0).
                    if (PermissionManager.permissionsById.containsKey(permissionId))
                        permList.add(PermissionManager.permissionsById.get(permissionId));

                    hasnext = res.next();
                }

                rolMap.put(rolId, new RoleData(rolId, rolName, permList));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;

        } finally {
            Conexion.Cerrar(stmt, res, null);
            Conexion.CerrarConnection(conn);
        }

        return rolMap;

    } // Fin de loadRoles().

    /**
     * Compares lower-cased names, so Admin and admin match. Scanning in ascending id order, the
     * lowest matching id wins, and -1 means no match.
     */
    protected static int findRoleIdByName(String name) {
        for (Map.Entry<Integer, RoleData> entry : rolesById.entrySet()) {
            RoleData role = entry.getValue();

            if (role.name.toLowerCase().compareTo(name.toLowerCase()) == 0) {
                return entry.getKey();
            }
        }

        return -1;
    }

    /**
     * Clears the panel and adds one absolutely positioned label per permission of the role, three
     * to a row. The role must be in the map, otherwise the loop throws.
     */
    protected static void renderRolePermissions(JPanel container, int roleId) {

        // Borrar todo contenido del contenedor.
        container.removeAll();

        RoleData role = rolesById.get(roleId);

        // Se muestran los permisos en filas de tres columnas.
        int permissionsPerRow = 3;
        int x = 0;

        // x is always 0 here, so row i holds indexes 3i to 3i + 2. With seven permissions the rows
        // hold 0 to 2, 3 to 5, and 6.
        for (int i = 0; (x + (i * permissionsPerRow)) < role.permissions.size(); i++) {

            for (int j = 0; ((j + (i * permissionsPerRow)) < role.permissions.size()) && (j < permissionsPerRow); j++) {

                int index = j + (i * permissionsPerRow);
                String name = PermissionManager.permissionName(role.permissions.get(index).id);

                JLabel label = new JLabel(name);
                // Columns sit 200 pixels apart and rows 30 apart, starting at y 50. The width is
                // 15 pixels per character, so a 14-character name gets 210.
                label.setBounds(10 + x + (j * 200), 20 + ((i + 1) * 30), name.length() * 15, 25);
                container.add(label);
            }

            // Reiniciar el contador de posición.
            x = 0;

        }
        container.revalidate();
        container.repaint();
    }

    protected static void selectRolePermissions(int rolId) {
        RoleData role = rolesById.get(rolId);

        // Deseleccionamos todos los checkboxes.
        PermissionManager.deselectAll(PermissionManager.permissionBoxes);

        // Each permission ticks the box at index id - 1, so id 4 ticks the fourth box; permission
        // ids must lie between 1 and the number of boxes.
        for (PrettyOut perm : role.permissions) {
            // Seleccionar el checkbox de la posición de cada permiso.
            PermissionManager.permissionBoxes[perm.id - 1].setSelected(true);
        }
    }

    /**
     * Replaces the role's permission rows with the boxes checked on the permissions tab inside one
     * transaction. The delete and the insert commit together only if the insert wrote at least one
     * row; otherwise both are rolled back.
     */
    protected static boolean saveRolePermissions(int rolId) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet res = null;

        TreeMap<Integer, RoleData> permList = new TreeMap();

        int updated = 0;

        try {
            RoleData role = rolesById.get(rolId);
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement("DELETE from RolesPermisos WHERE "
                    + "id_establecimiento = ? AND id_rol = ?");

            conn.setAutoCommit(false);

            stmt.setInt(1, AppConfig.establishmentId);
            stmt.setInt(2, rolId);

            stmt.executeUpdate();

            String sql = buildPermissionInsertSql(PermissionManager.permissionBoxes, rolId);
            ArrayList<PrettyOut> perms = selectedPermissions(PermissionManager.permissionBoxes);

            stmt = conn.prepareStatement(sql);
            updated = stmt.executeUpdate();

            if (updated == 0) {
                conn.rollback();
            } else {
                conn.commit();

                // Actualizar permisos del rol seleccionado.
                rolesById.remove(rolId);
                // The cache is changed only after a commit, keeping the old id and name with the
                // newly checked permissions.
                rolesById.put(rolId, new RoleData(role.id, role.name, perms));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                conn.rollback();
            } catch (SQLException ex1) {
                Logger.getLogger(RoleDao.class.getName()).log(Level.SEVERE, null, ex1);
            }
            return (updated > 0) ? true : false;

        } finally {
            try {
                if (!conn.getAutoCommit()) {
                    conn.setAutoCommit(true);
                }
            } catch (SQLException ex) {
                Logger.getLogger(RoleDao.class.getName()).log(Level.SEVERE, null, ex);
            }

            Conexion.Cerrar(stmt, res, null);
            Conexion.CerrarConnection(conn);
        }

        // If the user selected in Interfaz holds this role, that user's permission panel is
        // redrawn from the refreshed cache.
        if (Interfaz.idUsuarioSeleccionado > 0 && UserRepository.users.get(Interfaz.idUsuarioSeleccionado).roleKey == rolId) {
            // Volver a cargar los permisos del rol del usuario seleccionado.
            renderRolePermissions(Interfaz.contenedorPermisosUsuarioJPanel, rolId);
        }

        return (updated > 0) ? true : false;

    } // Fin de saveRolePermissions(int).

    // Insertar un nuevo rol.
    protected static boolean insertRole(String nombre) {
        // Inserts the role row and reads its generated id, then inserts one RolesPermisos row per
        // checked new-role box. Without a generated key nothing more is inserted or cached.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet res = null;

        int rolId = 0;
        int inserted = 0;

        try {
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement("INSERT INTO Roles (id_establecimiento, "
                    + "nombre) VALUES (?, ?)", Statement.RETURN_GENERATED_KEYS);

            stmt.setInt(1, AppConfig.establishmentId);
            stmt.setString(2, nombre);

            stmt.executeUpdate();

            res = stmt.getGeneratedKeys();

            if (res.next()) { // Obtiene la clave autogenerada.
                rolId = res.getInt(1);

            } else {
                return false;
            }

            // Se ejecuta otro insert con un registro con la id del rol
            // y el id del permiso por cada permiso seleccionado.
            String sql = buildPermissionInsertSql(PermissionManager.newRoleBoxes, rolId);
            // The role enters the cache before its permission insert runs, so it stays cached even
            // when that insert fails.
            ArrayList<PrettyOut> perms = selectedPermissions(PermissionManager.newRoleBoxes);

            // Agregar este rol al TreeMap.
            rolesById.put(rolId, new RoleData(rolId, nombre, perms));

            stmt = conn.prepareStatement(sql);
            inserted = stmt.executeUpdate();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;

        } finally {
            Conexion.Cerrar(stmt, res, null);
            Conexion.CerrarConnection(conn);
        }

        return (inserted > 0) ? true : false;

    } // Fin de insertRole(String).

    /**
     * Builds one multi-row INSERT with a tuple per checked box, mapping box index i to permission
     * i + 1, so ids 1 to arr.length must exist in the map and at least one box must be checked.
     * With the first and third boxes checked for role 7 in establishment 2, the values are (2, 7,
     * 1), (2, 7, 3), and the final substring cuts the trailing comma and space.
     */
    private static String buildPermissionInsertSql(JCheckBox[] arr, int id) {
        String sql = "INSERT INTO RolesPermisos (id_establecimiento, id_rol, "
                + "id_permiso) VALUES ";

        for (int i = 0; i < arr.length; i++) {
            if (arr[i].isSelected()) {
                int permId = PermissionManager.permissionsById.get(i + 1).id;

                sql += "(" + AppConfig.establishmentId + ", " + id + ", " + permId + "), ";
            }
        }

        return sql.substring(0, sql.length() - 2);
    }

    // Obtener un arreglo de los permisos seleccionados.
    private static ArrayList<PrettyOut> selectedPermissions(JCheckBox[] arr) {
        // Uses the same index-to-id rule as the SQL builder, so the cached list matches the rows
        // inserted.
        ArrayList<PrettyOut> permList = new ArrayList<>();

        for (int i = 0; i < arr.length; i++) {
            if (arr[i].isSelected()) {
                permList.add(PermissionManager.permissionsById.get(i + 1));
            }
        }

        return permList;
    }

    // Modificar el nombre de un rol.
    protected static boolean updateRoleName(int rolId, String nombre) {
        // Only the Roles table changes here; rolesById keeps the old name until roles are loaded
        // again.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet res = null;

        int updated = 0;

        try {
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement("UPDATE Roles SET nombre = ? WHERE "
                    + "id_establecimiento = ? AND id = ?", Statement.RETURN_GENERATED_KEYS);

            stmt.setString(1, nombre);
            stmt.setInt(2, AppConfig.establishmentId);
            stmt.setInt(3, rolId);

            updated = stmt.executeUpdate();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;

        } finally {
            Conexion.Cerrar(stmt, res, null);
            Conexion.CerrarConnection(conn);
        }

        return (updated > 0) ? true : false;

    } // Fin de updateRoleName(int, String).

    /**
     * Case-insensitive check against cached names only, so Caja matches caja.
     */
    protected static boolean roleNameExists(String nombre) {
        for (Map.Entry<Integer, RoleData> entry : rolesById.entrySet()) {
            RoleData usuario = entry.getValue();

            if (usuario.name.equalsIgnoreCase(nombre)) {
                return true;
            }
        }

        return false;
    }
}
