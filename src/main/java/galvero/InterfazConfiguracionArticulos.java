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

/**
 * Interfaz gestión de artículos.
 */

class InterfazConfiguracionArticulos extends JPanel {
    /* VARIABLES */
    private static List<Integer> ids = new ArrayList<>();

    /**
     * Field initializers run in textual order, so this template must be declared before the two
     * formatted texts below use it. A translation without %s silently drops the word; one with two
     * or more specifiers throws MissingFormatArgumentException on construction.
     */
    final String TEXTO_SELECCIONE = AppConfig.translate("Ui_ClickSeleccion", "Click aquí (Selección de %s)");
    /**
     * With the default text this gives "Click aquí (Selección de formato)".
     */
    final String TEXTO_SELECCIONE_FORMATO = String.format(TEXTO_SELECCIONE, "formato");
    final String TEXTO_SELECCIONE_TARIFA = String.format(TEXTO_SELECCIONE, "tarifa");

    /* VARIABLES */
    static boolean ExistenCambio = false;
    String datosError = "";
    static int idArticulo = -1;
    static boolean busquedaActivada = true;
    /**
     * Static, so these lists are shared by every instance of the panel; the constructor fills them
     * from FormatoStore and TariffDao.
     */
    static ArrayList<Formato> formatoProductos = new ArrayList<>();
    static ArrayList<Tariff> tarifaProductos = new ArrayList<>();

    /* COMPONENTES GRÁFICOS */
    private JButton buscadorCategoriasButton;
    /**
     * Static component fields exist once per class, not once per panel; whichever instance assigns
     * them last is the one every other reference reaches.
     */
    protected static JTextField buscadorCategoriasTextField;
    private JPanel buscadorProductoContainerPanel;
    public static JTextField buscadorProductosTextField;
    private JButton buscarProductosButton;
    private ButtonGroup buttonGroupTarifas;
    private JButton jButton1, jButton11, jButton12, jButton2, jButton3, jButton4, jButton5, jButton6, jButton7;
    protected static JButton jButtonAniadirProductoCategoria;
    private JButton jButtonAniadirRow, jButtonBuscarFormatoEnAniadirProducto, jButtonBuscarTarifa,
            jButtonBuscarTarifasEnAniadirProducto, jButtonCrearTarifa, jButtonEliminarRow;
    protected static JButton jButtonGuardarProductoCategoria;
    private JButton jButtonGuardarTarifa, jButtonOk;
    protected static JCheckBox jCheckBox1;
    private JColorChooser jColorChooserList;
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
    protected static JTable jTableListaProductosHijos, jTableListadoFormatos, jTableListadoTarifas;
    private JTextField jTextField1, jTextFieldBuscarFormato, jTextFieldBuscarFormato1, jTextFieldBuscarFormatos,
            jTextFieldBuscarTarifa, jTextFieldBuscarTarifa1, jTextFieldBuscarTarifas;
    protected static JTextField jTextFieldNombreFormato, jTextFieldNombreProductoCategoria, jTextFieldNombreTarifa;
    private JCheckBox ordenarCheckBox;

    protected static JLabel jLabelImpresora;
    protected static JComboBox<String> jComboBoxImpresora;
    /** Creates new form InterfazConfiguracionArticulos */
    public InterfazConfiguracionArticulos() {
        /* InicializarComponentes */
        this.initComponents();
        // Border titles go on after initComponents, since the panels they decorate must exist
        // first.
        FormatoStore.setBorderTitle(this.jPanelContainerFormatos, "FormConfArt_SeleccionaFormato", "Selecciona un formato");
        FormatoStore.setBorderTitle(this.jPanelContainerTarifas, "FormConfArt_Tarifas", "Tarifas");
        FormatoStore.setBorderTitle(this.jPanel26, "FormConfArt_ZonasConTarifas", "Zonas con tarifas");
        /* PROCESOS */
        // OBTENEMOS DATOS
        Map<?, ?> formatosMap = FormatoStore.formatos;
        // Removing the list from itself empties it, so building the panel again does not append
        // the same formats a second time.
        formatoProductos.removeAll(formatoProductos);
        // Every map value is cast to Formato, so any other value type throws ClassCastException
        // here. The list follows the map's iteration order, which also sets the order of the
        // format combo.
        formatosMap.entrySet().stream().forEach(entry -> {
            Formato formato = (Formato) entry.getValue();
            formatoProductos.add(formato);
        });
        // Each value is cast to Tariff; any other value type throws ClassCastException here.
        TariffDao.tariffs.entrySet().stream().forEach(entry -> {
            Tariff tariff = (Tariff) entry.getValue();
            tarifaProductos.add(tariff);
        });
        // INSTANCIAMOS
        CategoryLoader cats = new CategoryLoader();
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
        // The form opens on the articles tab, with the matching side button highlighted.
        this.jTabbedPane3.setSelectedComponent(this.jPanelArticulos);
        // PINTAR LISTA DE FORMATOS EN LA CELDA DE LA TABLA
        TableColumn columna0JTableListaProductosHijos = this.jTableListaProductosHijos.getColumnModel().getColumn(0);
        // The combo choices are an array copied from formatoProductos at this moment, so this call
        // must follow the refill above, and formats added later are not offered until the panel is
        // built again. The listener repaints and revalidates the table so the cell shows the
        // chosen item at once.
        setUpComboBoxEnTabla(this.jTableListaProductosHijos, columna0JTableListaProductosHijos, formatoProductos.toArray(), (ActionEvent e) -> {
            this.jTableListaProductosHijos.repaint();
            this.jTableListaProductosHijos.revalidate();
        });
        // PINTAR LISTA DE TARIFAS EN LA CELDA DE LA TABLA
        TableColumn columna4JTableListaProductosHijos = this.jTableListaProductosHijos.getColumnModel().getColumn(4);
        setUpComboBoxEnTabla(this.jTableListaProductosHijos, columna4JTableListaProductosHijos, tarifaProductos.toArray(), (ActionEvent e) -> {
            this.jTableListaProductosHijos.repaint();
            this.jTableListaProductosHijos.revalidate();
        });
        // *********** TEXTOS *******************
        this.jLabelPestaniaArticulos.setText("<html>" + AppConfig.translate("Ui_ConfArt_PestaniaCat", "Categorías") + "<br>" + AppConfig.translate("Ui_ConfArt_PestaniaProd", "Productos") + "</html>");
        this.jLabelPestaniaTarifas.setText(AppConfig.translate("FormConfArt_Tarifas", "Tarifas"));
        this.jLabelPestaniaFormatos.setText(AppConfig.translate("Ui_ConfArt_Formatos", "Formatos"));
        // Tab indices must match the order the tabs were added; setTitleAt throws
        // IndexOutOfBoundsException for an index with no tab.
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
        // These stock components are static and are not created in this constructor, so they must
        // already be assigned here, or setText throws NullPointerException.
        jCheckBoxControlStock.setText(AppConfig.translate("Ui_ControlStock", "Control de stock"));
        jLabelStockCantidad.setText(AppConfig.translate("Ui_CantidadDisponible", "Cantidad disponible:"));
        jLabelStockMinimo.setText(AppConfig.translate("Ui_StockMinimo", "Stock mínimo:"));
        // The header block reads columns 0, 1 and 4, so once the table has any columns it needs at
        // least five.
        if (jTableListaProductosHijos.getColumnModel().getColumnCount() > 0) {
            jTableListaProductosHijos.getColumnModel().getColumn(0).setHeaderValue(AppConfig.translate("Col_Formato", "Formato"));
            // The translated pattern must keep a single %s for the currency symbol; a pattern with
            // more specifiers throws MissingFormatArgumentException when the panel is built. With
            // "Precio %s" and the symbol €, the header reads "Precio €".
            jTableListaProductosHijos.getColumnModel().getColumn(1).setHeaderValue(String.format(AppConfig.translate("Fmt_PrecioMoneda", "Precio %s"), AppConfig.euroSymbol));            
            jTableListaProductosHijos.getColumnModel().getColumn(4).setHeaderValue(AppConfig.translate("Col_Tarifa", "Tarifa"));

            // setHeaderValue alone does not redraw the header, so the repaint makes the new titles
            // show.
            jTableListaProductosHijos.getTableHeader().repaint();
        }

        // Añadimos el label y la combo
        jLabelImpresora = new JLabel(AppConfig.translate("Ui_Impresora","Impresora"));
        jLabelImpresora.setFont(UiStyles.getRobotoFont(2, jLabelImpresora));
        // Width 141 matches the preferred width of the label column in the horizontal group below,
        // so this label lines up with the other labels.
        jLabelImpresora.setPreferredSize(new Dimension(141, 25));

        jComboBoxImpresora = new JComboBox<>();
        jComboBoxImpresora.setFont(UiStyles.getRobotoFont(2, jComboBoxImpresora));
        cargarImpresorasEnComboBox(); // Cargar impresoras en el JComboBox

        // Mostrar componentes
        jLabelImpresora.setVisible(true);
        jComboBoxImpresora.setVisible(true);

        /* LAYOUT panelArtículo */
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        // Labels stack in one column with their fields in a second column beside it. The label
        // column is a non-resizable trailing group, so all labels share one width, preferring 141,
        // while the field column takes the spare width. The colour panel stays at its preferred
        // size and the gap after it absorbs extra width.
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


        // Rows run top to bottom: image, name, background colour, printer, stock check box,
        // available quantity, minimum stock, row buttons, search field, related-products tabs.
        // Text rows align on BASELINE; the background row uses LEADING because the colour panel
        // has no text baseline. The image keeps a fixed height of 150 and only the tabbed pane
        // grows, from a preferred 210.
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



}
