package galvero;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.util.Objects;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Main window. The constructor loads open tables and establishment data, applies translated text
 * to every visible label, and then builds the shared static managers. The static fields are
 * overwritten each time an instance is created, so they always refer to the most recently built
 * window.
 */
class Interfaz extends JFrame {

    protected JPanel jPanelModalSesion;
    private JButton jButton1;
    protected JLabel jLabel20;
    private JButton cancelarNuevoUsuarioJButton;
    private JButton confirmarNuevoUsuarioJButton;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel34;
    private JLabel jLabel23;
    static JComponent[] camposPassword; // Array para retener todos los campos de contraseña
    private JLabel jLabel33;
    private JLabel jLabel35;
    protected JLabel jLabelContinuardia;
    protected JLabel jLabelCerrardia;
    protected JLabel jLabelIniciarDia;
    private JPanel jPanel27;
    private JPanel jPanel34;
    private JPanel jPanel38;
    private JPanel jPanel36;
    private JPanel jPanel35;
    private JLabel jLabel37;
    private JLabel jLabel39;
    private JLabel jLabel43;
    private JLabel jLabel45;
    private JLabel jLabel47;
    /**
     * Assigned a new instance by the constructor every time an Interfaz is built. Any earlier
     * instance is replaced, not reused.
     */
    static protected PermissionManager permisos;
    protected static RoleDao roles;
    protected static UserRepository usuarios;
    protected static JTextField[] camposNuevoUsuario; // Array para retener todos los campos de nuevo usuario
    protected static JTextField[] camposUsuarioSeleccionado; // Array para retener todos los campos de usuario seleccionado
    private JLabel jLabelIdEstablecimiento;
    /**
     * Holds the normalized currency key read from the "MonedaTPV" preference. It also drives the
     * cash label text and Globals.euroSymbol.
     */
    static String monedaTPV;
    private JButton eliminarUsuarioJButton;
    private JPanel jPanel18;
    private JLabel jLabelTextoBienvenido;
    private JPanel jPanelPermisosCenter;
    private JLabel jLabelElegirMesa;
    private JScrollPane jScrollPane8;
    private JTextField apellidosNuevoUsuJTextField;
    private JTextField emailNuevoUsuJTextField;
    private JTextField dniNuevoUsuJTextField;
    static ModalPrecargadoFotos modalPrecargado;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JPanel jPanel39;
    private JPanel jPanel40;
    private JLabel jLabel62;
    private JLabel jLabel63;
    private JLabel jLabel64;
    private JLabel jLabel65;
    private JLabel jLabel66;
    private JLabel jLabel68;
    private JLabel jLabel69;
    private JCheckBox activarContrasenaCheck;
    private JPanel jPanel76;
    private JLabel jLabel49;
    private JLabel jLabel52;
    private JLabel jLabel53;
    private JLabel jLabel54;
    private JLabel jLabel55;
    private JLabel jLabel56;
    private JButton confirmarLoginJButton;
    private JLabel jLabel57;
    private JButton guardarRolJButton;
    private JButton jButton3;
    private JPanel jPanel72;
    private JLabel jLabel40;
    private JButton guardarUsuarioJButton;
    private JLabel jLabel41;
    private JLabel jLabel50;
    private JLabel jLabel58;
    private JLabel jLabel59;
    private JLabel jLabel60;

    protected static JFrame jFrameLoginInternoUsuario;
    private JPanel jPanel80;
    private JPanel jPanel81;
    private JButton jButton4;
    private JPanel jPanel56;
    private JButton jButton5;
    private JButton jButton7;
    private JTextField cambiarApellidosJTextField;
    private JTextField cambiarDniJTextField;
    private JTextField cambiarEmailJTextField;
    private JTextField cambiarNombreJTextField;
    private JTextField cambiarTelefonoJTextField;
    private JButton jButton6;
    private JButton jButtonCancelarPago;
    private JButton jButtonCobrarEfectivo;
    private JButton jButtonCobrarTarjeta;
    private JButton jButtonExportarCargosPMS;
    private JButton jButtonVolver;
    protected static JCheckBox jCheckBoxModoEdicion;
    private JFrame jFrameDividirComanda;
    private JLabel jLabel24;
    private JLabel jLabel32;
    private JLabel jLabel51;
    private JLabel jLabel61;
    /**
     * These components are static so other classes can reach them without an Interfaz reference.
     * As a consequence, only one window's components can be held at a time.
     */
    protected static JLabel jLabelAnularLinea;
    protected static JLabel jLabelAnularLinea1;
    protected static JLabel jLabelCambiarComensales;
    protected static JLabel jLabelCambio;
    protected static JLabel jLabelCobrar;
    protected static JLabel jLabelComensales;
    protected static JLabel jLabelComensalesNiños;
    protected static JLabel jLabelDescLinea1;
    protected static JLabel jLabelDescTotal;
    protected static JLabel jLabelDescVolver;
    protected static JLabel jLabelDesocuparMesa;
    protected static JLabel jLabelDesocuparMesa1;
    protected static JLabel jLabelDividirComanda;
    protected static JLabel jLabelMigasProducto;
    protected static JLabel jLabelNameTarifa;
    protected static JLabel jLabelNumMesa;
    protected static JLabel jLabelTotal;
    protected static JLabel jLabelTotalACobrar;
    protected static JLabel jLabelTotalPagado;
    protected static JLabel jLabelTotalXPagar;
    protected static JLabel jLabelUnirComandas;
    protected static JPanel jPanelMenuGestion;
    private JTabbedPane jTabbedPaneConfiguracion;
    protected static JTabbedPane jTabbedPaneMenu;

    /**
     * Creates new form Interfaz
     */
    public Interfaz() {
        // Every component used below is dereferenced after this call, so it must stay first.
        initComponents();

        if (true) {
            // Sizes the modal to the full screen. A GridBagLayout with default constraints keeps
            // jPanel56 centred inside it whatever the screen size.
            jPanelModalSesion.setBounds(0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);
            jPanelModalSesion.setLayout(new GridBagLayout());
            jPanelModalSesion.add(jPanel56, new GridBagConstraints());
        }
        //<editor-fold defaultstate="collapsed" desc="funcionalidad cargar datos iniciales">
        MesaDao.loadOpenOrders(); // Cargar mesas abiertas
        MesaDao.loadTableNumbers(); // Carga los números de mesa
        fillMoney();
        // An empty default means a missing preference still goes through normalization instead of
        // leaving monedaTPV null.
        String savedCurrency = Globals.prefs.get("MonedaTPV", "");
        monedaTPV = normalizarClaveMonedaTPV(savedCurrency);
        // The preference is written back only when normalization changed the stored text. The next
        // start then reads the normalized key and skips this write.
        if (!Objects.equals(monedaTPV, savedCurrency)) {
            Globals.prefs.put("MonedaTPV", monedaTPV);
        }
        // The symbol is derived from the normalized key, not the raw preference, so both stay
        // consistent.
        Globals.euroSymbol = simboloMoneda(monedaTPV);
        try {
            // Pauses startup for 250 ms. An interrupt or other exception here is ignored and
            // construction continues.
            Thread.sleep(250);
        } catch (Exception e) {
        }

//</editor-fold>
        setTitle(GalveRo.windowTitle);
        // Numbered progress markers (1 to 9) are printed only when GalveRo.logProgress is set.
        // They show how far construction got.
        if (GalveRo.logProgress) {
            System.out.println("1...");
        }

        //<editor-fold defaultstate="collapsed" desc="Cargar filtro (datos del establecimiento)">
        Interfaz window = this;
        // The establishment data is loaded only if no earlier code has filled Globals.filter.
        // Otherwise the existing object is reused.
        if (Globals.filter == null)
            Globals.filter = EstablishmentDao.load();
        CompanyData f = Globals.filter;
        window.jTextFieldNombreEstaclecimiento.setText(f.name);
        window.jTextFieldNombreFiscal.setText(f.fiscalName);
        window.jTextFieldEstaclecimientoCIF.setText(f.cif);
        window.jTextFieldDireccionNombre.setText(f.address);
        window.jTextFieldDireccionLocalidad.setText(f.locality);
        window.jTextFieldDireccionProvincia.setText(f.province);
        window.jTextFieldDireccionCP.setText(f.postalCode);
        window.jTextFieldDireccioPais.setText(f.country);
        window.jTextFieldTelefono.setText(f.phone);
        window.jTextFieldMovil.setText(f.mobile);
        // String concatenation turns the numeric tax rate into text using Java's default
        // conversion.
        window.jTextFieldImpuesto.setText("" + f.taxRate);

//</editor-fold>
        if (GalveRo.logProgress) {
            System.out.println("2...");
        }
        SinPestanias(jTabbedPaneMenu);

        if (GalveRo.logProgress) {
            System.out.println("3...");
        }

        if (GalveRo.logProgress) {
            System.out.println("4...");
        }

        SinPestanias(jTabbedPaneProductoCobros);

        if (GalveRo.logProgress) {
            System.out.println("5...");
        }

        SinPestanias(jTabbedPaneMenuGestion);

        if (GalveRo.logProgress) {
            System.out.println("6...");
        }

        // The management menu is the first view shown after startup.
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);

        if (GalveRo.logProgress) {
            System.out.println("7...");
        }

        Interfaz w = this;
        ComandaManager.refreshLabels();
        MesaDao.loadLabels();
        // All totals start at 0, each formatted with its own format string held by ComandaManager.
        jLabelTotal.setText(Globals.format2(ComandaManager.totalLabelFormat,0));
        jLabelTotalACobrar.setText(Globals.format2(ComandaManager.totalLabelFormat,0));
        jLabelTotalPagado.setText(Globals.format2(ComandaManager.paidLabelFormat,0));
        jLabelTotalXPagar.setText(Globals.format2(ComandaManager.remainingLabelFormat,0));
        jLabelCambio.setText(Globals.format2(ComandaManager.changeLabelFormat,0));
        w.refrescarEtiquetaImpuestos();
        // The HTML with <br> splits the button caption into two separately translated, centred
        // lines. Both keys are needed to translate it fully.
        jLabelAnularLinea.setText("<html><p style='text-align:center;'>"+Globals.translate("Ui_AnularLinea1", "Anular")+"<br>"+Globals.translate("Ui_AnularLinea2", "Cargo")+"</p></html>");
        jLabelAnularLinea1.setText("<html><p style='text-align:center;'>"+Globals.translate("Ui_Imprimir1", "Imprimir")+"<br>"+Globals.translate("Ui_Imprimir2", "Ticket")+"</p></html>");
        w.jLabel18.setText(Globals.translate("Ui_Utilidades", "Utilidades"));
        jLabelCobrar.setText(Globals.translate("Ui_Cobrar", "Cobrar"));
        w.jLabelElegirMesa.setText("<html><div style='text-align:center;'>"+Globals.translate("Ui_TraspasarMesa1", "Traspasar")+"<br>"+Globals.translate("Ui_TraspasarMesa2", "Mesa")+"</div></html>");
        w.jLabel24.setText("<html><p style='text-align:center;'>"+Globals.translate("Ui_Aparcar1", "Aparcar")+"<br>"+Globals.translate("Ui_Aparcar2", "Ticket")+"</p></html>");
        w.jLabel32.setText("<html><p style='text-align:center;'>"+Globals.translate("Ui_CambiarTarifa1", "Cambiar")+"<br>"+Globals.translate("Ui_CambiarTarifa2", "Tarifa")+"</p></html>");
        jLabelCambiarComensales.setText("<html><div style='text-align:center;'>"+Globals.translate("Ui_NumPax", "Nº Pax")+"</div></html>");
        jLabelDividirComanda.setText("<html><div style='text-align:center;'>"+Globals.translate("Ui_DividirPago1", "Dividir")+"<br>"+Globals.translate("Ui_DividirPago2", "Pago")+"</div></html>");
        jLabelDesocuparMesa.setText("<html><div style='text-align:center;'>"+Globals.translate("Ui_Desocupar1", "Desocupar")+"<br>"+Globals.translate("Ui_Desocupar2", "Mesa")+"</div></html>");
        jLabelDesocuparMesa1.setText("<html><div style='text-align:center;'>"+Globals.translate("Ui_ProductoVarios1", "Producto")+"<br>"+Globals.translate("Ui_ProductoVarios2", "Varios")+"</div></html>");
        jLabelUnirComandas.setText("<html><div style='text-align: center;'>"+Globals.translate("Ui_UnirComandas", "Unir Tickets")+"</div></html>");
        jLabelMigasProducto.setText(Globals.translate("Ui_ProductosMiga", "Productos"));
        w.jLabel16.setText(Globals.translate("Ui_Categorias", "Categorías"));
        jCheckBoxModoEdicion.setText(Globals.translate("Ui_ModoEdicion", "Modo Edicion"));
        // setTitleAt uses fixed indexes. If a pane has fewer tabs than the highest index used,
        // Swing throws IndexOutOfBoundsException and construction aborts.
        jTabbedPaneProductoCobros.setTitleAt(0, Globals.translate("Ui_Tab_ProdCat", "Productos y Categorias"));
        jTabbedPaneProductoCobros.setTitleAt(1, Globals.translate("Ui_Tab_Cobrar", "Cobrar"));
        // Shows only the code in parentheses when the key has one. For example, "Dólar (USD)"
        // gives "USD". A key without "(" followed later by ")" is shown whole, and a null or empty
        // key falls back to "EUR".
        w.jLabel23.setText(String.format(Globals.translate("Ui_EfectivoMoneda", "Efectivo (%s)"), (monedaTPV != null && !monedaTPV.isEmpty()) ? (monedaTPV.indexOf('(') >= 0 && monedaTPV.indexOf(')') > monedaTPV.indexOf('(') ? monedaTPV.substring(monedaTPV.indexOf('(') + 1, monedaTPV.indexOf(')')).trim() : monedaTPV) : "EUR"));
        w.jButtonCobrarEfectivo.setText("     "+Globals.translate("Ui_PagoEfectivoCorto", "Efectivo"));
        w.jButtonCobrarTarjeta.setText("     "+Globals.translate("CajaTarjeta", "Tarjeta"));
        w.jButtonVolver.setText(Globals.translate("Ui_VolverPago", "Volver"));
        w.jButton3.setText(Globals.translate("Ui_imprimir", "imprimir"));
        w.jButton6.setText(Globals.translate("Ui_previsualizar", "previsualizar"));
        w.jButtonExportarCargosPMS.setText(Globals.translate("Ui_ExportarCargosPms", "Exportar cargos al PMS"));
        w.jButtonCancelarPago.setText(Globals.translate("Ui_CancelarPago", "Cancelar pago"));
        // Here the translation key holds the whole HTML string. A translated value must therefore
        // include its own markup to keep the centred two-line layout.
        jLabelDescTotal.setText(Globals.translate("Ui_HtmlDescTotal", "<html><p style='text-align:center;'>Desc(%)<br>Total</p></html>"));
        jLabelDescLinea1.setText(Globals.translate("Ui_HtmlDescLinea", "<html><p style='text-align:center;'>Desc(%)<br>Linea</p></html>"));
        jLabelDescVolver.setText(Globals.translate("Ui_VolverPago", "Volver"));
        // Order 0 to 3 must match the order of tabs in jTabbedPaneMenu. The same holds for the
        // other panes titled below.
        jTabbedPaneMenu.setTitleAt(0, Globals.translate("Ui_Tab_TPV", "TPV"));
        jTabbedPaneMenu.setTitleAt(1, Globals.translate("Ui_Tab_MESA", "MESA"));
        jTabbedPaneMenu.setTitleAt(2, Globals.translate("Ui_Tab_MenuGestion", "Menu Gestion"));
        jTabbedPaneMenu.setTitleAt(3, Globals.translate("Ui_Tab_Menu", "Menu"));
        jTabbedPaneMenuGestion.setTitleAt(0, Globals.translate("Ui_Tab_SesionCaja", "Sesion caja"));
        jTabbedPaneMenuGestion.setTitleAt(1, Globals.translate("Ui_Tab_Informes", "Informes"));
        jTabbedPaneMenuGestion.setTitleAt(2, Globals.translate("Ui_Tab_Configuracion", "Configuracion"));
        jTabbedPaneMenuGestion.setTitleAt(3, Globals.translate("Ui_Tab_Cuenta", "Cuenta"));
        w.jTabbedPaneConfiguracion.setTitleAt(0, Globals.translate("Ui_Tab_Articulos", "Artículos"));
        w.jTabbedPaneConfiguracion.setTitleAt(1, Globals.translate("Ui_Tab_MesasConf", "Mesas"));
        w.jTabbedPaneConfiguracion.setTitleAt(2, Globals.translate("Ui_Tab_TicketImpresoras", "Ticket / Impresoras"));
        w.jTabbedPaneConfiguracion.setTitleAt(3, Globals.translate("Ui_Tab_Usuarios", "Usuarios"));
        w.jTabbedPaneConfiguracion.setTitleAt(4, Globals.translate("Ui_Tab_RolesPermisos", "Roles / Permisos"));
        w.jTabbedPaneConfiguracion.setTitleAt(5, Globals.translate("Ui_Tab_Zonas", "Zonas"));
        w.jLabel35.setText(Globals.translate("Ui_VolverAlMenu", "Volver al Menú"));
        w.jLabel33.setText(Globals.translate("Ui_VolverAlTpv", "Volver al TPV"));
        w.jLabel37.setText(Globals.translate("Ui_MenuInformes", "Informes"));
        w.jLabel39.setText(Globals.translate("Ui_MenuMiCuenta", "Mi cuenta"));
        w.jLabel43.setText(Globals.translate("Ui_MenuSuscripcion", "Mi suscripción"));
        w.jLabel45.setText(Globals.translate("Ui_MenuArticulosTile", "Articulos"));
        w.jLabel47.setText(Globals.translate("Ui_CerrarSesion", "Cerrar sesión"));
        w.jLabel49.setText(Globals.translate("Ui_MenuTickets", "Tickets"));
        w.jButton4.setText(Globals.translate("Guardar", "Guardar"));
        w.jButton5.setText(Globals.translate("Ui_Buscar", "Buscar"));
        w.jLabel30.setText(Globals.translate("Ui_Nombre", "Nombre"));
        w.jLabel31.setText(Globals.translate("Ui_Apellidos", "Apellidos"));
        jLabelNumMesa.setText(Globals.translate("Ui_MesaPlaceholder", "Mesa --"));
        jLabelNameTarifa.setText(Globals.translate("Ui_TarifaSola", " Tarifa "));
        jLabelComensales.setText(Globals.translate("Ui_AdultosPlaceholder", "Adultos --"));
        jLabelComensalesNiños.setText(Globals.translate("Ui_NinosPlaceholder", "Niños --"));
        w.jLabelIniciarDia.setText(Globals.translate("Ui_IniciarDia", "Iniciar día"));
        w.jLabelContinuardia.setText(Globals.translate("Ui_ContinuarDia", "Continuar día"));
        w.jLabelCerrardia.setText(Globals.translate("Ui_CerrarDia", "Cerrar día"));
        w.jLabelTextoBienvenido.setText(Globals.translate("Ui_Bienvenido", "Bienvenido/a"));
        w.jLabel20.setText(Globals.translate("Ui_SalirModal", "Salir"));
        w.jLabel29.setText(Globals.translate("Ui_SeleccionarHotel", "Seleccionar Hotel"));
        w.jButton1.setText(Globals.translate("Ui_SeleccionarBtn", "SELECCIONAR"));
        // The same keys are used again for the selected-user form further down, so both forms show
        // identical required-field markers.
        w.jLabel52.setText(Globals.translate("Ui_HtmlNombreReq", "<html><span style='color: red'>*</span>Nombre </html>"));
        w.jLabel53.setText(Globals.translate("Ui_HtmlEmailReq", "<html><span style='color: red'>*</span>Email\n</html>"));
        w.jLabel54.setText(Globals.translate("Ui_HtmlApellidosReq", "<html><span style='color: red'>*</span>Apellidos\n</html>"));
        w.jLabel55.setText(Globals.translate("Telefono", "Teléfono"));
        w.nuevaPassJLabel1.setText(Globals.translate("Ui_HtmlNuevaPass", "<html><span style='color: red'>*</span>Nueva </html>"));
        w.repitePassJLabel1.setText(Globals.translate("Ui_HtmlRepitePass", "<html><span style='color: red'>*</span>Repite </html>"));
        w.jLabel34.setText(Globals.translate("Contrasenia", "Contraseña"));
        w.jLabel56.setText(Globals.translate("Ui_Rol", "Rol"));
        w.confirmarNuevoUsuarioJButton.setText(Globals.translate("Confirmar", "Confirmar"));
        w.cancelarNuevoUsuarioJButton.setText(Globals.translate("Ui_Cancelar", "Cancelar"));
        w.jLabel57.setText(Globals.translate("Ui_Dni", "DNI"));
        w.nuevoRolJLabel.setText(Globals.translate("Ui_NuevoRolTitulo", "NUEVO ROL"));
        w.jLabel62.setText(Globals.translate("Ui_NombreNuevoRol", "Nombre del nuevo Rol"));
        w.nuevoRolConfirmarJButton.setText(Globals.translate("Confirmar", "Confirmar"));
        w.nuevoRolCancelarJButton.setText(Globals.translate("Ui_Cancelar", "Cancelar"));
        w.jLabel63.setText(Globals.translate("Ui_LoginTitulo", "LOGIN"));
        w.confirmarLoginJButton.setText(Globals.translate("Confirmar", "Confirmar"));
        w.jLabel64.setText(Globals.translate("Email", "Email"));
        w.jLabel65.setText(Globals.translate("Contrasenia", "Contraseña"));
        // Each permission text is translated once and shared by the two checkbox sets. Checkbox N
        // in the new-role set and checkbox N in the edit-role set must therefore stand for the
        // same permission.
        String permCobrar = Globals.translate("Perm_Cobrar", "Cobrar");
        String permAnularCargo = Globals.translate("Perm_AnularCargo", "Anular cargo");
        String permAplicarDescuento = Globals.translate("Perm_AplicarDescuento", "Aplicar descuento");
        String permInvitarCliente = Globals.translate("Perm_InvitarCliente", "Invitar a cliente");
        String permAnularTicket = Globals.translate("Perm_AnularTicket", "Anular ticket");
        String permAnadirProducto = Globals.translate("Perm_AnadirProducto", "Añadir producto");
        String permActualizarProducto = Globals.translate("Perm_ActualizarProducto", "Actualizar producto");
        String permEliminarProducto = Globals.translate("Perm_EliminarProducto", "Eliminar producto");
        String permAnadirUsuario = Globals.translate("Perm_AnadirUsuario", "Añadir usuario");
        String permActualizarUsuario = Globals.translate("Perm_ActualizarUsuario", "Actualizar usuario");
        String permEliminarUsuario = Globals.translate("Perm_EliminarUsuario", "Eliminar usuario");
        String permAnadirCategoria = Globals.translate("Perm_AnadirCategoria", "Añadir categoría");
        String permActualizarCategoria = Globals.translate("Perm_ActualizarCategoria", "Actualizar categoría");
        String permEliminarCategoria = Globals.translate("Perm_EliminarCategoria", "Eliminar categoría");
        String permActualizarMesa = Globals.translate("Perm_ActualizarMesa", "Actualizar mesa");
        // Numbering 1 to 15 here must stay aligned with permisoCheckBox1 to 15 below.
        nuevoRolPermisoCheckBox1.setText(permCobrar);
        nuevoRolPermisoCheckBox2.setText(permAnularCargo);
        nuevoRolPermisoCheckBox3.setText(permAplicarDescuento);
        nuevoRolPermisoCheckBox4.setText(permInvitarCliente);
        nuevoRolPermisoCheckBox5.setText(permAnularTicket);
        nuevoRolPermisoCheckBox6.setText(permAnadirProducto);
        nuevoRolPermisoCheckBox7.setText(permActualizarProducto);
        nuevoRolPermisoCheckBox8.setText(permEliminarProducto);
        nuevoRolPermisoCheckBox9.setText(permAnadirUsuario);
        nuevoRolPermisoCheckBox10.setText(permActualizarUsuario);
        nuevoRolPermisoCheckBox11.setText(permEliminarUsuario);
        nuevoRolPermisoCheckBox12.setText(permAnadirCategoria);
        nuevoRolPermisoCheckBox13.setText(permActualizarCategoria);
        nuevoRolPermisoCheckBox14.setText(permEliminarCategoria);
        nuevoRolPermisoCheckBox15.setText(permActualizarMesa);
        permisoCheckBox1.setText(permCobrar);
        permisoCheckBox2.setText(permAnularCargo);
        permisoCheckBox3.setText(permAplicarDescuento);
        permisoCheckBox4.setText(permInvitarCliente);
        permisoCheckBox5.setText(permAnularTicket);
        permisoCheckBox6.setText(permAnadirProducto);
        permisoCheckBox7.setText(permActualizarProducto);
        permisoCheckBox8.setText(permEliminarProducto);
        permisoCheckBox9.setText(permAnadirUsuario);
        permisoCheckBox10.setText(permActualizarUsuario);
        permisoCheckBox11.setText(permEliminarUsuario);
        permisoCheckBox12.setText(permAnadirCategoria);
        permisoCheckBox13.setText(permActualizarCategoria);
        permisoCheckBox14.setText(permEliminarCategoria);
        permisoCheckBox15.setText(permActualizarMesa);
        w.guardarRolJButton.setText(Globals.translate("Guardar", "Guardar"));
        w.nuevoRolJButton.setText(Globals.translate("Ui_Nuevo", "Nuevo"));
        w.guardarUsuarioJButton.setText(Globals.translate("Guardar", "Guardar"));
        w.nuevoUserJButton.setText(Globals.translate("Ui_Nuevo", "Nuevo"));
        w.jLabel40.setText(Globals.translate("Ui_HtmlNombreReq", "<html><span style='color: red'>*</span>Nombre </html>"));
        w.jLabel41.setText(Globals.translate("Ui_HtmlApellidosReq", "<html><span style='color: red'>*</span>Apellidos\n</html>"));
        w.jLabel50.setText(Globals.translate("Ui_HtmlEmailReq", "<html><span style='color: red'>*</span>Email\n</html>"));
        w.jLabel58.setText(Globals.translate("Ui_Dni", "DNI"));
        w.rolUsuarioJLabel.setText(Globals.translate("Ui_Rol", "Rol"));
        w.nuevaPassJLabel.setText(Globals.translate("Ui_HtmlNuevaPass", "<html><span style='color: red'>*</span>Nueva </html>"));
        w.repitePassJLabel.setText(Globals.translate("Ui_HtmlRepitePass", "<html><span style='color: red'>*</span>Repite </html>"));
        w.eliminarUsuarioJButton.setText(Globals.translate("Ui_Eliminar", "Eliminar"));
        BorderUtil.setBorderTitle(w.jPanel72, "Ui_Border_PermisosAsociados", "Permisos asociados");
        BorderUtil.setBorderTitle(w.jPanel76, "Ui_Border_Credenciales", "Credenciales");
        BorderUtil.setBorderTitle(w.jScrollPane8, "Ui_Border_PermisosAsociados", "Permisos asociados");
        BorderUtil.setBorderTitle(w.jPanelPermisosCenter, "Ui_Border_PermisosAsociados", "Permisos asociados");
        BorderUtil.setBorderTitle(w.jPanel34, "NombreDelEstbalecimiento", "Nombre del establecimiento");
        BorderUtil.setBorderTitle(w.jPanel27, "Direccion", "Dirección");
        BorderUtil.setBorderTitle(w.jPanel35, "CodigoPostal", "Código postal");
        BorderUtil.setBorderTitle(w.jPanel36, "Pais", "País");
        BorderUtil.setBorderTitle(w.jPanel38, "Movil", "Movil");
        BorderUtil.setBorderTitle(w.jPanel39, "Telefono", "Teléfono");
        BorderUtil.setBorderTitle(w.jPanel40, "Ui_Border_CIF", "C.I.F.");
        BorderUtil.setBorderTitle(w.jPanel80, "Ui_Border_Impuesto", "Impuesto");
        BorderUtil.setBorderTitle(w.jPanel81, "Ui_Border_CambiarPass", "Cambiar contraseña");
        BorderUtil.setBorderTitle(w.jPanel18, "Ui_Border_NombreFiscal", "Nombre fiscal");
        w.activarContrasenaCheck.setText(Globals.translate("Ui_CambiarContrasenaCheck", "Cambiar contraseña"));
        w.jLabel51.setText(Globals.translate("Telefono", "Teléfono"));
        w.jLabel66.setText(Globals.translate("Ui_ContrasenaActual", "Contraseña actual"));
        w.jLabel68.setText(Globals.translate("Ui_NuevaContrasena", "Nueva contraseña"));
        w.jLabel69.setText(Globals.translate("Ui_NuevaContrasena", "Nueva contraseña"));
        w.jLabel61.setText(Globals.translate("Ui_CambiarNombreRol", "Cambiar nombre"));
        w.jButton7.setText(Globals.translate("Ui_ConfirmarCuenta", "Confirmar"));
        modalNuevoUsuario.setTitle(Globals.translate("Titulo_NuevoUsuario", "Nuevo usuario"));
        modalNuevoRol.setTitle(Globals.translate("Titulo_CreandoNuevoRol", "Creando un nuevo rol"));
        jFrameLoginInternoUsuario.setTitle(Globals.translate("Titulo_Usuarios", "Usuarios"));
        w.jFrameDividirComanda.setTitle(Globals.translate("Titulo_DividirComanda2", "Dividir - Comanda"));
        TextPrompt.PlaceHolder(Globals.translate("Ph_NombreEstablecimiento", "Nombre del establecimiento"), w.jTextFieldNombreEstaclecimiento);
        TextPrompt.PlaceHolder(Globals.translate("Ph_Nombre", "Nombre"), w.jTextFieldDireccionNombre);
        TextPrompt.PlaceHolder(Globals.translate("Ph_Localidad", "Localidad"), w.jTextFieldDireccionLocalidad);
        TextPrompt.PlaceHolder(Globals.translate("Ph_Provincia", "Provincia"), w.jTextFieldDireccionProvincia);
        TextPrompt.PlaceHolder(Globals.translate("Ph_CodigoPostal", "Código postal"), w.jTextFieldDireccionCP);
        TextPrompt.PlaceHolder(Globals.translate("Ph_Pais", "País"), w.jTextFieldDireccioPais);
        TextPrompt.PlaceHolder(Globals.translate("Ph_Movil", "Movil"), w.jTextFieldMovil);
        TextPrompt.PlaceHolder(Globals.translate("Ph_Telefono", "Teléfono"), w.jTextFieldTelefono);
        TextPrompt.PlaceHolder(Globals.translate("Ph_CIF", "C.I.F."), w.jTextFieldEstaclecimientoCIF);
        TextPrompt.PlaceHolder(Globals.translate("Ph_NombreFiscal", "Nombre fiscal"), w.jTextFieldNombreFiscal);
        w.jLabel59.setText(Globals.translate("Ui_TituloRolesPermisos", "ROLES Y PERMISOS"));
        w.jLabel60.setText(Globals.translate("Ui_RolesCreados", "Roles creados"));
        ((DefaultTableModel)w.jTableListaUsuarios.getModel()).setColumnIdentifiers(new Object[]{"ID", Globals.translate("Col_FechaAlta", "Fecha alta"), Globals.translate("Ui_Nombre", "Nombre"), Globals.translate("Ui_Apellidos", "Apellidos")});
        // <editor-fold desc="CARGAR CONFIGURACIÓN DE IMPRESORA">

        try {
            // Without a session, the printer widgets take the defaults of a freshly constructed
            // ProductData.
            ProductData d = Globals.session== null ? new ProductData() : Globals.session;
            // Only the paper-width spinner is checked for null. The other static printer
            // components are dereferenced on the assumption that they exist with it; any exception
            // is caught below.
            if (InterfazConfiguracionImpresoras.jSpinnerAnchoPapelTicket != null && true) {
                // JSpinner models reject values they cannot accept with an exception. That
                // exception is caught below, and the remaining printer settings are then left
                // unapplied.
                InterfazConfiguracionImpresoras.jSpinnerAnchoPapelTicket.setValue(d.amount);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarLogo.setSelected(d.active);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarNombreEstablecimiento.setSelected(d.visible);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarNombreFiscal.setSelected(d.printed);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarCIF.setSelected(d.deleted);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarDireccion.setSelected(d.sent);
                // tableNumber drives both phone checkboxes. 1 selects only the landline, 2 selects
                // only the mobile (next line), 3 selects both, and any other value selects
                // neither.
                InterfazConfiguracionImpresoras.jCheckBoxMostrarTelfFijo.setSelected(d.tableNumber == 1 ? true : d.tableNumber == 3);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarTelfMovil.setSelected(d.tableNumber == 2 ? true : d.tableNumber == 3);
                InterfazConfiguracionImpresoras.jSpinnerPosX.setValue(d.lineNumber);
                InterfazConfiguracionImpresoras.jSpinnerPosY.setValue(d.ticketNumber);
            }
        } catch (Exception ep) {
            // A failure while applying printer settings is only printed. The window still finishes
            // building with whatever values were set before the failure.
            ep.printStackTrace();
        }


        // </editor-fold>
        if (GalveRo.logProgress) {
            System.out.println("8...");
        }
        // The PMS export button stays visible unless Globals.backgroundColor is exactly 0.
        if (Globals.backgroundColor == 0) {
            jButtonExportarCargosPMS.setVisible(false);
            if (GalveRo.logProgress) {
                System.out.println("9...");
            }
        }
        // The managers below are created after all text is set. Each construction replaces the
        // static instance left by any earlier window.
        modalPrecargado = new ModalPrecargadoFotos();

        permisos = new PermissionManager();
        // Labels and fields are stored together, which is why the array type is JComponent rather
        // than JTextField.
        camposPassword = new JComponent[]{nuevaPassJLabel, nuevaPassPasswordField, repitePassJLabel, repitePassPasswordField};
        roles = new RoleDao();
        usuarios = new UserRepository();
        initCombos();

        // Inicializar campos de nuevo usuario
        camposNuevoUsuario = new JTextField[]{
                nombreNuevoUsuJTextField,
                apellidosNuevoUsuJTextField,
                emailNuevoUsuJTextField,
                dniNuevoUsuJTextField,
                telefonoNuevoUsuJTextField,
                passwordNuevoUsuJPassword,
                repassNuevoUsuJPassword
        };

        // Inicializar campos de usuario seleccionado
        camposUsuarioSeleccionado = new JTextField[]{
                cambiarNombreJTextField,
                cambiarApellidosJTextField,
                cambiarEmailJTextField,
                cambiarDniJTextField,
                cambiarTelefonoJTextField,
                nuevaPassPasswordField,
                repitePassPasswordField
        };

        // Both field arrays above list name, surnames, email, DNI, phone, password and repeated
        // password in that order. Index i therefore refers to the same attribute in the new-user
        // and selected-user forms. This call runs last, after permisos, roles, usuarios and both
        // arrays have been assigned.
        updateSelectedRole();
        // The ID label is updated only for a positive Globals.currentTab. For 0 or negative values
        // it keeps the text it was created with.
        if (Globals.currentTab > 0)
            this.jLabelIdEstablecimiento.setText("ID: " + Globals.currentTab);
    }
}
