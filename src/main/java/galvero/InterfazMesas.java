/*
 * Builds the table-layout screen: a toolbar with a zone selector and add, guide, move/resize, save
 * and edit-mode controls sits above a scrollable drawing panel, jPanelA4, which holds one
 * CustomComponent per table of the chosen zone. Most widgets and all layout state are static, so
 * the static helpers share the same panel, toolbar, size bounds and MesaDao maps, and building a
 * second instance rebinds them. Choosing a zone first saves the on-screen positions through
 * GuardarConfiguracionMesas, then PintarMesas rebuilds the panel from MesaDao data. New tables are
 * inserted in the database at once by AniadirMesa, while moves and resizes are only read back from
 * component bounds and stored when positions are saved.
 */
package galvero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Swing panel whose constructor lays out every widget and wires each listener to one of the
 * handler methods further down; the handlers then work on the static fields.
 */
class InterfazMesas extends JPanel{
    /**
     * Largest bottom edge (posY + height) of any table placed by AniadirMesa(Mesa, ...); it sizes
     * jPanelA4 and is reset to 0 only when the zone changes.
     */
    protected static int heightMax = 0;
    /**
     * Largest right edge (posX + width) of any placed table, kept and reset together with
     * heightMax.
     */
    protected static int widthMax = 0;
    /**
     * Refill of MesaDao.componentesMesa started by the last PintarMesas; null until the first
     * call.
     */
    protected static CompletableFuture<Void> customComponentsReset = null;
    /**
     * Checked before each table in the PintarMesas loop; when true the loop stops early and the
     * rest of the zone is not drawn. PintarMesas sets it back to false at the end of every pass.
     */
    static boolean interrumpido = false;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButton1;
    protected static javax.swing.JCheckBox jCheckBoxModoEdicion;
    protected static javax.swing.JCheckBox jCheckBoxMostrarGuia;
    /**
     * Its items are StatusLabel values whose index is used as the zone id, both for painting and
     * for the zone of a newly added table.
     */
    protected static javax.swing.JComboBox<StatusLabel> jComboBoxZonas;
    private javax.swing.JDialog jDialogAniadirMesa;
    private javax.swing.JDialog jDialogComponentes;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelAniadirComponente;
    /**
     * Its icon switches to the alert image after a table is added and back to the plain save image
     * once positions are saved.
     */
    protected static javax.swing.JLabel jLabelGuardarTodo;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    /**
     * Created as a CustomDraw, so code that needs the ruler setting casts it back; it is the only
     * parent of the table components.
     */
    protected static javax.swing.JPanel jPanelA4;
    private javax.swing.JPanel jPanelAniadir;
    private javax.swing.JPanel jPanelCenter;
    private javax.swing.JPanel jPanelGuardarTodo;
    /**
     * Static body of jDialogComponentes' scroll pane.
     */
    protected static javax.swing.JPanel jPanelListaComponentes;
    private javax.swing.JPanel jPanelModoEdicion;
    private javax.swing.JPanel jPanelMostrarGuia;
    private javax.swing.JPanel jPanelMover;
    private javax.swing.JPanel jPanelResize;
    protected static javax.swing.JPanel jPanelTop;
    private javax.swing.JPanel jPanelZonas;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSpinner jSpinnerNumMesa;
    protected static javax.swing.JRadioButton jRadioButtonMover;
    protected static javax.swing.JRadioButton jRadioButtonResize;

 
/**
 * Builds two dialogs that are not shown here (add-table and component list), then the toolbar and
 * the central drawing area, and finally applies translated texts and the initial visual state.
 */
InterfazMesas(){
        // Only shown by code outside this class; its button calls addTableFromSpinner, which hides
        // and reshows it.
        jDialogAniadirMesa = new javax.swing.JDialog(); //Cuadro de diálogo para añadir una mesa
        jPanel4 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jSpinnerNumMesa = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();

        jDialogComponentes = new javax.swing.JDialog();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanelListaComponentes = new javax.swing.JPanel();

        buttonGroup1 = new javax.swing.ButtonGroup();

        jPanelTop = new javax.swing.JPanel();//Panel superior de mesas
        jPanelModoEdicion = new javax.swing.JPanel();//Panel que contiene el checkbox del modo edición
        jCheckBoxModoEdicion = new javax.swing.JCheckBox();//Checkbox para modo edición
        jPanelZonas = new javax.swing.JPanel();//Panel que contiene la lista de los diferentes espacios
        jComboBoxZonas = new javax.swing.JComboBox <>();//Lista de los diferentes espacios disponibles
        jPanelAniadir = new javax.swing.JPanel();//Panel que contiene el botón para añadir un componente
        jLabelAniadirComponente = new javax.swing.JLabel();//Botón para añadir un componente
        jPanelMostrarGuia = new javax.swing.JPanel(); //Panel que contiene el checkbox para mostrar una guía en el panel central
        jCheckBoxMostrarGuia = new javax.swing.JCheckBox(); //Checkbox para mostrar una guía en el panel central
        jPanelMover = new javax.swing.JPanel();
        jRadioButtonMover = new javax.swing.JRadioButton(); //Radiobox para movimiento de componentes en el panel central
        jPanelResize = new javax.swing.JPanel();
        jRadioButtonResize = new javax.swing.JRadioButton(); //Radiobox para redimensionar componentes en el panel central
        jPanelGuardarTodo = new javax.swing.JPanel();//Panel que contiene el botón guardar
        jLabelGuardarTodo = new javax.swing.JLabel(); //Botón para guardar las posiciones y tamaños de las mesas

        jPanelCenter = new javax.swing.JPanel(); //Panel central de mesas

        jScrollPane1 = new javax.swing.JScrollPane(); //ScrollPane que contiene el panel A4
        jPanelA4 = new CustomDraw(); //Panel máximo para poner las mesas

        // Fixed size matching the 175 x 147 gaps of the inner panel layout below.
        jDialogAniadirMesa.setSize(new Dimension(175,147));

        jButton1.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jButton1.setText("Añadir mesa");
        // Reads the spinner and inserts a table in the currently selected zone.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addTableFromSpinner();
            }
        });

        jSpinnerNumMesa.setPreferredSize(new java.awt.Dimension(29, 50));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel1.setText("Numero de la mesa");

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 175, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jButton1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jSpinnerNumMesa, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
                    .addContainerGap()))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 147, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jSpinnerNumMesa, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jButton1)
                    .addContainerGap()))
        );

        javax.swing.GroupLayout jDialogAniadirMesaLayout = new javax.swing.GroupLayout(jDialogAniadirMesa.getContentPane());
        jDialogAniadirMesa.getContentPane().setLayout(jDialogAniadirMesaLayout);
        jDialogAniadirMesaLayout.setHorizontalGroup(
            jDialogAniadirMesaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jDialogAniadirMesaLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jDialogAniadirMesaLayout.setVerticalGroup(
            jDialogAniadirMesaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jDialogAniadirMesaLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jPanel2.setPreferredSize(new java.awt.Dimension(400, 300));

        javax.swing.GroupLayout jPanelListaComponentesLayout = new javax.swing.GroupLayout(jPanelListaComponentes);
        jPanelListaComponentes.setLayout(jPanelListaComponentesLayout);
        jPanelListaComponentesLayout.setHorizontalGroup(
            jPanelListaComponentesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 594, Short.MAX_VALUE)
        );
        jPanelListaComponentesLayout.setVerticalGroup(
            jPanelListaComponentesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 359, Short.MAX_VALUE)
        );

        jScrollPane2.setViewportView(jPanelListaComponentes);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        javax.swing.GroupLayout jDialogComponentesLayout = new javax.swing.GroupLayout(jDialogComponentes.getContentPane());
        jDialogComponentes.getContentPane().setLayout(jDialogComponentesLayout);
        jDialogComponentesLayout.setHorizontalGroup(
            jDialogComponentesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jDialogComponentesLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jDialogComponentesLayout.setVerticalGroup(
            jDialogComponentesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jDialogComponentesLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // BorderLayout: the toolbar goes NORTH and the drawing area CENTER.
        setLayout(new java.awt.BorderLayout());

        jPanelTop.setPreferredSize(new java.awt.Dimension(400, 70));

        // A non-null name keeps this panel visible in updateTopPanelVisibility, so edit mode can
        // always be toggled; every other toolbar panel has no name and is shown only while edit
        // mode is on.
        jPanelModoEdicion.setName("edicion");
        jPanelModoEdicion.setPreferredSize(new Dimension(100,70));

        jCheckBoxModoEdicion.setText("Modo Edición");
        jCheckBoxModoEdicion.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jCheckBoxModoEdicion.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_design.png")));
        jCheckBoxModoEdicion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jCheckBoxModoEdicion.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jCheckBoxModoEdicion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_design.png"))); // NOI18N
        jCheckBoxModoEdicion.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_design_black.png")));
        jCheckBoxModoEdicion.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Fires on both select and deselect; applyEditMode reads the checkbox's current state, so
        // both directions are handled by the same call.
        jCheckBoxModoEdicion.addItemListener(new java.awt.event.ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                applyEditMode();
            }
        });

        javax.swing.GroupLayout jPanelModoEdicionLayout = new javax.swing.GroupLayout(jPanelModoEdicion);
        jPanelModoEdicion.setLayout(jPanelModoEdicionLayout);
        jPanelModoEdicionLayout.setHorizontalGroup(
            jPanelModoEdicionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelModoEdicionLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jCheckBoxModoEdicion, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanelModoEdicionLayout.setVerticalGroup(
            jPanelModoEdicionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelModoEdicionLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jCheckBoxModoEdicion, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jCheckBoxModoEdicion.setFont(UiStyles.getRobotoFont(2, jCheckBoxModoEdicion));

        jPanelZonas.setBorder(javax.swing.BorderFactory.createTitledBorder("Seleccionar zona"));
        jPanelZonas.setPreferredSize(new Dimension(100,70));

        // Item listeners get a DESELECTED event for the old item and a SELECTED one for the new
        // item; onZonaChanged acts only on the latter.
        jComboBoxZonas.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onZonaChanged(evt);
            }
        });

        javax.swing.GroupLayout jPanelZonasLayout = new javax.swing.GroupLayout(jPanelZonas);
        jPanelZonas.setLayout(jPanelZonasLayout);
        jPanelZonasLayout.setHorizontalGroup(
            jPanelZonasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelZonasLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBoxZonas, 0, 232, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelZonasLayout.setVerticalGroup(
            jPanelZonasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelZonasLayout.createSequentialGroup()
                .addContainerGap(12, Short.MAX_VALUE)
                .addComponent(jComboBoxZonas, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(13, Short.MAX_VALUE))
        );

        jComboBoxZonas.setFont(UiStyles.getRobotoFont(2, jComboBoxZonas));

        jPanelAniadir.setPreferredSize(new Dimension(100,70));

        jLabelAniadirComponente.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelAniadirComponente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_add.png"))); // NOI18N
        jLabelAniadirComponente.setText("Añadir");
        jLabelAniadirComponente.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabelAniadirComponente.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelAniadirComponente.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // A mouse press on the label, not an action event, opens the picker of table images.
        jLabelAniadirComponente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                showTableImagePicker();
            }
        });

        javax.swing.GroupLayout jPanelAniadirLayout = new javax.swing.GroupLayout(jPanelAniadir);
        jPanelAniadir.setLayout(jPanelAniadirLayout);
        jPanelAniadirLayout.setHorizontalGroup(
            jPanelAniadirLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAniadirLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabelAniadirComponente, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanelAniadirLayout.setVerticalGroup(
            jPanelAniadirLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAniadirLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabelAniadirComponente, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jLabelAniadirComponente.setFont(UiStyles.getRobotoFont(2, jLabelAniadirComponente));

        jPanelMostrarGuia.setPreferredSize(new Dimension(100,70));

        jCheckBoxMostrarGuia.setText("Mostrar Guía");
        jCheckBoxMostrarGuia.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jCheckBoxMostrarGuia.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jCheckBoxMostrarGuia.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jCheckBoxMostrarGuia.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_grid.png"))); // NOI18N
        jCheckBoxMostrarGuia.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Guide toggling is handled by the item listener below.
        jCheckBoxMostrarGuia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                
            }
        });
        // Fires on each state change; toggleGuide reads isSelected, so checking and unchecking
        // both update highlight and ruler.
        jCheckBoxMostrarGuia.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                toggleGuide();
            }
        });

        javax.swing.GroupLayout jPanelMostrarGuiaLayout = new javax.swing.GroupLayout(jPanelMostrarGuia);
        jPanelMostrarGuia.setLayout(jPanelMostrarGuiaLayout);
        jPanelMostrarGuiaLayout.setHorizontalGroup(
            jPanelMostrarGuiaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMostrarGuiaLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jCheckBoxMostrarGuia, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanelMostrarGuiaLayout.setVerticalGroup(
            jPanelMostrarGuiaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMostrarGuiaLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jCheckBoxMostrarGuia, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jCheckBoxMostrarGuia.setFont(UiStyles.getRobotoFont(2, jCheckBoxMostrarGuia));

        jPanelMover.setPreferredSize(new Dimension(100,70));

        // Both radio buttons share buttonGroup1, so exactly one of Mover and Redimensionar is
        // selected at a time.
        buttonGroup1.add(jRadioButtonMover);
        // Selected before its listener is registered, so no item event fires here; the constructor
        // calls ChangeColorMoverYResize at the end to paint the initial highlight.
        jRadioButtonMover.setSelected(true);
        jRadioButtonMover.setText("Mover");
        jRadioButtonMover.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jRadioButtonMover.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jRadioButtonMover.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jRadioButtonMover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_move.png"))); // NOI18N
        jRadioButtonMover.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Selecting one button deselects the other, so this listener and the Resize one each fire;
        // both recolour the two panels from current state.
        jRadioButtonMover.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                ChangeColorMoverYResize();
            }
        });

        javax.swing.GroupLayout jPanelMoverLayout = new javax.swing.GroupLayout(jPanelMover);
        jPanelMover.setLayout(jPanelMoverLayout);
        jPanelMoverLayout.setHorizontalGroup(
            jPanelMoverLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelMoverLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jRadioButtonMover, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelMoverLayout.setVerticalGroup(
            jPanelMoverLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMoverLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jRadioButtonMover, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jRadioButtonMover.setFont(UiStyles.getRobotoFont(2, jRadioButtonMover));

        jPanelResize.setPreferredSize(new Dimension(100,70));

        buttonGroup1.add(jRadioButtonResize);
        jRadioButtonResize.setText("Redimensionar");
        jRadioButtonResize.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jRadioButtonResize.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jRadioButtonResize.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jRadioButtonResize.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_resize.png"))); // NOI18N
        jRadioButtonResize.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jRadioButtonResize.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                ChangeColorMoverYResize();
            }
        });

        javax.swing.GroupLayout jPanelResizeLayout = new javax.swing.GroupLayout(jPanelResize);
        jPanelResize.setLayout(jPanelResizeLayout);
        jPanelResizeLayout.setHorizontalGroup(
            jPanelResizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelResizeLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jRadioButtonResize, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        jPanelResizeLayout.setVerticalGroup(
            jPanelResizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelResizeLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jRadioButtonResize, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jRadioButtonResize.setFont(UiStyles.getRobotoFont(2, jRadioButtonResize));

        jPanelGuardarTodo.setPreferredSize(new Dimension(100,70));

        jLabelGuardarTodo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelGuardarTodo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_save.png"))); // NOI18N
        jLabelGuardarTodo.setText("Guardar");
        jLabelGuardarTodo.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabelGuardarTodo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelGuardarTodo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Saving needs a permission; saveLayoutIfAuthorized checks it first.
        jLabelGuardarTodo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                saveLayoutIfAuthorized();
            }
        });

        javax.swing.GroupLayout jPanelGuardarTodoLayout = new javax.swing.GroupLayout(jPanelGuardarTodo);
        jPanelGuardarTodo.setLayout(jPanelGuardarTodoLayout);
        jPanelGuardarTodoLayout.setHorizontalGroup(
            jPanelGuardarTodoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelGuardarTodoLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabelGuardarTodo, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        jPanelGuardarTodoLayout.setVerticalGroup(
            jPanelGuardarTodoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelGuardarTodoLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLabelGuardarTodo, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jLabelGuardarTodo.setFont(UiStyles.getRobotoFont(2, jLabelGuardarTodo));

        javax.swing.GroupLayout jPanelTopLayout = new javax.swing.GroupLayout(jPanelTop);
        jPanelTop.setLayout(jPanelTopLayout);
        jPanelTopLayout.setHorizontalGroup(
            jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTopLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanelZonas, javax.swing.GroupLayout.PREFERRED_SIZE, 254, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelAniadir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelMostrarGuia, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelMover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelResize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelGuardarTodo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelModoEdicion, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        jPanelTopLayout.setVerticalGroup(
            jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelAniadir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanelMostrarGuia, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jPanelMover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jPanelGuardarTodo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jPanelResize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(jPanelModoEdicion, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanelZonas, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Added in the NORTH slot but hidden right away; updateTopPanelVisibility only changes the
        // panels inside it, not jPanelTop itself.
        add(jPanelTop, java.awt.BorderLayout.NORTH);
        jPanelTop.setVisible(false);

        jPanelCenter.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(204, 204, 204)));

        jScrollPane1.setMinimumSize(new java.awt.Dimension(0, 0));

        jPanelA4.setBackground(new Color(255,255,255));
        // Starting size only; AniadirMesa(Mesa, ...) replaces it with the table bounds plus a 50
        // px margin.
        jPanelA4.setPreferredSize(new Dimension(560,840));

        javax.swing.GroupLayout jPanelA4Layout = new javax.swing.GroupLayout(jPanelA4);
        jPanelA4.setLayout(jPanelA4Layout);
        jPanelA4Layout.setHorizontalGroup(
            jPanelA4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 853, Short.MAX_VALUE)
        );
        jPanelA4Layout.setVerticalGroup(
            jPanelA4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 840, Short.MAX_VALUE)
        );

        // jPanelA4 scrolls inside jScrollPane1 once tables extend past the visible area.
        jScrollPane1.setViewportView(jPanelA4);

        javax.swing.GroupLayout jPanelCenterLayout = new javax.swing.GroupLayout(jPanelCenter);
        jPanelCenter.setLayout(jPanelCenterLayout);
        jPanelCenterLayout.setHorizontalGroup(
            jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 892, Short.MAX_VALUE)
            .addGroup(jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelCenterLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanelCenterLayout.setVerticalGroup(
            jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 350, Short.MAX_VALUE)
            .addGroup(jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelCenterLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        // Scroll bars are widened to 25 px in each direction.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(25, 0));
        jScrollPane1.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 25));

        add(jPanelCenter, java.awt.BorderLayout.CENTER);

        // Replaces the border title set earlier with the translated text; each translate call
        // below passes a key and the Spanish text.
        FormatoStore.setBorderTitle(jPanelZonas, "Ui_SeleccionarZona", "Seleccionar zona");
        jLabelAniadirComponente.setText(AppConfig.translate("Ui_Anadir", "Añadir"));
        jCheckBoxMostrarGuia.setText(AppConfig.translate("Ui_MostrarGuia", "Mostrar guía"));
        jRadioButtonMover.setText(AppConfig.translate("Ui_Mover", "Mover"));
        jRadioButtonResize.setText(AppConfig.translate("Ui_Redimensionar", "Redimensionar"));
        jLabelGuardarTodo.setText(AppConfig.translate("Guardar", "Guardar"));
        jCheckBoxModoEdicion.setText(AppConfig.translate("Ui_ModoEdicion", "Modo Edicion"));
        jButton1.setText(AppConfig.translate("Titulo_AnadirMesa", "Añadir mesa"));
        jLabel1.setText(AppConfig.translate("Ui_NumeroDeLaMesaLabel", "Número de la mesa"));

        // Applies the initial edit-mode state to the toolbar; the checkbox starts unchecked, so
        // unnamed panels are hidden.
        updateTopPanelVisibility();
        // Paints the highlight for the Mover button selected above.
        ChangeColorMoverYResize();
        // Same reload of MesaDao data for AppConfig.establishmentId that PintarMesas runs at the
        // start of each pass.
        MesaDao.reloadTables(AppConfig.establishmentId);
        ((CustomDraw)jPanelA4).setMostrarRegla(false);
    }

    // One pass at a time: a zone click paints on its own thread (PaintTablesThread), the sync on the event thread.
    protected static synchronized void PintarMesas(boolean ventaRapida, int idZona){
        // Clears every component of the previous pass before new ones are added, so a zone switch
        // never shows tables of two zones.
        jPanelA4.removeAll();
        MesaDao.loadOpenOrders();
        MesaDao.reloadTables(AppConfig.establishmentId);
        // Tables of this zone that have an open order, looked up by table id; only read in
        // quick-sale mode.
        Map<?, ?> mesasAbiertas = MesaDao.loadTablesByZona(idZona);
        // Position of the current entry in MesaDao.mesasById, used as the key into
        // MesaDao.componentesMesa.
        int valor = 0;

        try{
            // Blocks until the refill started at the end of the previous pass has put fresh
            // components in the map, so this pass never picks up a component still attached to the
            // old panel. A failed refill is printed and painting goes on with whatever the map
            // holds.
            if (customComponentsReset != null) customComponentsReset.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Iterates every table of the establishment, not just this zone, so valor counts global
        // positions. Example: entries in zones 1, 2, 1; painting zone 1 uses componentesMesa keys
        // 0 and 2 and skips 1.
        for(Map.Entry<Integer,Mesa> mesa : MesaDao.mesasById.entrySet()) {
            // An early stop leaves the remaining tables undrawn for this pass.
            if(interrumpido) break;
            Mesa m = mesa.getValue();
            if(m.idZona == idZona) {
                // Quick-sale mode marks tables with an open order as estado 2 and leaves others as
                // they were; normal mode sets every table of the zone to estado 1.
                if(ventaRapida) {
                    // The null and empty checks keep containsKey from running on a map that may be
                    // absent when no order is open.
                    if(mesasAbiertas != null && !mesasAbiertas.isEmpty() && mesasAbiertas.containsKey(m.id)) {
                        m.estado = 2;
                    }
                } else {
                    m.estado = 1;
                }
                // Tables with deletedAt set are not drawn but still advance valor below. A table
                // added since the last refill has no component yet and gets a new one.
                if(m.deletedAt == null) {
                    // Each table is added with the edit-mode flag read now, so its border, centre
                    // mark, menu and delete button match the checkbox.
                    AniadirMesa(m, jCheckBoxModoEdicion.isSelected(), MesaDao.componentesMesa.computeIfAbsent(valor, k -> new CustomComponent()));
                    jPanelA4.revalidate();
                    jPanelA4.repaint();
                }
            }
            // Incremented for every entry, skipped or drawn, so keys stay aligned with positions
            // in mesasById.
            valor++;
        }
        jPanelA4.revalidate();
        jPanelA4.repaint();
        // Runs on the common fork-join pool, off the painting thread; the next PintarMesas waits
        // for it through customComponentsReset.
        customComponentsReset = CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                // Refills keys 0 to size - 1 with new components, one per table in mesasById; e.g.
                // 12 tables give keys 0 to 11, replacing those just put on the panel.
                for(int j = 0; j < MesaDao.mesasById.size(); j++){
                    MesaDao.componentesMesa.put(j, new CustomComponent());
                }
            }
        });
        // Clears any stop request so the next pass starts painting normally.
        interrumpido = false;
    }

    /**
     * Shows or hides each direct child of jPanelTop: named panels (only jPanelModoEdicion here)
     * stay visible, unnamed ones follow the edit-mode checkbox.
     */
    private static void updateTopPanelVisibility() {
        Component[] components = jPanelTop.getComponents();
        for(Component component : components) {
            component.setVisible(component.getName() == null ? jCheckBoxModoEdicion.isSelected() : true);
        }
    }
    
    /**
     * Returns a pseudo-random int from 0 to 199 after a 50 ms pause; an interrupt during the pause
     * is ignored and a number is still returned.
     */
    protected static int RamdomNum(){
        int Numero = 0;
         try {
            Thread.sleep(50); 
        } catch (InterruptedException ex) {}
         // Math.random is in [0, 1), so times 200 and floored gives 0..199; e.g. 0.9999 gives 199.
         Numero =  (int)Math.floor(Math.random()*200);
         return Numero;
    }

    /**
     * Inserts a new table in the selected zone and, only when the insert succeeds, puts its
     * component at the top-left corner of jPanelA4 with the default CustomComponent size. Returns
     * whether the insert worked; no database row means nothing is drawn.
     */
    protected static boolean AniadirMesa(int id, boolean color, int identity, String name){
        boolean anadido = false;
        //primero la añadimos a la bbdd
        StatusLabel itemZona = (StatusLabel) jComboBoxZonas.getSelectedItem();
        Mesa mesa = new Mesa(-1, AppConfig.establishmentId, itemZona.index, id, identity, 0, 0, CustomComponent.WIDTH, CustomComponent.HEIGHT, name, 1, null);
        // insertTable reports failure with -1; any other value is the new key.
        int idNuevo = MesaDao.insertTable(mesa);
        if(idNuevo != -1) {
            anadido = true;
            // The Mesa is built before it has a key; its id is set from the insert result so the
            // component refers to the stored row.
            mesa.id = idNuevo;
            CustomComponent jButton = new CustomComponent();
            jButton = jButton.actualizaDatosComponente( mesa, true , jButton);
            jButton.setBounds( 0, 0, CustomComponent.WIDTH, CustomComponent.HEIGHT);
            // When color is true the component goes to index 0 of jPanelA4, the front of Swing's
            // z-order, so it is drawn over tables already at 0,0; otherwise it is appended behind
            // them.
            if(color){
               jPanelA4.add(jButton, 0);
            }else{
               jPanelA4.add(jButton);
            }
            jPanelA4.repaint();
        }
        return anadido;
    }
    
    /**
     * Loads one Mesa into the given component, places it at the stored position and size, and
     * grows jPanelA4 to fit. Any exception is printed and that table is left off the panel, while
     * the loop in PintarMesas goes on.
     */
    protected static void AniadirMesa(Mesa m, boolean desing, CustomComponent c) {
        try {
            // The component is refreshed with the table data and the design flag; the returned
            // instance is the one placed on the panel.
            CustomComponent jButton = c.actualizaDatosComponente( m , desing , c);
            // Running maxima of the table edges; e.g. posX 300 and width 120 raise widthMax to 420
            // when it was lower.
            heightMax = Integer.max((m.posY + m.height), heightMax);
            widthMax = Integer.max((m.posX + m.width), widthMax);
            jButton.setBounds( m.posX, m.posY, m.width, m.height);
            Dimension dimension = new Dimension(m.width, m.height);
            jButton.setPreferredSize(dimension);
            jButton.setSize(dimension);
            jPanelA4.add(jButton);
            // Panel size is the largest edges plus 50 px, so with widthMax 420 and heightMax 600
            // it becomes 470 x 650 and the scroll pane can reach the last table.
            jPanelA4.setPreferredSize(new Dimension(widthMax+50, heightMax+50));
            jPanelA4.setSize(new Dimension(widthMax+50, heightMax+50));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Writes each table's current on-screen bounds back to its Mesa and stores them with
     * MesaDao.updatePosition. Non-table children of jPanelA4 are skipped, and each component has
     * its own try, so one failed update does not stop the rest.
     */
    protected static void GuardarConfiguracionMesas(){
        // Resets the save icon to its plain image, clearing the alert set after adding a table,
        // before any write has run.
        jLabelGuardarTodo.setIcon(new javax.swing.ImageIcon(InterfazMesas.class.getResource("/imagenes/icono_save.png")));
        Component[] componentes = jPanelA4.getComponents();
        for(int i=0; i < componentes.length; i++){
            try{
                if(componentes[i] instanceof CustomComponent){
                    // DameDatos supplies the Mesa behind the component; its position and size are
                    // then overwritten with the live bounds, which is where moves and resizes end
                    // up.
                    Mesa mesa = ((CustomComponent) componentes[i]).DameDatos();
                    mesa.posX = componentes[i].getBounds().x;
                    mesa.posY = componentes[i].getBounds().y;
                    mesa.width = componentes[i].getBounds().width;
                    mesa.height = componentes[i].getBounds().height;
                    // One update per table; nothing is batched, so a save of n tables makes n
                    // updatePosition calls.
                    MesaDao.updatePosition(mesa);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Highlights the panel of whichever of Mover and Redimensionar is selected and resets the
     * other to the plain background.
     */
    public void ChangeColorMoverYResize(){
        jPanelMover.setBackground(jRadioButtonMover.isSelected() ? UiStyles.separatorColor : UiStyles.panelBackground);
        jPanelResize.setBackground(jRadioButtonResize.isSelected() ? UiStyles.separatorColor : UiStyles.panelBackground);
        
    }

    /**
     * Highlights the guide panel when checked and passes the same flag to the drawing panel as its
     * ruler setting; the repaint makes the change visible at once.
     */
    private void toggleGuide() {
        jPanelMostrarGuia.setBackground(jCheckBoxMostrarGuia.isSelected() ? UiStyles.separatorColor : UiStyles.panelBackground);
        ((CustomDraw)jPanelA4).setMostrarRegla(jCheckBoxMostrarGuia.isSelected());
        jPanelA4.repaint();
    }

    /**
     * Applies the edit-mode checkbox to the toolbar and to every table component: border, centre
     * mark, popup menu and delete button all follow the checkbox, while SetOcupado(1) is applied
     * in both modes.
     */
    private static void applyEditMode() {
        // Toolbar panels are shown or hidden first, then the tables are updated.
        updateTopPanelVisibility();
        Component[] componentes = jPanelA4.getComponents();
        for(int i=0; i < componentes.length; i++){
            if(componentes[i] instanceof CustomComponent){
                ((CustomComponent) componentes[i]).SetBorderStroke(jCheckBoxModoEdicion.isSelected());
                ((CustomComponent) componentes[i]).SetViewCentro(jCheckBoxModoEdicion.isSelected());
                ((CustomComponent) componentes[i]).EnablePopMenu(jCheckBoxModoEdicion.isSelected());
                ((CustomComponent) componentes[i]).MostrarBotonEliminar(jCheckBoxModoEdicion.isSelected());
                ((CustomComponent) componentes[i]).SetOcupado(1);
                // Each component repaints after its flags change, and the panel repaints once at
                // the end.
                componentes[i].repaint();
            }
        }
        jPanelA4.repaint();
    }

    /**
     * Fills the shared image list of Interfaz with one PanelImagenProducto per table image, four
     * per row, sizes the list to fit and opens the modal. Images whose names contain "ocupado" are
     * skipped.
     */
    private static void showTableImagePicker() {
        // Clears entries left by any earlier use of the shared list.
        Interfaz.jPanelListaImagenesProductos.removeAll();
            // File.list returns null when the folder is missing or cannot be read; then nothing is
            // added and the modal stays closed.
            String[] listado = new File(GalveRo.appDirectory + AppConfig.imagesFolder + java.io.File.separator + AppConfig.tablesPath).list();
            int row = 0; //Define las filas
            int column = 0;//Define las columnas
            int posY = 0;
            int posX = 0;

            if(listado != null) {
                Dimension dimension = new Dimension(PanelImagenProducto.WIDTH, PanelImagenProducto.HEIGHT);
                for(String file : listado) {
                    // Only files without "ocupado" in the name get a tile, but each still counts
                    // in listado.length below.
                    if(!file.contains("ocupado")) {
                        // Wraps after four tiles: row goes up, column and posX go back to 0 and
                        // posY moves down by one tile height.
                        if (column >= 4){//Si el número de columnas es mayor o igual a 4
                            row++;//Se incrementa una fila
                            column = 0;//Reiniciamos la columna
                            posX = 0;
                            posY = row * dimension.height;
                        }
                        //Creamos un nuevo panel de la clase PanelImagenProductos
                        PanelImagenProducto pip = new PanelImagenProducto(file, Interfaz.jFrameModalImagenesProductos, PanelImagenProducto.OPCION_IMG_MESAS);
                        pip.setBounds(posX, posY, dimension.width, dimension.height);
                        Interfaz.jPanelListaImagenesProductos.add(pip);//Lo añadimos al panel principal
                        Interfaz.jPanelListaImagenesProductos.revalidate();
                        Interfaz.jPanelListaImagenesProductos.repaint();
                        column++;//Incremetamos la columna
                        // Next slot is one tile to the right; e.g. after the fourth tile posX is 4
                        // * WIDTH, and the wrap on the next file resets it to 0.
                        posY = row * dimension.height;
                        posX = column * dimension.width;
                    }
                }

                //Ahora calculamos el tamaño del panel
                int width = 4 * PanelImagenProducto.WIDTH + 20;
                // Rows in use plus 20 px; e.g. six images lay out as 4 + 2 tiles, row ends at 1
                // and height is 2 * HEIGHT + 20.
                int height = (row + 1) * PanelImagenProducto.HEIGHT + 20;

                Dimension dimension2 = new Dimension(width, height);
                Interfaz.jPanelListaImagenesProductos.setPreferredSize(dimension2);
                Interfaz.jPanelListaImagenesProductos.setSize(dimension2);

                // Opens only when the folder has at least one file; a folder holding only
                // "ocupado" files still opens with an empty list.
                if(listado.length > 0) {
                    Dimension dimension3 = new Dimension(dimension2.width, 450);
                    Interfaz.jFrameModalImagenesProductos.setPreferredSize(dimension3);
                    Interfaz.jFrameModalImagenesProductos.setSize(dimension3);
                    Interfaz.jFrameModalImagenesProductos.setTitle(AppConfig.translate("Titulo_Mesas", "Mesas"));
                    Interfaz.jFrameModalImagenesProductos.revalidate();
                    Interfaz.jFrameModalImagenesProductos.repaint();
                    Interfaz.jFrameModalImagenesProductos.setVisible(true);
                    // Centred on the screen after it has been made visible.
                    Interfaz.jFrameModalImagenesProductos.setLocationRelativeTo(null);
                }
            }
    }

    /**
     * Reads the table number from the spinner and adds a table with MesaDao.TYPE_TABLE and
     * MesaDao.currentName. A number of 0 or less, or any exception, hides the dialog, shows an
     * error message and reopens the dialog.
     */
    private void addTableFromSpinner() {
        // The component dialog is closed first whatever the outcome.
        jDialogComponentes.setVisible(false);
        try{
            // The cast expects the spinner to hold an Integer; any other value throws and goes to
            // the error path.
            int numero = (int)jSpinnerNumMesa.getValue();
            // Only positive numbers are accepted; e.g. 0 or -3 give the error message.
            if(numero > 0){
                AniadirMesa(numero, true, MesaDao.TYPE_TABLE, MesaDao.currentName);
                // The save icon switches to its alert image to flag positions that have not been
                // saved; the result of AniadirMesa is not checked.
                jLabelGuardarTodo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_save_alert.png")));
                jDialogAniadirMesa.setVisible(false);
            }else{
                // showMessageDialog blocks until dismissed, so the dialog is hidden while the
                // message shows and reopened only after it closes.
                jDialogAniadirMesa.setVisible(false);
                JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceValorCorrecto", "Introduce un valor correcto"));
                jDialogAniadirMesa.setVisible(true);
            }
        }catch(Exception e){
            e.printStackTrace();
            jDialogAniadirMesa.setVisible(false);
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceValorCorrecto", "Introduce un valor correcto"));
            jDialogAniadirMesa.setVisible(true);
            return;
        }
    }

    /**
     * Saves table positions only for an employee with access 15; others get a no-permission
     * message naming that permission.
     */
    private static void saveLayoutIfAuthorized() {
        if(AppConfig.employee.hasAccess(15)) {
            GuardarConfiguracionMesas();
        } else {
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(15));
        }
    }

    /**
     * On a zone change, saves the positions of the tables still on screen, resets the size bounds
     * and paints the newly selected zone.
     */
    private static void onZonaChanged(java.awt.event.ItemEvent evt) {
        // DESELECTED events for the old item are ignored, so one switch triggers one save and one
        // paint.
        if(evt.getStateChange() == ItemEvent.SELECTED) {
            // Must run before the panel is cleared, since it reads the old zone's components from
            // jPanelA4.
            GuardarConfiguracionMesas();
            StatusLabel itemZona = (StatusLabel) jComboBoxZonas.getSelectedItem();
            // Without this reset the panel would keep the largest size of every zone seen before.
            widthMax = heightMax = 0;
            try{
                // Clears, waits 250 ms on the calling thread and clears again; any exception,
                // including an interrupted sleep, is ignored and painting still follows.
                jPanelA4.removeAll();
                Thread.sleep(250);
                jPanelA4.removeAll();
            }catch(Exception e){}
            // Normal mode, so every table of the new zone is painted with estado 1.
            PintarMesas(false, itemZona.index);
        }
    }

}
