/*
 * Loads the establishment's permission ids from the Permisos table into a shared map and pairs
 * them with two fixed arrays of fifteen checkboxes, one for the permissions tab and one for the
 * new-role form. All state is static, so constructing an instance reloads the map and rebinds both
 * arrays, and RoleDao reads them afterwards. That means construction must happen before roles are
 * loaded or saved. The checkbox at index i stands for permission id i + 1, which is also the
 * numbering permissionName turns into a translated label. The remaining helpers clear, test or
 * reset groups of checkboxes.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.TreeMap;

import javax.swing.JCheckBox;

class PermissionManager {

    protected final static java.awt.Font titleFont = new java.awt.Font("Roboto", 1, 18);
    protected final static java.awt.Font labelFont = new java.awt.Font("Roboto", 1, 14);

    // TreeMap para almacenar cada Permiso por su id(int).
    protected static TreeMap<Integer, PrettyOut> permissionsById;
    // Arreglo de checkboxes de Permisos usados en la pestaña Permisos.
    protected static JCheckBox[] permissionBoxes;
    // Arreglo de checkboxes de Permisos usados en la pestaña Roles.
    protected static JCheckBox[] newRoleBoxes;

    /**
     * Runs the query first, then captures the checkbox fields of Interfaz, so those components
     * must already exist when this is called.
     */
    public PermissionManager() {
        permissionsById = loadPermissions();

        // Estará relacionado al arreglo de PrettyOut establecido arbitrariamente.
        permissionBoxes = new JCheckBox[]{
            Interfaz.permisoCheckBox1,
            Interfaz.permisoCheckBox2,
            Interfaz.permisoCheckBox3,
            Interfaz.permisoCheckBox4,
            Interfaz.permisoCheckBox5,
            Interfaz.permisoCheckBox6,
            Interfaz.permisoCheckBox7,
            Interfaz.permisoCheckBox8,
            Interfaz.permisoCheckBox9,
            Interfaz.permisoCheckBox10,
            Interfaz.permisoCheckBox11,
            Interfaz.permisoCheckBox12,
            Interfaz.permisoCheckBox13,
            Interfaz.permisoCheckBox14,
            Interfaz.permisoCheckBox15
        };

        // Estará relacionado al arreglo de PrettyOut establecido arbitrariamente.
        newRoleBoxes = new JCheckBox[]{
            Interfaz.nuevoRolPermisoCheckBox1,
            Interfaz.nuevoRolPermisoCheckBox2,
            Interfaz.nuevoRolPermisoCheckBox3,
            Interfaz.nuevoRolPermisoCheckBox4,
            Interfaz.nuevoRolPermisoCheckBox5,
            Interfaz.nuevoRolPermisoCheckBox6,
            Interfaz.nuevoRolPermisoCheckBox7,
            Interfaz.nuevoRolPermisoCheckBox8,
            Interfaz.nuevoRolPermisoCheckBox9,
            Interfaz.nuevoRolPermisoCheckBox10,
            Interfaz.nuevoRolPermisoCheckBox11,
            Interfaz.nuevoRolPermisoCheckBox12,
            Interfaz.nuevoRolPermisoCheckBox13,
            Interfaz.nuevoRolPermisoCheckBox14,
            Interfaz.nuevoRolPermisoCheckBox15
        };
    }

    // Cargar los permisos.
    private static TreeMap<Integer, PrettyOut> loadPermissions() {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet res = null;

        // Keyed by permission id, so iteration runs in ascending id order.
        TreeMap<Integer, PrettyOut> perms = new TreeMap();

        try {
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement("SELECT * from Permisos WHERE id_establecimiento = ?");

            stmt.setInt(1, AppConfig.establishmentId);
            res = stmt.executeQuery();

            while (res.next()) {
                int id = res.getInt("id");
                String nombre = res.getString("nombre");

                // Each entry is built from the id alone, so the visible labels come from
                // permissionName rather than from the table.
                perms.put(id, new PrettyOut(id));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the caller gets null rather than an empty map; the statement and
            // connection are still closed in the finally block.
            return null;

        } finally {
            Conexion.Cerrar(stmt, res, null);
            Conexion.CerrarConnection(conn);
        }

        return perms;

    } // Fin de loadPermissions().

    /**
     * Maps the fixed ids 1 to 15 to a label looked up through AppConfig.translate with a Spanish
     * fallback text. For example, id 7 gives the Perm_ActualizarProducto entry or "Actualizar
     * producto", and any other id, such as 0 or 16, gives the Perm_Desconocido entry.
     */
    protected static String permissionName(int id) {
        switch (id) {
            case 1:
                return AppConfig.translate("Perm_Cobrar", "Cobrar");
            case 2:
                return AppConfig.translate("Perm_AnularCargo", "Anular cargo");
            case 3:
                return AppConfig.translate("Perm_AplicarDescuento", "Aplicar descuento");
            case 4:
                return AppConfig.translate("Perm_InvitarCliente", "Invitar a cliente");
            case 5:
                return AppConfig.translate("Perm_AnularTicket", "Anular ticket");
            case 6:
                return AppConfig.translate("Perm_AnadirProducto", "Añadir producto");
            case 7:
                return AppConfig.translate("Perm_ActualizarProducto", "Actualizar producto");
            case 8:
                return AppConfig.translate("Perm_EliminarProducto", "Eliminar producto");
            case 9:
                return AppConfig.translate("Perm_AnadirUsuario", "Añadir usuario");
            case 10:
                return AppConfig.translate("Perm_ActualizarUsuario", "Actualizar usuario");
            case 11:
                return AppConfig.translate("Perm_EliminarUsuario", "Eliminar usuario");
            case 12:
                return AppConfig.translate("Perm_AnadirCategoria", "Añadir categoría");
            case 13:
                return AppConfig.translate("Perm_ActualizarCategoria", "Actualizar categoría");
            case 14:
                return AppConfig.translate("Perm_EliminarCategoria", "Eliminar categoría");
            case 15:
                return AppConfig.translate("Perm_ActualizarMesa", "Actualizar mesas");
            default:
                return AppConfig.translate("Perm_Desconocido", "Desconocido");
        }
    }

    /**
     * Unchecks every box in the array; a null element would throw.
     */
    protected static void deselectAll(JCheckBox[] arr) {
        for (JCheckBox j : arr) {
            j.setSelected(false);
        }
    }

    /**
     * Returns true as soon as one box is checked, and false when none is checked or the array has
     * no elements.
     */
    protected static boolean anySelected(JCheckBox[] arr) {
        for (JCheckBox j : arr) {
            if (j.isSelected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Empties the role-name field and unchecks all new-role boxes before checking the first, so
     * the form always ends with exactly permission id 1 selected.
     */
    protected static void resetNewRoleForm() {
        Interfaz.nuevoRolNombreJTextField.setText("");

        for (JCheckBox j : newRoleBoxes) {
            j.setSelected(false);
        }
        newRoleBoxes[0].setSelected(true); // Seleccionar siempre el primer checkbox.
    }
}
