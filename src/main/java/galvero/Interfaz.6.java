package galvero;

import java.awt.Color;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Main window for users and roles. The fields shared with the static handlers are static, so they
 * hold the state of a single window.
 */
class Interfaz extends JFrame {

    /**
     * Password components that toggleCamposPassword shows or hides together.
     */
    static JComponent[] camposPassword;
    protected static JTextField[] camposNuevoUsuario;
    protected static JTextField[] camposUsuarioSeleccionado;
    /**
     * Id of the user loaded in the edit form. 0 means none is loaded, and every edit or delete
     * path checks for that first. It is set from column 0 of the selected table row and goes back
     * to 0 after a delete.
     */
    protected static int idUsuarioSeleccionado = 0;
    protected static JPanel contenedorPermisosUsuarioJPanel;
    protected static JLabel rolActualJLabel, jLabelUsuarioActual;
    protected static JFrame modalNuevoUsuario;
    private JCheckBox activarContrasenaCheck;
    private JTextField apellidosNuevoUsuJTextField;
    private JTextField buscarApellidosUserJTextField;
    private JTextField buscarNombreUserJTextField;
    private JTextField cambiarApellidosJTextField;
    private JTextField cambiarDniJTextField;
    private JTextField cambiarEmailJTextField;
    private JTextField cambiarNombreJTextField;
    private JTextField cambiarRolNombreJTextField;
    private JTextField cambiarTelefonoJTextField;
    private JTextField dniNuevoUsuJTextField;
    private JButton eliminarUsuarioJButton;
    private JTextField emailNuevoUsuJTextField;
    private JButton guardarUsuarioJButton;
    private JTable jTableListaUsuarios;
    private JPanel jPanelUserInfoContainer;
    private JTextField nombreNuevoUsuJTextField;
    private JLabel nombreUsuarioJLabel;
    private JPasswordField nuevaPassPasswordField;
    protected static JTextField nuevoRolNombreJTextField;
    protected static JFrame modalNuevoRol;
    private JPasswordField passwordNuevoUsuJPassword;
    private JPasswordField repassNuevoUsuJPassword;
    private JPasswordField repitePassPasswordField;
    protected static JComboBox<String> rolesCreadosComboBox; // Pestana ROLES tabbed
    protected static JComboBox<String> rolesNuevoUsuComboBox; // Modal nuevo usuario
    protected static JComboBox<String> rolUsuarioComboBox; // Pestana USUARIOS tabbed
    private JTextField telefonoNuevoUsuJTextField;
    
    /**
     * Saves the edited user. The checks run in this order: field validity, keeping the last
     * administrator, a free email, then matching passwords. The first failure shows its message
     * and nothing is saved.
     */
    private void guardarCambiosUsuario() {
        // Clears the red colour left by an earlier duplicate email before validating again.
        cambiarEmailJTextField.setForeground(Color.BLACK);
        // Passes only when name, surname and email all come back non-blank from validateField.
        if (UiUtils.allNonBlank(new String[]{UiUtils.validateField(cambiarNombreJTextField, UiUtils.alphanumericNameValidator), UiUtils.validateField(cambiarApellidosJTextField, UiUtils.alphanumericNameValidator), UiUtils.validateField(cambiarEmailJTextField, UiUtils.emailValidator)})) {
            String nuevaPass = new String(nuevaPassPasswordField.getPassword());
            String repetirPass = new String(repitePassPasswordField.getPassword());
            // True if either password box has text, so a password is optional when editing. For
            // example "abc" and "" gives length 3, so both must then be equal and non-blank.
            boolean hayPass = (nuevaPass + repetirPass).length() > 0;
            int rolId = RoleDao.findRoleIdByName(rolUsuarioComboBox.getSelectedItem().toString());
            UserRecord usuarioActual = UserRepository.users.get(idUsuarioSeleccionado);
            String emailNuevo = cambiarEmailJTextField.getText().trim();
            
            // Role id 1 is the administrator role. When the selected user is the only
            // administrator, a change to any other role is refused, so at least one administrator
            // always remains.
            if (UserRepository.countAdmins() == 1 && usuarioActual.roleId == 1 && rolId != 1) {
                UiUtils.showInfoMessage(AppConfig.translate("Msg_NoCambiarRolAdminUnico", "No es posible cambiar de 'Rol' al 'Usuario' seleccionado.<br>Tiene que haber al menos un 'Usuario' con rol 'administrador'.<br>Para cambiar de 'Rol' al 'Usuario' seleccionado, cree otro usuario con permisos de 'administrador'."));
            } else {
                // Uniqueness is only checked when the email differs from the user's current one,
                // so saving an unchanged email does not clash with the user's own record.
                if (usuarioActual.isOtherEmail(emailNuevo) && !UserRepository.isEmailFree(emailNuevo)) {
                    UiUtils.showInfoMessage(String.format(AppConfig.translate("Fmt_MsgUsuarioEmailExiste", "Ya existe un 'Usuario' con Email <span style='color: red'>%s</span>"), cambiarEmailJTextField.getText().trim()));
                    cambiarEmailJTextField.setForeground(Color.RED);
                } else {
                    if (!hayPass || UiUtils.equalsNonBlank(nuevaPass, repetirPass)) {
                        if (UserRepository.updateUser(idUsuarioSeleccionado, rolId, cambiarNombreJTextField.getText(), cambiarApellidosJTextField.getText(), cambiarEmailJTextField.getText(), cambiarTelefonoJTextField.getText(), cambiarDniJTextField.getText(), nuevaPass)) {
                            UserRecord usuarioActualizado = UserRepository.users.get(idUsuarioSeleccionado);
                            UiUtils.showSavedMessage(AppConfig.translate("Ent_Usuario", "Usuario"), usuarioActualizado.fullName());
                            // Refills the list with the current search filters so the visible
                            // filter is kept.
                            UiUtils.clearTable(jTableListaUsuarios);
                            UserRepository.fillTable(jTableListaUsuarios, buscarNombreUserJTextField.getText(), buscarApellidosUserJTextField.getText());
                            // Same order as camposUsuarioSeleccionado. The two trailing empty
                            // strings blank its last two fields.
                            UiUtils.fillFields(camposUsuarioSeleccionado, new String[]{usuarioActualizado.firstName, usuarioActualizado.lastName, usuarioActualizado.email, usuarioActualizado.dni, usuarioActualizado.phone, "", ""});
                            nombreUsuarioJLabel.setText(usuarioActualizado.fullName());

                            // Si el usuario conectado ha cambiado sus datos
                            if (AppConfig.configuration.id == idUsuarioSeleccionado) {
                                // The connected user edited their own record. The session copy is
                                // replaced so the header and later hasAccess checks use the saved
                                // data.
                                AppConfig.configuration = usuarioActualizado;
                                jLabelUsuarioActual.setText(AppConfig.configuration.shortName());
                            }

                        } else {
                            UiUtils.showSaveFailMessage(AppConfig.translate("Ent_elUsuario", "el usuario"), usuarioActual.fullName());
                        }
                    } else {
                        UiUtils.showInvalidFormMessage(AppConfig.translate("Form_Usuario", "Usuario"), AppConfig.translate("Err_ContrasenasNoCoinciden2", "Las contraseñas no coinciden..."));
                    }
                }
            }
        } else {
            UiUtils.showInvalidUserMessage();
        }
    }
    
    /**
     * Opening the new-user window needs permission 9.
     */
    private static void mostrarModalNuevoUsuario() {
        // Compruebo permiso
        if (AppConfig.configuration.hasAccess(9)) {
            // Mostrar ventana
            modalNuevoUsuario.setVisible(true);
        } else {
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(9));
        }
    }
    
    /**
     * Unchecking clears both password boxes before hiding them. Otherwise hidden text would still
     * make hayPass true when saving and count as a change in cambiarUsuarioSeleccionado.
     */
    private void toggleCamposPassword() {
        if (!activarContrasenaCheck.isSelected()) {
            nuevaPassPasswordField.setText("");
            repitePassPasswordField.setText("");
        }
        for (JComponent c : camposPassword) {
            c.setVisible(activarContrasenaCheck.isSelected());
        }
    }
    
    /**
     * Creates a user. Unlike editing, pass and repass are part of the non-blank check, so a new
     * user always needs a password.
     */
    private void crearNuevoUsuario() {
        emailNuevoUsuJTextField.setForeground(Color.BLACK);
        String pass = new String(passwordNuevoUsuJPassword.getPassword());
        String repass = new String(repassNuevoUsuJPassword.getPassword());

        if (UiUtils.allNonBlank(new String[]{UiUtils.validateField(nombreNuevoUsuJTextField, UiUtils.alphanumericNameValidator), UiUtils.validateField(apellidosNuevoUsuJTextField, UiUtils.alphanumericNameValidator), UiUtils.validateField(emailNuevoUsuJTextField, UiUtils.emailValidator), pass, repass})) {
            // Email no nulo
            // Obtener el rol del usuario
            String rolNombre = rolesNuevoUsuComboBox.getSelectedItem().toString();
            int rolId = RoleDao.findRoleIdByName(rolNombre);
            
            // While no users exist, only role id 1 is accepted, so the first user is always an
            // administrator.
            if (!UserRepository.users.isEmpty() || rolId == 1) {
            
                // Comprobar si el email ya existe, si no es un usuario actual
                if (UserRepository.isEmailFree(emailNuevoUsuJTextField.getText().trim())) {
                    // Las contraseñas han de ser iguales
                    if (UiUtils.equalsNonBlank(pass, repass)) {
                        // Crear el nuevo usuario
                        ImageIcon icon = new ImageIcon(getClass().getResource("/imagenes/icono_add_green.png"));
                        int respuesta = UiUtils.askOkCancel(String.format(AppConfig.translate("Dlg_CrearUsuarioConRol", "Esta seguro que quiere crear el usuario con rol %s"), rolNombre.trim()), icon, AppConfig.translate("Titulo_CreandoUsuario", "Creando 'Usuario'"));
                        // A response of 0 is taken as confirmation. A role id of 0 or less still
                        // shows the dialog and then goes to the failure message on line 151.
                        if (rolId > 0 && respuesta == 0) {
                            if (UserRepository.insertUser(rolId, nombreNuevoUsuJTextField.getText(), apellidosNuevoUsuJTextField.getText(), emailNuevoUsuJTextField.getText(), telefonoNuevoUsuJTextField.getText(), dniNuevoUsuJTextField.getText(), pass)) {
                                UiUtils.showCreatedMessage(AppConfig.translate("Ent_Usuario", "Usuario"), UiUtils.capitalizeWords(nombreNuevoUsuJTextField.getText().split(" ")));
                                // Limpiar formulario de NUEVO USUARIO y ocultar ventana
                                limpiarFormularioNuevoUsuario();
                            } else {
                                UiUtils.showCreateFailMessage(AppConfig.translate("Ent_elUsuario", "el usuario"), emailNuevoUsuJTextField.getText().trim());
                            }
                        } else if (rolId > 0 && respuesta != 0) {
                            UiUtils.showInfoMessage(AppConfig.translate("Msg_OperacionCancelada", "Operación cancelada"));
                        } else {
                            UiUtils.showCreateFailMessage(AppConfig.translate("Ent_elUsuario", "el usuario"), emailNuevoUsuJTextField.getText().trim());
                        }
                    } else {
                        UiUtils.showInvalidFormMessage(AppConfig.translate("Form_Usuario", "Usuario"), AppConfig.translate("Err_ContrasenasNoCoinciden2", "Las contraseñas no coinciden..."));
                    }
                } else {
                    UiUtils.showInfoMessage(String.format(AppConfig.translate("Fmt_MsgUsuarioEmailExiste", "Ya existe un 'Usuario' con Email <span style='color: red'>%s</span>"), emailNuevoUsuJTextField.getText().trim()));
                    emailNuevoUsuJTextField.setForeground(Color.RED);
                }
            
            } else {
                UiUtils.showInfoMessage(AppConfig.translate("Msg_PrimerUsuarioAdmin", "El primer 'Usuario' creado ha de ser 'administrador'"));
            }
        } else {
            UiUtils.showInvalidUserMessage();
        }
    }
    
    /**
     * Resets the text, the red error colour and the role choice to index 0, then hides the window.
     * Cancelling and a successful create both end here.
     */
    private static void limpiarFormularioNuevoUsuario() {
        UiUtils.clearFields(camposNuevoUsuario);
        UiUtils.setFieldsColor(camposNuevoUsuario, Color.BLACK);
        rolesNuevoUsuComboBox.setSelectedIndex(0);
        modalNuevoUsuario.setVisible(false);
    }
    
    private static void cancelarNuevoUsuario() {
        limpiarFormularioNuevoUsuario();
    }
    
    /**
     * Runs when the table selection changes. opcion starts at 3, so with no pending changes the
     * selected row is always loaded.
     */
    private void cambiarUsuarioSeleccionado() {
        int opcion = 3;

        UserRecord usuarioConfigurado = AppConfig.configuration;

        // Mirar si se han hecho cambios en los datos del usuario
        String[] valores = new String[]{"" + RoleDao.findRoleIdByName(rolUsuarioComboBox.getSelectedItem().toString()), 
            cambiarNombreJTextField.getText(), 
            cambiarApellidosJTextField.getText(),
            cambiarEmailJTextField.getText(),
            cambiarTelefonoJTextField.getText(),
            cambiarDniJTextField.getText(),
            new String(nuevaPassPasswordField.getPassword())
        };
        
        // Mirar si hay cambios en el usuario
        boolean hayCambios = idUsuarioSeleccionado > 0 && UserRepository.users.get(idUsuarioSeleccionado).differsFrom(valores);
        // Only asks when a user is loaded and the form differs from the stored record.
        if (hayCambios) {
            opcion = UiUtils.askYesNo(AppConfig.translate("Dlg_CambiosUsuarioGuardar", "<html>Se han detectado cambios en el 'Usuario'.<br>¿Desea guardar antes de cambiar de 'Usuario'?</html>"), null, AppConfig.translate("Titulo_CambiosDetectados", "Cambios detectados"));
        }
        

        // Opciones para preguntar 
        if (opcion == 0) {
            // Compruebo si tiene permisos
            if (usuarioConfigurado.hasAccess(10)) {
                // Guardar al usuario
                guardarCambiosUsuario();
            } else {
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName(10));
            }
        } else if (!(opcion >= 2 && hayCambios)) {
            // Cargar usuario
            try {
                // Any exception from here on, for example no selected row or a non-numeric id, is
                // printed and the remaining steps are skipped. Steps already done stay applied.
                UiUtils.setFieldsColor(camposUsuarioSeleccionado, Color.BLACK);
                idUsuarioSeleccionado = Integer.valueOf(jTableListaUsuarios.getValueAt(jTableListaUsuarios.getSelectedRow(), 0).toString());
                guardarUsuarioJButton.setVisible(idUsuarioSeleccionado > 0);
                eliminarUsuarioJButton.setVisible(idUsuarioSeleccionado > 0);

                // Obtengo los datos del usuario
                UserRecord usuario = UserRepository.users.get(idUsuarioSeleccionado);

                // Escribir sus datos en el formulario
                UiUtils.fillFields(camposUsuarioSeleccionado, new String[]{usuario.firstName, usuario.lastName, usuario.email, usuario.dni, usuario.phone, "", ""});
                nombreUsuarioJLabel.setText(usuario.fullName());
                // Sets the role combo by name, so the combo items must match RoleDao.rolesById
                // names.
                rolUsuarioComboBox.setSelectedItem(RoleDao.rolesById.get(usuario.roleId).name);

                // Mostrar permisos
                RoleDao.renderRolePermissions(contenedorPermisosUsuarioJPanel, usuario.roleId);

                // Si hemos seleccionado un 'Usuario'
                if (idUsuarioSeleccionado > 0 && !jPanelUserInfoContainer.isVisible()) {
                    jPanelUserInfoContainer.setVisible(true);
                    jPanelUserInfoContainer.revalidate();
                    jPanelUserInfoContainer.repaint();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    
    /**
     * Previews the permissions of the role chosen in the combo without saving anything. Does
     * nothing until a user is loaded.
     */
    private static void actualizarPermisosUsuario() {
        // Obtener el rol
        int rolId = RoleDao.findRoleIdByName(rolUsuarioComboBox.getSelectedItem().toString());
        // Actualizar permisos del usuario si ha sido seleccionado un registro para editar
        if (idUsuarioSeleccionado > 0) {
            // Mostrar permisos
            RoleDao.renderRolePermissions(contenedorPermisosUsuarioJPanel, rolId);
        }
    }
    
    /**
     * Delete runs only with a loaded user and permission 11. The confirmation comes before the
     * administrator and own-session checks, so those messages appear after confirming.
     */
    private void eliminarUsuario() {
        if (idUsuarioSeleccionado > 0) {
            // Compruebo si tiene permisos
            if (AppConfig.configuration.hasAccess(11)) {
                UserRecord usuario = UserRepository.users.get(idUsuarioSeleccionado);
                int respuesta = UiUtils.askOkCancel(String.format(AppConfig.translate("Dlg_EliminarUsuarioConfirm", "<html>Se va a eliminar a %s<br>¿Estás seguro?</html>"), usuario.fullName()), null, AppConfig.translate("Titulo_EliminarUsuario", "Eliminar 'Usuario'"));
                // Si respondido que sí, eliminar al usuario
                if (respuesta == 0) {
                    // Refuses to delete an administrator when there are 1 or fewer administrators.
                    if (!(usuario.roleId == 1 && UserRepository.countAdmins() <= 1)) {
                        //Si se quiere eliminar se comprueba que no se elimine al propio que está conectado
                        if (usuario.id != AppConfig.configuration.id) {
                            if (UserRepository.deleteUser(idUsuarioSeleccionado)) {
                                UiUtils.showDeletedMessage(AppConfig.translate("Ent_elUsuario", "el usuario"), usuario.fullName());
                                UiUtils.clearTable(jTableListaUsuarios);
                                UserRepository.fillTable(jTableListaUsuarios, buscarNombreUserJTextField.getText(), buscarApellidosUserJTextField.getText());
                                UiUtils.clearFields(camposUsuarioSeleccionado);
                                nombreUsuarioJLabel.setText(AppConfig.translate("Ui_UsuarioMayus", "USUARIO"));
                                contenedorPermisosUsuarioJPanel.removeAll();
                                contenedorPermisosUsuarioJPanel.repaint();
                                // Resetting the id and hiding both buttons stops save or delete
                                // from acting on the removed id.
                                idUsuarioSeleccionado = 0;
                                guardarUsuarioJButton.setVisible(false);
                                eliminarUsuarioJButton.setVisible(false);
                            } else {
                                UiUtils.showDeleteFailMessage(AppConfig.translate("Ent_elUsuario", "el usuario"), usuario.fullName());
                            }
                        } else {
                            UiUtils.showInfoMessage(AppConfig.translate("Msg_NoEliminarUsuarioSesion", "No es posible eliminar el 'Usuario' conectado en la sesión."));
                        }
                    } else {
                        UiUtils.showInfoMessage(AppConfig.translate("Msg_NoEliminarUnicoAdmin", "No es posible eliminar el único 'Usuario' con rol 'administrador'.<br>Es necesario que al menos un 'Usuario' tenga permisos de 'administrador'.<br>Si desea borrarlo, primero cree otro 'Usuario' con permisos de 'administrador'."));
                    }
                }
            } else {
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName(11));
            }
        }
    }
    
    /**
     * Saves a role's permissions and then its name. Role id 1 is never editable, and both steps
     * need permission 10.
     */
    private void guardarRol() {

        boolean savedOK;

        if (rolesCreadosComboBox.getItemCount() > 0) {
            int rolId = RoleDao.findRoleIdByName(rolesCreadosComboBox.getSelectedItem().toString());
            String nuevoNombre = cambiarRolNombreJTextField.getText().trim();

            if (rolId != 1) {
                // Compruebo si tiene permisos
                if (AppConfig.configuration.hasAccess(10)) {
                    // Compruebo que los permisos no estén en blanco
                    if (PermissionManager.anySelected(PermissionManager.permissionBoxes)) {
                        // Actualizar los permisos del rol en la BBDD
                        savedOK = RoleDao.saveRolePermissions(rolId);
                        // Mostrar mensaje
                        if (savedOK) UiUtils.showSavedMessage(AppConfig.translate("Ent_Rol", "Rol"), rolesCreadosComboBox.getSelectedItem().toString());
                        else UiUtils.showSaveFailMessage(AppConfig.translate("Ent_elRol", "el rol"), rolesCreadosComboBox.getSelectedItem().toString());
                    } else {
                        UiUtils.showInfoMessage(AppConfig.translate("Msg_NingunPermisoParaRol", "No tienes ningún permiso seleccionado.<br>Para poder actualizar un 'Rol', selecciona al menos uno por favor."));
                    }

                    // Actualizar el nombre del rol
                    RoleData rolData = RoleDao.rolesById.get(rolId);
                    if (nuevoNombre.length() > 0) {
                        // The comparison ignores case, so a case-only rename such as "ventas" to
                        // "VENTAS" is skipped with no message.
                        if (rolData.name.toUpperCase().compareTo(nuevoNombre.toUpperCase()) != 0) {
                            if (!RoleDao.roleNameExists(nuevoNombre)) {
                                if (RoleDao.updateRoleName(rolId,nuevoNombre)) {
                                    // Mostrar mensaje
                                    UiUtils.showSavedMessage(AppConfig.translate("Ent_elNombreRol", "nombre del Rol"), nuevoNombre);

                                    // Actualizar los datos del rol seleccioando
                                    rolActualJLabel.setText(nuevoNombre);

                                    // Actualizar la combo de roles
                                    RoleDao.rolesById = RoleDao.loadRoles();
                                    initCombos();
                                    rolesCreadosComboBox.setSelectedItem(RoleDao.rolesById.get(rolId).name);
                                    if (idUsuarioSeleccionado != 0) {
                                        UserRecord usuario = UserRepository.users.get(idUsuarioSeleccionado);
                                        rolUsuarioComboBox.setSelectedItem(RoleDao.rolesById.get(usuario.roleId).name);
                                    }
                                } else {
                                    UiUtils.showSaveFailMessage(AppConfig.translate("Ent_elNombreRol", "nombre del Rol"), nuevoNombre);
                                }
                            } else {
                                UiUtils.showInfoMessage(String.format(AppConfig.translate("Fmt_RolNombreYaExiste", "Ya existe un 'Rol' con el nombre %s"), nuevoNombre));
                            }
                        }
                    } else {
                        UiUtils.showInfoMessage(AppConfig.translate("Msg_RolNombreBlanco", "No puedes dejar el nombre de un 'Rol' en blanco.<br>Nombre no actualizado..."));
                    }
                } else {
                    String permisoRequerido = PermissionManager.permissionName(10);
                    UiUtils.showNoPermissionDetailMessage(
                        AppConfig.translate("Titulo_ModificarPermisos", "Modificar permisos"),
                        String.format(AppConfig.translate("Fmt_MsgPermisoModificarDetalle", "Cambiar permisos está asociado a %s.<br>Con el permiso de %s habilitado, se podrá modificar permisos.<br>"), permisoRequerido, permisoRequerido)
                    );
                }
            } else {
                UiUtils.showInfoMessage(AppConfig.translate("Msg_RolAdminNoEditable", "El rol de 'administrador' no puede ser modificado.<br>Este rol garantiza poder realizar cambios en usuarios.<br>Debe haber al menos un 'Usuario' con rol 'administrador'."));
            }
        } else {
            // Mostrar que no hay roles seleccionados
            UiUtils.showInfoMessage(AppConfig.translate("Msg_NoRolesSeleccionados", "No existen roles creados o seleccionados.<br>Por favor, cree o seleccione un rol."));
        }
    }
    
    /**
     * Creating roles needs the same permission 9 as creating users.
     */
    private static void mostrarModalNuevoRol() {
        // Compruebo si tiene permisos
        if (AppConfig.configuration.hasAccess(9)) {
            modalNuevoRol.setVisible(true);
        } else {
            String permiso = PermissionManager.permissionName(9);
            UiUtils.showNoPermissionDetailMessage(
                AppConfig.translate("Titulo_CrearRoles", "Crear roles"),
                String.format(AppConfig.translate("Fmt_MsgCrearRolesDetalle", "Crear roles está asociado a %s.<br>Con el permiso de %s se podrá crear roles."), permiso, permiso)
            );
        }
    }
    
    private void actualizarVista() {
        updateSelectedRole();
    }
    
    private static void cerrarModalNuevoRol() {
        PermissionManager.resetNewRoleForm();
        modalNuevoRol.setVisible(false);
    }
    
    /**
     * Both errors are collected and shown in one message. A check that passed fills its %s with an
     * empty string.
     */
    private static void crearNuevoRol() {
        String nombre = UiUtils.validateField(nuevoRolNombreJTextField, UiUtils.alphanumericNameValidator);
        boolean permisosOk = PermissionManager.anySelected(PermissionManager.newRoleBoxes);
        if (!permisosOk || nombre.length() <= 0) {
            // Indico que hay error
            String errorNombre = "";
            String errorPermiso = "";
            if (nombre.length() == 0) {
                errorNombre = AppConfig.translate("Msg_ErrorCrearRolNombre", "Debes completar el nombre del rol (caracteres permitidos [A-Za-z0-9]) y no puede exceder los 40 caracteres.");
            }
            if (!permisosOk) {
                errorPermiso = AppConfig.translate("Msg_ErrorCrearRolPermiso", "Tienes que tener al menos un 'Permiso' seleccionado.");
            }
            UiUtils.showInfoMessage(String.format(AppConfig.translate("Msg_ErrorCrearRolCabecera", "Error al crear un nuevo rol<br>%s<br>%s"), errorNombre, errorPermiso));
        } else {
            // Uses the untrimmed text, while the messages show the trimmed name.
            if (RoleDao.insertRole(nuevoRolNombreJTextField.getText())) {
                UiUtils.showCreatedMessage(AppConfig.translate("Ent_Rol", "Rol"), nuevoRolNombreJTextField.getText().trim());
                PermissionManager.resetNewRoleForm();
                modalNuevoRol.setVisible(false);
                // Rebuilds the role combos so the new role can be selected.
                initCombos();
            } else {
                UiUtils.showCreateFailMessage(AppConfig.translate("Ent_elRol", "el rol"), nuevoRolNombreJTextField.getText().trim());
            }
        }
    }
    
    private static void salir() {
        // Ends the JVM at once with status 0.
        System.exit(0);
    }
    
    private void refrescarPantalla() {
        cerrarDia();
    }
}
