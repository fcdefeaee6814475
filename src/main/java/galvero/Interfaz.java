/*
 * Runs the main point-of-sale window. initComponents builds every screen, dialog and helper window
 * and wires each press, key, focus or show event to a handler. The constructor then loads open
 * orders, the currency preference and the establishment data, applies translated texts and creates
 * the role, user and permission collaborators. A day-session overlay on the modal layer covers the
 * window until a day is started or continued, and protocoloLogin routes a successful login by the
 * shared accionLogin value. Sale handlers work on ComandaManager's static order state, table
 * handlers go through MesaDao and InterfazMesas, and the user and role screens keep the loaded
 * user in idUsuarioSeleccionado. Because most widgets are static, handlers reach them without an
 * instance, and initComponents must run before any other constructor step.
 */
package galvero;

import Components.MaterialIcon;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * Most components and collaborators here are static. They are shared by every Interfaz object and
 * reached from other classes of the package without a reference, so an assignment made through one
 * instance is seen by all of them.
 *
 * Main window. The constructor loads open tables and establishment data, applies translated text
 * to every visible label, and then builds the shared static managers. The static fields are
 * overwritten each time an instance is created, so they always refer to the most recently built
 * window.
 *
 * Main window of the point of sale. Many widgets are static, so they are shared by all instances
 * and can be reached from other classes without a reference.
 *
 * Main window for users and roles. The fields shared with the static handlers are static, so they
 * hold the state of a single window.
 */
class Interfaz extends JFrame {
    /**
     * Chooses what protocoloLogin does after a successful login. INICIAR runs protocoloIniciarDia
     * and CONTINUAR runs mostrarPanelPrincipal. CERRAR falls into the default branch, so only the
     * shared steps that follow run: the welcome message and enabling the modules. The value is
     * held in the static accionLogin, so whichever screen set it last decides the route of the
     * next login.
     */
    enum TypeLogin{
        INICIAR, CONTINUAR, CERRAR
    }
    //OBJETOS
    static InterfazMesas interfazMesas=null;
    /**
     * The sub-screens held here are built lazily. Each stays null until its panel is first shown,
     * and then one instance is created, added to its host panel and reused on every later showing.
     * Setting one back to null makes its next showing build and add a fresh instance.
     */
    static InterfazSesionCaja interfazSesionCaja=null;
    static InterfazInformes interfazInformes=null;
    static InterfazConfiguracionArticulos interfazConfiguracionArticulos = null;
    /**
     * Assigned by loadPrinterConfiguration the first time the ticket tab is shown while the frame
     * is on screen. The constructor's printer block does not depend on this field; it checks a
     * static spinner of InterfazConfiguracionImpresoras instead.
     */
    static InterfazConfiguracionImpresoras interfazConfiguracionImpresoras = null;
    static final int COLUMNAS = 5;
    /**
     * Rebuilt by the constructor and by resetModalFotos. Each construction calls
     * ProductDao.loadImages and lays out a new set of tiles, so the frame shows the image files
     * that exist at the moment it is built.
     */
    static ModalPrecargadoFotos modalPrecargado;
    /**
     * The label and field pairs for the new and repeated password in the user edit form, which
     * toggleCamposPassword shows or hides together. The array is filled in the constructor after
     * initComponents, because until then the widgets it names are still null.
     */
    static JComponent [] camposPassword;
    /**
     * These three objects are created once per constructor run, after initComponents has made the
     * permission checkboxes. The handlers in this class reach roles, users and permissions through
     * static members of RoleDao, UserRepository and PermissionManager.
     */
    protected static PermissionManager permisos;
    protected static RoleDao roles;
    protected static UserRepository usuarios;
    /**
     * Fields of the new-user window in a fixed order: name, surname, email, DNI, phone, password
     * and repeated password. limpiarFormularioNuevoUsuario clears and recolours them as one group.
     * The two password fields fit in this array because JPasswordField extends JTextField.
     */
    protected static JTextField [] camposNuevoUsuario;
    /**
     * Fields of the edit form in the order firstName, lastName, email, dni, phone, new password,
     * repeated password. guardarCambiosUsuario and cambiarUsuarioSeleccionado pass
     * UiUtils.fillFields value arrays built in this same order. Reordering this array without also
     * reordering those value arrays would put each value into the wrong field.
     */
    protected static JTextField [] camposUsuarioSeleccionado;
    /**
     * Starts at 0 and, being static, keeps the last value written until it is reassigned.
     *
     * Id of the user loaded in the edit form. 0 means none is loaded, and every edit or delete
     * path checks for that first. It is set from column 0 of the selected table row and goes back
     * to 0 after a delete.
     */
    protected static int idUsuarioSeleccionado=0;
    /**
     * Starts as INICIAR. The Iniciar día button sets it to INICIAR again before asking for a
     * login. protocoloIniciarDia and abrirCajaSesion switch it to CONTINUAR, so a login made while
     * the day is already running only reveals the main panel and does not start another day.
     */
    protected static TypeLogin accionLogin = TypeLogin.INICIAR;
    // carga la simbolo de la moneda (Dinero)
    protected static Map<String, String> moneySimbol = new LinkedHashMap<>();
    /**
     * Holds the same text that normalizarClaveMonedaTPV returns as its fallback label for a null,
     * blank or unknown value.
     */
    protected static final String MONEDA_TPV_DEFECTO = "€ (EUR)";
    /**
     * No initializer, so monedaTPV is null until assigned. Comparisons written as
     * MONEDA_TPV_DEFECTO.equals(monedaTPV) avoid a NullPointerException in that state.
     *
     * Holds the normalized currency key read from the "MonedaTPV" preference. It also drives the
     * cash label text and AppConfig.euroSymbol.
     */
    static String monedaTPV;
    /**
     * Replaced by a new ModalAqueo each time the day close is confirmed in cerrarDia. It keeps a
     * reference to the most recent cash-count window only.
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
     * Unticked by resetCalculatorView every time the TPV screen is shown, so product edit mode
     * never carries over between visits.
     */
    protected static JCheckBox jCheckBoxModoEdicion;
    private JColorChooser jColorChooserList;
    private JComboBox<String> jComboBox1;
    private JDialog jDialog1;
    /**
     * One dialog is shared by every numeric keypad. ModalTecladoNumerico empties its content pane
     * and adds the new PanelTeclado on each call, so only one keypad is ever inside it. It is
     * created with the frame as owner and no modality argument, so it does not block the window
     * behind it.
     */
    protected static JDialog jDialogCalculadora;
    protected static JDialog jDialogDividirComanda;
    /**
     * Hosts jPanelConfiguracion while the utilities window is open. A Swing component has a single
     * parent, so putting that panel here removes it from jTabbedPaneMenuGestion. The close and
     * hide handlers of this dialog put it back through mostrarConfiguracionGestion.
     */
    protected static JDialog jDialogUtilidad;
    private JFileChooser jFileChooserFotoLogo;
    /**
     * Amount typed for a payment. Each key release rewrites its text through ComprobarImporte into
     * a single-comma form. registerPayment reads the text, turns the comma back into a dot and
     * parses it.
     */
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
    /**
     * Shows either the start date of a session left open or today's date, as chosen by
     * ChceckSesionDia.
     */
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
    /**
     * Ticket total. startPayment parses this label's text with UiUtils.parseAmount to prefill the
     * amount to collect, so whatever writes it must keep a form that the parser can read.
     */
    protected static JLabel jLabelTotal;
    protected static JLabel jLabelTotalACobrar;
    protected static JLabel jLabelTotalPagado;
    protected static JLabel jLabelTotalXPagar;
    protected static JLabel jLabelUnirComandas;
    /**
     * Shows the short name of the logged-in employee. A press on it asks whether to log out,
     * through confirmarLogout.
     */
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
     * Holder of the TPV button in the zone bar. Its component name is the zone id "-1", which
     * leaveTableView parses with Integer.valueOf and passes to UiUtils.selectZone, so the name
     * must stay a parsable integer.
     */
    public static JPanel jPanel54;
    /**
     * Zone bar on the left side of the screens. showMainMenu and CargarInterfazSesionCaja hide it,
     * and reiniciarVenta, protocoloIniciarDia and mostrarPanelPrincipal show it again.
     */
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
    /**
     * Day-session overlay placed on the modal layer above jPanelInterfaz. The constructor sets its
     * bounds to the screen size and ajustarPanelModalSesion resets them to the frame size on each
     * resize, because the layered pane's doLayout only sizes jPanelInterfaz.
     */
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
    /**
     * Holds four screens in the order TPV, table view, management and tile menu, fixed by the
     * pestanas call in initComponents. The constructor's setTitleAt indices 0 to 3 depend on that
     * order. SinPestanias hides its tab strip, so screens change only through
     * setSelectedComponent.
     */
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
    /**
     * Read-only calculator display. Both discount handlers empty it after applying a discount,
     * together with resetting ComandaManager.balance.
     */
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
     * The fifteen new-role boxes and the fifteen permisoCheckBox boxes receive their captions in
     * the constructor, in number order: box 1 gets Cobrar, box 5 Anular ticket, box 10 Actualizar
     * usuario. The handlers check the same numbers for those actions, for example hasAccess(1)
     * before collecting and hasAccess(5) before annulling every line of a ticket.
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
    /**
     * Role of the loaded user. initCombos replaces its model. Each selection made through
     * setSelectedItem in code, such as the one in cambiarUsuarioSeleccionado, runs
     * actualizarPermisosUsuario, which redraws the permission list.
     */
    protected static JComboBox<String> rolUsuarioComboBox;
    private JLabel rolUsuarioJLabel;
    /**
     * Lists only editable roles. initCombos leaves out the role with id 1, so that role never
     * appears here, and guardarRol also refuses to edit id 1.
     */
    protected static JComboBox<String> rolesCreadosComboBox;
    protected static JComboBox<String> rolesNuevoUsuComboBox;
    private JTextField telefonoNuevoUsuJTextField;

    // Muestra el porcentaje de impuestos configurado en la etiqueta correspondiente
    protected void refrescarEtiquetaImpuestos() {
        // The pattern comes from the translation table and goes straight to String.format, so
        // every translated text must keep exactly one %s and write a literal percent sign as %%. A
        // bare % or an extra placeholder makes String.format throw at run time. With the default
        // text and taxRate equal to 21, the label reads "Impuestos: 21 %". Because %s is used,
        // taxRate is rendered through its toString, with no rounding or decimal formatting.
        // jLabelImpuestos is an instance field, so calling this before it is assigned throws
        // NullPointerException. As a Swing update, it belongs on the event dispatch thread.
        jLabelImpuestos.setText(String.format(
            AppConfig.translate("Ui_ImpuestosPorcentaje", "Impuestos: %s %%"),
            AppConfig.taxRate
        ));
    }

    /**
     * Creates new form Interfaz
     */
    public Interfaz() {
        // Must run first. Every later statement in the constructor writes to widgets that
        // initComponents creates, and until it runs the static fields are either null or still
        // point at the widgets of an earlier window.
        initComponents();

        if (true) {
            // Sizes the overlay to the whole screen, because the frame has no size yet at this
            // point. ajustarPanelModalSesion later resizes it to the frame on every resize event.
            jPanelModalSesion.setBounds(0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);
            jPanelModalSesion.setLayout(new GridBagLayout());
            // GridBagLayout with default constraints centres its single child, so the 360 by 320
            // session box stays in the middle of the overlay at any size.
            jPanelModalSesion.add(jPanel56, new GridBagConstraints());
        }
        //<editor-fold defaultstate="collapsed" desc="funcionalidad cargar datos iniciales">
        MesaDao.loadOpenOrders(); // Cargar mesas abiertas
        // Open orders and table numbers are loaded here, before any table or order screen can be
        // shown.
        MesaDao.loadTableNumbers(); // Carga los números de mesa
        // normalizarClaveMonedaTPV looks up keys in moneySimbol, so the map must be filled before
        // it runs. comboMoneda already filled it during initComponents, and this second fill puts
        // the same entries again, leaving the size unchanged.
        fillMoney();
        String savedCurrency = AppConfig.prefs.get("MonedaTPV", "");
        // A saved value of "Peso Chileno" becomes "CL$ (CLP)". A saved "$ (USD)" is returned as it
        // is. An empty preference, which is the default read above, becomes "€ (EUR)".
        monedaTPV = normalizarClaveMonedaTPV(savedCurrency);
        // The preference is rewritten only when normalization changed the value. After this step
        // it always holds one of the combo labels, so later reads of MonedaTPV skip the legacy
        // mapping.
        if (!Objects.equals(monedaTPV, savedCurrency)) {
            AppConfig.prefs.put("MonedaTPV", monedaTPV);
        }
        // Sets the symbol used in amounts. For example, "CL$ (CLP)" gives "CL$". A key missing
        // from the map falls back to "€".
        AppConfig.euroSymbol = simboloMoneda(monedaTPV);
        // Pauses the constructing thread for 250 milliseconds after the data loads. Any exception
        // from the sleep, including an interrupt, is discarded and construction carries on.
        try {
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
        // The establishment data is loaded only if no earlier code has filled AppConfig.company.
        // Otherwise the existing object is reused.
        if (AppConfig.company == null)
            AppConfig.company = EstablishmentDao.load();
        // AppConfig.company must be non-null here, because every field below is read from it. Its
        // values are copied into the account form, and updateCompanyData later reads them back
        // from that form.
        CompanyData f = AppConfig.company;
        window.jTextFieldNombreEstaclecimiento.setText(f.companyName);
        window.jTextFieldNombreFiscal.setText(f.fiscalName);
        window.jTextFieldEstaclecimientoCIF.setText(f.cif);
        window.jTextFieldDireccionNombre.setText(f.address);
        window.jTextFieldDireccionLocalidad.setText(f.city);
        window.jTextFieldDireccionProvincia.setText(f.province);
        window.jTextFieldDireccionCP.setText(f.postalCode);
        window.jTextFieldDireccioPais.setText(f.country);
        window.jTextFieldTelefono.setText(f.phone);
        window.jTextFieldMovil.setText(f.mobile);
        // String concatenation prints the double in Java's default form, so a tax of 21 shows as
        // "21.0". readCompanyData trims and parses this text again when the form is saved.
        window.jTextFieldImpuesto.setText("" + f.tax);

//</editor-fold>
        if (GalveRo.logProgress) {
            System.out.println("2...");
        }
        // The three panes stripped by SinPestanias change screens only from code.
        // jTabbedPaneConfiguracion keeps its tab strip, so the configuration titles set below are
        // the only tab titles users actually see.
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

        // The window starts on the management screen. The session overlay still covers it until a
        // day is started or continued.
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);

        if (GalveRo.logProgress) {
            System.out.println("7...");
        }

        Interfaz w = this;
        ComandaManager.refreshLabels();
        MesaDao.loadLabels();
        // All amount labels start at zero, formatted with the format strings held by
        // ComandaManager, so they read correctly before any order is loaded.
        jLabelTotal.setText(AppConfig.format2(ComandaManager.totalLabelFormat,0));
        jLabelTotalACobrar.setText(AppConfig.format2(ComandaManager.totalLabelFormat,0));
        jLabelTotalPagado.setText(AppConfig.format2(ComandaManager.paidLabelFormat,0));
        jLabelTotalXPagar.setText(AppConfig.format2(ComandaManager.remainingLabelFormat,0));
        jLabelCambio.setText(AppConfig.format2(ComandaManager.changeLabelFormat,0));
        w.refrescarEtiquetaImpuestos();
        // The HTML paragraph with a br splits each caption over two centred lines. Each line is
        // translated under its own key, so translations can change either half on its own.
        jLabelAnularLinea.setText("<html><p style='text-align:center;'>"+AppConfig.translate("Ui_AnularLinea1", "Anular")+"<br>"+AppConfig.translate("Ui_AnularLinea2", "Cargo")+"</p></html>");
        jLabelAnularLinea1.setText("<html><p style='text-align:center;'>"+AppConfig.translate("Ui_Imprimir1", "Imprimir")+"<br>"+AppConfig.translate("Ui_Imprimir2", "Ticket")+"</p></html>");
        w.jLabel18.setText(AppConfig.translate("Ui_Utilidades", "Utilidades"));
        jLabelCobrar.setText(AppConfig.translate("Ui_Cobrar", "Cobrar"));
        w.jLabelElegirMesa.setText("<html><div style='text-align:center;'>"+AppConfig.translate("Ui_TraspasarMesa1", "Traspasar")+"<br>"+AppConfig.translate("Ui_TraspasarMesa2", "Mesa")+"</div></html>");
        w.jLabel24.setText("<html><p style='text-align:center;'>"+AppConfig.translate("Ui_Aparcar1", "Aparcar")+"<br>"+AppConfig.translate("Ui_Aparcar2", "Ticket")+"</p></html>");
        w.jLabel32.setText("<html><p style='text-align:center;'>"+AppConfig.translate("Ui_CambiarTarifa1", "Cambiar")+"<br>"+AppConfig.translate("Ui_CambiarTarifa2", "Tarifa")+"</p></html>");
        jLabelCambiarComensales.setText("<html><div style='text-align:center;'>"+AppConfig.translate("Ui_NumPax", "Nº Pax")+"</div></html>");
        jLabelDividirComanda.setText("<html><div style='text-align:center;'>"+AppConfig.translate("Ui_DividirPago1", "Dividir")+"<br>"+AppConfig.translate("Ui_DividirPago2", "Pago")+"</div></html>");
        jLabelDesocuparMesa.setText("<html><div style='text-align:center;'>"+AppConfig.translate("Ui_Desocupar1", "Desocupar")+"<br>"+AppConfig.translate("Ui_Desocupar2", "Mesa")+"</div></html>");
        jLabelDesocuparMesa1.setText("<html><div style='text-align:center;'>"+AppConfig.translate("Ui_ProductoVarios1", "Producto")+"<br>"+AppConfig.translate("Ui_ProductoVarios2", "Varios")+"</div></html>");
        jLabelUnirComandas.setText("<html><div style='text-align: center;'>"+AppConfig.translate("Ui_UnirComandas", "Unir Tickets")+"</div></html>");
        jLabelMigasProducto.setText(AppConfig.translate("Ui_ProductosMiga", "Productos"));
        w.jLabel16.setText(AppConfig.translate("Ui_Categorias", "Categorías"));
        jCheckBoxModoEdicion.setText(AppConfig.translate("Ui_ModoEdicion", "Modo Edicion"));
        // The setTitleAt indices follow the order of the pestanas call that built each pane. For
        // this pane, index 0 is products and categories and index 1 is the payment panel.
        jTabbedPaneProductoCobros.setTitleAt(0, AppConfig.translate("Ui_Tab_ProdCat", "Productos y Categorias"));
        jTabbedPaneProductoCobros.setTitleAt(1, AppConfig.translate("Ui_Tab_Cobrar", "Cobrar"));
        // The cash caption shows the text between the parentheses of the currency key. With "$
        // (USD)" it takes "USD", so the label reads "Efectivo (USD)". A key with no closing
        // parenthesis after its opening one is used whole, and a null or empty key gives "EUR".
        // The caption is set only here, during construction.
        w.jLabel23.setText(String.format(AppConfig.translate("Ui_EfectivoMoneda", "Efectivo (%s)"), (monedaTPV != null && !monedaTPV.isEmpty()) ? (monedaTPV.indexOf('(') >= 0 && monedaTPV.indexOf(')') > monedaTPV.indexOf('(') ? monedaTPV.substring(monedaTPV.indexOf('(') + 1, monedaTPV.indexOf(')')).trim() : monedaTPV) : "EUR"));
        w.jButtonCobrarEfectivo.setText("     "+AppConfig.translate("Ui_PagoEfectivoCorto", "Efectivo"));
        w.jButtonCobrarTarjeta.setText("     "+AppConfig.translate("CajaTarjeta", "Tarjeta"));
        w.jButtonVolver.setText(AppConfig.translate("Ui_VolverPago", "Volver"));
        w.jButton3.setText(AppConfig.translate("Ui_imprimir", "imprimir"));
        w.jButton6.setText(AppConfig.translate("Ui_previsualizar", "previsualizar"));
        w.jButtonExportarCargosPMS.setText(AppConfig.translate("Ui_ExportarCargosPms", "Exportar cargos al PMS"));
        w.jButtonCancelarPago.setText(AppConfig.translate("Ui_CancelarPago", "Cancelar pago"));
        // For these keys the translated value itself carries the HTML. A translation must keep the
        // html wrapper and the br to stay on two lines.
        jLabelDescTotal.setText(AppConfig.translate("Ui_HtmlDescTotal", "<html><p style='text-align:center;'>Desc(%)<br>Total</p></html>"));
        jLabelDescLinea1.setText(AppConfig.translate("Ui_HtmlDescLinea", "<html><p style='text-align:center;'>Desc(%)<br>Linea</p></html>"));
        jLabelDescVolver.setText(AppConfig.translate("Ui_VolverPago", "Volver"));
        jTabbedPaneMenu.setTitleAt(0, AppConfig.translate("Ui_Tab_TPV", "TPV"));
        jTabbedPaneMenu.setTitleAt(1, AppConfig.translate("Ui_Tab_MESA", "MESA"));
        jTabbedPaneMenu.setTitleAt(2, AppConfig.translate("Ui_Tab_MenuGestion", "Menu Gestion"));
        jTabbedPaneMenu.setTitleAt(3, AppConfig.translate("Ui_Tab_Menu", "Menu"));
        jTabbedPaneMenuGestion.setTitleAt(0, AppConfig.translate("Ui_Tab_SesionCaja", "Sesion caja"));
        jTabbedPaneMenuGestion.setTitleAt(1, AppConfig.translate("Ui_Tab_Informes", "Informes"));
        jTabbedPaneMenuGestion.setTitleAt(2, AppConfig.translate("Ui_Tab_Configuracion", "Configuracion"));
        jTabbedPaneMenuGestion.setTitleAt(3, AppConfig.translate("Ui_Tab_Cuenta", "Cuenta"));
        // Indices 0 to 5 match the order articles, tables, ticket and printers, users, roles and
        // zones given to pestanas in initComponents.
        w.jTabbedPaneConfiguracion.setTitleAt(0, AppConfig.translate("Ui_Tab_Articulos", "Artículos"));
        w.jTabbedPaneConfiguracion.setTitleAt(1, AppConfig.translate("Ui_Tab_MesasConf", "Mesas"));
        w.jTabbedPaneConfiguracion.setTitleAt(2, AppConfig.translate("Ui_Tab_TicketImpresoras", "Ticket / Impresoras"));
        w.jTabbedPaneConfiguracion.setTitleAt(3, AppConfig.translate("Ui_Tab_Usuarios", "Usuarios"));
        w.jTabbedPaneConfiguracion.setTitleAt(4, AppConfig.translate("Ui_Tab_RolesPermisos", "Roles / Permisos"));
        w.jTabbedPaneConfiguracion.setTitleAt(5, AppConfig.translate("Ui_Tab_Zonas", "Zonas"));
        w.jLabel35.setText(AppConfig.translate("Ui_VolverAlMenu", "Volver al Menú"));
        w.jLabel33.setText(AppConfig.translate("Ui_VolverAlTpv", "Volver al TPV"));
        w.jLabel37.setText(AppConfig.translate("Ui_MenuInformes", "Informes"));
        w.jLabel39.setText(AppConfig.translate("Ui_MenuMiCuenta", "Mi cuenta"));
        w.jLabel43.setText(AppConfig.translate("Ui_MenuSuscripcion", "Mi suscripción"));
        w.jLabel45.setText(AppConfig.translate("Ui_MenuArticulosTile", "Articulos"));
        w.jLabel47.setText(AppConfig.translate("Ui_CerrarSesion", "Cerrar sesión"));
        w.jLabel49.setText(AppConfig.translate("Ui_MenuTickets", "Tickets"));
        w.jButton4.setText(AppConfig.translate("Guardar", "Guardar"));
        w.jButton5.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        w.jLabel30.setText(AppConfig.translate("Ui_Nombre", "Nombre"));
        w.jLabel31.setText(AppConfig.translate("Ui_Apellidos", "Apellidos"));
        jLabelNumMesa.setText(AppConfig.translate("Ui_MesaPlaceholder", "Mesa --"));
        jLabelNameTarifa.setText(AppConfig.translate("Ui_TarifaSola", " Tarifa "));
        jLabelComensales.setText(AppConfig.translate("Ui_AdultosPlaceholder", "Adultos --"));
        jLabelComensalesNiños.setText(AppConfig.translate("Ui_NinosPlaceholder", "Niños --"));
        w.jLabelIniciarDia.setText(AppConfig.translate("Ui_IniciarDia", "Iniciar día"));
        w.jLabelContinuardia.setText(AppConfig.translate("Ui_ContinuarDia", "Continuar día"));
        w.jLabelCerrardia.setText(AppConfig.translate("Ui_CerrarDia", "Cerrar día"));
        w.jLabelTextoBienvenido.setText(AppConfig.translate("Ui_Bienvenido", "Bienvenido/a"));
        w.jLabel20.setText(AppConfig.translate("Ui_SalirModal", "Salir"));
        w.jLabel29.setText(AppConfig.translate("Ui_SeleccionarHotel", "Seleccionar Hotel"));
        w.jButton1.setText(AppConfig.translate("Ui_SeleccionarBtn", "SELECCIONAR"));
        w.jLabel52.setText(AppConfig.translate("Ui_HtmlNombreReq", "<html><span style='color: red'>*</span>Nombre </html>"));
        w.jLabel53.setText(AppConfig.translate("Ui_HtmlEmailReq", "<html><span style='color: red'>*</span>Email\n</html>"));
        w.jLabel54.setText(AppConfig.translate("Ui_HtmlApellidosReq", "<html><span style='color: red'>*</span>Apellidos\n</html>"));
        w.jLabel55.setText(AppConfig.translate("Telefono", "Teléfono"));
        w.nuevaPassJLabel1.setText(AppConfig.translate("Ui_HtmlNuevaPass", "<html><span style='color: red'>*</span>Nueva </html>"));
        w.repitePassJLabel1.setText(AppConfig.translate("Ui_HtmlRepitePass", "<html><span style='color: red'>*</span>Repite </html>"));
        w.jLabel34.setText(AppConfig.translate("Contrasenia", "Contraseña"));
        w.jLabel56.setText(AppConfig.translate("Ui_Rol", "Rol"));
        w.confirmarNuevoUsuarioJButton.setText(AppConfig.translate("Confirmar", "Confirmar"));
        w.cancelarNuevoUsuarioJButton.setText(AppConfig.translate("Ui_Cancelar", "Cancelar"));
        w.jLabel57.setText(AppConfig.translate("Ui_Dni", "DNI"));
        w.nuevoRolJLabel.setText(AppConfig.translate("Ui_NuevoRolTitulo", "NUEVO ROL"));
        w.jLabel62.setText(AppConfig.translate("Ui_NombreNuevoRol", "Nombre del nuevo Rol"));
        w.nuevoRolConfirmarJButton.setText(AppConfig.translate("Confirmar", "Confirmar"));
        w.nuevoRolCancelarJButton.setText(AppConfig.translate("Ui_Cancelar", "Cancelar"));
        w.jLabel63.setText(AppConfig.translate("Ui_LoginTitulo", "LOGIN"));
        w.confirmarLoginJButton.setText(AppConfig.translate("Confirmar", "Confirmar"));
        w.jLabel64.setText(AppConfig.translate("Email", "Email"));
        w.jLabel65.setText(AppConfig.translate("Contrasenia", "Contraseña"));
        // Each permission caption is translated once and then shared by the new-role boxes and the
        // role editing boxes, so box N shows the same text in both sets.
        String permCobrar = AppConfig.translate("Perm_Cobrar", "Cobrar");
        String permAnularCargo = AppConfig.translate("Perm_AnularCargo", "Anular cargo");
        String permAplicarDescuento = AppConfig.translate("Perm_AplicarDescuento", "Aplicar descuento");
        String permInvitarCliente = AppConfig.translate("Perm_InvitarCliente", "Invitar a cliente");
        String permAnularTicket = AppConfig.translate("Perm_AnularTicket", "Anular ticket");
        String permAnadirProducto = AppConfig.translate("Perm_AnadirProducto", "Añadir producto");
        String permActualizarProducto = AppConfig.translate("Perm_ActualizarProducto", "Actualizar producto");
        String permEliminarProducto = AppConfig.translate("Perm_EliminarProducto", "Eliminar producto");
        String permAnadirUsuario = AppConfig.translate("Perm_AnadirUsuario", "Añadir usuario");
        String permActualizarUsuario = AppConfig.translate("Perm_ActualizarUsuario", "Actualizar usuario");
        String permEliminarUsuario = AppConfig.translate("Perm_EliminarUsuario", "Eliminar usuario");
        String permAnadirCategoria = AppConfig.translate("Perm_AnadirCategoria", "Añadir categoría");
        String permActualizarCategoria = AppConfig.translate("Perm_ActualizarCategoria", "Actualizar categoría");
        String permEliminarCategoria = AppConfig.translate("Perm_EliminarCategoria", "Eliminar categoría");
        String permActualizarMesa = AppConfig.translate("Perm_ActualizarMesa", "Actualizar mesa");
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
        w.guardarRolJButton.setText(AppConfig.translate("Guardar", "Guardar"));
        w.nuevoRolJButton.setText(AppConfig.translate("Ui_Nuevo", "Nuevo"));
        w.guardarUsuarioJButton.setText(AppConfig.translate("Guardar", "Guardar"));
        w.nuevoUserJButton.setText(AppConfig.translate("Ui_Nuevo", "Nuevo"));
        w.jLabel40.setText(AppConfig.translate("Ui_HtmlNombreReq", "<html><span style='color: red'>*</span>Nombre </html>"));
        w.jLabel41.setText(AppConfig.translate("Ui_HtmlApellidosReq", "<html><span style='color: red'>*</span>Apellidos\n</html>"));
        w.jLabel50.setText(AppConfig.translate("Ui_HtmlEmailReq", "<html><span style='color: red'>*</span>Email\n</html>"));
        w.jLabel58.setText(AppConfig.translate("Ui_Dni", "DNI"));
        w.rolUsuarioJLabel.setText(AppConfig.translate("Ui_Rol", "Rol"));
        w.nuevaPassJLabel.setText(AppConfig.translate("Ui_HtmlNuevaPass", "<html><span style='color: red'>*</span>Nueva </html>"));
        w.repitePassJLabel.setText(AppConfig.translate("Ui_HtmlRepitePass", "<html><span style='color: red'>*</span>Repite </html>"));
        w.eliminarUsuarioJButton.setText(AppConfig.translate("Ui_Eliminar", "Eliminar"));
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
        w.activarContrasenaCheck.setText(AppConfig.translate("Ui_CambiarContrasenaCheck", "Cambiar contraseña"));
        w.jLabel51.setText(AppConfig.translate("Telefono", "Teléfono"));
        w.jLabel66.setText(AppConfig.translate("Ui_ContrasenaActual", "Contraseña actual"));
        w.jLabel68.setText(AppConfig.translate("Ui_NuevaContrasena", "Nueva contraseña"));
        w.jLabel69.setText(AppConfig.translate("Ui_NuevaContrasena", "Nueva contraseña"));
        w.jLabel61.setText(AppConfig.translate("Ui_CambiarNombreRol", "Cambiar nombre"));
        w.jButton7.setText(AppConfig.translate("Ui_ConfirmarCuenta", "Confirmar"));
        modalNuevoUsuario.setTitle(AppConfig.translate("Titulo_NuevoUsuario", "Nuevo usuario"));
        modalNuevoRol.setTitle(AppConfig.translate("Titulo_CreandoNuevoRol", "Creando un nuevo rol"));
        jFrameLoginInternoUsuario.setTitle(AppConfig.translate("Titulo_Usuarios", "Usuarios"));
        w.jFrameDividirComanda.setTitle(AppConfig.translate("Titulo_DividirComanda2", "Dividir - Comanda"));
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_NombreEstablecimiento", "Nombre del establecimiento"), w.jTextFieldNombreEstaclecimiento);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_Nombre", "Nombre"), w.jTextFieldDireccionNombre);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_Localidad", "Localidad"), w.jTextFieldDireccionLocalidad);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_Provincia", "Provincia"), w.jTextFieldDireccionProvincia);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_CodigoPostal", "Código postal"), w.jTextFieldDireccionCP);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_Pais", "País"), w.jTextFieldDireccioPais);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_Movil", "Movil"), w.jTextFieldMovil);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_Telefono", "Teléfono"), w.jTextFieldTelefono);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_CIF", "C.I.F."), w.jTextFieldEstaclecimientoCIF);
        TextPrompt.PlaceHolder(AppConfig.translate("Ph_NombreFiscal", "Nombre fiscal"), w.jTextFieldNombreFiscal);
        w.jLabel59.setText(AppConfig.translate("Ui_TituloRolesPermisos", "ROLES Y PERMISOS"));
        w.jLabel60.setText(AppConfig.translate("Ui_RolesCreados", "Roles creados"));
        ((DefaultTableModel)w.jTableListaUsuarios.getModel()).setColumnIdentifiers(new Object[]{"ID", AppConfig.translate("Col_FechaAlta", "Fecha alta"), AppConfig.translate("Ui_Nombre", "Nombre"), AppConfig.translate("Ui_Apellidos", "Apellidos")});
        // <editor-fold desc="CARGAR CONFIGURACIÓN DE IMPRESORA">

        try {
            // Without a ticket configuration, the printer widgets take the defaults of a freshly constructed
            // ProductData.
            ProductData d = AppConfig.ticketConfig== null ? new ProductData() : AppConfig.ticketConfig;
            // Copies the ticket settings into the printer configuration widgets only when
            // InterfazConfiguracionImpresoras already has its static paper-width spinner assigned.
            // Otherwise nothing is copied here. Paper width, the show flags and the X and Y
            // offsets are copied as they are.
            if (InterfazConfiguracionImpresoras.jSpinnerAnchoPapelTicket != null && true) {
                InterfazConfiguracionImpresoras.jSpinnerAnchoPapelTicket.setValue(d.paperWidth);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarLogo.setSelected(d.showPhoto);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarNombreEstablecimiento.setSelected(d.showName);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarNombreFiscal.setSelected(d.showFiscalName);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarCIF.setSelected(d.showCif);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarDireccion.setSelected(d.showAddress);
                // phoneOption drives both phone checkboxes. 1 selects only the landline, 2 selects
                // only the mobile (next line), 3 selects both, and any other value selects
                // neither.
                InterfazConfiguracionImpresoras.jCheckBoxMostrarTelfFijo.setSelected(d.phoneOption == 1 ? true : d.phoneOption == 3);
                InterfazConfiguracionImpresoras.jCheckBoxMostrarTelfMovil.setSelected(d.phoneOption == 2 ? true : d.phoneOption == 3);
                InterfazConfiguracionImpresoras.jSpinnerPosX.setValue(d.posX);
                InterfazConfiguracionImpresoras.jSpinnerPosY.setValue(d.posY);
            }
        } catch (Exception ep) {
            // Any failure while copying the settings is printed, and construction continues with
            // the widgets left as they were.
            ep.printStackTrace();
        }


        // </editor-fold>
        if (GalveRo.logProgress) {
            System.out.println("8...");
        }
        // The PMS export button stays visible unless AppConfig.webCode is exactly 0.
        if (AppConfig.webCode == 0) {
            // The PMS export button is hidden when webCode is 0. The ninth progress marker is
            // printed only in this case.
            jButtonExportarCargosPMS.setVisible(false);
            if (GalveRo.logProgress) {
                System.out.println("9...");
            }
        }
        // Builds the preloaded image window. Its construction loads the product images and lays
        // out their tiles.
        modalPrecargado = new ModalPrecargadoFotos();

        // Created here, after initComponents, so the permission checkboxes already exist when
        // PermissionManager is constructed.
        permisos = new PermissionManager();
        // Holds only the label and field pairs for the new and repeated password.
        // toggleCamposPassword shows or hides these four widgets as a group.
        camposPassword = new JComponent[]{nuevaPassJLabel, nuevaPassPasswordField, repitePassJLabel, repitePassPasswordField};
        roles = new RoleDao();
        usuarios = new UserRepository();
        // Fills the three role combos from RoleDao.rolesById. It must come before
        // updateSelectedRole, which reads the selected entry of rolesCreadosComboBox.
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

        // Shows the first editable role and its permissions. When only role 1 exists, this does
        // nothing and the label keeps the text set by initCombos.
        updateSelectedRole();
        // The ID label is updated only for a positive AppConfig.establishmentId. For 0 or negative values
        // it keeps the text it was created with.
        if (AppConfig.establishmentId > 0)
            this.jLabelIdEstablecimiento.setText("ID: " + AppConfig.establishmentId);
    }

    //<editor-fold defaultstate="collapsed" desc="initComponents">
    /**
     * Builds every widget of the window and wires the handlers of this class to them. The frame
     * holds jLayeredPane1: jPanelInterfaz (top bar, zone bar jPanel55 and the four screens of
     * jTabbedPaneMenu) and, above it, the day-session overlay jPanelModalSesion. The other
     * windows (keypad, utilities, split, hotel choice, product images, new user, new role,
     * internal login) are built here too and shown by their handlers.
     */
    private void initComponents() {
        // Marco: capas, barra superior y barra de zonas
        jPanelInterfaz = new JPanel(new BorderLayout());
        // JLayeredPane has no layout manager of its own, so this override stretches jPanelInterfaz
        // over the whole pane on each layout pass. The overlay's bounds are managed elsewhere. The
        // preferred size is delegated to jPanelInterfaz, so pack() sizes the frame from the main
        // content.
        jLayeredPane1 = new JLayeredPane() {
            @Override
            public void doLayout() {
                jPanelInterfaz.setBounds(0, 0, getWidth(), getHeight());
            }

            @Override
            public Dimension getPreferredSize() {
                return jPanelInterfaz.getPreferredSize();
            }
        };
        // The overlay panel. Its name "ModalSesion" is fixed here, and its bounds come from the
        // constructor and from ajustarPanelModalSesion.
        jPanelModalSesion = new JPanel();
        jPanelModalSesion.setName("ModalSesion");
        jPanelModalSesion.setBackground(UiStyles.darkColor);
        alPulsar(jPanelModalSesion, () -> { }); // las pulsaciones no llegan a la ventana de debajo
        // Whenever the overlay becomes hidden, for example through setVisible(false) in
        // protocoloIniciarDia or mostrarPanelPrincipal, refreshAndCloseSessionModal refreshes the
        // screen.
        jPanelModalSesion.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent evt) {
                refreshAndCloseSessionModal();
            }
        });
        jLabelTextoBienvenido = new JLabel("", SwingConstants.CENTER);
        jLabelFechaSesion = new JLabel("", SwingConstants.CENTER);
        // Sets accionLogin to INICIAR before protocoloInicioSesion runs. A login completed from
        // the dialog that it opens then starts the day through protocoloIniciarDia.
        jLabelIniciarDia = alPulsar(boton(""), () -> { accionLogin = TypeLogin.INICIAR; protocoloInicioSesion(); });
        // Continuar día reopens the last session through abrirCajaSesion. Cerrar día reaches
        // cerrarDia through refrescarPantalla. Salir exits at once without asking.
        jLabelContinuardia = alPulsar(boton(""), () -> abrirCajaSesion());
        jLabelCerrardia = alPulsar(boton(""), () -> refrescarPantalla());
        jLabel20 = alPulsar(boton(""), () -> salir());
        // One column with as many rows as children, in this order: welcome text, date, the three
        // day buttons and exit. The buttons that do not apply are hidden by ChceckSesionDia.
        jPanel56 = panel(new JPanel(), new GridLayout(0, 1, 10, 10), jLabelTextoBienvenido, jLabelFechaSesion,
                jLabelIniciarDia, jLabelContinuardia, jLabelCerrardia, jLabel20);
        jPanel56.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
        jPanel56.setPreferredSize(new Dimension(360, 320));
        // DEFAULT_LAYER sits below MODAL_LAYER, so the overlay paints over the main content. Its
        // press handler takes the presses made on it.
        jLayeredPane1.add(jPanelInterfaz, JLayeredPane.DEFAULT_LAYER);
        jLayeredPane1.add(jPanelModalSesion, JLayeredPane.MODAL_LAYER);
        getContentPane().add(jLayeredPane1, BorderLayout.CENTER);

        // A press on the user name asks whether to log out. A press on the establishment ID label
        // copies the id to the system clipboard.
        jLabelUsuarioActual = alPulsar(new JLabel(), () -> confirmarLogout());
        jLabelIdEstablecimiento = alPulsar(new JLabel(), () -> copyEstablishmentId());
        jLabelImpuestos = new JLabel();
        // The grid icon and the Menu label both open the tile menu. Refrescar runs
        // ScreenRefresher.refresh, and Salir asks for confirmation before exiting.
        jLabel3 = alPulsar(new JLabel(icono("icono_grid.png")), () -> mostrarMenuPrincipalAlternativo());
        jLabel2 = alPulsar(boton(AppConfig.translate("Ui_Tab_Menu", "Menu")), () -> mostrarMenuPrincipal());
        jLabel5 = alPulsar(boton(AppConfig.translate("Ui_Refrescar", "Refrescar")), () -> refreshScreen());
        jLabel15 = alPulsar(boton(AppConfig.translate("Ui_SalirModal", "Salir")), () -> confirmExit());
        jPanel1 = borde(new JPanel(), null, null, null);
        jPanel1.add(panel(new JPanel(), new FlowLayout(FlowLayout.LEFT), jLabel3, jLabel2, jLabel5), BorderLayout.WEST);
        jPanel1.add(panel(new JPanel(), new FlowLayout(FlowLayout.RIGHT), jLabelIdEstablecimiento, jLabelUsuarioActual, jLabel15), BorderLayout.EAST);

        jLabelViewTPV = alPulsar(boton("TPV"), () -> leaveTableView());
        jLabelViewTPV.setIcon(icono("icono_tpv.png"));
        jLabelViewTPV.setVerticalTextPosition(SwingConstants.BOTTOM);
        jLabelViewTPV.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel54 = borde(new JPanel(), jLabelViewTPV, null, null);
        jPanel54.setName("-1"); // id de zona del botón TPV
        jPanel54.setPreferredSize(new Dimension(80, 70));
        // Null layout, so the zone buttons are placed by absolute bounds. The vertical scroll bar
        // appears only when they overflow, and horizontal scrolling is never offered.
        jPanelMenuZonas = new JPanel(null);
        jScrollPaneMenuZonas = new JScrollPane(jPanelMenuZonas, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jLabel21 = alPulsar(boton(AppConfig.translate("Ui_Tab_Menu", "Menu")), () -> showMainMenu());
        // Zone bar layout: the zone list in the centre, the TPV button on top and the Menu label
        // at the bottom.
        jPanel55 = borde(new JPanel(), jScrollPaneMenuZonas, jPanel54, jLabel21);
        jPanel55.setPreferredSize(new Dimension(104, 600));

        jPanelTPV = new JPanel(new BorderLayout());
        // Each time the TPV screen joins a displayed hierarchy, for example when its tab is
        // selected, the calculator and product view are reset. The table screen likewise loads the
        // table view whenever it is shown.
        alMostrar(jPanelTPV, () -> resetCalculatorView(), null);
        jPanelMesa = new JPanel();
        alMostrar(jPanelMesa, () -> loadTableInterface(), null);
        jPanelMenuGestion = new JPanel(new BorderLayout());
        jPanelMenu = new JPanel(new GridLayout(2, 4, 20, 20));
        jPanelMenu.setBorder(BorderFactory.createEmptyBorder(40, 40, 40, 40));
        // The order of these panels fixes tab indices 0 to 3, which the constructor's setTitleAt
        // calls depend on.
        jTabbedPaneMenu = pestanas(new JTabbedPane(), jPanelTPV, jPanelMesa, jPanelMenuGestion, jPanelMenu);
        jPanelProgramas = borde(new JPanel(), jTabbedPaneMenu, null, null);
        jPanelProgramas.add(jPanel55, BorderLayout.WEST);
        borde(jPanelInterfaz, jPanelProgramas, jPanel1, null);

        // TPV: productos y categorías / cobrar
        jLabel16 = new JLabel();
        jLabelMigasProducto = new JLabel();
        jCheckBoxModoEdicion = new JCheckBox();
        jPanelListacategorias = new JPanel(null);
        jPanelListadoProductos = new JPanel(null);
        // scrollAncho keeps each null-layout list exactly as wide as its viewport, so the code
        // that places categories and products only has to set the height.
        jPanelCategorias = borde(new JPanel(), scrollAncho(jScrollPane1 = new JScrollPane(), jPanelListacategorias), jLabel16, null);
        jPanelProductos = borde(new JPanel(), scrollAncho(jScrollPane2 = new JScrollPane(), jPanelListadoProductos), jLabelMigasProducto, null);
        // A resize of the product area revalidates and repaints it.
        jPanelProductos.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                refreshProductPanel();
            }
        });
        jPanelMenuCentral = panel(new JPanel(), new GridLayout(2, 1, 0, 5), jPanelCategorias, jPanelProductos);
        jPanelMenuCentral.setPreferredSize(new Dimension(720, 620));
        jPanelProductoYCategoria = borde(new JPanel(), jPanelMenuCentral, panel(new JPanel(), new FlowLayout(FlowLayout.RIGHT), jCheckBoxModoEdicion), null);

        jLabelTotalACobrar = new JLabel();
        jLabelTotalPagado = new JLabel();
        jLabelTotalXPagar = new JLabel();
        jLabelCambio = new JLabel();
        jLabel23 = new JLabel();
        jFormattedTextFieldCobrar = new JFormattedTextField();
        // Each key release rewrites the amount through ComprobarImporte. For example, "12.5"
        // becomes "12,5", and a second separator is folded into the first.
        jFormattedTextFieldCobrar.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                ignorarEventoTecla(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                checkPaymentAmount();
            }
        });
        // The cash button records a payment with mode 1 and the card button with mode 2.
        // registerPayment stores the mode in tariffId of the payment line.
        jButtonCobrarEfectivo = accion(new JButton(icono("icono_pago_efectivo.png")), () -> selectViewOne());
        jButtonCobrarTarjeta = accion(new JButton(icono("icono_pago_tarjeta.png")), () -> selectViewTwo());
        jButtonVolver = accion(new JButton(), () -> showProductPanel());
        // jButton3, captioned imprimir, sends the order to the printers assigned to its products
        // and then prints the ticket. jButton6, captioned previsualizar, opens the ticket preview.
        jButton3 = accion(new JButton(icono("icono_imprimir.png")), () -> refrescarVistasVentas());
        jButton6 = accion(new JButton(), () -> imprimirTicket());
        // The current order id is read when the button is pressed, not when the button is built.
        jButtonCancelarPago = accion(new JButton(), () -> new CancelarPago(this, ComandaManager.currentComandaId).setVisible(true));
        jButtonExportarCargosPMS = accion(new JButton(), () -> showHotelSelection());
        jPanelCobrar = borde(new JPanel(), null, panel(new JPanel(), new GridLayout(0, 2, 10, 10), jLabelTotalACobrar, jLabelTotalPagado,
                jLabelTotalXPagar, jLabelCambio, jLabel23, jFormattedTextFieldCobrar, jButtonCobrarEfectivo, jButtonCobrarTarjeta,
                jButton3, jButton6, jButtonCancelarPago, jButtonExportarCargosPMS, jButtonVolver), null);
        jPanelCobrar.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Pressing Escape anywhere inside the payment panel returns to the products and categories
        // tab.
        jPanelCobrar.registerKeyboardAction(evt -> showProductPanelAlt(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        jTabbedPaneProductoCobros = pestanas(new JTabbedPane(), jPanelProductoYCategoria, jPanelCobrar);

        // TPV: comanda, calculadora y utilidades
        jLabelNumMesa = new JLabel();
        jLabelIdComanda = new JLabel();
        jLabelComensales = new JLabel();
        jLabelComensalesNiños = new JLabel();
        jLabelNameTarifa = new JLabel();
        // Two columns give the pairs table and order id, adults and children, and rate and tax.
        jPanelNumMesa = panel(new JPanel(), new GridLayout(0, 2), jLabelNumMesa, jLabelIdComanda, jLabelComensales, jLabelComensalesNiños, jLabelNameTarifa, jLabelImpuestos);
        jPanelComanda = new JPanel();
        // Order lines stack vertically. Several handlers treat a jPanelComanda with no children as
        // an order with no lines and refuse to collect, split, print or free the table.
        jPanelComanda.setLayout(new BoxLayout(jPanelComanda, BoxLayout.Y_AXIS));
        jScrollPane5 = new JScrollPane(jPanelComanda);
        // Each time the ticket scroll pane is shown again, it scrolls back to the first line.
        alMostrar(jScrollPane5, () -> scrollTicketToTop(), null);
        jTextFieldPantallaCalculo = new JTextField();
        jTextFieldPantallaCalculo.setEditable(false);
        jTextFieldPantallaCalculo.setHorizontalAlignment(JTextField.RIGHT);
        jLabelTotal = new JLabel("", SwingConstants.RIGHT);
        jLabel4 = boton("C");
        // Five columns give the rows 7 8 9 / C, then 4 5 6 * -, then 1 2 3 + and comma, then 0 and
        // =. tecla wires the label to the first action and the panel margin to the second. The /,
        // 0 and = keys have no margin action.
        jPanelTeclado = panel(new JPanel(), new GridLayout(0, 5, 2, 2),
                tecla(boton("7"), () -> pressKey7(), () -> pressKey7Alt()), tecla(boton("8"), () -> pressKey8(), () -> pressKey8Alt()),
                tecla(boton("9"), () -> pressKey9(), () -> pressKey9Alt()), tecla(boton("/"), () -> pressDivide(), null),
                tecla(jLabel4, () -> clearCalculatorIfEnabled(), () -> clearCalculatorInput()),
                tecla(boton("4"), () -> pressKey4(), () -> pressKey4Alt()), tecla(boton("5"), () -> pressKey5(), () -> pressKey5Alt()),
                tecla(boton("6"), () -> pressKey6(), () -> pressKey6Alt()), tecla(boton("*"), () -> pressMultiply(), () -> pressMultiplyAlt()),
                tecla(boton("-"), () -> pressMinus(), () -> pressMinusAlt()),
                tecla(boton("1"), () -> pressKey1(), () -> pressKey1Alt()), tecla(boton("2"), () -> pressKey2(), () -> pressKey2Alt()),
                tecla(boton("3"), () -> pressKey3(), () -> pressKey3Alt()), tecla(boton("+"), () -> pressPlus(), () -> pressPlusAlt()),
                tecla(boton(","), () -> pressComma(), () -> pressCommaAlt()),
                tecla(boton("0"), () -> pressKey0(), null), tecla(boton("="), () -> calculateResult(), null));
        jPanelTeclado.setPreferredSize(new Dimension(380, 170));

        jLabelAnularLinea = alPulsar(boton(""), () -> annulLastLine());
        jLabelAnularLinea1 = alPulsar(boton(""), () -> sendAndPrintOrder());
        jLabelElegirMesa = alPulsar(boton(""), () -> chooseTable());
        jLabel24 = alPulsar(boton(""), () -> clearOrderIfEnabled());
        jLabel32 = alPulsar(boton(""), () -> selectRate());
        jLabelCambiarComensales = alPulsar(boton(""), () -> changeDinerCount());
        jLabelDividirComanda = alPulsar(boton(""), () -> dividirComanda());
        jLabelDesocuparMesa = alPulsar(boton(""), () -> desocuparMesa());
        jLabelDesocuparMesa1 = alPulsar(boton(""), () -> abrirTecladoPrecio());
        jLabelUnirComandas = alPulsar(boton(""), () -> unirComandas());
        jLabelAbrirCajon = alPulsar(boton(AppConfig.translate("Ui_AbrirCajon", "Abrir cajón")), () -> openCashDrawer());
        jLabel18 = alPulsar(boton(""), () -> showUtilityModalIfEnabled());
        jLabel19 = alPulsar(boton(AppConfig.translate("Ui_Descuento", "Descuento")), () -> alternarPanelDescuento());
        jLabelCobrar = boton("");
        // A four-column grid of utility keys. The Cobrar key comes last and, through tecla,
        // answers both on its label and on its margin.
        jPanelContainerUtil = panel(new JPanel(), new GridLayout(0, 4, 2, 2), jLabelAnularLinea, jLabelAnularLinea1, jLabelElegirMesa,
                jPanelAparcarTicket = borde(new JPanel(), jLabel24, null, null),
                jPanelCambiarTarifa = borde(new JPanel(), jLabel32, null, null),
                jPanelContenedorCambiarComensales = borde(new JPanel(), jLabelCambiarComensales, null, null),
                jPanelDividirComanda = borde(new JPanel(), jLabelDividirComanda, null, null),
                jPanelDesocuparMesa = borde(new JPanel(), jLabelDesocuparMesa, null, null),
                jPanelDesocuparMesa1 = borde(new JPanel(), jLabelDesocuparMesa1, null, null),
                jPanelUnirComandas = borde(new JPanel(), jLabelUnirComandas, null, null),
                jLabelAbrirCajon, jLabel18, jLabel19, tecla(jLabelCobrar, () -> checkoutPayment(), () -> checkoutPaymentAlt()));
        // Solo con una mesa elegida (ZoneManager los muestra)
        jPanelContenedorCambiarComensales.setVisible(false);
        jPanelDividirComanda.setVisible(false);
        jPanelDesocuparMesa.setVisible(false);
        jLabelDescTotal = alPulsar(boton(""), () -> aplicarDescuentoTotal());
        jLabelDescLinea1 = alPulsar(boton(""), () -> aplicarDescuentoLineas());
        jLabelDescVolver = alPulsar(boton(""), () -> mostrarUtilidades());
        // The discount keys are built but not added here. alternarPanelDescuento and
        // mostrarUtilidades swap this panel and the utility grid inside
        // jPanelContainerUtilYDescuento.
        jPanelContainerDesc = panel(new JPanel(), new GridLayout(0, 3, 2, 2), jLabelDescTotal, jLabelDescLinea1, jLabelDescVolver);
        jPanelContainerUtilYDescuento = borde(new JPanel(), jPanelContainerUtil, null, null);
        jPanelContainerUtilYDescuento.setPreferredSize(new Dimension(380, 200));
        // Keypad in the centre, calculator display and total on top, and utility keys below.
        jPanelPantallaComanda = borde(new JPanel(), jPanelTeclado,
                panel(new JPanel(), new GridLayout(1, 2, 5, 0), jTextFieldPantallaCalculo, jLabelTotal), jPanelContainerUtilYDescuento);
        // Order lines in the centre, table and order details on top, and the calculator area
        // below.
        jPanelMenuComanda = borde(new JPanel(), jScrollPane5, jPanelNumMesa, jPanelPantallaComanda);
        jPanelMenuComanda.setPreferredSize(new Dimension(390, 620));
        jPanelTPV.add(jTabbedPaneProductoCobros, BorderLayout.CENTER);
        jPanelTPV.add(jPanelMenuComanda, BorderLayout.EAST);

        // Menú (tiles) y Menú gestión
        jLabel33 = new JLabel("", SwingConstants.CENTER);
        jLabel37 = new JLabel("", SwingConstants.CENTER);
        jLabel39 = new JLabel("", SwingConstants.CENTER);
        jLabel43 = new JLabel("", SwingConstants.CENTER);
        jLabel45 = new JLabel("", SwingConstants.CENTER);
        jLabel47 = new JLabel("", SwingConstants.CENTER);
        jLabel49 = new JLabel("", SwingConstants.CENTER);
        // tile wires the text label to the first action and the icon to the second. For each of
        // these tiles both actions lead to the same result, through paired methods.
        jPanelMenu.add(tile(jLabel33, jLabelIconoCerrarSesion1 = new JLabel(icono("icono_tpv.png")), () -> restartSale(), () -> restartSaleAlt()));
        jPanelMenu.add(tile(jLabel37, jLabel36 = new JLabel(icono("icono_grid.png")), () -> showReports(), () -> showReports()));
        jPanelMenu.add(tile(jLabel39, jLabelIconoCerrarSesion2 = new JLabel(icono("Icono.png")), () -> showAccountManagement(), () -> showAccountManagementAlt()));
        jPanelMenu.add(borde(new JPanel(), jLabel44 = new JLabel(icono("icono_design.png")), null, jLabel43)); // sin acción
        jPanelMenu.add(tile(jLabel45, jLabelIconoArticulos = new JLabel(icono("categorias_productos_black.png")), () -> showProductEditor(), () -> showProductEditor()));
        jPanelMenu.add(tile(jLabel49, jLabelIconoCerrarSesion3 = new JLabel(icono("icono_imprimir.png")), () -> showTicketConfiguration(), () -> showTicketConfigurationAlt()));
        jPanelMenu.add(tile(jLabel47, jLabelIconoCerrarSesion = new JLabel(icono("icono_reset.png")), () -> mostrarVistaPrincipal(), () -> mostrarVistaPrincipalAlternativa()));

        jLabel35 = new JLabel("", SwingConstants.CENTER);
        jLabel42 = new JLabel(AppConfig.translate("Ui_VolverAlTpv", "Volver al TPV"), SwingConstants.CENTER);
        jLabel46 = new JLabel(AppConfig.translate("Ui_Tab_SesionCaja", "Sesion caja"), SwingConstants.CENTER);
        // Tile bar of the management screen: back to the menu, back to the TPV, and the cash
        // session screen.
        jPanel6 = panel(new JPanel(), new FlowLayout(FlowLayout.LEFT, 20, 5),
                tile(jLabel35, jLabel38 = new JLabel(icono("icono_grid.png")), () -> showMenuPanel(), () -> showMenuPanelAlt()),
                tile(jLabel42, jLabelIconoCerrarSesion4 = new JLabel(icono("icono_tpv.png")), () -> reiniciarVistaGestion(), () -> reiniciarVistaGestionAlternativa()),
                tile(jLabel46, jLabel48 = new JLabel(icono("icono_save.png")), () -> CargarInterfazSesionCaja(), () -> CargarInterfazSesionCaja()));

        jPanelSesionCaja = new JPanel(new BorderLayout());
        jPanelInformes = new JPanel(new BorderLayout());
        alMostrar(jPanelInformes, () -> loadReportsPanel(), null);
        jPanelEditarProductos = new JPanel(new BorderLayout());
        alMostrar(jPanelEditarProductos, () -> loadProductsAndCategories(), null);
        jPanelEditarMesas = new JPanel();
        // Showing the tables tab starts edit mode. Leaving it runs stopTableEditing, which saves
        // the table layout.
        alMostrar(jPanelEditarMesas, () -> startTableEditing(), () -> stopTableEditing());
        jPanelTicket = new JPanel(new BorderLayout());
        alMostrar(jPanelTicket, () -> loadPrinterConfiguration(), null);
        jPanelGestionZonas = new JPanel(new BorderLayout());
        alMostrar(jPanelGestionZonas, () -> cargarGestionZonas(), null);

        // Configuración > Usuarios
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        buscarNombreUserJTextField = new JTextField(12);
        buscarApellidosUserJTextField = new JTextField(12);
        jButton5 = accion(new JButton(), () -> searchUsers());
        nuevoUserJButton = accion(new JButton(), () -> mostrarModalNuevoUsuario());
        // Cells are never editable, so a click only selects a row. cambiarUsuarioSeleccionado
        // reads the user id from column 0 of the selected row.
        jTableListaUsuarios = new JTable(new DefaultTableModel(0, 4) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // mouseClicked fires on every click, including one on the row already loaded, so clicking
        // that row reloads it unless unsaved changes are kept.
        jTableListaUsuarios.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                cambiarUsuarioSeleccionado();
            }
        });
        nombreUsuarioJLabel = new JLabel(AppConfig.translate("Ui_UsuarioMayus", "USUARIO"));
        jLabel40 = new JLabel();
        jLabel41 = new JLabel();
        jLabel50 = new JLabel();
        jLabel58 = new JLabel();
        jLabel51 = new JLabel();
        rolUsuarioJLabel = new JLabel();
        nuevaPassJLabel = new JLabel();
        repitePassJLabel = new JLabel();
        rolUsuarioComboBox = new JComboBox<>();
        // The listener also runs when code changes the selection, for example through
        // setSelectedItem in cambiarUsuarioSeleccionado and guardarRol.
        rolUsuarioComboBox.addActionListener(evt -> actualizarPermisosUsuario());
        activarContrasenaCheck = new JCheckBox();
        activarContrasenaCheck.addActionListener(evt -> toggleCamposPassword());
        guardarUsuarioJButton = accion(new JButton(), () -> checkAccessAndProceed());
        eliminarUsuarioJButton = accion(new JButton(), () -> eliminarUsuario());
        jPanel76 = panel(new JPanel(), new GridLayout(0, 2, 5, 5), jLabel40, cambiarNombreJTextField = new JTextField(),
                jLabel41, cambiarApellidosJTextField = new JTextField(), jLabel50, cambiarEmailJTextField = new JTextField(),
                jLabel58, cambiarDniJTextField = new JTextField(), jLabel51, cambiarTelefonoJTextField = new JTextField(),
                rolUsuarioJLabel, rolUsuarioComboBox, activarContrasenaCheck, new JLabel(),
                nuevaPassJLabel, nuevaPassPasswordField = new JPasswordField(), repitePassJLabel, repitePassPasswordField = new JPasswordField(),
                guardarUsuarioJButton, eliminarUsuarioJButton);
        // The password pair and both buttons start hidden. The buttons appear once a user id above
        // 0 is loaded, and the password pair appears when the checkbox is ticked.
        for (JComponent c : new JComponent[]{nuevaPassJLabel, nuevaPassPasswordField, repitePassJLabel, repitePassPasswordField, guardarUsuarioJButton, eliminarUsuarioJButton}) {
            c.setVisible(false);
        }
        // Null layout with a fixed preferred size. RoleDao.renderRolePermissions draws the
        // permissions of a role into this panel.
        contenedorPermisosUsuarioJPanel = new JPanel(null);
        contenedorPermisosUsuarioJPanel.setPreferredSize(new Dimension(640, 200));
        jScrollPane8 = new JScrollPane(contenedorPermisosUsuarioJPanel);
        jScrollPane8.setPreferredSize(new Dimension(400, 200));
        jPanel72 = borde(new JPanel(), jScrollPane8, null, null);
        jPanelUserInfoContainer = borde(new JPanel(), jPanel76, nombreUsuarioJLabel, jPanel72);
        // The whole edit side stays hidden until the first user row is loaded.
        jPanelUserInfoContainer.setVisible(false);
        jPanelUsuarios = borde(new JPanel(), panel(new JPanel(), new GridLayout(1, 2, 10, 0), jScrollPane6 = new JScrollPane(jTableListaUsuarios), jPanelUserInfoContainer),
                panel(new JPanel(), new FlowLayout(FlowLayout.LEFT), jLabel30, buscarNombreUserJTextField, jLabel31, buscarApellidosUserJTextField, jButton5, nuevoUserJButton), null);

        // Configuración > Roles / Permisos (las casillas existen antes de new PermissionManager())
        jLabel59 = new JLabel();
        jLabel60 = new JLabel();
        jLabel61 = new JLabel();
        rolActualJLabel = new JLabel();
        rolesCreadosComboBox = new JComboBox<>();
        // Choosing a role in the editable list shows its name and loads its permissions through
        // updateSelectedRole.
        rolesCreadosComboBox.addActionListener(evt -> actualizarVista());
        cambiarRolNombreJTextField = new JTextField();
        guardarRolJButton = accion(new JButton(), () -> guardarRol());
        nuevoRolJButton = accion(new JButton(), () -> mostrarModalNuevoRol());
        jPanelPermisosNorth = panel(new JPanel(), new GridLayout(0, 2, 5, 5), jLabel59, rolActualJLabel, jLabel60, rolesCreadosComboBox,
                jLabel61, cambiarRolNombreJTextField, guardarRolJButton, nuevoRolJButton);
        // Three columns, so the fifteen permission boxes form five rows in number order.
        jPanelPermisosCenter = panel(new JPanel(), new GridLayout(0, 3),
                permisoCheckBox1 = new JCheckBox(), permisoCheckBox2 = new JCheckBox(), permisoCheckBox3 = new JCheckBox(),
                permisoCheckBox4 = new JCheckBox(), permisoCheckBox5 = new JCheckBox(), permisoCheckBox6 = new JCheckBox(),
                permisoCheckBox7 = new JCheckBox(), permisoCheckBox8 = new JCheckBox(), permisoCheckBox9 = new JCheckBox(),
                permisoCheckBox10 = new JCheckBox(), permisoCheckBox11 = new JCheckBox(), permisoCheckBox12 = new JCheckBox(),
                permisoCheckBox13 = new JCheckBox(), permisoCheckBox14 = new JCheckBox(), permisoCheckBox15 = new JCheckBox());
        jPanelRolesPermisos = borde(new JPanel(), jPanelPermisosCenter, jPanelPermisosNorth, null);

        // Configuración > Mesas / Ticket / Zonas y Cuenta
        jTabbedPaneConfiguracion = pestanas(new JTabbedPane(), jPanelEditarProductos, jPanelEditarMesas, jPanelTicket,
                jPanelUsuarios, jPanelRolesPermisos, jPanelGestionZonas);
        jPanelConfiguracion = borde(new JPanel(), jTabbedPaneConfiguracion, null, null);

        jTextFieldImpuesto = new JTextField();
        // Each key release normalizes the tax text through ComprobarImporte, so "10.5" becomes
        // "10,5". readCompanyData turns the comma back into a dot before parsing.
        jTextFieldImpuesto.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                ignorarEventoTeclaAlternativo(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                comprobarImpuesto();
            }
        });
        jButton4 = accion(new JButton(), () -> updateCompanyData());
        // Two columns of titled boxes. The address box holds the street, town and province fields.
        // comboMoneda runs here, which fills moneySimbol for the first time.
        jPanelCuentaCenter = panel(new JPanel(), new GridLayout(0, 2, 10, 5),
                jPanel34 = marco(jTextFieldNombreEstaclecimiento = new JTextField()),
                jPanel18 = marco(jTextFieldNombreFiscal = new JTextField()),
                jPanel40 = marco(jTextFieldEstaclecimientoCIF = new JTextField()),
                jPanel27 = marco(jTextFieldDireccionNombre = new JTextField(), jTextFieldDireccionLocalidad = new JTextField(), jTextFieldDireccionProvincia = new JTextField()),
                jPanel35 = marco(jTextFieldDireccionCP = new JTextField()),
                jPanel36 = marco(jTextFieldDireccioPais = new JTextField()),
                jPanel39 = marco(jTextFieldTelefono = new JTextField()),
                jPanel38 = marco(jTextFieldMovil = new JTextField()),
                jPanel80 = marco(jTextFieldImpuesto), comboMoneda(), jButton4);
        jLabel66 = new JLabel();
        jLabel68 = new JLabel();
        jLabel69 = new JLabel();
        jButton7 = accion(new JButton(), () -> cambiarPassword());
        jPanel81 = panel(new JPanel(), new GridLayout(0, 2, 10, 5), jLabel66, jPasswordFieldPassActual = new JPasswordField(),
                jLabel68, jPasswordFieldPassNueva = new JPasswordField(), jLabel69, jPasswordFieldPassRepite = new JPasswordField(), new JLabel(), jButton7);
        // Company form on top and password change below. The centre is left empty.
        jPanelCuenta = borde(new JPanel(), null, jPanelCuentaCenter, jPanel81);
        jPanelCuenta.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Management tabs are session, reports, configuration and account. Opening the utility
        // dialog takes jPanelConfiguracion out of this pane, and mostrarConfiguracionGestion later
        // appends it back as the last tab.
        jTabbedPaneMenuGestion = pestanas(new JTabbedPane(), jPanelSesionCaja, jPanelInformes, jPanelConfiguracion, jPanelCuenta);
        borde(jPanelMenuGestion, jTabbedPaneMenuGestion, jPanel6, null);

        // Ventanas aparte
        jDialogCalculadora = new JDialog(this);
        jDialogDividirComanda = new JDialog(this);
        jDialogUtilidad = new JDialog(this);
        // Closing the utility dialog with the window control saves the table layout, turns edit
        // mode off, puts the configuration panel back and hides the dialog.
        jDialogUtilidad.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeTableEditor();
            }
        });
        // Whenever the utility dialog becomes hidden, the configuration panel is put back into the
        // management tabs unless they already contain it.
        jDialogUtilidad.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent evt) {
                showConfigurationIfMissing();
            }
        });
        jLabel29 = new JLabel();
        jComboBox1 = new JComboBox<>();
        jButton1 = accion(new JButton(), () -> confirmHotelSelection());
        jDialog1 = new JDialog(this);
        // The hotel chooser dialog holds a label, a combo of establishments and a confirm button
        // in one row.
        panel((JPanel) jDialog1.getContentPane(), new FlowLayout(), jLabel29, jComboBox1, jButton1);

        jPanelListaImagenesProductos = new JPanel(null);
        jFrameModalImagenesProductos = new JFrame();
        jFrameModalImagenesProductos.getContentPane().add(jScrollPane3 = new JScrollPane(jPanelListaImagenesProductos));
        // The product image window hides as soon as it stops being the active window, for example
        // after a click on another window.
        jFrameModalImagenesProductos.addWindowListener(new WindowAdapter() {
            @Override
            public void windowDeactivated(WindowEvent evt) {
                hideProductImageModal();
            }
        });
        jFrameDividirComanda = new JFrame();
        jFrameDividirComanda.getContentPane().add(jPanelJFrameDividir = new JPanel());

        jLabel52 = new JLabel();
        jLabel53 = new JLabel();
        jLabel54 = new JLabel();
        jLabel55 = new JLabel();
        jLabel56 = new JLabel();
        jLabel57 = new JLabel();
        jLabel34 = new JLabel();
        nuevaPassJLabel1 = new JLabel();
        repitePassJLabel1 = new JLabel();
        // The name is checked on each key release and again when the field loses focus. Both
        // checks run the same alphanumeric validator.
        nombreNuevoUsuJTextField = alSalir(alSoltarTecla(new JTextField(20), () -> limpiarNombreNuevoUsuario()), () -> validarNombreNuevoUsuario());
        apellidosNuevoUsuJTextField = alSoltarTecla(new JTextField(), () -> limpiarApellidosNuevoUsuario());
        emailNuevoUsuJTextField = alSalir(new JTextField(), () -> validarEmailNuevoUsuario());
        dniNuevoUsuJTextField = alSoltarTecla(new JTextField(), () -> limpiarDniNuevoUsuario());
        rolesNuevoUsuComboBox = new JComboBox<>();
        confirmarNuevoUsuarioJButton = accion(new JButton(), () -> crearNuevoUsuario());
        cancelarNuevoUsuarioJButton = accion(new JButton(), () -> cancelarNuevoUsuario());
        nuevoUsuarioContainerJPanel = panel(new JPanel(), new GridLayout(0, 2, 5, 5), jLabel52, nombreNuevoUsuJTextField,
                jLabel54, apellidosNuevoUsuJTextField, jLabel53, emailNuevoUsuJTextField, jLabel57, dniNuevoUsuJTextField,
                jLabel55, telefonoNuevoUsuJTextField = new JTextField(), jLabel56, rolesNuevoUsuComboBox, jLabel34, new JLabel(),
                nuevaPassJLabel1, passwordNuevoUsuJPassword = new JPasswordField(), repitePassJLabel1, repassNuevoUsuJPassword = new JPasswordField(),
                confirmarNuevoUsuarioJButton, cancelarNuevoUsuarioJButton);
        nuevoUsuarioContainerJPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Closing the new-user window with the window control clears the form, the same as
        // pressing Cancel.
        modalNuevoUsuario = ventana(nuevoUsuarioContainerJPanel, () -> cancelarNuevoUsuario());

        nuevoRolJLabel = new JLabel();
        jLabel62 = new JLabel();
        nuevoRolNombreJTextField = alSalir(alSoltarTecla(new JTextField(20), () -> limpiarNombreNuevoRol()), () -> validarNombreNuevoRol());
        nuevoRolConfirmarJButton = accion(new JButton(), () -> crearNuevoRol());
        nuevoRolCancelarJButton = accion(new JButton(), () -> cerrarModalNuevoRol());
        nuevoRolNorth = panel(new JPanel(), new GridLayout(0, 1, 5, 5), nuevoRolJLabel, jLabel62, nuevoRolNombreJTextField);
        nuevoRolCenter = panel(new JPanel(), new GridLayout(0, 3),
                nuevoRolPermisoCheckBox1 = new JCheckBox(), nuevoRolPermisoCheckBox2 = new JCheckBox(), nuevoRolPermisoCheckBox3 = new JCheckBox(),
                nuevoRolPermisoCheckBox4 = new JCheckBox(), nuevoRolPermisoCheckBox5 = new JCheckBox(), nuevoRolPermisoCheckBox6 = new JCheckBox(),
                nuevoRolPermisoCheckBox7 = new JCheckBox(), nuevoRolPermisoCheckBox8 = new JCheckBox(), nuevoRolPermisoCheckBox9 = new JCheckBox(),
                nuevoRolPermisoCheckBox10 = new JCheckBox(), nuevoRolPermisoCheckBox11 = new JCheckBox(), nuevoRolPermisoCheckBox12 = new JCheckBox(),
                nuevoRolPermisoCheckBox13 = new JCheckBox(), nuevoRolPermisoCheckBox14 = new JCheckBox(), nuevoRolPermisoCheckBox15 = new JCheckBox());
        nuevoRolSouth = panel(new JPanel(), new FlowLayout(FlowLayout.RIGHT), nuevoRolConfirmarJButton, nuevoRolCancelarJButton);
        jPanelNuevoRol = borde(new JPanel(), nuevoRolCenter, nuevoRolNorth, nuevoRolSouth);
        jPanelNuevoRol.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Closing the new-role window with the window control resets the form through
        // cerrarModalNuevoRol.
        modalNuevoRol = ventana(jPanelNuevoRol, () -> cerrarModalNuevoRol());

        jLabel63 = new JLabel();
        jLabel64 = new JLabel();
        jLabel65 = new JLabel();
        loginEmailJTextField = new JTextField(20);
        loginPasswordJPasswordField = new JPasswordField();
        // Passes the result of UserRepository.authenticate for the typed email and password to
        // protocoloLogin, which treats a null result as wrong credentials.
        confirmarLoginJButton = accion(new JButton(), () -> protocoloLogin(UserRepository.authenticate(
                loginEmailJTextField.getText(), new String(loginPasswordJPasswordField.getPassword()))));
        jPanelModalLogin = panel(new JPanel(), new GridLayout(0, 1, 5, 5), jLabel63, jLabel64, loginEmailJTextField, jLabel65, loginPasswordJPasswordField, confirmarLoginJButton);
        jPanelModalLogin.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The login window gets no close handler. A JFrame hides on close by default, so closing
        // it only hides the window.
        jFrameLoginInternoUsuario = ventana(jPanelModalLogin, null);

        // La ventana principal
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // windowOpened fires once, at first display, and clears the order before the day-session
        // check. windowActivated fires each time the frame regains focus, and refreshes only while
        // someone is logged in and the overlay is hidden.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                resetOrderAndCheckSession();
            }

            @Override
            public void windowActivated(WindowEvent evt) {
                refreshIfSessionOpen();
            }
        });
        // Keeps the overlay the same size as the frame on every resize.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                ajustarPanelModalSesion();
            }
        });
        // pack sizes the frame from the layered pane's preferred size, which is the preferred size
        // of jPanelInterfaz.
        pack();
    }

    /** Label shaped as a key of the sale screen: opaque, centred, white on the keys colour. */
    private static JLabel boton(String texto) {
        JLabel label = new JLabel(texto, SwingConstants.CENTER);
        label.setOpaque(true);
        label.setBackground(UiStyles.tableColor);
        label.setForeground(Color.WHITE);
        label.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        return label;
    }

    /**
     * Loads from /imagenes on the classpath. A missing file makes getResource return null, and
     * building an ImageIcon from a null URL throws NullPointerException while the window is being
     * built.
     */
    private static ImageIcon icono(String nombre) {
        return new ImageIcon(Interfaz.class.getResource("/imagenes/" + nombre));
    }

    /**
     * Runs on mouse press rather than click, so the action happens before the button is released.
     * It returns the same component, so the call can sit inside an assignment or an argument list.
     */
    private static <T extends Component> T alPulsar(T componente, Runnable accion) {
        componente.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                accion.run();
            }
        });
        return componente;
    }

    /**
     * Runs after every key release, including arrow and modifier keys.
     */
    private static <T extends Component> T alSoltarTecla(T componente, Runnable accion) {
        componente.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                accion.run();
            }
        });
        return componente;
    }

    /**
     * Runs each time the component loses focus, including when another window takes the focus.
     */
    private static <T extends Component> T alSalir(T componente, Runnable accion) {
        componente.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                accion.run();
            }
        });
        return componente;
    }

    /**
     * The ActionListener fires on a mouse click and on keyboard activation of the button.
     */
    private static JButton accion(JButton boton, Runnable accion) {
        boton.addActionListener(evt -> accion.run());
        return boton;
    }

    /** ancestorAdded / ancestorRemoved: the panel is shown or hidden (tab change). */
    private static void alMostrar(JComponent componente, Runnable mostrado, Runnable ocultado) {
        componente.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent evt) {
                mostrado.run();
            }

            @Override
            public void ancestorRemoved(AncestorEvent evt) {
                // A null hide action means that only the showing of that panel matters.
                if (ocultado != null) {
                    ocultado.run();
                }
            }

            @Override
            public void ancestorMoved(AncestorEvent evt) {
            }
        });
    }

    /**
     * Children are added in argument order. Grid layouts fill row by row in that order, so the
     * argument order decides each child's cell.
     */
    private static JPanel panel(JPanel panel, LayoutManager layout, Component... hijos) {
        panel.setLayout(layout);
        for (Component hijo : hijos) {
            panel.add(hijo);
        }
        return panel;
    }

    /**
     * Only the centre, north and south positions are set here. Callers that need WEST or EAST add
     * those themselves after this call, as jPanel1 and jPanelProgramas do.
     */
    private static JPanel borde(JPanel panel, Component centro, Component norte, Component sur) {
        panel.setLayout(new BorderLayout());
        if (centro != null) {
            panel.add(centro, BorderLayout.CENTER);
        }
        if (norte != null) {
            panel.add(norte, BorderLayout.NORTH);
        }
        if (sur != null) {
            panel.add(sur, BorderLayout.SOUTH);
        }
        return panel;
    }

    /** Titled box of the account form (BorderUtil gives it its title). */
    private static JPanel marco(Component... campos) {
        return panel(new JPanel(), new GridLayout(0, 1), campos);
    }

    /** Key: the label runs accion, the margin of its panel runs alternativa. */
    private static JPanel tecla(JLabel label, Runnable accion, Runnable alternativa) {
        // The label gets the main action and the panel gets the alternative. Presses on the label
        // go to the label's own listener, so the panel's listener only receives presses on its
        // 2-pixel border.
        alPulsar(label, accion);
        JPanel panel = borde(new JPanel(), label, null, null);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        if (alternativa != null) {
            alPulsar(panel, alternativa);
        }
        return panel;
    }

    /** Menu tile: the icon runs alternativa, the text under it runs accion. */
    private static JPanel tile(JLabel texto, JLabel icono, Runnable accion, Runnable alternativa) {
        // The icon sits in the centre and the caption below it. The caption runs accion and the
        // icon runs alternativa.
        alPulsar(texto, accion);
        alPulsar(icono, alternativa);
        return borde(new JPanel(), icono, null, texto);
    }

    /**
     * Tabs are added with empty titles. The constructor sets the translated titles by index
     * afterwards.
     */
    private static JTabbedPane pestanas(JTabbedPane pestanas, Component... paneles) {
        for (Component panel : paneles) {
            pestanas.addTab("", panel);
        }
        return pestanas;
    }

    /** The view keeps the width of the scroll pane; its code sets the height. */
    private static JScrollPane scrollAncho(JScrollPane scroll, JPanel vista) {
        scroll.setViewportView(vista);
        scroll.getViewport().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                // Keeps the view's width equal to the viewport's width and keeps the height its
                // own code set, so only vertical scrolling happens.
                vista.setPreferredSize(new Dimension(scroll.getViewport().getWidth(), vista.getPreferredSize().height));
                vista.revalidate();
            }
        });
        return scroll;
    }

    private static JFrame ventana(JPanel contenido, Runnable alCerrar) {
        JFrame ventana = new JFrame();
        ventana.getContentPane().add(contenido);
        if (alCerrar != null) {
            ventana.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent evt) {
                    alCerrar.run();
                }
            });
        }
        // The window is packed and centred on screen when it is built, so callers only need to
        // call setVisible.
        ventana.pack();
        ventana.setLocationRelativeTo(null);
        return ventana;
    }

    /**
     * "Unir Tickets": lists the unpaid orders that can be joined (those of the selected zone),
     * joins the ticked ones into one counter order and repaints the tables.
     */
    private void unirComandas() {
        // The options come from the zone selected now. If zonesById has no entry for that id, get
        // returns null, and that null is what listJoinableChecks receives.
        List<ComandaManager.CheckOption> opciones = ComandaManager.listJoinableChecks(ZoneManager.zonesById.get(AppConfig.selectedZoneId));
        JPanel lista = new JPanel(new GridLayout(0, 1));
        for (ComandaManager.CheckOption opcion : opciones) {
            // Checkboxes are added in the order of opciones, so the component at index i of lista
            // belongs to opciones.get(i). The loop below depends on this.
            lista.add(new JCheckBox(opcion.label));
        }
        // Cancel or closing the dialog leaves everything unchanged. OK with nothing ticked passes
        // an empty list to mergeComandas.
        if (JOptionPane.showConfirmDialog(this, new JScrollPane(lista), AppConfig.translate("Ui_UnirComandas", "Unir Tickets"),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < opciones.size(); i++) {
            if (((JCheckBox) lista.getComponent(i)).isSelected()) {
                ids.add(opciones.get(i).id);
            }
        }
        // On failure the merge's own error message is shown and the screen is left as it was.
        ComandaManager.MergeResult resultado = ComandaManager.mergeComandas(ids);
        if (!resultado.success) {
            UiUtils.showInfoMessage(resultado.errorMessage);
            return;
        }
        // After a merge the current ticket is cleared, open orders are reloaded and the tables of
        // the selected zone are repainted.
        ComandaManager.clearComanda();
        MesaDao.loadOpenOrders();
        InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
    }
    //</editor-fold>
	protected static void fillMoney() {
		// Each key is a combo label, the symbol followed by the ISO code in parentheses, and each
		// value is the symbol used in amounts. Entries whose symbol is the code itself keep that
		// code, so "HUF (HUF)" maps to "HUF". moneySimbol is a LinkedHashMap, so this insertion
		// order is the order of the currency combo, with euro first, and refilling overwrites the
		// same keys.
		moneySimbol.put("€ (EUR)", "€");
		moneySimbol.put("$ (USD)", "$");
		moneySimbol.put("£ (GBP)", "£");
		moneySimbol.put("AR$ (ARS)", "AR$");
		moneySimbol.put("CL$ (CLP)", "CL$");
		moneySimbol.put("MXN (MXN)", "MXN");
		moneySimbol.put("AUD (AUD)", "AUD");
		moneySimbol.put("AZN (AZN)", "AZN");
		moneySimbol.put("BHD (BHD)", "BHD");
		moneySimbol.put("R$ (BRL)", "R$");
		moneySimbol.put("BGN (BGN)", "BGN");
		moneySimbol.put("C$ (CAD)", "C$");
		moneySimbol.put("XOF (XOF)", "XOF");
		moneySimbol.put("COP (COP)", "COP");
		moneySimbol.put("CRC (CRC)", "CRC");
		moneySimbol.put("Kč (CZK)", "Kč");
		moneySimbol.put("DKK (DKK)", "DKK");
		moneySimbol.put("MAD (MAD)", "MAD");
		moneySimbol.put("FJD (FJD)", "FJD");
		moneySimbol.put("GEL (GEL)", "GEL");
		moneySimbol.put("HKD (HKD)", "HKD");
		moneySimbol.put("HUF (HUF)", "HUF");
		moneySimbol.put("Rs. (INR)", "Rs.");
		moneySimbol.put("Rp (IDR)", "Rp");
		moneySimbol.put("₪ (ILS)", "₪");
		moneySimbol.put("¥ (JPY)", "¥");
		moneySimbol.put("$UY (UYU)", "$UY");
		moneySimbol.put("JOD (JOD)", "JOD");
		moneySimbol.put("KZT (KZT)", "KZT");
		moneySimbol.put("KRW (KRW)", "KRW");
		moneySimbol.put("KWD (KWD)", "KWD");
		moneySimbol.put("MYR (MYR)", "MYR");
		moneySimbol.put("MDL (MDL)", "MDL");
		moneySimbol.put("NAD (NAD)", "NAD");
		moneySimbol.put("TWD (TWD)", "TWD");
		moneySimbol.put("NZD (NZD)", "NZD");
		moneySimbol.put("NOK (NOK)", "NOK");
		moneySimbol.put("OMR (OMR)", "OMR");
		moneySimbol.put("zł (PLN)", "zł");
		moneySimbol.put("S/. (PEN)", "S/.");
		moneySimbol.put("QAR (QAR)", "QAR");
		moneySimbol.put("SAR (SAR)", "SAR");
		moneySimbol.put("S$ (SGD)", "S$");
		moneySimbol.put("ZAR (ZAR)", "ZAR");
		moneySimbol.put("SEK (SEK)", "SEK");
		moneySimbol.put("CHF (CHF)", "CHF");
		moneySimbol.put("THB (THB)", "THB");
		moneySimbol.put("AED (AED)", "AED");
		moneySimbol.put("TL (TRY)", "TL");
		moneySimbol.put("UAH (UAH)", "UAH");
		moneySimbol.put("KYD (KYD)", "KYD");
	}
	// normaliza la clave de moneda a una etiqueta del combo
	protected static String normalizarClaveMonedaTPV(String moneda) {
		// Null, empty or blank input gives the euro label.
		if (moneda == null || moneda.trim().isEmpty()) return "€ (EUR)";
		String key=moneda.trim();
		// A trimmed value that is already a combo label is returned as it is, so " $ (USD) " gives
		// "$ (USD)".
		if (moneySimbol.containsKey(key)) return key;
		// Mapear nombres antiguos de moneda
		switch(key){
			// Older stored values were currency names. Six of them are mapped to their current
			// labels.
			case "Euro": return "€ (EUR)";
			case "Peso Mexicano": return "MXN (MXN)";
			case "Dolar Americano": return "$ (USD)";
			case "Peso Chileno": return "CL$ (CLP)";
			case "Sol Peruano": return "S/. (PEN)";
			case "Peso Argentino": return "AR$ (ARS)";
			// Any other text, such as a name not listed above, falls back to the euro label.
			default: return "€ (EUR)";
		}
	}
	// etiquetas monedas combo
	protected static String[] etiquetasMonedasCombo() {
		// Returns the labels in map insertion order, which becomes the order of the currency
		// combo.
		java.util.Set<String> keys=moneySimbol.keySet();
		return keys.toArray(new String[0]);
	}
	/** The TPV's currency chooser: the choice is kept in the MonedaTPV preference. */
	private static JComboBox<String> comboMoneda() {
		// Fills the map first. This runs during initComponents, before the constructor's own
		// fillMoney, and the combo's items are the map's keys.
		fillMoney();
		JComboBox<String> combo = new JComboBox<>(etiquetasMonedasCombo());
		// The saved choice is selected before the listener is added, so this initial selection
		// does not rewrite the preference.
		combo.setSelectedItem(normalizarClaveMonedaTPV(AppConfig.prefs.get("MonedaTPV", "")));
		combo.addActionListener(evt -> {
			// A change updates the shared currency key, the stored preference and the amount
			// symbol, then calls ComandaManager.refreshLabels.
			monedaTPV = (String) combo.getSelectedItem();
			AppConfig.prefs.put("MonedaTPV", monedaTPV);
			AppConfig.euroSymbol = simboloMoneda(monedaTPV);
			ComandaManager.refreshLabels();
		});
		return combo;
	}
	// simbolo moneda
	protected static String simboloMoneda(String moneda) {
		// Null or unknown keys fall back to "€".
		String sym=moneySimbol.get(moneda);
		if (sym!=null) return sym;
		return "€";
	}
	protected static void initCombos() {
		// Three separate models are used, because combos sharing one model would also share one
		// selection.
		DefaultComboBoxModel dtmNuevoUsu = new DefaultComboBoxModel();
		DefaultComboBoxModel dtmUsuario = new DefaultComboBoxModel();
		DefaultComboBoxModel dtmCreados = new DefaultComboBoxModel();
		for (Map.Entry<Integer, RoleData> e : RoleDao.rolesById.entrySet()) {
			dtmNuevoUsu.addElement(e.getValue().name);
			dtmUsuario.addElement(e.getValue().name);
			// Role id 1 goes into both user combos but not into the editable roles list. It is the
			// id that this class's administrator checks use: the first-user rule, the last-admin
			// guards and the refusal in guardarRol.
			if (e.getValue().id!=1)
			dtmCreados.addElement(e.getValue().name);
		}
		// Replacing the models drops the previous selections. Each combo then starts on the first
		// role added, which DefaultComboBoxModel selects automatically.
		rolesNuevoUsuComboBox.setModel(dtmNuevoUsu);
		rolUsuarioComboBox.setModel(dtmUsuario);
		rolesCreadosComboBox.setModel(dtmCreados);
		// nombre del rol actual
				if (rolesCreadosComboBox.getItemCount() > 0)
					rolActualJLabel.setText(rolesCreadosComboBox.getItemAt(0));
				else
					rolActualJLabel.setText(AppConfig.translate("Ui_SinRolSeleccionado", "SIN ROL SELECCIONADO"));
	}
	// roles
	private void updateSelectedRole() {
		// Nothing happens when no editable role exists. When items exist, DefaultComboBoxModel has
		// already selected the first one added, so getSelectedItem is not null here.
		if (rolesCreadosComboBox.getItemCount() > 0) {
			String rol = rolesCreadosComboBox.getSelectedItem().toString();
			// The label shows the name in upper case, while the text field keeps the stored
			// spelling for renaming.
			rolActualJLabel.setText(rol.toUpperCase());
			cambiarRolNombreJTextField.setText(rol);
			// The role id is looked up from the displayed name, so the right permissions load only
			// while role names stay distinct. guardarRol refuses a rename to a name that already
			// exists.
			RoleDao.selectRolePermissions(RoleDao.findRoleIdByName(rol));
		}
	}
	// lee datos de la compañía
	private CompanyData readCompanyData() {
		// Builds a new object from the form. establishmentId is left for updateCompanyData to set.
		CompanyData data = new CompanyData();
		data.companyName = jTextFieldNombreEstaclecimiento.getText();
		data.fiscalName = jTextFieldNombreFiscal.getText();
		data.cif = jTextFieldEstaclecimientoCIF.getText();
		data.address = jTextFieldDireccionNombre.getText();
		data.city = jTextFieldDireccionLocalidad.getText();
		data.province = jTextFieldDireccionProvincia.getText();
		data.postalCode = jTextFieldDireccionCP.getText();
		data.country = jTextFieldDireccioPais.getText();
		data.phone = jTextFieldTelefono.getText();
		data.mobile = jTextFieldMovil.getText();
		try {
			// The tax text is trimmed and a comma becomes a dot, so "21,5" parses as 21.5. Empty
			// text, letters, or "1,2,3" (which becomes "1.2.3") fail to parse. In that case a
			// message is shown and null is returned, and updateCompanyData then saves nothing.
			String impuestoTexto = jTextFieldImpuesto.getText().trim();
			// acepta coma decimal
			if (impuestoTexto.contains(","))
				impuestoTexto = impuestoTexto.replace(",", ".");
			data.tax = Double.parseDouble(impuestoTexto);
		} catch (Exception e) {
			UiUtils.showInfoMessage(AppConfig.translate("Msg_ImpuestoNumero", "El impuesto debe ser un número..."));
			return null;
		}
		return data;
	}
	// carga GUI
	// Muestra Gui de Mesas
	protected static void CargarInterfazMesa(JPanel panel) {
		// The first call creates the shared table view and starts one HiloTemporizador. Later
		// calls reuse both.
		if (interfazMesas == null) {
			interfazMesas = new InterfazMesas();
			new HiloTemporizador().start();
		}
		// si estaba cargado queda cargado
		if (panel.getComponentCount() == 0) {
			// The same InterfazMesas goes into jPanelMesa and into jPanelEditarMesas. Adding it to
			// one panel removes it from the other and leaves that panel empty, so this empty check
			// adds it back whenever its panel is shown again.
			panel.setLayout(new BorderLayout());
			panel.add(interfazMesas, BorderLayout.CENTER);
			panel.revalidate();
			panel.repaint();
		}
	}
		
	// Muestra Gui de sesion Caja.
	protected static void CargarInterfazSesionCaja() {

		// The zone bar is hidden while the cash session screen is up.
		jPanel55.setVisible(false);
		jPanel55.revalidate();
		jPanel55.repaint();
		jTabbedPaneMenuGestion.setSelectedComponent(jPanelSesionCaja);
		// The session screen is built on the first call only and reused afterwards.
		if (interfazSesionCaja == null) {
			interfazSesionCaja = new InterfazSesionCaja();
			jPanelSesionCaja.add(interfazSesionCaja, BorderLayout.CENTER);
			jPanelSesionCaja.revalidate();
			jPanelSesionCaja.repaint();
		}
		jPanelInterfaz.revalidate();
		jPanelInterfaz.repaint();
		// updateUI reinstalls the look-and-feel delegate of jPanelInterfaz after the changes
		// above.
		jPanelInterfaz.updateUI();
	}
	// oculta las pestañas
	protected static void SinPestanias(javax.swing.JTabbedPane jtb) {
		// Zero tab-area height, no content border and no tab under any point. The strip takes no
		// space, draws nothing and ignores clicks, so tabs can only change from code.
		jtb.setUI(new BasicTabbedPaneUI() {
		    @Override
		    protected final int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) { return 0; }
		    @Override
		    protected final void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) { }
		    @Override
		    public final int tabForCoordinate(JTabbedPane tabbedPane, int x, int y) { return -1; }
		});
	}
	// lógica
	// muestra P/Cobros
	private void startPayment() {
		// si esta vacio el panel no se carga
		if (jPanelComanda.getComponents().length != 0) {
			// Payment starts only when the ticket has lines. The calculator is cleared, the amount
			// field focused, the totals refreshed, the payment tab selected, and the field
			// prefilled with the ticket total from jLabelTotal in decimal-comma form.
			Calculator.clear();
			
			// campo cobrar enfocado
			jFormattedTextFieldCobrar.grabFocus();

			// Refreshing first shows the amounts already paid. If earlier payments already cover
			// the total, RefreshTotalCobroComanda closes the order at this point.
			RefreshTotalCobroComanda();
			jTabbedPaneProductoCobros.setSelectedComponent(jPanelCobrar);
			// inicializa el importe a cobrar con el total
			String totalMesa = UiUtils.formatDecimalComma(UiUtils.parseAmount(jLabelTotal.getText()));
			jFormattedTextFieldCobrar.setText(totalMesa);
		} else {
			// With no lines, the collect button is reset and a message says that there is no
			// charge.
			ComandaManager.updateCobrarButton(true);
			JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NoExisteCargo", "No existe ningún cargo"));
		}
	}
	// imprime el ticket de pago y actualiza la comanda indicando que esta pagada
	protected void RefreshTotalCobroComanda() {
		// -1 means there is no current order, and then none of the labels change.
		if (ComandaManager.currentComandaId != -1) {
			// obtener los pagos totales
			double amountPaid = ComandaManager.getPaidAmount(ComandaManager.currentComandaId);
			
			// asigna
			jLabelTotalPagado.setText(AppConfig.format2(ComandaManager.paidLabelFormat, amountPaid));

			// quita decimales sin redondear
			double amountDue = ((double) ((int) (amountPaid * 10000) - (int) (ComandaManager.currentTotal * 10000))) / 10000;

			// amountDue is the amount paid minus the total, each truncated to four decimals.
			// Paying 10.00 against 12.50 gives -2.5: the remaining label shows -2.5 and the change
			// label shows 0. Paying 15.00 gives 2.5: the remaining label shows 0 and the change
			// label shows 2.5.
			jLabelTotalXPagar.setText(AppConfig.format2(ComandaManager.remainingLabelFormat, amountDue > 0 ? 0 : amountDue));
			jLabelCambio.setText(AppConfig.format2(ComandaManager.changeLabelFormat, amountDue < 0 ? 0 : amountDue));

			// Once payments reach the total, the order is updated with the current table, the
			// total and a last argument of 1. If the update fails, an error is shown and the
			// method stops before any printing or table change.
			if (amountPaid >= ComandaManager.currentTotal) {
				if (!ComandaManager.updateComanda(ComandaManager.currentComandaId, AppConfig.selectedTableId, ComandaManager.currentTotal, 1)) {
					JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorActualizarPago", "Error al actualizar el pago"));
					return;
				}

				// The change dialog appears only on overpayment. For 15.00 paid on 12.50, the
				// difference of 2.5 goes to formatCurrency.
				if (amountPaid - ComandaManager.currentTotal > 0) {
					double changeDue = amountPaid - ComandaManager.currentTotal;
					JOptionPane.showConfirmDialog(null,
							String.format(
									AppConfig.translate("Fmt_DineroADevolver", "Dinero a devolver: %s"),
									AppConfig.formatCurrency(changeDue)),
							AppConfig.translate("Titulo_Ticket", "Ticket"), JOptionPane.DEFAULT_OPTION);
				}

				AppConfig.repaintZone = false;

				// ¿Deseas imprimir tiquet?
				if (JOptionPane.showConfirmDialog(null, AppConfig.translate("Dlg_DeseaImprimirTicket", "Desear imprimir ticket"),
						AppConfig.translate("Titulo_Ticket", "Ticket"), JOptionPane.OK_CANCEL_OPTION) == 0) {
					// Enviar comanda a cocina o barra.
						enviarComandaImpresoras();
						// Runs only when the print question is answered OK (0). The order first
						// goes to the printers of its products, and then the payment ticket
						// prints.
						imprimirTicket2(); // imprime ticket de cobro
				}
				// libera la mesa o la marca como pagada
				if (AppConfig.selectedTableId == 0) {
					// Table 0 is the counter, which is reloaded as an empty sale. A real table is
					// marked as paid with state 3, the tables are repainted and the ticket is
					// cleared.
					ComandaManager.loadTable(0);
				} else {
					PonerMesaComoOcupadaPagada(AppConfig.selectedTableId);
					InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
					ComandaManager.clearComanda();

				}
				ComandaManager.updateCobrarButton(true);
				
				// After payment the table view is shown.
				jTabbedPaneMenu.setSelectedComponent(jPanelMesa); // muestra Mesas

			}
		}
	}
	// obtiene fecha actual
	private static String getCurrentDateTime() {
		String fecha = "";
		try {
			// Day, month and four-digit year, then the hour without padding and the minutes, so
			// nine minutes past seven in the morning is written 7:09. If formatting throws,
			// Date.toString is used instead.
			fecha = new SimpleDateFormat("dd/MM/yyyy H:mm").format(new Date());
		} catch (Exception ex) {
			System.out.println("Error al castear la fecha");
			fecha = new Date() + "";
		}
		return fecha;
	}
	// pone mesa libre
	protected static void PonerMesaComoLibre(int iMesa) {
		// Table 0 is the counter and is never marked. For a real table, the stored state becomes 1
		// and the matching table component is updated.
		if (iMesa != 0) {
			MesaDao.updateState(iMesa, 1);
			Component componentes[] = InterfazMesas.jPanelA4.getComponents();
			boolean encontrada = false;
			// The scan stops at the first match or at the first component whose tipoComponente is
			// TYPE_OTHER, so only tables placed before any such component in jPanelA4 are found.
			// Every child of jPanelA4 must be a CustomComponent, because each one is cast.
			for (int i = 0; i < componentes.length && ((CustomComponent) componentes[i]).Datos.tipoComponente != MesaDao.TYPE_OTHER&& !encontrada; i++) {
				if (((CustomComponent) componentes[i]).Datos.id == iMesa) {
					((CustomComponent) componentes[i]).SetOcupado(1);
					encontrada = true;
				}
			}
			// The panel is repainted even when no component matched.
			InterfazMesas.jPanelA4.repaint();
		}
	}
	// pone mesa atendida
	protected static void PonerMesaComoOcupada(int iMesa) {
		if (iMesa != 0) // sólo para mesas y no para barras
		{
			// Writes state 2 to the store and the component, with the same scan rules as
			// PonerMesaComoLibre.
			MesaDao.updateState(iMesa, 2);
			Component[] componentes = InterfazMesas.jPanelA4.getComponents();
			boolean encontrada = false;

			for (int i = 0; i < componentes.length && ((CustomComponent) componentes[i]).Datos.tipoComponente != MesaDao.TYPE_OTHER
					&& !encontrada; i++) {
				if (((CustomComponent) componentes[i]).Datos.id == iMesa) {
					((CustomComponent) componentes[i]).SetOcupado(2);
					encontrada = true;
				}
			}
			
			InterfazMesas.jPanelA4.repaint();
		}
	}
	// pone mesa cobrada a esperar el cambio hasta que pulsa nuevo cliente
	protected static void PonerMesaComoOcupadaPagada(int iMesa) {
		if (iMesa != 0) // sólo para mesas y no para barras
		{
			// Writes state 3 to the store and the component, with the same scan rules as
			// PonerMesaComoLibre. RefreshTotalCobroComanda calls this after a real table is fully
			// paid.
			MesaDao.updateState(iMesa, 3);
			
			Component componentes[] = InterfazMesas.jPanelA4.getComponents();
			boolean encontrada = false;
			for (int i = 0; i < componentes.length && ((CustomComponent) componentes[i]).Datos.tipoComponente != MesaDao.TYPE_OTHER && !encontrada; i++) {
				if (((CustomComponent) componentes[i]).Datos.id == iMesa) {
					((CustomComponent) componentes[i]).SetOcupado(3);
					encontrada = true;
				}
			}
			InterfazMesas.jPanelA4.repaint();
		}
	}
	// cambia puntos por comas en numéricos y deja una sola coma
	protected static void ComprobarImporte(JTextComponent textComponent) {
		// "12.5" becomes "12,5". ".5" becomes ",5" and then "0,5". "1.2.3" becomes "1,2,3" and
		// then "1,23", keeping one comma after the first part. Text with no dot or comma is left
		// alone.
		String verCadena = textComponent.getText().trim();
		if (verCadena.contains(".") || verCadena.contains(",")) {
			verCadena = verCadena.replace(".", ",");
			textComponent.setText(verCadena);
			String ruptura[] = verCadena.split(",");
			// split drops trailing empty parts, so "5," gives a single part and stays "5,". Only
			// text with digits after a separator is rebuilt.
			if (ruptura.length > 1) {
				String retorna = (ruptura[0].isEmpty()) ? "0" : ruptura[0];
				retorna += ",";
				for (int i = 1; i < ruptura.length; i++)
					retorna += ruptura[i];
				textComponent.setText(retorna);
			}
		}
	}
	// cobro comanda
	private void registerPayment(int modoPago) {
		// -1 means there is no current order, and then only a message is shown.
		if (ComandaManager.currentComandaId != -1) {
			// añadir el cobro
			ComandaProducto cobroComanda = new ComandaProducto();
			cobroComanda.comandaId = ComandaManager.currentComandaId;
			cobroComanda.establishmentId = AppConfig.establishmentId;
			// tariffId carries the payment mode: 1 from the cash button and 2 from the card
			// button.
			cobroComanda.tariffId = modoPago;
			// obtiene valor
			String cobro = jFormattedTextFieldCobrar.getText().trim();

			// Text with both a dot and a comma, such as "1.234,5", is rejected. Otherwise a comma
			// becomes a dot, so "12,5" parses as 12.5.
			try {
				// comprobar si es un numero y actualizar
				if (cobro.contains(".") && cobro.contains(","))
					JOptionPane.showMessageDialog(null, String.format(
							AppConfig.translate("Dlg_ValorIncorrectoHtml",
									"<html>Esto no es un valor correcto <b>%s</b> </html>"),
							cobro));
				else {
					if (cobro.contains(","))
						cobro = cobro.replace(",", ".");
					try {
						cobroComanda.cost = Double.valueOf(cobro);
						// After a stored payment, the order is queued for sync when its id is
						// positive and the totals are refreshed, which may close the order. The
						// amount field is then reset to "0".
						if (ComandaManager.insertPayment(cobroComanda)) {
							// sincroniza la comanda
							if (ComandaManager.currentComandaId > 0) {
								SyncThread.insertSincronizacion(ComandaManager.currentComandaId);
							}
							RefreshTotalCobroComanda(); // Actualiza los Labels
							
							// al añadir un pago la flecha vuelve al principio
							jFormattedTextFieldCobrar.grabFocus();
							// pone cero
							jFormattedTextFieldCobrar.setText("0");
						} else
							JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorInsertarPago", "Error al insertar pago"));
					} catch (Exception e) {
						// Reached when the text does not parse, for example "abc", or when
						// insertPayment throws.
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, String.format(
								AppConfig.translate("Dlg_ValorIncorrectoHtml",
										"<html>Esto no es un valor correcto <b>%s</b> </html>"),
								cobro));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NoComandaPago", "<html>No existe comanda para el pago</html>"));
	}

    protected static void ViewModalFotos() {
        // Rebuilds the image grid from scratch on every call.
        jPanelListaImagenesProductos.removeAll();
 
         // -- Calc grid size --
         int centerX=0,centerY=0,cnt=0;

         int gx=0,gy=0;
         // Every tile has the same fixed size, taken from PanelImagenProducto.
         Dimension size = new Dimension(PanelImagenProducto.WIDTH, PanelImagenProducto.HEIGHT);
         for (Map.Entry<Integer, LookupEntry> item : ProductDao.images.entrySet()) {
            // Only images whose file exists under the products folder are shown. cnt counts the
            // tiles in the current row and wraps after four. With six images, the tiles fill
            // columns 0 to 3 of row 0 and columns 0 and 1 of row 1, so gy ends at 1.
            if( new File(GalveRo.appDirectory  + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder +File.separator + item.getValue().code).exists() ) {

                 if (cnt >= 4) { 
                     cnt = 0; centerX =0; gx=0; gy++; centerY = gy * size.height;
                 }
                 PanelImagenProducto imgSel = new PanelImagenProducto(item.getValue(), jFrameModalImagenesProductos, PanelImagenProducto.OPCION_IMG_PRODUCTOS);
                 imgSel.setBounds(centerX, centerY, size.width, size.height);
                 jPanelListaImagenesProductos.add(imgSel);
                 jPanelListaImagenesProductos.revalidate();
                 jPanelListaImagenesProductos.repaint();
                 cnt++;
                 gx++;
                 centerY = (gy) * size.height;
                 centerX = (gx) * size.width;
             }
         }

         // The width always fits four columns plus 20. The height fits gy+1 rows plus 20, so two
         // rows give twice the tile height plus 20.
         int totalW = 4 * PanelImagenProducto.WIDTH + 20;
         int totalH = PanelImagenProducto.HEIGHT * (gy + 1) + 20;
         Dimension maxSize = new Dimension(totalW, totalH);
         jPanelListaImagenesProductos.setPreferredSize(maxSize);
         jPanelListaImagenesProductos.setSize(maxSize);

         // The window is capped at 450 pixels high and scrolls when the grid is taller.
         maxSize = new Dimension(maxSize.width, 450);
         jFrameModalImagenesProductos.setPreferredSize(maxSize);
         jFrameModalImagenesProductos.setSize(maxSize);
         jFrameModalImagenesProductos.setTitle(AppConfig.translate("Ui_TituloImagenes", "Imágenes"));

         jFrameModalImagenesProductos.revalidate();
         jFrameModalImagenesProductos.repaint();
         jFrameModalImagenesProductos.setVisible(true);
         // The window is centred on screen after it becomes visible.
         jFrameModalImagenesProductos.setLocationRelativeTo(null);
    } 

    protected static void ModalTecladoNumerico(JPanel jPanelContenido) {
        // A fixed 300 by 350 dialog. The previous keypad is removed before the new one is added.
        Dimension maxSize = new Dimension(300, 350);
        jDialogCalculadora.getContentPane().removeAll();
        jDialogCalculadora.setPreferredSize(maxSize);
        jDialogCalculadora.setSize(maxSize);
        jDialogCalculadora.getContentPane().add(jPanelContenido, BorderLayout.CENTER);
        jDialogCalculadora.setVisible(true);
        jDialogCalculadora.setLocationRelativeTo(null);
    }
    
    void resetModalFotos() {
        // A new image window replaces the reference, so images added on disk since the last build
        // appear in it.
        modalPrecargado = new ModalPrecargadoFotos();
    }
    
    protected static void CargarDatosProductosCategorias() {
        // The article editor is built and added on first use only.
        if (interfazConfiguracionArticulos == null){
            interfazConfiguracionArticulos = new InterfazConfiguracionArticulos();
            jPanelEditarProductos.add(interfazConfiguracionArticulos,BorderLayout.CENTER);
            jPanelEditarProductos.revalidate();
            jPanelEditarProductos.repaint();
        }
    }
    
    protected static void MostrarModalUtilidad() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // A screen exactly 1024 wide keeps its own size
        Dimension size = d;
        // Screens wider than 1024 get a 1024 by 650 dialog, and narrower ones get 800 by 500. A
        // 1366-wide screen therefore gets 1024 by 650.
        if (d.width > 1024) {
            size =  new Dimension(1024, 650);
        }else if (d.width < 1024) {
            size = new Dimension(800, 500);
        }
        // Table edit mode is switched on before the configuration panel is shown in the dialog.
        InterfazMesas.jCheckBoxModoEdicion.setSelected(true);
        jDialogUtilidad.getContentPane().removeAll();
        jDialogUtilidad.setPreferredSize(size);
        jDialogUtilidad.setSize(size);
        // Adding jPanelConfiguracion here removes it from jTabbedPaneMenuGestion, because a
        // component has one parent.
        jDialogUtilidad.getContentPane().add(jPanelConfiguracion,BorderLayout.CENTER);
        jDialogUtilidad.setVisible(true);
        jDialogUtilidad.setLocationRelativeTo(null);
    }

    // ==========================================================
    // ==========================================================
    // ==================== COMPORBAR LA SESION =================
    // ==========================================================
    protected void ChceckSesionDia() {
        // All three day buttons are hidden and the whole window is disabled before the check, so
        // nothing can be used until a branch below shows the right buttons.
        jLabelIniciarDia.setVisible(false);
        jLabelContinuardia.setVisible(false);
        jLabelCerrardia.setVisible(false);
        UiUtils.setContainerEnabled(this, false);

        // A null session leaves the overlay unchanged and the window disabled. Only the marker
        // "3.." is printed.
        CashSession caja = SesionesCaja.getCurrentSession();
        if (caja != null) {
            jPanelModalSesion.setVisible(true);
            jPanel56.setVisible(true);
            // A non-zero id is a session left open. Its id and sequence become the shared session
            // ids, and its start date is shown with Continuar and Cerrar. Id 0 means no open
            // session, so today's date is shown with only Iniciar.
            if (caja.id != 0) {
                // Hay una sesión sin cerrar
                SesionesCaja.lastSessionId = caja.id;
                SesionesCaja.currentSessionId = caja.sequence;
                jLabelFechaSesion.setText(UiUtils.formatDate(caja.startDate));
                jLabelIniciarDia.setVisible(false);
                jLabelContinuardia.setVisible(true);
                jLabelCerrardia.setVisible(true);
            } else {
                // Nueva sesión hoy
                jLabelFechaSesion.setText(UiUtils.formatDate(new Date()));
                jLabelIniciarDia.setVisible(true);
                jLabelContinuardia.setVisible(false);
                jLabelCerrardia.setVisible(false);
            }
            jPanelModalSesion.revalidate();
            jPanelModalSesion.repaint();
            jPanelModalSesion.grabFocus();
            jPanelModalSesion.requestFocus();
            jPanel56.requestFocus();
        }else{
            System.out.println("3..");
        }
    }

    // ==========================================================
    // ==========================================================
    // ================= INICIAR DIA ==========================
    // ==========================================================
    protected void protocoloIniciarDia() {
        // A null session means the check failed. An error is shown and nothing else changes.
        CashSession caja = SesionesCaja.findSession(AppConfig.establishmentId);
        accionLogin = TypeLogin.INICIAR;

        if (caja == null) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorComprobarSesion", "Error al comprobar sesión"));
            return;
        }

        // A day already exists for the establishment. Its id becomes lastSessionId, and its state
        // is set to PENDIENTE_DE_CERRAR with 0.0 before the message.
        if (caja.id != 0) {
            // Ya existe inicio de día de hoy
            SesionesCaja.lastSessionId = caja.id;
            SesionesCaja.updateState(SesionesCaja.BOX_STATE.PENDIENTE_DE_CERRAR, SesionesCaja.lastSessionId, 0.0);
            JOptionPane.showMessageDialog(null, UiUtils.toHtmlLines(new Object[]{
                    AppConfig.translate("Dlg_YaExisteInicioDia", "Ya existe un inicio de día con esta fecha"),
                    AppConfig.translate("Dlg_SeAbrira", "Se abrirá")
            }));
        } else {
            // No day exists yet. The value returned by defaultTotal becomes lastSessionId, and
            // only a positive value lets the day start below.
            SesionesCaja.lastSessionId = SesionesCaja.defaultTotal(AppConfig.establishmentId);
        }

        if (SesionesCaja.lastSessionId > 0) {
            int ultimoIdSesion = SesionesCaja.lastSessionId;
            int option;
            // Unpaid orders of the previous session are listed. With three of them, the question
            // reads "Hay 3 comandas sin pagar...", and only Yes moves them into today's session.
            List<Integer> ids = ComandaManager.loadPreviousSessionIds(ultimoIdSesion);
            int size = ids.size();

            if (size>0) {
                String msg = String.format(AppConfig.translate("Dlg_ComandasSinPagarAnterior",
                        "Hay %d comandas sin pagar en la sesión anterior.\n¿Desea moverlas a la sesión de hoy?"), size);
                String title = AppConfig.translate("Titulo_ComandasOlvidadas", "Comandas olvidadas");
                option = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);
                if (option==JOptionPane.YES_OPTION)
                    if (ComandaManager.moveToSession(ultimoIdSesion, ids)) {
                        JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ComandasMovidasExito", "Comandas movidas con éxito."));
                    }else
                        JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorMoverComandas", "Hubo un error al intentar mover las comandas."));
            }

            // Starting the day shows the zone bar, hides the overlay, replaces Iniciar with
            // Continuar and Cerrar, resets currentSessionId to 0, sets accionLogin to CONTINUAR,
            // enables the window, clears the order and selects zone -1.
            jPanel55.setVisible(true);
            jPanelModalSesion.setVisible(false);
            jLabelIniciarDia.setVisible(false);
            jLabelContinuardia.setVisible(true);
            jLabelCerrardia.setVisible(true);
            SesionesCaja.currentSessionId = 0;
            accionLogin = TypeLogin.CONTINUAR;
            UiUtils.setContainerEnabled(this, true);
            ComandaManager.clearComanda();
            UiUtils.selectZone(-1);
        }
    }

    // ==========================================================
    // ==========================================================
    // ================= CONTINUAR DIA =========================
    // ==========================================================
    private void mostrarPanelPrincipal() {
        // Hiding the overlay also runs its componentHidden handler, which refreshes the screen.
        UiUtils.setContainerEnabled(this, true);
        jPanel55.setVisible(true);
        jPanelModalSesion.setVisible(false);
    }

    // ==========================================================
    // ==========================================================
    // ======================== CERRAR DIA ======================
    // ==========================================================
    private void cerrarDia() {
        // Yes (0) opens the cash-count window over the usable screen area. No, or closing the
        // dialog, does nothing.
        int opt = JOptionPane.showConfirmDialog(
                null,
                AppConfig.translate("Dlg_DeseaCerrarDia", " ¿Desea cerrar el día? "),
                AppConfig.translate("Titulo_CierreDia", "Cierre del día"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.PLAIN_MESSAGE
        );
        if (opt == 0) {
            _arqueo = null;
            _arqueo = new ModalAqueo(this, true);
            GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // getMaximumWindowBounds is the screen area available to windows, which excludes task
            // bars.
            _arqueo.setBounds(env.getMaximumWindowBounds());
            _arqueo.setVisible(true);
            _arqueo.setLocationRelativeTo(this);
        }
    }

        /**
         * With no users, it shows advice to create an administrator and returns false. With users,
         * it opens the login dialog and returns true. Callers take false as the signal to carry on
         * with a blank employee.
         */
        private static boolean hayUsuariosRegistrados() {
        // The count is read once, so the return value reflects the users known before the login
        // dialog opens.
        int No_users = UserRepository.users.size();
        if (No_users == 0) {
            UiUtils.showInfoMessage(AppConfig.translate(
                    "Dlg_NoUsuariosRegistradosBody",
                    "Actualmente no hay usuarios registrados.<br>" +
                    "Se recomienda crear un usuario con privilegios de 'administrador' para iniciar sesión adecuadamente.<br>" +
                    "Una vez establecido dicho 'Usuario', se recomienda registrar los demás usuarios con los roles correspondientes.<br>" +
                    "Revisa las 'Utilidades': pestañas 'Usuarios' y 'Roles / Permisos'"
            ));

        } else
            UserRepository.showLoginDialog();
        
        if(No_users > 0)
            return true;
        
        return false;
    }


    // ==========================================================
    // ==========================================================
    // ========================= IMPRIMIR =======================
    // ==========================================================
    private static void imprimirTicket2() {
        // Needs at least one line on the ticket.
        if(jPanelComanda.getComponents().length== 0 ){
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NoExisteArticulo", "No existe ningún articulo"));
            return;
        }

        // The arguments follow ImprimirTicket's order: order id, table label text, total, date and
        // time, the five line lists, an empty tip and the diner count.
        new ImprimirTicket(
                "" + ComandaManager.currentComandaId, // número comanda
                jLabelNumMesa.getText(),             // número mesa
                "" + ComandaManager.currentTotal,         // total
                getCurrentDateTime(),                // fecha/hora
                ComandaManager.lineNames,                 // productos
                ComandaManager.quantities,                // cantidades
                ComandaManager.discounts,                 // descuentos
                ComandaManager.lineTotals,                // precios
                ComandaManager.unitPrices,                // precios unitarios
                "",
                ComandaManager.comensales                 // comensales
        ).print();
    }

    // ---------- Envío de la comanda a la impresora asignada a cada artículo ----------
    private static void enviarComandaImpresoras() {
        // Returns quietly when there are no lines or no product ids to send.
        if (jPanelComanda.getComponents().length == 0 || ComandaManager.productIds == null || ComandaManager.productIds.isEmpty())
            return;

        // A PrinterDao is constructed when the static printer map is null or empty.
        if (PrinterDao.printers== null || PrinterDao.printers.isEmpty())
            new PrinterDao();

        // Line indexes are grouped by the product's printerId, and that same value is the key used
        // to look up PrinterDao.printers. Lines with no price, no product, or a printerId of 0 or
        // below are not sent anywhere.
        Map<Integer, List<Integer>> grupos = new HashMap<>();
        for (int i = 0; i < ComandaManager.productIds.size(); i++) {
            int prodId = ComandaManager.productIds.get(i);
            if (prodId <= 0)
               continue;

            PriceRecord pv = PriceDao.findById(prodId);
            if (pv == null)
              continue;

            ArticleItem p = ProductDao.products.get(pv.productId);
            if (p == null || p.printerId <= 0)
                continue;

            // Within each printer group, line indexes are kept in ticket order.
            grupos.computeIfAbsent(p.printerId, k -> new ArrayList<>()).add(i);
        }

        if (grupos.isEmpty())
            return;

        StringBuilder resumen = new StringBuilder();
        // The summary lists, for each printer that is still configured and not deleted, its name,
        // its type and its lines written as quantity x name. HashMap order decides which printer
        // appears first.
        for (Map.Entry<Integer, List<Integer>> e : grupos.entrySet()) {
            PrinterConfig cfg = PrinterDao.printers.get(e.getKey());
            if (cfg == null || cfg.deletedAt != null) continue;
            resumen.append("\n").append(cfg.name).append(" (").append(cfg.type).append("):\n");
            for (int idx : e.getValue()) {
                String nom = ComandaManager.lineNames.get(idx).toString();
                Object cant = ComandaManager.quantities.get(idx);
                resumen.append("   - ").append(cant).append("x ").append(nom).append("\n");
            }
        }

        // With custom options the result is the chosen index: 0 for Sí, which equals YES_OPTION, 1
        // for No, and -1 when the dialog is closed. Only 0 continues.
        String[] options = {AppConfig.translate("Btn_Si", "Sí"), AppConfig.translate("Btn_No", "No")};
        int confirm = JOptionPane.showOptionDialog(
                jPanelTPV,
                AppConfig.translate("Dlg_EnviarComandaImpresoras", "Se enviará la comanda a las siguientes impresoras:") +
                        "\n" + resumen.toString() + "\n" +
                        AppConfig.translate("Dlg_DeseaContinuar", "¿Desea continuar?"),
                AppConfig.translate("Titulo_EnviarComanda", "Enviar comanda"),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]
        );

        if (confirm != JOptionPane.YES_OPTION)
            return;

        // All print services the platform knows are listed. Each printer config is matched by
        // deviceName, ignoring case, and a config with no match is logged and skipped.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (Map.Entry<Integer, List<Integer>> e : grupos.entrySet()) {
            int printerId = e.getKey();
            List<Integer> indices = e.getValue();
            PrinterConfig printer = PrinterDao.printers.get(printerId);

            if (printer == null || printer.deletedAt != null)
              continue;

            PrintService target = null;
            for (PrintService ps : services) {
                if (ps.getName().equalsIgnoreCase(printer.deviceName)) {
                    target = ps;
                    break;
                }
            }

            if (target == null) {
                System.out.println("No se encontro PrintService para impresora: " + printer.name + " (" + printer.deviceName + ")");
                continue;
            }

            List<Object> nombres = new ArrayList<>();
            List<Object> cantidades = new ArrayList<>();
            List<Object> precios = new ArrayList<>();
            double totalSub = 0.0;
            // The subtotal adds each line's discounted price. A line whose total or discount does
            // not parse adds 0.
            for (int idx : indices) {
                nombres.add(ComandaManager.lineNames.get(idx));
                cantidades.add(ComandaManager.quantities.get(idx));
                precios.add(ComandaManager.lineTotals.get(idx));
                try {
                    totalSub += ComandaManager.discountedPrice(
                            Double.parseDouble(ComandaManager.lineTotals.get(idx).toString()),
                            Double.parseDouble(ComandaManager.discounts.get(idx).toString()));
                } catch (Exception ignore) {
                    totalSub += 0;
                }
            }

            // Each printer's ticket carries the current order id, the table label, the time, the
            // adult and child diner counts and only that printer's lines.
            String nSubComanda = "" + ComandaManager.currentComandaId + "";
            TicketPrinter t = new TicketPrinter(
                nSubComanda,
                jLabelNumMesa.getText(),
                getCurrentDateTime(),
                ComandaManager.comensales,
                ComandaManager.comensalesNinios,
                nombres,
                cantidades,
                precios,
                "" + totalSub
            );
            t.sendToPrinter(target);
        }
    }

    /**
     * Clears the order, resets the collect button, selects zone -1 and shows the zone bar again.
     */
    private static void reiniciarVenta() {
        ComandaManager.clearComanda();
        ComandaManager.updateCobrarButton(true);
        UiUtils.selectZone(-1);
        jPanel55.setVisible(true);
    }
    
    private void mostrarCuentaGestion() {
        // Opens the account tab inside the management screen. mostrarTicketConfiguracion goes one
        // level deeper, to the ticket tab of the configuration pane.
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);
        jTabbedPaneMenuGestion.setSelectedComponent(jPanelCuenta);
    }

    private void mostrarTicketConfiguracion() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);
        jTabbedPaneMenuGestion.setSelectedComponent(jPanelConfiguracion);
        jTabbedPaneConfiguracion.setSelectedComponent(jPanelTicket);
    }


	/**
	 * Each digit key and its margin action send the same character to Calculator, so a press
	 * anywhere on the key has the same effect.
	 */
	private static void pressKey1(){
		Calculator.pressKey("1");
	}

	private static void pressKey1Alt(){
		Calculator.pressKey("1");
	}

	private static void pressKey2(){
		Calculator.pressKey("2");
	}

	private static void pressKey2Alt(){
		Calculator.pressKey("2");
	}

	private static void pressKey3(){
		Calculator.pressKey("3");
	}

	private static void pressKey3Alt(){
		Calculator.pressKey("3");
	}

	private static void pressKey4(){
		Calculator.pressKey("4");
	}

	private static void pressKey4Alt(){
		Calculator.pressKey("4");
	}

	private static void pressKey5(){
		Calculator.pressKey("5");
	}

	private static void pressKey5Alt(){
		Calculator.pressKey("5");
	}

	private static void pressKey6(){
		Calculator.pressKey("6");
	}

	private static void pressKey6Alt(){
		Calculator.pressKey("6");
	}

	private static void pressKey7(){
		Calculator.pressKey("7");
	}

	private static void pressKey7Alt(){
		Calculator.pressKey("7");
	}

	private static void pressKey8(){
		Calculator.pressKey("8");
	}

	private static void pressKey8Alt(){
		Calculator.pressKey("8");
	}

	private static void pressKey9(){
		Calculator.pressKey("9");
	}

	private static void pressKey9Alt(){
		Calculator.pressKey("9");
	}

	private static void pressComma(){
		Calculator.pressKey(",");
	}

	private static void pressCommaAlt(){
		Calculator.pressKey(",");
	}

	private static void pressMinus(){
		Calculator.pressKey("-");
	}

	private static void pressMinusAlt(){
		Calculator.pressKey("-");
	}

	private static void pressPlus(){
		Calculator.pressKey("+");
	}

	private static void pressPlusAlt(){
		Calculator.pressKey("+");
	}

	private static void pressMultiply(){
		Calculator.pressKey("*");
	}

	private static void pressMultiplyAlt(){
		Calculator.pressKey("*");
	}

	/**
	 * The margin of the C key clears without checking whether the key is enabled. The label itself
	 * goes through clearCalculatorIfEnabled.
	 */
	private static void clearCalculatorInput(){
		Calculator.clear();
	}

    private void clearCalculatorIfEnabled() {
        if (jLabel4.isEnabled()) {
            Calculator.clear();
        }
    }

    /**
     * Does nothing while the key is disabled, and asks for a selection when no line is selected.
     */
    private static void annulLastLine() {
        if (!jLabelAnularLinea.isEnabled()) {
            return;
        }
        if (ComandaManager.selectedLines.isEmpty()) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneProducto", "Seleccione un producto"));
            return;
        }
        // Selecting every line counts as annulling the ticket and needs permission 5; fewer lines
        // need permission 2. With three lines and all three selected, permission 5 is checked.
        boolean fullTicketSelection = ComandaManager.selectedLines.size() == ComandaManager.quantities.size();
        int permissionId = fullTicketSelection ? 5 : 2;
        if (!AppConfig.employee.hasAccess(permissionId)) {
            if (fullTicketSelection) {
                UiUtils.showNoPermissionDetailMessage(
                    PermissionManager.permissionName(5),
                    AppConfig.translate("Dlg_AnularUltimoCargoImplicaTicket", "Anular el \u00faltimo cargo implica anular el ticket.")
                );
            } else {
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName(2));
            }
            return;
        }
        // Builds an HTML list of the selected line names for the confirmation.
        StringBuilder lineNamesParagraph = new StringBuilder();
        for (int productIndex : ComandaManager.selectedLines) {
            lineNamesParagraph.append("- ").append(ComandaManager.lineNames.get(productIndex)).append("<br>");
        }

        //pedimos confimarcion
        int r = JOptionPane.showConfirmDialog(null,
        String.format(AppConfig.translate("Dlg_ConfirmarAnularLinea", "<html>Esta seguro que desea anular<br>%s</html>"), lineNamesParagraph.toString())
        , AppConfig.translate("Titulo_Anular", "Anular")
        	, JOptionPane.YES_NO_OPTION);
        if (r != JOptionPane.YES_OPTION){
            return;
        }

	// The removal works on a copy of the selection, and only then is the selection cleared.
	ComandaManager.removeLines(new HashSet<>(ComandaManager.selectedLines));
	ComandaManager.clearSelection();

        //si se anulan todas las lineas, actualizamos el estado de la mesa
        if(fullTicketSelection){
        	// When every line was removed, the table returns to state 1 before open orders reload
        	// and the tables repaint.
        	MesaDao.updateState(AppConfig.selectedTableId, 1);
        }
        MesaDao.loadOpenOrders();
        //refrescamos mesas
        InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
        //ahora sincronizamos
        if (ComandaManager.currentComandaId > 0) SyncThread.insertSincronizacion(ComandaManager.currentComandaId);
    }

	private static void refreshProductPanel(){
		jPanelProductos.revalidate();
		jPanelProductos.repaint();
	}

    /**
     * Collecting needs the key to be enabled and permission 1. The margin action
     * checkoutPaymentAlt runs the same checks.
     */
    private void checkoutPayment() {
		if (jLabelCobrar.isEnabled()) {
			if (AppConfig.employee.hasAccess(1)) {
				startPayment();
			} else {
				UiUtils.showNoPermissionMessage(PermissionManager.permissionName(1));
			}
		}
	}

	private void checkoutPaymentAlt() {
		if (jLabelCobrar.isEnabled()) {
			if (AppConfig.employee.hasAccess(1)) {
				startPayment();
			} else {
				UiUtils.showNoPermissionMessage(PermissionManager.permissionName(1));
			}
		}
	}

    private void showProductPanel() {
        jTabbedPaneProductoCobros.setSelectedComponent(jPanelProductoYCategoria);
    }

	private static void calculateResult(){
		Calculator.calculate();
	}

    private void selectViewOne() {
        registerPayment(1);
    }

    private static void loadTableInterface() {
        CargarInterfazMesa(jPanelMesa);
    }

    private void sendAndPrintOrder() {
        enviarComandaImpresoras();
        imprimirTicket2();
    }

    private void clearOrderIfEnabled() {
        if (jLabel24.isEnabled()) {
            ComandaManager.clearComanda();
        }
    }

    /**
     * Sends raw bytes to the print service of the default printer job. Any failure, including a
     * missing printer, is printed and the method returns.
     */
    private void openCashDrawer() {
        if (jLabelAbrirCajon.isEnabled()) {
            try {
                PrinterJob printerJob = PrinterJob.getPrinterJob();
                //secuencia ESC p de apertura de cajon enviada a la impresora por defecto
                byte[] bytes = "::\u001bp\0\nd".getBytes();
                DocFlavor.BYTE_ARRAY flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
                SimpleDoc doc = new SimpleDoc(bytes, flavor, null);
                DocPrintJob job = printerJob.getPrintService().createPrintJob();
                try {
                    job.print(doc, null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Runs each time the TPV screen is shown: clears the calculator, turns edit mode off, selects
     * the products tab and renders the categories again.
     */
    private void resetCalculatorView() {
        Calculator.clear();
        jCheckBoxModoEdicion.setSelected(false);
        jPanelMenuCentral.setVisible(true);
        jTabbedPaneProductoCobros.setSelectedComponent(jPanelProductoYCategoria);
        ProductDao.renderCategories();
    }

    /**
     * Nothing is saved when readCompanyData returns null because the tax did not parse.
     */
    private void updateCompanyData() {
        CompanyData companyData;
        if ((companyData = readCompanyData()) != null) {
            companyData.establishmentId = AppConfig.establishmentId;
            String message;
            if (EstablishmentDao.save(companyData)) {
                // After a save, both company references are reloaded from the store, the tax label
                // is refreshed and the invoice manager of InterfazInformeTickets is rebuilt.
                AppConfig.currentCompanyData = AppConfig.company = EstablishmentDao.load();
                refrescarEtiquetaImpuestos();
                message = AppConfig.translate("Msg_DatosActualizado", "Datos actualizado");
                InterfazInformeTickets.facturas = new InvoiceManager();
            } else {
                message = AppConfig.translate("Msg_ErrorActualizarDatos", "Error al actualizar los datos");
            }
            JOptionPane.showMessageDialog(null, message);
        }
    }

    private void chooseTable() {
        // Opens the keypad in pass-table mode when the key is enabled.
        if (jLabelElegirMesa.isEnabled()) {
            ModalTecladoNumerico(new PanelTeclado(jDialogCalculadora, PanelTeclado.OPC_PASAR_MESA));
        }
    }

    private static void pressDivide() {
        Calculator.pressKey("/");
    }

    private static void pressKey0() {
        Calculator.pressKey("0");
    }

    private static void checkPaymentAmount() {
        ComprobarImporte(jFormattedTextFieldCobrar);
    }

    private static void loadReportsPanel() {
        // The reports screen is built on its first showing and reused afterwards.
        if (interfazInformes == null) {
            interfazInformes = new InterfazInformes();
            jPanelInformes.add(interfazInformes, "Center");
            jPanelInformes.revalidate();
            jPanelInformes.repaint();
        }
    }

    private void refreshAndCloseSessionModal() {
        ScreenRefresher.refresh();
        // Reopens the session overlay only if it is still visible or showing when this runs.
        if (jPanelModalSesion.isVisible() || jPanelModalSesion.isShowing()) {
            UiUtils.showSessionModal(this, false);
        }
    }

    private void refreshIfSessionOpen() {
        // Refreshes on activation only while someone is logged in and the overlay is hidden.
        if (AppConfig.employee != null && !jPanelModalSesion.isVisible() && !jPanelModalSesion.isShowing()) {
            ScreenRefresher.refresh();
        }
    }

    private void selectViewTwo() {
        registerPayment(2);
    }

    private static void loadProductsAndCategories() {
        CargarDatosProductosCategorias();
    }

    private static void copyEstablishmentId(){
        // Copies the id as plain decimal text to the system clipboard.
        String currentTab = String.valueOf(AppConfig.establishmentId);
        java.awt.datatransfer.StringSelection stringSelection = new java.awt.datatransfer.StringSelection(currentTab);
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
    }

    /**
     * Unlike the constructor, this writes the label for any id, including 0.
     */
    public void actualizarIdEstablecimiento() {
        if (jLabelIdEstablecimiento != null) {
            jLabelIdEstablecimiento.setText("ID: " + AppConfig.establishmentId);
        }
	}

	/**
	 * When the button is enabled, it clears the order, resets the collect button and selects the
	 * zone named by the button's parent, "-1". The three table-only buttons are hidden in either
	 * case.
	 */
	private void leaveTableView() {
		if (jLabelViewTPV.isEnabled()) {
			ComandaManager.clearComanda();
			ComandaManager.updateCobrarButton(true);
			UiUtils.selectZone(Integer.valueOf(jLabelViewTPV.getParent().getName()).intValue());
		}
		jPanelContenedorCambiarComensales.setVisible(false);
		jPanelDesocuparMesa.setVisible(false);
		jPanelDividirComanda.setVisible(false);
	}

    private void showHotelSelection() {
        // With more than one establishment, the hotel chooser opens first. With one or none, the
        // PMS reservations list opens directly.
        if (EstablishmentDao.establishments.size() > 1) {
            jComboBox1.removeAllItems();
            jComboBox1.setModel(new DefaultComboBoxModel(EstablishmentDao.establishments.toArray()));
            jDialog1.setTitle(AppConfig.translate("Titulo_SeleccionarHotelDialog", "Seleccionar Hotel"));
            jDialog1.setPreferredSize(new Dimension(400, 145));
            jDialog1.setSize(new Dimension(400, 145));
            jDialog1.setVisible(true);
            jDialog1.setLocationRelativeTo(null);
            return;
        }
        new ListaReservaPMS(this).setVisible(true);
    }

    /**
     * Needs a zone selected in the zone combo, or selectedZone.index throws. Edit mode is forced on
     * and its checkbox is hidden, so the user cannot switch it off here.
     */
    private void startTableEditing() {
        System.out.println("Ancestor Added");
        StatusLabel selectedZone = (StatusLabel) InterfazMesas.jComboBoxZonas.getSelectedItem();
        InterfazMesas.jCheckBoxModoEdicion.setSelected(true);
        InterfazMesas.jCheckBoxModoEdicion.setVisible(false);
        CargarInterfazMesa(jPanelEditarMesas);
        InterfazMesas.jPanelTop.setVisible(true);
        InterfazMesas.PintarMesas(false, selectedZone.index);
    }

    private static void stopTableEditing() {
        // Leaving the tables tab saves the layout and turns the guide and edit mode off.
        System.out.println("AncestorRemoved");
        InterfazMesas.GuardarConfiguracionMesas();
        InterfazMesas.jCheckBoxMostrarGuia.setSelected(false);
        InterfazMesas.jCheckBoxModoEdicion.setSelected(false);
    }

    private void showUtilityModalIfEnabled() {
        if (jLabel18.isEnabled()) {
            MostrarModalUtilidad();
        }
    }

    private static void refreshScreen() {
        ScreenRefresher.refresh();
    }

    private static void showConfigurationIfMissing() {
        // After the utility dialog hides, the configuration panel is put back, but only if the
        // management tabs do not already contain it.
        if (!jTabbedPaneMenuGestion.isAncestorOf(jPanelConfiguracion)) {
            mostrarConfiguracionGestion();
        }
    }

    private static void closeTableEditor() {
        // Saves the layout, turns edit mode off and returns the configuration panel before hiding
        // the dialog.
        InterfazMesas.GuardarConfiguracionMesas();
        InterfazMesas.jCheckBoxModoEdicion.setSelected(false);
        mostrarConfiguracionGestion();
        jDialogUtilidad.setVisible(false);
    }

    private void selectRate() {
        // Shows the rate list of the article editor in a Yes/No dialog with no icon. A rate is
        // applied only when the answer is Yes and a row is selected.
        if (jLabel32.isEnabled() && JOptionPane.showConfirmDialog(null,
                InterfazConfiguracionArticulos.jPanelContenTarifas,
                AppConfig.translate("Titulo_SeleccionarTarifa", "Seleccionar Tarifa"), 0, -1) == 0) {
            JTable jTableListadoTarifas = InterfazConfiguracionArticulos.jTableListadoTarifas;
            int selectedRow = jTableListadoTarifas.getSelectedRow();
            if (selectedRow == -1) {
                JOptionPane.showMessageDialog(null,
                        AppConfig.translate("Dlg_NoTarifaSeleccionada", "No se ha seleccionado ninguna tarifa"));
                return;
            }
            // Column 0 of the rate table holds the rate id as an Integer.
            TarifaManager.applyTarifa((Integer) jTableListadoTarifas.getValueAt(selectedRow, 0));
            ScreenRefresher.refresh();
        }
    }

    private static void hideProductImageModal() {
        jFrameModalImagenesProductos.setVisible(false);
    }

    private void scrollTicketToTop() {
        // Scrolls the ticket back to its first line.
        jScrollPane5.getVerticalScrollBar().setValue( 0 );
    }

    private void resetOrderAndCheckSession() {
        // Clears the order and selects zone -1 before the day-session check, so the overlay opens
        // over an empty sale.
        ComandaManager.clearComanda();
        UiUtils.selectZone(-1);
        ChceckSesionDia();
    }

    private void showProductPanelAlt() {
        jTabbedPaneProductoCobros.setSelectedComponent(jPanelProductoYCategoria);
    }

    private void showMainMenu() {
        // The zone bar is hidden on the tile menu.
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
        jPanel55.setVisible(false);
    }

    private void confirmExit() {
        // Exits only when the key is enabled and the answer is Yes.
        if (jLabel15.isEnabled()) {
            int confirmation = JOptionPane.showConfirmDialog(
                    null,
                    AppConfig.translate("Dlg_DeseaSalir", "\u00bfDesea salir?"),
                    AppConfig.translate("Titulo_Salir", "Salir"),
                    JOptionPane.YES_NO_OPTION);
            if (confirmation == JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }
    }

    private static void showReports() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);
        jTabbedPaneMenuGestion.setSelectedComponent(jPanelInformes);
    }

    private void showAccountManagement() {
        mostrarCuentaGestion();
    }

    private static void restartSale() {
        reiniciarVenta();
    }

    private void showTicketConfiguration() {
        mostrarTicketConfiguracion();
    }

    private void showProductEditor() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);
        jTabbedPaneMenuGestion.setSelectedComponent(jPanelConfiguracion);
        jTabbedPaneConfiguracion.setSelectedComponent(jPanelEditarProductos);
    }

    private void showMenuPanel() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
    }

    private void showMenuPanelAlt() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
    }

    private static void restartSaleAlt() {
        reiniciarVenta();
    }

    private void showAccountManagementAlt() {
        mostrarCuentaGestion();
    }

    private void showTicketConfigurationAlt() {
        mostrarTicketConfiguracion();
    }

    private void loadPrinterConfiguration() {
        // Builds the printer screen only while the frame is on screen. A showing before that
        // leaves it null until the tab is shown again.
        if (isShowing()) {
            if (interfazConfiguracionImpresoras == null) {
                interfazConfiguracionImpresoras = new InterfazConfiguracionImpresoras();
                jPanelTicket.add(interfazConfiguracionImpresoras, "Center");
                jPanelTicket.revalidate();
                jPanelTicket.repaint();
            }
        }
    }

    private void confirmHotelSelection() {
        if (jComboBox1.getItemCount() > 0) {
            // The combo holds CompanyData items. The chosen hotelId is stored before the
            // reservations list opens.
            AppConfig.selectedHotelId = ((CompanyData) jComboBox1.getSelectedItem()).hotelId;
            jDialog1.setVisible(false);
            new ListaReservaPMS(this).setVisible(true);
        }
    }

    private static void changeDinerCount() {
        // Needs a positive current order id. Otherwise a message asks for an order to be chosen
        // first.
        if (ComandaManager.currentComandaId > 0) {
            ModalTecladoNumerico(new PanelTeclado(jDialogCalculadora, PanelTeclado.OPC_CAMBIAR_NUMERO_COMENSALES));
            return;
        }
        JOptionPane.showMessageDialog(null,
                AppConfig.translate("Dlg_SinComandaSeleccionada", "A\u00fan no has seleccionado ninguna comanda"));
    }

    private void searchUsers() {
        // The table is emptied and refilled using the name and surname filters. An empty result
        // shows a message.
        UiUtils.clearTable(jTableListaUsuarios);
        UserRepository.fillTable(
                jTableListaUsuarios,
                buscarNombreUserJTextField.getText(),
                buscarApellidosUserJTextField.getText());
        if (jTableListaUsuarios.getRowCount() == 0) {
            UiUtils.showInfoMessage(AppConfig.translate("Msg_NoUsuariosEncontrados", "No se han encontrado 'Usuarios'"));
        }
    }

    private void checkAccessAndProceed() {
        // Saving a user needs permission 10.
        if (AppConfig.employee.hasAccess(10)) {
            guardarCambiosUsuario();
        } else {
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(10));
        }
    }

    
    private void guardarCambiosUsuario() {
        // The email colour is reset first, so an earlier duplicate warning does not stay visible.
        cambiarEmailJTextField.setForeground(Color.BLACK);
        // Name, surname and email must each pass their validator and come back non-blank.
        // Otherwise the invalid-user message is shown.
        if (UiUtils.allNonBlank(new String[]{UiUtils.validateField(cambiarNombreJTextField, UiUtils.alphanumericNameValidator), UiUtils.validateField(cambiarApellidosJTextField, UiUtils.alphanumericNameValidator), UiUtils.validateField(cambiarEmailJTextField, UiUtils.emailValidator)})) {
            String nuevaPass = new String(nuevaPassPasswordField.getPassword());
            String repetirPass = new String(repitePassPasswordField.getPassword());
            // Any text in either password field means the password is being changed, so both
            // fields must then match. With both fields empty, the match check is skipped.
            boolean hayPass = (nuevaPass + repetirPass).length() > 0;
            int rolId = RoleDao.findRoleIdByName(rolUsuarioComboBox.getSelectedItem().toString());
            UserRecord usuarioActual = UserRepository.users.get(idUsuarioSeleccionado);
            String emailNuevo = cambiarEmailJTextField.getText().trim();
            
            // Last-admin guard: when only one admin exists and this user is that admin, moving
            // them off role 1 is refused.
            if (UserRepository.countAdmins() == 1 && usuarioActual.roleKey == 1 && rolId != 1) {
                UiUtils.showInfoMessage(AppConfig.translate("Msg_NoCambiarRolAdminUnico", "No es posible cambiar de 'Rol' al 'Usuario' seleccionado.<br>Tiene que haber al menos un 'Usuario' con rol 'administrador'.<br>Para cambiar de 'Rol' al 'Usuario' seleccionado, cree otro usuario con permisos de 'administrador'."));
            } else {
                // A changed email that another user already has is refused and shown in red.
                if (usuarioActual.isOtherEmail(emailNuevo) && !UserRepository.isEmailFree(emailNuevo)) {
                    UiUtils.showInfoMessage(String.format(AppConfig.translate("Fmt_MsgUsuarioEmailExiste", "Ya existe un 'Usuario' con Email <span style='color: red'>%s</span>"), cambiarEmailJTextField.getText().trim()));
                    cambiarEmailJTextField.setForeground(Color.RED);
                } else {
                    if (!hayPass || UiUtils.equalsNonBlank(nuevaPass, repetirPass)) {
                        // The new password is passed even when it is empty.
                        if (UserRepository.updateUser(idUsuarioSeleccionado, rolId, cambiarNombreJTextField.getText(), cambiarApellidosJTextField.getText(), cambiarEmailJTextField.getText(), cambiarTelefonoJTextField.getText(), cambiarDniJTextField.getText(), nuevaPass)) {
                            UserRecord usuarioActualizado = UserRepository.users.get(idUsuarioSeleccionado);
                            UiUtils.showSavedMessage(AppConfig.translate("Ent_Usuario", "Usuario"), usuarioActualizado.fullName());
                            UiUtils.clearTable(jTableListaUsuarios);
                            UserRepository.fillTable(jTableListaUsuarios, buscarNombreUserJTextField.getText(), buscarApellidosUserJTextField.getText());
                            // The form is refilled from the saved record with empty password
                            // fields, in the order of camposUsuarioSeleccionado.
                            UiUtils.fillFields(camposUsuarioSeleccionado, new String[]{usuarioActualizado.firstName, usuarioActualizado.lastName, usuarioActualizado.email, usuarioActualizado.dni, usuarioActualizado.phone, "", ""});
                            nombreUsuarioJLabel.setText(usuarioActualizado.fullName());

                            // Si el usuario conectado ha cambiado sus datos
                            if (AppConfig.employee.userKey == idUsuarioSeleccionado) {
                                // When the edited user is the one logged in, the shared employee
                                // and the name in the top bar are refreshed.
                                AppConfig.employee = usuarioActualizado;
                                jLabelUsuarioActual.setText(AppConfig.employee.shortName());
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
        if (AppConfig.employee.hasAccess(9)) {
            // Mostrar ventana
            modalNuevoUsuario.setVisible(true);
        } else {
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(9));
        }
    }
    
    private void toggleCamposPassword() {
        // Unticking clears both password fields, so hidden fields cannot carry a password into the
        // hayPass check of guardarCambiosUsuario.
        if (!activarContrasenaCheck.isSelected()) {
            nuevaPassPasswordField.setText("");
            repitePassPasswordField.setText("");
        }
        for (JComponent c : camposPassword) {
            c.setVisible(activarContrasenaCheck.isSelected());
        }
    }
    
    private void crearNuevoUsuario() {
        emailNuevoUsuJTextField.setForeground(Color.BLACK);
        String pass = new String(passwordNuevoUsuJPassword.getPassword());
        String repass = new String(repassNuevoUsuJPassword.getPassword());

        // All five values must be non-blank: the three validated fields and both passwords.
        if (UiUtils.allNonBlank(new String[]{UiUtils.validateField(nombreNuevoUsuJTextField, UiUtils.alphanumericNameValidator), UiUtils.validateField(apellidosNuevoUsuJTextField, UiUtils.alphanumericNameValidator), UiUtils.validateField(emailNuevoUsuJTextField, UiUtils.emailValidator), pass, repass})) {
            // Email no nulo
            // Obtener el rol del usuario
            String rolNombre = rolesNuevoUsuComboBox.getSelectedItem().toString();
            int rolId = RoleDao.findRoleIdByName(rolNombre);
            
            // The first user ever created must get role 1.
            if (!UserRepository.users.isEmpty() || rolId == 1) {
            
                // Comprobar si el email ya existe, si no es un usuario actual
                if (UserRepository.isEmailFree(emailNuevoUsuJTextField.getText().trim())) {
                    // Las contraseñas han de ser iguales
                    if (UiUtils.equalsNonBlank(pass, repass)) {
                        // Crear el nuevo usuario
                        ImageIcon icon = new ImageIcon(getClass().getResource("/imagenes/icono_add_green.png"));
                        // askOkCancel returns 0 for OK.
                        int respuesta = UiUtils.askOkCancel(String.format(AppConfig.translate("Dlg_CrearUsuarioConRol", "Esta seguro que quiere crear el usuario con rol %s"), rolNombre.trim()), icon, AppConfig.translate("Titulo_CreandoUsuario", "Creando 'Usuario'"));
                        // A role id of 0 or below means the chosen name matched no role, which
                        // ends in the create-failure message below.
                        if (rolId > 0 && respuesta == 0) {
                            if (UserRepository.insertUser(rolId, nombreNuevoUsuJTextField.getText(), apellidosNuevoUsuJTextField.getText(), emailNuevoUsuJTextField.getText(), telefonoNuevoUsuJTextField.getText(), dniNuevoUsuJTextField.getText(), pass)) {
                                // The success message uses the name with each word capitalized.
                                // The form is then cleared and the window hidden.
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
    
    private static void limpiarFormularioNuevoUsuario() {
        // Clears all seven fields, restores black text, selects the first role and hides the
        // window.
        UiUtils.clearFields(camposNuevoUsuario);
        UiUtils.setFieldsColor(camposNuevoUsuario, Color.BLACK);
        rolesNuevoUsuComboBox.setSelectedIndex(0);
        modalNuevoUsuario.setVisible(false);
    }
    
    private static void cancelarNuevoUsuario() {
        limpiarFormularioNuevoUsuario();
    }
    
    private void cambiarUsuarioSeleccionado() {
        // The value 3 means that no question was asked.
        int opcion = 3;

        UserRecord usuarioConfigurado = AppConfig.employee;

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
        // Only a loaded user (id above 0) whose stored values differ from the form triggers the
        // save question.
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
                // Saving instead of switching needs permission 10. In that case the clicked row is
                // not loaded.
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName(10));
            }
        } else if (!(opcion >= 2 && hayCambios)) {
            // Cargar usuario
            try {
                // The clicked row is loaded when nothing changed, or when the answer was neither 0
                // nor 2 or above. With changes and an answer of 2 or above, the previous user
                // stays in the form.
                UiUtils.setFieldsColor(camposUsuarioSeleccionado, Color.BLACK);
                // The id comes from column 0 of the selected row. With no row selected the lookup
                // throws, and the catch below prints the exception.
                idUsuarioSeleccionado = Integer.valueOf(jTableListaUsuarios.getValueAt(jTableListaUsuarios.getSelectedRow(), 0).toString());
                guardarUsuarioJButton.setVisible(idUsuarioSeleccionado > 0);
                eliminarUsuarioJButton.setVisible(idUsuarioSeleccionado > 0);

                // Obtengo los datos del usuario
                UserRecord usuario = UserRepository.users.get(idUsuarioSeleccionado);

                // Escribir sus datos en el formulario
                UiUtils.fillFields(camposUsuarioSeleccionado, new String[]{usuario.firstName, usuario.lastName, usuario.email, usuario.dni, usuario.phone, "", ""});
                nombreUsuarioJLabel.setText(usuario.fullName());
                // Selecting the role runs the combo listener, which redraws the permissions. The
                // explicit render below then draws the permissions of the stored role.
                rolUsuarioComboBox.setSelectedItem(RoleDao.rolesById.get(usuario.roleKey).name);

                // Mostrar permisos
                RoleDao.renderRolePermissions(contenedorPermisosUsuarioJPanel, usuario.roleKey);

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
     * Shows the permissions of the role picked in the combo before anything is saved, and only
     * while a user is loaded.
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
    
    private void eliminarUsuario() {
        // Needs a loaded user and permission 11.
        if (idUsuarioSeleccionado > 0) {
            // Compruebo si tiene permisos
            if (AppConfig.employee.hasAccess(11)) {
                UserRecord usuario = UserRepository.users.get(idUsuarioSeleccionado);
                int respuesta = UiUtils.askOkCancel(String.format(AppConfig.translate("Dlg_EliminarUsuarioConfirm", "<html>Se va a eliminar a %s<br>¿Estás seguro?</html>"), usuario.fullName()), null, AppConfig.translate("Titulo_EliminarUsuario", "Eliminar 'Usuario'"));
                // Si respondido que sí, eliminar al usuario
                if (respuesta == 0) {
                    // Refuses to delete the only role-1 user, and refuses to delete the user who
                    // is logged in.
                    if (!(usuario.roleKey == 1 && UserRepository.countAdmins() <= 1)) {
                        //Si se quiere eliminar se comprueba que no se elimine al propio que está conectado
                        if (usuario.userKey != AppConfig.employee.userKey) {
                            // After a delete, the list and form are cleared, the id goes back to 0
                            // and both buttons hide.
                            if (UserRepository.deleteUser(idUsuarioSeleccionado)) {
                                UiUtils.showDeletedMessage(AppConfig.translate("Ent_elUsuario", "el usuario"), usuario.fullName());
                                UiUtils.clearTable(jTableListaUsuarios);
                                UserRepository.fillTable(jTableListaUsuarios, buscarNombreUserJTextField.getText(), buscarApellidosUserJTextField.getText());
                                UiUtils.clearFields(camposUsuarioSeleccionado);
                                nombreUsuarioJLabel.setText(AppConfig.translate("Ui_UsuarioMayus", "USUARIO"));
                                contenedorPermisosUsuarioJPanel.removeAll();
                                contenedorPermisosUsuarioJPanel.repaint();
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
    
    private void guardarRol() {

        boolean savedOK;

        // Needs at least one editable role. Otherwise a message asks for one to be created.
        if (rolesCreadosComboBox.getItemCount() > 0) {
            int rolId = RoleDao.findRoleIdByName(rolesCreadosComboBox.getSelectedItem().toString());
            String nuevoNombre = cambiarRolNombreJTextField.getText().trim();

            // Role 1 cannot be edited here.
            if (rolId != 1) {
                // Compruebo si tiene permisos
                if (AppConfig.employee.hasAccess(10)) {
                    // Compruebo que los permisos no estén en blanco
                    if (PermissionManager.anySelected(PermissionManager.permissionBoxes)) {
                        // Actualizar los permisos del rol en la BBDD
                        savedOK = RoleDao.saveRolePermissions(rolId);
                        // Mostrar mensaje
                        if (savedOK) UiUtils.showSavedMessage(AppConfig.translate("Ent_Rol", "Rol"), rolesCreadosComboBox.getSelectedItem().toString());
                        else UiUtils.showSaveFailMessage(AppConfig.translate("Ent_elRol", "el rol"), rolesCreadosComboBox.getSelectedItem().toString());
                    } else {
                        // With no box ticked the permissions are not saved, but the rename below
                        // still runs.
                        UiUtils.showInfoMessage(AppConfig.translate("Msg_NingunPermisoParaRol", "No tienes ningún permiso seleccionado.<br>Para poder actualizar un 'Rol', selecciona al menos uno por favor."));
                    }

                    // Actualizar el nombre del rol
                    RoleData rolData = RoleDao.rolesById.get(rolId);
                    // An empty name is refused. A name equal to the current one when case is
                    // ignored, such as "Camarero" against "CAMARERO", changes nothing. A name that
                    // another role already has is refused.
                    if (nuevoNombre.length() > 0) {
                        if (rolData.name.toUpperCase().compareTo(nuevoNombre.toUpperCase()) != 0) {
                            if (!RoleDao.roleNameExists(nuevoNombre)) {
                                if (RoleDao.updateRoleName(rolId,nuevoNombre)) {
                                    // Mostrar mensaje
                                    UiUtils.showSavedMessage(AppConfig.translate("Ent_elNombreRol", "nombre del Rol"), nuevoNombre);

                                    // Actualizar los datos del rol seleccioando
                                    rolActualJLabel.setText(nuevoNombre);

                                    // Actualizar la combo de roles
                                    RoleDao.rolesById = RoleDao.loadRoles();
                                    // After a rename the roles are reloaded and the combos
                                    // rebuilt, which selects the first role. The renamed role is
                                    // then selected again by id, and when a user is loaded, that
                                    // user's role is selected again too.
                                    initCombos();
                                    rolesCreadosComboBox.setSelectedItem(RoleDao.rolesById.get(rolId).name);
                                    if (idUsuarioSeleccionado != 0) {
                                        UserRecord usuario = UserRepository.users.get(idUsuarioSeleccionado);
                                        rolUsuarioComboBox.setSelectedItem(RoleDao.rolesById.get(usuario.roleKey).name);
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
    
    private static void mostrarModalNuevoRol() {
        // Compruebo si tiene permisos
        if (AppConfig.employee.hasAccess(9)) {
            // Opening the new-role window needs permission 9. Without it, a detailed message names
            // that permission.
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
        // Resets the boxes and the name before hiding the window.
        PermissionManager.resetNewRoleForm();
        modalNuevoRol.setVisible(false);
    }
    
    private static void crearNuevoRol() {
        // validateField returns the validated name, and an empty result counts as invalid.
        String nombre = UiUtils.validateField(nuevoRolNombreJTextField, UiUtils.alphanumericNameValidator);
        boolean permisosOk = PermissionManager.anySelected(PermissionManager.newRoleBoxes);
        // Any failed check shows one combined message with a line for each failure. A check that
        // passed leaves its line blank.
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
            // The raw field text is inserted. On success the form is reset, the window hidden and
            // the combos rebuilt with the new role.
            if (RoleDao.insertRole(nuevoRolNombreJTextField.getText())) {
                UiUtils.showCreatedMessage(AppConfig.translate("Ent_Rol", "Rol"), nuevoRolNombreJTextField.getText().trim());
                PermissionManager.resetNewRoleForm();
                modalNuevoRol.setVisible(false);
                initCombos();
            } else {
                UiUtils.showCreateFailMessage(AppConfig.translate("Ent_elRol", "el rol"), nuevoRolNombreJTextField.getText().trim());
            }
        }
    }
    
    private static void salir() {
        // Exits at once without asking, unlike confirmExit.
        System.exit(0);
    }
    
    private void refrescarPantalla() {
        // The Cerrar día button reaches cerrarDia through this method.
        cerrarDia();
    }

    /**
     * Inner frame that shows product images as tiles built from ProductDao.images. Because it is
     * an inner class, constructing it needs an Interfaz instance.
     */
    class ModalPrecargadoFotos extends JFrame {
    JPanel panel = new JPanel();
    JScrollPane scrollPane;
   
    /**
     * Loads the images, builds the tiles and adds the resize listener.
     */
    public ModalPrecargadoFotos() {
        ProductDao.loadImages();
        init();
        addComponentListener(new PhotoPanelResizeListener());
    }
    
    /**
     * Rebuilds the content from a new panel and freshly loaded images.
     */
    public void reset() {
        this.getContentPane().removeAll();
        this.panel = new JPanel();
        ProductDao.loadImages();
        init();
        this.revalidate();
        this.repaint();
    }
        
     /**
      * Two fixed tiles come first: one built with no entry and one built with the extra flag set
      * to true. Then there is one tile for each product image whose file exists; cx counts the
      * tiles in the current row and wraps after four.
      */
     public void init() {
        
            // Counters
            int ox = 0, cx = 0, oy = 0, cy = 0;
            Dimension sizePic = new Dimension(PanelImagenProducto.WIDTH, PanelImagenProducto.HEIGHT);
            
            // crear los paneles
            PanelImagenProducto panelProd = new PanelImagenProducto(
                (LookupEntry) null, ModalPrecargadoFotos.this, PanelImagenProducto.OPCION_IMG_PRODUCTOS
            );
            panelProd.setBounds(ox, oy, sizePic.width, sizePic.height);
            this.panel.add(panelProd);
            
            ox+=PanelImagenProducto.WIDTH;
            
            PanelImagenProducto panelLogo = new PanelImagenProducto(
                (LookupEntry) null, ModalPrecargadoFotos.this, PanelImagenProducto.OPCION_IMG_PRODUCTOS, true
            );
            panelLogo.setBounds(ox, oy, sizePic.width, sizePic.height);
            this.panel.add(panelLogo);
            
            for (Map.Entry entry : ProductDao.images.entrySet()) {
                LookupEntry producto = (LookupEntry) entry.getValue();
                String code = producto.code;
                
                /* Si el codigo del producto es un imagen existente en la carpeta */
                
                String file = GalveRo.appDirectory + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder + File.separator +  code;
                
                File f = new File(file);

                if (f.exists()) {
                    
                    if(cx>=4){
                        // Saltar renglon            
                        cy++;
                        cx = 0;
                        ox = 0;
                        oy = (cy*sizePic.height);
                    }
                    
                    PanelImagenProducto pi = new PanelImagenProducto(
                        producto, ModalPrecargadoFotos.this, PanelImagenProducto.OPCION_IMG_PRODUCTOS
                    );
                    pi.setBounds(ox, oy, sizePic.width, sizePic.height);
                    this.panel.add(pi);
                    
                    this.panel.revalidate();
                    this.panel.repaint();
                    
                    cx++;
                    oy = cy*sizePic.height;
                    ox = cx*sizePic.width;
                }
            }                      
                        
            // The preferred size is 700 wide and one tile height per row plus 500 high, so three
            // rows give three tile heights plus 500.
            Dimension sc = new Dimension(700, (sizePic.height*(cy+1))+500); 

        panel.setPreferredSize(sc);
        scrollPane = new JScrollPane(panel);

        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        
        // 700 plus 50 is always above 700, so the window is 750 wide and 450 high.
        int anchura = Math.max(sc.width+50, 700);
        
        Dimension dimen = new Dimension(anchura, 450);

        this.setLayout(new BorderLayout());
        this.setPreferredSize(dimen);
        this.setSize(dimen);
        this.setTitle(AppConfig.translate("Ui_TituloImagenes", "Im\u00e1genes"));
        this.add(scrollPane, BorderLayout.CENTER);
        this.revalidate();
        this.repaint();
        
        // On each resize, the scroll pane's height follows the main frame's height, so
        // GalveRo.mainFrame must be set by then.
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(final java.awt.event.ComponentEvent e) {
                
                Dimension d_max = new Dimension(GalveRo.mainFrame.getWidth(), GalveRo.mainFrame.getHeight());
              
                scrollPane.setSize(scrollPane.getWidth(), d_max.height);
                scrollPane.setPreferredSize(new Dimension(scrollPane.getWidth(), d_max.height));
                                
                scrollPane.revalidate();
                scrollPane.repaint();
            }
        });

        // Centrar pantalla
        this.setLocationRelativeTo(GalveRo.mainFrame);
    }


    }

    private void abrirCajaSesion() {
        // The balance of the last session is read, and the session is reopened with that amount.
        double cash = SesionesCaja.getBalance(SesionesCaja.lastSessionId, 0);
        boolean creado = SesionesCaja.updateState(SesionesCaja.BOX_STATE.ABIERTA, SesionesCaja.lastSessionId, cash);
        
        // CONTINUAR is set before the checks, so a login made from the dialog opened below only
        // reveals the main panel.
        accionLogin = TypeLogin.CONTINUAR;
        
        // If reopening fails, an error is shown and no login is attempted.
        if (!creado) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OoopsError", "Ooops ocurrio un error"));
            return;
        }
        
        if(!hayUsuariosRegistrados()) {
            
            // With no users, a blank employee is built from 0, 1, empty strings and the current
            // time, and the main panel is shown directly.
            AppConfig.employee = new UserRecord(0, 1, "", "", "", "", "", "", new Date());
            
            mostrarPanelPrincipal();
        }
    }
    
    /**
     Si no hay usuarios registrados, se inicia el dia con un usuario vacio;
     si los hay, se habilita la ventana solo con un usuario conectado.
     */
    private void protocoloInicioSesion() {

        if(!hayUsuariosRegistrados()) {
            
            AppConfig.employee = new UserRecord(0, 1, "", "", "", "", "", "", new Date());
            
            protocoloIniciarDia();
            
        }else{
            // The window is enabled only when an employee is already set, for example once the
            // login dialog has completed a login.
            UiUtils.setContainerEnabled(this, AppConfig.employee != null);
        }
    }

    protected void protocoloLogin(UserRecord user) { 
        
        // This is assigned before the null check, so after a failed login AppConfig.employee
        // is null.
        AppConfig.employee = user; 
        
        if (user != null) { 

            // Routes by accionLogin. CERRAR takes the default branch, so nothing runs before the
            // shared steps below.
            switch( accionLogin ) {
                case INICIAR:
                    protocoloIniciarDia();
                  break;
                case CONTINUAR:
                    mostrarPanelPrincipal();
                  break;
                default:
                  break;
            }
                                       
            // Cuando se incia session, se habilitan los 'Modulos'
            jLabelUsuarioActual.setText(AppConfig.employee.shortName());
            
            // The modules are enabled and a welcome is shown for every successful login, whatever
            // the route.
            UiUtils.setContainerEnabled(jPanelProgramas, true);
            
            UiUtils.showInfoMessage(String.format(
                        AppConfig.translate("Fmt_Bienvenido", "Bienvenid@ %s !"), 
                        AppConfig.employee.fullName()
                    )
            );
           
            // The main frame is re-enabled and given focus.
            GalveRo.mainFrame.setEnabled(true);            
            GalveRo.mainFrame.requestFocus();
        }else{
            UiUtils.showInfoMessage(
                    AppConfig.translate("Msg_LoginErrorCredenciales", "Error en 'Login'<br>Usuario o contrase\u00f1a err\u00f3neos")
            );
        } 
    }
 
    private void confirmarLogout() {
        
        // OK disables the modules and logs out. Cancel changes nothing.
        int confirm = UiUtils.askOkCancel(
                AppConfig.translate("Dlg_DeseaCambiarUsuario", "\u00bfDesea cambiar de 'Usuario'?"), 
                null, 
                AppConfig.translate("Titulo_Logout", "Logout")
        );
        
        if( confirm == JOptionPane.OK_OPTION ) {
            // Cuando se cierra session, se deshabilitan los 'Modulos'
            UiUtils.setContainerEnabled(jPanelProgramas, false);
            
            UserRepository.logout();
        }
    }
    
    private static void ignorarEventoTecla(KeyEvent evt) { 
        int k = evt.getKeyCode();
    }

    private static void ignorarEventoTeclaAlternativo(KeyEvent evt) {
        int k = evt.getKeyCode();
    }

    /**
     * The limpiar methods run on key release and the validar methods run on focus loss. Both call
     * the same validator, and the DNI field also uses the alphanumeric name validator.
     */
    private void limpiarNombreNuevoUsuario() {
        UiUtils.validateField(this.nombreNuevoUsuJTextField, UiUtils.alphanumericNameValidator);
    }

    private void limpiarApellidosNuevoUsuario() {
        UiUtils.validateField(this.apellidosNuevoUsuJTextField, UiUtils.alphanumericNameValidator);
    }

    private void validarEmailNuevoUsuario() {
        UiUtils.validateField(this.emailNuevoUsuJTextField, UiUtils.emailValidator);
    }
    
    private void limpiarDniNuevoUsuario() {
        UiUtils.validateField(this.dniNuevoUsuJTextField, UiUtils.alphanumericNameValidator);
    }
    
    private void validarNombreNuevoUsuario() {
        UiUtils.validateField(this.nombreNuevoUsuJTextField, UiUtils.alphanumericNameValidator);
    }

    private static void limpiarNombreNuevoRol() {
       UiUtils.validateField(nuevoRolNombreJTextField, UiUtils.alphanumericNameValidator);
    }
    
    private static void validarNombreNuevoRol() {
       UiUtils.validateField(nuevoRolNombreJTextField, UiUtils.alphanumericNameValidator);
    }
    
    /**
     * The text and the icon of the back-to-TPV tile both restart the sale.
     */
    private static void reiniciarVistaGestion() {
        reiniciarVenta();
    }
    private static void reiniciarVistaGestionAlternativa() {
        reiniciarVenta();
    }
   
    /**
     * The Cerrar sesión tile, on its text or its icon, opens the day close through cerrarDia.
     */
    private void mostrarVistaPrincipal() {
        cerrarDia();
    }
    
    /** Menu Principal */
    private void mostrarMenuPrincipal() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
    }
    private void mostrarMenuPrincipalAlternativo() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
    }

    private void mostrarVistaPrincipalAlternativa() {
        cerrarDia();
    }

    /**
     * Normalizes the tax field text on each key release.
     */
    private void comprobarImpuesto() {
        ComprobarImporte(jTextFieldImpuesto);
    }

    private void cambiarPassword() {
        // All three fields must be non-blank after trimming, and the new password must match the
        // repeated one exactly.
        String passActual = String.valueOf(jPasswordFieldPassActual.getPassword());
        String passNueva = String.valueOf(jPasswordFieldPassNueva.getPassword());
        String passRepite = String.valueOf(jPasswordFieldPassRepite.getPassword());

        boolean camposValidos =  (passActual.trim().length() > 0 && passNueva.trim().length() > 0 && passRepite.trim().length() > 0);
        if ( camposValidos ) {
           if (passNueva.compareTo(passRepite) == 0) {
                // Only a status of 200 from Conexion.cambiarPassword counts as success, and the
                // fields are cleared only then.
                int estado = Conexion.cambiarPassword(AppConfig.signInUser, passActual, passNueva);
                if (estado == 200) {
                    UiUtils.showInfoMessage(AppConfig.translate("Msg_ContrasenaActualizada", "\u00a1Contrase\u00f1a actualizada!"));
                    
                    jPasswordFieldPassActual.setText("");
                    jPasswordFieldPassNueva.setText("");
                    jPasswordFieldPassRepite.setText("");
                }else{
                    
                    UiUtils.showHtmlErrorMessage(
                        AppConfig.translate("Msg_ErrorActualizarContrasena", "Error al actualizar la contrase\u00f1a..")
                    );
                }
                                
            }else{
               
               UiUtils.showInvalidFormMessage(
                            AppConfig.translate("Form_Usuario", "Usuario"), 
                            AppConfig.translate("Err_ContrasenasNoCoinciden2", "Las contrase\u00f1as no coinciden...")
               );            
            }
        }else{
            
            UiUtils.showInvalidFormMessage(
                        AppConfig.translate("Form_Usuario", "Usuario"), 
                        AppConfig.translate("Err_CompletarFormContrasena", "Para cambiar las contrase\u00f1as completa el formulario, por favor...")
            );
        }
    }

    /**
     * The imprimir button sends the order to the product printers and then prints the ticket.
     */
    private void refrescarVistasVentas() {
        
        enviarComandaImpresoras();
        imprimirTicket2();
    }

    private void dividirComanda() {
        // Splitting an order needs permission 2.
        if ( AppConfig.employee.hasAccess( 2 ) ) {
            
            // A ticket with one line of quantity exactly 1.0 cannot be split. One line of 2 units,
            // or two lines, can be split.
            if (ComandaManager.quantities.size() == 1 && ComandaManager.quantities.get(0) == 1.0) {
               
                String msgno = AppConfig.translate("Dlg_NoDividirUnSoloProducto", "No se puede dividir los cargos, esta Comanda s\u00f3lo tiene un Producto");
                JOptionPane.showMessageDialog(this, msgno);
            }else{

                if (jPanelComanda.getComponents().length != 0) {                

                    // The main window is disabled while the split dialog is open, and
                    // PanelDividirComanda receives this window.
                    this.setEnabled(false);

                    Dimension d = new Dimension(1024, 768);
                    PanelDividirComanda cal = new PanelDividirComanda(this); 

                    // The dialog has no window decoration, is 1024 by 768, is centred and stays on
                    // top.
                    jDialogDividirComanda.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
                    jDialogDividirComanda.getContentPane().removeAll();
                    jDialogDividirComanda.setPreferredSize(d);
                    jDialogDividirComanda.setSize(d);
                    jDialogDividirComanda.getContentPane().add(cal);
                    jDialogDividirComanda.setEnabled(true);
                    jDialogDividirComanda.setVisible(true);
                    jDialogDividirComanda.setLocationRelativeTo(null);
                    jDialogDividirComanda.setAlwaysOnTop(true);  
                }else{ 
                    String msgno = AppConfig.translate("Dlg_NoExisteCargo", "No existe ning\u00fan cargo");
                    JOptionPane.showMessageDialog(null, msgno); 
                }
            }
        }else{
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName( 2 ));
        }  
    }
    
    private static void desocuparMesa() {
        // 0: ninguna mesa seleccionada
        if(AppConfig.selectedTableId>0) {
            
            // Freeing a table needs a table id above 0, permission 2, an empty ticket and a Yes
            // answer.
            if ( AppConfig.employee.hasAccess( 2 ) ) {
                // Verificar si hay algún Cargo (Comanda), para no desocupar
                if(jPanelComanda.getComponents().length == 0) {
                    
                    String msg = AppConfig.translate("Dlg_DeseaDesocuparMesa", "\u00bfDesea desocupar la mesa?"); 
                    String titulo = AppConfig.translate("Titulo_DesocuparMesa", "Desocupar mesa"); 
                    
                    int resultado = JOptionPane.showConfirmDialog(null, msg, titulo, JOptionPane.YES_NO_OPTION);

                    if (resultado == JOptionPane.YES_OPTION) {

                        // The table is freed and the three table-only buttons are hidden.
                        PonerMesaComoLibre(AppConfig.selectedTableId);

                        ComandaManager.clearComanda();

                        jPanelDividirComanda.setVisible(false);
                        jPanelDesocuparMesa.setVisible(false);
                        jPanelContenedorCambiarComensales.setVisible(false);
                    }
                }else{
                    String msgno = AppConfig.translate("Dlg_NoDesocuparFaltaCobrar", "No se puede desocupar la mesa, falta por cobrar"); 
                    JOptionPane.showMessageDialog(null, msgno); 
                }
            }else{
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName( 2 ));
            }
        }else{
            String msgno = AppConfig.translate("Dlg_SinMesaSeleccionada", "A\u00fan no has seleccionado ninguna mesa"); 
            JOptionPane.showMessageDialog(null, msgno); 
        }
    }

    private void imprimirTicket() {  
        if(AppConfig.ticketConfig==null) {
            new ProductData();
        }    
        
        // The preview opens only when the ticket has lines. Otherwise a message says there is no
        // article.
        ImprimirTicket impTicket = null;
        
        // Si hay algun cargo
        if (jPanelComanda.getComponents().length != 0) {  
                             
            String strComanda = ""+ComandaManager.currentComandaId;
            String nombreCliente = jLabelNumMesa.getText(); 
            String cuentaFinal = ""+ComandaManager.currentTotal;
            String fechaTicket = getCurrentDateTime();
            String propina = "";

            // Uses the same argument order as imprimirTicket2, with an empty tip.
            impTicket = new ImprimirTicket(
                    strComanda, nombreCliente, cuentaFinal, fechaTicket, 
                    ComandaManager.lineNames, ComandaManager.quantities, ComandaManager.discounts, ComandaManager.lineTotals, 
                    ComandaManager.unitPrices, propina, ComandaManager.comensales
            );
        }else{
            String msgno = AppConfig.translate("Dlg_NoExisteArticulo", "No existe ning\u00fan articulo"); 
            JOptionPane.showMessageDialog(null, msgno); 
        }
        
        if(impTicket!=null) {
            // Se deshabilita la interfaz principal
            this.setEnabled(false);   

            // The main window is disabled and passed to the preview.
            new PrevisualizacionTicket(this, impTicket).setVisible(true);
        }
    }

    private void ajustarPanelModalSesion() {
        // Keeps the overlay the same size as the frame, because the layered pane's own layout
        // sizes only jPanelInterfaz.
        jPanelModalSesion.setSize(getWidth(), getHeight());
        jPanelModalSesion.revalidate();
    }
    
    private static void aplicarDescuentoTotal() {
     
        // A discount on the whole ticket needs lines and permission 3.
        if(ComandaManager.quantities==null || ComandaManager.quantities.isEmpty()) {
           JOptionPane.showMessageDialog(GalveRo.mainFrame, AppConfig.translate("Dlg_NoHayProductos", "No hay productos")); 
        }else{
            if(AppConfig.employee.hasAccess( 3 )){

                // The calculator balance is the percentage, capped at 100. A balance of 150 gives
                // 100, and 15 stays 15.
                double _cantidad = ComandaManager.balance>100.0?100.0:ComandaManager.balance;

                double dto = UiUtils.parseLocalizedDouble(_cantidad);
                String msg = AppConfig.translate("Dlg_DescuentoTodoConfirm", "<html>Esta seguro que desea aplicar <b>%s</b> de descuento a todo</html>");
                // The percentage is shown in Java's default double form, so 15 appears as 15.0%.
                msg = String.format(msg, dto+"%");
                String title = AppConfig.translate("Titulo_Descuento", "Descuento"); 
                int respuesta = JOptionPane.showConfirmDialog(GalveRo.mainFrame, msg, title, JOptionPane.YES_NO_OPTION);

                if (respuesta == JOptionPane.YES_OPTION){

                    // Every line index maps to itself, from 0 to n-1, so the discount covers the
                    // whole ticket.
                    Map indexesMap = new LinkedHashMap<>();

                    for (int i = 0; i < ComandaManager.productIds.size(); i++) {
                        indexesMap.put(i, i);
                    }

                    ComandaManager.applyDiscount( indexesMap, dto );

                    ComandaManager.clearSelection();

                    MesaDao.loadOpenOrders();

                    InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
                    
                    if (ComandaManager.currentComandaId > 0) {
                        SyncThread.insertSincronizacion(ComandaManager.currentComandaId);
                    }

                    // The balance and the display are cleared, so the next key press starts from
                    // zero.
                    ComandaManager.balance = 0.0;
                    jTextFieldPantallaCalculo.setText("");
                }
            }else{
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName( 3 ));
            }
        }
    }
    
    private static void aplicarDescuentoLineas() {
        // Needs a selection, lines and permission 3. Only the selected indexes get the discount.
        if (ComandaManager.selectedLines.isEmpty()) {
            JOptionPane.showMessageDialog(GalveRo.mainFrame, AppConfig.translate("Dlg_SeleccioneProducto", "Seleccione un producto"));             
        }else{
            
            if(ComandaManager.quantities==null || ComandaManager.quantities.isEmpty()) {
                JOptionPane.showMessageDialog(GalveRo.mainFrame, AppConfig.translate("Dlg_NoHayProductos", "No hay productos")); 
            }else{
                if(AppConfig.employee.hasAccess( 3 )){

                    double _cantidad = ComandaManager.balance>100.0?100.0:ComandaManager.balance;

                    double dto = UiUtils.parseLocalizedDouble(_cantidad);

                    String lineSelected = "";

                    for (Integer index : ComandaManager.selectedLines) {
                        String item = "- " + ComandaManager.lineNames.get(index) + "<br>";
                        lineSelected += item;
                    }

                    String msg = AppConfig.translate("Dlg_DescuentoLineaConfirm", "<html>Esta seguro que desea aplicar <b>%s</b> de descuento a <br>%s</html>");
                    msg = String.format(msg, dto+"%", lineSelected);

                    String title = AppConfig.translate("Titulo_Descuento", "Descuento"); 
                    int respuesta = JOptionPane.showConfirmDialog(GalveRo.mainFrame, msg, title, JOptionPane.YES_NO_OPTION);

                    if (respuesta == JOptionPane.YES_OPTION){

                        // Each selected index maps to itself, in selection order.
                        Map indexesMap = new LinkedHashMap<>();

                        for (Integer idx : ComandaManager.selectedLines) {
                            indexesMap.put(idx, idx);
                        }

                        ComandaManager.applyDiscount( indexesMap, dto );

                        ComandaManager.clearSelection();

                        MesaDao.loadOpenOrders();

                        // Recarga la Vista
                        InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
                        
                        // Carga esta Comanda a la tabla Sincronizacion
                        if (ComandaManager.currentComandaId > 0) {
                            SyncThread.insertSincronizacion(ComandaManager.currentComandaId);
                        }

                        ComandaManager.balance = 0.0;
                        jTextFieldPantallaCalculo.setText("");
                    }
                }else{
                    UiUtils.showNoPermissionMessage(PermissionManager.permissionName( 3 ));
                }
            }
        }
    }
           
    // Métodos para mostrar / ocultar paneles
    private void mostrarUtilidades() {
        // Puts the utility grid back in place of the discount keys.
        jPanelContainerUtilYDescuento.removeAll();
        jPanelContainerUtilYDescuento.add(jPanelContainerUtil, BorderLayout.CENTER);
        jPanelContainerUtilYDescuento.revalidate();
        jPanelContainerUtilYDescuento.repaint();
    }

    private void alternarPanelDescuento() {
        // Switches between the discount keys and the utility grid, depending on which one is
        // currently on screen.
        if (jPanelContainerDesc.isShowing()) {
            jPanelContainerUtilYDescuento.removeAll();
            jPanelContainerUtilYDescuento.add(jPanelContainerUtil, BorderLayout.CENTER); 
        } else {
            jPanelContainerUtilYDescuento.removeAll();
            jPanelContainerUtilYDescuento.add(jPanelContainerDesc, BorderLayout.CENTER);           
        }
        jPanelContainerUtilYDescuento.revalidate();
        jPanelContainerUtilYDescuento.repaint();
    }
    
    private static void abrirTecladoPrecio() {

        // Opens the keypad in price mode only while the key is enabled.
        boolean isEnabled = jLabelDesocuparMesa1.isEnabled();
        if (isEnabled) { 
            PanelTeclado tecladoDescuento = new PanelTeclado(jDialogCalculadora, PanelTeclado.OPC_PRECIO);
            ModalTecladoNumerico(tecladoDescuento);
        }
    }

    private void cargarGestionZonas() {
        // The zone editor is added once, the first time the tab shows an empty panel.
        if (jPanelGestionZonas.getComponentCount() == 0) {
            jPanelGestionZonas.add(new PestaniaZona(), BorderLayout.CENTER);
            jPanelGestionZonas.revalidate();
            jPanelGestionZonas.repaint();
        }
    }

    private static void mostrarConfiguracionGestion() {
        // add appends jPanelConfiguracion as the last tab. After a trip through the utility
        // dialog, the tabs read session, reports, account, configuration.
        jTabbedPaneMenuGestion.add(jPanelConfiguracion);
        jTabbedPaneMenuGestion.revalidate();
        jTabbedPaneMenuGestion.repaint();

    }
         
}
