/*
 * Renders one row of an item list in the article configuration screen, wrapping a product, a
 * category, a TimedItem (called a format in its messages) or a tariff, and offering edit, delete
 * and, for categories only, drag-to-reorder. The constructor stores the entity's id as the
 * component name, which editArticulo and deleteArticulo parse back to look up records and to fill
 * the static form fields of InterfazConfiguracionArticulos. Reordering is a press, drag, release
 * sequence. The press stores a screen Y in the static Ypress, each drag past one row height swaps
 * this row with its neighbour inside jPanel29 and updates the static posiciones counter, and the
 * release passes that count to CategoryManager.moveCategory and rebuilds the list. Because Ypress
 * and posiciones are static, every row shares one drag state, and the static helpers renumber,
 * save or re-place category rows from CategoryManager's order and id maps.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

/**
 * From left to right the row holds a drag handle, an optional colour swatch with the name, and a
 * delete button; which of them act depends on the runtime type of the wrapped object.
 */
class PanelArticulo extends JPanel {

    /**
     * Full, untruncated name; the label may show a shortened copy, but delete confirmations and
     * result messages use this one.
     */
    String nombre;
    Object object;
    Category categoria;
    /**
     * Maximum number of characters shown in the label before the name is cut and followed by an
     * ellipsis.
     */
    int limiteDeTexto = 18;
    /**
     * Handle icon loaded in the constructor; if loading throws, the error is logged and both image
     * fields stay null.
     */
    ImageIcon imgIcon = null;
    Image draggerImg = null;
    /**
     * Screen Y of the last press, or of the last swap during a drag; it is static, so every row
     * reads and writes the same value.
     */
    static int Ypress;
    /**
     * Net rows moved in the current drag: +1 for each swap downward and -1 for each swap upward;
     * releaseArticulo consumes it and sets it back to 0.
     */
    static int posiciones = 0;
    /**
     * Category order captured at construction and left at 0 for other kinds; releaseArticulo sends
     * it as the starting position of the move.
     */
    int orden;
    /**
     * Row height in pixels, the same 45 as the preferred height; dragArticulo uses it both as the
     * swap threshold and as the step by which rows move.
     */
    int Height = 45;
     
    /**
     * References to CategoryManager's maps taken when the class is initialised;
     * guardarPosicionesCategorias reassigns both before using them, while
     * resetearPosicionesCategorías reads categoriasPorId as it stands.
     */
    protected static Map<Integer, Integer> categoriasPorOrden = CategoryManager.idByOrder;
    protected static Map<Integer, Category> categoriasPorId = CategoryManager.categoriesById;
    protected static boolean isCambioDetectado = false;

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public PanelArticulo(Object object) {
        // The components must exist before showName and the swatch calls below touch them.
        initComponents();
        try {
            imgIcon = new ImageIcon(getClass().getResource("/imagenes/Icono_reorder.png"));
            draggerImg = imgIcon.getImage();
        } catch (Exception ex) {
            Logger.getLogger(PanelArticulo.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // The colour swatch is hidden for every kind except tariffs, which show their colour in
        // it.
        jPanelColor.setVisible(false);
        if (object instanceof ArticleItem) {
                ArticleItem articulo = (ArticleItem) object;
                showName(articulo.id, articulo.name);
        } else if (object instanceof Category) {
            categoria = (Category) object;
            showName(categoria.id, categoria.name);
            // Only categories record their order, since only they can be dragged.
            orden = ((Category) object).order;        
        } else if (object instanceof TimedItem) {
            TimedItem item = (TimedItem) object;
            showName(item.id, item.name);
        } else if (object instanceof Tariff) {
            Tariff tarifa = (Tariff) object;
            jPanelColor.setVisible(true);
            jPanelColor.setBackground(tarifa.color);
            showName(tarifa.id, tarifa.name);                
        }
        // The wrapped object decides the branch taken by editArticulo, deleteArticulo,
        // dragArticulo and releaseArticulo; an object of any other type leaves the label at its
        // default text and the component name unset.
        this.object = object;
    }

    /**
     * Stores the id as the component name, which editArticulo and deleteArticulo parse back with
     * Integer.valueOf. A name longer than limiteDeTexto is cut, so "Ensalada de la casa grande"
     * (26 characters) shows as "Ensalada de la cas...". The name must not be null, because its
     * length is read.
     */
    private void showName(int id, String name) {
        setName(id + "");
        nombre = name;
        if (nombre.length() > limiteDeTexto) {
            jLabelNombreArticulo.setText(name.substring(0, limiteDeTexto) + "...");
        } else {
            jLabelNombreArticulo.setText(name);
        }
    }

    /**
     * Fills the configuration form for the clicked row. Products and categories are fetched again
     * by id from ProductDao.products and CategoryManager.categoriesById, so the form shows the
     * stored record; formats and tariffs copy their fields straight from the wrapped object.
     */
    private void editArticulo() {
        // Publishes the id being edited in the form's static field; deleteArticulo sets it back to
        // -1.
        InterfazConfiguracionArticulos.idArticulo = Integer.valueOf(getName());
        int id = Integer.valueOf(getName());
        if (object instanceof ArticleItem) {

            InterfazConfiguracionArticulos.PintarDatosFormularioProducto(ProductDao.products.get(id));
        } else if (object instanceof Category) {
            InterfazConfiguracionArticulos.PintarDatosFormularioProducto(CategoryManager.categoriesById.get(id));
            Category category = CategoryManager.categoriesById.get(id);

        } else if (object instanceof TimedItem) {
            TimedItem item = (TimedItem) object;
            InterfazConfiguracionArticulos.jTextFieldNombreFormato.setText(item.name);

        } else if (object instanceof Tariff) {
            Tariff tarifa = (Tariff) object;
            InterfazConfiguracionArticulos.jTextFieldNombreTarifa.setText(tarifa.name);
            InterfazConfiguracionArticulos.jPanelColorTarifa.setBackground(tarifa.color);
        }
    }

    /**
     * Asks for confirmation, then deletes by kind. Products and categories need a permission
     * (codes 8 and 14), and a product with prices asks a second time. Formats and tariffs are
     * refused while they still have prices. Each branch shows a success or failure message and
     * refreshes the list it belongs to.
     */
    private void deleteArticulo() {
        // Noun phrase inserted into the confirmation text; it stays empty for an unknown type.
        String tipoObjeto = "";
        if (object instanceof ArticleItem) {
            tipoObjeto = " el prodcuto";
        } else if (object instanceof Category) {
            tipoObjeto = "la categoria";
        } else if (object instanceof TimedItem) {
            tipoObjeto = "el formato";
        } else if (object instanceof Tariff) {
            tipoObjeto = "la tarifa";
        }


        int respuesta = JOptionPane.showConfirmDialog(null,
                String.format(AppConfig.translate("Fmt_EliminarArticulo", "¿ Desea eliminar %s '%s' ?"), tipoObjeto, nombre),
                AppConfig.translate("Titulo_Eliminar", "Eliminar"),
                JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);

        // 0 is JOptionPane.YES_OPTION; pressing No or closing the dialog leaves everything
        // untouched.
        if (respuesta == 0) {
            // Once deletion is confirmed, the form stops pointing at any record, whatever the
            // outcome below.
            InterfazConfiguracionArticulos.idArticulo = -1;
            int id = Integer.valueOf(getName());

            if (object instanceof ArticleItem) {
                if (AppConfig.employee.hasAccess(8)) {
                    boolean permitirEliminacion = false;

                    // A product that has prices needs an extra confirmation; one without prices is
                    // deleted directly.
                    if (ProductDao.hasPrices(id)) {
                        permitirEliminacion = (JOptionPane.showConfirmDialog(null, String.format(AppConfig.translate("Fmt_CategoriaTieneArticulos", " '%s' tiene artículos\n¿ Desea eliminarlo?"), nombre), AppConfig.translate("Titulo_Eliminar", "Eliminar"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION);
                    } else {
                        permitirEliminacion = true;
                    }

                    if (permitirEliminacion) {
                        if (ProductDao.deleteProduct(id)) {
                                UiUtils.showDeletedMessage(AppConfig.translate("Ent_ElProducto", "El producto"), nombre);
                        } else {
                                UiUtils.showDeleteFailMessage(AppConfig.translate("Ent_elProducto", "el producto"), nombre);
                        }
                    }
                    // The product list is reloaded with the current search text even when the user
                    // declined the second confirmation.
                    InterfazConfiguracionArticulos.BuscarProducto(InterfazConfiguracionArticulos.buscadorProductosTextField.getText().trim());
                } else {
                    UiUtils.showNoPermissionMessage(PermissionManager.permissionName(8));
                }

            } else if (object instanceof Category) {
                if (AppConfig.employee.hasAccess(14)) {
                    boolean isEliminado = CategoryManager.deleteCategory(id);
                    if (isEliminado) {
                        InterfazConfiguracionArticulos.PintarDatosProductos();
                        UiUtils.showDeletedMessage(AppConfig.translate("Ent_LaCategoria", "La categoria"), nombre);
                    } else {
                        UiUtils.showDeleteFailMessage(AppConfig.translate("Ent_laCategoria","la categoria"), nombre);
                    }
                    // Runs after both success and failure, closing any gap in the order numbers
                    // left by the removed category before the list is searched again.
                    reasignarOrdenACategorias();
                    InterfazConfiguracionArticulos.BuscarCategoria(InterfazConfiguracionArticulos.buscadorCategoriasTextField.getText().trim());
                } else {
                    UiUtils.showNoPermissionMessage(PermissionManager.permissionName(14));
                }
                

            } else if (object instanceof TimedItem) {

                // A format still used by prices is never deleted; the user only gets a message.
                if (FormatoStore.hasPrecios(id)) {
                    JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_NoEliminarFormatoEnUso", "No se puede eliminar el formato '%s' porque está en uso"), nombre));
                } else if (FormatoStore.deleteFormato(id)) {
                    InterfazConfiguracionArticulos.PintarDatosFormatos();
                    UiUtils.showDeletedMessage(AppConfig.translate("Ent_ElFormato", "El formato"), nombre);
                } else {
                    UiUtils.showDeleteFailMessage(AppConfig.translate("Ent_elFormato","el formato"), nombre);
                }

            } else if (object instanceof Tariff) {

                // The same rule applies to tariffs: one that is in use is not deleted.
                if (TariffDao.hasPrices(id)) {
                    JOptionPane.showMessageDialog(null, String.format("No se puede eliminar la tarifa '%s' porque está en uso", nombre));
                } else if (TariffDao.deleteTariff(id)) {
                    InterfazConfiguracionArticulos.PintarDatosTarifas();
                    UiUtils.showDeletedMessage("La tarifa", nombre);
                } else {
                    UiUtils.showDeleteFailMessage(AppConfig.translate("Ent_laTarifa","la tarifa"), nombre);
                }
            }
        }
    }
    
    /**
     * Renumbers categories 1, 2, 3 and so on, following the iteration order of idByOrder, and
     * writes through updateOrder only those whose order changed. For example, orders 1, 3, 4 left
     * after a delete become 1, 2, 3, with two updates. Every id in idByOrder must be present in
     * categoriesById, or the lookup returns null and the loop throws.
     */
    public static void reasignarOrdenACategorias() {
        int n = 1;
        Map<Integer, Category> categoriasId = CategoryManager.categoriesById;
        for (Map.Entry<Integer, Integer> entry : CategoryManager.idByOrder.entrySet()) {
            if(n != categoriasId.get(entry.getValue()).order){
                categoriasId.get(entry.getValue()).order = n;
                CategoryManager.updateOrder(categoriasId.get(entry.getValue()));
            }
            n++;
        }
        // Rebuilds the visible category list so the rows pick up the new numbers.
        InterfazConfiguracionArticulos.BuscarCategoria();	   
    }

    /**
     * Drag handle painted with draggerImg. Its visibility is fixed at construction: it is hidden
     * while a search is active, which matches dragArticulo ignoring drags in that state.
     */
    class DraggerPanel extends JPanel {

        public DraggerPanel() {
            if (!InterfazConfiguracionArticulos.busquedaActivada) {
                this.setVisible(true);
            } else {
                this.setVisible(false);
            }
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            // The image is drawn at the top-left corner at its own size, without scaling to the
            // panel.
            g2d.drawImage(draggerImg, 0, 0, null);
        }
    }

    /**
     * Moves this category row one slot each time the pointer travels more than Height pixels from
     * Ypress. Screen coordinates are used because the row itself is moved with setBounds during
     * the drag, so a Y relative to the row would jump after every swap.
     */
    private void dragArticulo(java.awt.event.MouseEvent mouseEvent) {

        if (object instanceof Category && !InterfazConfiguracionArticulos.busquedaActivada) {

            int calculoY = mouseEvent.getYOnScreen();
            int limiteSuperior = Height;
            int limiteInferior = -limiteSuperior;
            // Example: a press at screen Y 300 with the pointer now at 346 gives Diferencia 46 >
            // 45, so the row swaps with the one below; a difference of exactly 45 does nothing.
            int Diferencia = calculoY - Ypress;

            if (Diferencia > limiteSuperior) {
                Container container;
                // The reference resets before the neighbour check, so dragging past the last row
                // restarts the measurement without moving anything.
                Ypress = mouseEvent.getYOnScreen();
                container = InterfazConfiguracionArticulos.jPanel29;
                // Probes one row height below this row's top to find the neighbour underneath.
                Component corresponCategoria = container.getComponentAt(this.getX() + 1, this.getY() + limiteSuperior);

                if (corresponCategoria instanceof PanelArticulo) {
                    // Swap: the neighbour takes this row's Y and this row moves down one height;
                    // both get the scroll pane's width less 16.
                    corresponCategoria.setBounds(0, this.getY(), (InterfazConfiguracionArticulos.jScrollPane9.getWidth() - 16), limiteSuperior);
                    setBounds(0, (this.getY() + limiteSuperior), (InterfazConfiguracionArticulos.jScrollPane9.getWidth() - 16), limiteSuperior);
                    posiciones += 1;
                }

            } else if (Diferencia < limiteInferior) {
                Ypress = mouseEvent.getYOnScreen();
                Container container = InterfazConfiguracionArticulos.jPanel29;
                // The upward probe looks 24 pixels above this row's top, which lands inside the
                // row above.
                Component corresponCategoria = container.getComponentAt(this.getX() + 1, this.getY() - 24);

                if (corresponCategoria instanceof PanelArticulo) {
                    corresponCategoria.setBounds(0, this.getY(), (InterfazConfiguracionArticulos.jScrollPane9.getWidth() - 16), limiteSuperior);
                    setBounds(0, (this.getY() - limiteSuperior), (InterfazConfiguracionArticulos.jScrollPane9.getWidth() - 16), limiteSuperior);
                    // Counted the same way as downward moves, so a drag down two rows and up one
                    // leaves posiciones at 1.
                    posiciones -= 1;

                }
            }
        }
    }
    
    /**
     * Puts every child of jPanel29 back at the Y its stored order gives, (order - 1) × row height,
     * so order 3 with 45-pixel rows goes to Y 90. Each child is cast to PanelArticulo and its
     * categoria is read, so the panel must contain only category rows.
     */
    protected static void resetearPosicionesCategorías() {
        for (Component c : InterfazConfiguracionArticulos.jPanel29.getComponents()) {
            Container panelCategoria = c.getParent();
            PanelArticulo panelArticulo = (PanelArticulo) c;
            int posicion = categoriasPorId.get(panelArticulo.categoria.id).order;
            panelArticulo.categoria.order = posicion;
            panelArticulo.setLocation(0, (posicion - 1) * panelArticulo.getHeight());
        }

    }

    /**
     * Ends a drag by passing the net move count, the starting order and the id string to
     * CategoryManager.moveCategory, then clearing the counter. For rows that are not categories,
     * only the background is reset.
     */
    private void releaseArticulo() {
        if (object instanceof Category) {
            CategoryManager.moveCategory(posiciones, orden, getName());
            posiciones = 0;
            // The rows are built again, so each one carries its new orden into the next drag.
            InterfazConfiguracionArticulos.BuscarCategoria();
        }
        // Undoes the darkening applied when the handle was pressed.
        setBackground(UIManager.getDefaults().getColor("jPanel.background"));
    }
    
    /**
     * Refreshes the static map references, writes every category's current order through
     * updateOrder in idByOrder's iteration order, and rebuilds the list.
     */
    protected static void guardarPosicionesCategorias() {
        categoriasPorId = CategoryManager.categoriesById;
        categoriasPorOrden = CategoryManager.idByOrder;
        categoriasPorOrden.entrySet().stream().forEach(entry -> {
            CategoryManager.updateOrder(categoriasPorId.get(entry.getValue()));
        });
        InterfazConfiguracionArticulos.BuscarCategoria();
    }

    /**
     * Builds the row: jPanel1, placed at the top of the BorderLayout, holds the handle, then
     * jPanel2 with the colour swatch and name label, then the delete button, from left to right.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabelNombreArticulo = new JLabel();
        jPanelColor = new JPanel();
        jButtonElimnar = new JButton();
        draggerPanel = new DraggerPanel();

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));
        // The preferred height of 45 matches Height, the step used by dragArticulo.
        setPreferredSize(new Dimension(228, 45));
        setLayout(new BorderLayout());

        jPanel1.setOpaque(false);

        jPanel2.setOpaque(false);

        jLabelNombreArticulo.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabelNombreArticulo.setText("Nombre articulo");
        jLabelNombreArticulo.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Editing starts on a mouse press over the name, not on a full click.
        jLabelNombreArticulo.addMouseListener(new MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                editArticulo();
            }
        });

        jPanelColor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(51, 51, 51)));
        jPanelColor.setPreferredSize(new Dimension(10, 20));

        GroupLayout jPanelColorLayout = new GroupLayout(jPanelColor);
        jPanelColor.setLayout(jPanelColorLayout);
        jPanelColorLayout.setHorizontalGroup(
            jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 8, Short.MAX_VALUE)
        );
        jPanelColorLayout.setVerticalGroup(
            jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanelColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelNombreArticulo, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabelNombreArticulo, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelColor, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Replaces the Tahoma font set above.
        jLabelNombreArticulo.setFont(UiStyles.getRobotoFont(2, jLabelNombreArticulo));
        
        jButtonElimnar.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jButtonElimnar.setText("Eliminar");
        jButtonElimnar.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonElimnar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteArticulo();
            }
        });

        draggerPanel.setBackground(new Color(247, 247, 247));
        draggerPanel.setBorder(new MatteBorder(null));
        draggerPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.MOVE_CURSOR));
        draggerPanel.setPreferredSize(new Dimension(28, 28));
        // Every drag event goes to dragArticulo, which only acts for categories outside search
        // mode.
        draggerPanel.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                dragArticulo(evt);
            }
        });
        draggerPanel.addMouseListener(new MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                // Must be recorded on press, before the first drag event, since dragArticulo
                // measures from it.
                Ypress = evt.getYOnScreen();
                // This setBackground is the row's own, since the adapter has none; releaseArticulo
                // restores the default colour.
                setBackground(getBackground().darker());
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                releaseArticulo();
            }
        });

        GroupLayout draggerPanelLayout = new GroupLayout(draggerPanel);
        draggerPanel.setLayout(draggerPanelLayout);
        draggerPanelLayout.setHorizontalGroup(
            draggerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 26, Short.MAX_VALUE)
        );
        draggerPanelLayout.setVerticalGroup(
            draggerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 26, Short.MAX_VALUE)
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(draggerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonElimnar)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonElimnar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(draggerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jButtonElimnar.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonElimnar));
        
        add(jPanel1, BorderLayout.PAGE_START);
        // The final text comes from the translation table and overrides the literal set earlier.
        jButtonElimnar.setText(AppConfig.translate("Ui_Eliminar","Eliminar"));
    }

    private JPanel draggerPanel;
    private JButton jButtonElimnar;
    private JLabel jLabelNombreArticulo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelColor;
}
