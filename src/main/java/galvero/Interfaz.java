package galvero;

import Components.MaterialIcon;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Most components and collaborators here are static. They are shared by every Interfaz object and
 * reached from other classes of the package without a reference, so an assignment made through one
 * instance is seen by all of them.
 */
class Interfaz extends JFrame {
    /**
     * Three login modes. accionLogin below starts at INICIAR, so any read before the first
     * assignment sees that value.
     */
    enum TypeLogin{
        INICIAR, CONTINUAR, CERRAR
    }
    //OBJETOS
    static InterfazMesas interfazMesas=null;
    /**
     * Like interfazMesas above, these screen references start as null, so callers must check for
     * null until each one is assigned.
     */
    static InterfazSesionCaja interfazSesionCaja=null;
    static InterfazInformes interfazInformes=null;
    static InterfazConfiguracionArticulos interfazConfiguracionArticulos = null;
    static InterfazConfiguracionImpresoras interfazConfiguracionImpresoras = null;
    /**
     * This is a compile-time constant, so classes that read it copy the value into their own
     * bytecode. Changing it requires recompiling those classes too.
     */
    static final int COLUMNAS = 5;
    /**
     * These static references and arrays have no initializer, so they are null until assigned. The
     * arrays also have no length until then.
     */
    static ModalPrecargadoFotos modalPrecargado;
    static JComponent [] camposPassword;
    protected static PermissionManager permisos;
    protected static RoleDao roles;
    protected static UserRepository usuarios;
    protected static JTextField [] camposNuevoUsuario;
    protected static JTextField [] camposUsuarioSeleccionado;
    /**
     * Starts at 0 and, being static, keeps the last value written until it is reassigned.
     */
    protected static int idUsuarioSeleccionado=0;
    protected static TypeLogin accionLogin = TypeLogin.INICIAR;
    /**
     * LinkedHashMap keeps insertion order, so iterating moneySimbol yields entries in the order
     * they were put. A HashMap here would lose that order. The map starts empty.
     */
    protected static Map<String, String> moneySimbol = new LinkedHashMap<>();
    protected static final String MONEDA_TPV_DEFECTO = "€ (EUR)";
    /**
     * No initializer, so monedaTPV is null until assigned. Comparisons written as
     * MONEDA_TPV_DEFECTO.equals(monedaTPV) avoid a NullPointerException in that state.
     */
    static String monedaTPV;
    /**
     * Instance field without an initializer, so it is null until assigned.
     */
    ModalAqueo _arqueo;
    private JCheckBox activarContrasenaCheck;
    private JTextField apellidosNuevoUsuJTextField;
    private JTextField buscarApellidosUserJTextField;
    private JTextField buscarNombreUserJTextField;
    private ButtonGroup buttonGroupMoneda;
    private JTextField cambiarApellidosJTextField;
    private JTextField cambiarDniJTextField;
    private JTextField cambiarEmailJTextField;
    private JTextField cambiarNombreJTextField;
    private JTextField cambiarRolNombreJTextField;
    private JTextField cambiarTelefonoJTextField;
    private JButton cancelarNuevoUsuarioJButton;
    private JButton confirmarLoginJButton;
    private JButton confirmarNuevoUsuarioJButton;
    protected static JPanel contenedorPermisosUsuarioJPanel;
    private JTextField dniNuevoUsuJTextField;
    private JButton eliminarUsuarioJButton;
    private JTextField emailNuevoUsuJTextField;
    private JButton guardarRolJButton;
    private JButton guardarUsuarioJButton;
    private JButton jButton1;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton8;
    private JButton jButtonCancelarPago;
    private JButton jButtonCobrarEfectivo;
    private JButton jButtonCobrarTarjeta;
    private JButton jButtonExportarCargosPMS;
    private JButton jButtonVolver;
    /**
     * Static and protected, so it is read from other classes of the package. It stays null until
     * assigned.
     */
    protected static JCheckBox jCheckBoxModoEdicion;
    private JColorChooser jColorChooserList;
    private JComboBox<String> jComboBox1;
    private JDialog jDialog1;
    protected static JDialog jDialogCalculadora;
    protected static JDialog jDialogDividirComanda;
    protected static JDialog jDialogUtilidad;
    private JFileChooser jFileChooserFotoLogo;
    protected static JFormattedTextField jFormattedTextFieldCobrar;
    private JFrame jFrame1;
    private JFrame jFrameDividirComanda;
    protected static JFrame jFrameLoginInternoUsuario;
    protected static JFrame jFrameModalImagenesProductos;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    protected JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel44;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel48;
    private JLabel jLabel49;
    private JLabel jLabel5;
    private JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel52;
    private JLabel jLabel53;
    private JLabel jLabel54;
    private JLabel jLabel55;
    private JLabel jLabel56;
    private JLabel jLabel57;
    private JLabel jLabel58;
    private JLabel jLabel59;
    private JLabel jLabel6;
    private JLabel jLabel60;
    private JLabel jLabel61;
    private JLabel jLabel62;
    private JLabel jLabel63;
    private JLabel jLabel64;
    private JLabel jLabel65;
    private JLabel jLabel66;
    private JLabel jLabel68;
    private JLabel jLabel69;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelAbrirCajon;
    protected static JLabel jLabelAnularLinea;
    protected static JLabel jLabelAnularLinea1;
    protected static JLabel jLabelCambiarComensales;
    protected static JLabel jLabelCambio;
    protected JLabel jLabelCerrardia;
    protected static JLabel jLabelCobrar;
    protected static JLabel jLabelComensales;
    protected static JLabel jLabelComensalesNiños;
    protected JLabel jLabelContinuardia;
    protected static JLabel jLabelDescLinea1;
    protected static JLabel jLabelDescTotal;
    protected static JLabel jLabelDescVolver;
    protected static JLabel jLabelDesocuparMesa;
    protected static JLabel jLabelDesocuparMesa1;
    protected static JLabel jLabelDividirComanda;
    private JLabel jLabelElegirMesa;
    protected static JLabel jLabelFechaSesion;
    private JLabel jLabelIconoArticulos;
    private JLabel jLabelIconoCerrarSesion;
    private JLabel jLabelIconoCerrarSesion1;
    private JLabel jLabelIconoCerrarSesion2;
    private JLabel jLabelIconoCerrarSesion3;
    private JLabel jLabelIconoCerrarSesion4;
    protected static JLabel jLabelIdComanda;
    private JLabel jLabelIdEstablecimiento;
    private JLabel jLabelImpuestos;
    protected JLabel jLabelIniciarDia;
    protected static JLabel jLabelMigasProducto;
    protected static JLabel jLabelNameTarifa;
    protected static JLabel jLabelNumMesa;
    private JLabel jLabelRestar;
    private JLabel jLabelTextoBienvenido;
    protected static JLabel jLabelTotal;
    protected static JLabel jLabelTotalACobrar;
    protected static JLabel jLabelTotalPagado;
    protected static JLabel jLabelTotalXPagar;
    protected static JLabel jLabelUnirComandas;
    protected static JLabel jLabelUsuarioActual;
    private JLabel jLabelViewTPV;
    //EL PANEL PRINCIPAL LAYERS DEL SISTEMA
    protected static JLayeredPane jLayeredPane1;
    private JLayeredPane jLayeredPane3;
    private JLayeredPane jLayeredPane4;
    private JLayeredPane jLayeredPane6;
    private JLayeredPane jLayeredPane7;
    private JLayeredPane jLayeredPane8;
    private JLayeredPane jLayeredPane9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel21;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel24;
    private JPanel jPanel25;
    private JPanel jPanel26;
    private JPanel jPanel27;
    private JPanel jPanel28;
    private JPanel jPanel29;
    private JPanel jPanel3;
    private JPanel jPanel30;
    private JPanel jPanel31;
    private JPanel jPanel32;
    private JPanel jPanel33;
    private JPanel jPanel34;
    private JPanel jPanel35;
    private JPanel jPanel36;
    private JPanel jPanel37;
    private JPanel jPanel38;
    private JPanel jPanel39;
    private JPanel jPanel4;
    private JPanel jPanel40;
    private JPanel jPanel41;
    private JPanel jPanel49;
    private JPanel jPanel5;
    private JPanel jPanel50;
    private JPanel jPanel51;
    private JPanel jPanel52;
    private JPanel jPanel53;
    /**
     * The only public field, so it is reachable from outside the package as well. Renaming or
     * retyping it affects that wider set of callers.
     */
    public static JPanel jPanel54;
    protected static JPanel jPanel55;
    private JPanel jPanel56;
    private JPanel jPanel57;
    private JPanel jPanel58;
    private JPanel jPanel59;
    private JPanel jPanel6;
    private JPanel jPanel60;
    private JPanel jPanel61;
    private JPanel jPanel62;
    private JPanel jPanel63;
    private JPanel jPanel64;
    private JPanel jPanel65;
    private JPanel jPanel66;
    private JPanel jPanel67;
    private JPanel jPanel68;
    private JPanel jPanel69;
    private JPanel jPanel7;
    private JPanel jPanel70;
    private JPanel jPanel71;
    private JPanel jPanel72;
    private JPanel jPanel73;
    private JPanel jPanel74;
    private JPanel jPanel75;
    private JPanel jPanel76;
    private JPanel jPanel77;
    private JPanel jPanel78;
    private JPanel jPanel79;
    private JPanel jPanel8;
    private JPanel jPanel80;
    private JPanel jPanel81;
    private JPanel jPanel83;
    private JPanel jPanel84;
    private JPanel jPanel9;
    protected static JPanel jPanelAparcarTicket;
    private JPanel jPanelCambiarTarifa;
    protected static JPanel jPanelCategorias;
    private JPanel jPanelCenter;
    protected static JPanel jPanelCobrar;
    protected static JPanel jPanelComanda;
    protected static JPanel jPanelConfiguracion;
    protected static JPanel jPanelContainerDesc;
    private JPanel jPanelContainerUtil;
    private JPanel jPanelContainerUtilYDescuento;
    protected static JPanel jPanelContenedorCambiarComensales;
    private JPanel jPanelCuenta;
    private JPanel jPanelCuentaCenter;
    protected static JPanel jPanelDesocuparMesa;
    protected static JPanel jPanelDesocuparMesa1;
    protected static JPanel jPanelDividirComanda;
    private JPanel jPanelEditarMesas;
    protected static JPanel jPanelEditarProductos;
    private JPanel jPanelGestionZonas;
    protected static JPanel jPanelInformes;
    protected static JPanel jPanelInterfaz;
    private JPanel jPanelJFrameDividir;
    private JPanel jPanelListContainer;
    protected static JPanel jPanelListaImagenesProductos;
    protected static JPanel jPanelListacategorias;
    protected static JPanel jPanelListadoProductos;
    private JPanel jPanelMenu;
    private JPanel jPanelMenuCentral;
    private JPanel jPanelMenuComanda;
    protected static JPanel jPanelMenuGestion;
    protected static JPanel jPanelMenuZonas;
    protected static JPanel jPanelMesa;
    protected static JPanel jPanelModalLogin;
    protected JPanel jPanelModalSesion;
    private JPanel jPanelNuevoRol;
    private JPanel jPanelNumMesa;
    private JPanel jPanelPantallaComanda;
    private JPanel jPanelPermisosBox;
    private JPanel jPanelPermisosCenter;
    private JPanel jPanelPermisosNorth;
    private JPanel jPanelPermisosNorthContainer;
    private JPanel jPanelPermisosSouth;
    private JPanel jPanelProductoYCategoria;
    protected static JPanel jPanelProductos;
    private JPanel jPanelProgramas;
    private JPanel jPanelRolesBox;
    private JPanel jPanelRolesPermisos;
    private JPanel jPanelScrollComanda;
    protected static JPanel jPanelSesionCaja;
    protected static JPanel jPanelTPV;
    private JPanel jPanelTeclado;
    private JPanel jPanelTicket;
    protected static JPanel jPanelUnirComandas;
    private JPanel jPanelUserInfoContainer;
    private JPanel jPanelUsuarios;
    private JPasswordField jPasswordFieldPassActual;
    private JPasswordField jPasswordFieldPassNueva;
    private JPasswordField jPasswordFieldPassRepite;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JScrollPane jScrollPaneMenuZonas;
    private JTabbedPane jTabbedPaneConfiguracion;
    protected static JTabbedPane jTabbedPaneMenu;
    protected static JTabbedPane jTabbedPaneMenuGestion;
    protected static JTabbedPane jTabbedPaneProductoCobros;
    private JTable jTableListaUsuarios;
    private JTextField jTextFieldDireccioPais;
    private JTextField jTextFieldDireccionCP;
    private JTextField jTextFieldDireccionLocalidad;
    private JTextField jTextFieldDireccionNombre;
    private JTextField jTextFieldDireccionProvincia;
    private JTextField jTextFieldEstaclecimientoCIF;
    private JTextField jTextFieldImpuesto;
    private JTextField jTextFieldMovil;
    private JTextField jTextFieldNombreEstaclecimiento;
    private JTextField jTextFieldNombreFiscal;
    protected static JTextField jTextFieldPantallaCalculo;
    private JTextField jTextFieldTelefono;
    protected static JTextField loginEmailJTextField;
    protected static JPasswordField loginPasswordJPasswordField;
    private MaterialIcon materialIcon2;
    private MaterialIcon materialIcon3;
    private MaterialIcon materialIcon4;
    private MaterialIcon materialIcon5;
    //OBJETOS MODAL
    protected static JFrame modalNuevoRol;
    protected static JFrame modalNuevoUsuario;
    private JTextField nombreNuevoUsuJTextField;
    private JLabel nombreUsuarioJLabel;
    private JLabel nuevaPassJLabel;
    private JLabel nuevaPassJLabel1;
    private JPasswordField nuevaPassPasswordField;
    private JButton nuevoRolCancelarJButton;
    private JPanel nuevoRolCenter;
    private JButton nuevoRolConfirmarJButton;
    private JButton nuevoRolJButton;
    private JLabel nuevoRolJLabel;
    protected static JTextField nuevoRolNombreJTextField;
    private JPanel nuevoRolNorth;
    /**
     * Fifteen checkboxes. The numeric suffix identifies each one, not the declaration order, which
     * runs 1, 10 to 15, then 2 to 9.
     */
    protected static JCheckBox nuevoRolPermisoCheckBox1;
    protected static JCheckBox nuevoRolPermisoCheckBox10;
    protected static JCheckBox nuevoRolPermisoCheckBox11;
    protected static JCheckBox nuevoRolPermisoCheckBox12;
    protected static JCheckBox nuevoRolPermisoCheckBox13;
    protected static JCheckBox nuevoRolPermisoCheckBox14;
    protected static JCheckBox nuevoRolPermisoCheckBox15;
    protected static JCheckBox nuevoRolPermisoCheckBox2;
    protected static JCheckBox nuevoRolPermisoCheckBox3;
    protected static JCheckBox nuevoRolPermisoCheckBox4;
    protected static JCheckBox nuevoRolPermisoCheckBox5;
    protected static JCheckBox nuevoRolPermisoCheckBox6;
    protected static JCheckBox nuevoRolPermisoCheckBox7;
    protected static JCheckBox nuevoRolPermisoCheckBox8;
    protected static JCheckBox nuevoRolPermisoCheckBox9;
    private JPanel nuevoRolSouth;
    private JButton nuevoUserJButton;
    private JPanel nuevoUsuarioContainerJPanel;
    private JPasswordField passwordNuevoUsuJPassword;
    /**
     * The same suffix numbering, from 1 to 15, applies to this second set of fifteen checkboxes.
     */
    protected static JCheckBox permisoCheckBox1;
    protected static JCheckBox permisoCheckBox10;
    protected static JCheckBox permisoCheckBox11;
    protected static JCheckBox permisoCheckBox12;
    protected static JCheckBox permisoCheckBox13;
    protected static JCheckBox permisoCheckBox14;
    protected static JCheckBox permisoCheckBox15;
    protected static JCheckBox permisoCheckBox2;
    protected static JCheckBox permisoCheckBox3;
    protected static JCheckBox permisoCheckBox4;
    protected static JCheckBox permisoCheckBox5;
    protected static JCheckBox permisoCheckBox6;
    protected static JCheckBox permisoCheckBox7;
    protected static JCheckBox permisoCheckBox8;
    protected static JCheckBox permisoCheckBox9;
    private JPanel permisosContainerJPanel;
    private JPasswordField repassNuevoUsuJPassword;
    private JLabel repitePassJLabel;
    private JLabel repitePassJLabel1;
    private JPasswordField repitePassPasswordField;
    protected static JLabel rolActualJLabel;
    protected static JComboBox<String> rolUsuarioComboBox;
    private JLabel rolUsuarioJLabel;
    protected static JComboBox<String> rolesCreadosComboBox;
    protected static JComboBox<String> rolesNuevoUsuComboBox;
    private JTextField telefonoNuevoUsuJTextField;

    // Muestra el porcentaje de impuestos configurado en la etiqueta correspondiente
    protected void refrescarEtiquetaImpuestos() {
        // The pattern comes from the translation table and goes straight to String.format, so
        // every translated text must keep exactly one %s and write a literal percent sign as %%. A
        // bare % or an extra placeholder makes String.format throw at run time. With the default
        // text and maxAmount equal to 21, the label reads "Impuestos: 21 %". Because %s is used,
        // maxAmount is rendered through its toString, with no rounding or decimal formatting.
        // jLabelImpuestos is an instance field, so calling this before it is assigned throws
        // NullPointerException. As a Swing update, it belongs on the event dispatch thread.
        jLabelImpuestos.setText(String.format(
            AppConfig.translate("Ui_ImpuestosPorcentaje", "Impuestos: %s %%"),
            AppConfig.maxAmount
        ));
    }
}
