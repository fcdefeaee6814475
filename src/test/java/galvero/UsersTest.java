/*
 * Drives employee and role management through the main window's own handlers and then checks the
 * outcome in the database, the dialogs and the widgets. Form fields are set by name, and handlers
 * are invoked by name on the event thread through edt, field and call, much as a user would use
 * them. Every test except the last runs inside asAdmin, which loads establishment 1, signs in the
 * ADMIN placeholder and clears recorded dialogs first. Permission checks are tested by swapping
 * AppConfig.employee between ADMIN and a real authenticated employee.
 */
package galvero;

import static galvero.CashDayTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.Date;
import javax.swing.SwingUtilities;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Employees, roles and their permissions, and the employee login, from the configuration tabs of
 * the main window. The employees made here (e-mail ending in @d2.es) are removed after each
 * test, so the establishment is left without them.
 */
class UsersTest {

    /**
     * Placeholder employee that asAdmin puts in AppConfig.employee; tests switch back to it
     * whenever they need to edit roles after acting as a restricted employee.
     */
    static final UserRecord ADMIN = new UserRecord(0, 1, "", "", "", "", "", "", new Date());

    @BeforeAll
    static void setUp() throws Exception {
        // Kept in the shared main field, so every helper that looks up a widget or handler by name
        // acts on this one window for the whole class.
        main = TestApp.start();
        // Installed once, before any test, so the messages the tests read back through
        // Dialogs.shown and Dialogs.text are recorded.
        Dialogs.install();
    }

    @AfterEach
    void defaultAnswer() {
        // Restores the default reply after every test, so a test that changes Dialogs.answer does
        // not carry that reply into the next one.
        Dialogs.answer = JOptionPane.YES_OPTION;
    }

    /** Runs body in establishment 1 with its employees loaded, as the administrator placeholder. */
    static void asAdmin(Body body) throws Exception {
        inEstablishment(1, () -> {
            try {
                // Built on the event thread before anything else, so the searches and checks in
                // body see establishment 1's employees.
                edt(UserRepository::new);
                AppConfig.employee = ADMIN;
                // Dropped here so messages shown while loading cannot satisfy a later contains
                // check.
                Dialogs.shown.clear();
                body.run();
            } finally {
                // In finally, so it also runs when an assertion fails; the deleted_at IS NULL
                // condition leaves the timestamp of rows removed earlier untouched.
                TestDatabase.value("UPDATE Usuarios SET deleted_at = NOW() WHERE email LIKE '%@d2.es' AND deleted_at IS NULL");
                // Clears the selection so the next test cannot edit or delete the employee
                // selected here.
                Interfaz.idUsuarioSeleccionado = 0;
            }
        });
    }

    /**
     * Sets the text directly, without key events; a field name that is not a text component throws
     * ClassCastException. Password fields work because they are text components too.
     */
    static void type(String field, String text) throws Exception {
        ((JTextComponent) field(main, field)).setText(text);
    }

    /** Fills the new-employee form and presses its confirm button. */
    static void createEmployee(String name, String email, String password, String role) throws Exception {
        edt(() -> {
            type("nombreNuevoUsuJTextField", name);
            type("apellidosNuevoUsuJTextField", "Prueba");
            type("emailNuevoUsuJTextField", email);
            type("passwordNuevoUsuJPassword", password);
            // Same value in both password fields, so the form's match check passes and only the
            // e-mail and role rules can refuse the employee.
            type("repassNuevoUsuJPassword", password);
            // Picked by display name, so the role must already be in the combo box; test five
            // first creates its role with role(...) for this reason.
            Interfaz.rolesNuevoUsuComboBox.setSelectedItem(role);
            return call(main, "crearNuevoUsuario");
        });
    }

    /** Searches by first name and selects the first row found, as a click on the list does. */
    static JTable select(String name) throws Exception {
        // Empties the surname filter, so a surname left from an earlier search cannot hide the
        // match. When nothing matches, no row is selected and the table comes back with 0 rows,
        // which the tests use to show that a search finds nothing.
        return edt(() -> {
            type("buscarNombreUserJTextField", name);
            type("buscarApellidosUserJTextField", "");
            call(main, "searchUsers");
            JTable table = (JTable) field(main, "jTableListaUsuarios");
            if (table.getRowCount() > 0) {
                table.setRowSelectionInterval(0, 0);
                // Called explicitly after the selection to load the row into the edit form, as a
                // click on the list does.
                call(main, "cambiarUsuarioSeleccionado");
            }
            return table;
        });
    }

    /**
     * Returns the single value of the query as the driver gives it: a role id compares equal to 1,
     * a COUNT(*) to 1L.
     */
    static Object db(String sql, Object... params) throws Exception {
        return TestDatabase.value(sql, params);
    }

    /** A role made as the new-role form does, holding only the given permissions. */
    static int role(String name, int... permissions) throws Exception {
        return edt(() -> {
            // Clears the boxes first, so permissions checked for an earlier role are not added to
            // this one.
            PermissionManager.deselectAll(PermissionManager.newRoleBoxes);
            for (int p : permissions) {
                // Permission ids start at 1 and the array at 0: role("BarraD2", 1, 15) checks
                // boxes 0 and 14, and RolesPermisos then holds "1,15".
                PermissionManager.newRoleBoxes[p - 1].setSelected(true);
            }
            Interfaz.nuevoRolNombreJTextField.setText(name);
            call(Interfaz.class, "crearNuevoRol");
            return RoleDao.findRoleIdByName(name);
        });
    }

    @Test
    void anAdministratorCreatesAnEmployeeFoundByTheSearch() throws Exception {
        asAdmin(() -> {
            edt(() -> call(Interfaz.class, "mostrarModalNuevoUsuario"));
            assertTrue(Interfaz.modalNuevoUsuario.isVisible());
            createEmployee("lucía", "lucia@d2.es", "clave1", "Administrador");
            assertFalse(Interfaz.modalNuevoUsuario.isVisible());
            // The first name was typed as "lucía" and is expected as "Lucía", so creation stores
            // it with a capital first letter. The row must also keep the role picked in the form
            // and the password as typed.
            assertEquals(1, db("SELECT id_rol FROM Usuarios WHERE email = 'lucia@d2.es' AND nombre = 'Lucía' AND contrasena = 'clave1'"));

            // Searching in capitals still finds the employee, so the name search ignores case.
            JTable table = select("LUCÍA");
            assertEquals(1, table.getRowCount());
            // Column 3 of the list shows the surname, which createEmployee always fills with
            // "Prueba".
            assertEquals("Prueba", table.getValueAt(0, 3));
            assertEquals("lucia@d2.es", ((JTextComponent) field(main, "cambiarEmailJTextField")).getText());
            assertEquals(0, select("nadie").getRowCount());
        });
    }

    @Test
    void anEmailAlreadyTakenIsRefusedWhenCreatingAndWhenEditing() throws Exception {
        asAdmin(() -> {
            createEmployee("Marta", "marta@d2.es", "m1", "Administrador");
            createEmployee("Pablo", "pablo@d2.es", "p1", "Administrador");
            Dialogs.shown.clear();
            // Differs from the existing e-mail only in case, so the duplicate check must ignore
            // case for this to be refused.
            createEmployee("Otra", "MARTA@d2.es", "o1", "Administrador");
            assertTrue(Dialogs.text().contains("Ya existe un 'Usuario' con Email"), Dialogs.text());
            assertEquals(1L, db("SELECT COUNT(*) FROM Usuarios WHERE email LIKE 'marta@d2.es' AND deleted_at IS NULL"));
            // The refused values stay in the form, so it is cleared before the test moves on to
            // the edit form.
            edt(() -> call(Interfaz.class, "limpiarFormularioNuevoUsuario"));

            select("Pablo");
            Dialogs.shown.clear();
            edt(() -> {
                type("cambiarEmailJTextField", "marta@d2.es");
                // checkAccessAndProceed saves the edit form; the refusal must leave the stored
                // e-mail as it was, as the next lines check.
                return call(main, "checkAccessAndProceed");
            });
            assertTrue(Dialogs.text().contains("Ya existe un 'Usuario' con Email"), Dialogs.text());
            assertEquals("pablo@d2.es", db("SELECT email FROM Usuarios WHERE nombre = 'Pablo' AND email LIKE '%@d2.es' AND deleted_at IS NULL"));
        });
    }

    @Test
    void editingAnEmployeeSavesItsDataAndItsNewPassword() throws Exception {
        asAdmin(() -> {
            createEmployee("Irene", "irene@d2.es", "vieja", "Administrador");
            select("Irene");
            edt(() -> {
                type("cambiarTelefonoJTextField", "600 111 222");
                ((JCheckBox) field(main, "activarContrasenaCheck")).doClick();
                type("nuevaPassPasswordField", "nueva");
                type("repitePassPasswordField", "otra");
                return call(main, "checkAccessAndProceed");
            });
            assertTrue(Dialogs.text().contains("Las contraseñas no coinciden"), Dialogs.text());
            // The mismatch stops the whole save: the old password stays, and the phone number
            // typed in the same form is only expected after the second save.
            assertEquals("vieja", db("SELECT contrasena FROM Usuarios WHERE email = 'irene@d2.es'"));

            edt(() -> {
                type("repitePassPasswordField", "nueva");
                return call(main, "checkAccessAndProceed");
            });
            assertEquals("600 111 222", db("SELECT telefono FROM Usuarios WHERE email = 'irene@d2.es'"));
            assertEquals("nueva", db("SELECT contrasena FROM Usuarios WHERE email = 'irene@d2.es'"));
            // authenticate returns a record for the new password and null for the old one, so the
            // change is seen by login as well as stored.
            assertNotNull(UserRepository.authenticate("irene@d2.es", "nueva"));
            assertNull(UserRepository.authenticate("irene@d2.es", "vieja"));
        });
    }

    @Test
    void theLastAdministratorCannotBeDeletedButAnotherEmployeeIs() throws Exception {
        asAdmin(() -> {
            int camarero = role("CamareroD2", 1);
            createEmployee("Jefa", "jefa@d2.es", "j1", "Administrador");
            createEmployee("Tomas", "tomas@d2.es", "t1", "CamareroD2");
            assertEquals(camarero, db("SELECT id_rol FROM Usuarios WHERE email = 'tomas@d2.es'"));
            // The ADMIN placeholder has no row, so the administrator created here is the only one
            // counted, and deleting that employee must be refused.
            assertEquals(1, UserRepository.countAdmins(), "other administrators in establishment 1");

            select("Jefa");
            Dialogs.shown.clear();
            edt(() -> call(main, "eliminarUsuario"));
            assertTrue(Dialogs.text().contains("No es posible eliminar el único"), Dialogs.text());
            // A refused delete leaves deleted_at null; a successful one sets it, and the search
            // then hides that employee.
            assertNull(db("SELECT deleted_at FROM Usuarios WHERE email = 'jefa@d2.es'"));

            select("Tomas");
            edt(() -> call(main, "eliminarUsuario"));
            assertNotNull(db("SELECT deleted_at FROM Usuarios WHERE email = 'tomas@d2.es'"));
            assertEquals(0, select("Tomas").getRowCount());
        });
    }

    @Test
    void aRoleIsCreatedWithItsPermissionsThenEditedAndRenamed() throws Exception {
        asAdmin(() -> {
            edt(() -> call(Interfaz.class, "mostrarModalNuevoRol"));
            assertTrue(Interfaz.modalNuevoRol.isVisible());
            int id = role("BarraD2", 1, 15);
            assertFalse(Interfaz.modalNuevoRol.isVisible());
            // GROUP_CONCAT gives the permission ids in order as one string, so "1,15" proves
            // exactly those two were saved.
            assertEquals("1,15", db("SELECT GROUP_CONCAT(id_permiso ORDER BY id_permiso) FROM RolesPermisos WHERE id_rol = ?", id));

            edt(() -> {
                // Choosing the role loads its permissions into permisoCheckBoxN, where N is the
                // permission id: box 1 checked, box 3 clear.
                Interfaz.rolesCreadosComboBox.setSelectedItem("BarraD2");
                assertTrue(Interfaz.permisoCheckBox1.isSelected());
                assertFalse(Interfaz.permisoCheckBox3.isSelected());
                Interfaz.permisoCheckBox3.setSelected(true);
                Interfaz.permisoCheckBox15.setSelected(false);
                type("cambiarRolNombreJTextField", "TerrazaD2");
                return call(main, "guardarRol");
            });
            assertEquals("1,3", db("SELECT GROUP_CONCAT(id_permiso ORDER BY id_permiso) FROM RolesPermisos WHERE id_rol = ?", id));
            assertEquals("TerrazaD2", db("SELECT nombre FROM Roles WHERE id = ?", id));
            // Renaming keeps the role's id; only the name changes.
            assertEquals(id, RoleDao.findRoleIdByName("TerrazaD2"));
            assertEquals("TerrazaD2", Interfaz.rolesCreadosComboBox.getSelectedItem());

            Dialogs.shown.clear();
            edt(() -> {
                // Refused as a duplicate of "Administrador", so role names are compared without
                // case; the stored name must stay unchanged.
                type("cambiarRolNombreJTextField", "administrador");
                return call(main, "guardarRol");
            });
            assertTrue(Dialogs.text().contains("Ya existe un 'Rol' con el nombre"), Dialogs.text());
            assertEquals("TerrazaD2", db("SELECT nombre FROM Roles WHERE id = ?", id));
        });
    }

    @Test
    void anEmployeeWhoseRoleLacksAPermissionIsRefusedUntilTheRoleIsEdited() throws Exception {
        asAdmin(() -> {
            int id = role("SalaD2", 1);
            createEmployee("Otro", "otro@d2.es", "o1", "Administrador");
            createEmployee("Nuria", "nuria@d2.es", "n1", "SalaD2");
            UserRecord nuria = UserRepository.authenticate("nuria@d2.es", "n1");
            select("Otro");
            // This role holds only permission 1, which lacks every employee-management permission
            // that the four calls below check.
            AppConfig.employee = nuria;
            Dialogs.shown.clear();
            edt(() -> {
                call(Interfaz.class, "mostrarModalNuevoUsuario");
                call(Interfaz.class, "mostrarModalNuevoRol");
                call(main, "checkAccessAndProceed");
                return call(main, "eliminarUsuario");
            });
            assertFalse(Interfaz.modalNuevoUsuario.isVisible());
            assertFalse(Interfaz.modalNuevoRol.isVisible());
            // Four refusals: both modals ask for "Añadir usuario", then save asks for "Actualizar
            // usuario" and delete asks for "Eliminar usuario". They are removed in this order, so
            // the order of the calls above matters.
            assertEquals(4, Dialogs.shown.size(), Dialogs.text());
            for (String permiso : new String[]{"Añadir usuario", "Añadir usuario", "Actualizar usuario", "Eliminar usuario"}) {
                String message = Dialogs.shown.remove(0);
                assertTrue(message.contains("no tienes permisos") && message.contains(permiso), message);
            }

            AppConfig.employee = ADMIN;
            edt(() -> {
                Interfaz.rolesCreadosComboBox.setSelectedItem("SalaD2");
                Interfaz.permisoCheckBox9.setSelected(true);
                // Adds permission 9 to the role while ADMIN is signed in; after that the same
                // employee may open the new-employee modal.
                return call(main, "guardarRol");
            });
            // The record fetched before the role was edited is reused, so the test passes only if
            // the check sees the role's current permissions.
            AppConfig.employee = nuria;
            edt(() -> call(Interfaz.class, "mostrarModalNuevoUsuario"));
            assertTrue(Interfaz.modalNuevoUsuario.isVisible());
            // Closes the modal so it is not left open for the next test.
            edt(() -> call(Interfaz.class, "cancelarNuevoUsuario"));
        });
    }

    @Test
    void afterALogoutTheInternalLoginRefusesAWrongPasswordAndNamesTheEmployeeAtWork() throws Exception {
        asAdmin(() -> {
            createEmployee("Rosa", "rosa@d2.es", "r1", "Administrador");
            // Set before the logout and read by the login that follows it.
            Interfaz.accionLogin = Interfaz.TypeLogin.CONTINUAR;
            JPanel modulos = (JPanel) field(main, "jPanelProgramas");
            // Queued with later rather than run through edt, so the test thread is free to fill
            // the login window that follows the logout.
            later(main, "confirmarLogout");
            login("rosa@d2.es", "mala");
            assertTrue(Dialogs.text().contains("Usuario o contraseña erróneos"), Dialogs.text());
            assertNull(AppConfig.employee);
            // Until someone logs in, the modules stay disabled; the first module panel stands for
            // all of them.
            assertFalse(modulos.getComponent(0).isEnabled());

            login("rosa@d2.es", "r1");
            assertEquals("rosa@d2.es", AppConfig.employee.email);
            assertEquals("Rosa Prueba", Interfaz.jLabelUsuarioActual.getText());
            assertTrue(modulos.getComponent(0).isEnabled());
            assertTrue(Dialogs.text().contains("Bienvenid@ Rosa Prueba"), Dialogs.text());
        });
    }

    @Test
    void closingTheLoginAfterAWrongPasswordLeavesTheWindowDisabled() throws Exception {
        // Runs in its own establishment, outside asAdmin, with its own employee, so establishment
        // 1 and the ADMIN placeholder take no part.
        inEstablishment(9121, () -> {
            employee(9121, 1, "ana.9121@d2.es", "a1");
            edt(UserRepository::new);
            // Run first, so the check of the day's session is done before the start-of-day label
            // is pressed.
            edt(() -> call(main, "ChceckSesionDia"));
            // Posted with invokeLater rather than edt, so the test thread can go on to answer the
            // login window that the press opens.
            SwingUtilities.invokeLater(() -> main.jLabelIniciarDia.dispatchEvent(new MouseEvent(main.jLabelIniciarDia, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
            login("ana.9121@d2.es", "mala");
            edt(() -> {
                // Disposing the login window stands for the user closing it after the wrong
                // password.
                waitForWindow(ModalLoginInterno.class).dispose();
                return null;
            });
            // An empty task on the event thread makes the test wait until the events queued by the
            // closing have run, and only then are the asserts made.
            edt(() -> null);
            assertNull(AppConfig.employee);
            assertFalse(Interfaz.jPanel55.isEnabled());
            // No row in SesionesCaja means the day was not started for this establishment.
            assertEquals(0L, db("SELECT COUNT(*) FROM SesionesCaja WHERE id_establecimiento = 9121"));
        });
    }
}
