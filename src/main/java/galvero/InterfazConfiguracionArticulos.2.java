package galvero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

class InterfazConfiguracionArticulos extends JPanel{
    static JCheckBox jCheckBoxControlStock;
    static JLabel jLabelStockCantidad;
    static JSpinner jSpinnerStockCantidad;
    static JLabel jLabelStockMinimo;
    static JSpinner jSpinnerStockMinimo;
      

    protected static JLabel jLabelImgProducto;
    protected static JLabel jLabelTotalProductos;
    protected static JLabel jLabelTotalCategorias;
    protected static JLabel jLabelTotalFormatos;
    protected static JLabel jLabelListaTotalFormatos;
    protected static JLabel jLabelTotalTarifas;
    protected static JLabel jLabelListaTotalTarifas;
    protected static JLabel jLabelTotalFormatos1;
    

    protected static JPanel jPanelColorFondoProductoCategoria;
    
     
    protected static JTable jTableListadoTarifas;
    protected static JTextField jTextFieldNombreProductoCategoria;
    protected static JComboBox<String> jComboBoxImpresora;
    
    protected static JCheckBox jCheckBox1;


    /**
     * Parallel to the items of jComboBoxImpresora: ids.get(i) is the printer id shown at combo
     * index i, and index 0 is always "Sin impresora" with id 0.
     */
    private static List<Integer> ids = new ArrayList<>();

    String datosError = "";

	protected static JPanel jPanelListaFormatos;
	protected static JTable jTableListadoFormatos;

	protected static JPanel jPanelListaTarifas;

	protected static void cargarImpresorasEnComboBox() {
    if (jComboBoxImpresora == null) return;
    jComboBoxImpresora.removeAllItems();
    ids.clear();
    
    
   
    jComboBoxImpresora.addItem(AppConfig.translate("Ui_SinImpresora", "Sin impresora"));
    ids.add(0);
    
    
    // Carga las impresoras si aún no están cargadas
    if (PrinterDao.printers == null || PrinterDao.printers.isEmpty()) {
        new PrinterDao();
    }
    
    // Popular combo con impresoras disponibles
    if (PrinterDao.printers != null) {
        for (Map.Entry<Integer, PrinterConfig> entry : PrinterDao.printers.entrySet()) {
            PrinterConfig printer = entry.getValue();
            // Printers with deletedAt set are skipped, so combo indexes do not line up with the
            // printer map; ids is the only way back from an index to a printer id.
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
    if (jComboBoxImpresora == null) return 0;
    int selectedIndex = jComboBoxImpresora.getSelectedIndex();
    // Guards index -1 (nothing selected) and any index beyond ids; both give 0, the same id as
    // "Sin impresora".
    if (selectedIndex >= 0 && selectedIndex < ids.size()) {
        return ids.get(selectedIndex);
    }
    return 0;
}

/**
 * Selecciona la impresora en el ComboBox por ID
 */
protected static void seleccionarImpresoraEnComboBox(int printerId) {
    if (jComboBoxImpresora == null) return;
    for (int i = 0; i < ids.size(); i++) {
        // ids.get(i) is unboxed against the int parameter, so ids are compared by value. An
        // unknown id falls back to index 0.
        if (ids.get(i) == printerId) {
            jComboBoxImpresora.setSelectedIndex(i);
            return;
        }
    }
    jComboBoxImpresora.setSelectedIndex(0);
}
    
    
         

   
    protected static JPanel jPanel28;
    protected static JPanel jPanel29;
    protected static JPanel jPanel31;
    protected static JPanel jPanel34;
    
    //Tabla Productos hijos
    protected static JPanel jPanelProductosAsociados;
    protected static JTable jTableListaProductosHijos;            
    
    
    protected static void PintarDatosCategorias(){
        HashMap<Integer, Object> categoriaMap = new HashMap<>();
        // The copy widens the values to Object for the painting methods. Paint order is HashMap
        // iteration order, not the order of the source map.
        categoriaMap.putAll(CategoryManager.idByOrder);
        PintarProductosJPanel(categoriaMap, jPanel29, jLabelTotalCategorias,  "");
    }
    
    protected static void PintarDatosProductos(){
        HashMap<Integer, Object> productoMap = new HashMap<>();
        productoMap.putAll(ProductDao.products);
        // Called before PintarProductos so the associated-products panel matches the current
        // product map.
        setPanelProductosAsociados(productoMap);
        PintarProductos(productoMap, jPanel28, jLabelTotalProductos, "");
    }
    
    protected static void PintarDatosTarifas(){
        HashMap<Integer, Object> tarifaMap = new HashMap<>();
        tarifaMap.putAll(TariffDao.tariffs);
        //Pintar las tarifas en paneles PanelTarifaPrecio
        PintarArticulos(tarifaMap, jPanelListaTarifas, jLabelListaTotalTarifas, "");
        PintarProductosJPanel(tarifaMap, jPanel31,  null, "");
        PintarMapToTable(jTableListadoTarifas, jLabelTotalTarifas, tarifaMap, "");//Pintado en tabla
        PintarZonarConSusTarifas();
    }
    
    protected static void PintarDatosFormatos(){
        HashMap<Integer, Object> formatoMap = new HashMap<>();
        formatoMap.putAll(FormatoStore.formatos);
        //Pintar listado de formatos a seleccionar de un producto/categoria
        PintarArticulos(formatoMap, jPanelListaFormatos, jLabelListaTotalFormatos, "");
        PintarProductosJPanel(formatoMap, jPanel34, jLabelTotalFormatos1, "");
        PintarMapToTable(jTableListadoFormatos, jLabelTotalFormatos, formatoMap, "");
    }
    
    protected static void PintarMapToTable(JTable jTable, JLabel jLabel, Map<Integer, Object> articuloMap,  String busqueda) {
        DefaultTableModel dtm = (DefaultTableModel) jTable.getModel();
        UiUtils.clearTable(jTable);
        for (Map.Entry<Integer, Object> entry : articuloMap.entrySet()) {
            Object valor = entry.getValue();
            // Only items whose deletedAt is null are listed, and TimedItem only when timestamp is
            // null. The search is a trimmed, case-insensitive substring match.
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
        jTable.setModel(dtm);
        // The total counts table rows after filtering, not map entries.
        if(jLabel != null) jLabel.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), jTable.getRowCount()));
    }
    
    

    protected static void setPanelProductosAsociados(Map<Integer, Object> productoMap){
        jPanelProductosAsociados.removeAll();
        jPanelProductosAsociados.setLayout(new BoxLayout(jPanelProductosAsociados, BoxLayout.Y_AXIS));
        
        for (Map.Entry<Integer, Object> entry : productoMap.entrySet()) {
            Object valor = entry.getValue();
            // Every value is cast to ArticleItem; any other value type throws ClassCastException.
            ArticleItem art = (ArticleItem)valor;
            if(art.deletedAt == null){
                PanelSeleccionProducto panelSeleccionProducto = new PanelSeleccionProducto(art);
                jPanelProductosAsociados.add(panelSeleccionProducto);
            }
        }
        
        jPanelProductosAsociados.revalidate();// reemplazamos los componentes
        jPanelProductosAsociados.repaint();// actualizamos el panel.
    }

    
    protected static void PintarProductos(Map<Integer, Object> productoMap, JPanel jPanelView, JLabel labelTotal, String busqueda){
        int totalArticulos = 0;
        jPanelView.removeAll();
        jPanelView.revalidate();
        for (Map.Entry<Integer, Object> entry : productoMap.entrySet()) {
            Object valor = entry.getValue();
            // Same rule as setPanelProductosAsociados: the map must hold only ArticleItem values.
            ArticleItem art = (ArticleItem)valor;
            if(art.deletedAt == null && (busqueda.trim().isEmpty() || art.name.toLowerCase().trim().contains(busqueda.toLowerCase().trim()))){
                // Reuses the panel owned by the article instead of building a new one; Swing
                // removes a component from its old parent when it is added to another.
                PanelArticulo panelArt = art.articlePanel;
                Dimension dim = new Dimension(270,45);
                    panelArt.setLocation(0, totalArticulos);//x, y
				//re-agregar componente
                jPanelView.add(panelArt);
                // Rows are stacked 45 px apart, so 3 visible products give a 135 px tall panel.
                totalArticulos = totalArticulos + dim.height;
            }
        }
        // Height is the sum of row heights so an enclosing scroll pane can size its content; the
        // width is left as it is.
        jPanelView.setSize(jPanelView.getWidth(), totalArticulos);
        jPanelView.setPreferredSize(new Dimension(jPanelView.getWidth(), totalArticulos));
        jPanelView.revalidate();// reemplazamos los componentes
        jPanelView.repaint();// actualizamos el panel.
        // The total counts components actually added, so it already excludes deleted and filtered
        // items.
        if(labelTotal != null) labelTotal.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), jPanelView.getComponents().length));
    }

    
    protected static void PintarProductosJPanel(Map<Integer, Object> productoMap, JPanel jPanelView, JLabel labelTotal, String busqueda){
        int totalArticulos = 0;
        jPanelView.removeAll();
        jPanelView.revalidate();
        for (Map.Entry<Integer, Object> entry : productoMap.entrySet()) {
            Object valor = entry.getValue();
            if(valor instanceof ArticleItem){
				//no pintamos nada
            }else if(valor instanceof Integer ){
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
        jPanelView.setSize(jPanelView.getWidth(), totalArticulos);
        jPanelView.setPreferredSize(new Dimension(jPanelView.getWidth(), totalArticulos));
        jPanelView.revalidate();// reemplazamos los componentes
        jPanelView.repaint();// actualizamos el panel.
        if(labelTotal != null) labelTotal.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), jPanelView.getComponents().length));
    }
	protected static void PintarArticulos(Map<Integer, Object> articuloMap, JPanel jPanelView, JLabel labelTotal, String busqueda) {
        int totalArticulos = 0;
        jPanelView.removeAll();
        // One ButtonGroup per repaint makes the format checkboxes mutually exclusive: at most one
        // can be selected.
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
                        // Unlike the other filters this search is not trimmed, so surrounding
                        // spaces in busqueda take part in the match.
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
                    // Tariff rows are 50 px high and format rows 25 px, so totalArticulos mixes
                    // both heights.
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
        jPanelView.setSize(new Dimension (-1, totalArticulos));
        jPanelView.setPreferredSize(new Dimension (-1, totalArticulos));
        if(labelTotal != null) labelTotal.setText(String.format(AppConfig.translate("Fmt_TotalConValor", "Total: %s"), jPanelView.getComponents().length));
    }
    
    
    /**
     * The checkbox name carries the item id as text. Placement relies on setBounds, which only
     * holds in a parent without a layout manager.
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
     * Builds a new 270x45 PanelArticulo at vertical offset totalArticulos.
     */
    protected static JPanel DamePanelArticulo(Object valor, int totalArticulos){
        Dimension dim = new Dimension(270,45);
        PanelArticulo panelArt = new PanelArticulo(valor);
            panelArt.setBounds(0, totalArticulos, dim.width, dim.height);
        return panelArt;
    }

    
	/**
	 * Returns null when the name is empty, after focusing the name field. existingItem only picks
	 * the type; a new Category or ArticleItem is always built, so none of its other fields are
	 * carried over.
	 */
	private Object buildItemFromForm(Object existingItem) {//Construye una categoria/producto con los datos del formulario
	    //Verificamos que el campo de los nombres no esté vacio.
		Object item = existingItem;
		if(jTextFieldNombreProductoCategoria.getText().isEmpty()){
			jTextFieldNombreProductoCategoria.grabFocus();
			return null;
		} else if(item instanceof Category){
			Category cat;
			item = cat = new Category();
			cat.name = jTextFieldNombreProductoCategoria.getText().trim();
			cat.color = jPanelColorFondoProductoCategoria.getBackground();
			// The image id travels in the label name, set by PintarDatosFormularioProducto; a
			// label name that is not numeric throws NumberFormatException.
			cat.imageId = Integer.valueOf(jLabelImgProducto.getName());
			cat.parentId = 0;
		} else if(item instanceof ArticleItem){
			ArticleItem producto;
			item = producto = new ArticleItem();
			producto.name = jTextFieldNombreProductoCategoria.getText().trim();
			producto.color = jPanelColorFondoProductoCategoria.getBackground();
			producto.categoryId = Integer.valueOf(jLabelImgProducto.getName());
			// Stores the selected printer id, 0 for none; PintarDatosFormularioProducto reads it
			// back from taxRate to reselect the combo.
			producto.taxRate = getIdImpresoraSeleccionada();
			
			// Commits an edit still open in a cell, otherwise getValueAt below returns the value
			// from before the edit.
			if(this.jTableListaProductosHijos.isEditing()){
				this.jTableListaProductosHijos.getCellEditor().stopCellEditing();
			}
			
			List<PriceRecord> listPrecios = new ArrayList<>();
			boolean filasValidas = true;
			// Columns read: 6 price id, 2 tariff id, 3 format id, 5 position, 1 price. A cell
			// holding non-numeric text throws NumberFormatException.
			for (int i = 0; i < jTableListaProductosHijos.getRowCount(); i++) {
				int id = Integer.valueOf(jTableListaProductosHijos.getValueAt(i, 6).toString());
				int idTarifa = Integer.valueOf(jTableListaProductosHijos.getValueAt(i, 2).toString());
				int idFormato = Integer.valueOf(jTableListaProductosHijos.getValueAt(i, 3).toString());
				int pos = Integer.valueOf(jTableListaProductosHijos.getValueAt(i, 5).toString());
				double precio = Double.valueOf(jTableListaProductosHijos.getValueAt(i, 1).toString());
				listPrecios.add(new PriceRecord(id, idTarifa, idFormato, pos, precio, null));
				// The row is added before it is checked, and the loop stops at the first row with
				// format or position -1, so prices keeps the rows read up to that one.
				if(idFormato == -1 || pos == -1 ){
					this.datosError = AppConfig.translate("Dlg_SeleccioneTarifaFormatoValidos", "Seleccione una tarifa y un formato válidos");
					filasValidas = false;
					break;
				}
			}

			if(filasValidas){
				int mida1 = listPrecios.size();
				comparar:
				for (int i = 0; i < mida1; i++) {//compara el anterior
					for (int j = i+1; j < mida1; j++) {
						if(listPrecios.get(i).formatId == listPrecios.get(j).formatId && listPrecios.get(i).rateId == listPrecios.get(j).rateId ){
							this.datosError = String.format(AppConfig.translate("Fmt_FormatoTarifaYaExisten", "El formato '%s' y la tarifa '%s' ya existen, seleccione otros"),FormatoStore.formatos.get(listPrecios.get(j).formatId), TariffDao.tariffs.get(listPrecios.get(i).rateId));
							break comparar;
						}
					}
				}
			}
			
			// Validation only sets datosError; the item is still built and returned, so callers
			// must check datosError themselves.
			producto.prices = listPrecios;
			
			// Datos de control de stock
            producto.selected = jCheckBoxControlStock.isSelected();
            // minStock comes from jSpinnerStockCantidad and maxStock from jSpinnerStockMinimo, the
            // same pairing PintarDatosFormularioProducto uses when loading them.
            producto.minStock = ((Number) jSpinnerStockCantidad.getValue()).intValue();
            producto.maxStock = ((Number) jSpinnerStockMinimo.getValue()).intValue();
        }
		return item;
	}
    
    protected static void PintarDatosFormularioProducto(Object articuloObject){//Mostrar panel
        String nombre = "";
        String imagenID = "";
        Color color = null;                
        if(articuloObject instanceof ArticleItem || articuloObject instanceof Category){
            if(articuloObject instanceof ArticleItem){
                ArticleItem art = (ArticleItem)articuloObject;
                nombre = art.name;
                imagenID = art.categoryId+"";
                color = art.color;
                // Seleccionar impresora en el ComboBox
                seleccionarImpresoraEnComboBox(art.taxRate);
                PintarHijosProductos(art);
                // Cargar datos de control de stock
                jCheckBoxControlStock.setSelected(art.selected);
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
            // Keeps the id in the label name so buildItemFromForm can read it back; for articles
            // this is categoryId.
            jLabelImgProducto.setName(imagenID);
            jPanelColorFondoProductoCategoria.setBackground(color != null ? color : Color.WHITE);
            // Cargar imagen del artículo
            UiUtils.loadProductImage(Integer.valueOf(imagenID), jLabelImgProducto);
        }
    }

    
    protected static void PintarCategoriasRelacionadosConProductos(List<Integer> listCategorias, String busqueda){
        // Resets visibility and selection first so only the links of the current category end up
        // marked.
        OcultarProductoNoRelacionaCategoria(jCheckBox1.isSelected());
        LimpiarSelectProductoRelacionaCategoria();
        // Every component of this panel is a PanelSeleccionProducto, since
        // setPanelProductosAsociados only adds those.
        Component[] array2 = jPanelProductosAsociados.getComponents();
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
            // Panels are hidden or marked only inside the loop over listCategorias, so with an
            // empty list no panel is hidden or marked even when busqueda is set.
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

    
}
