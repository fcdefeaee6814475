/*
 * Keeps an in-memory TreeMap of the establishment's non-deleted users, keyed by user id. Each
 * change is written to the Usuarios table first and then mirrored into that map. A UserRepository
 * must be constructed before any other call, since insert, update, delete, table filling, admin
 * counting and email checks all read the static users map. Every database method gets a pooled
 * connection, closes the statement, result set and connection in finally, and on any exception
 * prints the trace and reports failure. Login reads users fresh from the database. Logout clears
 * the current employee and reopens the login dialog.
 */
package galvero;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

class UserRepository {

    /**
     * Shared cache keyed by user id; the TreeMap yields ascending id order, which is the row order
     * fillTable produces. It is null until a UserRepository is constructed.
     */
    protected static TreeMap<Integer, UserRecord> users;
    protected static final Font appFont = new Font("Roboto", Font.BOLD, 18);

    public UserRepository() {
        // Each construction reloads from the database and replaces the shared map for all callers.
        users = UserRepository.loadUsers();
    }

    private static TreeMap<Integer, UserRecord> loadUsers() {
        String sql;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        TreeMap<Integer, UserRecord> output = new TreeMap<>();

        try {
            con = Conexion.dataSource.getConnection();
            // Only rows of the configured establishment that are not soft-deleted are loaded, so
            // rows marked by deleteUser never return.
            sql = "SELECT * from Usuarios WHERE id_establecimiento = ? AND deleted_at IS NULL";
            ps = con.prepareStatement(sql);
            ps.setInt(1, AppConfig.establishmentId);
            rs = ps.executeQuery();

            while (rs.next()) {
                int key = rs.getInt("id");
                UserRecord user = new UserRecord(key, rs.getInt("id_rol"),
                        rs.getString("nombre"), rs.getString("apellidos"),
                        rs.getString("email"), rs.getString("telefono"),
                        rs.getString("dni"), rs.getString("contrasena"),
                        rs.getDate("created_at"));
                output.put(key, user);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure yields an empty map rather than the rows read so far, so callers see no
            // users at all.
            return new TreeMap<>();
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(con);
        }
        return output;
    }

    protected static boolean insertUser(int roleKey, String firstName, String lastName, String email, String phone, String dni, String password) {
        String sql;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int newKey = -1;

        try {
            sql = "INSERT INTO Usuarios (id_establecimiento, id_rol, nombre, apellidos, email, telefono, dni, contrasena, created_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?, NOW())";
            // Names, dni and phone go through UiUtils word by word, and the same transformed
            // values are stored in both the row and the cached record.
            firstName = UiUtils.capitalizeWords(firstName.split(" "));
            lastName = UiUtils.capitalizeWords(lastName.split(" "));
            dni = UiUtils.toUpperWords(dni.split(" "));
            phone = UiUtils.toUpperWords(phone.split(" "));

            con = Conexion.dataSource.getConnection();
            ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            ps.setInt(1, AppConfig.establishmentId);
            ps.setInt(2, roleKey);
            ps.setString(3, firstName);
            ps.setString(4, lastName);
            ps.setString(5, email.trim());
            ps.setString(6, phone);
            ps.setString(7, dni);
            ps.setString(8, password);
            ps.executeUpdate();

            rs = ps.getGeneratedKeys();
            if (rs.next()) {
                // The generated id becomes the cache key. The cached creation date comes from the
                // local clock, while the row gets the database's NOW().
                newKey = rs.getInt(1);
                UserRecord user = new UserRecord(newKey, roleKey, firstName, lastName, email.trim(), phone, dni, password, new Date());
                users.put(newKey, user);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(con);
        }

        // If no generated key comes back, newKey stays -1, the cache is left unchanged and false
        // is returned.
        if (newKey > 0) {
            return true;
        }
        return false;
    }

    protected static boolean updateUser(int userKey, int roleKey, String firstName, String lastName, String email, String phone, String dni, String password) {
        String sql;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            sql = "UPDATE Usuarios SET updated_at = NOW(), "
                    + "id_rol = ?, nombre = ?, apellidos = ?, email = ?, telefono = ?, dni = ?, contrasena = ? "
                    + " WHERE id_establecimiento = ? AND id = ?";
            firstName = UiUtils.capitalizeWords(firstName.split(" "));
            lastName = UiUtils.capitalizeWords(lastName.split(" "));
            dni = UiUtils.toUpperWords(dni.split(" "));
            phone = UiUtils.toUpperWords(phone.split(" "));
            // An empty password keeps the cached one, so the UPDATE writes the existing value
            // back. userKey must exist in users; if not, the exception is caught and false is
            // returned before anything is written.
            String pass = (password.length() > 0) ? password : users.get(userKey).password;

            con = Conexion.dataSource.getConnection();
            ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            ps.setInt(1, roleKey);
            ps.setString(2, firstName);
            ps.setString(3, lastName);
            ps.setString(4, email.trim());
            ps.setString(5, phone);
            ps.setString(6, dni);
            ps.setString(7, pass);
            ps.setInt(8, AppConfig.establishmentId);
            ps.setInt(9, userKey);
            ps.executeUpdate();

            // The creation date is kept; only the edited fields change.
            UserRecord user = new UserRecord(userKey, roleKey, firstName, lastName, email.trim(), phone, dni, pass, users.get(userKey).createdAt);
            // The row count from executeUpdate is not checked, so the cached record is replaced
            // whenever the statement runs without an exception.
            users.remove(userKey);
            users.put(userKey, user);

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(con);
        }
        return true;
    }

    protected static boolean deleteUser(int userKey) {
        String sql;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            // This is a soft delete: the row stays, but deleted_at excludes it from later loads,
            // and the cache entry is dropped right away.
            sql = "UPDATE Usuarios SET deleted_at = NOW() WHERE id_establecimiento = ? AND id = ?";
            con = Conexion.dataSource.getConnection();
            ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            ps.setInt(1, AppConfig.establishmentId);
            ps.setInt(2, userKey);
            ps.executeUpdate();
            users.remove(userKey);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(con);
        }
        return true;
    }

    protected static void fillTable(JTable table, String firstName, String lastName) {
        // Rows are appended without clearing the model, so a refresh needs an empty model first.
        // Each row holds id, creation date as yyyy-MM-dd, first name and last name.
        DefaultTableModel model = (DefaultTableModel) table.getModel();

        for (Entry<Integer, UserRecord> entry : users.entrySet()) {
            UserRecord user = entry.getValue();
            if (user.matchesSearch(firstName, lastName)) {
                DateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                model.addRow(new Object[]{user.userKey, dt.format(user.createdAt),
                    user.firstName, user.lastName
                });
            }
        } //for
    } //fillTable

    protected static UserRecord authenticate(String email, String pass) {
        // Loads fresh rows instead of using the cache, so it works before any UserRepository
        // exists. The email matches ignoring case; the password must match exactly.
        TreeMap<Integer, UserRecord> usuarios = loadUsers();
        for (Entry<Integer, UserRecord> entry : usuarios.entrySet()) {
            UserRecord user = entry.getValue();
            if (email.equalsIgnoreCase(user.email) && pass.compareTo(user.password) == 0) {
                // The login fields are cleared only on success. With no match they stay as typed
                // and null is returned.
                UiUtils.clearFields(new JTextField[]{
                    Interfaz.loginEmailJTextField,
                    Interfaz.loginPasswordJPasswordField});
                return user;
            }
        }
        return null;
    }

    protected static int countAdmins() {
        int result = 0;

        for (Entry<Integer, UserRecord> entry : users.entrySet()) {
            UserRecord user = entry.getValue();
            // Counts cached users whose role id is 1; the database is not queried.
            if (user.roleKey == 1) {
                result += 1;
            }
        }
        return result;
    }

    protected static boolean isEmailFree(String newEmail) {

        for (Entry<Integer, UserRecord> entry : users.entrySet()) {
            UserRecord user = entry.getValue();
            // Both sides are trimmed and compared ignoring case, so values that differ only in
            // case or surrounding spaces count as taken. The user being edited is not excluded.
            if (user.email.trim().equalsIgnoreCase(newEmail.trim())) {
                return false;
            }
        }
        return true;
    }

    protected static void logout() {
        // The employee is cleared before the dialog opens, so no user counts as logged in while it
        // is shown.
        AppConfig.employee = null;
        UserRepository.showLoginDialog();
    }

    private static ModalLoginInterno loginDialog;

    protected static void showLoginDialog() {
        try {
            loginDialog = new ModalLoginInterno(GalveRo.mainFrame, true);
            // A new dialog is built on every call and sized to the maximum window bounds, the
            // usable screen area. The later centring call moves it without changing that size.
            loginDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            loginDialog.setLocationRelativeTo(GalveRo.mainFrame);
            loginDialog.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

} //UserRepository
