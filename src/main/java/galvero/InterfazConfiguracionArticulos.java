/*
 * Edits the catalogue of categories, products, tariffs and formats held in the static maps of
 * CategoryManager, ProductDao, TariffDao and FormatoStore. It paints them into Swing lists, tables
 * and absolutely positioned panels, and sends saves back through those classes. The constructor
 * runs initComponents to build every widget, paints all four data sets, applies translated texts
 * and only then lays out the product form with its printer row. A strip of three labels on the
 * left switches the pages of jTabbedPane3, and ancestor listeners repaint a page or reset the form
 * whenever it becomes displayed. Most widgets and the selection state are static, so the static
 * painting methods reach them without an instance, and one shared idArticulo (-1 for a new item)
 * drives every save button. A product's prices live in a seven-column table whose hidden columns
 * carry ids: the add dialog appends rows, combo editors swap names and ids, and buildItemFromForm
 * reads the rows back as price records on save.
 */
package galvero;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.TableColumn;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import javax.swing.BoxLayout;
import javax.swing.table.DefaultTableModel;
import java.awt.event.ActionListener;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.util.TreeMap;

// Configuration panel for categories, products, rates and formats.
/**
 * Centro de configuración de artículos con pestañas para
 * productos, categorías, tarifas y formatos.
 */
/**
 * Interfaz gestión de artículos.
 */

class InterfazConfiguracionArticulos extends JPanel {
    /* VARIABLES */
    private static List<Integer> ids = new ArrayList<>();

    /**
     * Translated template with one %s slot, filled by the two fields below; with the default text,
     * the format version reads "Click aquí (Selección de formato)" and the tariff version reads
     * "Click aquí (Selección de tarifa)". They are instance fields, so each panel built formats
     * them once, at construction.
     */
    final String TEXTO_SELECCIONE = AppConfig.translate("Ui_ClickSeleccion", "Click aquí (Selección de %s)");
    final String TEXTO_SELECCIONE_FORMATO = String.format(TEXTO_SELECCIONE, "formato");
    final String TEXTO_SELECCIONE_TARIFA = String.format(TEXTO_SELECCIONE, "tarifa");

    /* VARIABLES */
    static boolean ExistenCambio = false;
    /**
     * Validation message left by buildItemFromForm when a price row is incomplete or a format and
     * tariff pair repeats. guardarNuevoElemento empties it before building a product and shows it
     * instead of saving when it comes back non-empty, so a stale message from an earlier attempt
     * cannot block a later one.
     */
    String datosError = "";
	/**
	 * Id of the item loaded into whichever form is on screen, or -1 when nothing is loaded. Every
	 * save method inserts on -1 and updates the item with this id otherwise. It is static and
	 * shared by the product, category, tariff and format forms, so clearing any form through
	 * limpiarFormularioProductoCategoria or limpiarFormularioTarifaFormato also drops the
	 * selection of the others.
	 */
	static int idArticulo = -1;
    /**
     * True while the category search box is in use, false while the category list is in ordering
     * mode. ordenarCheckBoxActionPerformed flips it, showCategoriaSearch forces it back to true,
     * and buscadorCategoriasTextFieldKeyTyped searches only while it is true.
     */
    static boolean busquedaActivada = true;
    /**
     * Static, so these lists are shared by every instance of the panel; cargarCombosTabla fills them
     * from FormatoStore and TariffDao.
     */
    static ArrayList<TimedItem> formatoProductos = new ArrayList<>();
    static ArrayList<Tariff> tarifaProductos = new ArrayList<>();

    /* COMPONENTES GRÁFICOS */
    private JButton buscadorCategoriasButton;
    /**
     * Static so the static search methods BuscarCategoria and the key handlers can read its text
     * without an instance; it is replaced each time initComponents runs.
     */
    protected static JTextField buscadorCategoriasTextField;
    private JPanel buscadorProductoContainerPanel;
    /**
     * Public and static: BuscarProducto reads it and guardarNuevoElemento reapplies its current
     * text after a product is created or updated, so the list keeps the user's filter.
     */
    public static JTextField buscadorProductosTextField;
    private JButton buscarProductosButton;
    private ButtonGroup buttonGroupTarifas;
    private JButton jButton1, jButton11, jButton12, jButton2, jButton3, jButton4, jButton5, jButton6, jButton7;
    /**
     * Static because limpiarFormularioProductoCategoria and the save flow swap the icon of the
     * save button beside it, and the add button clears the form through nuevoProductoCategoria.
     */
    protected static JButton jButtonAniadirProductoCategoria;
    private JButton jButtonAniadirRow, jButtonBuscarFormatoEnAniadirProducto, jButtonBuscarTarifa,
            jButtonBuscarTarifasEnAniadirProducto, jButtonCrearTarifa, jButtonEliminarRow;
    protected static JButton jButtonGuardarProductoCategoria;
    private JButton jButtonGuardarTarifa, jButtonOk;
    protected static JCheckBox jCheckBox1;
    private JColorChooser jColorChooserList;
    /**
     * Modeless dialog holding the format checkboxes on the left and the tariff price panels on the
     * right; mostrarDialogoAniadirProductoHijo shows it and aniadirTarifasAFormato turns its
     * selections into price-table rows.
     */
    protected static JDialog jDialogAniadirProductoHijo;
    private JLabel jLabel19, jLabel20, jLabel3, jLabel4, jLabel6,
            jLabelPestaniaArticulos, jLabelPestaniaFormatos, jLabelPestaniaTarifas;
    protected static JLabel jLabelImgProducto, jLabelListaTotalFormatos, jLabelListaTotalTarifas,
            jLabelTotalCategorias, jLabelTotalFormatos, jLabelTotalFormatos1,
            jLabelTotalProductos, jLabelTotalTarifas;
    private JLabel jLabelTotalTarifas1;
    private JPanel jPanel1, jPanel10, jPanel11, jPanel12, jPanel13, jPanel14, jPanel15, jPanel16, jPanel17, jPanel18;
    protected static JPanel jPanel19;
    private JPanel jPanel2, jPanel20, jPanel21, jPanel22, jPanel23, jPanel24, jPanel25, jPanel26;
    protected static JPanel jPanel27, jPanel28, jPanel29;
    private JPanel jPanel3, jPanel30;
    protected static JPanel jPanel31;
    private JPanel jPanel32, jPanel33;
    protected static JPanel jPanel34;
    private JPanel jPanel4, jPanel5, jPanel6, jPanel7, jPanel8, jPanel9, jPanelArticulos, jPanelCategorias;
    /**
     * The stock widgets are static so PintarDatosFormularioProducto and
     * limpiarFormularioProductoCategoria can load and reset them; they start disabled and are
     * enabled only while the stock checkbox is ticked.
     */
    static JCheckBox jCheckBoxControlStock;
    static JLabel jLabelStockCantidad;
    static JSpinner jSpinnerStockCantidad;
    static JLabel jLabelStockMinimo;
    static JSpinner jSpinnerStockMinimo;
    protected static JPanel jPanelColorFondoProductoCategoria, jPanelColorTarifa;
    private JPanel jPanelContainerFormatos, jPanelContainerTarifas;
    protected static JPanel jPanelContenFormatos, jPanelContenFormatos1, jPanelContenTarifas, jPanelContenTarifas1;
    private JPanel jPanelFormatos;
    protected static JPanel jPanelFormularioProductoCategoria, jPanelListaFormatos, jPanelListaTarifas;
    private JPanel jPanelProductos;
    protected static JPanel jPanelProductosAsociados;
    private JPanel jPanelTarifas;
    protected static JScrollPane jScrollPane10, jScrollPane12;
    private JScrollPane jScrollPane3, jScrollPane4, jScrollPane5, jScrollPane6, jScrollPane7;
    protected static JScrollPane jScrollPane8, jScrollPane9;
    private JScrollPane jScrollPaneArtiuclosProductos, jScrollPaneProductosRelacionadoCategoria;
    private JSeparator jSeparator1;
    private JTabbedPane jTabbedPane1, jTabbedPane2, jTabbedPane3;
    //Tabla Productos hijos
    protected static JTable jTableListaProductosHijos, jTableListadoFormatos, jTableListadoTarifas;
    private JTextField jTextField1, jTextFieldBuscarFormato, jTextFieldBuscarFormato1, jTextFieldBuscarFormatos,
            jTextFieldBuscarTarifa, jTextFieldBuscarTarifa1, jTextFieldBuscarTarifas;
    protected static JTextField jTextFieldNombreFormato, jTextFieldNombreProductoCategoria, jTextFieldNombreTarifa;
    private JCheckBox ordenarCheckBox;

    /**
     * Created in the constructor, not in initComponents, so it stays null until the first panel is
     * built; every printer method checks for null first for that reason.
     */
    protected static JLabel jLabelImpresora;
    /**
     * Its item indexes run parallel to the static ids list: the entry at index i in the combo
     * belongs to the printer id at ids.get(i), with index 0 reserved for "no printer" and id 0.
     */
    protected static JComboBox<String> jComboBoxImpresora;
	private static List<Integer> listaIds = new ArrayList<>();
    /** Creates new form InterfazConfiguracionArticulos */
    public InterfazConfiguracionArticulos() {
        /* InicializarComponentes */
        this.initComponents();
        // Runs after initComponents because the three panels must already exist. Each call
        // receives a key and a default in the same form AppConfig.translate takes, matching the
        // titled borders initComponents gave these panels in Spanish.
        FormatoStore.setBorderTitle(this.jPanelContainerFormatos, "FormConfArt_SeleccionaFormato", "Selecciona un formato");
        FormatoStore.setBorderTitle(this.jPanelContainerTarifas, "FormConfArt_Tarifas", "Tarifas");
        FormatoStore.setBorderTitle(this.jPanel26, "FormConfArt_ZonasConTarifas", "Zonas con tarifas");
        /* PROCESOS */
        // INSTANCIAMOS
        CategoryManager cats = new CategoryManager();
        Map<String, List<String>> listadoHijos = new HashMap<>();
        // SIN PESTAÑAS
        Interfaz.SinPestanias(this.jTabbedPane2);
        Interfaz.SinPestanias(this.jTabbedPane3);
        // PINTANDO DATOS
        this.PintarDatosCategorias();
        this.PintarDatosProductos();
        this.PintarDatosTarifas();
        this.PintarDatosFormatos();
        // ESTABLECIENDO INTERFAZ
        UiUtils.highlightArticleButton(jLabelPestaniaArticulos.getName());
        this.jTabbedPane3.setSelectedComponent(this.jPanelArticulos);
        // *********** TEXTOS *******************
        this.jLabelPestaniaArticulos.setText("<html>" + AppConfig.translate("Ui_ConfArt_PestaniaCat", "Categorías") + "<br>" + AppConfig.translate("Ui_ConfArt_PestaniaProd", "Productos") + "</html>");
        this.jLabelPestaniaTarifas.setText(AppConfig.translate("FormConfArt_Tarifas", "Tarifas"));
        this.jLabelPestaniaFormatos.setText(AppConfig.translate("Ui_ConfArt_Formatos", "Formatos"));
        // Indexes 0, 1 and 2 follow the order in which initComponents adds the articles, tariffs
        // and formats pages, so reordering those addTab calls requires changing these indexes too.
        this.jTabbedPane3.setTitleAt(0, AppConfig.translate("Ui_Tab_CategoriasProductos", "Categorías / Productos"));
        this.jTabbedPane3.setTitleAt(1, AppConfig.translate("FormConfArt_Tarifas", "Tarifas"));
        this.jTabbedPane3.setTitleAt(2, AppConfig.translate("Ui_ConfArt_Formatos", "Formatos"));
        this.jTabbedPane1.setTitleAt(0, AppConfig.translate("Ui_Categorias", "Categorías"));
        this.jTabbedPane1.setTitleAt(1, AppConfig.translate("Ui_ProductosMiga", "Productos"));
        this.jTabbedPane2.setTitleAt(0, AppConfig.translate("Ui_Tab_ProductosRelCat", "Productos relacionados con categorías"));
        this.jTabbedPane2.setTitleAt(1, AppConfig.translate("Ui_Tab_ProductosHijos", "Productos hijos"));
        this.ordenarCheckBox.setText(AppConfig.translate("Ui_Ordenar", "Ordenar"));
        this.buscadorCategoriasButton.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        this.buscarProductosButton.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        this.jButtonBuscarTarifa.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        // ******** PESTAÑA CATEGORÍAS / PRODUCTOS *******
        this.jButton3.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        this.jButton4.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        this.jButton7.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        this.jButtonBuscarFormatoEnAniadirProducto.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        this.jButtonBuscarTarifasEnAniadirProducto.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        this.jLabel19.setText(AppConfig.translate("Ui_Nombre", "Nombre"));
        this.jLabel20.setText(AppConfig.translate("Ui_FondoArticulo", "Fondo del artículo"));
        this.jCheckBox1.setText(AppConfig.translate("Ui_MostrarSoloAsociados", "Mostrar solo los productos asociados"));
        this.jButtonAniadirRow.setText(AppConfig.translate("Ui_AnadirArticulo", "Añadir artículo"));
        this.jButtonEliminarRow.setText(AppConfig.translate("Ui_EliminarArticulo", "Eliminar artículo"));
        this.jButton1.setText(AppConfig.translate("Ui_Foto", "Foto"));
        this.jButton6.setText(AppConfig.translate("Ui_ResetFoto", "Reset foto"));
        this.jButtonGuardarProductoCategoria.setText(AppConfig.translate("Guardar", "Guardar"));
        this.jButtonAniadirProductoCategoria.setText(AppConfig.translate("Ui_AnadirNuevo", "Añadir nuevo"));
        this.jLabel3.setText(AppConfig.translate("Ui_Nombre", "Nombre"));
        this.jLabel4.setText(AppConfig.translate("Ui_Color", "Color"));
        // ******** PESTAÑA TARIFAS *******
        this.jButtonGuardarTarifa.setText(AppConfig.translate("Guardar", "Guardar"));
        this.jButtonCrearTarifa.setText(AppConfig.translate("Ui_Crear", "Crear"));
        this.jLabel6.setText(AppConfig.translate("Ui_Nombre", "Nombre"));
        // ******** PESTAÑA FORMATOS ******
        this.jButton11.setText(AppConfig.translate("Ui_Crear", "Crear"));
        this.jButton12.setText(AppConfig.translate("Guardar", "Guardar"));
        // ******** DIALOG AÑADIR PRODUCTO *****
        this.jButtonOk.setText(AppConfig.translate("DlgBtn_Ok", "Aceptar"));
        this.jButton5.setText(AppConfig.translate("Ui_Cancelar", "Cancelar"));
        // The stock widgets are static fields, so they are reached without this even though the
        // lines above use it.
        jCheckBoxControlStock.setText(AppConfig.translate("Ui_ControlStock", "Control de stock"));
        jLabelStockCantidad.setText(AppConfig.translate("Ui_CantidadDisponible", "Cantidad disponible:"));
        jLabelStockMinimo.setText(AppConfig.translate("Ui_StockMinimo", "Stock mínimo:"));
        // The model built in initComponents always has seven columns, so the guard only skips the
        // work if the model were replaced with an empty one. Columns 0, 1 and 4 are the visible
        // format, price and tariff headers.
        if (jTableListaProductosHijos.getColumnModel().getColumnCount() > 0) {
            jTableListaProductosHijos.getColumnModel().getColumn(0).setHeaderValue(AppConfig.translate("Col_Formato", "Formato"));
            // The price header takes the currency symbol from AppConfig.euroSymbol through the
            // translated pattern, whose default is "Precio %s"; it replaces the header text
            // initComponents set with plain concatenation.
            jTableListaProductosHijos.getColumnModel().getColumn(1).setHeaderValue(String.format(AppConfig.translate("Fmt_PrecioMoneda", "Precio %s"), AppConfig.euroSymbol));            
            jTableListaProductosHijos.getColumnModel().getColumn(4).setHeaderValue(AppConfig.translate("Col_Tarifa", "Tarifa"));

            // Header values are not observed by the table, so the header is repainted to show the
            // translated names at once.
            jTableListaProductosHijos.getTableHeader().repaint();
        }

        // Añadimos el label y la combo
        jLabelImpresora = new JLabel(AppConfig.translate("Ui_Impresora","Impresora"));
        jLabelImpresora.setFont(UiStyles.getRobotoFont(2, jLabelImpresora));
        // 141 pixels matches the width the layout gives the other labels in the left column, so
        // the printer label lines up with Nombre and the stock labels.
        jLabelImpresora.setPreferredSize(new Dimension(141, 25));

        jComboBoxImpresora = new JComboBox<>();
        jComboBoxImpresora.setFont(UiStyles.getRobotoFont(2, jComboBoxImpresora));
        // Must run after the combo exists, since cargarImpresorasEnComboBox returns at once while
        // jComboBoxImpresora is null; it leaves "no printer" at index 0.
        cargarImpresorasEnComboBox(); // Cargar impresoras en el JComboBox

        // Mostrar componentes
        jLabelImpresora.setVisible(true);
        jComboBoxImpresora.setVisible(true);

        /* LAYOUT panelArtículo */
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        // The label column is a non-resizable TRAILING group whose labels prefer 141 pixels,
        // followed by an unrelated gap and a stretching field column. The colour swatch sits in a
        // sequential group with a trailing elastic gap so it keeps its 30-pixel size. Button and
        // search rows share a group ending in an elastic gap, so they hug the left edge.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(this.jTabbedPane2, PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(jLabelImgProducto, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jCheckBoxControlStock)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addGroup(jPanel3Layout.createParallelGroup(Alignment.TRAILING, false)
                                                        .addComponent(jLabelImpresora, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                                                        .addComponent(this.jLabel20, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                                                        .addComponent(this.jLabel19, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabelStockCantidad, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                                                        .addComponent(jLabelStockMinimo, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, 141, Short.MAX_VALUE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)        
                                                        .addComponent(jTextFieldNombreProductoCategoria, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jComboBoxImpresora, GroupLayout.DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jSpinnerStockCantidad, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jSpinnerStockMinimo, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                                .addComponent(jPanelColorFondoProductoCategoria, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                                .addGap(0, 0, Short.MAX_VALUE)))
                                        )
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                                .addComponent(this.jButtonAniadirRow)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(this.jButtonEliminarRow)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(this.jCheckBox1)
                                                        )
                                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                                .addComponent(this.jTextField1, PREFERRED_SIZE, 257, PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(this.jButton7)
                                                        )
                                                )
                                                .addGap(0, 0, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );


        // Top to bottom: a 150-pixel image, name, colour, printer, the stock checkbox, quantity,
        // minimum stock, the button row, an 18-pixel gap, the search row and finally jTabbedPane2,
        // which prefers 210 pixels and absorbs any extra height.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(jLabelImgProducto, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jTextFieldNombreProductoCategoria, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.jLabel20, GroupLayout.DEFAULT_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jPanelColorFondoProductoCategoria, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelImpresora, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jComboBoxImpresora, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jCheckBoxControlStock)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelStockCantidad, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jSpinnerStockCantidad, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelStockMinimo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jSpinnerStockMinimo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(ComponentPlacement.UNRELATED)

                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(this.jButtonAniadirRow)
                                    .addComponent(this.jButtonEliminarRow)
                                    .addComponent(this.jCheckBox1)
                                )
                                .addGap(18, 18, 18)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.jButton7)
                                )
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.jTabbedPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                                .addContainerGap()
                        )
        );

    }

    /**
     * Fills formatoProductos and tarifaProductos with the live formats and tariffs and offers them
     * in the format and tariff cells of the price table.
     */
    protected static void cargarCombosTabla() {
        // OBTENEMOS DATOS
        Map<?, ?> formatosMap = FormatoStore.formatos;
        // Removing each list from itself empties it, so painting again does not append
        // the same formats and tariffs a second time. Deleted ones are left out.
        formatoProductos.removeAll(formatoProductos);
        tarifaProductos.removeAll(tarifaProductos);
        // Every map value is cast to TimedItem, so any other value type throws ClassCastException
        // here. The list follows the map's iteration order, which also sets the order of the
        // format combo.
        formatosMap.entrySet().stream().forEach(entry -> {
            TimedItem formato = (TimedItem) entry.getValue();
            if (formato.timestamp == null) formatoProductos.add(formato);
        });
        // Same refill for tariffs: a tariff enters the combo only while deletedAt is null, and
        // every map value is cast to Tariff, so any other value type throws ClassCastException
        // here.
        TariffDao.tariffs.entrySet().stream().forEach(entry -> {
            Tariff tariff = (Tariff) entry.getValue();
            if (tariff.deletedAt == null) tarifaProductos.add(tariff);
        });
        // PINTAR LISTA DE FORMATOS EN LA CELDA DE LA TABLA
        TableColumn columna0JTableListaProductosHijos = jTableListaProductosHijos.getColumnModel().getColumn(0);
        // The combo choices are an array copied from formatoProductos at this moment, so this call
        // must follow the refill above. PintarDatosFormatos and PintarDatosTarifas call this method
        // again after each change. The listener repaints and revalidates the table so the cell shows
        // the chosen item at once.
        setUpComboBoxEnTabla(jTableListaProductosHijos, columna0JTableListaProductosHijos, formatoProductos.toArray(), (ActionEvent e) -> {
            jTableListaProductosHijos.repaint();
            jTableListaProductosHijos.revalidate();
        });
        // PINTAR LISTA DE TARIFAS EN LA CELDA DE LA TABLA
        TableColumn columna4JTableListaProductosHijos = jTableListaProductosHijos.getColumnModel().getColumn(4);
        setUpComboBoxEnTabla(jTableListaProductosHijos, columna4JTableListaProductosHijos, tarifaProductos.toArray(), (ActionEvent e) -> {
            jTableListaProductosHijos.repaint();
            jTableListaProductosHijos.revalidate();
        });
    }


    /**
     * Creates every widget, wires each listener to the handler methods further down and builds the
     * GroupLayouts of the add-product dialog, the tariff and format tables, the left label strip
     * and the three pages of jTabbedPane3. It must finish before any static painting method runs,
     * because those methods use the fields assigned here. jPanel3 is left without a layout for the
     * constructor to finish.
     */
    private void initComponents() {

        jColorChooserList = new JColorChooser();
        // A plain new JDialog is modeless and has no owner, so showing it later does not block the
        // main window and the dialog's OK handler must hide it itself.
        jDialogAniadirProductoHijo = new JDialog();
        jPanel8 = new JPanel();
        jPanel10 = new JPanel();
        jPanelContainerFormatos = new JPanel();
        jScrollPane3 = new JScrollPane();
        jPanelListaFormatos = new JPanel();
        jPanel14 = new JPanel();
        jTextFieldBuscarFormatos = new JTextField();
        jButtonBuscarFormatoEnAniadirProducto = new JButton();
        jPanel15 = new JPanel();
        jLabelListaTotalFormatos = new JLabel();
        jPanelContainerTarifas = new JPanel();
        jScrollPane7 = new JScrollPane();
        jPanelListaTarifas = new JPanel();
        jPanel17 = new JPanel();
        jTextFieldBuscarTarifas = new JTextField();
        jButtonBuscarTarifasEnAniadirProducto = new JButton();
        jPanel18 = new JPanel();
        jLabelListaTotalTarifas = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel9 = new JPanel();
        jButtonOk = new JButton();
        jButton5 = new JButton();
        buttonGroupTarifas = new ButtonGroup();
        jPanelContenTarifas = new JPanel();
        jScrollPane5 = new JScrollPane();
        jTableListadoTarifas = new JTable();
        jPanel7 = new JPanel();
        jLabelTotalTarifas = new JLabel();
        jPanel13 = new JPanel();
        jTextFieldBuscarTarifa = new JTextField();
        jButton4 = new JButton();
        jPanelContenFormatos = new JPanel();
        jScrollPane4 = new JScrollPane();
        jTableListadoFormatos = new JTable();
        jPanel4 = new JPanel();
        jButton2 = new JButton();
        jTextFieldBuscarFormato = new JTextField();
        jPanel5 = new JPanel();
        jLabelTotalFormatos = new JLabel();
        jPanel19 = new JPanel();
        jLabelPestaniaArticulos = new JLabel();
        jLabelPestaniaTarifas = new JLabel();
        jLabelPestaniaFormatos = new JLabel();
        jTabbedPane3 = new JTabbedPane();
        jPanelArticulos = new JPanel();
        jPanel1 = new JPanel();
        jPanelFormularioProductoCategoria = new JPanel();
        jPanel3 = new JPanel();
        jLabelImgProducto = new JLabel();
        jTextFieldNombreProductoCategoria = new JTextField();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jPanelColorFondoProductoCategoria = new JPanel();
        jCheckBoxControlStock = new JCheckBox();
        jLabelStockCantidad = new JLabel();
        jSpinnerStockCantidad = new JSpinner();
        jLabelStockMinimo = new JLabel();
        jSpinnerStockMinimo = new JSpinner();
        jButtonAniadirRow = new JButton();
        jButtonEliminarRow = new JButton();
        jTabbedPane2 = new JTabbedPane();
        jScrollPaneProductosRelacionadoCategoria = new JScrollPane();
        jPanelProductosAsociados = new JPanel();
        jScrollPaneArtiuclosProductos = new JScrollPane();
        jTableListaProductosHijos = new JTable();
        jCheckBox1 = new JCheckBox();
        jTextField1 = new JTextField();
        jButton7 = new JButton();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jButton6 = new JButton();
        jButtonGuardarProductoCategoria = new JButton();
        jButtonAniadirProductoCategoria = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jPanelCategorias = new JPanel();
        jLabelTotalCategorias = new JLabel();
        jPanel6 = new JPanel();
        buscadorCategoriasButton = new JButton();
        buscadorCategoriasTextField = new JTextField();
        ordenarCheckBox = new JCheckBox();
        jScrollPane9 = new JScrollPane();
        jPanel29 = new JPanel();
        jPanelProductos = new JPanel();
        jLabelTotalProductos = new JLabel();
        jScrollPane8 = new JScrollPane();
        jPanel28 = new JPanel();
        buscadorProductoContainerPanel = new JPanel();
        buscadorProductosTextField = new JTextField();
        buscarProductosButton = new JButton();
        jPanelTarifas = new JPanel();
        jPanel20 = new JPanel();
        jPanel21 = new JPanel();
        jPanelContenTarifas1 = new JPanel();
        jPanel11 = new JPanel();
        jLabelTotalTarifas1 = new JLabel();
        jPanel30 = new JPanel();
        jTextFieldBuscarTarifa1 = new JTextField();
        jButtonBuscarTarifa = new JButton();
        jScrollPane10 = new JScrollPane();
        jPanel31 = new JPanel();
        jPanel22 = new JPanel();
        jPanel16 = new JPanel();
        jLabel4 = new JLabel();
        jPanelColorTarifa = new JPanel();
        jTextFieldNombreTarifa = new JTextField();
        jLabel3 = new JLabel();
        jButtonGuardarTarifa = new JButton();
        jButtonCrearTarifa = new JButton();
        jPanel26 = new JPanel();
        jPanel12 = new JPanel();
        jScrollPane6 = new JScrollPane();
        jPanel27 = new JPanel();
        jPanelFormatos = new JPanel();
        jPanel23 = new JPanel();
        jPanel24 = new JPanel();
        jPanelContenFormatos1 = new JPanel();
        jPanel32 = new JPanel();
        jButton3 = new JButton();
        jTextFieldBuscarFormato1 = new JTextField();
        jPanel33 = new JPanel();
        jLabelTotalFormatos1 = new JLabel();
        jScrollPane12 = new JScrollPane();
        jPanel34 = new JPanel();
        jPanel25 = new JPanel();
        jLabel6 = new JLabel();
        jTextFieldNombreFormato = new JTextField();
        jButton11 = new JButton();
        jButton12 = new JButton();

        jPanel8.setLayout(new BorderLayout());

        // The Spanish title is the starting text; the constructor replaces it through
        // FormatoStore.setBorderTitle with the translated one.
        jPanelContainerFormatos.setBorder(BorderFactory.createTitledBorder("Selecciona un formato"));
        jPanelContainerFormatos.setPreferredSize(new Dimension(250, 358));
        jPanelContainerFormatos.setLayout(new BorderLayout());

        // Only gaps are declared, to give the empty list a starting size; PintarArticulos later
        // empties this panel and places checkboxes at explicit bounds, one every 25 pixels.
        GroupLayout jPanelListaFormatosLayout = new GroupLayout(jPanelListaFormatos);
        jPanelListaFormatos.setLayout(jPanelListaFormatosLayout);
        jPanelListaFormatosLayout.setHorizontalGroup(
            jPanelListaFormatosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 370, Short.MAX_VALUE)
        );
        jPanelListaFormatosLayout.setVerticalGroup(
            jPanelListaFormatosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 411, Short.MAX_VALUE)
        );

        // The list scrolls inside jScrollPane3; PintarArticulos sets the list's preferred height
        // to the sum of its rows so the scroll range covers every format.
        jScrollPane3.setViewportView(jPanelListaFormatos);

        jPanelContainerFormatos.add(jScrollPane3, BorderLayout.CENTER);

        // Pressing Enter in the dialog's format search box refilters the format checkboxes through
        // filtrarArticulosFormatos; other keys do nothing.
        jTextFieldBuscarFormatos.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldArticulosFormatosKeyPressed(evt);
            }
        });

        jButtonBuscarFormatoEnAniadirProducto.setText("Buscar");
        jButtonBuscarFormatoEnAniadirProducto.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // recargarCategorias only calls filtrarArticulosFormatos, so this button refilters the
        // dialog's format list with the text of the box beside it.
        jButtonBuscarFormatoEnAniadirProducto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recargarCategorias();
            }
        });

        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextFieldBuscarFormatos, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonBuscarFormatoEnAniadirProducto)
                .addContainerGap())
        );
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldBuscarFormatos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonBuscarFormatoEnAniadirProducto))
                .addContainerGap())
        );

        jTextFieldBuscarFormatos.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldBuscarFormatos));

        jButtonBuscarFormatoEnAniadirProducto.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonBuscarFormatoEnAniadirProducto));

        jPanelContainerFormatos.add(jPanel14, BorderLayout.NORTH);

        // Style 0 is Font.PLAIN. The UiStyles call set after the layout replaces this font.
        jLabelListaTotalFormatos.setFont(new Font("Tahoma", 0, 12));
        jLabelListaTotalFormatos.setText("Total: 0");

        GroupLayout jPanel15Layout = new GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(
            jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel15Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelListaTotalFormatos, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel15Layout.setVerticalGroup(
            jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel15Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelListaTotalFormatos)
                .addContainerGap())
        );

        jLabelListaTotalFormatos.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabelListaTotalFormatos));

        jPanelContainerFormatos.add(jPanel15, BorderLayout.SOUTH);

        jPanelContainerTarifas.setBorder(BorderFactory.createTitledBorder("Tarifas"));
        jPanelContainerTarifas.setPreferredSize(new Dimension(250, 358));
        // Every time the tariff container is added to a displayed hierarchy, as when the dialog
        // opens, PintarDatosTarifas rebuilds all tariff views. New PanelTarifaPrecio instances
        // replace the old ones, so ticks and prices typed during an earlier opening do not carry
        // over, and the table combos are refreshed as well.
        jPanelContainerTarifas.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                jListArticulosTarifasMouseClicked();
            }
            public void ancestorMoved(AncestorEvent evt) {}
            public void ancestorRemoved(AncestorEvent evt) {}
        });
        jPanelContainerTarifas.setLayout(new BorderLayout());

        GroupLayout jPanelListaTarifasLayout = new GroupLayout(jPanelListaTarifas);
        jPanelListaTarifas.setLayout(jPanelListaTarifasLayout);
        jPanelListaTarifasLayout.setHorizontalGroup(
            jPanelListaTarifasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 371, Short.MAX_VALUE)
        );
        jPanelListaTarifasLayout.setVerticalGroup(
            jPanelListaTarifasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 411, Short.MAX_VALUE)
        );

        // Same arrangement as the format list: the tariff panels sit at explicit bounds, 50 pixels
        // apart, and PintarArticulos sets the preferred height that the scroll pane follows.
        jScrollPane7.setViewportView(jPanelListaTarifas);

        jPanelContainerTarifas.add(jScrollPane7, BorderLayout.CENTER);

        // Enter in the dialog's tariff search box refilters the tariff price panels through
        // filtrarArticulosTarifas.
        jTextFieldBuscarTarifas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldArticulosTarifasKeyPressed(evt);
            }
        });

        jButtonBuscarTarifasEnAniadirProducto.setText("Buscar");
        jButtonBuscarTarifasEnAniadirProducto.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // recargarProductos only calls filtrarArticulosTarifas, so this button refilters the
        // dialog's tariff panels by the text of the box beside it.
        jButtonBuscarTarifasEnAniadirProducto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recargarProductos();
            }
        });

        GroupLayout jPanel17Layout = new GroupLayout(jPanel17);
        jPanel17.setLayout(jPanel17Layout);
        jPanel17Layout.setHorizontalGroup(
            jPanel17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel17Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextFieldBuscarTarifas, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonBuscarTarifasEnAniadirProducto)
                .addContainerGap())
        );
        jPanel17Layout.setVerticalGroup(
            jPanel17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel17Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel17Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldBuscarTarifas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonBuscarTarifasEnAniadirProducto))
                .addContainerGap())
        );

        jTextFieldBuscarTarifas.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldBuscarTarifas));

        jButtonBuscarTarifasEnAniadirProducto.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonBuscarTarifasEnAniadirProducto));

        jPanelContainerTarifas.add(jPanel17, BorderLayout.NORTH);

        jLabelListaTotalTarifas.setFont(new Font("Tahoma", 0, 12));
        jLabelListaTotalTarifas.setText("Total: 0");

        GroupLayout jPanel18Layout = new GroupLayout(jPanel18);
        jPanel18.setLayout(jPanel18Layout);
        jPanel18Layout.setHorizontalGroup(
            jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel18Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelListaTotalTarifas, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel18Layout.setVerticalGroup(
            jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel18Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelListaTotalTarifas)
                .addContainerGap())
        );

        jLabelListaTotalTarifas.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabelListaTotalTarifas));

        jPanelContainerTarifas.add(jPanel18, BorderLayout.SOUTH);

        // The separator splits the dialog between the format list on the left and the tariff list
        // on the right; the layout below keeps it one pixel wide.
        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        // Both lists stretch equally from preferred widths of 384 and 385 pixels, so neither side
        // starves the other when the dialog is resized.
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelContainerFormatos, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelContainerTarifas, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addComponent(jPanelContainerTarifas, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                    .addComponent(jPanelContainerFormatos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel8.add(jPanel10, BorderLayout.CENTER);

        // The lists fill the dialog's centre and the button bar is added to its south edge further
        // down, giving the dialog a BorderLayout of two parts.
        jDialogAniadirProductoHijo.getContentPane().add(jPanel8, BorderLayout.CENTER);

        // A one-pixel grey top border only, separating the button bar from the lists; the bar
        // prefers a height of 60 pixels.
        jPanel9.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(204, 204, 204)));
        jPanel9.setPreferredSize(new Dimension(10, 60));

        // Style 1 is Font.BOLD. This font lasts only until the UiStyles call after the layout
        // replaces it.
        jButtonOk.setFont(new Font("Tahoma", 1, 12));
        jButtonOk.setText("Aceptar");
        jButtonOk.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // OK turns the ticked format and tariff prices into price-table rows through
        // aniadirTarifasAFormato, which hides the dialog only when the selection is valid.
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aniadirTarifasAFormato();
            }
        });

        jButton5.setFont(new Font("Tahoma", 1, 12));
        // The starting text is replaced by the translated "Cancelar" in the constructor, so it is
        // never shown once a panel is built.
        jButton5.setText("Canelar");
        jButton5.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Cancel just hides the dialog; its ticks and typed prices stay in place until the next
        // opening rebuilds the tariff panels.
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cerrarDialogoAniadirProductoHijo();
            }
        });

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonOk)
                .addContainerGap())
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButton5, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(jButtonOk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jButtonOk.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonOk));
        jButton5.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton5));

        jDialogAniadirProductoHijo.getContentPane().add(jPanel9, BorderLayout.SOUTH);

        jPanelContenTarifas.setLayout(new BorderLayout());

        // Two read-only columns, id and name, filled by PintarMapToTable; keeping the id in the
        // model lets code map a row back to its tariff after filtering.
        jTableListadoTarifas.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Id", "Nombre"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableListadoTarifas.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
            }
        });
        jScrollPane5.setViewportView(jTableListadoTarifas);
        // Setting min, preferred and max width to 0 hides the id column from view while keeping it
        // in the model and readable with getValueAt.
        if (jTableListadoTarifas.getColumnModel().getColumnCount() > 0) {
            jTableListadoTarifas.getColumnModel().getColumn(0).setMinWidth(0);
            jTableListadoTarifas.getColumnModel().getColumn(0).setPreferredWidth(0);
            jTableListadoTarifas.getColumnModel().getColumn(0).setMaxWidth(0);
        }

        jTableListadoTarifas.setFont(UiStyles.getRobotoFont(Font.ITALIC, jTableListadoTarifas));

        jPanelContenTarifas.add(jScrollPane5, BorderLayout.CENTER);

        jLabelTotalTarifas.setFont(new Font("Tahoma", 0, 14));
        jLabelTotalTarifas.setText("Total: 0");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTotalTarifas)
                .addContainerGap(395, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTotalTarifas)
                .addContainerGap())
        );

        jLabelTotalTarifas.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabelTotalTarifas));

        jPanelContenTarifas.add(jPanel7, BorderLayout.SOUTH);

        jTextFieldBuscarTarifa.setPreferredSize(new Dimension(6, 30));
        // Enter in the tariff table's search box refilters that table through
        // buscadorProductosTarifasTextFieldKeyReleased, which despite its name is called on key
        // press.
        jTextFieldBuscarTarifa.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buscadorProductosTarifasTextFieldKeyReleased(evt);
            }
        });

        jButton4.setText("Buscar");
        // The tariff table's Buscar button reaches filtrarProductosTablaTarifas through
        // accionRecargarListado.
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accionRecargarListado();
            }
        });

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextFieldBuscarTarifa, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton4)
                .addContainerGap())
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldBuscarTarifa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton4))
                .addContainerGap())
        );

        jTextFieldBuscarTarifa.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldBuscarTarifa));
        jButton4.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton4));

        jPanelContenTarifas.add(jPanel13, BorderLayout.PAGE_START);

        jPanelContenFormatos.setLayout(new BorderLayout());

        // Same read-only id and name model as the tariff table, filled by PintarMapToTable with
        // formats whose timestamp is null.
        jTableListadoFormatos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Id", "Nombre"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableListadoFormatos.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
            }
        });
        jScrollPane4.setViewportView(jTableListadoFormatos);
        // Hides the format id column the same way as for tariffs: zero width, still present in the
        // model.
        if (jTableListadoFormatos.getColumnModel().getColumnCount() > 0) {
            jTableListadoFormatos.getColumnModel().getColumn(0).setMinWidth(0);
            jTableListadoFormatos.getColumnModel().getColumn(0).setPreferredWidth(0);
            jTableListadoFormatos.getColumnModel().getColumn(0).setMaxWidth(0);
        }

        jTextFieldBuscarFormato.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldBuscarFormato));
        jPanelContenFormatos.add(jScrollPane4, BorderLayout.CENTER);

        jButton2.setText("Buscar");
        // This Buscar button refilters the format table by calling filtrarFormatos with the
        // trimmed search text.
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filtrarFormatos();
            }
        });

        jTextFieldBuscarFormato.setPreferredSize(new Dimension(6, 30));
        // The handler only reads the key code, so Enter in this box does not filter; the format
        // table is refiltered by its Buscar button.
        jTextFieldBuscarFormato.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buscadorProductosTarifasTextFieldKeyTyped(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextFieldBuscarFormato, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldBuscarFormato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton2))
                .addContainerGap())
        );

        jButton2.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton2));
        jTextFieldBuscarFormato.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldBuscarFormato));

        jPanelContenFormatos.add(jPanel4, BorderLayout.NORTH);

        jLabelTotalFormatos.setFont(new Font("Tahoma", 0, 14));
        jLabelTotalFormatos.setText("Total: 0");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTotalFormatos)
                .addContainerGap(395, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTotalFormatos)
                .addContainerGap())
        );

        jLabelTotalFormatos.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabelTotalFormatos));

        jPanelContenFormatos.add(jPanel5, BorderLayout.SOUTH);

        setLayout(new BorderLayout());

        // The left strip: a right-hand grey line separates it from the pages, and each 100×100
        // label in it selects one page of jTabbedPane3.
        jPanel19.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(204, 204, 204)));
        jPanel19.setPreferredSize(new Dimension(100, 492));

        // Centred icon with the text beneath it, the same for all three strip labels, so the strip
        // reads as a column of tile buttons.
        jLabelPestaniaArticulos.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelPestaniaArticulos.setIcon(new ImageIcon(getClass().getResource("/imagenes/categorias_productos_black.png"))); // NOI18N
        jLabelPestaniaArticulos.setText("<html>Categorias<br>Productos</html>");
        jLabelPestaniaArticulos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));
        jLabelPestaniaArticulos.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabelPestaniaArticulos.setHorizontalTextPosition(SwingConstants.CENTER);
        // The name is the key passed to UiUtils.highlightArticleButton to mark this label as the
        // active page; the other two labels use "2" and "3".
        jLabelPestaniaArticulos.setName("1"); // NOI18N
        jLabelPestaniaArticulos.setPreferredSize(new Dimension(100, 100));
        jLabelPestaniaArticulos.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Before switching back to the articles page, confirmarCambioPosiciones asks whether to
        // keep category positions changed by dragging.
        jLabelPestaniaArticulos.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                confirmarCambioPosiciones();
            }
        });

        jLabelPestaniaTarifas.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelPestaniaTarifas.setIcon(new ImageIcon(getClass().getResource("/imagenes/tarifas_black.png"))); // NOI18N
        jLabelPestaniaTarifas.setText("Tarifas");
        jLabelPestaniaTarifas.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));
        jLabelPestaniaTarifas.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabelPestaniaTarifas.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelPestaniaTarifas.setName("2"); // NOI18N
        jLabelPestaniaTarifas.setPreferredSize(new Dimension(100, 100));
        jLabelPestaniaTarifas.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The tariffs label saves or resets pending category positions, stops any open combo edit
        // in the price table, then selects the tariffs page.
        jLabelPestaniaTarifas.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jLabelPestaniaTarifasMousePressed();
            }
        });

        jLabelPestaniaFormatos.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelPestaniaFormatos.setIcon(new ImageIcon(getClass().getResource("/imagenes/formatos_black.png"))); // NOI18N
        jLabelPestaniaFormatos.setText("Formatos");
        jLabelPestaniaFormatos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));
        jLabelPestaniaFormatos.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabelPestaniaFormatos.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelPestaniaFormatos.setName("3"); // NOI18N
        jLabelPestaniaFormatos.setPreferredSize(new Dimension(100, 100));
        jLabelPestaniaFormatos.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The formats label stops any open combo edit in the price table and restores the category
        // search if ordering was on, then selects the formats page.
        jLabelPestaniaFormatos.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jLabelPestaniaFormatosMousePressed();
            }
        });

        GroupLayout jPanel19Layout = new GroupLayout(jPanel19);
        jPanel19.setLayout(jPanel19Layout);
        jPanel19Layout.setHorizontalGroup(
            jPanel19Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabelPestaniaTarifas, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabelPestaniaArticulos, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabelPestaniaFormatos, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
        );
        jPanel19Layout.setVerticalGroup(
            jPanel19Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel19Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabelPestaniaArticulos, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jLabelPestaniaTarifas, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jLabelPestaniaFormatos, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(354, Short.MAX_VALUE))
        );

        jLabelPestaniaArticulos.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelPestaniaArticulos));
        jLabelPestaniaTarifas.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelPestaniaTarifas));
        jLabelPestaniaFormatos.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelPestaniaFormatos));

        add(jPanel19, BorderLayout.WEST);

        // Scroll layout keeps the tab headers on one row; the headers themselves are not meant to
        // be the navigation, which the left strip provides.
        jTabbedPane3.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // Any page change of the main tabbed pane, including those made by code from the strip,
        // runs the prompt about unsaved category positions.
        jTabbedPane3.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTableCategoriasPadreFocusGained();
            }
        });

        jPanelArticulos.setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        jLabelImgProducto.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelImgProducto.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_no_img.png"))); // NOI18N
        jLabelImgProducto.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelImgProducto.setMaximumSize(new Dimension(390, 96));
        // The label's name stores the current image id as text, "0" meaning no image.
        // buildItemFromForm parses it with Integer.valueOf, so it must always hold a number.
        jLabelImgProducto.setName("0"); // NOI18N
        jLabelImgProducto.setPreferredSize(new Dimension(100, 150));
        // Pressing the image opens the preloaded image picker held by Interfaz.modalPrecargado.
        jLabelImgProducto.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                mostrarModalPrecargado();
            }
        });

        jTextFieldNombreProductoCategoria.setPreferredSize(new Dimension(6, 30));
        // Typing in the name marks unsaved changes by turning the save icon green; the icon
        // returns to normal when the form is cleared or a product update succeeds.
        jTextFieldNombreProductoCategoria.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                marcarCambiosPendientes();
            }
        });

        jLabel19.setFont(new Font("Tahoma", 0, 18));
        jLabel19.setText("Nombre");
        jLabel19.setPreferredSize(new Dimension(62, 30));

        jLabel20.setFont(new Font("Tahoma", 0, 18));
        jLabel20.setText("Fondo del articulo");
        jLabel20.setPreferredSize(new Dimension(118, 30));

        jPanelColorFondoProductoCategoria.setBackground(new Color(255, 255, 255));
        jPanelColorFondoProductoCategoria.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 204, 204)));
        jPanelColorFondoProductoCategoria.setPreferredSize(new Dimension(30, 30));
        // A click opens a colour chooser seeded with the current background;
        // elegirColorProductoCategoria keeps the old colour if the chooser is cancelled.
        jPanelColorFondoProductoCategoria.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                elegirColorProductoCategoria();
            }
        });

        GroupLayout jPanelColorFondoProductoCategoriaLayout = new GroupLayout(jPanelColorFondoProductoCategoria);
        jPanelColorFondoProductoCategoria.setLayout(jPanelColorFondoProductoCategoriaLayout);
        jPanelColorFondoProductoCategoriaLayout.setHorizontalGroup(
            jPanelColorFondoProductoCategoriaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );
        jPanelColorFondoProductoCategoriaLayout.setVerticalGroup(
            jPanelColorFondoProductoCategoriaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        // Opens the add dialog that appends one price row per ticked tariff for the chosen format.
        jButtonAniadirRow.setText("A\u00F1adir art\u00EDculo");
        jButtonAniadirRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mostrarDialogoAniadirProductoHijo();
            }
        });

        jButtonEliminarRow.setText("Eliminar art\u00EDculo");
        // Removes the selected price rows from the table only; nothing is stored until the product
        // is saved.
        jButtonEliminarRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eliminarProductosHijos();
            }
        });

        jScrollPaneProductosRelacionadoCategoria.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 204, 204)));

        // A vertical BoxLayout stacks one PanelSeleccionProducto per product;
        // setPanelProductosAsociados reapplies this layout each time it rebuilds the list.
        jPanelProductosAsociados.setLayout(new BoxLayout(jPanelProductosAsociados, BoxLayout.Y_AXIS));
        jScrollPaneProductosRelacionadoCategoria.setViewportView(jPanelProductosAsociados);

        jTabbedPane2.addTab("Productos relacionados con categorias", jScrollPaneProductosRelacionadoCategoria);

        // Seven columns: 0 format name, 1 price, 2 product id, 3 format id, 4 tariff name, 5
        // tariff id and 6 price id, which is -1 for rows not yet saved. Columns 2, 3, 5 and 6 are
        // hidden below but keep the ids that buildItemFromForm reads on save.
        jTableListaProductosHijos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Formato", "", "IdProducto", "IdFormato", "Tarifa", "IdTarifa", "IdPrecio"
            }
        ) {
            // Declaring Double for column 1 makes JTable use its number editor and renderer there,
            // so a price cell accepts only numeric input and hands back a Double.
            Class[] types = new Class [] {
                Object.class, Double.class, Object.class, Object.class, Object.class, Object.class, Object.class
            };
            // Only the two combo columns and the price are editable; the id columns are written by
            // code, either by the combo editors or by aniadirTarifasAFormato.
            boolean[] canEdit = new boolean [] {
                true, true, false, false, true, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Multiple intervals allow several price rows to be removed at once by
        // eliminarProductosHijos.
        jTableListaProductosHijos.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTableListaProductosHijos.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
            }
            public void mouseReleased(MouseEvent evt) {
            }
        });
        jScrollPaneArtiuclosProductos.setViewportView(jTableListaProductosHijos);
        // Zero widths hide the four id columns while leaving them in the model; the guard only
        // matters if the model has no columns.
        if (jTableListaProductosHijos.getColumnModel().getColumnCount() > 0) {
            // Initial header built by concatenation; the constructor replaces it with the
            // translated pattern, which also uses AppConfig.euroSymbol.
            jTableListaProductosHijos.getColumnModel().getColumn(1).setHeaderValue("Precio "+AppConfig.euroSymbol);
            jTableListaProductosHijos.getColumnModel().getColumn(2).setMinWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(2).setPreferredWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(2).setMaxWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(3).setMinWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(3).setPreferredWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(3).setMaxWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(5).setMinWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(5).setPreferredWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(5).setMaxWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(6).setMinWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(6).setPreferredWidth(0);
            jTableListaProductosHijos.getColumnModel().getColumn(6).setMaxWidth(0);
        }
        // Clicks select whole rows, which is what eliminarProductosHijos reads through
        // getSelectedRows.
        jTableListaProductosHijos.setColumnSelectionAllowed(false);
        jTableListaProductosHijos.setRowSelectionAllowed(true);

        jTableListaProductosHijos.setFont(UiStyles.getRobotoFont(Font.ITALIC, jTableListaProductosHijos));

        jTabbedPane2.addTab("Productos Hijos", jScrollPaneArtiuclosProductos);

        jCheckBox1.setText("Mostar solo los productos asociados");
        // An ItemListener also fires when code calls setSelected, so any change to this box reruns
        // buscarProductosDeCategoria, which warns if no category is loaded.
        jCheckBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                buscarProductosDeCategoria();
            }
        });
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        jTextField1.setPreferredSize(new Dimension(6, 35));
        // Enter in the related-products search box filters the category's product checklist; the
        // search button next to it does the same.
        jTextField1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldBuscaProductosCategoriaKeyPressed(evt);
            }
        });

        jButton7.setText("Buscar");
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonBuscaProductosCategoriaActionPerformed();
            }
        });

        jCheckBoxControlStock.setText("Control de stock");
        // Fires on user clicks only. Code that calls setSelected sets the stock fields itself.
        jCheckBoxControlStock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxControlStockActionPerformed();
            }
        });

        jCheckBoxControlStock.setFont(UiStyles.getRobotoFont(Font.ITALIC, jCheckBoxControlStock));

        jLabelStockCantidad.setText("Cantidad disponible:");
        jLabelStockCantidad.setEnabled(false);
        jLabelStockCantidad.setPreferredSize(new Dimension(141, 30));

        jLabelStockCantidad.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelStockCantidad));

        // Whole numbers from 0 to 999999 in steps of 1 for the available quantity;
        // buildItemFromForm reads it through Number.intValue.
        jSpinnerStockCantidad.setModel(new SpinnerNumberModel(0, 0, 999999, 1));
        jSpinnerStockCantidad.setEnabled(false);
        jSpinnerStockCantidad.setPreferredSize(new Dimension(6, 30));

        jSpinnerStockCantidad.setFont(UiStyles.getRobotoFont(Font.ITALIC, jSpinnerStockCantidad));

        jLabelStockMinimo.setText("Stock mínimo:");
        jLabelStockMinimo.setEnabled(false);
        jLabelStockMinimo.setPreferredSize(new Dimension(141, 30));

        jLabelStockMinimo.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelStockMinimo));

        // Same 0 to 999999 range for the minimum stock; both spinners are reset to 0 whenever
        // stock control is switched off.
        jSpinnerStockMinimo.setModel(new SpinnerNumberModel(0, 0, 999999, 1));
        jSpinnerStockMinimo.setEnabled(false);
        jSpinnerStockMinimo.setPreferredSize(new Dimension(6, 30));

        jSpinnerStockMinimo.setFont(UiStyles.getRobotoFont(Font.ITALIC, jSpinnerStockMinimo));

        // jPanel3 is laid out in the constructor, after initComponents, with the printer row.

        jTextFieldNombreProductoCategoria.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldNombreProductoCategoria));
        jLabel19.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabel19));
        jLabel20.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabel20));
        jButtonAniadirRow.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonAniadirRow));
        jButtonEliminarRow.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonEliminarRow));
        jCheckBox1.setFont(UiStyles.getRobotoFont(Font.ITALIC,jCheckBox1));
        jTextField1.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextField1));

        // Elastic gaps on both sides, the right one preferring 144 pixels, keep the form off the
        // edges while jPanel3 takes the remaining width.
        GroupLayout jPanelFormularioProductoCategoriaLayout = new GroupLayout(jPanelFormularioProductoCategoria);
        jPanelFormularioProductoCategoria.setLayout(jPanelFormularioProductoCategoriaLayout);
        jPanelFormularioProductoCategoriaLayout.setHorizontalGroup(
            jPanelFormularioProductoCategoriaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFormularioProductoCategoriaLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap(144, Short.MAX_VALUE))
        );
        jPanelFormularioProductoCategoriaLayout.setVerticalGroup(
            jPanelFormularioProductoCategoriaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jPanel1.add(jPanelFormularioProductoCategoria, BorderLayout.CENTER);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_foto.png"))); // NOI18N
        jButton1.setText("Foto");
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Opens the photo selection window through Interfaz.ViewModalFotos.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                abrirModalFotos();
            }
        });

        jButton6.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_reset.png"))); // NOI18N
        jButton6.setText("Reset Foto");
        jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Resets the image to the placeholder and the stored id to "0"; the change is kept only
        // when the item is saved.
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                quitarImagenProducto();
            }
        });

        jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save.png"))); // NOI18N
        jButtonGuardarProductoCategoria.setText("Guardar");
        jButtonGuardarProductoCategoria.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonGuardarProductoCategoria.setVerticalTextPosition(SwingConstants.BOTTOM);
        // One button both creates and updates: guardarNuevoElemento chooses by idArticulo and by
        // whether the products or categories list is showing.
        jButtonGuardarProductoCategoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guardarNuevoElemento();
            }
        });

        jButtonAniadirProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_add.png"))); // NOI18N
        jButtonAniadirProductoCategoria.setText("Añadir nuevo");
        jButtonAniadirProductoCategoria.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonAniadirProductoCategoria.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Clears the form and sets idArticulo to -1, so the next save inserts a new item.
        jButtonAniadirProductoCategoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nuevoProductoCategoria();
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(134, Short.MAX_VALUE)
                .addComponent(jButtonGuardarProductoCategoria)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonAniadirProductoCategoria)
                .addContainerGap(133, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonAniadirProductoCategoria, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonGuardarProductoCategoria, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jButton1.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton1));
        jButton6.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton6));
        jButtonGuardarProductoCategoria.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonGuardarProductoCategoria));

        jButtonAniadirProductoCategoria.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonAniadirProductoCategoria));

        jPanel1.add(jPanel2, BorderLayout.SOUTH);

        jPanelArticulos.add(jPanel1, BorderLayout.CENTER);

        // 320 pixels gives the category and product lists a fixed column to the left of the form.
        jTabbedPane1.setPreferredSize(new Dimension(320, 492));
        // Switching between the categories and products tabs prompts about pending positions,
        // clears both search boxes and repaints both lists unfiltered.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                buscadorProductosButtonActionPerformed();
            }
        });

        jPanelCategorias.setPreferredSize(new Dimension(350, 464));
        // Whenever the categories list is displayed, the form is reset and switched to category
        // mode, with the related-products checklist shown.
        jPanelCategorias.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                mostrarPestaniaCategorias();
            }
            public void ancestorMoved(AncestorEvent evt) {}
            public void ancestorRemoved(AncestorEvent evt) {}
        });
        jPanelCategorias.setLayout(new BorderLayout());

        jLabelTotalCategorias.setFont(new Font("Tahoma", 0, 14));
        jLabelTotalCategorias.setText("Total: 0");
        jPanelCategorias.add(jLabelTotalCategorias, BorderLayout.SOUTH);

        jLabelTotalCategorias.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabelTotalCategorias));
        buscadorCategoriasButton.setText("Buscar");
        buscadorCategoriasButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // A mouse-click listener is used rather than the action listener below, so a click
        // searches while busquedaActivada is true; keyboard activation of the button fires no
        // search.
        buscadorCategoriasButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                buscadorCategoriasTextFieldKeyTyped();
            }
        });
        buscadorCategoriasButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        buscadorCategoriasTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        // keyPressed handles Enter with the field's current text; keyTyped searches on every
        // character, adding the character that is not yet in the field.
        buscadorCategoriasTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buscadorCategoriasTextFieldKeyPressed(evt);
            }

            public void keyTyped(KeyEvent evt) {
                buscadorCategoriasTextFieldKeyReleased(evt);
            }
        });

        ordenarCheckBox.setText("Ordenar");
        ordenarCheckBox.setCursor(new Cursor(Cursor.HAND_CURSOR));
        ordenarCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ordenarCheckBoxActionPerformed();
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ordenarCheckBox, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buscadorCategoriasTextField, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buscadorCategoriasButton)
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buscadorCategoriasButton)
                    .addComponent(buscadorCategoriasTextField, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ordenarCheckBox))
                .addGap(0, 0, 0))
        );

        jPanelCategorias.add(jPanel6, BorderLayout.NORTH);

        // Removing the horizontal bar leaves the list to vertical scrolling only, since the rows
        // are placed at fixed bounds of 270 pixels.
        jScrollPane9.setHorizontalScrollBar(null);

        GroupLayout jPanel29Layout = new GroupLayout(jPanel29);
        jPanel29.setLayout(jPanel29Layout);
        jPanel29Layout.setHorizontalGroup(
            jPanel29Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 335, Short.MAX_VALUE)
        );
        jPanel29Layout.setVerticalGroup(
            jPanel29Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 546, Short.MAX_VALUE)
        );

        jScrollPane9.setViewportView(jPanel29);

        jPanelCategorias.add(jScrollPane9, BorderLayout.CENTER);

        // 20 pixels per wheel or arrow step, so scrolling through 45-pixel rows moves at a usable
        // speed.
        jScrollPane9.getVerticalScrollBar().setUnitIncrement(20);

        jTabbedPane1.addTab("Categorias", jPanelCategorias);

        // Whenever the products list is displayed, the form is reset and switched to product mode,
        // showing the price table, stock fields and printer row.
        jPanelProductos.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                mostrarPestaniaProductos();
            }
            public void ancestorMoved(AncestorEvent evt) {}
            public void ancestorRemoved(AncestorEvent evt) {}
        });
        jPanelProductos.setLayout(new BorderLayout());

        jLabelTotalProductos.setFont(new Font("Tahoma", 0, 14));
        jLabelTotalProductos.setText("Total: 0");
        jPanelProductos.add(jLabelTotalProductos, BorderLayout.SOUTH);

        jScrollPane8.setHorizontalScrollBar(null);

        GroupLayout jPanel28Layout = new GroupLayout(jPanel28);
        jPanel28.setLayout(jPanel28Layout);
        jPanel28Layout.setHorizontalGroup(
                jPanel28Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 318, Short.MAX_VALUE)
        );
        jPanel28Layout.setVerticalGroup(
                jPanel28Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 547, Short.MAX_VALUE)
        );

        jScrollPane8.setViewportView(jPanel28);

        jPanelProductos.add(jScrollPane8, BorderLayout.CENTER);

        jScrollPane8.getVerticalScrollBar().setUnitIncrement(20);

        buscadorProductosTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        // Enter searches with the field text, and every typed character searches again with that
        // character added, so the list narrows as the user types.
        buscadorProductosTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buscadorProductosTextFieldKeyPressed(evt);
            }

            public void keyTyped(KeyEvent evt) {
                buscadorProductosTextFieldKeyTyped(evt);
            }
        });

        buscarProductosButton.setText("Buscar");
        // buscadorProductosTextFieldKeyReleased ignores events and just calls BuscarProducto with
        // the field's text.
        buscarProductosButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buscadorProductosTextFieldKeyReleased();
            }
        });

        GroupLayout buscadorProductoContainerPanelLayout = new GroupLayout(buscadorProductoContainerPanel);
        buscadorProductoContainerPanel.setLayout(buscadorProductoContainerPanelLayout);
        buscadorProductoContainerPanelLayout.setHorizontalGroup(
            buscadorProductoContainerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buscadorProductoContainerPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(buscadorProductosTextField, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buscarProductosButton)
                .addGap(0, 0, 0))
        );
        buscadorProductoContainerPanelLayout.setVerticalGroup(
            buscadorProductoContainerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buscadorProductoContainerPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(buscadorProductoContainerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buscarProductosButton)
                    .addComponent(buscadorProductosTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        jPanelProductos.add(buscadorProductoContainerPanel, BorderLayout.NORTH);

        jTabbedPane1.addTab("Productos", jPanelProductos);

        jPanelArticulos.add(jTabbedPane1, BorderLayout.WEST);

        jTabbedPane3.addTab("Categorias / Productos", jPanelArticulos);

        // Each display of the tariffs page clears the tariff form and repaints the tariff table,
        // the tariff list and the zone panels.
        jPanelTarifas.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                recargarTarifas();
            }
            public void ancestorMoved(AncestorEvent evt) {}
            public void ancestorRemoved(AncestorEvent evt) {}
        });
        jPanelTarifas.setLayout(new BorderLayout());

        jPanel21.setPreferredSize(new Dimension(300, 300));
        jPanel21.setLayout(new BorderLayout());

        jPanelContenTarifas1.setLayout(new BorderLayout());

        jLabelTotalTarifas1.setFont(new Font("Tahoma", 0, 14));
        jLabelTotalTarifas1.setText("Total: 0");

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTotalTarifas1)
                .addContainerGap(247, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTotalTarifas1)
                .addContainerGap())
        );

        jLabelTotalTarifas1.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabelTotalTarifas1));

        jPanelContenTarifas1.add(jPanel11, BorderLayout.SOUTH);

        jTextFieldBuscarTarifa1.setPreferredSize(new Dimension(6, 30));
        // Enter in the tariff page's search box filters the tariff list on that page through
        // filtrarProductosTarifas.
        jTextFieldBuscarTarifa1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buscadorProductosTarifasTextFieldKeyPressed(evt);
            }
        });

        jButtonBuscarTarifa.setText("Buscar");
        // Same filtering as pressing Enter in the search box beside it.
        jButtonBuscarTarifa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buscadorProductosTarifasButtonActionPerformed();
            }
        });

        GroupLayout jPanel30Layout = new GroupLayout(jPanel30);
        jPanel30.setLayout(jPanel30Layout);
        jPanel30Layout.setHorizontalGroup(
            jPanel30Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel30Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextFieldBuscarTarifa1, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonBuscarTarifa)
                .addContainerGap())
        );
        jPanel30Layout.setVerticalGroup(
            jPanel30Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel30Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel30Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldBuscarTarifa1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonBuscarTarifa))
                .addContainerGap())
        );

        jTextFieldBuscarTarifa1.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldBuscarTarifa1));
        jButtonBuscarTarifa.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonBuscarTarifa));

        jPanelContenTarifas1.add(jPanel30, BorderLayout.PAGE_START);

        javax.swing.GroupLayout jPanel31Layout = new javax.swing.GroupLayout(jPanel31);
        jPanel31.setLayout(jPanel31Layout);
        jPanel31Layout.setHorizontalGroup(
            jPanel31Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 298, Short.MAX_VALUE)
        );
        jPanel31Layout.setVerticalGroup(
            jPanel31Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 542, Short.MAX_VALUE)
        );

        jScrollPane10.setViewportView(jPanel31);

        jPanelContenTarifas1.add(jScrollPane10, BorderLayout.CENTER);

        jScrollPane10.getVerticalScrollBar().setUnitIncrement(20);

        jPanel21.add(jPanelContenTarifas1, BorderLayout.CENTER);

        jLabel4.setFont(new Font("Tahoma", 0, 18));
        jLabel4.setText("Color");

        // The swatch's background is the tariff colour; leerTarifaDelFormulario reads it straight
        // from getBackground.
        jPanelColorTarifa.setBackground(new Color(204, 204, 204));
        jPanelColorTarifa.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(51, 51, 51)));
        jPanelColorTarifa.setPreferredSize(new Dimension(30, 30));
        // Pressing the swatch opens a colour chooser; a cancelled chooser leaves the colour as it
        // was.
        jPanelColorTarifa.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                elegirColorTarifa();
            }
        });

        GroupLayout jPanelColorTarifaLayout = new GroupLayout(jPanelColorTarifa);
        jPanelColorTarifa.setLayout(jPanelColorTarifaLayout);
        jPanelColorTarifaLayout.setHorizontalGroup(
            jPanelColorTarifaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );
        jPanelColorTarifaLayout.setVerticalGroup(
            jPanelColorTarifaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 28, Short.MAX_VALUE)
        );

        jTextFieldNombreTarifa.setPreferredSize(new Dimension(6, 30));

        jLabel3.setFont(new Font("Tahoma", 0, 18));
        jLabel3.setText("Nombre");

        jButtonGuardarTarifa.setText("Guardar");
        // Inserts or updates the tariff depending on idArticulo; see guardarTarifa.
        jButtonGuardarTarifa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guardarTarifa();
            }
        });

        jButtonCrearTarifa.setText("Crear");
        // Only clears the tariff form and sets idArticulo to -1, so the following save creates a
        // tariff.
        jButtonCrearTarifa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nuevaTarifa();
            }
        });

        GroupLayout jPanel16Layout = new GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        jPanel16Layout.setHorizontalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel16Layout.createSequentialGroup()
                                .addComponent(jPanelColorTarifa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 174, Short.MAX_VALUE))
                            .addComponent(jTextFieldNombreTarifa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonGuardarTarifa)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCrearTarifa)))
                .addGap(75, 75, 75))
        );
        jPanel16Layout.setVerticalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldNombreTarifa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelColorTarifa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCrearTarifa)
                    .addComponent(jButtonGuardarTarifa))
                .addContainerGap())
        );

        jLabel4.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabel4));
        jTextFieldNombreTarifa.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldNombreTarifa));
        jLabel3.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabel3));
        jButtonGuardarTarifa.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonGuardarTarifa));
        jButtonCrearTarifa.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButtonCrearTarifa));

        jPanel26.setBorder(BorderFactory.createTitledBorder("Zonas con tarifas"));

        jPanel12.setLayout(new BorderLayout());

        // Placeholder size only; PintarZonarConSusTarifas fills this panel with one 400×85 zone
        // panel per zone and sets its preferred height.
        GroupLayout jPanel27Layout = new GroupLayout(jPanel27);
        jPanel27.setLayout(jPanel27Layout);
        jPanel27Layout.setHorizontalGroup(
            jPanel27Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 606, Short.MAX_VALUE)
        );
        jPanel27Layout.setVerticalGroup(
            jPanel27Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 432, Short.MAX_VALUE)
        );

        jScrollPane6.setViewportView(jPanel27);

        jPanel12.add(jScrollPane6, BorderLayout.CENTER);

        GroupLayout jPanel26Layout = new GroupLayout(jPanel26);
        jPanel26.setLayout(jPanel26Layout);
        jPanel26Layout.setHorizontalGroup(
            jPanel26Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel26Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel12, GroupLayout.DEFAULT_SIZE, 594, Short.MAX_VALUE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel26Layout.setVerticalGroup(
            jPanel26Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel26Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel22Layout = new GroupLayout(jPanel22);
        jPanel22.setLayout(jPanel22Layout);
        jPanel22Layout.setHorizontalGroup(
            jPanel22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel22Layout.createSequentialGroup()
                .addGroup(jPanel22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel22Layout.createSequentialGroup()
                        .addComponent(jPanel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jPanel26, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel22Layout.setVerticalGroup(
            jPanel22Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel22Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel26, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel20Layout = new GroupLayout(jPanel20);
        jPanel20.setLayout(jPanel20Layout);
        jPanel20Layout.setHorizontalGroup(
            jPanel20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel20Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel20Layout.setVerticalGroup(
            jPanel20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel20Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel20Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );

        jPanelTarifas.add(jPanel20, BorderLayout.CENTER);

        jTabbedPane3.addTab("Tarifas", jPanelTarifas);

        // Each display of the formats page repaints every format view and clears the form.
        jPanelFormatos.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                recargarFormatos();
            }
            public void ancestorMoved(AncestorEvent evt) {}
            public void ancestorRemoved(AncestorEvent evt) {}
        });
        jPanelFormatos.setLayout(new BorderLayout());

        jPanel24.setPreferredSize(new Dimension(300, 520));
        jPanel24.setLayout(new BorderLayout());

        jPanelContenFormatos1.setLayout(new BorderLayout());

        jButton3.setText("Buscar");
        // Filters the format list on this page by the text next to it.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buscarProductosFormatosButtonActionPerformed();
            }
        });

        jTextFieldBuscarFormato1.setPreferredSize(new Dimension(6, 30));
        // Enter in the format page's search box applies the same filter as the button.
        jTextFieldBuscarFormato1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buscarProductosFormatosTextFieldKeyPressed(evt);
            }
        });

        GroupLayout jPanel32Layout = new GroupLayout(jPanel32);
        jPanel32.setLayout(jPanel32Layout);
        jPanel32Layout.setHorizontalGroup(
                jPanel32Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel32Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jTextFieldBuscarFormato1, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton3)
                        .addContainerGap())
        );
        jPanel32Layout.setVerticalGroup(
                jPanel32Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel32Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel32Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jTextFieldBuscarFormato1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jButton3))
                        .addContainerGap())
        );

        jButton3.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton3));
        jTextFieldBuscarFormato1.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldBuscarFormato1));

        jPanelContenFormatos1.add(jPanel32, BorderLayout.NORTH);

        jLabelTotalFormatos1.setFont(new Font("Tahoma", 0, 14));
        jLabelTotalFormatos1.setText("Total: 0");

        GroupLayout jPanel33Layout = new GroupLayout(jPanel33);
        jPanel33.setLayout(jPanel33Layout);
        jPanel33Layout.setHorizontalGroup(
            jPanel33Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel33Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTotalFormatos1)
                .addContainerGap(247, Short.MAX_VALUE))
        );
        jPanel33Layout.setVerticalGroup(
            jPanel33Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel33Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTotalFormatos1)
                .addContainerGap())
        );

        jLabelTotalFormatos1.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabelTotalFormatos1));

        jPanelContenFormatos1.add(jPanel33, BorderLayout.SOUTH);

        GroupLayout jPanel34Layout = new GroupLayout(jPanel34);
        jPanel34.setLayout(jPanel34Layout);
        jPanel34Layout.setHorizontalGroup(
            jPanel34Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 298, Short.MAX_VALUE)
        );
        jPanel34Layout.setVerticalGroup(
            jPanel34Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 542, Short.MAX_VALUE)
        );

        jScrollPane12.setViewportView(jPanel34);

        jPanelContenFormatos1.add(jScrollPane12, BorderLayout.CENTER);

        jScrollPane12.getVerticalScrollBar().setUnitIncrement(20);

        jPanel24.add(jPanelContenFormatos1, BorderLayout.CENTER);

        jLabel6.setFont(new Font("Tahoma", 0, 18));
        jLabel6.setText("Nombre");

        jTextFieldNombreFormato.setPreferredSize(new Dimension(6, 30));

        jButton11.setText("Crear");
        // Clears the format form and sets idArticulo to -1, so the next save inserts a format.
        jButton11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nuevoFormato();
            }
        });

        jButton12.setText("Guardar");
        // Inserts or updates the format depending on idArticulo; see guardarFormato.
        jButton12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guardarFormato();
            }
        });

        GroupLayout jPanel25Layout = new GroupLayout(jPanel25);
        jPanel25.setLayout(jPanel25Layout);
        jPanel25Layout.setHorizontalGroup(
            jPanel25Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel25Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel25Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldNombreFormato, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel25Layout.createSequentialGroup()
                        .addComponent(jButton12)
                        .addGap(18, 18, 18)
                        .addComponent(jButton11)))
                .addContainerGap(317, Short.MAX_VALUE))
        );
        jPanel25Layout.setVerticalGroup(
            jPanel25Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel25Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jTextFieldNombreFormato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 551, Short.MAX_VALUE)
                .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton11)
                    .addComponent(jButton12))
                .addContainerGap())
        );

        jLabel6.setFont(UiStyles.getRobotoFont(Font.ITALIC,jLabel6));
        jTextFieldNombreFormato.setFont(UiStyles.getRobotoFont(Font.ITALIC,jTextFieldNombreFormato));
        jButton11.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton11));
        jButton12.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton12));

        GroupLayout jPanel23Layout = new GroupLayout(jPanel23);
        jPanel23.setLayout(jPanel23Layout);
        jPanel23Layout.setHorizontalGroup(
            jPanel23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel23Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel25, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel23Layout.setVerticalGroup(
            jPanel23Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel23Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel23Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel25, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel24, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );

        jPanelFormatos.add(jPanel23, BorderLayout.CENTER);

        jTabbedPane3.addTab("Formatos", jPanelFormatos);

        // The tabbed pages fill the centre of the panel and the label strip added earlier sits on
        // its west side.
        add(jTabbedPane3, BorderLayout.CENTER);
    }

	/**
	 * Rebuilds the printer combo and the parallel ids list together, so that combo index i always
	 * maps to ids.get(i). Index 0 is "no printer" with id 0, followed by each printer whose
	 * deletedAt is null, in the map's iteration order. With two live printers whose ids are 7 and
	 * 9, ids becomes [0, 7, 9].
	 */
	protected static void cargarImpresorasEnComboBox() {
    // Called from the constructor after the combo exists, but it is static and can be reached
    // before any panel is built, when the combo is still null.
    if (jComboBoxImpresora == null) return;
    // The combo and ids are both cleared so their indexes stay aligned; clearing only one would
    // shift every later lookup.
    jComboBoxImpresora.removeAllItems();
    ids.clear();
    
    
   
    // The first entry stands for no printer, and 0 is the id stored for it and the fallback used
    // by the selection methods.
    jComboBoxImpresora.addItem(AppConfig.translate("Ui_SinImpresora", "Sin impresora"));
    ids.add(0);
    
    
    // Carga las impresoras si aún no están cargadas
    if (PrinterDao.printers == null || PrinterDao.printers.isEmpty()) {
        // A new PrinterDao is created when the map is null or empty; the check below reads
        // PrinterDao.printers again and skips filling if it is still null.
        new PrinterDao();
    }
    
    // Popular combo con impresoras disponibles
    if (PrinterDao.printers != null) {
        // Each entry shows as "name (type)", and only entries whose deletedAt is null are added,
        // so a deleted printer has no index.
        for (Map.Entry<Integer, PrinterConfig> entry : PrinterDao.printers.entrySet()) {
            PrinterConfig printer = entry.getValue();
            if (printer.deletedAt == null) {
                jComboBoxImpresora.addItem(printer.name + " (" + printer.type + ")");
                ids.add(printer.printerId);
            }
        }
    }
}

/**
 * Obtiene el ID de la impresora seleccionada
 */
protected static int getIdImpresoraSeleccionada() {
    // Returns 0, the "no printer" id, when the combo does not exist or nothing is selected (index
    // -1). Otherwise the selected index is mapped through ids; with ids [0, 7, 9], index 2 gives
    // 9.
    if (jComboBoxImpresora == null) return 0;
    int selectedIndex = jComboBoxImpresora.getSelectedIndex();
    if (selectedIndex >= 0 && selectedIndex < ids.size()) {
        return ids.get(selectedIndex);
    }
    return 0;
}

/**
 * Selecciona la impresora en el ComboBox por ID
 */
protected static void seleccionarImpresoraEnComboBox(int printerId) {
    // Looks for the first index whose id equals printerId and selects it. An id not present, such
    // as a deleted printer's or 0's neighbour that was never loaded, falls back to index 0, "no
    // printer".
    if (jComboBoxImpresora == null) return;
    for (int i = 0; i < ids.size(); i++) {
        if (ids.get(i) == printerId) {
            jComboBoxImpresora.setSelectedIndex(i);
            return;
        }
    }
    jComboBoxImpresora.setSelectedIndex(0);
}
    
    
    /**
     * Copies CategoryManager.idByOrder into a fresh map and paints it into the category list. Its
     * values are handed to PintarProductosJPanel, whose Integer branch looks each one up in
     * CategoryManager.categoriesById, so rows follow this map's iteration order.
     */
    protected static void PintarDatosCategorias(){
        HashMap<Integer, Object> categoriaMap = new HashMap<>();
        categoriaMap.putAll(CategoryManager.idByOrder);
        PintarProductosJPanel(categoriaMap, jPanel29, jLabelTotalCategorias,  "");
    }
    
    /**
     * Repaints both product views from ProductDao.products: the checklist used by the category
     * form, then the product list with its total, with no filter.
     */
    protected static void PintarDatosProductos(){
        HashMap<Integer, Object> productoMap = new HashMap<>();
        productoMap.putAll(ProductDao.products);
        setPanelProductosAsociados(productoMap);
        PintarProductos(productoMap, jPanel28, jLabelTotalProductos, "");
    }
    
    /**
     * Paints every tariff view from TariffDao.tariffs: the dialog's price panels, the tariff page
     * list (which has no total label, hence null), the tariff table with its total, the zone
     * panels, and finally the price-table combo choices.
     */
    protected static void PintarDatosTarifas(){
        HashMap<Integer, Object> tarifaMap = new HashMap<>();
        tarifaMap.putAll(TariffDao.tariffs);
        //Pintar las tarifas en paneles PanelTarifaPrecio
        PintarArticulos(tarifaMap, jPanelListaTarifas, jLabelListaTotalTarifas, "");
        PintarProductosJPanel(tarifaMap, jPanel31,  null, "");
        PintarMapToTable(jTableListadoTarifas, jLabelTotalTarifas, tarifaMap, "");//Pintado en tabla
        PintarZonarConSusTarifas();
        cargarCombosTabla();
    }
    
    /**
     * Paints every format view from FormatoStore.formatos: the dialog's checkboxes, the format
     * page list, the format table, and then the price-table combo choices.
     */
    protected static void PintarDatosFormatos(){
        HashMap<Integer, Object> formatoMap = new HashMap<>();
        formatoMap.putAll(FormatoStore.formatos);
        //Pintar listado de formatos a seleccionar de un producto/categoria
        PintarArticulos(formatoMap, jPanelListaFormatos, jLabelListaTotalFormatos, "");
        PintarProductosJPanel(formatoMap, jPanel34, jLabelTotalFormatos1, "");
        PintarMapToTable(jTableListadoFormatos, jLabelTotalFormatos, formatoMap, "");
        cargarCombosTabla();
    }
    
    /**
     * Fills a two-column id and name table from a map of mixed values: products, categories,
     * formats and tariffs each have their own branch, and deleted ones are skipped. An empty
     * filter keeps every row; otherwise a row stays when its trimmed, lower-cased name contains
     * the trimmed, lower-cased filter, so " BAR " matches "Barra". Tariffs show their zone name
     * and match on either name. The total label shows the resulting row count.
     */
    protected static void PintarMapToTable(JTable jTable, JLabel jLabel, Map<Integer, Object> articuloMap,  String busqueda) {
        // The model is reused rather than replaced, so its read-only column settings from
        // initComponents are kept.
        DefaultTableModel dtm = (DefaultTableModel) jTable.getModel();
        UiUtils.clearTable(jTable);
        for (Map.Entry<Integer, Object> entry : articuloMap.entrySet()) {
            Object valor = entry.getValue();
            // A format counts as deleted when its timestamp is set, while the other types use
            // deletedAt; the branches test those fields separately for that reason.
            if(valor instanceof ArticleItem && ((ArticleItem) valor).deletedAt == null){
                ArticleItem art = (ArticleItem)valor;
                if(busqueda.trim().isEmpty()){
                    dtm.addRow(new Object[] {art.id, art.name });
                }else if(art.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim())){
                    dtm.addRow(new Object[] {art.id, art.name });
                }
            } else if(valor instanceof Category && ((Category) valor).deletedAt == null){
                Category cat = (Category)valor;
                    if(busqueda.trim().isEmpty()){
                    dtm.addRow(new Object[] {cat.id, cat.name });
                    }else if(cat.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim())){
                       dtm.addRow(new Object[] {cat.id, cat.name });
                    }
            }else if(valor instanceof TimedItem && ((TimedItem) valor).timestamp == null){
                TimedItem sf = (TimedItem)valor;   
                if(busqueda.trim().isEmpty()){
                    dtm.addRow(new Object[] {sf.id, sf.name });
                }else if(sf.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim())){
                    dtm.addRow(new Object[] {sf.id, sf.name });
                }
            } else if(valor instanceof Tariff && ((Tariff) valor).deletedAt == null){
                Tariff fm = (Tariff)valor;
                //Mostramos el nombre de la zona
                String nombreFormatoOZona = ZoneManager.resolveZoneName(fm.name);
                if(busqueda.trim().isEmpty()){
                    dtm.addRow(new Object[] {fm.id, nombreFormatoOZona });
                }else if(fm.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim()) || nombreFormatoOZona.toLowerCase().trim().contains(busqueda.toLowerCase().trim())){
                        dtm.addRow(new Object[] {fm.id, nombreFormatoOZona });
                }
            }
        }
        // Setting the same model again makes the table rebuild its columns from it, which resets
        // column widths to their defaults.
        jTable.setModel(dtm);
        if(jLabel != null) jLabel.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), jTable.getRowCount()));
    }
    
    

    /**
     * Rebuilds the checklist of products used by the category form, one PanelSeleccionProducto per
     * product whose deletedAt is null. Every map value is cast to ArticleItem, so the map must
     * hold products only.
     */
    protected static void setPanelProductosAsociados(Map<Integer, Object> productoMap){
        jPanelProductosAsociados.removeAll();
        jPanelProductosAsociados.setLayout(new BoxLayout(jPanelProductosAsociados, BoxLayout.Y_AXIS));
        
        for (Map.Entry<Integer, Object> entry : productoMap.entrySet()) {
            Object valor = entry.getValue();
            ArticleItem art = (ArticleItem)valor;
            if(art.deletedAt == null){
                PanelSeleccionProducto panelSeleccionProducto = new PanelSeleccionProducto(art);
                jPanelProductosAsociados.add(panelSeleccionProducto);
            }
        }
        
        jPanelProductosAsociados.revalidate();// reemplazamos los componentes
        jPanelProductosAsociados.repaint();// actualizamos el panel.
    }

    
    /**
     * Paints the product list by reusing each product's own articlePanel rather than creating one.
     * Matching products are stacked 45 pixels apart, so three matches give the panel a height of
     * 135. An empty filter matches every live product; otherwise a product stays when its
     * lower-cased, trimmed name contains the lower-cased, trimmed filter.
     */
    protected static void PintarProductos(Map<Integer, Object> productoMap, JPanel jPanelView, JLabel labelTotal, String busqueda){
        int totalArticulos = 0;
        jPanelView.removeAll();
        jPanelView.revalidate();
        for (Map.Entry<Integer, Object> entry : productoMap.entrySet()) {
            Object valor = entry.getValue();
            ArticleItem art = (ArticleItem)valor;
            if(art.deletedAt == null && (busqueda.trim().isEmpty() || art.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim()))){
                PanelArticulo panelArt = art.articlePanel;
                Dimension dim = new Dimension(270,45);
                    // Only the position is set here; the reused panel keeps the size it already
                    // had.
                    panelArt.setLocation(0, totalArticulos);//x, y
				//re-agregar componente
                jPanelView.add(panelArt);
                totalArticulos = totalArticulos + dim.height;
            }
        }
        // The width stays as it is and only the height changes, which is what the scroll pane uses
        // to set its range.
        jPanelView.setSize(jPanelView.getWidth(), totalArticulos);
        jPanelView.setPreferredSize(new Dimension(jPanelView.getWidth(), totalArticulos));
        jPanelView.revalidate();// reemplazamos los componentes
        jPanelView.repaint();// actualizamos el panel.
        // The total counts the panel's children, which after removeAll are exactly the products
        // added by this call.
        if(labelTotal != null) labelTotal.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), jPanelView.getComponents().length));
    }

    
    /**
     * Paints categories, formats or tariffs as 45-pixel PanelArticulo rows stacked from the top.
     * The value type picks the branch: products are skipped, an Integer is a category id looked up
     * in CategoryManager.categoriesById, formats are skipped when timestamp is set and other types
     * when deletedAt is set. Filtering is the same trimmed, case-insensitive contains test used
     * elsewhere.
     */
    protected static void PintarProductosJPanel(Map<Integer, Object> productoMap, JPanel jPanelView, JLabel labelTotal, String busqueda){
        int totalArticulos = 0;
        jPanelView.removeAll();
        jPanelView.revalidate();
        for (Map.Entry<Integer, Object> entry : productoMap.entrySet()) {
            Object valor = entry.getValue();
            if(valor instanceof ArticleItem){
				//no pintamos nada
            }else if(valor instanceof Integer ){
                // The Integer is the category id, resolved to its Category before checking
                // deletion and name; DamePanelArticulo receives the same resolved object.
                Category cat = (Category)CategoryManager.categoriesById.get(valor);
                if(cat.deletedAt == null){
                    Dimension dim = new Dimension(270,45);
                    if(busqueda.trim().isEmpty()){
                        jPanelView.add(DamePanelArticulo(CategoryManager.categoriesById.get(valor), totalArticulos));
                        totalArticulos = totalArticulos + dim.height;
                    }else if(cat.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim())){
                        jPanelView.add(DamePanelArticulo(CategoryManager.categoriesById.get(valor), totalArticulos));
                        totalArticulos = totalArticulos + dim.height;
                    }
                }
            } else if(valor instanceof TimedItem ){
                TimedItem item = (TimedItem)valor;   
                if(item.timestamp == null){
                    if(busqueda.trim().isEmpty()){
                        jPanelView.add(DamePanelArticulo(valor, totalArticulos));
                        totalArticulos = totalArticulos + 45;
                    }else if(item.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim())){
                        jPanelView.add(DamePanelArticulo(valor, totalArticulos));
                        totalArticulos = totalArticulos + 45;
                    }
                }
            } else if(valor instanceof Tariff && ((Tariff) valor).deletedAt == null){
                Tariff fm = (Tariff)valor;   
                    if(busqueda.trim().isEmpty()){
                        jPanelView.add(DamePanelArticulo(valor, totalArticulos));
                        totalArticulos = totalArticulos + 45;
                    }else if(fm.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim())){
                        jPanelView.add(DamePanelArticulo(valor, totalArticulos));
                        totalArticulos = totalArticulos + 45;
                    }
            }
        }
        // The height is 45 times the number of painted rows, for example 225 for five categories,
        // so the scroll pane can reach the last one.
        jPanelView.setSize(jPanelView.getWidth(), totalArticulos);
        jPanelView.setPreferredSize(new Dimension(jPanelView.getWidth(), totalArticulos));
        jPanelView.revalidate();// reemplazamos los componentes
        jPanelView.repaint();// actualizamos el panel.
        if(labelTotal != null) labelTotal.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), jPanelView.getComponents().length));
    }
	/**
	 * Builds the two lists of the add dialog. Formats become 25-pixel checkboxes in one
	 * ButtonGroup, so at most one is ticked at a time; tariffs become 50-pixel PanelTarifaPrecio
	 * rows with a price field. With four formats the panel height becomes 100. The filter is a
	 * lower-cased contains test on the untrimmed argument, which the callers trim beforehand.
	 */
	protected static void PintarArticulos(Map<Integer, Object> articuloMap, JPanel jPanelView, JLabel labelTotal, String busqueda) {
        int totalArticulos = 0;
        jPanelView.removeAll();
        // One group per call, so a repaint starts with no format ticked.
        ButtonGroup bg = new ButtonGroup();   
        for (Map.Entry<Integer, Object> entry : articuloMap.entrySet()) {
            Object valor = entry.getValue();
            if(valor instanceof TimedItem && ((TimedItem) valor).timestamp == null ){
                TimedItem sf = (TimedItem)valor;   
                if(busqueda.trim().isEmpty()){
                    Dimension dim = new Dimension(300,25);
                    JCheckBox jcb = DameJCheckBoxArticulo(sf.name, "" + sf.id, totalArticulos);
                    bg.add(jcb);
                    jPanelView.add(jcb);
                    totalArticulos = totalArticulos + dim.height;
                }else{
                        if(sf.name.toLowerCase().contains(busqueda.toLowerCase())){
                            Dimension dim = new Dimension(300,25);
                            JCheckBox jcb = DameJCheckBoxArticulo(sf.name, "" + sf.id, totalArticulos);
                            bg.add(jcb);
                            jPanelView.add(jcb);
                            totalArticulos = totalArticulos + dim.height;
                        }
                    }
            } else if(valor instanceof Tariff && ((Tariff) valor).deletedAt == null ){
                Tariff fm = (Tariff)valor;   
                if(busqueda.trim().isEmpty()){
                    Dimension dim = new Dimension(300,50);
                    PanelTarifaPrecio ptp = new PanelTarifaPrecio(fm);
                    ptp.setBounds(0, totalArticulos, dim.width, dim.height);
                    jPanelView.add(ptp);
                    totalArticulos = totalArticulos + dim.height;
                }else{
                        if(fm.name.toLowerCase().contains(busqueda.toLowerCase())){
                            Dimension dim = new Dimension(300,50);
                            PanelTarifaPrecio ptp = new PanelTarifaPrecio(fm);
                            ptp.setBounds(0, totalArticulos, dim.width, dim.height);
                            jPanelView.add(ptp);
                            totalArticulos = totalArticulos + dim.height;
                        }
                    }
            }
            jPanelView.revalidate();// reemplazamos los componentes
            jPanelView.repaint();// actualizamos el panel.
        }
        // Width -1 leaves only the height meaningful: 25 per format or 50 per tariff painted.
        jPanelView.setSize(new Dimension (-1, totalArticulos));
        jPanelView.setPreferredSize(new Dimension (-1, totalArticulos));
        if(labelTotal != null) labelTotal.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), jPanelView.getComponents().length));
    }
    
    
    /**
     * Builds one format checkbox at the given y offset, 300×25. Its name holds the format id as
     * text, which aniadirTarifasAFormato parses back with Integer.valueOf; style 2 is Font.ITALIC.
     */
    protected static JCheckBox DameJCheckBoxArticulo(String name, String id, int totalArticulos){
        Dimension dim = new Dimension(300,25);
        JCheckBox jcb = new JCheckBox();
            jcb.setCursor(new Cursor(Cursor.HAND_CURSOR));
            jcb.setText(name);
            jcb.setName(id);
            jcb.setBounds(0, totalArticulos, dim.width, dim.height);
            jcb.setFont(UiStyles.getRobotoFont(2, jcb));
        return jcb;
    }
    
    /**
     * Creates a new PanelArticulo for the given category, format or tariff and places it at the
     * given y offset with a fixed 270×45 size, so a caller adds 45 to the offset after each row.
     */
    protected static JPanel DamePanelArticulo(Object valor, int totalArticulos){
        Dimension dim = new Dimension(270,45);
        PanelArticulo panelArt = new PanelArticulo(valor);
            panelArt.setBounds(0, totalArticulos, dim.width, dim.height);
        return panelArt;
    }

    
	/**
	 * Builds a new Category or ArticleItem from the form; the argument only chooses which type to
	 * build and is not filled in. Returns null when the name field is empty. For a product it also
	 * collects price records from the price table and reports the first problem through
	 * datosError, still returning the product.
	 */
	private Object buildItemFromForm(Object existingItem) {//Construye una categoria/producto con los datos del formulario
	    //Verificamos que el campo de los nombres no esté vacio.
		Object item = existingItem;
		// The emptiness test runs on the raw text and the name is trimmed afterwards when stored.
		if(jTextFieldNombreProductoCategoria.getText().isEmpty()){
			jTextFieldNombreProductoCategoria.grabFocus();
			return null;
		} else if(item instanceof Category){
			Category cat;
			item = cat = new Category();
			cat.name = jTextFieldNombreProductoCategoria.getText().trim();
			cat.color = jPanelColorFondoProductoCategoria.getBackground();
			// The image id comes from the label's name, which PintarDatosFormularioProducto and
			// the image picker keep numeric.
			cat.imageId = Integer.valueOf(jLabelImgProducto.getName());
			cat.parentId = 0;
		} else if(item instanceof ArticleItem){
			ArticleItem producto;
			item = producto = new ArticleItem();
			producto.name = jTextFieldNombreProductoCategoria.getText().trim();
			producto.color = jPanelColorFondoProductoCategoria.getBackground();
			// The number stored in the image label's name goes into categoryId;
			// PintarDatosFormularioProducto writes categoryId back into that label, so the value
			// round-trips.
			producto.categoryId = Integer.valueOf(jLabelImgProducto.getName());
			// Stores the selected printer id, 0 for none; PintarDatosFormularioProducto reads it
			// back from printerId to reselect the combo.
			producto.printerId = getIdImpresoraSeleccionada();
			
			// An edit still open in a cell would otherwise be lost, since getValueAt returns the
			// model value, not the editor's.
			if(this.jTableListaProductosHijos.isEditing()){
				this.jTableListaProductosHijos.getCellEditor().stopCellEditing();
			}
			
			List<PriceRecord> listPrecios = new ArrayList<>();
			boolean filasValidas = true;
			// Each row is read from columns 6, 2, 3 and 5 as integers and column 1 as the price,
			// and passed to PriceRecord in that order with a null last argument. The first row
			// with a null price or a -1 in column 3 or 5 sets datosError and ends the loop; the
			// record for that second case is already added.
			for (int i = 0; i < jTableListaProductosHijos.getRowCount(); i++) {
				int id = Integer.valueOf(jTableListaProductosHijos.getValueAt(i, 6).toString());
				int idTarifa = Integer.valueOf(jTableListaProductosHijos.getValueAt(i, 2).toString());
				int idFormato = Integer.valueOf(jTableListaProductosHijos.getValueAt(i, 3).toString());
				int pos = Integer.valueOf(jTableListaProductosHijos.getValueAt(i, 5).toString());
				Object valorPrecio = jTableListaProductosHijos.getValueAt(i, 1);
				if(valorPrecio == null){
					this.datosError = AppConfig.translate("Dlg_IntroducePrecioValido", "Introduce un precio válido");
					filasValidas = false;
					break;
				}
				// Column 1 is declared Double, so toString gives a form Double.valueOf accepts,
				// such as "2.5".
				double precio = Double.valueOf(valorPrecio.toString());
				listPrecios.add(new PriceRecord(id, idTarifa, idFormato, pos, precio, null));
				if(idFormato == -1 || pos == -1 ){
					this.datosError = AppConfig.translate("Dlg_SeleccioneTarifaFormatoValidos", "Seleccione una tarifa y un formato válidos");
					filasValidas = false;
					break;
				}
			}

			// Pairwise comparison of format and rate ids; with rows (format 3, rate 1) at
			// positions 0 and 2, the inner loop finds the match and the labelled break leaves both
			// loops after setting the message.
			if(filasValidas){
				int mida1 = listPrecios.size();
				comparar:
				for (int i = 0; i < mida1; i++) {//compara el anterior
					for (int j = i+1; j < mida1; j++) {
						if(listPrecios.get(i).formatId == listPrecios.get(j).formatId && listPrecios.get(i).rateId == listPrecios.get(j).rateId ){
							// The two %s slots take the map values themselves, so the message
							// shows whatever their toString returns.
							this.datosError = String.format(AppConfig.translate("Fmt_FormatoTarifaYaExisten", "El formato '%s' y la tarifa '%s' ya existen, seleccione otros"),FormatoStore.formatos.get(listPrecios.get(j).formatId), TariffDao.tariffs.get(listPrecios.get(i).rateId));
							break comparar;
						}
					}
				}
			}
			
			// The prices are attached even when validation failed; guardarNuevoElemento checks
			// datosError before storing anything.
			producto.prices = listPrecios;
			
			// Datos de control de stock
            producto.selected = jCheckBoxControlStock.isSelected();
            // The available-quantity spinner goes into minStock and the minimum-stock spinner into
            // maxStock; PintarDatosFormularioProducto loads the same fields back into the same
            // spinners.
            producto.minStock = ((Number) jSpinnerStockCantidad.getValue()).intValue();
            producto.maxStock = ((Number) jSpinnerStockMinimo.getValue()).intValue();
        }
		return item;
	}
    
    /**
     * Loads a product or category into the shared form; any other argument, including null, leaves
     * the form untouched. Products also load their printer, price rows and stock settings;
     * categories tick their linked products in the checklist. A null colour shows as white.
     * idArticulo is not set here.
     */
    protected static void PintarDatosFormularioProducto(Object articuloObject){//Mostrar panel
        String nombre = "";
        String imagenID = "";
        Color color = null;                
        if(articuloObject instanceof ArticleItem || articuloObject instanceof Category){
            if(articuloObject instanceof ArticleItem){
                ArticleItem art = (ArticleItem)articuloObject;
                nombre = art.name;
                // For products the image id shown is taken from categoryId, the same field
                // buildItemFromForm fills from the image label.
                imagenID = art.categoryId+"";
                color = art.color;
                // Seleccionar impresora en el ComboBox
                seleccionarImpresoraEnComboBox(art.printerId);
                PintarHijosProductos(art);
                // Cargar datos de control de stock
                jCheckBoxControlStock.setSelected(art.selected);
                // Setting selected through code does not fire the checkbox's action listener, so
                // the spinners and labels are enabled explicitly just below.
                jSpinnerStockCantidad.setValue(art.minStock);
                jSpinnerStockMinimo.setValue(art.maxStock);
                // Habilitar/deshabilitar spinners según estado del control de stock
                jSpinnerStockCantidad.setEnabled(art.selected);
                jSpinnerStockMinimo.setEnabled(art.selected);
                jLabelStockCantidad.setEnabled(art.selected);
                jLabelStockMinimo.setEnabled(art.selected);
            }else if(articuloObject instanceof Category){
                Category cat = (Category)articuloObject;
                nombre = cat.name;
                imagenID = cat.imageId+"";
                color = cat.color;
                PintarCategoriasRelacionadosConProductos(cat.linkedIds, "");
            }
            jTextFieldNombreProductoCategoria.setText(nombre);
            jLabelImgProducto.setName(imagenID);
            jPanelColorFondoProductoCategoria.setBackground(color != null ? color : Color.WHITE);
            // Cargar imagen del artículo
            UiUtils.loadProductImage(Integer.valueOf(imagenID), jLabelImgProducto);
        }
    }

    
    /**
     * Marks in the product checklist the products linked to a category. First every row is shown
     * or hidden according to the "only associated" box, then every mark is cleared; each row whose
     * id is in the list is marked as already linked, ticked and shown. With a filter, rows whose
     * name does not contain it are hidden. With an empty list neither loop runs, so the filter
     * hides nothing.
     */
    protected static void PintarCategoriasRelacionadosConProductos(List<Integer> listCategorias, String busqueda){
        // With the "only associated" box ticked every row starts hidden, so only the linked rows
        // made visible below remain on screen.
        OcultarProductoNoRelacionaCategoria(jCheckBox1.isSelected());
        LimpiarSelectProductoRelacionaCategoria();
        Component[] array2 = jPanelProductosAsociados.getComponents();
        // The filter is trimmed here and lower-cased in the comparison, so callers may pass it in
        // any case.
        busqueda = busqueda.trim();
        if(busqueda.isEmpty()){
            for (int i = 0; i < listCategorias.size(); i++) {
                for (Component dato : array2) {
                    if(((PanelSeleccionProducto) dato).idProdcuto == listCategorias.get(i)){
                        //si existe
                        ((PanelSeleccionProducto) dato).YaExiste(true);
                        ((PanelSeleccionProducto) dato).Seleccionar(true);
                        ((PanelSeleccionProducto) dato).setVisible(true);
                    }
                }
            }
        }else{
            for (int i = 0; i < listCategorias.size(); i++) {
                for (Component dato : array2) {
                    if(((PanelSeleccionProducto) dato).jLabelNombre.getText().toLowerCase().trim().contains(busqueda.toLowerCase().trim()) ){
                        if(((PanelSeleccionProducto) dato).idProdcuto == listCategorias.get(i)){
                            //si existe
                            ((PanelSeleccionProducto) dato).YaExiste(true);
                            ((PanelSeleccionProducto) dato).Seleccionar(true);
                            ((PanelSeleccionProducto) dato).setVisible(true);
                        }
                    }else{
                        //no existe
                        ((PanelSeleccionProducto) dato).setVisible(false);
                    }
                }
            }
        }
        jPanelProductosAsociados.repaint();
    }

    

	/**
	 * Clears the "already linked" and ticked marks on every checklist row without changing
	 * visibility; every component of the panel must be a PanelSeleccionProducto.
	 */
	protected static void LimpiarSelectProductoRelacionaCategoria() {
		for (Component c : jPanelProductosAsociados.getComponents()) {
			((PanelSeleccionProducto) c).YaExiste(false);
			((PanelSeleccionProducto) c).Seleccionar(false);
		}
		jPanelProductosAsociados.repaint();
	}

	/**
	 * true hides every row, false shows every row; PintarCategoriasRelacionadosConProductos then
	 * reveals the linked ones.
	 */
	protected static void OcultarProductoNoRelacionaCategoria(boolean mostrar) {
		for (Component c : jPanelProductosAsociados.getComponents()) {
			((PanelSeleccionProducto) c).setVisible(!mostrar);
		}
		jPanelProductosAsociados.repaint();
	}

	/**
	 * Collects one int[4] per checklist row that is ticked or was already linked: product id,
	 * category id, 1 if the row is new, and 1 if the row is no longer ticked. A product linked
	 * before and now unticked gives {id, idCategoria, flag, 1}, which the category save receives
	 * alongside the newly ticked ones.
	 */
	private static List<int[]> obtenerSeleccionProductos(int idCategoria) {
		Component[] components = jPanelProductosAsociados.getComponents();

		List<int[]> listIds = new ArrayList<>();

		for (Component c : components) {
			if (((PanelSeleccionProducto) c).seleccionado||((PanelSeleccionProducto) c).yaExistia) {
				listIds.add(new int[] { ((PanelSeleccionProducto) c).idProdcuto, idCategoria,
						(((PanelSeleccionProducto) c).nuevo) ? 1 : 0,((!((PanelSeleccionProducto) c).seleccionado) ? 1 : 0) });
			}
		}
		return listIds;
	}

	/**
	 * Stops the cell editor assigned to each listed column that exists and has its own editor;
	 * null tables are ignored and out-of-range indexes skipped. An exception on one column is
	 * printed and the loop goes on. With the combo editors of setUpComboBoxEnTabla, the editing
	 * row is -1 when nothing is being edited, so no ids are written then.
	 */
	public static void pararCellEditing(JTable table, int[] columnas) {

		if (table == null || table.getColumnModel() == null) {
			return;
		}

		for (int columna : columnas) {

			try {
				if (columna >= 0 && columna < table.getColumnCount()) {

					TableColumn tableColumn = table.getColumnModel().getColumn(columna);

					if (tableColumn != null && tableColumn.getCellEditor() != null) {
						tableColumn.getCellEditor().stopCellEditing();
					}
				}

			} catch (Exception e) {
				System.out.println("Error al parar cell editing en columna " + columna + ": " + e.getMessage());
			}
		}
		
	}

	/**
	 * Installs a combo editor with a fixed copy of the given choices on one column. When an edit
	 * ends on column 0 with a format, or on column 4 with a tariff, it writes the item's id into
	 * hidden column 3 or 5 and replaces the cell with the item's name, then calls the listener on
	 * the event thread.
	 */
	public static void setUpComboBoxEnTabla(JTable jTable, TableColumn elementoTabla, Object[] arrayObjetos, ActionListener listener) {
		// 1. Instanciar el comboBox con todos sus diseños
		JComboBox combo = new JComboBox(arrayObjetos);
		UiStyles.setupComboBox(combo);

		// With this client property JTable ends the edit when focus leaves the table, so a choice
		// is committed instead of staying in an open combo.
		jTable.putClientProperty("terminateEditOnFocusLost", true);

		// Configuracion del comboBox para poder sacarlo a la tabla de los productos
		// hijos
		elementoTabla.setCellEditor(new DefaultCellEditor(combo) {
			private Object originalValue; // Para guardar el valor original

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				// Guardar el valor original
				originalValue = value;

				// The super call comes first because DefaultCellEditor sets the combo from the
				// value; the loop then reselects by equals or by matching text, since the cells
				// hold names.
				Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);

				// Seleccionar en el combo el elemento que coincide con el valor
				boolean encontrado = false;
				for (int i = 0; i < combo.getItemCount(); i++) {
					Object item = combo.getItemAt(i);

					// Comparación por igualdad o por texto
					if (value != null && (value.equals(item) || value.toString().equals(item.toString()))) {

						combo.setSelectedItem(item);
						encontrado = true;

						break;
					}
				}

				// With no matching item nothing is selected, so getSelectedItem returns null and
				// stopCellEditing writes no ids.
				if (!encontrado) {
					combo.setSelectedIndex(-1);
				}

				return c;
			}

			@Override
			public boolean stopCellEditing() {
				// Obtener la fila y columna que se está editando
				int row = jTable.getEditingRow();
				int column = jTable.getEditingColumn();
				Object selectedValue = combo.getSelectedItem();

				// Detener la edición primero
				boolean result = super.stopCellEditing();

				// Solo procesar si hay valor seleccionado
				if (selectedValue != null && !selectedValue.equals(originalValue) && row >= 0) {
					// Choosing format id 8 named "Copa" in row 2 writes 8 into (2, 3) and "Copa"
					// into (2, 0), replacing the item object the super call stored; an unchanged
					// choice skips both writes.
					try {
						if (column == 0 && selectedValue instanceof TimedItem) {
							// Es el combo de FORMATOS
							TimedItem formato = (TimedItem) selectedValue;
							// Actualizar el ID del formato en la tabla (columna 3)
							jTable.setValueAt(formato.id, row, 3);
							// Actualizar el texto visible (columna 0)
							jTable.setValueAt(formato.name, row, column);
						}

						else if (column == 4 && selectedValue instanceof Tariff) {
							// Es el combo de TARIFAS
							Tariff tarifa = (Tariff) selectedValue;
							// Actualizar el ID de la tarifa en la tabla (columna 5)
							jTable.setValueAt(tarifa.id, row, 5);
							// Actualizar el texto visible (columna 4)
							jTable.setValueAt(tarifa.name, row, column);
						}

						// Forzar actualización
						SwingUtilities.invokeLater(() -> {
							// Deferred so the repaint the listener triggers runs after the table
							// has finished processing the end of the edit.
							listener.actionPerformed(new ActionEvent(combo, ActionEvent.ACTION_PERFORMED, "commit"));
						});

					} catch (Exception e) {
						System.err.println("Error al actualizar tabla: " + e.getMessage());
					}
				}
				return result;
			}
		});

		// Asegurar que el renderer también funcione
		elementoTabla.setCellRenderer(new DefaultTableCellRenderer());
	}

	/**
	 * Refills the price table for one product. An active product gets one row per price whose
	 * deletedAt is null, with names and ids from TariffDao and FormatoStore. Otherwise only one
	 * row is added: the price returned by PriceDao.findByProductFormatRate for the product's id,
	 * sortOrder and stock, when it exists and is not deleted. Any open cell edit is stopped first.
	 */
	protected static void PintarHijosProductos(ArticleItem articulo) {

		try {
			if (jTableListaProductosHijos.isEditing()) {
				jTableListaProductosHijos.getCellEditor().stopCellEditing();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultTableModel modelo = (DefaultTableModel) jTableListaProductosHijos.getModel();

		UiUtils.clearTable(jTableListaProductosHijos);

		// Verificar si el artículo está activo
		if (articulo.active) {
			// Si está activo, cargar todos sus precios

			for (int i = 0; i < articulo.prices.size(); i++) {

				// Verificaciones antes de agregar fila
				if (articulo.prices.get(i).deletedAt != null) {
					// Deleted prices are skipped, so saving the product sends back only the rows
					// still shown.
					continue;
				}

				PriceRecord precio = articulo.prices.get(i);
				Tariff tarifa = TariffDao.tariffs.get(precio.rateId);
				TimedItem formato = FormatoStore.formatos.get(precio.formatId);

				modelo.addRow(new Object[] { formato.name, // Formato MOSTRADO
						precio.price, articulo.id, // ID del artículo
						formato.id, // ID de formato para guardar
						tarifa.name, // Nombre MOSTRADO
						tarifa.id, // ID para guardar
						precio.id });
			}

		} else {
			// Si NO está activo, solo mostrar el precio principal/base
			PriceRecord precio;

			// Solo agregar si hay hijo de defecto
			if (articulo != null && articulo.deletedAt == null
					&& (precio = PriceDao.findByProductFormatRate(articulo.id, articulo.sortOrder,
							articulo.stock)) != null
					&& precio.deletedAt == null) {

				Tariff tarifa = TariffDao.tariffs.get(precio.rateId);
				// In this branch the format shown is the one keyed by sortOrder, the same value
				// passed as the second lookup argument above.
				TimedItem formato = FormatoStore.formatos.get(articulo.sortOrder);

				modelo.addRow(new Object[] { formato.name, // Formato MOSTRADO
						precio.price, articulo.id, // ID del artículo
						formato.id, // ID de formato para guardar
						tarifa.name, // Nombre MOSTRADO
						tarifa.id, // ID para guardar
						precio.id });
			}

		}

		jTableListaProductosHijos.setModel(modelo);
	}

	/**
	 * Resets the product/category form for a new item: both lists scroll to the top, idArticulo
	 * becomes -1, checklist marks and price rows are cleared, the image and colour return to their
	 * defaults, stock fields reset and disable, and the printer returns to "no printer".
	 */
	private void limpiarFormularioProductoCategoria() {

		jScrollPane8.getVerticalScrollBar().setValue(0);
		jScrollPane9.getVerticalScrollBar().setValue(0);

		idArticulo = -1;

		jTableListaProductosHijos.clearSelection();

		// Quitar selección en jpanel de productos asociados de nuevo:
		LimpiarSelectProductoRelacionaCategoria();

		jTextFieldNombreProductoCategoria.setText("");

		jPanelColorFondoProductoCategoria.setBackground(Color.WHITE);

		jLabelImgProducto.setIcon(new ImageIcon(Interfaz.class.getResource("/imagenes/icono_no_img.png")));
		jLabelImgProducto.setName("0");

		jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save.png")));

		UiUtils.clearTable(jTableListaProductosHijos);

		// Limpiar campos de stock y deshabilitarlos hasta que se marque el checkbox
		jCheckBoxControlStock.setSelected(false);
		jSpinnerStockCantidad.setValue(0);
		jSpinnerStockMinimo.setValue(0);
		jSpinnerStockCantidad.setEnabled(false);
		jSpinnerStockMinimo.setEnabled(false);
		jLabelStockCantidad.setEnabled(false);
		jLabelStockMinimo.setEnabled(false);

		seleccionarImpresoraEnComboBox(0);
	}

	// AÑADIR y ELIMINAR ROW dependiendo si
	// estamos editando o creando un nuevo articulo
	private void mostrarControlesFormulario(boolean editando) {

		// true is product mode: price buttons, stock controls and printer row shown and the "only
		// associated" box hidden; false is category mode and the opposite. updateUI at the end
		// reapplies the look and feel to the form after the changes.
		jButtonAniadirRow.setVisible(editando);
		jButtonEliminarRow.setVisible(editando);
		jCheckBox1.setVisible(!editando);

		jCheckBoxControlStock.setVisible(editando);

		jLabelStockCantidad.setVisible(editando); // Solo visible al editar
		jSpinnerStockCantidad.setVisible(editando);
		jLabelStockMinimo.setVisible(editando);
		jSpinnerStockMinimo.setVisible(editando);

		if (jLabelImpresora != null)
			jLabelImpresora.setVisible(editando);
		if (jComboBoxImpresora != null)
			jComboBoxImpresora.setVisible(editando);

		jPanelFormularioProductoCategoria.updateUI();
	}

	// ===== GESTIÓN TARIFAS =====

	private static Tariff leerTarifaDelFormulario() {
		// Returns a new Tariff with the trimmed name and the swatch colour, or null after a
		// warning when the name is blank. The id is not set; guardarTarifa sets it for updates.
		if (jTextFieldNombreTarifa.getText().trim().isEmpty()) {
			jTextFieldNombreTarifa.grabFocus();
			JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceNombre", "Introduce un nombre "), "",
					JOptionPane.WARNING_MESSAGE);
			return null;
		}
		final Tariff t = new Tariff();
		t.name = jTextFieldNombreTarifa.getText().trim();
		t.color = jPanelColorTarifa.getBackground();

		return t;
	}

	// ===== GESTIÓN FORMATOS =====

	private static TimedItem leerFormatoDelFormulario() {
		// Returns a new TimedItem holding only the trimmed name, or null after a warning when the
		// name is blank; guardarFormato sets the id for updates.
		if (jTextFieldNombreFormato.getText().trim().isEmpty()) {
			jTextFieldNombreFormato.grabFocus();
			JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceNombre", "Introduce un nombre "), "",
					JOptionPane.WARNING_MESSAGE);
			return null;
		}
		final TimedItem f = new TimedItem();
		f.name = jTextFieldNombreFormato.getText().trim();
		return f;
	}

	/**
	 * Clears the tariff and format forms together, empties the four tariff and format search boxes
	 * and scrolls both page lists to the top. idArticulo becomes -1, so the next tariff or format
	 * save inserts.
	 */
	private void limpiarFormularioTarifaFormato() {

		idArticulo = -1;

		// paneles comunes
		jTextFieldBuscarTarifa.setText("");
		jTextFieldBuscarTarifa1.setText("");
		jTextFieldBuscarFormato1.setText("");
		jTextFieldBuscarFormato.setText("");

		// Tarifa
		jTextFieldNombreTarifa.setText("");
		jPanelColorTarifa.setBackground(Color.WHITE);

		// Formato
		jTextFieldNombreFormato.setText("");

		jScrollPane10.getVerticalScrollBar().setValue(0);
		jScrollPane12.getVerticalScrollBar().setValue(0);

	}

	/**
	 * Rebuilds the zone panel with one PanelZonaTarifa per entry of ZoneManager.zonesById, each
	 * 400×85 and stacked at x 1; three zones make the panel 255 pixels tall. Each value is cast to
	 * StatusLabel.
	 */
	protected static void PintarZonarConSusTarifas() {

		// 1. Limpieza de paneles
		jPanel27.removeAll();

		// 2. Variables de posicionamiento y dimensiones
		int yPosicion = 0;
		// Tamaño de cada panel de zona
		Dimension tamanioPanel = new Dimension(400, 85);

		// 3. Construcción de la lista (Bucle Principal)
		for (Map.Entry<?, ?> p : ZoneManager.zonesById.entrySet()) {
			StatusLabel zona = (StatusLabel) p.getValue();

			PanelZonaTarifa pzt = new PanelZonaTarifa(zona);
			pzt.setBounds(1, yPosicion, tamanioPanel.width, tamanioPanel.height);

			jPanel27.add(pzt);
			jPanel27.revalidate();
			jPanel27.repaint();

			// Incremento de la posición Y para el PRÓXIMO panel
			yPosicion += tamanioPanel.height;
		}
		// The scroll pane needs the full height to reach every zone.
		jPanel27.setPreferredSize(new Dimension(tamanioPanel.width, yPosicion));
		jPanel27.revalidate();
		jPanel27.repaint();
	}

	/**
	 * Refilters the dialog's tariff price panels by the dialog's search box; a fresh copy of
	 * TariffDao.tariffs is painted each time.
	 */
	private void filtrarArticulosTarifas() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(TariffDao.tariffs);

		PintarArticulos(l, jPanelListaTarifas, jLabelListaTotalTarifas,
				jTextFieldBuscarTarifas.getText().trim());
	}

	/**
	 * Refilters the dialog's format checkboxes by the dialog's search box from a fresh copy of
	 * FormatoStore.formatos; the ticked format is lost.
	 */
	private void filtrarArticulosFormatos() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(FormatoStore.formatos);
		PintarArticulos(l, jPanelListaFormatos, jLabelListaTotalFormatos,
				jTextFieldBuscarFormatos.getText().trim());
	}

	/**
	 * Refilters the tariff list on the tariffs page, updating that page's total.
	 */
	private void filtrarProductosTarifas() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(TariffDao.tariffs);
		PintarProductosJPanel(l, jPanel31, jLabelTotalTarifas1,
				jTextFieldBuscarTarifa1.getText().trim());
	}

	/**
	 * Refilters the tariff table by its own search box.
	 */
	private void filtrarProductosTablaTarifas() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(TariffDao.tariffs);
		PintarMapToTable(jTableListadoTarifas, jLabelTotalTarifas,l,jTextFieldBuscarTarifa.getText().trim());
	}

	/**
	 * Refilters the format list on the formats page, updating that page's total.
	 */
	private void filtrarProductosFormatos() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(FormatoStore.formatos);
		PintarProductosJPanel(l, jPanel34, jLabelTotalFormatos1,
				jTextFieldBuscarFormato1.getText().trim());
	}

	/**
	 * Filters the category list by the search box's trimmed text.
	 */
	public static void BuscarCategoria() {

		Map<Integer, Object> l = new HashMap<>();
		l.putAll(CategoryManager.idByOrder);
		PintarProductosJPanel(l, jPanel29, jLabelTotalCategorias, buscadorCategoriasTextField.getText().trim());
	}

	/**
	 * Filters the category list by the given text, which the key-typed handler builds with the
	 * pending character included.
	 */
	public static void BuscarCategoria(String texto) {

		Map<Integer, Object> l = new HashMap<>();
		l.putAll(CategoryManager.idByOrder);
		PintarProductosJPanel(l, jPanel29, jLabelTotalCategorias, texto.trim());
	}

	/**
	 * Filters the product list by the search box's trimmed text.
	 */
	public static void BuscarProducto() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(ProductDao.products);
		PintarProductos(l, jPanel28, jLabelTotalProductos, buscadorProductosTextField.getText().trim());
	}

	/**
	 * Filters the product list by the given text, used by the key-typed handler and after a
	 * product save.
	 */
	public static void BuscarProducto(String texto) {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(ProductDao.products);
		PintarProductos(l, jPanel28, jLabelTotalProductos, texto.trim());
	}

	/**
	 * Needs a loaded category; with idArticulo at -1 it warns and returns. Otherwise it marks that
	 * category's linked products, filtered by the lower-cased search text. The id must be present
	 * in CategoryManager.categoriesById.
	 */
	private void pintarProductosCategoriaSeleccionada() {

		if (idArticulo == -1) {
			JOptionPane.showMessageDialog(null,
					AppConfig.translate("Dlg_SeleccioneCategoriaLista", "Seleccione una categoría de la lista"), "",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		String buscaProducto = jTextField1.getText().toLowerCase().trim();
		PintarCategoriasRelacionadosConProductos(
				CategoryManager.categoriesById.get(idArticulo).linkedIds, buscaProducto);

	}


    /**
     * Shows the preloaded image picker held by Interfaz.modalPrecargado.
     */
    private static void mostrarModalPrecargado() {
        Interfaz.modalPrecargado.setVisible(true);
    }

    /**
     * Clears the form and sets idArticulo to -1, so the next save creates a new item.
     */
    private void nuevoProductoCategoria() {
        limpiarFormularioProductoCategoria();
    }

    /**
     * Saves the form. idArticulo -1 means insert, any other value updates that item; which list is
     * showing, products or categories, picks the type. Checks run in order: name, price rows,
     * duplicate name, permission, then the DAO call, each failure showing its own message.
     * Products check access 6 to insert and 7 to update, categories 12 and 13.
     */
    private void guardarNuevoElemento() {
        
        // Commits a price or combo still being edited so it is in the model before
        // buildItemFromForm reads it.
        if(jTableListaProductosHijos.isEditing())jTableListaProductosHijos.getCellEditor().stopCellEditing();        
        if (idArticulo == -1) {//Se quiere guardar nuevo, por lo tanto el producto o categoria no existen en el HashMap
            //comprobamos si el panel operado es producto o categoría.
            ArticleItem product;
            Category category;
            
            // isShowing is true only for the tab currently displayed in jTabbedPane1, so exactly
            // one of the two branches runs when the articles page is open.
            if (jPanelProductos.isShowing()) {
                datosError = "";
                product = (ArticleItem) (buildItemFromForm(new ArticleItem()));
                
                if(product == null){
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceNombreSinEspacio", "Introduce un nombre"), "", JOptionPane.WARNING_MESSAGE);
                } else if (!datosError.isEmpty()) {
                    JOptionPane.showMessageDialog(null, datosError, "", JOptionPane.WARNING_MESSAGE);
                } else if(ProductDao.productNameExists(product.name, -1)){
                     JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteProducto","Ya existe el producto '%s' "), product.name), "", JOptionPane.WARNING_MESSAGE);
                } else if (!AppConfig.employee.hasAccess(6)) {
                    UiUtils.showNoPermissionMessage(PermissionManager.permissionName(6));
                } else if (ProductDao.insertProduct(product)) {
                    datosError = "";
                    limpiarFormularioProductoCategoria();
                    UiUtils.showCreatedMessage(AppConfig.translate("Ent_ElProducto", "El producto"), product.name);
                    BuscarProducto(buscadorProductosTextField.getText().trim());
                } else {
                    UiUtils.showCreateFailMessage(AppConfig.translate("Ent_elProducto", "el producto"), product.name);
                }

            } else if (jPanelCategorias.isShowing()) {
                category = (Category) (buildItemFromForm(new Category()));
                if(category == null){
                      JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceNombreSinEspacio", "Introduce un nombre"), "", JOptionPane.WARNING_MESSAGE);
                } else if(CategoryManager.nameExists(category.name,-1)){
                      JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteCategoria","Ya existe la categoria '%s' "), category.name), "", JOptionPane.WARNING_MESSAGE);
                } else if (!AppConfig.employee.hasAccess(12)) {
                    UiUtils.showNoPermissionMessage(PermissionManager.permissionName(12));
                } else if (CategoryManager.insertCategory(category, obtenerSeleccionProductos(category.id))) {
                    limpiarFormularioProductoCategoria();
                    BuscarCategoria(buscadorCategoriasTextField.getText());
                    // Products are repainted after a category save because the checklist reflects
                    // category links.
                    PintarDatosProductos();
                    UiUtils.showCreatedMessage(AppConfig.translate("Ent_LaCategoria", "La categoria"), category.name);
                } else {
                    UiUtils.showCreateFailMessage(AppConfig.translate("Ent_laCategoria", "la categoria"), category.name);
                }
            }

        } else {//FIN IDARTICULO == -1 
            
            ArticleItem product;
            Category category;    
            
            if (jPanelProductos.isShowing()) {
                datosError = "";
                product = (ArticleItem) (buildItemFromForm(new ArticleItem()));
                
                if(product == null){
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceNombreProducto", "Introduce un nombre de producto "), "", JOptionPane.WARNING_MESSAGE);
                } else if (!datosError.isEmpty()) {
                    JOptionPane.showMessageDialog(null, datosError, "", JOptionPane.WARNING_MESSAGE);
                } else {
                    int idProducto;
                    idProducto = idArticulo;
                    if(idProducto == -1) {
                        JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneProductoLista", "Seleccione un producto de la lista"), "", JOptionPane.WARNING_MESSAGE);
                    } else {
                        product.id = idProducto;

                        // Passing the product's own id lets it keep its current name while still
                        // blocking names used by other products.
                        if(ProductDao.productNameExists(product.name, idProducto)){
                            JOptionPane.showMessageDialog(null,String.format(AppConfig.translate("Fmt_YaExisteProducto","Ya existe el producto '%s' "), product.name), "", JOptionPane.WARNING_MESSAGE);
                        } else if (!AppConfig.employee.hasAccess(7)) {
                            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(7));
                        } else if (ProductDao.updateProduct(product)) {
                            datosError = "";
                            // A successful update keeps the product loaded and shows the saved
                            // price rows from ProductDao.products, which now include ids of newly
                            // stored prices.
                            jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save.png")));
                            PintarHijosProductos(ProductDao.products.get(product.id));
                            UiUtils.showSavedMessage(AppConfig.translate("Ent_ElProducto", "El producto"), product.name);
                            BuscarProducto(buscadorProductosTextField.getText().trim());                    
                        } else {
                            UiUtils.showSaveFailMessage(AppConfig.translate("Ent_elProducto", "el producto"), product.name);
                        }
                    }
                }

            } else if (jPanelCategorias.isShowing()) {
                
                category = (Category) (buildItemFromForm(new Category()));
                 
                if(category == null){
                     JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceNombreCategoria", "Introduce un nombre de categoría "), "", JOptionPane.WARNING_MESSAGE);
                } else {
                    int idCategoria;
                    idCategoria = idArticulo;
                    
                    if(idCategoria == -1) {
                        JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneCategoriaLista", "Seleccione una categoría de la lista"), "", JOptionPane.WARNING_MESSAGE);
                    } else {
                        category.id = idCategoria;

                        if (CategoryManager.nameExists(category.name, idCategoria)) {
                            JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteCategoria", "Ya existe la categoria '%s' "), category.name), "", JOptionPane.WARNING_MESSAGE);
                        } else if (!AppConfig.employee.hasAccess(13)) {
                            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(13));
                        } else if (CategoryManager.updateCategory(category, obtenerSeleccionProductos(category.id))) {
                            // After a category update the form is cleared, unlike a product
                            // update, and idArticulo returns to -1.
                            limpiarFormularioProductoCategoria();
                            BuscarCategoria(buscadorCategoriasTextField.getText());
                            PintarDatosProductos();
                            UiUtils.showSavedMessage("La categoria", category.name);
                        } else {
                            UiUtils.showSaveFailMessage(AppConfig.translate("Ent_laCategoria", "la categoria"), category.name);
                        }
                    }
                }
            }
        }
        
        jTableListaProductosHijos.clearSelection();
    }

    /**
     * Opens a colour chooser seeded with the current colour; a cancelled chooser returns null and
     * nothing changes. A new colour turns the save icon green to show unsaved changes.
     */
    private void elegirColorProductoCategoria() {
        Color color = JColorChooser.showDialog(null, "Color", jPanelColorFondoProductoCategoria.getBackground());
        if (color != null) {
            jPanelColorFondoProductoCategoria.setBackground(color);
            jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save_green.png")));
        }
    }

    /**
     * Opens the photo selection window; a chosen image is expected to update jLabelImgProducto and
     * its name.
     */
    private static void abrirModalFotos() {
        Interfaz.ViewModalFotos();
    }

    /**
     * Shows the placeholder image and stores image id "0"; the save icon is left as it is.
     */
    private void quitarImagenProducto() {
        jLabelImgProducto.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_no_img.png")));
        jLabelImgProducto.setName("0");
    }

    /**
     * Called each time the categories list is displayed. Sets the colour label text for
     * categories, clears the form, shows the related-products checklist with its search box and
     * repaints the products so the checklist is current.
     */
    private void mostrarPestaniaCategorias() {
        jLabel20.setText(AppConfig.translate("Ui_ColorCategoria", "Color de la categoría"));
        limpiarFormularioProductoCategoria();
        jTabbedPane2.setSelectedComponent(jScrollPaneProductosRelacionadoCategoria);
        mostrarControlesFormulario(false);
        jTextField1.setText("");
        jTextField1.setVisible(true);
        jButton7.setVisible(true);
        PintarDatosProductos();
    }

    /**
     * Called each time the products list is displayed. Sets the colour label text for products,
     * clears the form, shows the price table and hides the checklist search.
     */
    private void mostrarPestaniaProductos() {
        jLabel20.setText(AppConfig.translate("Ui_ColorProducto", "Color del producto"));
        limpiarFormularioProductoCategoria();
        mostrarControlesFormulario(true);
        jTextField1.setVisible(false);
        jButton7.setVisible(false);
        jTabbedPane2.setSelectedComponent(jScrollPaneArtiuclosProductos);
    }

    /**
     * The dialog is modeless, so this returns at once and aniadirTarifasAFormato does the work
     * when OK is pressed. It is centred on screen after being shown.
     */
    private static void mostrarDialogoAniadirProductoHijo() {
        jDialogAniadirProductoHijo.setSize(new Dimension(800, 580));
        jDialogAniadirProductoHijo.setVisible(true);
        jDialogAniadirProductoHijo.setLocationRelativeTo(null);
    }

    /**
     * Removes the selected price rows after a confirmation listing them. One row reads as "format
     * price symbol"; several rows add the tariff name to each line. Rows are removed from the
     * highest index down so the remaining indexes stay valid: selecting 1 and 3 removes 3, then 1.
     * The removal is stored only when the product is saved.
     */
    private void eliminarProductosHijos() {

        int[] selectedRows = jTableListaProductosHijos.getSelectedRows();
        
        if (selectedRows == null) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneArticulo", "Seleccione un artículo"), "", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        if (selectedRows.length <= 0) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneArticulo", "Seleccione un artículo"), "", JOptionPane.WARNING_MESSAGE);
            return;
        }

        String msg2;
        String msg1 = "%s %s " + AppConfig.euroSymbol;
        String msg3 = "<html>Desea eliminar '%s' ?</html>";
        // With a single row, format "Copa" and price 2.5 give "Copa 2.5" followed by the currency
        // symbol.
        if (selectedRows.length <= 1) {            
            msg2 = String.format(msg1,jTableListaProductosHijos.getValueAt(selectedRows[0], 0), jTableListaProductosHijos.getValueAt(selectedRows[0], 1));
        } else {
            msg1 += " %s";
            msg2 = "<br>";
            msg3 = "<html>%s<br>¿Desea eliminarlos?</html>";
            
            for (int i = 0; i < selectedRows.length; i++) {
                msg2 += String.format(msg1,jTableListaProductosHijos.getValueAt(selectedRows[i], 0), jTableListaProductosHijos.getValueAt(selectedRows[i], 1), jTableListaProductosHijos.getValueAt(selectedRows[i], 4)) + "<br>";
            }
        }

        if (JOptionPane.showConfirmDialog(null, String.format(msg3, msg2), AppConfig.translate("Titulo_Eliminar","Eliminar"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            DefaultTableModel modelotabla = (DefaultTableModel) jTableListaProductosHijos.getModel();
            
            // Removing from the bottom up matters because each removal shifts the rows beneath it
            // up by one.
            for (int i = selectedRows.length - 1; i >= 0; i--) {
                modelotabla.removeRow(selectedRows[i]);
            }

            jTableListaProductosHijos.setModel(modelotabla);

            jTableListaProductosHijos.clearSelection();
            ExistenCambio = true;
            jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save_green.png")));
        }
    }

    /**
     * Marca el botón de guardar para indicar que hay cambios pendientes.
     */
    private void marcarCambiosPendientes() {
        jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save_green.png")));
    }

    /**
     * Needs a loaded category; with idArticulo at -1 it warns and stops, which also happens when
     * the "only associated" box changes with no category loaded.
     */
    private void buscarProductosDeCategoria() {
        int idCategoria = idArticulo;
        if (idCategoria == -1) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneCategoriaLista", "Seleccione una categoría de la lista"), "", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String filtro = jTextField1.getText().toLowerCase().trim();
        // The filter is lower-cased and trimmed. The selected id must be present in
        // CategoryManager.categoriesById.
        PintarCategoriasRelacionadosConProductos(CategoryManager.categoriesById.get(idCategoria).linkedIds, filtro);
    }

    /**
     * Refilters the dialog's tariff panels by its search text.
     */
    private void recargarProductos() {
        filtrarArticulosTarifas();
    }
    /**
     * Refilters the dialog's format checkboxes by its search text.
     */
    private void recargarCategorias() {
        filtrarArticulosFormatos();
    }

    /**
     * Hides the dialog without clearing its selections.
     */
    private static void cerrarDialogoAniadirProductoHijo() {
        jDialogAniadirProductoHijo.setVisible(false);
    }

    /**
     * Turns the dialog's selections into price-table rows. It takes the first ticked format
     * checkbox, then every ticked tariff panel's price, in a TreeMap so rows come out in ascending
     * tariff id. Format 3 with tariff 2 at "7.5" and tariff 1 at "3" adds (format 3, 3.0, tariff
     * 1) then (format 3, 7.5, tariff 2), each with price id -1 for a new record.
     */
    private void aniadirTarifasAFormato() {
        int idFormato = -1;

        //obtenemos la idFormato seleccionado
        for (Component componentes : jPanelListaFormatos.getComponents()) {
            // Every component of the format list is one of the checkboxes built by
            // PintarArticulos, and the button group allows at most one to be ticked.
            if (((JCheckBox) componentes).isSelected()) {
                idFormato = Integer.valueOf(((JCheckBox) componentes).getName());
                break;
            }
        }

        //obtenemos los IDTarifas seleccionadas y su precio
        Map<Integer, Double> tarifasSeleccion = new TreeMap<>();

        for (int i = 0; i < jPanelListaTarifas.getComponents().length; i++) {

            // Only PanelTarifaPrecio rows carry a tariff, so anything else in the list is skipped.
            if (!(jPanelListaTarifas.getComponents()[i] instanceof PanelTarifaPrecio)) {
                continue;
            }

            PanelTarifaPrecio ppTarifaPrecio = (PanelTarifaPrecio) jPanelListaTarifas.getComponents()[i];

            if (ppTarifaPrecio.jCheckBoxNombreTarifa.isSelected()) {

                String strPrecio = ppTarifaPrecio.jFormattedTextFieldPrecio.getText().trim();

                // The panel's name holds the tariff id as text; Integer.valueOf parses it.
                int idTarifa = Integer.valueOf(ppTarifaPrecio.getName());

                // A comma is accepted as the decimal separator: "2,50" becomes "2.50" and then
                // 2.5. An empty or non-numeric price shows a warning and nothing is added.
                if (strPrecio.contains(",")) {
                    strPrecio = strPrecio.replace(",", ".");
                }

                try {
                    tarifasSeleccion.put(idTarifa, Double.valueOf(strPrecio));
                } catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroducePrecioValido", "Introduce un precio válido"), "", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        }

        // The format check runs after the prices are parsed, so a bad price is reported first even
        // when no format is chosen.
        if (idFormato == -1) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneFormato", "Seleccione un formato"));
            return;
        } else if (tarifasSeleccion.isEmpty()) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneAlMenosTarifa", "Seleccione al menos una tarifa"));
            return;
        }

        ExistenCambio = true;

        // The loaded product's id, or -1 for a new product, goes into column 2 of each new row.
        int idTicket = idArticulo;
        TimedItem formatoEncontrado = FormatoStore.formatos.get(idFormato);

        DefaultTableModel modelotabla = (DefaultTableModel) jTableListaProductosHijos.getModel();

        for (Map.Entry<Integer, Double> datosTarifa : tarifasSeleccion.entrySet()) {
            int idTarifa = datosTarifa.getKey();
            Tariff tarifaEncontrada = TariffDao.tariffs.get(idTarifa);
            Double precio = datosTarifa.getValue();
            Object[] ob2 = {formatoEncontrado.name, precio, idTicket, formatoEncontrado.id, tarifaEncontrada.name, tarifaEncontrada.id, -1};
            modelotabla.addRow(ob2);
            jTableListaProductosHijos.setModel(modelotabla);
        }

        //seleccionamos la última fila agregada para que sea visible.
        int fila = jTableListaProductosHijos.getRowCount() - 1;
        jTableListaProductosHijos.setRowSelectionInterval(fila, fila);

        jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save_green.png")));
        jDialogAniadirProductoHijo.setVisible(false);
    }

    /**
     * Clears the form and sets idArticulo to -1, so the next save creates a tariff.
     */
    private void nuevaTarifa() {
        limpiarFormularioTarifaFormato();
    }

    /**
     * Guarda o actualiza una tarifa con los datos introducidos en el modal de
     * tarifas.
     */
    private void guardarTarifa() {

        // Inserts a tariff when idArticulo is -1 and updates tariff idArticulo otherwise. Each
        // path reads the form, rejects a name used by another tariff, then calls TariffDao and
        // reports success or failure. An insert repaints before clearing the form and an update
        // clears before repainting; both leave idArticulo at -1.
        Tariff tariff;

        if (idArticulo == -1) {

            tariff = leerTarifaDelFormulario();

            if (tariff == null) {
                return;
            }

            if (TariffDao.nameExists(tariff.name, -1)) {
                JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteTarifa", "Ya existe la tarifa '%s' "), tariff.name), "", JOptionPane.WARNING_MESSAGE);
                return;
            }

            if (TariffDao.insertTariff(tariff)) {
                PintarDatosTarifas();
                limpiarFormularioTarifaFormato();
                UiUtils.showCreatedMessage(AppConfig.translate("Ent_LaTarifa", "La tarifa"), tariff.name);
            } else {
                UiUtils.showCreateFailMessage(AppConfig.translate("Ent_laTarifa", "la tarifa"), tariff.name);
            }

        } else {

            tariff = leerTarifaDelFormulario();
            if (tariff == null) {
                return;
            }

            int idTarifa = idArticulo;
            if (idTarifa == -1) {
                JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneTarifaLista", "Seleccione una tarifa de la lista"), "", JOptionPane.WARNING_MESSAGE);
                return;
            }

            if (TariffDao.nameExists(tariff.name, idTarifa)) {
                JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteTarifa", "Ya existe la tarifa '%s' "), tariff.name), "", JOptionPane.WARNING_MESSAGE);
                return;
            }

            tariff.id = idTarifa;

            if (TariffDao.updateTariff(tariff)) {
                limpiarFormularioTarifaFormato();
                PintarDatosTarifas();
                UiUtils.showSavedMessage(AppConfig.translate("Ent_LaTarifa", "La tarifa"), tariff.name);
            } else {
                UiUtils.showSaveFailMessage("la tarifa", tariff.name);
            }

        }

    }

    /**
     * A cancelled chooser returns null and the colour stays; tariff colour changes do not change
     * any save icon.
     */
    private static void elegirColorTarifa() {
        Color color = JColorChooser.showDialog(null, "Color", jPanelColorTarifa.getBackground());
        if (color != null) {
            jPanelColorTarifa.setBackground(color);
        }
    }

    /**
     * Clears the form and sets idArticulo to -1, so the next save creates a format.
     */
    private void nuevoFormato() {
        limpiarFormularioTarifaFormato();
    }

    /**
     * Inserts a format when idArticulo is -1 and updates format idArticulo otherwise; the variable
     * named idTarifa holds that format id. Each path reads the form, rejects a name already taken
     * by another format, calls FormatoStore, repaints every format view including the table
     * combos, and clears the form.
     */
    private void guardarFormato() {

        TimedItem formato;

        if (idArticulo == -1) {

            formato = leerFormatoDelFormulario();

            if (formato == null) {
                return;
            }

            if (FormatoStore.isNombreTaken(formato.name, -1)) {
                JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteFormato", "Ya existe el formato '%s' "), formato.name), "", JOptionPane.WARNING_MESSAGE);
                return;
            }

            if (FormatoStore.insertFormato(formato)) {
                PintarDatosFormatos();
                limpiarFormularioTarifaFormato();
                UiUtils.showCreatedMessage(AppConfig.translate("Ent_ElFormato", "El formato"), formato.name);
            } else {
                UiUtils.showCreateFailMessage(AppConfig.translate("Ent_elFormato", "el formato"), formato.name);
            }

        } else {

            formato = leerFormatoDelFormulario();
            if (formato == null) {
                return;
            }

            int idTarifa = idArticulo;
            if (idTarifa == -1) {
                JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneFormatoLista", "Seleccione un formato de la lista"), "", JOptionPane.WARNING_MESSAGE);
                return;
            }

            if (FormatoStore.isNombreTaken(formato.name, idTarifa)) {
                JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteFormato", "Ya existe el formato '%s' "), formato.name), "", JOptionPane.WARNING_MESSAGE);
                return;
            }

            formato.id = idTarifa;

            if (FormatoStore.updateFormato(formato)) {
                PintarDatosFormatos();
                limpiarFormularioTarifaFormato();
                UiUtils.showSavedMessage(AppConfig.translate("Ent_ElFormato", "El formato"), formato.name);
            } else {
                UiUtils.showSaveFailMessage("el formato", formato.name);
            }

        }

    }

    /**
     * Run each time the formats page is displayed: repaints every format view, then clears the
     * form.
     */
    private void recargarFormatos() {
        PintarDatosFormatos();
        limpiarFormularioTarifaFormato();
    }

    /**
     * Run each time the tariffs page is displayed. Unlike PintarDatosTarifas it repaints only the
     * table, the page list and the zones, leaving the dialog's list and the table combos as they
     * were.
     */
    private void recargarTarifas() {
        limpiarFormularioTarifaFormato();
        HashMap<Integer, Object> mp = new HashMap<>();
        mp.putAll(TariffDao.tariffs);
        PintarMapToTable(jTableListadoTarifas, jLabelTotalTarifas, mp, "");
        PintarProductosJPanel(mp, jPanel31, jLabelTotalTarifas1, "");
        PintarZonarConSusTarifas();
    }

    /**
     * Filters the format table by its search box; an empty box lists every format whose timestamp
     * is null.
     */
    private void filtrarFormatos() {
        HashMap<Integer, Object> mp = new HashMap<>();
        mp.putAll(FormatoStore.formatos);
        PintarMapToTable(jTableListadoFormatos, jLabelTotalFormatos, mp, jTextFieldBuscarFormato.getText().trim());
    }

    /**
     * Filters the tariff table by its search box.
     */
    private void accionRecargarListado() {
        filtrarProductosTablaTarifas();
    }

    /**
     * Called when the articles label is pressed. If category positions changed, asks to save them:
     * 0 saves, 1 restores the old order, and any other answer does neither. The flag is cleared in
     * every case, then the articles page is selected.
     */
    private void confirmarCambioPosiciones() {
        if (PanelArticulo.isCambioDetectado) {

            int resp = UiUtils.askOkCancel(AppConfig.translate("Dlg_GuardarPosicionesCategorias", "¿Deseas guardad las nuevas posiciones de las categorías?"), null, AppConfig.translate("Titulo_GuardarPosiciones", "Guardar posiciones"));

            switch (resp) {
                case 0:
                    PanelArticulo.guardarPosicionesCategorias();
                    break;
                case 1:
                    PanelArticulo.resetearPosicionesCategorías();
                    break;
            }
            PanelArticulo.isCambioDetectado = false;
        }

        UiUtils.highlightArticleButton(jLabelPestaniaArticulos.getName());
        jTabbedPane3.setSelectedComponent(jPanelArticulos);
    }


    /**
     * Asks about pending category positions like confirmarCambioPosiciones. It then stops any
     * combo edit in price-table columns 0 and 4, so the chosen format or tariff id is written
     * before leaving, and selects the tariffs page. The guard needs at least five columns because
     * column 4 is stopped.
     */
    private void jLabelPestaniaTarifasMousePressed() {
        if (PanelArticulo.isCambioDetectado) {
            switch (UiUtils.askOkCancel(
                    AppConfig.translate(
                            "Dlg_GuardarPosicionesCategorias",
                            "¿Deseas guardad las nuevas posiciones de las categorías?"),
                    null,
                    AppConfig.translate("Titulo_GuardarPosiciones", "Guardar posiciones"))) {
                case 0:
                    PanelArticulo.guardarPosicionesCategorias();
                    break;
                case 1:
                    PanelArticulo.resetearPosicionesCategorías();
                    break;
            }
            PanelArticulo.isCambioDetectado = false;
        }
        try {
            if (jTableListaProductosHijos != null
                    && jTableListaProductosHijos.getColumnCount() >= 5) {
                InterfazConfiguracionArticulos.pararCellEditing(jTableListaProductosHijos,
                        new int[] {0, 4});
            }
        } catch (Exception e) {
        }
        // A ticked "Ordenar" means ordering mode; leaving the page restores the search box and
        // repaints the categories with its text.
        if (ordenarCheckBox.isSelected()) {
            showCategoriaSearch();
            BuscarCategoria();
        }
        UiUtils.highlightArticleButton(jLabelPestaniaTarifas.getName());
        jTabbedPane3.setSelectedComponent(jPanelTarifas);

    }

    /**
     * Same steps as the tariffs label without the positions prompt, then selects the formats page.
     */
    private void jLabelPestaniaFormatosMousePressed() {
        try {
            if (jTableListaProductosHijos != null
                    && jTableListaProductosHijos.getColumnCount() >= 5) {
                InterfazConfiguracionArticulos.pararCellEditing(jTableListaProductosHijos,
                        new int[] {0, 4});
            }
        } catch (Exception e) {
        }
        if (ordenarCheckBox.isSelected()) {
            showCategoriaSearch();
            BuscarCategoria();
        }
        UiUtils.highlightArticleButton(jLabelPestaniaFormatos.getName());
        jTabbedPane3.setSelectedComponent(jPanelFormatos);

    }



    /**
     * Enter filters the dialog's tariff panels; other keys are ignored.
     */
    private void jTextFieldArticulosTarifasKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarArticulosTarifas();
        }
    }


    /**
     * Enter filters the dialog's format checkboxes; other keys are ignored.
     */
    private void jTextFieldArticulosFormatosKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarArticulosFormatos();
        }
    }

    /**
     * Repaints every tariff view; the tariff container's ancestor listener calls it whenever the
     * dialog opens.
     */
    private static void jListArticulosTarifasMouseClicked() {
        PintarDatosTarifas();
    }

    /**
     * Filters the tariff page list by its search box.
     */
    private void buscadorProductosTarifasButtonActionPerformed() {
        this.filtrarProductosTarifas();
    }

    /**
     * Enter filters the tariff page list; other keys are ignored.
     */
    private void buscadorProductosTarifasTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarProductosTarifas();
        }
    }

    /**
     * Only reads the key code, so typing in the format table's search box does not filter.
     */
    private static void buscadorProductosTarifasTextFieldKeyTyped(KeyEvent e) {
        e.getKeyCode();
    }

    /**
     * Enter filters the tariff table; other keys are ignored.
     */
    private void buscadorProductosTarifasTextFieldKeyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarProductosTablaTarifas();
        }
    }

    /**
     * Filters the format page list by its search box.
     */
    private void buscarProductosFormatosButtonActionPerformed() {
        this.filtrarProductosFormatos();
    }

    /**
     * Enter filters the format page list; other keys are ignored.
     */
    private void buscarProductosFormatosTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarProductosFormatos();
        }
    }

    /**
     * Filters the loaded category's checklist by the search text.
     */
    private void jButtonBuscaProductosCategoriaActionPerformed() {
        this.pintarProductosCategoriaSeleccionada();
    }

    /**
     * Enter filters the loaded category's checklist; other keys are ignored.
     */
    private void jTextFieldBuscaProductosCategoriaKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.pintarProductosCategoriaSeleccionada();
        }
    }

    /**
     * Runs on user clicks. Enables the two spinners and their labels while stock control is
     * ticked; unticking also sets both values to 0, so a product saved without stock control
     * stores zeros. The save icon turns green either way.
     */
    private void jCheckBoxControlStockActionPerformed() {
        boolean isActivado = this.jCheckBoxControlStock.isSelected();
        this.jSpinnerStockCantidad.setEnabled(isActivado);
        this.jSpinnerStockMinimo.setEnabled(isActivado);
        this.jLabelStockCantidad.setEnabled(isActivado);
        this.jLabelStockMinimo.setEnabled(isActivado);
        if (!isActivado) {
            this.jSpinnerStockCantidad.setValue(0);
            this.jSpinnerStockMinimo.setValue(0);
        }

        jButtonGuardarProductoCategoria
                .setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save_green.png")));
    }

    /**
     * Reached from a mouse click on the category Buscar button; in ordering mode, with
     * busquedaActivada false, the click does nothing.
     */
    private static void buscadorCategoriasTextFieldKeyTyped() {
        if (busquedaActivada) {
            BuscarCategoria();
        }
    }

    /**
     * Enter searches categories with the field's text, whatever the state of busquedaActivada.
     */
    private static void buscadorCategoriasTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            BuscarCategoria();
        }
    }

    /**
     * Called by the product Buscar button; the event is not needed, so none is taken.
     */
    private static void buscadorProductosTextFieldKeyReleased() {
        BuscarProducto();
    }

    /**
     * Enter searches products with the field's text.
     */
    private static void buscadorProductosTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            BuscarProducto();
        }
    }

    /**
     * Leaves ordering mode: the flag and the checkbox are set together, so a later toggle in
     * ordenarCheckBoxActionPerformed starts from a consistent state.
     */
    private void showCategoriaSearch() {
        busquedaActivada = true;
        ordenarCheckBox.setSelected(false);
        buscadorCategoriasTextField.setVisible(true);
        buscadorCategoriasButton.setVisible(true);
    }

    /**
     * Runs whenever jTabbedPane1 switches between categories and products. It asks about pending
     * positions, stops any combo edit in columns 0 and 4, leaves ordering mode if it was on,
     * clears both search boxes and repaints both lists unfiltered.
     */
    private void buscadorProductosButtonActionPerformed() {
        if (PanelArticulo.isCambioDetectado) {
            switch (UiUtils.askOkCancel(
                    AppConfig.translate(
                            "Dlg_GuardarPosicionesCategorias",
                            "¿Deseas guardad las nuevas posiciones de las categorías?"),
                    null,
                    AppConfig.translate("Titulo_GuardarPosiciones", "Guardar posiciones"))) {
                case 0:
                    PanelArticulo.guardarPosicionesCategorias();
                    break;
                case 1:
                    PanelArticulo.resetearPosicionesCategorías();
                    break;
            }
            PanelArticulo.isCambioDetectado = false;
        }
        try {
            if (jTableListaProductosHijos != null
                    && jTableListaProductosHijos.getColumnCount() >= 5) {
                InterfazConfiguracionArticulos.pararCellEditing(jTableListaProductosHijos,
                        new int[] {0, 4});
            }
        } catch (Exception e) {
        }
        if (!busquedaActivada)
            showCategoriaSearch();
        buscadorCategoriasTextField.setText("");
        buscadorProductosTextField.setText("");
        BuscarProducto();
        BuscarCategoria();
    }

    /**
     * Toggles ordering mode by flipping busquedaActivada rather than reading the checkbox. Turning
     * it on hides and empties the search box; turning it off shows the box again and asks about
     * pending positions. The list is then repainted with the box's text, which is empty after
     * entering ordering mode.
     */
    private void ordenarCheckBoxActionPerformed() {
        busquedaActivada = !busquedaActivada;
        buscadorCategoriasTextField.setEnabled(busquedaActivada);
        if (!busquedaActivada) {
            buscadorCategoriasTextField.setText("");
            buscadorCategoriasTextField.setVisible(false);
            buscadorCategoriasButton.setVisible(false);
        } else {
            buscadorCategoriasTextField.setVisible(true);
            buscadorCategoriasButton.setVisible(true);

            if (PanelArticulo.isCambioDetectado) {
                switch (UiUtils.askOkCancel(
                        AppConfig.translate(
                                "Dlg_GuardarPosicionesCategorias",
                                "¿Deseas guardad las nuevas posiciones de las categorías?"),
                        null,
                        AppConfig.translate("Titulo_GuardarPosiciones", "Guardar posiciones"))) {
                    case 0:
                        PanelArticulo.guardarPosicionesCategorias();
                        break;
                    case 1:
                        PanelArticulo.resetearPosicionesCategorías();
                        break;
                }
                PanelArticulo.isCambioDetectado = false;
            }
        }
        BuscarCategoria();
    }

    /**
     * Runs on every page change of jTabbedPane3; it only asks about pending positions, with 0
     * saving, 1 restoring and any answer clearing the flag.
     */
    private static void jTableCategoriasPadreFocusGained() {
        if (PanelArticulo.isCambioDetectado) {
            switch (UiUtils.askOkCancel(
                    AppConfig.translate(
                            "Dlg_GuardarPosicionesCategorias",
                            "¿Deseas guardad las nuevas posiciones de las categorías?"),
                    null,
                    AppConfig.translate("Titulo_GuardarPosiciones", "Guardar posiciones"))) {
                case 0:
                    PanelArticulo.guardarPosicionesCategorias();
                    break;
                case 1:
                    PanelArticulo.resetearPosicionesCategorías();
                    break;
            }
            PanelArticulo.isCambioDetectado = false;
        }
    }

    /**
     * Reached on key typed, before the character reaches the field, so it is appended to the text:
     * with "ca" in the field, typing "f" searches "caf". Control characters such as backspace add
     * nothing because the field already reflects them.
     */
    private static void buscadorCategoriasTextFieldKeyReleased(KeyEvent e) {
        BuscarCategoria(buscadorCategoriasTextField.getText() + (Character.isISOControl(e.getKeyChar()) ? "" : e.getKeyChar()));
    }

    /**
     * On key typed the field does not yet hold the new character, so it is appended to search with
     * the text as it is about to be. Backspace and Delete have already changed the text and add nothing.
     */
    private static void buscadorProductosTextFieldKeyTyped(KeyEvent e) {
        // Sumar caracter
        BuscarProducto(buscadorProductosTextField.getText() + (Character.isISOControl(e.getKeyChar()) ? "" : e.getKeyChar()));
    }



}
