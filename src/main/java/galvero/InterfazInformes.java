/*
 * Builds the reports screen: a tabbed pane whose five tabs show the ticket report, a sales-line
 * summary, charts, the cash count (arqueo) of one cash session, and the comandas of the cash
 * sessions in a date range. The constructor creates every component, lays it out, wires each
 * listener to a private handler, and finally overwrites the built-in texts with
 * AppConfig.translate results. The Tickets and Caja tabs fill themselves through ancestor
 * listeners when they are shown; the other tabs wait for a button, combo, slider or checkbox. The
 * summary and session tables go through exportarTablaConColumnas, which turns a table into an HSSF
 * workbook and then prints it, saves it as .xls, or rebuilds its rows for a PDF sales report.
 * Several chart controls and the ticket interface are static fields, so each new instance replaces
 * the values that are shared through the class.
 */
package galvero;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Extends JPanel and puts the tabbed pane in BorderLayout.CENTER, so the whole report screen can
 * be placed in any container as a single component with a minimum size of 1024 by 768.
 */
class InterfazInformes extends JPanel {

    /**
     * Header of the Caja tab, holding the session label and the session combo in one row.
     */
    private JPanel jPanel7;
    /**
     * Session selector of the Caja tab. It starts with four fixed strings. Every time the tab is
     * shown it gets a fresh model of CashSession objects, or a model holding one empty string.
     * onSesionItemChanged casts its selection to CashSession.
     */
    private JComboBox<Object> jComboBox1;
    private JLabel jLabel2;
    /**
     * Body of the Caja tab. mostrarArqueo empties it and then puts in the arqueo panel of the
     * chosen session, sized to jPanel9's own current size.
     */
    private JPanel jPanel9;
    private JTabbedPane jTabbedPane1;
    /**
     * Tickets tab. It stays empty until it is first shown; cargarTickets then adds the shared
     * interfazInformeTikects to it once.
     */
    private JPanel jPanel5;
    /**
     * Resumen ventas tab: search controls on top (jPanel3), the sales table in the center
     * (jPanel2), and the total with the export buttons at the bottom (jPanel4).
     */
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JButton jButton1;
    private JDateChooser jDateChooserFechaFinal;
    private JLabel jLabelFechaFinal;
    private JLabel jLabel3;
    /**
     * The two mode radios are not in a ButtonGroup. seleccionarPorFecha and seleccionarPorSesion
     * keep exactly one of them selected, and buscarVentas reads only jRadioPorfecha to pick the
     * mode.
     */
    private JRadioButton jRadioPorfecha;
    private JRadioButton jRadioPorsesion;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    /**
     * Sales-line table. The PDF export reads its model rows back by column index, so the column
     * order and value types written by buscarVentas must stay as they are.
     */
    private JTable jTable1;
    private JPanel jPanel4;
    /**
     * Shows the rounded sum of the line totals from the last search, formatted with
     * ComandaManager.totalLabelFormat.
     */
    private JLabel jLabelTotal;
    private JButton jButton2;
    private JButton jButtonPDF;
    private JButton jButtonExcel;
    private JDateChooser jDateChooserFechaInicial;
    private JPanel jPanelGraficasContainer;

    /**
     * Center of the Gráficas tab. Like the two chart date choosers and the chart type combo it is
     * static, so every new InterfazInformes replaces the instance reachable through the class.
     */
    protected static JPanel jPanelGraficasCenter;
    private JPanel jPanelGraficasNorth;
    protected static JDateChooser jDateChooserFechaInicialGraficas;
    protected static JDateChooser jDateChooserFechaFinalGraficas;
    private JLabel jLabel1;
    private JLabel jLabel4;
    /**
     * Declared for String, but the constructor fills its model with ExportFile items, and every
     * handler casts the selection to ExportFile to read exportType.
     */
    protected static JComboBox<String> jComboBoxTipoInfoGrafico;
    private JLabel jLabel5;
    private JButton jButtonGrafica;
    /**
     * Row of optional chart filters. onTipoGraficoChanged shows only the ones that apply to the
     * selected chart type.
     */
    private JPanel jPanelFilterContainer;
    private JCheckBox jCheckBoxMediaUnidadesVendidas;
    private JCheckBox jCheckBoxMediaVentas;
    private JLabel jLabelTopVendidos;
    /**
     * Number of products for the top-sellers chart, from 5 to 30, with 15 by default.
     */
    private JSlider jSliderTopVendidos;
    /**
     * A filler with zero minimum and preferred size and a 32767 maximum takes up the spare width
     * of the filter row, so the visible filters stay packed at its left end.
     */
    private Box.Filler filler1;
    /**
     * Caja tab: the session combo header on top and the arqueo body below. It reloads the sessions
     * each time it is shown.
     */
    private JPanel jPanelCaja;
    /**
     * Fifth tab: date range and search button on top, comandas table in the center, export button
     * in the footer.
     */
    private JPanel jPanelSesionCaja;
    private JPanel jPanelSesionCajaTop;
    private JDateChooser jPanelSesionCajaFechaInicial;
    private JDateChooser jPanelSesionCajaFechaFinal;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JButton jButton3;
    private JPanel jPanelSesionCajaFooter;
    private JButton jButton4;
    private JScrollPane jScrollPane2;
    /**
     * Comandas of the sessions found by buscarSesionesCaja, grouped per session. Each group has a
     * header row, the comanda rows and a totals row, with a separator row between groups. The
     * first two columns hold the comanda id and the session id.
     */
    private JTable jTableComnadasXSesion;

    /**
     * Created in the constructor and shared through the class; cargarTickets embeds it in the
     * Tickets tab. It stays null until the first InterfazInformes is built.
     */
    static InterfazInformeTickets interfazInformeTikects = null;
    /**
     * The last chart panel built by generarGrafica, or null after a chart failed to build.
     */
    private BaseChartPanel graficaSeleccionada = null;

    /**
     * Creates all components first and configures them afterwards, so every field is non-null
     * before any listener is registered. The order of the jTabbedPane1.addTab calls fixes the tab
     * indexes that the title translations rely on. The chart combo is filled near the end because
     * filling it already triggers a chart build, which needs the date choosers and filters to
     * exist.
     */
    InterfazInformes() {
        // Panel de cajas
        jPanelCaja = new JPanel();	// Panel de caja
        jPanel7 = new JPanel();
        jComboBox1 = new JComboBox<Object>();
        jLabel2 = new JLabel();
        jPanel9 = new JPanel();


        // Panel de informes
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        jDateChooserFechaInicial = new JDateChooser();
        jDateChooserFechaFinal = new JDateChooser();
        jLabelFechaFinal = new JLabel();
        jLabel3 = new JLabel();
        jRadioPorfecha = new JRadioButton();
        jRadioPorsesion = new JRadioButton();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanel4 = new JPanel();
        jLabelTotal = new JLabel();
        jButton2 = new JButton();
        jButtonPDF = new JButton();
        jButtonExcel = new JButton();


        jPanelGraficasContainer = new JPanel();
        jPanelGraficasNorth = new JPanel();
        jDateChooserFechaInicialGraficas = new JDateChooser();
        jDateChooserFechaFinalGraficas = new JDateChooser();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jButtonGrafica = new JButton();
        jComboBoxTipoInfoGrafico = new JComboBox<String>();
        jLabel5 = new JLabel();
        jPanelFilterContainer = new JPanel();
        jSliderTopVendidos = new JSlider();
        jCheckBoxMediaUnidadesVendidas = new JCheckBox();
        jCheckBoxMediaVentas = new JCheckBox();
        jLabelTopVendidos = new JLabel();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 32767));
        jPanelGraficasCenter = new JPanel();

        jPanelSesionCaja = new JPanel();
        jPanelSesionCajaTop = new JPanel();
        jPanelSesionCajaFechaInicial = new JDateChooser();
        jPanelSesionCajaFechaFinal = new JDateChooser();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jButton3 = new JButton();
        jPanelSesionCajaFooter = new JPanel();
        jButton4 = new JButton();
        jScrollPane2 = new JScrollPane();
        jTableComnadasXSesion = new JTable();

        // ancestorAdded runs whenever the Caja panel or one of its ancestors becomes visible, and
        // that includes each switch to its tab. The session list is therefore reloaded on every
        // visit and picks up sessions added since the last one.
        jPanelCaja.addAncestorListener(new AncestorListener() {
            @Override
            public final void ancestorAdded(AncestorEvent event) {
                cargarSesionesCaja();
            }

            @Override
            public final void ancestorRemoved(AncestorEvent event) {}

            @Override
            public final void ancestorMoved(AncestorEvent event) {}
        });

        jPanelCaja.setLayout(new BorderLayout());

        // These four fixed strings fill the combo only until the tab is shown; cargarSesionesCaja
        // then installs the session model.
        jComboBox1.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // An ItemListener is called twice per change, once for the deselected item and once for
        // the selected one. onSesionItemChanged acts only on the SELECTED event, so the arqueo is
        // built once per change.
        jComboBox1.addItemListener(new ItemListener() {

            @Override
            public final void itemStateChanged(ItemEvent event) {
                onSesionItemChanged(event);
            }
        });

        jLabel2.setText("jLabel2");

        // Lays out jPanel7 with the label and the combo side by side, the combo at its preferred
        // size (in GroupLayout -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE). The trailing gap, at
        // least 965 and free to grow, keeps both at the left edge.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel5Layout);

        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                        jPanel5Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel2)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jComboBox1,
                                        -2, -1, -2).addContainerGap(965,
                                                Short.MAX_VALUE)));

        jPanel5Layout
                .setVerticalGroup(jPanel5Layout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel5Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel5Layout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.BASELINE)
                                                .addComponent(jComboBox1,
                                                        -2, -1, -2)
                                                .addComponent(jLabel2))
                                .addContainerGap()));

        jPanelCaja.add(jPanel7, BorderLayout.NORTH);

        // This size matters beyond layout, because mostrarArqueo copies jPanel9's current size
        // onto each arqueo body it shows.
        jPanel9.setPreferredSize(new Dimension(1024, 780));
        jPanel9.setLayout(new BorderLayout());


        jPanelCaja.add(jPanel9, BorderLayout.CENTER);

        // BorderLayout on this panel lets the tabbed pane added at the end of the constructor fill
        // all of it.
        setMinimumSize(new Dimension(1024, 768));
        setLayout(new BorderLayout());

        // Runs cargarTickets whenever the Tickets tab becomes visible. That method adds the ticket
        // interface only to an empty panel, so later visits do nothing.
        jPanel5.addAncestorListener(new AncestorListener() {
            @Override
            public final void ancestorAdded(AncestorEvent event) {
                cargarTickets();
            }


            @Override
            public final void ancestorRemoved(AncestorEvent event) {}


            @Override
            public final void ancestorMoved(AncestorEvent event) {
            }
        });

        jPanel5.setLayout(new BorderLayout());

        jTabbedPane1.addTab("Tickets", jPanel5);

        jPanel1.setLayout(new BorderLayout());

        // A one-pixel bottom matte line separates the search controls from the table below.
        jPanel3.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UiStyles.hoverColor));
        jPanel3.setPreferredSize(new java.awt.Dimension(522, 120));

        jButton1.setText("Buscar");
        // The search runs only on click. Changing the dates or the mode does not refresh the
        // table.
        jButton1.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                buscarVentas();
            }
        });

        jLabelFechaFinal.setText("Fecha final");

        jLabel3.setText("Fecha inicial");

        // Date mode is the default, which matches the end-date controls being visible at start.
        jRadioPorfecha.setSelected(true);
        jRadioPorfecha.setText("Por fecha");
        // A radio outside a ButtonGroup toggles itself, so a click on the already selected one
        // would deselect it. The handlers reselect the clicked radio and clear the other one.
        jRadioPorfecha.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                seleccionarPorFecha();
            }
        });

        jRadioPorsesion.setText("Por sesión");
        jRadioPorsesion.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                seleccionarPorSesion();
            }
        });

        // Rows of jPanel3: first the two radios, then the start label and chooser with the end
        // label beside them, then the search button stretched to the width of the start row. The
        // end chooser sits to the right of this block, and a trailing gap of at least 603 keeps
        // everything left-aligned.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);

        jPanel3Layout.setHorizontalGroup(jPanel3Layout
                .createParallelGroup(Alignment.LEADING)
                .addGroup(
                        jPanel3Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel3Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING)

                                                .addGroup(
                                                        jPanel3Layout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        jRadioPorfecha)
                                                                .addPreferredGap(
                                                                        ComponentPlacement.UNRELATED)
                                                                .addComponent(
                                                                        jRadioPorsesion))
                                                .addGroup(
                                                        jPanel3Layout
                                                                .createSequentialGroup()
                                                                .addGroup(
                                                                        jPanel3Layout
                                                                                .createParallelGroup(
                                                                                        Alignment.TRAILING,
                                                                                        false)
                                                                                .addComponent(
                                                                                        jButton1,
                                                                                        Alignment.LEADING,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        Short.MAX_VALUE)
                                                                                .addGroup(
                                                                                        Alignment.LEADING,
                                                                                        jPanel3Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(
                                                                                                        jLabel3)
                                                                                                .addPreferredGap(
                                                                                                        ComponentPlacement.UNRELATED)
                                                                                                .addComponent(
                                                                                                        jDateChooserFechaInicial,
                                                                                                        -2,
                                                                                                        165,
                                                                                                        -2)))
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        jLabelFechaFinal)))

                                .addGap(6, 6, 6)
                                .addComponent(jDateChooserFechaFinal, -2, 163, -2)
                                .addContainerGap(603, Short.MAX_VALUE)));

        // Vertically, the radio row sits 11 px from the top and the start-date row follows it. The
        // end label and chooser get a fixed 40 px top gap instead, which puts them at about the
        // height of the start-date row. The button comes next, and the last gap runs from 0 up to
        // unlimited height.
        jPanel3Layout.setVerticalGroup(jPanel3Layout
                .createParallelGroup(Alignment.LEADING)
                .addGroup(
                        jPanel3Layout
                                .createSequentialGroup()
                                .addGroup(
                                        jPanel3Layout
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addGroup(
                                                        jPanel3Layout
                                                                .createSequentialGroup()
                                                                .addGap(11, 11,
                                                                        11)
                                                                .addGroup(
                                                                        jPanel3Layout
                                                                                .createParallelGroup(
                                                                                        Alignment.BASELINE)
                                                                                .addComponent(
                                                                                        jRadioPorfecha)
                                                                                .addComponent(
                                                                                        jRadioPorsesion))
                                                                .addPreferredGap(
                                                                        ComponentPlacement.RELATED)
                                                                .addGroup(
                                                                        jPanel3Layout
                                                                                .createParallelGroup(
                                                                                        Alignment.LEADING,
                                                                                        false)
                                                                                .addComponent(
                                                                                        jDateChooserFechaInicial,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        Short.MAX_VALUE)
                                                                                .addComponent(
                                                                                        jLabel3,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        Short.MAX_VALUE)))
                                                .addGroup(
                                                        jPanel3Layout
                                                                .createSequentialGroup()
                                                                .addGap(40, 40,
                                                                        40)
                                                                .addGroup(
                                                                        jPanel3Layout
                                                                                .createParallelGroup(
                                                                                        Alignment.LEADING)
                                                                                .addComponent(
                                                                                        jLabelFechaFinal,
                                                                                        -2,
                                                                                        29,
                                                                                        -2)
                                                                                .addComponent(
                                                                                        jDateChooserFechaFinal,
                                                                                        -2,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        -2))))
                                .addPreferredGap(
                                        ComponentPlacement.RELATED)
                                .addComponent(jButton1)
                                .addGap(0, 21, Short.MAX_VALUE)));

        jButton1.setFont(UiStyles.getRobotoFont(0, jButton1));
        // Both summary dates start at today, so a search in date mode with no changes covers only
        // the current day.
        jDateChooserFechaInicial.setDate(new java.util.Date());
        jDateChooserFechaInicial.setFont(UiStyles.getRobotoFont(2, jDateChooserFechaInicial));
        jDateChooserFechaFinal.setDate(new java.util.Date());
        jDateChooserFechaFinal.setFont(UiStyles.getRobotoFont(2, jDateChooserFechaFinal));
        jLabelFechaFinal.setFont(UiStyles.getRobotoFont(2, jLabelFechaFinal));
        jLabel3.setFont(UiStyles.getRobotoFont(2, jLabel3));

        jPanel1.add(jPanel3, BorderLayout.PAGE_START);

        // Six read-only columns in this order: order id, description, line date, quantity, unit
        // price text and total text. The first column reports Integer as its class and the others
        // Object, and the table uses these classes to pick renderers.
        jTable1.setModel(new DefaultTableModel(new Object[][] {

        },
        new String[] { "Referencia", "Descripción", "Fecha", "Cantidad",
        "Precio X unidad", "Total" }) {

            Class[] types = new Class[] { Integer.class, Object.class,
                    Object.class, Object.class, Object.class, Object.class };
            boolean[] canEdit = new boolean[] { false, false, false,
                    false, false, false };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // With reordering disabled, the view columns stay in model order, which is the order
        // buscarVentas writes.
        jTable1.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTable1);

        jTable1.setFont(UiStyles.getRobotoFont(2, jTable1));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);

        // The scroll pane fills jPanel2 in both directions, with only the default container gaps
        // around it.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                        jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1,
                                        GroupLayout.DEFAULT_SIZE, 1048,
                                        Short.MAX_VALUE).addContainerGap()));

        jPanel2Layout.setVerticalGroup(jPanel2Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        jPanel2Layout.createSequentialGroup().addContainerGap()
                                .addComponent(jScrollPane1, -1, 632, Short.MAX_VALUE)
                                .addContainerGap()));

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        jLabelTotal.setFont(new java.awt.Font("Tahoma", 0, 18));
        jLabelTotal.setText("Total: 0");

        // Icons are loaded from the classpath. getResource returns null for a missing file, the
        // ImageIcon constructor then throws, and construction of the whole panel stops.
        jButton2.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_imprimir.png")));
        jButton2.setText("Imprimir");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                imprimirResumen();
            }
        });

        jButtonPDF.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_pdf.png")));
        jButtonPDF.setText("PDF");
        jButtonPDF.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                exportarPdf();
            }
        });

        jButtonExcel.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_excel.png")));
        jButtonExcel.setText("EXCEL");
        jButtonExcel.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                exportarExcel();
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);

        // Bottom row of the summary tab: the total label at a fixed 550 px, then a gap of at least
        // 189 px that can grow. The gap pushes PDF, Excel and Print to the right edge, in that
        // order.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                        jPanel4Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabelTotal, -2, 550, -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 189, Short.MAX_VALUE)
                                .addComponent(jButtonPDF)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonExcel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButton2)
                                .addContainerGap()));

        // All four components share one baseline, so the total text lines up with the button
        // labels.
        jPanel4Layout
                .setVerticalGroup(jPanel4Layout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(
                                GroupLayout.Alignment.TRAILING,
                                jPanel4Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel4Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jButton2)
                                                        .addComponent(jLabelTotal)
                                                        .addComponent(
                                                                jButtonExcel)
                                                        .addComponent(
                                                                jButtonPDF))
                                        .addContainerGap()));

        jLabelTotal.setFont(UiStyles.getRobotoFont(2, jLabelTotal));
        jButton2.setFont(UiStyles.getRobotoFont(0, jButton2));
        jButton2.setFont(UiStyles.getRobotoFont(0, jButton2));
        jButton2.setFont(UiStyles.getRobotoFont(0, jButton2));

        jPanel1.add(jPanel4, BorderLayout.SOUTH);

        jTabbedPane1.addTab("Resumen ventas", jPanel1);

        jPanelGraficasContainer.setLayout(new BorderLayout());

        // Default text only; the translated start-date label replaces it near the end of the
        // constructor.
        jLabel1.setText("Fecha inical");

        jLabel4.setText("Tipo de información");

        jButtonGrafica.setText("Visualizar gráfica");
        // Rebuilds the chart for the current type on click. This is the only way to apply new
        // chart dates, because the chart date choosers have no listener.
        jButtonGrafica.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                visualizarGrafica();
            }
        });

        // This listener is registered before the combo's model is filled. Adding the first item
        // later in the constructor selects it, which already calls onTipoGraficoChanged and builds
        // chart 0.
        jComboBoxTipoInfoGrafico.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                onTipoGraficoChanged();
            }
        });

        jLabel5.setText("Fecha final");

        // LINE_AXIS lays the filters out in one horizontal row that follows the component's text
        // direction.
        jPanelFilterContainer.setLayout(new BoxLayout(jPanelFilterContainer, BoxLayout.LINE_AXIS));

        // Slider range: 5 to 30, major ticks every 5, 15 preselected. The initial label text
        // carries the same 15.
        jSliderTopVendidos.setMajorTickSpacing(5);
        jSliderTopVendidos.setMaximum(30);
        jSliderTopVendidos.setMinimum(5);
        jSliderTopVendidos.setValue(15);
        jSliderTopVendidos.setVisible(false);
        // While dragging, each value change only updates the label. The chart is rebuilt when the
        // mouse button is released, so one drag builds one chart instead of one per step.
        jSliderTopVendidos.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent event) {
                onTopVendidosChanged();
            }
        });
        jSliderTopVendidos.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseReleased(MouseEvent event) {
                onTopVendidosReleased();
            }
        });
        jPanelFilterContainer.add(jSliderTopVendidos);

        // This checkbox and jCheckBoxMediaVentas start hidden. Their selected state is read on
        // every chart build, even while hidden, but only the units chart and the sales chart
        // receive it.
        jCheckBoxMediaUnidadesVendidas.setText("Media de unidades por ticket");
        jCheckBoxMediaUnidadesVendidas.setVisible(false);
        jCheckBoxMediaUnidadesVendidas.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                onMediaUnidadesChanged();
            }
        });
        jPanelFilterContainer.add(jCheckBoxMediaUnidadesVendidas);

        // Default text only; the constructor sets the translated text for this checkbox later.
        jCheckBoxMediaVentas.setText("Media de € por venta");
        jCheckBoxMediaVentas.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                onMediaVentasChanged();
            }
        });
        jCheckBoxMediaVentas.setVisible(false);
        jPanelFilterContainer.add(jCheckBoxMediaVentas);

        // Hidden until the top-sellers chart is chosen. The translated title set later is replaced
        // by the count text as soon as the slider moves.
        jLabelTopVendidos.setText("Seleccionados (15)");
        jLabelTopVendidos.setVisible(false);
        jPanelFilterContainer.add(jLabelTopVendidos);
        jPanelFilterContainer.add(filler1);

        // Left column: the start and end date rows, with the chart button below at 236 px wide.
        // Right column: the type label and combo, with the filter row below, stretching from zero
        // width. A trailing gap of at least 397 keeps both columns on the left.
        GroupLayout jPanelGraficasNorthLayout = new GroupLayout(jPanelGraficasNorth);
        jPanelGraficasNorth.setLayout(jPanelGraficasNorthLayout);
        jPanelGraficasNorthLayout
                .setHorizontalGroup(jPanelGraficasNorthLayout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                jPanelGraficasNorthLayout
                                        .createSequentialGroup()
                                        .addGap(14)
                                        .addGroup(
                                                jPanelGraficasNorthLayout
                                                        .createParallelGroup(
                                                                Alignment.LEADING)
                                                        .addGroup(
                                                                jPanelGraficasNorthLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                jLabel1)
                                                                        .addPreferredGap(
                                                                                ComponentPlacement.RELATED)
                                                                        .addComponent(
                                                                                jDateChooserFechaInicialGraficas,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(18)
                                                                        .addComponent(
                                                                                jLabel5)
                                                                        .addPreferredGap(
                                                                                ComponentPlacement.RELATED)
                                                                        .addComponent(
                                                                                jDateChooserFechaFinalGraficas,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(
                                                                jButtonGrafica,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                236,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addGap(18)
                                        .addGroup(
                                                jPanelGraficasNorthLayout
                                                        .createParallelGroup(
                                                                Alignment.LEADING,
                                                                false)
                                                        .addGroup(
                                                                jPanelGraficasNorthLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                jLabel4)
                                                                        .addPreferredGap(
                                                                                ComponentPlacement.RELATED)
                                                                        .addComponent(
                                                                                jComboBoxTipoInfoGrafico,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                194,
                                                                                GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(
                                                                jPanelFilterContainer,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                0,
                                                                Short.MAX_VALUE))
                                        .addContainerGap(397, Short.MAX_VALUE)));
        // In the first row the type controls share a baseline, and the date labels and choosers
        // align to its trailing edge. In the second row the chart button and the filter row share
        // one height.
        jPanelGraficasNorthLayout
                .setVerticalGroup(jPanelGraficasNorthLayout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                jPanelGraficasNorthLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanelGraficasNorthLayout
                                                        .createParallelGroup(
                                                                Alignment.LEADING,
                                                                false)
                                                        .addGroup(
                                                                Alignment.TRAILING,
                                                                jPanelGraficasNorthLayout
                                                                        .createParallelGroup(
                                                                                Alignment.BASELINE)
                                                                        .addComponent(
                                                                                jLabel4,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                29,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(
                                                                                jComboBoxTipoInfoGrafico,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(
                                                                jDateChooserFechaFinalGraficas,
                                                                Alignment.TRAILING,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(
                                                                jDateChooserFechaInicialGraficas,
                                                                Alignment.TRAILING,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(
                                                                jLabel5,
                                                                Alignment.TRAILING,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(
                                                                jLabel1,
                                                                Alignment.TRAILING,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE))
                                        .addPreferredGap(
                                                ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                jPanelGraficasNorthLayout
                                                        .createParallelGroup(
                                                                Alignment.LEADING,
                                                                false)
                                                        .addComponent(
                                                                jButtonGrafica,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(
                                                                jPanelFilterContainer,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE))
                                        .addContainerGap()));

        jDateChooserFechaInicial.setDate(new java.util.Date());
        jDateChooserFechaInicial.setFont(UiStyles.getRobotoFont(2, jDateChooserFechaInicial));
        jDateChooserFechaInicial.setDate(new java.util.Date());
        jDateChooserFechaInicial.setFont(UiStyles.getRobotoFont(2, jDateChooserFechaInicial));
        jPanelGraficasContainer.add(jPanelGraficasNorth, BorderLayout.NORTH);

        jPanelGraficasCenter.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentResized(ComponentEvent event) {

            }
        });

        // BorderLayout lets a single chart component placed in the center fill the area below the
        // controls.
        jPanelGraficasCenter.setLayout(new BorderLayout());
        jPanelGraficasContainer.add(jPanelGraficasCenter, BorderLayout.CENTER);
        jTabbedPane1.addTab("Gráficas", jPanelGraficasContainer);

        jPanelSesionCaja.setLayout(new BorderLayout());

        jLabel6.setText("Fecha Inicial");

        jLabel7.setText("Fecha final");

        jButton3.setText("Buscar");
        jButton3.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton3.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                buscarSesionesCaja();
            }
        });

        GroupLayout jPanelSesionCajaTopLayout = new GroupLayout(jPanelSesionCajaTop);
        jPanelSesionCajaTop.setLayout(jPanelSesionCajaTopLayout);

        // Top of the sessions tab: the start label above its chooser, the end label above its
        // chooser, and the search button pushed right by a gap of at least 745.
        jPanelSesionCajaTopLayout.setHorizontalGroup(
                jPanelSesionCajaTopLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanelSesionCajaTopLayout.createSequentialGroup()
                        .addGap(26)
                        .addGroup(jPanelSesionCajaTopLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jPanelSesionCajaFechaInicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanelSesionCajaTopLayout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanelSesionCajaTopLayout.createSequentialGroup()
                                        .addComponent(jLabel7)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(jPanelSesionCajaTopLayout.createSequentialGroup()
                                        .addComponent(jPanelSesionCajaFechaFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED, 745, Short.MAX_VALUE)
                                        .addComponent(jButton3)))
                        .addContainerGap()));
        jPanelSesionCajaTopLayout
                .setVerticalGroup(jPanelSesionCajaTopLayout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                Alignment.TRAILING,
                                jPanelSesionCajaTopLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanelSesionCajaTopLayout
                                                        .createParallelGroup(
                                                                Alignment.TRAILING)
                                                        .addComponent(jButton3)
                                                        .addGroup(
                                                                jPanelSesionCajaTopLayout
                                                                        .createSequentialGroup()
                                                                        .addGroup(
                                                                                jPanelSesionCajaTopLayout
                                                                                        .createParallelGroup(
                                                                                                Alignment.BASELINE)
                                                                                        .addComponent(
                                                                                                jLabel6)
                                                                                        .addComponent(
                                                                                                jLabel7))
                                                                        .addPreferredGap(
                                                                                ComponentPlacement.RELATED)
                                                                        .addGroup(
                                                                                jPanelSesionCajaTopLayout
                                                                                        .createParallelGroup(
                                                                                                Alignment.LEADING)
                                                                                        .addComponent(
                                                                                                jPanelSesionCajaFechaFinal,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(
                                                                                                jPanelSesionCajaFechaInicial,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
        // Both session dates start at today.
        jPanelSesionCajaFechaInicial.setDate(new java.util.Date());
        jPanelSesionCajaFechaInicial.setFont(UiStyles.getRobotoFont(2, jPanelSesionCajaFechaInicial));
        jPanelSesionCajaFechaFinal.setDate(new java.util.Date());
        jPanelSesionCajaFechaFinal.setFont(UiStyles.getRobotoFont(2, jPanelSesionCajaFechaFinal));
        jPanelSesionCaja.add(jPanelSesionCajaTop, java.awt.BorderLayout.NORTH);

        // Shows the Excel icon; its handler exports the session table through
        // exportarSesionesCaja.
        jButton4.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_excel.png")));
        jButton4.setText("Exportar");
        jButton4.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                exportarSesionesCaja();
            }

        });

        GroupLayout jPanelSesionCajaFooterLayout = new GroupLayout(jPanelSesionCajaFooter);
        jPanelSesionCajaFooter.setLayout(jPanelSesionCajaFooterLayout);
        // A leading gap of at least 951 px that can grow keeps the export button at the right edge
        // of the footer.
        jPanelSesionCajaFooterLayout.setHorizontalGroup(
                jPanelSesionCajaFooterLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanelSesionCajaFooterLayout.createSequentialGroup()
                        .addContainerGap(951, Short.MAX_VALUE)
                        .addComponent(jButton4)
                        .addContainerGap()));
        jPanelSesionCajaFooterLayout
                .setVerticalGroup(jPanelSesionCajaFooterLayout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                Alignment.TRAILING,
                                jPanelSesionCajaFooterLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jButton4)
                                        .addContainerGap()));
        jPanelSesionCaja.add(jPanelSesionCajaFooter, java.awt.BorderLayout.SOUTH);

        // Thirteen read-only columns: comanda id, session id, session start, session end, comanda
        // number, table, paid state, adults, children, cost, Total pagado, Total efectivo and
        // Total tarjeta. The id columns report Integer and the table and paid columns String.
        jTableComnadasXSesion.setModel(new DefaultTableModel(new Object[][] {

        },
        new String[] { "idComanda", "idSesion", "Turno (Inicio)", "Turno (Fin)", "Comanda", "Mesa", "Pagada", "Adultos", "Niños", "Coste","Total pagado", "Total efectivo", "Total tarjeta" }) {

            Class[] types = new Class[] { Integer.class, Integer.class, Object.class, Object.class, Object.class, String.class, String.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class };
            boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false, false, false, false, false, false, false };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });

        jScrollPane2.setViewportView(jTableComnadasXSesion);
        if (jTableComnadasXSesion.getColumnModel().getColumnCount() > 0) {
            jTableComnadasXSesion.getColumnModel().getColumn(0).setMinWidth(0);
            jTableComnadasXSesion.getColumnModel().getColumn(0).setPreferredWidth(0);
            jTableComnadasXSesion.getColumnModel().getColumn(0).setMaxWidth(0);
            jTableComnadasXSesion.getColumnModel().getColumn(1).setMinWidth(0);
            jTableComnadasXSesion.getColumnModel().getColumn(1).setPreferredWidth(0);
            jTableComnadasXSesion.getColumnModel().getColumn(1).setMaxWidth(0);
            jTableComnadasXSesion.getColumnModel().getColumn(4).setPreferredWidth(80);
            jTableComnadasXSesion.getColumnModel().getColumn(4).setMaxWidth(80);
            jTableComnadasXSesion.getColumnModel().getColumn(6).setPreferredWidth(75);
            jTableComnadasXSesion.getColumnModel().getColumn(6).setMaxWidth(75);
            jTableComnadasXSesion.getColumnModel().getColumn(7).setPreferredWidth(80);
            jTableComnadasXSesion.getColumnModel().getColumn(7).setMaxWidth(80);
            jTableComnadasXSesion.getColumnModel().getColumn(8).setPreferredWidth(80);
            jTableComnadasXSesion.getColumnModel().getColumn(8).setMaxWidth(80);
            jTableComnadasXSesion.getColumnModel().getColumn(9).setPreferredWidth(80);
            jTableComnadasXSesion.getColumnModel().getColumn(9).setMaxWidth(80);
            jTableComnadasXSesion.getColumnModel().getColumn(10).setPreferredWidth(100);
            jTableComnadasXSesion.getColumnModel().getColumn(10).setMaxWidth(100);
            jTableComnadasXSesion.getColumnModel().getColumn(11).setPreferredWidth(100);
            jTableComnadasXSesion.getColumnModel().getColumn(11).setMaxWidth(100);
            jTableComnadasXSesion.getColumnModel().getColumn(12).setPreferredWidth(100);
            jTableComnadasXSesion.getColumnModel().getColumn(12).setMaxWidth(100);
        }

        jPanelSesionCaja.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        // The arqueo of the closed cash sessions is the fourth tab, the tickets of the sessions in
        // a date range the fifth.
        jTabbedPane1.addTab("Caja", jPanelCaja);
        jTabbedPane1.addTab("tab5", jPanelSesionCaja);

        // The tabbed pane is added only after all five tabs exist.
        add(jTabbedPane1, java.awt.BorderLayout.CENTER);
        // Tab titles are set by index, so these indexes must follow the order of the addTab calls
        // above. The last call also replaces the "tab5" placeholder on index 4.
        jTabbedPane1.setTitleAt(0, AppConfig.translate("Ui_Tab_InformeTickets", "Tickets"));
        jTabbedPane1.setTitleAt(1, AppConfig.translate("Ui_Tab_ResumenVentas", "Resumen ventas"));
        jTabbedPane1.setTitleAt(2, AppConfig.translate("Ui_Tab_Graficas", "Gráficas"));
        jTabbedPane1.setTitleAt(3, AppConfig.translate("Caja", "Caja"));
        jTabbedPane1.setTitleAt(4, AppConfig.translate("Ui_Tab_SesionesCaja", "Sesiones de caja"));

        jLabel2.setText(AppConfig.translate("Sesion", "Sesión"));
        jButton1.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        jLabel3.setText(AppConfig.translate("Ui_FechaInicialResumen", "Fecha inicial"));
        jLabelFechaFinal.setText(AppConfig.translate("Ui_FechaFinalResumen", "Fecha final"));
        jRadioPorfecha.setText(AppConfig.translate("Ui_PorFecha", "Por fecha"));
        jRadioPorsesion.setText(AppConfig.translate("Ui_PorSesion", "Por sesión"));
        jButton2.setText(AppConfig.translate("Ui_imprimir", "Imprimir"));
        jButtonPDF.setText("PDF");
        jButtonExcel.setText(AppConfig.translate("Ui_Excel", "EXCEL"));
        // The total format string is translated first, and the initial value 0 is then put into
        // its %s.
        jLabelTotal.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), "0"));

        // Grafics
        jLabel1.setText(AppConfig.translate("Ui_FechaInicialResumen", "Fecha inicial"));
        jLabel5.setText(AppConfig.translate("Ui_FechaFinalResumen", "Fecha final"));
        jLabel4.setText(AppConfig.translate("Ui_TipoInformacion", "Tipo de información"));
        jButtonGrafica.setText(AppConfig.translate("Ui_VisualizarGrafica", "Visualizar gráfica"));
        jCheckBoxMediaUnidadesVendidas.setText(AppConfig.translate("Ui_MediaUnidadesTicket", "Media de unidades por ticket"));
        jCheckBoxMediaVentas.setText(AppConfig.translate("Ui_MediaVentas", "Media de ventas"));
        jLabelTopVendidos.setText(AppConfig.translate("Ui_TopVendidos", "Top vendidos"));

        // Caja
        jLabel6.setText(AppConfig.translate("Ui_FechaInicialResumen", "Fecha inicial"));
        jLabel7.setText(AppConfig.translate("Ui_FechaFinalResumen", "Fecha final"));
        jButton3.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        jButton4.setText(AppConfig.translate("Ui_imprimir", "Imprimir"));

        // setColumnIdentifiers swaps in the translated header titles and keeps the rows, of which
        // there are none yet. It fires a structure change, so the JTable rebuilds its columns from
        // the model.
        DefaultTableModel tableModel = (DefaultTableModel) jTable1.getModel();
        tableModel.setColumnIdentifiers(new Object[] { AppConfig.translate("Col_Referencia", "Referencia"), AppConfig.translate("Col_Descripcion", "Descripción"), AppConfig.translate("Col_Fecha", "Fecha"), AppConfig.translate("Col_Cantidad", "Cantidad"), AppConfig.translate("Col_PrecioXUnidad", "Precio X unidad"), AppConfig.translate("Col_Total", "Total") });

        // The two id columns keep their literal identifiers. The other eleven get translated
        // titles in model order.
        tableModel = (DefaultTableModel) jTableComnadasXSesion.getModel();
        tableModel.setColumnIdentifiers(new Object[] { "idComanda", "idSesion", AppConfig.translate("Col_TurnoInicio", "Turno (Inicio)"), AppConfig.translate("Col_TurnoFin", "Turno (Fin)"), AppConfig.translate("Col_Comanda", "Comanda"), AppConfig.translate("Col_Mesa", "Mesa"), AppConfig.translate("Col_Pagada", "Pagada"), AppConfig.translate("Col_Adultos", "Adultos"), AppConfig.translate("Col_Ninos", "Niños"), AppConfig.translate("Col_Coste", "Coste"), AppConfig.translate("Col_TotalPagado", "Total pagado"), AppConfig.translate("Col_TotalEfectivo", "Total efectivo"), AppConfig.translate("Col_TotalTarjeta", "Total tarjeta") });

        // Se crea la interfaz de los tickets para cuando se agreguen lo haga al panel y de manera visible
        interfazInformeTikects = new InterfazInformeTickets();

        // The chart dates are set before the type combo is filled, so the chart built when the
        // combo gets its first item sees whatever dates this call sets.
        UiUtils.setCurrentMonthRange(jDateChooserFechaInicialGraficas, jDateChooserFechaFinalGraficas);

        // Each ExportFile pairs a translated label with the code that generarGrafica switches on:
        // 0 total sales, 1 units sold, 2 payment states, 3 top sellers, 4 tickets. Adding the
        // first item to the empty model selects it, which fires the combo's action event and
        // builds chart 0 at once.
        DefaultComboBoxModel model = (DefaultComboBoxModel) jComboBoxTipoInfoGrafico.getModel();
        model.addElement(new ExportFile(AppConfig.translate("Combo_VentasRealizadas", "Ventas realizadas"), 0));
        model.addElement(new ExportFile(AppConfig.translate("Combo_UnidadesVendidas", "Unidades vendidas"), 1));
        model.addElement(new ExportFile(AppConfig.translate("Combo_EstadoPagos", "Estado de pagos"), 2));
        model.addElement(new ExportFile(AppConfig.translate("Combo_ProductosMasVendidos", "Productos más vendidos"), 3));
        model.addElement(new ExportFile(AppConfig.translate("Combo_TicketsVendidos", "Tickets vendidos"), 4));
        jComboBoxTipoInfoGrafico.setModel(model);

        // Tipo de renderizado por indice de columna
        final Map<Integer, Integer> types = new LinkedHashMap<>();
        // Keys are model column indexes and values are renderer types for
        // UiStyles.setColumnRenderers: comanda number, paid, adults and children get type 0, and
        // the four money columns get type 4. These are set after the identifiers change above,
        // because that change rebuilds the table's columns and would discard renderers set on the
        // old ones.
        types.put(4, 0);
        types.put(6, 0);
        types.put(7, 0);
        types.put(8, 0);
        types.put(9, 4);
        types.put(10, 4);
        types.put(11, 4);
        types.put(12, 4);
        UiStyles.setColumnRenderers(jTableComnadasXSesion, types);
    }

    /**
     * Fills the summary table with sale lines, either those between the start and end dates or
     * those of the cash session found for the start date alone. Each line becomes one row, and its
     * total is added to the running sum shown in jLabelTotal. An empty result clears the table and
     * shows a total of 0. A null result shows an error and leaves the previous rows and total as
     * they were.
     */
    private void buscarVentas() {
        // Busca en la base de datos las ventas en el rango de fecha y las lista
        List lista;
        // In date mode both dates go through UiUtils.formatDate, so the finders receive text
        // rather than Date objects.
        if (jRadioPorfecha.isSelected()) {
            lista = SaleLine.findLinesBetweenDates(UiUtils.formatDate(jDateChooserFechaInicial.getDate()), UiUtils.formatDate(jDateChooserFechaFinal.getDate()));
        } else {
            // Session mode looks up one session id from the start date only. The end date is
            // hidden in this mode and is not read.
            int id_ses = SaleLine.findSessionIdByDate(UiUtils.formatDate(jDateChooserFechaInicial.getDate()));
            System.out.println("ID_ SESION " + id_ses);
            // A negative id means no session on that date. The user is told, and the empty list
            // makes the steps below clear the table and show a total of 0.
            if (id_ses < 0) {
                UiUtils.showInfoMessage(AppConfig.translate("Dlg_NoSesionFecha", "No se ha encontrado ninguna sesión en esta fecha..."));
                lista = new ArrayList<>();
            } else {
                lista = SaleLine.findLinesBySession(id_ses);
                System.out.println("LISTA DE INFORME " + lista.size());
            }
        }

        // Null is treated differently from an empty list: it returns before the table is cleared,
        // so the last good result stays visible.
        if (lista == null) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OopsError", "Oops ha ocurrido un error"));
            return;
        }

        // The model is fetched once, and the new rows are appended to it after UiUtils.clearTable
        // runs.
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        // Borramos los datos anteriores
        UiUtils.clearTable(jTable1);

        // The sum starts at zero, and each line total is added with UiUtils.calculateRounded in
        // "suma" mode.
        double total = 0;
        for (int i = 0; i < lista.size(); i++) {
            String descripcion = null;
            PriceRecord lineaVenta = null;

            // A line with no price record (priceId 0, an advance's -1, or an unknown price) shows
            // as a free-form "Varios" line. Its unit price is derived as total / quantity, for example 9.0 / 3 = 3.0. When
            // either value is zero, the total itself is shown, which avoids dividing by zero.
            if ((lineaVenta = PriceDao.findById(((SaleLine) lista.get(i)).item.priceId)) == null) {
                descripcion = "Varios";
                lineaVenta = new PriceRecord();
                if (((SaleLine) lista.get(i)).item.total != 0 && ((SaleLine) lista.get(i)).item.quantity != 0) {
                    lineaVenta.price = ((SaleLine) lista.get(i)).item.total / ((SaleLine) lista.get(i)).item.quantity;
                } else {
                    lineaVenta.price = ((SaleLine) lista.get(i)).item.total;
                }
            } else {
                // A found price record is described by its product name followed by its format
                // name, both looked up by the record's ids in ProductDao.products and
                // FormatoStore.formatos.
                descripcion = String.format("%s %s", ProductDao.products.get(lineaVenta.productId).name, FormatoStore.formatos.get(lineaVenta.formatId).name);
            }
            // Row layout: order id, description, line date, quantity, unit price, line total. Both
            // amounts are formatted with a space and AppConfig.euroSymbol appended. The PDF export
            // drops the last two characters of these texts, which matches a one-character symbol.
            model.addRow(new Object[] { ((SaleLine) lista.get(i)).order.id, descripcion, ((SaleLine) lista.get(i)).item.date, ((SaleLine) lista.get(i)).item.quantity, AppConfig.format2("%s " + AppConfig.euroSymbol, lineaVenta.price), AppConfig.format2("%s " + AppConfig.euroSymbol, ((SaleLine) lista.get(i)).item.total) });
            total = UiUtils.calculateRounded(total, ((SaleLine) lista.get(i)).item.total, "suma");
        }
        // The total is the sum of the raw line totals, not of the formatted cell strings, rounded
        // to cents as in the ticket list.
        jLabelTotal.setText(AppConfig.format2(ComandaManager.totalLabelFormat, total));
        jTable1.setModel(model);
    }

    /**
     * Printing uses export type 3 with the print flag set and no file name, and passes column 6 as
     * the render column list to the workbook builder.
     */
    private void imprimirResumen() {
        exportarTabla(true, null, 3, jTable1, new int[] { 6 });
    }

    /**
     * Adds the shared ticket interface only while jPanel5 is empty, so repeated visits to the tab
     * never add it twice. revalidate and repaint are needed because the panel is already showing
     * when the component is added.
     */
    private void cargarTickets() {
        if (jPanel5.getComponentCount() == 0) {
            jPanel5.add(interfazInformeTikects, BorderLayout.CENTER);
            jPanel5.revalidate();
            jPanel5.repaint();
        }
    }

    /**
     * Reads the chart code from the selected ExportFile and rebuilds that chart with the current
     * dates and filters.
     */
    private void visualizarGrafica() {
        generarGrafica(((ExportFile) jComboBoxTipoInfoGrafico.getSelectedItem()).exportType);
    }

    /**
     * Builds the newly chosen chart first, then shows only the filters that chart uses. Code 0
     * shows the sales checkbox, 1 the units checkbox, 3 the slider and its label, and codes 2 and
     * 4 show none. Example: switching from 3 to 1 hides the slider and label and shows the units
     * checkbox.
     */
    private void onTipoGraficoChanged() {
        ExportFile tipoSeleccionado = (ExportFile) jComboBoxTipoInfoGrafico.getSelectedItem();
        generarGrafica(tipoSeleccionado.exportType);

        boolean isTopVendidos = (tipoSeleccionado.exportType == 3);
        boolean isUnidadesVendidas = (tipoSeleccionado.exportType == 1);
        boolean isVentas = (tipoSeleccionado.exportType == 0);

        jCheckBoxMediaUnidadesVendidas.setVisible(isUnidadesVendidas);
        jLabelTopVendidos.setVisible(isTopVendidos);
        jSliderTopVendidos.setVisible(isTopVendidos);
        jCheckBoxMediaVentas.setVisible(isVentas);
    }

    /**
     * Called for every slider value change, and only the label follows the value here. For
     * example, moving to 20 shows "Seleccionados (20)".
     */
    private void onTopVendidosChanged() {
        jLabelTopVendidos.setText("Seleccionados (" + jSliderTopVendidos.getValue() + ")");
    }

    /**
     * Rebuilds the current chart with the slider's value once the drag ends.
     */
    private void onTopVendidosReleased() {
        generarGrafica(((ExportFile) jComboBoxTipoInfoGrafico.getSelectedItem()).exportType);
    }

    /**
     * A toggle rebuilds the current chart so the new checkbox state takes effect at once.
     */
    private void onMediaUnidadesChanged() {
        generarGrafica(((ExportFile) jComboBoxTipoInfoGrafico.getSelectedItem()).exportType);
    }

    /**
     * A toggle rebuilds the current chart so the new checkbox state takes effect at once.
     */
    private void onMediaVentasChanged() {
        generarGrafica(((ExportFile) jComboBoxTipoInfoGrafico.getSelectedItem()).exportType);
    }

    /**
     * Reselects its own radio first, because a click on an already selected radio outside a group
     * clears it. It then shows the end-date controls that date mode needs and clears the session
     * radio.
     */
    private void seleccionarPorFecha() {
        jRadioPorfecha.setSelected(true);

        jLabelFechaFinal.setVisible(true);
        jDateChooserFechaFinal.setVisible(true);

        jRadioPorsesion.setSelected(false);
    }

    /**
     * Same pattern for session mode. It hides the end-date controls because only the start date
     * picks the session.
     */
    private void seleccionarPorSesion() {
        jRadioPorsesion.setSelected(true);

        jLabelFechaFinal.setVisible(false);
        jDateChooserFechaFinal.setVisible(false);

        jRadioPorfecha.setSelected(false);
    }

    /**
     * Runs each time the Caja tab is shown. A non-empty array becomes the combo model, and
     * DefaultComboBoxModel preselects its first session. setModel fires no item event, so that
     * session's arqueo is shown by a direct call. A null or empty array leaves one empty string in
     * the combo and keeps whatever arqueo jPanel9 showed before.
     */
    private void cargarSesionesCaja() {
        CashSession[] sesiones = SesionesCaja.getSessions();
        if (sesiones != null && sesiones.length > 0) {
            // Recargamos el combo con la cantidad de sesiones
            jComboBox1.setModel(new DefaultComboBoxModel<Object>(sesiones));
            mostrarArqueo(sesiones[0]);
        } else {
            jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "" }));
        }
    }

    /**
     * Acts only on the SELECTED half of an item change, and only when the combo has items. The
     * cast relies on the session model being installed.
     */
    private void onSesionItemChanged(ItemEvent event) {
        if (jComboBox1.getItemCount() > 0 && event.getStateChange() == ItemEvent.SELECTED) {
            mostrarArqueo((CashSession) jComboBox1.getSelectedItem());
        }
    }

    /**
     * PDF uses export type 1, which rebuilds the rows as TicketMerge objects from the table model
     * instead of using the workbook.
     */
    private void exportarPdf() {
        exportarTabla(true, null, 1, jTable1, new int[] { 6 });
    }

    /**
     * Excel uses export type 2 with the print flag off and saves the workbook with an .xls suffix.
     */
    private void exportarExcel() {
        exportarTabla(false, null, 2, jTable1, new int[] { 6 });
    }

    /**
     * Lists the comandas of every cash session between the two dates, grouped by session. Each
     * group has a header row with the session start and end, one row per comanda and a totals row,
     * and a row of dashes separates groups. Grouping compares each comanda's session with the
     * previous one, so it relies on the comandas of one session arriving next to each other.
     */
    private void buscarSesionesCaja() {
        // Paid states are shown as coloured HTML text: green SI for 1, red NO for 0, and blue
        // TRASPASO for any other value.
        final String htmlSi = "<html><span style='color:#339900;'>" + AppConfig.translate("Estado_Si", "SI") + "</span></html>";
        final String htmlNo = "<html><span style='color:#ff0000;'>" + AppConfig.translate("Estado_No", "NO") + "</span></html>";
        final String htmlTraspaso = "<html><span style='color:#0066ff;'>" + AppConfig.translate("Estado_Traspaso", "TRASPASO") + "</span></html>";

        DefaultTableModel model = (DefaultTableModel) jTableComnadasXSesion.getModel();
        // The table is cleared before loading, so a search that finds nothing leaves it empty.
        UiUtils.clearTable(jTableComnadasXSesion);

        // The chooser Dates are passed as they are. The ids of the sessions found are collected
        // into a list that selects the comandas to load.
        List<CashSession> sesiones = SesionesCaja.findSessionsBetween(jPanelSesionCajaFechaInicial.getDate(), jPanelSesionCajaFechaFinal.getDate());
        List<Comanda> comandas = ComandaManager.loadSessionComandas(sesiones.stream().map(session -> session.getId()).collect(Collectors.toList()));
        // With no comandas nothing is added, not even a header row or a totals row.
        if (comandas == null || comandas.isEmpty()) {
            return;
        }

        // idSesionAnterior starts at -1, so the first comanda opens a group without writing a
        // totals row for a previous one.
        int idSesionAnterior = -1;
        double totalCoste = 0;
        double totalTotal = 0;
        double totalTotalPos = 0;
        double totalPropina = 0;
        int totalAdultos = 0;
        int totalNiños = 0;
        int contadorComandas = 0;
        // Example: comandas of sessions 7, 7 and 8 give a header for 7 and two comanda rows. On
        // the third comanda come a totals row for 7 with count 2, a separator, a header for 8 and
        // its comanda row. The totals row for 8 is written after the loop.
        for (int i = 0; i < comandas.size(); i++) {
            Comanda comanda = comandas.get(i);
            // Finds, among the sessions loaded above, the one whose id matches the comanda's
            // sessionId.
            CashSession sesion = sesiones.stream().filter(ses -> {
                if (ses.id == comanda.sessionId) {
                    return true;
                }
                return false;
            }).findAny().orElse(null);

            if (idSesionAnterior != sesion.id) {
                // esNuevaSesion is true only when a previous group exists. It closes that group
                // with its totals row and a separator, then zeroes every accumulator for the next
                // session.
                boolean esNuevaSesion = idSesionAnterior != -1 && idSesionAnterior != sesion.id;
                if (esNuevaSesion) { // Havamos iterado sobre todas las comandas de una sesion / Añadimos estadisticas y linea en blanco extra
                    // Totals row: the session id in the id column, the translated Totales word
                    // under Turno (Fin), the comanda count under Comanda, and the summed diners
                    // and amounts in the same columns as the comanda rows.
                    model.addRow(new Object[] { 0, idSesionAnterior, "-", AppConfig.translate("Tabla_Totales", "Totales"), contadorComandas, "-", "-", totalAdultos, totalNiños, AppConfig.formatCurrency(totalCoste), AppConfig.formatCurrency(totalTotal), AppConfig.formatCurrency(totalPropina), AppConfig.formatCurrency(totalTotalPos) });
                    model.addRow(new Object[] { 0, 0, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-" });

                    totalCoste = 0;
                    totalTotal = 0;
                    totalPropina = 0;
                    totalTotalPos = 0;
                    totalAdultos = 0;
                    totalNiños = 0;
                    contadorComandas = 0;
                }

                idSesionAnterior = sesion.id;
                // Linea en blanco para nueva sesion. Fecha comienzo y final
                model.addRow(new Object[] { 0, (sesion == null ? 0 : sesion.id), (sesion == null ? "-" : sesion.startDate), (sesion == null ? "-" : sesion.endDate), "-", "-", "-", "-", "-", "-", "-", "-", "-" });
            }

            // A comanda whose tableId has no entry in MesaDao.mesasById shows as Barra. Any other
            // shows the Mesa word followed by the table number.
            Mesa mesa = MesaDao.mesasById.containsKey(comanda.tableId) ? MesaDao.mesasById.get(comanda.tableId) : null;
            // totalPos adds the tip to the comanda total and fills column 10. Column 11 gets the
            // tip alone and column 12 the plain total. Example: a total of 20.00 with a tip of
            // 2.00 gives 22.00, 2.00 and 20.00.
            double totalPos = comanda.total + comanda.tip;
            model.addRow(new Object[] { comanda.id, (sesion == null ? 0 : sesion.id), "", "", comanda.id, (mesa == null ? AppConfig.translate("Barra", "Barra") : AppConfig.translate("Col_Mesa", "Mesa") + " " + mesa.numero), (comanda.paid == 1 ? htmlSi : (comanda.paid == 0 ? htmlNo : htmlTraspaso)), comanda.diners, comanda.childDiners, AppConfig.formatCurrency(comanda.cost), AppConfig.formatCurrency(totalPos), AppConfig.formatCurrency(comanda.tip), AppConfig.formatCurrency(comanda.total) });

            // The accumulators follow those columns: totalTotal sums total plus tip, totalPropina
            // sums the tips and totalTotalPos sums the plain totals. The totals row therefore
            // matches the column sums.
            totalCoste += comanda.cost;
            totalTotal += totalPos;
            totalPropina += comanda.tip;
            totalTotalPos += comanda.total;

            totalAdultos += comanda.diners;
            totalNiños += comanda.childDiners;
            contadorComandas++;
        }

        // Closes the last group, since no later change of session closes it inside the loop.
        model.addRow(new Object[] { 0, idSesionAnterior, "-", AppConfig.translate("Tabla_Totales", "Totales"), contadorComandas, "-", "-", totalAdultos, totalNiños, AppConfig.formatCurrency(totalCoste), AppConfig.formatCurrency(totalTotal), AppConfig.formatCurrency(totalPropina), AppConfig.formatCurrency(totalTotalPos) });
    }

    /**
     * Saves the session table as Excel and passes model columns 1 and 2 as the ignored columns of
     * the workbook builder.
     */
    private void exportarSesionesCaja() {
        exportarTablaConColumnas(false, null, 2, jTableComnadasXSesion, null, new int[] { 1, 2 });
    }

    /**
     * Builds a PanelArqueo for the session and moves its body panel into jPanel9, sized to
     * jPanel9's current size. removeAll runs first so only one arqueo is shown, and revalidate and
     * repaint make the swap visible on a panel that is already showing.
     */
    private void mostrarArqueo(CashSession session) {
        PanelArqueo panelArqueo = new PanelArqueo(session);
        JPanel panelCaja = panelArqueo.bodyJPanel;
        panelCaja.setSize(jPanel9.getSize());
        panelCaja.setPreferredSize(jPanel9.getSize());
        panelArqueo.revalidate();
        panelArqueo.repaint();
        jPanel9.removeAll();
        jPanel9.add(panelCaja, BorderLayout.CENTER);
        jPanel9.revalidate();
        jPanel9.repaint();
    }

    /**
     * Creates the chart panel for a chart code and stores it in graficaSeleccionada. A missing
     * date becomes an empty string, so the title then has nothing on that side of the dash. The
     * dates reach the constructors only inside the title; the top-sellers chart gets just the
     * slider value. A code outside 0 to 4 matches no case and leaves the previous chart in place.
     */
    private void generarGrafica(int tipoGrafica) {
        String fechaInicial = "";
        String fechaFinal = "";
        if (jDateChooserFechaInicialGraficas.getDate() != null) {
            fechaInicial = UiUtils.formatDate(jDateChooserFechaInicialGraficas.getDate());
        }
        if (jDateChooserFechaFinalGraficas.getDate() != null) {
            fechaFinal = UiUtils.formatDate(jDateChooserFechaFinalGraficas.getDate());
        }
        // Both checkboxes are read on every call, but only codes 0 and 1 pass one of them on.
        boolean mediaUnidadesTicket = jCheckBoxMediaUnidadesVendidas.isSelected();
        boolean mediaVentas = jCheckBoxMediaVentas.isSelected();

        try {
            switch (tipoGrafica) {
                case 0:
                    graficaSeleccionada = new TotalSalesChartPanel(AppConfig.translate("Chart_VentasTotales", "Ventas totales") + ": " + fechaInicial + " - " + fechaFinal, mediaVentas);
                    break;
                case 1:
                    graficaSeleccionada = new UnitsSoldChartPanel(AppConfig.translate("Chart_UnidadesVendidas", "Unidades vendidas") + ": " + fechaInicial + " - " + fechaFinal, mediaUnidadesTicket);
                    break;
                case 2:
                    graficaSeleccionada = new PieChartPanel(AppConfig.translate("Chart_EstadosPagos", "Estados de pagos") + ": " + fechaInicial + " - " + fechaFinal);
                    break;
                case 3:
                    graficaSeleccionada = new ChartTopVendidos(jSliderTopVendidos.getValue());
                    break;
                case 4:
                    graficaSeleccionada = new ChartTicketsVendidos(AppConfig.translate("Chart_TicketsEmitidos", "Tickets emitidos") + ": " + fechaInicial + " - " + fechaFinal, false);
                    break;
            }
        } catch (Exception exception) {
            // An exception from any chart constructor clears graficaSeleccionada and shows an
            // error through UiUtils.showSqlErrorMessage with a chart-data context text.
            graficaSeleccionada = null;
            UiUtils.showSqlErrorMessage(AppConfig.translate("Ctx_DatosGrafica", "datos para la gráfica"));
        }
    }

    /**
     * Shortcut for exports that ignore no columns; it passes null as the ignored-column list.
     */
    private static void exportarTabla(boolean imprimirTabla, String nombreArchivo, int tipoExportacion, JTable tabla, int[] renderColumnas) {
        exportarTablaConColumnas(imprimirTabla, nombreArchivo, tipoExportacion, tabla, renderColumnas, null);
    }

    /**
     * Builds a workbook from a JTable with SaleLine.buildWorkbook and sends it to one target: type
     * 3 prints or exports it, type 2 saves it with an .xls suffix, and type 1 rebuilds the rows as
     * TicketMerge objects for SaleLine.exportSalesReport. Any exception is only printed with
     * printStackTrace, and no dialog appears. Every caller here passes null as the file name.
     */
    private static void exportarTablaConColumnas(boolean imprimirTabla, String nombreArchivo, int tipoExportacion, JTable tabla, int[] renderColumnas, int[] columnasIgnoradas) {
        try {

            // An empty table is reported with a dialog over GalveRo.mainFrame, and nothing is
            // built.
            if (tabla.getRowCount() == 0) {
                JOptionPane.showMessageDialog(GalveRo.mainFrame, AppConfig.translate("Dlg_NoHayDatos", "No hay datos"));
                return;
            }

            // The first element of the array returned by buildWorkbook is used as an HSSFWorkbook,
            // Apache POI's binary .xls format. The true flag, the ignored columns and the render
            // columns are passed through unchanged.
            HSSFWorkbook wb = (HSSFWorkbook) SaleLine.buildWorkbook(tabla, true, columnasIgnoradas, renderColumnas, null)[0];

            // 1: PDF, 2: Excel, 3: impresora
            switch (tipoExportacion) {
                // imprimirTabla is used only here; the Excel and PDF cases don't read it.
                case 3:
                    SaleLine.exportWorkbook(wb, imprimirTabla, nombreArchivo);
                    break;
                case 2:
                    SaleLine.saveWorkbookWithSuffix(wb, ".xls", nombreArchivo);
                    break;
                case 1:
                    ArrayList<TicketMerge> ventas = new ArrayList<>();
                    DefaultTableModel md = (DefaultTableModel) tabla.getModel();
                    for (int index = 0; index < md.getRowCount(); index++) {
                        // The PDF case expects the summary table's layout: column 0 must hold an
                        // Integer and column 3 a Double, otherwise the casts throw and the export
                        // ends in the catch below.
                        int ali = (int) md.getValueAt(index, 0);
                        String con = String.valueOf(md.getValueAt(index, 1));
                        String fecha = String.valueOf(md.getValueAt(index, 2));
                        double cantidad = (double) md.getValueAt(index, 3);
                        // Amounts are parsed by dropping the last two characters and turning a
                        // comma into a dot. For example, "3,00 €" becomes "3,00", then "3.00",
                        // then 3.0.
                        String precio = String.valueOf(md.getValueAt(index, 4)), pre = precio.substring(0, precio.length() - 2),
                                total = String.valueOf(md.getValueAt(index, 5)), tot = total.substring(0, total.length() - 2);
                        // The quantity is narrowed to int here, so 2.5 becomes 2.
                        ventas.add(new TicketMerge(ali, con, fecha, (int) cantidad, Double.valueOf(pre.replace(",", ".")), Double.valueOf(tot.replace(",", "."))));
                    }
                    SaleLine.exportSalesReport(ventas);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
