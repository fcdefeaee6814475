package galvero;

import java.awt.CardLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class PanelDividirComanda extends JPanel {

    /**
     * These labels are static and are reassigned by initComponents, so creating another panel
     * redirects the static methods to the newest panel's labels.
     */
    protected static JLabel jLabelNumComanda;
    protected static JLabel jLabelTotalACobrar;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton6;
    private JButton jButtonBorrarComanda;
    private JButton jButtonCancelar;
    private JButton jButtonCobrar;
    private JButton jButtonCobrarEfectivo;
    private JButton jButtonCobrarTarjeta;
    private JButton jButtonConfirmar;
    private JButton jButtonDevolver;
    private JButton jButtonNuevaComanda;
    private JButton jButtonPasar;
    private JButton jButtonVolver;
    protected static JFormattedTextField jFormattedTextFieldCobrar;
    private JLabel jLabel23;
    protected static JLabel jLabelCambio;
    protected static JLabel jLabelTotalComandaPrincipal;
    protected static JLabel jLabelTotalNuevo;
    protected static JLabel jLabelTotalPagado;
    protected static JLabel jLabelTotalXPagar;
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
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelPagarComanda;
    private JPanel jPanelScrollComanda;
    private JPanel jPanelScrollComanda3;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPaneNuevas;
    private JTable jTableComandaPrincipal;
    /**
     * This is only set by the package constructor, and returnToMainWindow needs it. A panel that
     * has to return to the main window must be built with that constructor.
     */
    private Interfaz padre; //referencia a la interfaz
    /**
     * The list is static and shared by every panel. Both constructors and resetAllTabs replace it
     * with a new list.
     */
    private static List<JTable> newComandaTables = new ArrayList<>(); //Comandas que se estan creando al separar la real
    private ComandaManager copSegComanda;

    /**
     * Holds one entry per unit of each line of the current comanda, rebuilt by
     * loadDividedProducts when the panel opens and after each tab is first charged. It keeps the
     * counts that parkComandas and chargeComanda compare against.
     */
    private static List<DividirComandaProductos> dividedProducts = new ArrayList<>();
    /**
     * setupMainTab replaces this with a fresh table each time the main tab is built. Static
     * methods read it, so it always refers to the most recently built main tab.
     */
    private static JTable mainTable = new JTable();
    /**
     * There is one entry per tab in jTabbedPaneNuevas, at the same index as the tab and as its
     * table in newComandaTables. Every add or remove has to touch all three, or lookups by
     * selected index reach the wrong comanda. An id of -1 marks a tab not yet registered; once
     * charged, the entry holds the stored id.
     */
    private List<ComandaDivididaPagada> comandasPagadas = new ArrayList<>();
    /**
     * Holds the ids of split comandas registered by chargeComanda. An id leaves the set when its
     * comanda is fully paid or deleted, and adding the same id twice keeps one entry.
     */
    private Set<Integer> idsComandasBorrar = new LinkedHashSet<>();
    private Comanda comandaCobrar;

    private static String[] getTableColumnNames() {
        return new String[]{
            AppConfig.translate("Col_Codigo", "Código"),
            AppConfig.translate("Col_Articulo", "Artículo"),
            AppConfig.translate("Col_Precio", "Precio")
        };
    }

    /**
     * This must run after initComponents, which creates every component it labels. It also resets
     * the paid, remaining and change labels to 0.00.
     */
    private void applyTranslations() {
        jButtonConfirmar.setText(AppConfig.translate("Ui_AparcarComandas", "Aparcar comandas"));
        jButtonVolver.setText(AppConfig.translate("Ui_VolverPago", "Volver"));
        jButtonNuevaComanda.setText(AppConfig.translate("Ui_NuevaComandaBtn", "Nueva comanda"));
        jButtonBorrarComanda.setText(AppConfig.translate("Ui_Borrar", "Borrar"));
        jButtonCobrar.setText(AppConfig.translate("Ui_CobrarComanda", "Cobrar comanda"));
        jButtonCancelar.setText(AppConfig.translate("Ui_CancelarTodasComandas", "Cancelar todas"));
        jButton2.setText(AppConfig.translate("Ui_VolverPago", "Volver"));
        jButton3.setText(AppConfig.translate("Ui_imprimir", "imprimir"));
        jButton6.setText(AppConfig.translate("Ui_previsualizar", "previsualizar"));
        jButtonCobrarEfectivo.setText("     " + AppConfig.translate("Ui_PagoEfectivoCorto", "Efectivo"));
        jButtonCobrarTarjeta.setText("     " + AppConfig.translate("CajaTarjeta", "Tarjeta"));
        jLabel23.setText(String.format(AppConfig.translate("Ui_EfectivoMoneda", "Efectivo (%s)"), "EUR"));
        DefaultTableModel dividirMain = (DefaultTableModel) jTableComandaPrincipal.getModel();
        dividirMain.setColumnIdentifiers(getTableColumnNames());
        jLabelTotalNuevo.setText(AppConfig.translate("Ui_NuevaComandaLabel", "Nueva Comanda"));
        jLabelTotalPagado.setText(AppConfig.translate("Div_Pagado", "Pagado: ") + "0.00 " + "\u20ac" + " ");
        jLabelTotalXPagar.setText(AppConfig.translate("Div_Restante", "Restante: ") + "0.00 " + "\u20ac" + " ");
        jLabelCambio.setText(AppConfig.translate("Div_Cambio", "Cambio: ") + "0.00 " + "\u20ac" + " ");
    }

    /**
     * Crea el panel para dividir la comanda
     */
    public PanelDividirComanda() {
        // initComponents must run first because it creates the static labels written below.
        initComponents();
        applyTranslations();
        jLabelNumComanda.setText(String.format(AppConfig.translate("Fmt_NumComanda", "Nº Comanda %s"), ComandaManager.currentComandaId));

        jLabelTotalComandaPrincipal.setText(AppConfig.format2(ComandaManager.totalLabelFormat, ComandaManager.computeTotal()));

        // The static lists are replaced so nothing is carried over from a previous panel.
        newComandaTables = new ArrayList<>();
        dividedProducts = new ArrayList<>();
        //Mostrar la pantalla principal
        CardLayout cl = (CardLayout) (jPanel26.getLayout());
        // The panel opens on the split card; only chargeComanda shows the charge card.
        cl.show(jPanel26, "cardPrincipal");
        //Configurar las tablas al abrirse
        setupMainTab();
    }

    /**
     * Same setup as the public constructor, plus the parent window needed to return from the
     * dialog.
     */
    PanelDividirComanda(Interfaz padre) {
        initComponents();
        applyTranslations();
        jLabelNumComanda.setText(String.format(AppConfig.translate("Fmt_NumComanda", "Nº Comanda %s"), ComandaManager.currentComandaId));

        jLabelTotalComandaPrincipal.setText(AppConfig.format2(ComandaManager.totalLabelFormat, ComandaManager.computeTotal()));

        newComandaTables = new ArrayList<>();
        dividedProducts = new ArrayList<>();

        //Mostrar la pantalla principal
        CardLayout cl = (CardLayout) (jPanel26.getLayout());
        cl.show(jPanel26, "cardPrincipal");
        this.padre = padre;
        //Configurar las tablas al abrirse
        setupMainTab();
    }

    private void initComponents() {

        jTableComandaPrincipal = new JTable();
        jPanel26 = new JPanel();
        jPanel24 = new JPanel();
        jPanel4 = new JPanel();
        jPanel3 = new JPanel();
        jPanel6 = new JPanel();
        jPanel15 = new JPanel();
        jPanel16 = new JPanel();
        jPanelScrollComanda = new JPanel();
        jPanel1 = new JPanel();
        jLabelNumComanda = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jPanel19 = new JPanel();
        jLabelTotalComandaPrincipal = new JLabel();
        jPanel18 = new JPanel();
        jPanel20 = new JPanel();
        jButtonConfirmar = new JButton();
        jPanel17 = new JPanel();
        jPanel7 = new JPanel();
        jPanel9 = new JPanel();
        jPanel10 = new JPanel();
        jButtonPasar = new JButton();
        jButtonDevolver = new JButton();
        jButtonVolver = new JButton();
        jPanel11 = new JPanel();
        jPanel8 = new JPanel();
        jPanel12 = new JPanel();
        jPanel13 = new JPanel();
        jPanelScrollComanda3 = new JPanel();
        jPanel2 = new JPanel();
        jButtonNuevaComanda = new JButton();
        jButtonBorrarComanda = new JButton();
        jButtonCobrar = new JButton();
        jTabbedPaneNuevas = new JTabbedPane();
        jPanel23 = new JPanel();
        jLabelTotalNuevo = new JLabel();
        jPanel21 = new JPanel();
        jPanel22 = new JPanel();
        jButtonCancelar = new JButton();
        jPanel14 = new JPanel();
        jPanel5 = new JPanel();
        jPanelPagarComanda = new JPanel();
        jLabelTotalACobrar = new JLabel();
        jPanel25 = new JPanel();
        jLabel23 = new JLabel();
        jFormattedTextFieldCobrar = new JFormattedTextField();
        jButtonCobrarEfectivo = new JButton();
        jLabelTotalPagado = new JLabel();
        jLabelTotalXPagar = new JLabel();
        jLabelCambio = new JLabel();
        jButton3 = new JButton();
        jButtonCobrarTarjeta = new JButton();
        jButton6 = new JButton();
        jButton2 = new JButton();

        jTableComandaPrincipal.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Codigo", "Articulo", "Precio"
                }
        ) {

            // All cells are read-only, so products move between tables only through the arrow
            // buttons.
            boolean[] canEdit = new boolean[]{
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTableComandaPrincipal.setMaximumSize(new java.awt.Dimension(50, 0));
        jTableComandaPrincipal.setPreferredSize(new java.awt.Dimension(50, 0));
        jTableComandaPrincipal.setRowHeight(50);
        jTableComandaPrincipal.getTableHeader().setReorderingAllowed(false);

        setMinimumSize(new java.awt.Dimension(1024, 768));
        setPreferredSize(new java.awt.Dimension(1024, 768));
        setLayout(new java.awt.BorderLayout());

        jPanel26.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), 5));
        jPanel26.setLayout(new java.awt.CardLayout());

        jPanel24.setLayout(new java.awt.BorderLayout());

        jPanel4.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel4.setPreferredSize(new java.awt.Dimension(1024, 20));

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 1014, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 20, Short.MAX_VALUE)
        );

        jPanel24.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

        jPanel15.setMaximumSize(new java.awt.Dimension(20, 32767));
        jPanel15.setPreferredSize(new java.awt.Dimension(20, 728));

        javax.swing.GroupLayout jPanel15Layout = new javax.swing.GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(
                jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel15Layout.setVerticalGroup(
                jPanel15Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 718, Short.MAX_VALUE)
        );

        jPanel6.add(jPanel15);

        jPanel16.setLayout(new javax.swing.BoxLayout(jPanel16, javax.swing.BoxLayout.Y_AXIS));

        jPanelScrollComanda.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(204, 204, 204)));
        jPanelScrollComanda.setPreferredSize(new java.awt.Dimension(320, 600));
        jPanelScrollComanda.setLayout(new javax.swing.BoxLayout(jPanelScrollComanda, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setMaximumSize(new java.awt.Dimension(32767, 50));
        jPanel1.setPreferredSize(new java.awt.Dimension(377, 50));

        jLabelNumComanda.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelNumComanda.setText("Nº Comanda XXX");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 374, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelNumComanda, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 50, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelNumComanda, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabelNumComanda.setFont(UiStyles.getRobotoFont(2, jLabelNumComanda));

        jPanelScrollComanda.add(jPanel1);

        jTabbedPane1.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        jPanelScrollComanda.add(jTabbedPane1);

        jPanel19.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 50));
        jPanel19.setPreferredSize(new java.awt.Dimension(377, 50));
        jPanel19.setLayout(new java.awt.BorderLayout());

        jLabelTotalComandaPrincipal.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelTotalComandaPrincipal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTotalComandaPrincipal.setText("Total: 0.0 €");
        jLabelTotalComandaPrincipal.setMaximumSize(new java.awt.Dimension(93, 50));
        jLabelTotalComandaPrincipal.setMinimumSize(new java.awt.Dimension(93, 20));
        jLabelTotalComandaPrincipal.setPreferredSize(new java.awt.Dimension(93, 50));
        jPanel19.add(jLabelTotalComandaPrincipal, java.awt.BorderLayout.CENTER);

        jLabelTotalComandaPrincipal.setFont(UiStyles.getRobotoFont(2, jLabelTotalComandaPrincipal));

        jPanelScrollComanda.add(jPanel19);

        jPanel16.add(jPanelScrollComanda);

        jPanel18.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel18.setPreferredSize(new java.awt.Dimension(379, 50));

        javax.swing.GroupLayout jPanel18Layout = new javax.swing.GroupLayout(jPanel18);
        jPanel18.setLayout(jPanel18Layout);
        jPanel18Layout.setHorizontalGroup(
                jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel18Layout.setVerticalGroup(
                jPanel18Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel16.add(jPanel18);

        jPanel20.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 50));
        jPanel20.setPreferredSize(new java.awt.Dimension(382, 50));
        jPanel20.setLayout(new java.awt.BorderLayout());

        jButtonConfirmar.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        jButtonConfirmar.setText("Aparcar Comandas");
        jButtonConfirmar.setMaximumSize(new java.awt.Dimension(148, 50));
        jButtonConfirmar.setMinimumSize(new java.awt.Dimension(148, 50));
        jButtonConfirmar.setPreferredSize(new java.awt.Dimension(148, 50));
        jButtonConfirmar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                parkComandas();
            }
        });
        jPanel20.add(jButtonConfirmar, java.awt.BorderLayout.PAGE_END);

        jButtonConfirmar.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonConfirmar));

        jPanel16.add(jPanel20);

        jPanel6.add(jPanel16);

        jPanel17.setMaximumSize(new java.awt.Dimension(10, 32767));
        jPanel17.setPreferredSize(new java.awt.Dimension(10, 728));

        javax.swing.GroupLayout jPanel17Layout = new javax.swing.GroupLayout(jPanel17);
        jPanel17.setLayout(jPanel17Layout);
        jPanel17Layout.setHorizontalGroup(
                jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel17Layout.setVerticalGroup(
                jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 718, Short.MAX_VALUE)
        );

        jPanel6.add(jPanel17);

        jPanel3.add(jPanel6);

        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.LINE_AXIS));

        jPanel9.setMaximumSize(new java.awt.Dimension(10, 32767));
        jPanel9.setPreferredSize(new java.awt.Dimension(10, 728));

        javax.swing.GroupLayout jPanel9Layout = new javax.swing.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel7.add(jPanel9);

        jButtonPasar.setText(">");
        jButtonPasar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                transferProductToNew();
            }
        });

        jButtonDevolver.setText("<");
        jButtonDevolver.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                returnProductToMain();
            }
        });

        jButtonVolver.setText("Volver");
        jButtonVolver.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnToMainWindow();
            }
        });

        javax.swing.GroupLayout jPanel10Layout = new javax.swing.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
                jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                                .addGap(32, 32, 32)
                                .addGroup(jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                .addComponent(jButtonPasar, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                                                .addComponent(jButtonDevolver, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
                                        .addComponent(jButtonVolver, javax.swing.GroupLayout.PREFERRED_SIZE, 139, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18))
        );
        jPanel10Layout.setVerticalGroup(
                jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonPasar, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonDevolver, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonVolver, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jButtonPasar.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonPasar));
        jButtonDevolver.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonDevolver));

        jPanel7.add(jPanel10);

        jPanel11.setMaximumSize(new java.awt.Dimension(10, 32767));
        jPanel11.setPreferredSize(new java.awt.Dimension(10, 728));

        javax.swing.GroupLayout jPanel11Layout = new javax.swing.GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
                jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel11Layout.setVerticalGroup(
                jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 718, Short.MAX_VALUE)
        );

        jPanel7.add(jPanel11);

        jPanel3.add(jPanel7);

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        jPanel12.setMaximumSize(new java.awt.Dimension(10, 32767));
        jPanel12.setPreferredSize(new java.awt.Dimension(10, 728));

        javax.swing.GroupLayout jPanel12Layout = new javax.swing.GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(
                jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel12Layout.setVerticalGroup(
                jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 718, Short.MAX_VALUE)
        );

        jPanel8.add(jPanel12);

        jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.Y_AXIS));

        jPanelScrollComanda3.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(204, 204, 204)));
        jPanelScrollComanda3.setPreferredSize(new java.awt.Dimension(320, 600));
        jPanelScrollComanda3.setLayout(new javax.swing.BoxLayout(jPanelScrollComanda3, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setMaximumSize(new java.awt.Dimension(32767, 50));
        jPanel2.setMinimumSize(new java.awt.Dimension(240, 20));
        jPanel2.setPreferredSize(new java.awt.Dimension(240, 50));
        jPanel2.setLayout(new java.awt.GridLayout(1, 3, 1, 0));

        jButtonNuevaComanda.setText("Nueva Comanda");
        jButtonNuevaComanda.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                addNewComanda();
            }
        });
        jPanel2.add(jButtonNuevaComanda);

        jButtonNuevaComanda.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonNuevaComanda));

        jButtonBorrarComanda.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_delete_red.png")));
        jButtonBorrarComanda.setText("Borrar");
        // Borrar starts disabled and is enabled once a tab exists.
        jButtonBorrarComanda.setEnabled(false);
        jButtonBorrarComanda.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                deleteNewComanda();
            }
        });
        jPanel2.add(jButtonBorrarComanda);

        jButtonBorrarComanda.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonBorrarComanda));

        jButtonCobrar.setText("Cobrar Comanda");
        jButtonCobrar.setToolTipText("");
        // Cobrar starts disabled and is enabled only while the selected tab has rows.
        jButtonCobrar.setEnabled(false);
        jButtonCobrar.setMaximumSize(new java.awt.Dimension(122, 50));
        jButtonCobrar.setPreferredSize(new java.awt.Dimension(122, 50));
        jButtonCobrar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                chargeComanda();
            }
        });
        jPanel2.add(jButtonCobrar);

        jButtonCobrar.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonCobrar));

        jPanelScrollComanda3.add(jPanel2);

        jTabbedPaneNuevas.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        // Any press on the tab area refreshes the selected new comanda's total.
        jTabbedPaneNuevas.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                onNewTabsPressed();
            }
        });
        jPanelScrollComanda3.add(jTabbedPaneNuevas);

        jPanel23.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel23.setPreferredSize(new java.awt.Dimension(370, 50));
        jPanel23.setLayout(new java.awt.BorderLayout());

        jLabelTotalNuevo.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelTotalNuevo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTotalNuevo.setText("Nueva Comanda");
        jPanel23.add(jLabelTotalNuevo, java.awt.BorderLayout.CENTER);

        jLabelTotalNuevo.setFont(UiStyles.getRobotoFont(2, jLabelTotalNuevo));

        jPanelScrollComanda3.add(jPanel23);

        jPanel13.add(jPanelScrollComanda3);

        jPanel21.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel21.setPreferredSize(new java.awt.Dimension(372, 50));

        javax.swing.GroupLayout jPanel21Layout = new javax.swing.GroupLayout(jPanel21);
        jPanel21.setLayout(jPanel21Layout);
        jPanel21Layout.setHorizontalGroup(
                jPanel21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 368, Short.MAX_VALUE)
        );
        jPanel21Layout.setVerticalGroup(
                jPanel21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel13.add(jPanel21);

        jPanel22.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 50));
        jPanel22.setMinimumSize(new java.awt.Dimension(122, 50));
        jPanel22.setPreferredSize(new java.awt.Dimension(320, 50));
        jPanel22.setLayout(new java.awt.BorderLayout());

        jButtonCancelar.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        jButtonCancelar.setText("Cancelar Todas");
        jButtonCancelar.setMaximumSize(new java.awt.Dimension(122, 50));
        jButtonCancelar.setPreferredSize(new java.awt.Dimension(122, 50));
        jButtonCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                cancelAllComandas();
            }
        });
        jPanel22.add(jButtonCancelar, java.awt.BorderLayout.PAGE_END);

        jButtonCancelar.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonCancelar));

        jPanel13.add(jPanel22);

        jPanel8.add(jPanel13);

        jPanel14.setMaximumSize(new java.awt.Dimension(20, 32767));
        jPanel14.setPreferredSize(new java.awt.Dimension(20, 728));

        javax.swing.GroupLayout jPanel14Layout = new javax.swing.GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(
                jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel14Layout.setVerticalGroup(
                jPanel14Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 718, Short.MAX_VALUE)
        );

        jPanel8.add(jPanel14);

        jPanel3.add(jPanel8);

        jPanel24.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel5.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel5.setPreferredSize(new java.awt.Dimension(1024, 20));

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel24.add(jPanel5, java.awt.BorderLayout.PAGE_END);

        // "cardPrincipal" is the name every CardLayout.show call uses for the split screen.
        jPanel26.add(jPanel24, "cardPrincipal");

        jPanelPagarComanda.setPreferredSize(new java.awt.Dimension(560, 500));

        jLabelTotalACobrar.setFont(new java.awt.Font("Tahoma", 0, 48)); // NOI18N
        jLabelTotalACobrar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTotalACobrar.setText("0.00 €");

        jPanel25.setBackground(new java.awt.Color(204, 204, 204));
        jPanel25.setPreferredSize(new java.awt.Dimension(222, 100));

        jLabel23.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel23.setText("Efectivo (EUR)");

        // registerPayment parses getText() itself, so amounts go through normalizeCashInput and
        // registerPayment rather than through this formatter's value.
        jFormattedTextFieldCobrar.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
                new javax.swing.text.NumberFormatter(new DecimalFormat("###0.00"))));
        jFormattedTextFieldCobrar.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
        jFormattedTextFieldCobrar.setPreferredSize(new java.awt.Dimension(109, 30));
        jFormattedTextFieldCobrar.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                normalizeCashInput();
            }
        });

        javax.swing.GroupLayout jPanel25Layout = new javax.swing.GroupLayout(jPanel25);
        jPanel25.setLayout(jPanel25Layout);
        jPanel25Layout.setHorizontalGroup(
                jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel25Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel23, javax.swing.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                                        .addComponent(jFormattedTextFieldCobrar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanel25Layout.setVerticalGroup(
                jPanel25Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel25Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel23)
                                .addGap(18, 18, 18)
                                .addComponent(jFormattedTextFieldCobrar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(19, 19, 19))
        );

        jLabel23.setFont(UiStyles.getRobotoFont(2, jLabel23));
        jFormattedTextFieldCobrar.setFont(UiStyles.getRobotoFont(2, jFormattedTextFieldCobrar));

        jButtonCobrarEfectivo.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jButtonCobrarEfectivo.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_pago_efectivo.png")));
        jButtonCobrarEfectivo.setText("     Efectivo");
        jButtonCobrarEfectivo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payCash();
            }
        });

        jLabelTotalPagado.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelTotalPagado.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelTotalPagado.setText("Pagado: 0.00 " + "€" + " ");

        jLabelTotalXPagar.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelTotalXPagar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelTotalXPagar.setText("Restante: 0.00 " + "€" + " ");

        jLabelCambio.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        jLabelCambio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelCambio.setText("Cambio: 0.00 " + "€" + " ");

        jButton3.setText("imprimir");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printTicket();
            }
        });

        jButtonCobrarTarjeta.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jButtonCobrarTarjeta.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_pago_tarjeta.png")));
        jButtonCobrarTarjeta.setText("     Tarjeta");
        jButtonCobrarTarjeta.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payCard();
            }
        });

        jButton6.setText("previsualizar");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previewTicket();
            }
        });

        jButton2.setText("Volver");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showMainCard();
            }
        });

        javax.swing.GroupLayout jPanelPagarComandaLayout = new javax.swing.GroupLayout(jPanelPagarComanda);
        jPanelPagarComanda.setLayout(jPanelPagarComandaLayout);
        jPanelPagarComandaLayout.setHorizontalGroup(
                jPanelPagarComandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPagarComandaLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanelPagarComandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelTotalACobrar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanelPagarComandaLayout.createSequentialGroup()
                                                .addComponent(jButton3)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton6)
                                                .addGap(226, 226, 226)
                                                .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 169, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(jPanelPagarComandaLayout.createSequentialGroup()
                                                .addGap(0, 384, Short.MAX_VALUE)
                                                .addGroup(jPanelPagarComandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(jPanel25, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jButtonCobrarEfectivo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabelTotalPagado, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabelTotalXPagar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabelCambio, javax.swing.GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                                                        .addComponent(jButtonCobrarTarjeta, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addGap(0, 396, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        jPanelPagarComandaLayout.setVerticalGroup(
                jPanelPagarComandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPagarComandaLayout.createSequentialGroup()
                                .addGap(162, 162, 162)
                                .addComponent(jLabelTotalACobrar, javax.swing.GroupLayout.PREFERRED_SIZE, 57, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel25, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelTotalPagado)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelTotalXPagar)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelCambio)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonCobrarEfectivo, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonCobrarTarjeta, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 130, Short.MAX_VALUE)
                                .addGroup(jPanelPagarComandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelPagarComandaLayout.createSequentialGroup()
                                                .addGroup(jPanelPagarComandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jButton3)
                                                        .addComponent(jButton6))
                                                .addContainerGap())
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelPagarComandaLayout.createSequentialGroup()
                                                .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(15, 15, 15)))
        ));

        jLabelTotalACobrar.setFont(UiStyles.getRobotoFont(2, jLabelTotalACobrar));
        jButtonCobrarEfectivo.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonCobrarEfectivo));
        jLabelTotalPagado.setFont(UiStyles.getRobotoFont(2, jLabelTotalPagado));
        jLabelTotalXPagar.setFont(UiStyles.getRobotoFont(2, jLabelTotalXPagar));
        jLabelCambio.setFont(UiStyles.getRobotoFont(2, jLabelCambio));
        jButton3.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButton3));
        jButtonCobrarTarjeta.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonCobrarTarjeta));
        jButton3.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButton3));

        // "cardCobrar" is the name chargeComanda uses to show the charge screen.
        jPanel26.add(jPanelPagarComanda, "cardCobrar");

        add(jPanel26, java.awt.BorderLayout.CENTER);
    }

    //Refresca el total al pulsar sobre las pestañas nuevas
    private void onNewTabsPressed() {
        updateNewTotal();
    }

    //Agrega una nueva tabla
    private void addNewComanda() {

        createNewTab();
    }
    //cancela todas las comandas
    private void cancelAllComandas() {

        boolean hasPaid = false;

        for (ComandaDivididaPagada comanda : comandasPagadas) {

            int IdComanda = comanda.getComanda().id;
            if (IdComanda != -1) {
                hasPaid = true;
                break;
            }
        }

        // Any entry with an id other than -1 has been registered and may carry partial payments.
        // Only the confirmation text differs between the two branches.
        if (!hasPaid) {
            if (JOptionPane.showConfirmDialog(this,
                    AppConfig.translate("Dlg_CancelarTodasComandas",
                            "¿Esta seguro que cancelar todas las nuevas Comandas?"),
                    AppConfig.translate("Titulo_CancelarTodas", "Cancelar - Todas"),
                    JOptionPane.YES_NO_OPTION) == 0) {

                // Resetting drops the split tabs and rebuilds the main tab from ComandaManager.
                resetAllTabs();
            }

        } else {
            if (JOptionPane.showConfirmDialog(this,
                    AppConfig.translate("Dlg_CancelarTodasComandasPagos",
                            "¿Esta seguro que cancelar todas las nuevas Comandas?\nLos pagos sin terminar se descartarán."),
                    AppConfig.translate("Titulo_CancelarTodas", "Cancelar - Todas"),
                    JOptionPane.YES_NO_OPTION) == 0) {
                new LinkedHashMap<>();
                for (JTable tabla : newComandaTables) {

                }
                resetAllTabs();

            }
        }

    }
    //borra la nueva comanda seleccionada
    private void deleteNewComanda() {
        if (jTabbedPaneNuevas.getTabCount() > 0) {

            int index = jTabbedPaneNuevas.getSelectedIndex();
            // The short-circuit keeps comandasPagadas from being read at -1. A registered tab gets
            // the stronger warning because its payments are dropped along with it.
            if (index != -1 && comandasPagadas.get(index).getComanda().id != -1) {

                if (JOptionPane.showConfirmDialog(this,
                        AppConfig.translate("Dlg_EliminarNuevaComandaPago",
                                "La comanda está en proceso de pago.\n¿Esta seguro que desea eliminar la nueva Comanda? \nSe borrarán los cobros realizados"),
                        AppConfig.translate("Titulo_EliminarNuevaComanda", "Eliminar - Nueva Comanda"),
                        JOptionPane.YES_NO_OPTION) == 0) {

                    List<Integer> pagosIds = ComandaManager.queryIdsForComanda("ComandasPagos", String.valueOf(comandasPagadas.get(index).getComanda().id));
                    List<Integer> prodIds = ComandaManager.queryIdsForComanda("ComandasProductos", String.valueOf(comandasPagadas.get(index).getComanda().id));

                    String pagosStr = joinItems(pagosIds);
                    System.out.println(pagosStr);
                    String prodStr = joinItems(prodIds);
                    System.out.println(prodStr);
                    String id_comanda = String.valueOf(comandasPagadas.get(index).getComanda().id);
                    // Its payments are soft-deleted, then the comanda with its product lines.
                    pagosIds.forEach(ComandaManager::deletePayment);
                    ComandaManager.deleteComandas(java.util.Arrays.asList(Integer.valueOf(id_comanda)));

                    //refrescar el total de la comanda principal
                    // chargeComanda took the tab's units off the main comanda, so each row goes
                    // back onto it as a product press adds one unit, which stores its lines and cost.
                    DefaultTableModel modelo = (DefaultTableModel) newComandaTables.get(index).getModel();
                    for (int i = 0; i < modelo.getRowCount(); i++) {
                        double precio = ((Double) modelo.getValueAt(i, 2));
                        PriceRecord precioRow = PriceDao.findById((int) modelo.getValueAt(i, 0));
                        ComandaManager.addProduct((int) modelo.getValueAt(i, 0), precioRow != null && ProductDao.products.get(precioRow.productId) != null
                                ? ProductDao.products.get(precioRow.productId).name : (String) modelo.getValueAt(i, 1), 1, precio);
                    }
                    loadDividedProducts();

                    //actualizar las cantidades de los productos en la tabla central
                    DefaultTableModel modeloPrinc = (DefaultTableModel) mainTable.getModel();
                    // Products go back one row per unit, appended at the end of the main table.
                    for (int i = 0; i < modelo.getRowCount(); i++) {
                        Object[] prod = new Object[3];
                        prod[0] = modelo.getValueAt(i, 0);
                        prod[1] = modelo.getValueAt(i, 1);
                        prod[2] = (double) (modelo.getValueAt(i, 2));
                        //se podria buscar la id ya agregada y sumarle uno a su precio
                        //en vez de agregar otro producto
                        modeloPrinc.addRow(prod);
                    }
                    //Buscar el id de la comanda borrada y quitarlo de Borrar
                    comandasPagadas.forEach(
                            act -> {
                                // The deleted comanda's id leaves the set of pending ids. The
                                // comparison runs before the entry at index is removed.
                                if (act.getComanda().id == comandasPagadas.get(index).getComanda().id) {
                                    idsComandasBorrar.remove(act.getComanda().id);
                                }
                            }
                    );
                    //borrar la copia en la lista de comandas pagadas
                    comandasPagadas.remove(index);
                    //borrar la copia ne la lista de tablas de comandas
                    newComandaTables.remove(index);
                    //borrar la pestaña
                    jTabbedPaneNuevas.remove(index);

                    updateChargeButton();
                    updateNewTotal();
                    updateMainTotal();

                    // Borrar is disabled once the last tab is gone.
                    if (jTabbedPaneNuevas.getTabCount() <= 0) {
                        jButtonBorrarComanda.setEnabled(false);
                    }
                }
            } else if (JOptionPane.showConfirmDialog(this,
                    AppConfig.translate("Dlg_EliminarNuevaComanda", "¿Esta seguro que desea eliminar la nueva Comanda?"),
                    AppConfig.translate("Titulo_EliminarNuevaComanda", "Eliminar - Nueva Comanda"),
                    JOptionPane.YES_NO_OPTION) == 0) {
                int selectedRow = newComandaTables.get(index).getSelectedRow();
                // For an unregistered tab, the products simply go back to the main table, since
                // nothing was stored for it.
                DefaultTableModel mainModel = (DefaultTableModel) mainTable.getModel();
                DefaultTableModel newModel = (DefaultTableModel) newComandaTables.get(index).getModel();
                //devolver los productos a la tabla principal
                for (int i = 0; i < newModel.getRowCount(); i++) {
                    Object[] prod = new Object[3];
                    prod[0] = newModel.getValueAt(i, 0);
                    prod[1] = newModel.getValueAt(i, 1);
                    prod[2] = (double) (newModel.getValueAt(i, 2));
                    //se podria buscar la id ya agregada y sumarle uno a su precio
                    //en vez de agregar otro producto
                    mainModel.addRow(prod);
                }
                //borrar la copia en la lista de comandas pagadas
                comandasPagadas.remove(index);
                //borrar la copia ne la lista de tablas de comandas
                newComandaTables.remove(index);
                //borrar la pestaña
                jTabbedPaneNuevas.remove(index);

                updateChargeButton();
                updateNewTotal();
                updateMainTotal();

                if (jTabbedPaneNuevas.getTabCount() <= 0) {
                    jButtonBorrarComanda.setEnabled(false);
                }
            }
        }
    }
    //Aparca las comandas
    private void parkComandas() {

        String ComandasNoPagadas = "";
        DefaultTableModel modeloOriginal = null;
        for (int i = 0; i < jTabbedPaneNuevas.getTabCount(); i++) {
            String current = jTabbedPaneNuevas.getTitleAt(i);
            // Titles starting with "Cmda." belong to tabs registered by chargeComanda but not yet
            // fully paid, since fully paid tabs are removed. The title comes from the
            // "Fmt_CmdaAbreviada" translation, so that text must keep starting with "Cmda." for
            // this check to match.
            if (current.startsWith("Cmda.")) {
                ComandasNoPagadas += jTabbedPaneNuevas.getTitleAt(i) + "\n";
            }
        }
        //Verificar si aun hay comandas con pago pendiente
        if (JOptionPane.showConfirmDialog(this,
                !ComandasNoPagadas.equals("")
                        ? String.format(AppConfig.translate("Dlg_DividirCargosPendientes",
                                "Aún tienes cargos pendientes.\nSe aparcarán las comandas:\n%s¿Desea continuar"),
                                ComandasNoPagadas)
                        : AppConfig.translate("Dlg_DividirModificarPrincipal",
                                "La comanda principal se modificará.\n¿Desea continuar?"),
                AppConfig.translate("Titulo_ConfirmarTodas", "Confirmar - Todas"),
                JOptionPane.YES_NO_OPTION) == 0) {
            //contar los productos que quedan en la comanda principal
            Map<Integer, Integer> entradasOriginales = new LinkedHashMap<>();

            modeloOriginal = (DefaultTableModel) mainTable.getModel();

            for (int i = 0; i < modeloOriginal.getRowCount(); i++) {
                // Codes in the main table are the Integer values copied from dividedProducts, so
                // this cast holds. Each row is one unit: rows for codes 7, 7 and 9 give {7=2,
                // 9=1}.
                int entry = (int) modeloOriginal.getValueAt(i, 0);
                if (entradasOriginales.containsKey(entry)) {
                    int currentAmount = entradasOriginales.get(entry);
                    entradasOriginales.put(entry, currentAmount + 1);
                } else {
                    entradasOriginales.put(entry, 1);
                }
            }

            //Revisar si hay productos que hayan desaparecido en la tabla principal
            Map<Integer, Integer> entradasDivididas = countProductsByCode();
            // Original units from dividedProducts are compared with the units left in the main
            // table. If code 7 had 3 units and 1 is left, its stored line is set to quantity 1. A
            // code with no rows left has its line removed. Codes whose count did not drop are not
            // touched.
            for (Map.Entry<Integer, Integer> entrada : entradasDivididas.entrySet()) {
                int codigoEntrada = entrada.getKey();
                if (entradasOriginales.containsKey(entrada.getKey())) {
                    int divCount = entrada.getValue();
                    int oriCount = entradasOriginales.get(entrada.getKey());
                    int calculatedCount = divCount - oriCount;
                    if (calculatedCount > 0) {

                        //actualizar la cantidad del producto.
                        ComandaManager.updateLineQuantity(codigoEntrada, oriCount);
                    }
                } else {

                    //Eliminar el producto de la comanda
                    int prodId = ComandaManager.indexOfProduct(codigoEntrada);
                    ComandaManager.removeLine(prodId);
                }
            }
            for (int i = 0; i < newComandaTables.size(); i++) {
                modeloOriginal = (DefaultTableModel) newComandaTables.get(i).getModel();

                // Only tabs not yet registered are stored here; registered tabs were already
                // stored by chargeComanda. Empty tabs are dropped.
                if (!jTabbedPaneNuevas.getTitleAt(i).startsWith("Cmda.")) {
                    if (modeloOriginal.getRowCount() != 0) {

                        //agregar nueva comanda
                        Map<Integer, Double> precios = new LinkedHashMap<>();
                        Map<Integer, Double> cantidades = new LinkedHashMap<>();
                        double total = 0;
                        // Rows are merged per code. Two rows of code 5 at 2.50 give precios
                        // {5=5.0} and cantidades {5=2.0}, so precios holds line totals, not unit
                        // prices. The comanda total is the plain sum of the row prices.
                        for (int j = 0; j < modeloOriginal.getRowCount(); j++) {
                            double precio = ((Double) modeloOriginal.getValueAt(j, 2));
                            total = total + precio;
                            int id = (int) (modeloOriginal.getValueAt(j, 0));
                            if (precios.containsKey(id)) {
                                precios.put(id, precios.get(id) + precio);
                                cantidades.put(id, cantidades.get(id) + 1.0);
                            } else {
                                precios.put(((int) (modeloOriginal.getValueAt(j, 0))), precio);
                                cantidades.put(id, 1.0);
                            }
                        }
                        int iconos = AppConfig.establishmentId;
                        //registrar la comanda
                        int id_comanda = ComandaManager.insertComanda(new Comanda(SesionesCaja.lastSessionId, null, total, ComandaManager.comensales, ComandaManager.comensalesNinios));
                        //Insertar los productos de la comanda
                        Comanda.insertProductLines(id_comanda, precios, cantidades);
                    }
                }
            }
            // This clears every split tab and rebuilds the main tab from ComandaManager's line
            // lists.
            resetAllTabs();
        }
    }
    //llamar a la funcion de Cobrar comanda
    private void chargeComanda() {

        // Mouse listeners still receive presses on a disabled button, so the enabled state is
        // checked here to stop a charge when the selected tab has no products.
        if (!jButtonCobrar.isEnabled()) {
            return;
        }
        int index = jTabbedPaneNuevas.getSelectedIndex();
        DefaultTableModel modelo = (DefaultTableModel) newComandaTables.get(index).getModel();

        if (modelo.getRowCount() > 0) {

            double total = 0;
            Map<Integer, Double> precios = new LinkedHashMap<>();
            Map<Integer, Double> cantidades = new LinkedHashMap<>();
            for (int j = 0; j < modelo.getRowCount(); j++) {
                double precio = ((Double) modelo.getValueAt(j, 2));
                total = total + precio;
                int id = (int) (modelo.getValueAt(j, 0));
                if (precios.containsKey(id)) {
                    precios.put(id, precios.get(id) + precio);
                    cantidades.put(id, cantidades.get(id) + 1.0);
                } else {
                    precios.put(((int) (modelo.getValueAt(j, 0))), precio);
                    cantidades.put(id, 1.0);
                }
            }
            total = UiUtils.parseLocalizedDouble(total); // in two decimals, as the order's total
            //Verificar si la comanda ya esta registrada desde la primera vez
            //si no lo esta terminar de crearla 
            boolean nuevaRegistrada = false;
            if (comandasPagadas.get(index).getComanda().id == -1) {
                //registrar la comanda
                int iconos = AppConfig.establishmentId;
                // On a tab's first charge, the comanda is stored with the tab's total and its
                // lines are inserted. The Comanda built here carries that total; its id is filled
                // in after insertion.
                comandasPagadas.get(index).setComanda(new Comanda(SesionesCaja.lastSessionId, null, total, ComandaManager.comensales, ComandaManager.comensalesNinios));

                int id_comanda = ComandaManager.insertComanda(comandasPagadas.get(index).getComanda());
                //Registrar los productos
                Comanda.insertProductLines(id_comanda, precios, cantidades);
                //Guardar el id de la comanda registrada
                comandasPagadas.get(index).getComanda().id = id_comanda;
                nuevaRegistrada = id_comanda > 0;

                // Storing the id is what marks the tab as registered for every later check against
                // -1. The "Cmda." title locks the tab's products and blocks leaving the screen
                // until the tab is paid.
                jTabbedPaneNuevas.setTitleAt(index, String.format(AppConfig.translate("Fmt_CmdaAbreviada", "Cmda.%s"), comandasPagadas.get(index).getComanda().id));
                //Agregar la comanda a la lista de ids a borrar
                idsComandasBorrar.add(comandasPagadas.get(index).getComanda().id);
            }

            CardLayout cl = (CardLayout) (jPanel26.getLayout());
            cl.show(jPanel26, "cardCobrar");
            //Cargar pantalla de pago
            if (comandasPagadas.get(index).getComanda().id != -1) {
                // With a stored id, the labels show what has already been paid against this
                // comanda. Otherwise the cash field is prefilled with the full total.
                double totalPagado = ComandaManager.getPaidAmount(comandasPagadas.get(index).getComanda().id);

                jLabelTotalACobrar.setText(AppConfig.format2(ComandaManager.totalLabelFormat, (comandasPagadas.get(index).getComanda().cost)));
                jLabelTotalPagado.setText(AppConfig.format2(ComandaManager.paidLabelFormat, (totalPagado)));
                //total debe ser el restantePorPagar
                double totalXPagar = (int) (totalPagado * 10000) - (int) (comandasPagadas.get(index).getComanda().cost * 10000);
                // Remaining and change share one signed value: paid minus total, each scaled to
                // ten-thousandths and truncated to int. Paying 20.00 on a 12.50 total gives 200000
                // - 125000 = 75000, so the change is 7.50 and the remaining amount 0.00. Paying
                // 10.00 gives -25000, shown as -2.50 remaining and 0.00 change. Digits past the
                // fourth decimal are dropped, and the int casts only hold amounts up to
                // 214748.3647.
                totalXPagar = Math.floor(totalXPagar) / 10000;
                jLabelTotalXPagar.setText(AppConfig.format2(ComandaManager.remainingLabelFormat, (totalXPagar > 0 ? 0.0 : totalXPagar)));
                jLabelCambio.setText(AppConfig.format2(ComandaManager.changeLabelFormat, (totalXPagar < 0 ? 0.0 : totalXPagar)));

            } else {

                // The amount is written with a decimal comma, as normalizeCashInput produces.
                // registerPayment turns the comma back into a dot before parsing.
                String s = UiUtils.formatDecimalComma(total);
                jFormattedTextFieldCobrar.setText(s);
                jFormattedTextFieldCobrar.grabFocus();

                jLabelTotalACobrar.setText(AppConfig.format2(ComandaManager.totalLabelFormat, (total)));
                jLabel23.setText(String.format(AppConfig.translate("Ui_EfectivoMoneda", "Efectivo (%s)"), "EUR"));
                jLabelTotalPagado.setText(AppConfig.format2(ComandaManager.paidLabelFormat, (0)));
                jLabelTotalXPagar.setText(AppConfig.format2(ComandaManager.remainingLabelFormat, (0.00 - total)));
                jLabelCambio.setText(AppConfig.format2(ComandaManager.changeLabelFormat, (0)));
            }
            //Actualizar la comanda principal si fuera necesario
            // Only on the tab's first charge: a later charge of the same tab finds its units
            // already taken off the main comanda.
            if (!nuevaRegistrada) {
                return;
            }
            double totalPrincipal = ComandaManager.currentTotal;
            totalPrincipal = totalPrincipal - comandasPagadas.get(index).getComanda().cost;

            ComandaManager.updateComandaCost(ComandaManager.currentComandaId, totalPrincipal);
            Map<Integer, Integer> entradasOriginales = countProductsByCode();
            Map<Integer, Integer> entradasDivididas = countItemsByCode();

            for (Map.Entry<Integer, Integer> entrada : entradasOriginales.entrySet()) {
                int codigoEntrada = entrada.getKey();
                if (entradasDivididas.containsKey(entrada.getKey())) {
                    int divCount = entrada.getValue();
                    int oriCount = entradasDivididas.get(entrada.getKey());
                    int calculatedCount = divCount - oriCount;
                    if (calculatedCount > 0) {

                        //actualizar la cantidad del producto.
                        ComandaManager.updateLineQuantity(codigoEntrada, calculatedCount);

                    } else {

                        //Eliminar el producto de la comanda
                        int prodId = ComandaManager.indexOfProduct(codigoEntrada);
                        ComandaManager.removeLine(prodId);
                    }
                }
            }
            // Later charges compare against the units now left on the main comanda.
            loadDividedProducts();
        }
    }
    //Normalizar entrada de efectivo
    private static void normalizeCashInput() {

        //si la cadena contiene un punto o una coma..
        String input = jFormattedTextFieldCobrar.getText().trim();
        // This runs on every key release, so the text is rewritten while the user types. Every dot
        // becomes a comma and only the first separator is kept: "12.5" becomes "12,5", ".5"
        // becomes "0,5", and "1,2,3" becomes "1,23". Text with no separator is left as typed.
        if (input.contains(".") || input.contains(",")) {
            //cambiarlo por una coma
            String nInput = input.replace(".", ",");
            jFormattedTextFieldCobrar.setText(nInput);
            // String.split drops trailing empty parts, so "12," yields one part and stays "12,"
            // until more digits follow.
            String[] divArray = nInput.split(",");
            //reconstruir la entrada con una sola coma
            if (divArray.length > 1) {
                String nDiv = divArray[0].isEmpty() ? "0" : divArray[0];
                nDiv += ",";

                for (int i = 1; i < divArray.length; i++) {
                    nDiv += divArray[i];
                }
                jFormattedTextFieldCobrar.setText(nDiv);
            }
        }
    }

    private void payCash() {
        //1 es efectivo
        registerPayment(1);
    }

    private void payCard() {
        //2 es tarjeta
        registerPayment(2);
    }

    private void previewTicket() {

        Map<Integer, String> entradasOriginales = new LinkedHashMap<>();
        Map<Integer, Double> precios = new LinkedHashMap<>();
        Map<Integer, Double> cantidades = new LinkedHashMap<>();

        // The ProductData object is discarded; it is built only for what its constructor does when
        // no session is set.
        if (AppConfig.ticketConfig == null) {
            new ProductData();
        }

        int selectedRow = jTabbedPaneNuevas.getSelectedIndex();
        DefaultTableModel modelo = (DefaultTableModel) newComandaTables.get(selectedRow).getModel();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            double precio = ((Double) modelo.getValueAt(i, 2));
            int id = ((int) modelo.getValueAt(i, 0));
            String nombre = (String) modelo.getValueAt(i, 1);
            if (precios.containsKey(id)) {
                precios.put(id, precios.get(id) + precio);
                cantidades.put(id, cantidades.get(id) + 1.0);
            } else {
                precios.put(((int) (modelo.getValueAt(i, 0))), precio);
                cantidades.put(id, 1.0);
                entradasOriginales.put(id, nombre);
            }

        }

        // The three lists line up by position because every map was filled in the same first-seen
        // order of codes, and names were only taken the first time a code appeared.
        ArrayList<String> nombres = new ArrayList<>(entradasOriginales.values());
        List<Double> cantidadList = new ArrayList<>(cantidades.values());
        List<Double> precioList = new ArrayList<>(precios.values());
        ArrayList<String> descuentoList = new ArrayList<>();
        List<Double> preciosPorUnidadList = new ArrayList<>();
        //Calcular los precios por unidad a partir de los precios totales obtenidos

        for (int i = 0; i < precioList.size(); i++) {
            // The unit price is the summed price divided by the count: 5.00 over 2 units gives
            // 2.50.
            preciosPorUnidadList.add(precioList.get(i) / cantidadList.get(i));
        }

        // The preview and the printed ticket both show the comanda's cost, the tab's total.
        ImprimirTicket previsualizacion = new ImprimirTicket(comandasPagadas.get(selectedRow).getComanda().id + "",
                Interfaz.jLabelNumMesa.getText(), comandasPagadas.get(selectedRow).getComanda().cost + "",
                currentDateTime(), nombres, cantidadList, descuentoList, precioList, preciosPorUnidadList, "", ComandaManager.comensales);
        // The panel is disabled before the preview window is shown.
        setEnabled(false);
        PrevisualizacionTicket ventanaTicket = new PrevisualizacionTicket(previsualizacion);
        ventanaTicket.setVisible(true);
        ventanaTicket.setAlwaysOnTop(true);
    }

    private void printTicket() {
        printCurrentTicket();
    }

    private void returnToMainWindow() {

        //Verificar los pagos pendientes
        String pagosPendientes = "";
        boolean permitirSalir = true;
        //Regresar a Pantalla principal
        if (jTabbedPaneNuevas.getTabCount() == 0) {
            pagosPendientes = "";
            permitirSalir = true;
        } else {
            // Only tabs titled "Cmda." block leaving, because they are registered but not fully
            // paid. Unregistered tabs are left behind without being stored.
            for (int i = 0; i < jTabbedPaneNuevas.getTabCount(); i++) {
                String current = jTabbedPaneNuevas.getTitleAt(i);
                if (current.startsWith("Cmda.")) {
                    permitirSalir = false;
                    pagosPendientes += jTabbedPaneNuevas.getTitleAt(i) + "\n";
                }
            }
        }
        //Permitir volver a la pantalla principal si no hay pagos pendientes
        if (!permitirSalir) {
            JOptionPane.showMessageDialog(this,
                    AppConfig.translate("Dlg_CompletarPagosComandas",
                            "No se puede volver a la ventana principal.\nPrimero debes completar el pago de las comandas:\n") + pagosPendientes,
                    AppConfig.translate("Titulo_PagosPendientes", "Pagos Pendientes"), JOptionPane.WARNING_MESSAGE);
        } else {
            // Leaving disposes the dialog and gives control back to the parent window.
            Interfaz.jDialogDividirComanda.dispose();
            padre.setEnabled(true);
            padre.setVisible(true);
        }
    }

    /**
     * Returns from the charge card without changing any payment.
     */
    private void showMainCard() {
        CardLayout cl = (CardLayout) (jPanel26.getLayout());
        cl.show(jPanel26, "cardPrincipal");
    }

    private void createNewTab() {
        int tabCount = jTabbedPaneNuevas.getTabCount();
        DefaultTableModel model = (DefaultTableModel) mainTable.getModel();

        //crear nueva tabla
        if (newComandaTables.isEmpty()) {
            // The first tab is always allowed, even when the main table is empty.
            JTable tabla = createItemTable();
            newComandaTables.add(tabla);
            // The placeholder entry with id -1 is added together with the table and the tab so the
            // three lists stay index-aligned.
            comandasPagadas.add(new ComandaDivididaPagada(-1));
            JScrollPane scrollPane = new JScrollPane(tabla);
            // Tab numbers come from the current tab count, so after a deletion a new tab can share
            // a number with an existing one. Deleting "Com. 1" of two tabs and adding again gives
            // a second "Com. 2".
            jTabbedPaneNuevas.insertTab(String.format(AppConfig.translate("Fmt_TabComAbrev", "Com. %d"), (tabCount + 1)), null, scrollPane,
                    String.format(AppConfig.translate("Fmt_TipComandaDividir", "Comanda %d — dividir el pago de la comanda principal"), (tabCount + 1)), tabCount);
            jTabbedPaneNuevas.setSelectedIndex(tabCount);
            updateNewTotal();
            jButtonBorrarComanda.setEnabled(true);
        } else if (model.getRowCount() > 1) {
            //Si hay productos en la comanda de origen
            //y ya hay pestañas creadas
            if (tabCount > 0) {
                //Solo se puede crear una nueva comanda si la ultima contiene productos
                DefaultTableModel modeloUltCom = (DefaultTableModel) newComandaTables.get(tabCount - 1).getModel();
                // Later tabs need more than one row left in the main table and at least one
                // product in the last tab, so empty tabs cannot pile up.
                if (modeloUltCom.getRowCount() > 0) {
                    JTable tabla = createItemTable();
                    newComandaTables.add(tabla);
                    comandasPagadas.add(new ComandaDivididaPagada(-1));
                    JScrollPane scrollPane = new JScrollPane(tabla);
                    jTabbedPaneNuevas.insertTab(String.format(AppConfig.translate("Fmt_TabComAbrev", "Com. %d"), (tabCount + 1)), null, scrollPane,
                            String.format(AppConfig.translate("Fmt_TipComandaDividir", "Comanda %d — dividir el pago de la comanda principal"), (tabCount + 1)), tabCount);
                    jTabbedPaneNuevas.setSelectedIndex(tabCount);
                    updateNewTotal();
                    jButtonBorrarComanda.setEnabled(true);
                }
            }
        }
        updateChargeButton();
    }

    /**
     * Sums the price column of the main table and writes it to the static label, so it always
     * updates the most recently built panel.
     */
    private static void updateMainTotal() {
        double total = 0;
        int size = mainTable.getRowCount();
        DefaultTableModel model = (DefaultTableModel) mainTable.getModel();
        for (int k = 0; k < size; k++) {
            total += ((Double) model.getValueAt(k, 2));
        }
        jLabelTotalComandaPrincipal.setText(AppConfig.format2(ComandaManager.totalLabelFormat, (total)));
    }

    //Actualiza el total de la nueva comanda seleccionada
    private void updateNewTotal() {
        // With no selected tab, the label shows the plain caption instead of an amount.
        int newIndex;
        if ((newIndex = jTabbedPaneNuevas.getSelectedIndex()) >= 0) {
            int size;
            double total = 0;
            size = newComandaTables.get(newIndex).getRowCount();
            DefaultTableModel model = (DefaultTableModel) newComandaTables.get(newIndex).getModel();
            for (int k = 0; k < size; k++) {
                total += ((Double) model.getValueAt(k, 2));
            }
            jLabelTotalNuevo.setText(AppConfig.format2(ComandaManager.totalLabelFormat, (total)));
        } else {
            jLabelTotalNuevo.setText(AppConfig.translate("Ui_NuevaComandaLabel", "Nueva comanda"));
        }
    }

// <editor-fold defaultstate="collapsed" desc="Grupo de Funciones que Imprime el Ticket">
    private void printCurrentTicket() {
        // The ticket is built from the selected tab, with rows merged per code as in
        // previewTicket, and is printed with the comanda's cost.
        Map<Integer, String> entradasOriginales = new LinkedHashMap<>();
        Map<Integer, Double> precios = new LinkedHashMap<>();
        Map<Integer, Double> cantidades = new LinkedHashMap<>();

        int selectedRow = jTabbedPaneNuevas.getSelectedIndex();
        DefaultTableModel modelo = (DefaultTableModel) newComandaTables.get(selectedRow).getModel();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            double precio = ((Double) modelo.getValueAt(i, 2));
            int id = ((int) modelo.getValueAt(i, 0));
            String nombre = (String) modelo.getValueAt(i, 1);
            if (precios.containsKey(id)) {
                precios.put(id, precios.get(id) + precio);
                cantidades.put(id, cantidades.get(id) + 1.0);
            } else {
                precios.put(((int) (modelo.getValueAt(i, 0))), precio);
                cantidades.put(id, 1.0);
                entradasOriginales.put(id, nombre);
            }
        }
        ArrayList<String> nombres = new ArrayList<>(entradasOriginales.values());
        List<Double> cantidadList = new ArrayList<>(cantidades.values());
        List<Double> precioList = new ArrayList<>(precios.values());
        ArrayList<String> descuentoList = new ArrayList<>();
        List<Double> preciosPorUnidadList = new ArrayList<>();
        //Calcular los precios por unidad a partir de los precios totales obtenidos

        for (int i = 0; i < precioList.size(); i++) {
            preciosPorUnidadList.add(precioList.get(i) / cantidadList.get(i));
        }

        ImprimirTicket ticket = new ImprimirTicket(comandasPagadas.get(selectedRow).getComanda().id + "",
                Interfaz.jLabelNumMesa.getText(), comandasPagadas.get(selectedRow).getComanda().cost + "",
                currentDateTime(), nombres, cantidadList, descuentoList, precioList, preciosPorUnidadList, "", ComandaManager.comensales);
        ticket.print();
    }

    private static String currentDateTime() {
        String fechaComanda;
        //obtener la fecha actual
        try {
            // The hour is not zero-padded, so nine minutes past nine in the morning prints as
            // "9:09" after the day/month/year part.
            fechaComanda = new SimpleDateFormat("dd/MM/yyyy H:mm").format(new Date());
        } catch (Exception e) {
            System.out.println("Error al castear la fecha");
            // If formatting fails, the Date.toString text is used instead, in a different layout.
            fechaComanda = new Date() + "";
        }

        return fechaComanda;
    }
// </editor-fold> 
    // <editor-fold defaultstate="collapsed" desc="Funciones para pagar la comanda">   

    private void registerPayment(int opcionPago) {
        // This records one payment for the selected tab, using the amount in the cash field and 1
        // for cash or 2 for card, then refreshes the totals, which may close the comanda. Only
        // tabs that chargeComanda has registered can take payments; an id of -1 means nothing is
        // stored to pay against.
        int index = jTabbedPaneNuevas.getSelectedIndex();
        //analizar si la comanda esta registrada realmente
        if (comandasPagadas.get(index).getComanda().id != -1) {

            //agregar una comanda producto
            ComandaProducto compra = new ComandaProducto();
            compra.comandaId = comandasPagadas.get(index).getComanda().id;
            compra.establishmentId = AppConfig.establishmentId;
            compra.tariffId = opcionPago; //1-> efectivo, 2-> tarjeta;
            String cantidadStr = jFormattedTextFieldCobrar.getText().trim();
            // An empty field is taken as 0.00, and that is still sent as a payment.
            cantidadStr = cantidadStr.isEmpty() ? "0.00" : cantidadStr;

            try {

                // Text holding both separators, such as "1.234,50", is rejected. A lone comma is
                // treated as the decimal point.
                if (cantidadStr.contains(".") && cantidadStr.contains(",")) {
                    JOptionPane.showMessageDialog(this, String.format(AppConfig.translate("Dlg_ValorIncorrectoHtml",
                            "<html>Esto no es un valor correcto <b>%s</b> </html>"), cantidadStr));
                    return;
                } else {
                    if (cantidadStr.contains(",")) {
                        cantidadStr = cantidadStr.replace(",", ".");
                    }
                    try {

                        // A parse failure falls into the catch below, which reports the value and
                        // records nothing.
                        double cantidad = Double.valueOf(cantidadStr);
                        compra.cost = cantidad;
                        if (ComandaManager.insertPayment(compra)) {
                            //agregar a la tabla de sincronizacion
                            if (comandasPagadas.get(index).getComanda().id > 0) {
                                // Only positive ids are queued for synchronisation.
                                SyncThread.insertSincronizacion(comandasPagadas.get(index).getComanda().id);
                            }
                            //Calcular la cantidad total de dinero que ha sido pagado hasta ahora
                            RefreshTotalCobroComanda();
                            jFormattedTextFieldCobrar.grabFocus();
                            // The field is set to "0" after each accepted payment, so pressing the
                            // button again records 0 rather than repeating the amount.
                            jFormattedTextFieldCobrar.setText("0");
                        } else {
                            JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_ErrorInsertarPago", "Error al insertar pago"));
                            return;
                        }
                    } catch (Exception o) {
                        o.printStackTrace();
                        JOptionPane.showMessageDialog(this, String.format(AppConfig.translate("Dlg_ValorIncorrectoHtml",
                                "<html>Esto no es un valor correcto <b>%s</b> </html>"), cantidadStr));
                        return;
                    }
                }
            } catch (Exception o) {
                o.printStackTrace();
            }
        } else {
            JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_NoComandaPago", "<html>No existe comanda para el pago</html>"));
        }
    }

//Refresca los totales del cobro y cierra la comanda si ya esta pagada
    protected void RefreshTotalCobroComanda() {
        // This recomputes paid, remaining and change for the selected tab. When payments cover the
        // total, the comanda is marked paid, the main comanda's current total is stored as its
        // cost, any change is shown, a ticket is offered, and the tab is removed before returning
        // to the main card.
        int index = jTabbedPaneNuevas.getSelectedIndex();

        Comanda currentComanda = comandasPagadas.get(index).getComanda();
        double totalComanda = currentComanda.cost;
        double totalPagado = ComandaManager.getPaidAmount(currentComanda.id);
        jLabelTotalPagado.setText(AppConfig.format2(ComandaManager.paidLabelFormat, (totalPagado)));

        //total debe ser el restantePorPagar
        double totalXPagar = (int) (totalPagado * 10000) - (int) (totalComanda * 10000);
        // This is the same signed scaling used when the charge screen opens. Paying 5.00 against a
        // 5.00 total gives 0, so both labels show 0.00.
        totalXPagar = Math.floor(totalXPagar);
        totalXPagar = totalXPagar / 10000;
        jLabelTotalXPagar.setText(AppConfig.format2(ComandaManager.remainingLabelFormat, (totalXPagar > 0 ? 0.0 : totalXPagar)));
        jLabelCambio.setText(AppConfig.format2(ComandaManager.changeLabelFormat, (totalXPagar < 0 ? 0.0 : totalXPagar)));

        // Closing compares the unscaled doubles, so any payment that reaches the total closes the
        // comanda, including an overpayment shown as change.
        if (totalPagado >= totalComanda) {
            //actualizar la comanda actual como pagada
            int fechaPagado = AppConfig.selectedTableId;
            if (ComandaManager.updateComanda(currentComanda.id, fechaPagado, totalComanda, 1)) {
                //Actualizar la cantidad total de la comanda principal
                // chargeComanda already took the paid part's units off the main comanda, so its
                // current total is stored as it is.
                double total = ComandaManager.currentTotal;

                //Actualizar la comanda
                ComandaManager.updateComandaCost(ComandaManager.currentComandaId, total);

                double devolver = totalPagado - totalComanda;
                if (devolver > 0) {
                    // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
                    JOptionPane.showMessageDialog(this,
                            String.format(AppConfig.translate("Fmt_DineroADevolver", "Dinero a devolver: %s"), AppConfig.formatCurrency((devolver))),
                            AppConfig.translate("Titulo_Ticket", "Ticket"), 1);
                }

                // A result of 0 is the OK option.
                if (JOptionPane.showConfirmDialog(this, AppConfig.translate("Dlg_DeseaImprimirTicket", "Desear imprimir ticket"),
                        AppConfig.translate("Titulo_Ticket", "Ticket"),
                        JOptionPane.OK_CANCEL_OPTION) == 0) {
                    // The ticket has to print before the tab, its table and its entry are removed
                    // below, because printing reads the selected tab's table and its entry in
                    // comandasPagadas.
                    printCurrentTicket();
                }

                idsComandasBorrar.remove(currentComanda.id);

                // The selected index is read again after the dialogs. All three lists are then
                // removed at that one index so they stay aligned.
                int comandaBorrada = jTabbedPaneNuevas.getSelectedIndex();
                //eliminar la tabla
                newComandaTables.remove(comandaBorrada);
                //eliminar la pestaña
                jTabbedPaneNuevas.remove(comandaBorrada);
                //borrar la copia en la lista de comandas pagadas
                comandasPagadas.remove(comandaBorrada);
                //actualizar el total de la nueva comanda.

                updateChargeButton();
                updateNewTotal();
                //desactivar el boton de borrar si ya no hay tablas creadas
                if (newComandaTables.isEmpty()) {
                    jButtonBorrarComanda.setEnabled(false);
                }
                //volver a la pantalla principal
                CardLayout cl = (CardLayout) (jPanel26.getLayout());
                cl.show(jPanel26, "cardPrincipal");
            } else {
                JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_ErrorActualizarPago", "Error al actualizar el pago"));
            }
        }
    }

// </editor-fold> 
//funcion que cuenta los productos por codigo para poder detectar cuales faltan
    private static Map<Integer, Integer> countProductsByCode() {
        // Units are counted per code over the original list. Codes 7, 7 and 9 give {7=2, 9=1}, in
        // first-seen order.
        Map<Integer, Integer> productosContados = new LinkedHashMap<>();
        for (DividirComandaProductos producto : dividedProducts) {
            if (productosContados.containsKey(producto.codigo)) {
                productosContados.put(producto.codigo, productosContados.get(producto.codigo) + 1);
            } else {
                productosContados.put(producto.codigo, 1);
            }
        }
        return productosContados;
    }
    //Habilitar el botón de cobrar si hay productos seleccionados.

    private void updateChargeButton() {

        int index = jTabbedPaneNuevas.getSelectedIndex();
        // When the list is not empty, a tab is assumed to be selected. The button is enabled only
        // when that tab has rows.
        if (!newComandaTables.isEmpty()) {
            DefaultTableModel modeloSel = (DefaultTableModel) newComandaTables.get(index).getModel();
            jButtonCobrar.setEnabled(modeloSel.getRowCount() > 0);
        } else {
            jButtonCobrar.setEnabled(false);
        }
    }

    private void returnProductToMain() {
        //verificar si la comanda no esta abierta o ya fue pagada
        //si no fue pagada o no existe la puede modificar
        int newTabIndex;
        // The selected index alone decides. A value of -1 means no tab is selected, and then only
        // the button and totals are refreshed.
        if ((newTabIndex = jTabbedPaneNuevas.getSelectedIndex()) >= 0 && jTabbedPaneNuevas.getSelectedIndex() != -1) {
            // Only unregistered tabs (id -1) may give products back. A returned row is appended at
            // the end of the main table, not put back at its old position.
            if (comandasPagadas.get(newTabIndex).getComanda().id == -1) {
                int newSelectedRow = newComandaTables.get(newTabIndex).getSelectedRow();
                DefaultTableModel newModel = (DefaultTableModel) newComandaTables.get(newTabIndex).getModel();
                DefaultTableModel mainModel = (DefaultTableModel) mainTable.getModel();
                // With no row selected in the tab, nothing moves.
                if (newSelectedRow != -1) {
                    Object[] fila = {newModel.getValueAt(newSelectedRow, 0), newModel.getValueAt(newSelectedRow, 1),
                        (double) newModel.getValueAt(newSelectedRow, 2)};
                    newModel.removeRow(newSelectedRow);
                    mainModel.addRow(fila);
                }

            } else {
                JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_ComandaPagoPendienteNoModificar",
                        "Las comandas que tienen el pago pendiente no pueden modificarse."));
            }
        }
        //Activar o desactivar el boton de cobrar de encontrar productos
        this.updateChargeButton();
        //actulizar el total de la comanda
        this.updateNewTotal();
        updateMainTotal();
    }

    private void transferProductToNew() {
        //verificar la cantidad de productos seleccionados
        int selectedRow = mainTable.getSelectedRow();
        DefaultTableModel mainModel = (DefaultTableModel) mainTable.getModel();
        double total = 0;
        for (int i = 0; i < mainTable.getRowCount(); i++) {
            total += ((Double) mainModel.getValueAt(i, 2));
        }

        if (selectedRow != -1) {
            // A product may leave the main comanda only while the main total stays at least equal
            // to what has already been paid on it. With a 30.00 total and 25.00 paid, moving a
            // 10.00 row would leave 20.00, so it is refused.
            if (total - ((Double) mainModel.getValueAt(selectedRow, 2)) < ComandaManager.getPaidAmount(ComandaManager.currentComandaId)) {
                JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_NoTransferirProducto",
                        "No se puede transferir este producto a una nueva comanda.\nEl total ya pagado sobrepasaría al coste de la comanda al transferir el producto seleccionado."),
                        AppConfig.translate("Titulo_DividirComanda", "Divir Comanda"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        // The last product can never be moved, so the main comanda always keeps at least one row.
        if (mainModel.getRowCount() > 1) {
            int newTabIndex = jTabbedPaneNuevas.getSelectedIndex();
            int newTabCount = jTabbedPaneNuevas.getTabCount();
            boolean canTransfer = true;

            // With no tabs yet, moving a product creates the first tab and sends the product
            // there.
            if (selectedRow != -1 && newTabCount == 0) {
                //si es la primera comanda agregar comanda y pasarle el producto
                createNewTab();
                newTabIndex = jTabbedPaneNuevas.getSelectedIndex();
            } else if (selectedRow != -1 && newTabIndex >= 0) {
                // Tabs already registered by chargeComanda are locked against new products.
                if (comandasPagadas.get(jTabbedPaneNuevas.getSelectedIndex()).getComanda().id != -1) {
                    //si ya ha sido creada entonces no puede modificar la tabla
                    JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_ComandaPagoPendienteNoModificar",
                            "Las comandas que tienen el pago pendiente no pueden modificarse."));
                    canTransfer = false;
                }
            } else {
                // With no selected row, or with tabs but none selected, nothing moves, though the
                // totals are still refreshed.
                canTransfer = false;
            }

            if (canTransfer) {
                DefaultTableModel newModel = (DefaultTableModel) newComandaTables.get(newTabIndex).getModel();
                Object[] fila = {mainModel.getValueAt(selectedRow, 0), mainModel.getValueAt(selectedRow, 1),
                    (double) mainModel.getValueAt(selectedRow, 2)};
                mainModel.removeRow(selectedRow);
                newModel.addRow(fila);
            }

            this.updateChargeButton();
            this.updateNewTotal();
            updateMainTotal();
        }
    }

    //Creacion de tabla
    private JTable createItemTable() {
        JTable tabla = new JTable();
        tabla.setModel(new DefaultTableModel(
                new Object[][]{},
                getTableColumnNames()
        ) {

            // Rows are read-only; products move only through the transfer and return actions.
            boolean[] canEdit = new boolean[]{
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tabla.setRowHeight(50);
        tabla.getTableHeader().setReorderingAllowed(false);

        if (tabla.getColumnModel().getColumnCount() > 0) {
            // The code and price columns are kept narrow so the product name gets most of the
            // width. The guard avoids asking for columns when the column model is empty.
            tabla.getColumnModel().getColumn(0).setPreferredWidth(10);
            tabla.getColumnModel().getColumn(2).setPreferredWidth(10);
        }
        tabla.setFont(UiStyles.getRobotoFont(2, tabla));

        return tabla;
    }

    private void resetAllTabs() {
        // The old main tab is removed first because setupMainTab inserts a new one at index 0, and
        // otherwise both would remain.
        jTabbedPane1.removeAll();
        // All split state is dropped without touching storage, so comandas already registered stay
        // stored.
        comandasPagadas.clear();
        setupMainTab();
        newComandaTables = new ArrayList<>();
        jTabbedPaneNuevas.removeAll();
        // With every tab gone the selected index is -1, so the label falls back to the "Nueva
        // comanda" caption.
        updateNewTotal();
        updateMainTotal();
        jButtonBorrarComanda.setEnabled(false);
        jButtonCobrar.setEnabled(false);
    }

    //contar los productos de la comanda dividida seleccionada
    private Map<Integer, Integer> countItemsByCode() {

        // This is the same count for the selected tab's rows, so a tab must be selected.
        Map<Integer, Integer> productosContados = new LinkedHashMap<>();
        int index = jTabbedPaneNuevas.getSelectedIndex();
        DefaultTableModel modeloSel = (DefaultTableModel) newComandaTables.get(index).getModel();
        for (int i = 0; i < modeloSel.getRowCount(); i++) {
            Integer codigo = (int) modeloSel.getValueAt(i, 0);
            if (productosContados.containsKey(codigo)) {
                productosContados.put(codigo, productosContados.get(codigo) + 1);
            } else {
                productosContados.put(codigo, 1);
            }
        }

        return productosContados;
    }

    private static void reloadMainTable() {

        DefaultTableModel mainTableModel = (DefaultTableModel) mainTable.getModel();
        // The model is cleared first so a reload never duplicates rows.
        mainTableModel.setRowCount(0);
        for (int i = 0; i < dividedProducts.size(); i++) {
            Object[] prod = new Object[3];
            prod[0] = (dividedProducts.get(i).codigo);
            prod[1] = (dividedProducts.get(i).nombre);
            prod[2] = (dividedProducts.get(i).precio);
            mainTableModel.addRow(prod);
        }
    }

    /**
     * Each stored line is expanded into one entry per unit, at the discounted unit price.
     * ComandaManager's id, quantity, discount, price and name lists are read at the same index. A
     * quantity of 3 gives three entries, and 2.5 is truncated to 2.
     */
    private static void loadDividedProducts() {
        dividedProducts = new ArrayList<>();
        // With no lines the list stays empty, and so does the main table.
        if (ComandaManager.productIds.isEmpty()) {
            return;
        }
        for (int i = 0; i < ComandaManager.productIds.size(); i++) {
            double cantidad = ComandaManager.quantities.get(i);
            double descuento = ComandaManager.discounts.get(i);
            for (int j = 1; j <= (int) cantidad; j++) {
                double precio = ComandaManager.discountedPrice(ComandaManager.unitPrices.get(i), descuento);
                DividirComandaProductos nuevo = new DividirComandaProductos(ComandaManager.productIds.get(i), precio, ComandaManager.lineNames.get(i).toString());
                dividedProducts.add(nuevo);
            }

        }
    }

    /**
     * The main tab is rebuilt from scratch: products are reloaded, a new mainTable is created and
     * placed as tab 0, and then it is filled.
     */
    private void setupMainTab() {
        //crear las tablas principales
        loadDividedProducts();
        mainTable = createItemTable();
        JScrollPane scrollPane = new JScrollPane(mainTable);
        String tipoTabPrincipal = AppConfig.translate("Ui_Tab_ComandaPrincipal", "Comanda principal");
        jTabbedPane1.insertTab(tipoTabPrincipal + ".", null, scrollPane, tipoTabPrincipal, 0);
        jTabbedPane1.setSelectedIndex(0);

        reloadMainTable();
    }

    /**
     * Items are joined with commas and no trailing comma: [3, 8, 12] gives "3,8,12", and an empty
     * list gives "".
     */
    private static String joinItems(List<Integer> items) {

        String str = "";
        for (int i = 0; i < items.size(); i++) {
            if (i + 1 < items.size()) {
                str += items.get(i) + ",";
            } else {
                str += items.get(i);
            }
        }
        return str;
    }
}
