package galvero;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Centro de configuración de artículos con pestañas para
 * productos, categorías, tarifas y formatos.
 */
class InterfazConfiguracionArticulos extends JPanel {

    /**
     * Static, so the flag is shared by every instance and tab of this panel.
     */
    static boolean ExistenCambio = false;
    String datosError = "";
    static int idArticulo = -1;
    protected static JTextField buscadorCategoriasTextField;
    public static JTextField buscadorProductosTextField;
    private JButton jButton7;
    protected static JButton jButtonGuardarProductoCategoria;
    protected static JDialog jDialogAniadirProductoHijo;
    private JLabel jLabel20;
    protected static JLabel jLabelImgProducto;
    private JLabel jLabelPestaniaArticulos;
    protected static JLabel jLabelTotalFormatos;
    protected static JLabel jLabelTotalTarifas;
    private JLabel jLabelTotalTarifas1;
    protected static JPanel jPanel31;
    private JPanel jPanelArticulos;
    private JPanel jPanelCategorias;
    protected static JPanel jPanelColorFondoProductoCategoria;
    protected static JPanel jPanelColorTarifa;
    protected static JPanel jPanelListaFormatos;
    protected static JPanel jPanelListaTarifas;
    private JPanel jPanelProductos;
    private JScrollPane jScrollPaneArtiuclosProductos;
    private JScrollPane jScrollPaneProductosRelacionadoCategoria;
    private JTabbedPane jTabbedPane2;
    private JTabbedPane jTabbedPane3;
    protected static JTable jTableListaProductosHijos;
    protected static JTable jTableListadoFormatos;
    protected static JTable jTableListadoTarifas;
    private JTextField jTextField1;
    private JTextField jTextFieldBuscarFormato;

    private static List<Integer> listaIds = new ArrayList<>();

    private static void mostrarModalPrecargado() {
        Interfaz.modalPrecargado.setVisible(true);
    }

    private void nuevoProductoCategoria() {
        limpiarFormularioProductoCategoria();
    }

    private void guardarNuevoElemento() {
        
        // A cell still being edited keeps its value in the editor, not the model. Stopping the
        // edit here commits it, so the save reads the rows as the user sees them.
        if(jTableListaProductosHijos.isEditing())jTableListaProductosHijos.getCellEditor().stopCellEditing();        
        // idArticulo is -1 when no item is selected, so this branch inserts. Any other value is
        // the id of the item being updated. The one static field serves the product, category,
        // tariff and format forms alike.
        if (idArticulo == -1) {//Se quiere guardar nuevo, por lo tanto el producto o categoria no existen en el HashMap
            //comprobamos si el panel operado es producto o categoría.
            Product product;
            Category category;
            
            // The visible tab decides whether a product or a category is built. If neither panel
            // is showing, nothing is saved.
            if (jPanelProductos.isShowing()) {
                // Cleared before building the item and checked right after, so a message left by
                // an earlier attempt cannot block this one.
                datosError = "";
                product = (Product) (buildItemFromForm(new Product()));
                
                // Checks run in order: empty name, form errors, duplicate name, permission, then
                // insert. The user sees input problems before a permission refusal.
                if(product == null){
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceNombreSinEspacio", "Introduce un nombre"), "", JOptionPane.WARNING_MESSAGE);
                } else if (!datosError.isEmpty()) {
                    JOptionPane.showMessageDialog(null, datosError, "", JOptionPane.WARNING_MESSAGE);
                } else if(ProductDao.productNameExists(product.name, -1)){
                     JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteProducto","Ya existe el producto '%s' "), product.name), "", JOptionPane.WARNING_MESSAGE);
                } else if (!AppConfig.configuration.tienePermiso(6)) {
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
                } else if (!AppConfig.configuration.tienePermiso(12)) {
                    UiUtils.showNoPermissionMessage(PermissionManager.permissionName(12));
                } else if (CategoryManager.insertCategory(category, obtenerSeleccionProductos(category.id))) {
                    limpiarFormularioProductoCategoria();
                    BuscarCategoria(buscadorCategoriasTextField.getText());
                    PintarDatosProductos();
                    UiUtils.showCreatedMessage(AppConfig.translate("Ent_LaCategoria", "La categoria"), category.name);
                } else {
                    UiUtils.showCreateFailMessage(AppConfig.translate("Ent_laCategoria", "la categoria"), category.name);
                }
            }

        } else {//FIN IDARTICULO == -1 
            
            Product product;
            Category category;    
            
            if (jPanelProductos.isShowing()) {
                datosError = "";
                product = (Product) (buildItemFromForm(new Product()));
                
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

                        if(ProductDao.productNameExists(product.name, idProducto)){
                            JOptionPane.showMessageDialog(null,String.format(AppConfig.translate("Fmt_YaExisteProducto","Ya existe el producto '%s' "), product.name), "", JOptionPane.WARNING_MESSAGE);
                        } else if (!AppConfig.configuration.tienePermiso(7)) {
                            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(7));
                        } else if (ProductDao.updateProduct(product)) {
                            datosError = "";
                            // The plain icon means nothing is pending. The green icon set
                            // elsewhere marks unsaved changes.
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
                        } else if (!AppConfig.configuration.tienePermiso(13)) {
                            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(13));
                        } else if (CategoryManager.updateCategory(category, obtenerSeleccionProductos(category.id))) {
                            limpiarFormularioProductoCategoria();
                            BuscarProducto(buscadorProductosTextField.getText().trim());
                            PintarDatosProductos();
                            UiUtils.showSavedMessage("La categoria", category.name);
                        } else {
                            UiUtils.showSaveFailMessage(AppConfig.translate("Ent_laCategoria", "la categoria"), category.name);
                        }
                    }
                }
            }
        }
        
        // Runs whatever the outcome, including refusals and failures.
        jTableListaProductosHijos.clearSelection();
    }

    private void elegirColorProductoCategoria() {
        Color color = JColorChooser.showDialog(null, "Color", jPanelColorFondoProductoCategoria.getBackground());
        if (color != null) {
            jPanelColorFondoProductoCategoria.setBackground(color);
            // Choosing a colour only marks the form as changed. Nothing is saved until the save
            // button is used.
            jButtonGuardarProductoCategoria.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save_green.png")));
        }
    }

    private static void abrirModalFotos() {
        Interfaz.ViewModalFotos();
    }

    private void quitarImagenProducto() {
        jLabelImgProducto.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_no_img.png")));
        // The label's name carries the image reference, and "0" is the value written when the
        // image is removed.
        jLabelImgProducto.setName("0");
    }

    private void mostrarPestaniaCategorias() {
        jLabel20.setText(AppConfig.translate("Ui_ColorCategoria", "Color de la categoría"));
        // The form is cleared before switching, so data from the previous tab's item is not shown
        // under the category layout.
        limpiarFormularioProductoCategoria();
        jTabbedPane2.setSelectedComponent(jScrollPaneProductosRelacionadoCategoria);
        mostrarCamposProducto(false);
        jTextField1.setText("");
        jTextField1.setVisible(true);
        jButton7.setVisible(true);
        PintarDatosProductos();
    }

    private void mostrarPestaniaProductos() {
        jLabel20.setText(AppConfig.translate("Ui_ColorProducto", "Color del producto"));
        // The form is cleared before switching, for the same reason as the category tab.
        limpiarFormularioProductoCategoria();
        mostrarCamposProducto(true);
        jTextField1.setVisible(false);
        jButton7.setVisible(false);
        jTabbedPane2.setSelectedComponent(jScrollPaneArtiuclosProductos);
    }

    private static void mostrarDialogoAniadirProductoHijo() {
        // The size is set before showing. Centring runs after setVisible, so it uses the final
        // size.
        jDialogAniadirProductoHijo.setSize(new Dimension(800, 580));
        jDialogAniadirProductoHijo.setVisible(true);
        jDialogAniadirProductoHijo.setLocationRelativeTo(null);
    }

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
        // One row gives "name price €". Several rows add the tariff name and are joined with <br>.
        // For two rows, msg2 is "<br>A 2.5 € T1<br>B 3.0 € T2<br>", and msg3 wraps it as HTML.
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
            
            // Rows are removed from the highest selected index down. Going upward would shift
            // every later index after each removal, deleting the wrong rows or running past the
            // end.
            for (int i = selectedRows.length - 1; i >= 0; i--) {
                modelotabla.removeRow(selectedRows[i]);
            }

            jTableListaProductosHijos.setModel(modelotabla);

            jTableListaProductosHijos.clearSelection();
            // Rows are only removed from the table model here. The change is kept in memory until
            // the save button is used, which the green icon signals.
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

    private void buscarProductosDeCategoria() {
        int idCategoria = idArticulo;
        if (idCategoria == -1) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneCategoriaLista", "Seleccione una categoría de la lista"), "", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String filtro = jTextField1.getText().toLowerCase().trim();
        // The filter is lower-cased and trimmed. The selected id must be present in
        // CategoryManager.categories.
        PintarCategoriasRelacionadosConProductos(CategoryManager.categories.get(idCategoria).idsProductos, filtro);
    }

    private void recargarProductos() {
        filtrarArticulosTarifas();
    }
    private void recargarCategorias() {
        filtrarArticulosFormatos();
    }

    private static void cerrarDialogoAniadirProductoHijo() {
        jDialogAniadirProductoHijo.setVisible(false);
    }

    private void aniadirTarifasAFormato() {
        int idFormato = -1;

        //obtenemos la idFormato seleccionado
        for (Component componentes : jPanelListaFormatos.getComponents()) {
            if (((JCheckBox) componentes).isSelected()) {
                idFormato = Integer.valueOf(((JCheckBox) componentes).getName());
                break;
            }
        }

        //obtenemos los IDTarifas seleccionadas y su precio
        Map<Integer, Double> tarifasSeleccion = new TreeMap<>();

        for (int i = 0; i < jPanelListaTarifas.getComponents().length; i++) {

            // The tariff panel may hold other components. Only PanelTarifaPrecio entries carry a
            // tariff.
            if (!(jPanelListaTarifas.getComponents()[i] instanceof PanelTarifaPrecio)) {
                continue;
            }

            PanelTarifaPrecio ppTarifaPrecio = (PanelTarifaPrecio) jPanelListaTarifas.getComponents()[i];

            if (ppTarifaPrecio.jCheckBoxNombreTarifa.isSelected()) {

                String strPrecio = ppTarifaPrecio.jFormattedTextFieldPrecio.getText().trim();

                int idTarifa = Integer.valueOf(ppTarifaPrecio.getName());

                // A comma is accepted as the decimal separator: "2,50" becomes "2.50" and then
                // 2.5. An empty or non-numeric price makes Double.valueOf throw
                // NumberFormatException.
                if (strPrecio.contains(",")) {
                    strPrecio = strPrecio.replace(",", ".");
                }

                tarifasSeleccion.put(idTarifa, Double.valueOf(strPrecio));
            }
        }

        // Both selections are checked only after the panels have been read. Nothing is added
        // unless a format and at least one tariff are chosen.
        if (idFormato == -1) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneFormato", "Seleccione un formato"));
            return;
        } else if (tarifasSeleccion.isEmpty()) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneAlMenosTarifa", "Seleccione al menos una tarifa"));
            return;
        }

        // Set before the rows are added. Like deletions, these rows exist only in the table until
        // saved.
        ExistenCambio = true;

        int idTicket = idArticulo;
        TimedItem formatoEncontrado = FormatoStore.formatos.get(idFormato);

        DefaultTableModel modelotabla = (DefaultTableModel) jTableListaProductosHijos.getModel();

        for (Map.Entry<Integer, Double> datosTarifa : tarifasSeleccion.entrySet()) {
            int idTarifa = datosTarifa.getKey();
            Tariff tarifaEncontrada = TariffDao.tariffs.get(idTarifa);
            Double precio = datosTarifa.getValue();
            // Row layout of the child table: 0 format name, 1 price, 2 idArticulo, 3 format id, 4
            // tariff name, 5 tariff id, 6 always -1 for rows added here. The delete prompt reads
            // columns 0, 1 and 4 by these positions.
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

    private void nuevaTarifa() {
        limpiarFormularioTarifaFormato();
    }

    /**
     * Guarda o actualiza una tarifa con los datos introducidos en el modal de
     * tarifas.
     */
    private void guardarTarifa() {

        Tariff tariff;

        // Same split as for products: -1 inserts a new tariff, any other id updates that tariff.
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

            // The tariff's own id is excluded, so saving without renaming passes the check.
            if (TariffDao.nameExists(tariff.name, idTarifa)) {
                JOptionPane.showMessageDialog(null, String.format(AppConfig.translate("Fmt_YaExisteTarifa", "Ya existe la tarifa '%s' "), tariff.name), "", JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The id is assigned only after validation. A refused save leaves the built tariff
            // unused.
            tariff.id = idTarifa;

            if (TariffDao.updateTariff(tariff)) {
                limpiarFormularioTarifaFormato();
                PintarDatosTarifas();
                UiUtils.showSavedMessage(AppConfig.translate("Ent_LaTarfia", "La tarfia"), tariff.name);
            } else {
                UiUtils.showSaveFailMessage("la tarifa", tariff.name);
            }

        }

    }

    private static void elegirColorTarifa() {
        Color color = JColorChooser.showDialog(null, "Color", jPanelColorTarifa.getBackground());
        if (color != null) {
            jPanelColorTarifa.setBackground(color);
        }
    }

    private void nuevoFormato() {
        limpiarFormularioTarifaFormato();
    }

    private void guardarFormato() {

        TimedItem formato;

        // -1 inserts a new format, any other id updates that format.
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

            // The item's own id is excluded from the duplicate-name check, so an unchanged name is
            // allowed.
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

    private void recargarFormatos() {
        new HashMap<>().putAll(FormatoStore.formatos);
        limpiarFormularioTarifaFormato();
    }

    private void recargarTarifas() {
        limpiarFormularioTarifaFormato();
        // Painting works on this copy, not on TariffDao.tariffs itself. The empty filter is passed
        // to both table and panel.
        HashMap<Integer, Object> mp = new HashMap<>();
        mp.putAll(TariffDao.tariffs);
        PintarMapToTable(jTableListadoTarifas, jLabelTotalTarifas, mp, "");
        PintarProductosJPanel(mp, jPanel31, jLabelTotalTarifas1, "");
        PintarZonarConSusTarifas();
    }

    private void filtrarFormatos() {
        HashMap<Integer, Object> mp = new HashMap<>();
        mp.putAll(FormatoStore.formatos);
        PintarMapToTable(jTableListadoFormatos, jLabelTotalFormatos, mp, jTextFieldBuscarFormato.getText().trim());
    }

    private void accionRecargarListado() {
        recargarListado();
    }

    private void confirmarCambioPosiciones() {
        if (PanelArticulo.isCambioDetectado) {

            int resp = UiUtils.askOkCancel(AppConfig.translate("Dlg_GuardarPosicionesCategorias", "¿Deseas guardad las nuevas posiciones de las categorías?"), null, AppConfig.translate("Titulo_GuardarPosiciones", "Guardar posiciones"));

            // 0 saves the new category positions and 1 restores the earlier ones. Any other answer
            // leaves them unchanged.
            switch (resp) {
                case 0:
                    PanelArticulo.guardarPosicionesCategorias();
                    break;
                case 1:
                    PanelArticulo.resetearPosicionesCategorías();
                    break;
            }
            // Cleared whatever the answer, so the question is not asked again until a new change
            // is detected.
            PanelArticulo.isCambioDetectado = false;
        }

        UiUtils.highlightArticleButton(jLabelPestaniaArticulos.getName());
        jTabbedPane3.setSelectedComponent(jPanelArticulos);
    }

}
