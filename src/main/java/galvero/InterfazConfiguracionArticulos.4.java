package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

// Configuration panel for categories, products, rates and formats.
class InterfazConfiguracionArticulos extends JPanel {

    /**
     * Most of these fields are static, and initComponents assigns them on every call. After a
     * second instance is built, the static references point at that instance's components. The
     * non-static fields stay per instance.
     */
    private JButton buscadorCategoriasButton;
    protected static JTextField buscadorCategoriasTextField;
    private JPanel buscadorProductoContainerPanel;
    public static JTextField buscadorProductosTextField;
    private JButton buscarProductosButton;
    private ButtonGroup buttonGroupTarifas;
    private JButton jButton1;
    private JButton jButton11;
    private JButton jButton12;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    protected static JButton jButtonAniadirProductoCategoria;
    private JButton jButtonAniadirRow;
    private JButton jButtonBuscarFormatoEnAniadirProducto;
    private JButton jButtonBuscarTarifa;
    private JButton jButtonBuscarTarifasEnAniadirProducto;
    private JButton jButtonCrearTarifa;
    private JButton jButtonEliminarRow;
    protected static JButton jButtonGuardarProductoCategoria;
    private JButton jButtonGuardarTarifa;
    private JButton jButtonOk;
    protected static JCheckBox jCheckBox1;
    private JColorChooser jColorChooserList;
    protected static JDialog jDialogAniadirProductoHijo;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    protected static JLabel jLabelImgProducto;
    protected static JLabel jLabelListaTotalFormatos;
    protected static JLabel jLabelListaTotalTarifas;
    private JLabel jLabelPestaniaArticulos;
    private JLabel jLabelPestaniaFormatos;
    private JLabel jLabelPestaniaTarifas;
    protected static JLabel jLabelTotalCategorias;
    protected static JLabel jLabelTotalFormatos;
    protected static JLabel jLabelTotalFormatos1;
    protected static JLabel jLabelTotalProductos;
    protected static JLabel jLabelTotalTarifas;
    private JLabel jLabelTotalTarifas1;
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
    protected static JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel21;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel24;
    private JPanel jPanel25;
    private JPanel jPanel26;
    protected static JPanel jPanel27;
    protected static JPanel jPanel28;
    protected static JPanel jPanel29;
    private JPanel jPanel3;
    private JPanel jPanel30;
    protected static JPanel jPanel31;
    private JPanel jPanel32;
    private JPanel jPanel33;
    protected static JPanel jPanel34;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelArticulos;
    private JPanel jPanelCategorias;
    static JCheckBox jCheckBoxControlStock;
    static JLabel jLabelStockCantidad;
    static JSpinner jSpinnerStockCantidad;
    static JLabel jLabelStockMinimo;
    static JSpinner jSpinnerStockMinimo;
    protected static JPanel jPanelColorFondoProductoCategoria;
    protected static JPanel jPanelColorTarifa;
    private JPanel jPanelContainerFormatos;
    private JPanel jPanelContainerTarifas;
    protected static JPanel jPanelContenFormatos;
    protected static JPanel jPanelContenFormatos1;
    protected static JPanel jPanelContenTarifas;
    protected static JPanel jPanelContenTarifas1;
    private JPanel jPanelFormatos;
    protected static JPanel jPanelFormularioProductoCategoria;
    protected static JPanel jPanelListaFormatos;
    protected static JPanel jPanelListaTarifas;
    private JPanel jPanelProductos;
    protected static JPanel jPanelProductosAsociados;
    private JPanel jPanelTarifas;
    protected static JScrollPane jScrollPane10;
    protected static JScrollPane jScrollPane12;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    protected static JScrollPane jScrollPane8;
    protected static JScrollPane jScrollPane9;
    private JScrollPane jScrollPaneArtiuclosProductos;
    private JScrollPane jScrollPaneProductosRelacionadoCategoria;
    private JSeparator jSeparator1;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;
    private JTabbedPane jTabbedPane3;
    protected static JTable jTableListadoFormatos;

    /**
     * Creates every component first, then configures, lays out and nests them. The change
     * listeners of jTabbedPane1 and jTabbedPane3 are registered before their first addTab. Adding
     * a first tab selects it, so those handlers run once inside this method, while later tabs and
     * parts of the tree are not built yet.
     */
    private void initComponents() {

        jColorChooserList = new JColorChooser();
        // The no-argument JDialog is modeless, has no title and is owned by Swing's shared hidden
        // frame instead of the window holding this panel.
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

        jPanelContainerFormatos.setBorder(BorderFactory.createTitledBorder("Selecciona un formato"));
        // In jPanel10's layout the width is given explicitly as 384 px. Only the 358 px height of
        // this hint is used there.
        jPanelContainerFormatos.setPreferredSize(new Dimension(250, 358));
        jPanelContainerFormatos.setLayout(new BorderLayout());

        // The panel has no children yet. The 370 x 411 gaps only give it a preferred size inside
        // jScrollPane3. A GroupLayout rejects children that are not in both its groups, so code
        // that fills this panel has to give it another layout first.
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

        jScrollPane3.setViewportView(jPanelListaFormatos);

        jPanelContainerFormatos.add(jScrollPane3, BorderLayout.CENTER);

        // keyPressed runs before the keystroke reaches the field's document, so getText() in the
        // handler never includes the key just pressed.
        jTextFieldBuscarFormatos.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldBuscarFormatosKeyPressed(evt);
            }
        });

        jButtonBuscarFormatoEnAniadirProducto.setText("Buscar");
        jButtonBuscarFormatoEnAniadirProducto.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonBuscarFormatoEnAniadirProducto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recargarProductos();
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

        jTextFieldBuscarFormatos.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldBuscarFormatos));

        jButtonBuscarFormatoEnAniadirProducto.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonBuscarFormatoEnAniadirProducto));

        jPanelContainerFormatos.add(jPanel14, BorderLayout.NORTH);

        // Style 0 is Font.PLAIN. The Fuentes call set after the layout replaces this font.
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

        jLabelListaTotalFormatos.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabelListaTotalFormatos));

        jPanelContainerFormatos.add(jPanel15, BorderLayout.SOUTH);

        jPanelContainerTarifas.setBorder(BorderFactory.createTitledBorder("Tarifas"));
        // Both dimensions of this hint are overridden in jPanel10's layout, which asks for 385 px
        // wide and 508 px high.
        jPanelContainerTarifas.setPreferredSize(new Dimension(250, 358));
        // ancestorAdded fires only when the container becomes visible inside a window. Each
        // showing of the dialog reloads the rates. Building the panel does not.
        jPanelContainerTarifas.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                paintTarifasData();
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

        jScrollPane7.setViewportView(jPanelListaTarifas);

        jPanelContainerTarifas.add(jScrollPane7, BorderLayout.CENTER);

        jTextFieldBuscarTarifas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldBuscarTarifasKeyPressed(evt);
            }
        });

        jButtonBuscarTarifasEnAniadirProducto.setText("Buscar");
        jButtonBuscarTarifasEnAniadirProducto.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonBuscarTarifasEnAniadirProducto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recargarCategorias();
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

        jTextFieldBuscarTarifas.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldBuscarTarifas));

        jButtonBuscarTarifasEnAniadirProducto.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonBuscarTarifasEnAniadirProducto));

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

        jLabelListaTotalTarifas.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabelListaTotalTarifas));

        jPanelContainerTarifas.add(jPanel18, BorderLayout.SOUTH);

        // In jPanel10's horizontal group the separator is fixed at 1 px wide, and it stretches
        // vertically with the row.
        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        // Horizontal sum: container gap + 384 + related gap + 1 + related gap + 385 + container
        // gap. Both lists may grow to Short.MAX_VALUE, so extra width is shared between them.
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

        // A JDialog's content pane uses BorderLayout by default, so the CENTER and SOUTH
        // constraints used here apply.
        jDialogAniadirProductoHijo.getContentPane().add(jPanel8, BorderLayout.CENTER);

        // The matte border draws only a 1 px top line, separating the button bar from the lists
        // above.
        jPanel9.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(204, 204, 204)));
        // In BorderLayout.SOUTH only the 60 px height counts. The width of 10 is ignored because
        // the bar is stretched to the dialog's width.
        jPanel9.setPreferredSize(new Dimension(10, 60));

        // Style 1 is Font.BOLD. This font lasts only until the Fuentes call after the layout
        // replaces it.
        jButtonOk.setFont(new Font("Tahoma", 1, 12));
        jButtonOk.setText("Aceptar");
        jButtonOk.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aniadirTarifasAFormato();
            }
        });

        jButton5.setFont(new Font("Tahoma", 1, 12));
        jButton5.setText("Canelar");
        jButton5.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ocultarDialogoAniadirProductoHijo();
            }
        });

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // The stretchable related gap between the two buttons pushes them to opposite edges of the
        // bar.
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonOk)
                .addContainerGap())
        );
        // The non-resizable parallel group gives both buttons the same height: the larger
        // preferred height, at least jButton5's 35 px. The stretchable container gaps above and
        // below centre them in the 60 px bar.
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButton5, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(jButtonOk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jButtonOk.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonOk));
        jButton5.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButton5));

        jDialogAniadirProductoHijo.getContentPane().add(jPanel9, BorderLayout.SOUTH);

        jPanelContenTarifas.setLayout(new BorderLayout());

        // The table starts with no rows and two columns, Id at index 0 and Nombre at index 1.
        jTableListadoTarifas.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Id", "Nombre"
            }
        ) {
            // One entry per model column, indexed by columnIndex. A model with more columns than
            // this array throws ArrayIndexOutOfBoundsException in isCellEditable. With both
            // entries false, no cell can open an editor.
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
        // The column model is built from the table model's two columns, so this guard holds here.
        // It only skips the hiding when the model has no columns.
        if (jTableListadoTarifas.getColumnModel().getColumnCount() > 0) {
            // The Id column stays in the model, so getValueAt(row, 0) still returns the id, but
            // the column is drawn 0 px wide and cannot be dragged open. The order matters.
            // setPreferredWidth clamps to the minimum, which defaults to 15, so the minimum must
            // drop to 0 first. setMaxWidth never goes below the current minimum, so it comes last.
            jTableListadoTarifas.getColumnModel().getColumn(0).setMinWidth(0);
            jTableListadoTarifas.getColumnModel().getColumn(0).setPreferredWidth(0);
            jTableListadoTarifas.getColumnModel().getColumn(0).setMaxWidth(0);
        }

        jTableListadoTarifas.setFont(Fuentes.getRobotoFont(Font.ITALIC, jTableListadoTarifas));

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

        jLabelTotalTarifas.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabelTotalTarifas));

        jPanelContenTarifas.add(jPanel7, BorderLayout.SOUTH);

        // In jPanel13's layout the width is explicit (361 px) and the height uses this preferred
        // height, so only the 30 px height of this hint matters.
        jTextFieldBuscarTarifa.setPreferredSize(new Dimension(6, 30));
        jTextFieldBuscarTarifa.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldBuscarTarifaKeyPressed(evt);
            }
        });

        jButton4.setText("Buscar");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recargarListaArticulos();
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

        jTextFieldBuscarTarifa.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldBuscarTarifa));
        jButton4.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButton4));

        jPanelContenTarifas.add(jPanel13, BorderLayout.PAGE_START);

        jPanelContenFormatos.setLayout(new BorderLayout());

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
        if (jTableListadoFormatos.getColumnModel().getColumnCount() > 0) {
            // Same zero-width hiding as the rates table: minimum first, then preferred, then
            // maximum, so nothing is clamped back to the default 15 px minimum.
            jTableListadoFormatos.getColumnModel().getColumn(0).setMinWidth(0);
            jTableListadoFormatos.getColumnModel().getColumn(0).setPreferredWidth(0);
            jTableListadoFormatos.getColumnModel().getColumn(0).setMaxWidth(0);
        }

        jTextFieldBuscarFormato.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldBuscarFormato));
        jPanelContenFormatos.add(jScrollPane4, BorderLayout.CENTER);

        jButton2.setText("Buscar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filtrarFormatos();
            }
        });

        jTextFieldBuscarFormato.setPreferredSize(new Dimension(6, 30));
        jTextFieldBuscarFormato.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                ignoreKeyEvent(evt);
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

        jButton2.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButton2));
        jTextFieldBuscarFormato.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldBuscarFormato));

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

        jLabelTotalFormatos.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabelTotalFormatos));

        jPanelContenFormatos.add(jPanel5, BorderLayout.SOUTH);

        setLayout(new BorderLayout());

        // The matte border draws a single 1 px line on the right edge, between the side tabs and
        // the content.
        jPanel19.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(204, 204, 204)));
        // In BorderLayout.WEST only the 100 px width counts, matching the 100 px width of each
        // side label. The height follows the centre area.
        jPanel19.setPreferredSize(new Dimension(100, 492));

        jLabelPestaniaArticulos.setHorizontalAlignment(SwingConstants.CENTER);
        // getResource returns null for a path that is not on the classpath, and ImageIcon(URL)
        // then throws NullPointerException. Every icon path in this method must exist, or building
        // the panel fails.
        jLabelPestaniaArticulos.setIcon(new ImageIcon(getClass().getResource("/imagenes/categorias_productos_black.png"))); // NOI18N
        // The HTML text breaks the caption into two lines under the icon.
        jLabelPestaniaArticulos.setText("<html>Categorias<br>Productos</html>");
        jLabelPestaniaArticulos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));
        jLabelPestaniaArticulos.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Centring the text horizontally and placing it at the bottom puts the caption below the
        // icon.
        jLabelPestaniaArticulos.setHorizontalTextPosition(SwingConstants.CENTER);
        // The side labels are named "1", "2" and "3" in the same order as the tabs added to
        // jTabbedPane3 at indices 0, 1 and 2.
        jLabelPestaniaArticulos.setName("1"); // NOI18N
        jLabelPestaniaArticulos.setPreferredSize(new Dimension(100, 100));
        jLabelPestaniaArticulos.setVerticalTextPosition(SwingConstants.BOTTOM);
        // mousePressed fires on the press of any mouse button, without waiting for the release.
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
        jLabelPestaniaTarifas.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                showTarifasTab();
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
        jLabelPestaniaFormatos.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                showFormatosTab();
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
        // Zero gaps stack the three 100 px labels with no space between them. The stretchable
        // trailing gap keeps them at the top whatever the panel's height.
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

        jLabelPestaniaArticulos.setFont(Fuentes.getRobotoFont(Font.ITALIC, jLabelPestaniaArticulos));
        jLabelPestaniaTarifas.setFont(Fuentes.getRobotoFont(Font.ITALIC, jLabelPestaniaTarifas));
        jLabelPestaniaFormatos.setFont(Fuentes.getRobotoFont(Font.ITALIC, jLabelPestaniaFormatos));

        add(jPanel19, BorderLayout.WEST);

        // SCROLL_TAB_LAYOUT keeps the tabs in one row with scroll arrows instead of wrapping them
        // onto several rows.
        jTabbedPane3.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // stateChanged fires on every change of the selected tab. It also fires when the first tab
        // is added near the end of this method, before the Tarifas and Formatos tabs exist.
        jTabbedPane3.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                confirmSavePosiciones();
            }
        });

        jPanelArticulos.setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        jLabelImgProducto.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelImgProducto.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_no_img.png"))); // NOI18N
        jLabelImgProducto.setHorizontalTextPosition(SwingConstants.CENTER);
        // jPanel3's layout fixes this label at 150 px high and lets its width grow to
        // Short.MAX_VALUE. Those explicit sizes take precedence over the 390 x 96 maximum, while
        // the 100 px preferred width still counts.
        jLabelImgProducto.setMaximumSize(new Dimension(390, 96));
        jLabelImgProducto.setName("0"); // NOI18N
        jLabelImgProducto.setPreferredSize(new Dimension(100, 150));
        jLabelImgProducto.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                mostrarModalPrecargado();
            }
        });

        jTextFieldNombreProductoCategoria.setPreferredSize(new Dimension(6, 30));
        // keyReleased fires after a typed character has been inserted, so the field text is
        // current in the handler. It also fires for keys that change nothing, such as arrows or
        // Shift. Text set from code through setText fires no key event.
        jTextFieldNombreProductoCategoria.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                marcarCambioPendiente();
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
        // mouseClicked fires only when press and release happen without the pointer moving in
        // between. A drag that starts on the swatch does not open the chooser.
        jPanelColorFondoProductoCategoria.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                elegirColorProductoCategoria();
            }
        });

        // The 28 px gaps plus the 1 px matte border on each side make up the 30 x 30 preferred
        // size set above.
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

        jButtonAniadirRow.setText("A\u00F1adir art\u00EDculo");
        jButtonAniadirRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mostrarDialogoAniadirProductoHijo();
            }
        });

        jButtonEliminarRow.setText("Eliminar art\u00EDculo");
        jButtonEliminarRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eliminarProductosHijos();
            }
        });

        jScrollPaneProductosRelacionadoCategoria.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 204, 204)));

        // BoxLayout.Y_AXIS stacks children top to bottom in the order they are added. A BoxLayout
        // is bound to this one panel, and using it on another container throws AWTError.
        jPanelProductosAsociados.setLayout(new BoxLayout(jPanelProductosAsociados, BoxLayout.Y_AXIS));
        jScrollPaneProductosRelacionadoCategoria.setViewportView(jPanelProductosAsociados);

        // Tab index follows addTab order: this is index 0 and "Productos Hijos" is index 1.
        jTabbedPane2.addTab("Productos relacionados con categorias", jScrollPaneProductosRelacionadoCategoria);

        jTableListaProductosHijos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Formato", "", "IdProducto", "IdFormato", "Tarifa", "IdTarifa", "IdPrecio"
            }
        ) {
            // Declaring column 1 as Double.class makes JTable use its number renderer and editor
            // there. The editor builds the value with the Double(String) constructor, so "1.5" is
            // accepted and "1,5" is refused: the cell keeps editing with a red border. Committing
            // an empty cell stores null.
            Class[] types = new Class [] {
                Object.class, Double.class, Object.class, Object.class, Object.class, Object.class, Object.class
            };
            // Only Formato (0), price (1) and Tarifa (4) can be edited. After an edit, the Object
            // columns 0 and 4 hold the String that was typed.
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
        // Together with row selection on and column selection off below, a click selects whole
        // rows, and Ctrl or Shift extend the selection to several rows or ranges.
        jTableListaProductosHijos.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTableListaProductosHijos.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
            }
            public void mouseReleased(MouseEvent evt) {
            }
        });
        jScrollPaneArtiuclosProductos.setViewportView(jTableListaProductosHijos);
        if (jTableListaProductosHijos.getColumnModel().getColumnCount() > 0) {
            // This changes only the header shown in the view. getColumnName(1) on the model still
            // returns the empty string.
            jTableListaProductosHijos.getColumnModel().getColumn(1).setHeaderValue("Precio "+AppConfig.euroSymbol);
            // Columns 2, 3, 5 and 6 (IdProducto, IdFormato, IdTarifa, IdPrecio) stay readable
            // through the model but are drawn 0 px wide. Each one lowers the minimum first so the
            // preferred and maximum widths can reach 0.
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
        // Whole rows are always selected, never single cells.
        jTableListaProductosHijos.setColumnSelectionAllowed(false);
        jTableListaProductosHijos.setRowSelectionAllowed(true);

        jTableListaProductosHijos.setFont(Fuentes.getRobotoFont(Font.ITALIC, jTableListaProductosHijos));

        jTabbedPane2.addTab("Productos Hijos", jScrollPaneArtiuclosProductos);

        jCheckBox1.setText("Mostar solo los productos asociados");
        // itemStateChanged fires on every selection change, including setSelected from code, so
        // setting this box programmatically reloads the list. A user click fires this listener and
        // the action listener below.
        jCheckBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cargarProductosDeCategoria();
            }
        });
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        jTextField1.setPreferredSize(new Dimension(6, 35));
        jTextField1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextField1KeyPressed(evt);
            }
        });

        jButton7.setText("Buscar");
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed();
            }
        });

        jCheckBoxControlStock.setText("Control de stock");
        // Fires on both checking and unchecking, and also when setSelected is called from code.
        jCheckBoxControlStock.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                updateStockControls();
            }
        });

        jCheckBoxControlStock.setFont(Fuentes.getRobotoFont(Font.ITALIC, jCheckBoxControlStock));

        jLabelStockCantidad.setText("Cantidad disponible:");
        // The stock label and spinners start disabled, matching the check box's initial unchecked
        // state.
        jLabelStockCantidad.setEnabled(false);
        jLabelStockCantidad.setPreferredSize(new Dimension(141, 30));

        jLabelStockCantidad.setFont(Fuentes.getRobotoFont(Font.ITALIC, jLabelStockCantidad));

        // Value 0, minimum 0, maximum 999999, step 1. All are ints, so getValue returns an
        // Integer. The arrows stop at the bounds, and a typed value outside 0..999999 is not
        // committed: the field reverts to the last valid value.
        jSpinnerStockCantidad.setModel(new SpinnerNumberModel(0, 0, 999999, 1));
        jSpinnerStockCantidad.setEnabled(false);
        jSpinnerStockCantidad.setPreferredSize(new Dimension(6, 30));

        jSpinnerStockCantidad.setFont(Fuentes.getRobotoFont(Font.ITALIC, jSpinnerStockCantidad));

        // This literal "í" relies on the compiler reading the file with the right source encoding.
        jLabelStockMinimo.setText("Stock mínimo:");
        jLabelStockMinimo.setEnabled(false);
        jLabelStockMinimo.setPreferredSize(new Dimension(141, 30));

        jLabelStockMinimo.setFont(Fuentes.getRobotoFont(Font.ITALIC, jLabelStockMinimo));

        jSpinnerStockMinimo.setModel(new SpinnerNumberModel(0, 0, 999999, 1));
        jSpinnerStockMinimo.setEnabled(false);
        jSpinnerStockMinimo.setPreferredSize(new Dimension(6, 30));

        jSpinnerStockMinimo.setFont(Fuentes.getRobotoFont(Font.ITALIC, jSpinnerStockMinimo));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The four labels sit in a non-resizable TRAILING parallel group, so they all take the
        // widest label's width (at least 141 px) and the fields beside them start in one column.
        // jTabbedPane2 asks for 0 px width (minimum = preferred = 0), so its width comes from the
        // other rows and it never widens the form.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jLabelImgProducto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jCheckBoxControlStock)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel20, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(jLabel19, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelStockCantidad, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(jLabelStockMinimo, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldNombreProductoCategoria, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSpinnerStockCantidad, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSpinnerStockMinimo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jPanelColorFondoProductoCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jButtonAniadirRow)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonEliminarRow)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBox1))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 257, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButton7)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Top to bottom: the image fixed at 150 px, name, colour, the stock check box, the two
        // stock rows, the article buttons, the search row (18 px above), then jTabbedPane2. The
        // tabbed pane prefers 234 px and takes any extra height.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabelImgProducto, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldNombreProductoCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelColorFondoProductoCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxControlStock)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStockCantidad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerStockCantidad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStockMinimo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerStockMinimo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAniadirRow)
                    .addComponent(jButtonEliminarRow)
                    .addComponent(jCheckBox1))
                .addGap(18, 18, 18)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTextFieldNombreProductoCategoria.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldNombreProductoCategoria));
        jLabel19.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabel19));
        jLabel20.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabel20));
        jButtonAniadirRow.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonAniadirRow));
        jButtonEliminarRow.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonEliminarRow));
        jCheckBox1.setFont(Fuentes.getRobotoFont(Font.ITALIC,jCheckBox1));
        jTextField1.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextField1));

        GroupLayout jPanelFormularioProductoCategoriaLayout = new GroupLayout(jPanelFormularioProductoCategoria);
        jPanelFormularioProductoCategoria.setLayout(jPanelFormularioProductoCategoriaLayout);
        // The leading container gap stretches and the trailing one prefers 144 px, so any extra
        // width goes into the margins around jPanel3 as well as into jPanel3 itself.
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
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mostrarModalFotos();
            }
        });

        jButton6.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_reset.png"))); // NOI18N
        jButton6.setText("Reset Foto");
        jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetImagenProducto();
            }
        });

        jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save.png"))); // NOI18N
        jButtonGuardarProductoCategoria.setText("Guardar");
        jButtonGuardarProductoCategoria.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonGuardarProductoCategoria.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonGuardarProductoCategoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guardarNuevoElemento();
            }
        });

        jButtonAniadirProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_add.png"))); // NOI18N
        jButtonAniadirProductoCategoria.setText("Añadir nuevo");
        jButtonAniadirProductoCategoria.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonAniadirProductoCategoria.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonAniadirProductoCategoria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refrescarVistaArticulos();
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Both outer gaps stretch and prefer about the same width (134 and 133 px), which keeps
        // the button row roughly centred.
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
        // The non-resizable parallel group gives all four buttons the tallest button's height.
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

        jButton1.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButton1));
        jButton6.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButton6));
        jButtonGuardarProductoCategoria.setFont(Fuentes.getRobotoFont(Font.PLAIN, jButtonGuardarProductoCategoria));

        jButtonAniadirProductoCategoria.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonAniadirProductoCategoria));

        jPanel1.add(jPanel2, BorderLayout.SOUTH);

        jPanelArticulos.add(jPanel1, BorderLayout.CENTER);

        // jTabbedPane1 sits in BorderLayout.WEST, so only the 320 px width of this hint is used.
        // The height follows the centre area.
        jTabbedPane1.setPreferredSize(new Dimension(320, 492));
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                clearSearchAndReload();
            }
        });

        jPanelCategorias.setPreferredSize(new Dimension(350, 464));
        // ancestorAdded fires each time the categories tab becomes visible inside a window. A
        // JTabbedPane shows only the selected tab's component, so every visit to this tab runs the
        // handler again. Building the panel does not.
        jPanelCategorias.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                prepararFormularioCategoria();
            }
            public void ancestorMoved(AncestorEvent evt) {}
            public void ancestorRemoved(AncestorEvent evt) {}
        });
        jPanelCategorias.setLayout(new BorderLayout());

        jLabelTotalCategorias.setFont(new Font("Tahoma", 0, 14));
        jLabelTotalCategorias.setText("Total: 0");
        jPanelCategorias.add(jLabelTotalCategorias, BorderLayout.SOUTH);

        jLabelTotalCategorias.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabelTotalCategorias));
        buscadorCategoriasButton.setText("Buscar");
        buscadorCategoriasButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The search is bound to mouseClicked, so it follows mouse clicks only. Activating the
        // button from the keyboard fires action listeners, not this one.
        buscadorCategoriasButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                searchCategoriasIfEnabled();
            }
        });
        buscadorCategoriasButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        // While the field has an action listener, its Enter binding is enabled and consumes Enter.
        // Enter here is not passed on to a root pane default button.
        buscadorCategoriasTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        // keyPressed arrives first and carries key codes such as VK_ENTER. keyTyped follows only
        // for keys that produce a character, and runs before that character is inserted, so the
        // new character is available only through evt.getKeyChar().
        buscadorCategoriasTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                searchCategoriasOnEnter(evt);
            }

            public void keyTyped(KeyEvent evt) {
                searchCategoriasWithKey(evt);
            }
        });

        ordenarCheckBox.setText("Ordenar");
        ordenarCheckBox.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // An action listener fires for user clicks and doClick(), not for setSelected from code,
        // unlike the item listener on jCheckBox1.
        ordenarCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toggleCategoriaSearch();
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
        // The search field's height is fixed at 23 px in this row.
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

        // With no horizontal scroll bar, content wider than the viewport cannot be scrolled
        // sideways.
        jScrollPane9.setHorizontalScrollBar(null);

        // Placeholder size only, as with the other empty GroupLayout panels in this method.
        // Whatever fills jPanel29 must replace this layout, since GroupLayout rejects children
        // that are not in its groups.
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

        // The viewport holds a plain JPanel, which is not Scrollable, so the scroll bar's own unit
        // increment applies. Each unit step moves 20 px instead of 1 px.
        jScrollPane9.getVerticalScrollBar().setUnitIncrement(20);

        // This is the first tab of jTabbedPane1. Adding it selects it and fires the change
        // listener registered above, during construction.
        jTabbedPane1.addTab("Categorias", jPanelCategorias);

        // Runs on every visit to the products tab, as with the categories tab, once the panel is
        // inside a visible window.
        jPanelProductos.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                cargarListaProductos();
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

        // As with the categories search field, registering an action listener makes this field
        // consume Enter.
        buscadorProductosTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        // keyPressed sees Enter and other key codes. keyTyped runs before the typed character
        // reaches the field's text.
        buscadorProductosTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                searchProductosOnEnter(evt);
            }

            public void keyTyped(KeyEvent evt) {
                searchProductosWithKey(evt);
            }
        });

        buscarProductosButton.setText("Buscar");
        buscarProductosButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buscarProductos();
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

        // First tab of jTabbedPane3: adding it selects index 0 and fires the change listener
        // registered at the top of the layout code, while the Tarifas and Formatos tabs are not
        // added yet.
        jTabbedPane3.addTab("Categorias / Productos", jPanelArticulos);

        // Runs every time the rates tab becomes visible inside a window.
        jPanelTarifas.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                cargarTarifasEnPaneles();
            }
            public void ancestorMoved(AncestorEvent evt) {}
            public void ancestorRemoved(AncestorEvent evt) {}
        });
        jPanelTarifas.setLayout(new BorderLayout());

        // jPanel20's horizontal group holds jPanel21 at exactly its preferred size, so this list
        // column is always 300 px wide. Its height stretches with the tab.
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

        jLabelTotalTarifas1.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabelTotalTarifas1));

        jPanelContenTarifas1.add(jPanel11, BorderLayout.SOUTH);

        jTextFieldBuscarTarifa1.setPreferredSize(new Dimension(6, 30));
        jTextFieldBuscarTarifa1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldBuscarTarifa1KeyPressed(evt);
            }
        });

        jButtonBuscarTarifa.setText("Buscar");
        jButtonBuscarTarifa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonBuscarTarifaActionPerformed();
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

        jTextFieldBuscarTarifa1.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldBuscarTarifa1));
        jButtonBuscarTarifa.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonBuscarTarifa));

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

        jPanelColorTarifa.setBackground(new Color(204, 204, 204));
        jPanelColorTarifa.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(51, 51, 51)));
        jPanelColorTarifa.setPreferredSize(new Dimension(30, 30));
        // mousePressed fires on press alone, so a drag that starts on this swatch still opens the
        // chooser, unlike the mouseClicked swatch on the articles form.
        jPanelColorTarifa.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                elegirColorTarifa();
            }
        });

        // The 28 px gaps plus the 1 px matte border on each side give the 30 x 30 preferred size.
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
        jButtonGuardarTarifa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guardarTarifa();
            }
        });

        jButtonCrearTarifa.setText("Crear");
        jButtonCrearTarifa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refrescarTablas();
            }
        });

        GroupLayout jPanel16Layout = new GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        // The name and colour rows sit after an 18 px gap from the labels, with a fixed 75 px gap
        // on the right. The stretchable gap after the colour swatch keeps it at its 30 px size.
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

        jLabel4.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabel4));
        jTextFieldNombreTarifa.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldNombreTarifa));
        jLabel3.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabel3));
        jButtonGuardarTarifa.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonGuardarTarifa));
        jButtonCrearTarifa.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButtonCrearTarifa));

        jPanel26.setBorder(BorderFactory.createTitledBorder("Zonas con tarifas"));

        jPanel12.setLayout(new BorderLayout());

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
        // jPanel21 is held at its preferred 300 px width, and jPanel22 takes all remaining width.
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

        // Runs every time the formats tab becomes visible inside a window.
        jPanelFormatos.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent evt) {
                cargarFormatos();
            }
            public void ancestorMoved(AncestorEvent evt) {}
            public void ancestorRemoved(AncestorEvent evt) {}
        });
        jPanelFormatos.setLayout(new BorderLayout());

        // jPanel23's layout keeps this panel at its preferred 300 px width. Vertically it prefers
        // 615 px and stretches.
        jPanel24.setPreferredSize(new Dimension(300, 520));
        jPanel24.setLayout(new BorderLayout());

        jPanelContenFormatos1.setLayout(new BorderLayout());

        jButton3.setText("Buscar");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed();
            }
        });

        jTextFieldBuscarFormato1.setPreferredSize(new Dimension(6, 30));
        jTextFieldBuscarFormato1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldBuscarFormato1KeyPressed(evt);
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

        jButton3.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButton3));
        jTextFieldBuscarFormato1.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldBuscarFormato1));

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

        jLabelTotalFormatos1.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabelTotalFormatos1));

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
        jButton11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filtrarArticulosTarifas();
            }
        });

        jButton12.setText("Guardar");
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
        // The related gap prefers 551 px and may grow, which keeps the two buttons at the bottom,
        // well below the name row.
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

        jLabel6.setFont(Fuentes.getRobotoFont(Font.ITALIC,jLabel6));
        jTextFieldNombreFormato.setFont(Fuentes.getRobotoFont(Font.ITALIC,jTextFieldNombreFormato));
        jButton11.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButton11));
        jButton12.setFont(Fuentes.getRobotoFont(Font.PLAIN,jButton12));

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
        // The 615 px preferred height of jPanel24 sets this row's preferred height. Both columns
        // stretch to the tab's height.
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

        // The tab index is 2, after Categorias / Productos (0) and Tarifas (1).
        jTabbedPane3.addTab("Formatos", jPanelFormatos);

        add(jTabbedPane3, BorderLayout.CENTER);
    }
}
