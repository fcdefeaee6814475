package galvero;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Most components are static so the static painting and search methods can reach them, which means
 * every instance of this panel shares the same fields.
 */
class InterfazConfiguracionArticulos extends JPanel {

	/**
	 * A value of -1 means no article or category is selected; pintarProductosCategoriaSeleccionada
	 * refuses to run in that state.
	 */
	static int idArticulo = -1;
	protected static JTextField buscadorCategoriasTextField;
	public static JTextField buscadorProductosTextField;
	private JButton jButtonAniadirRow;
	private JButton jButtonEliminarRow;
	protected static JButton jButtonGuardarProductoCategoria;
	protected static JCheckBox jCheckBox1;
	protected static JLabel jLabelImgProducto;
	protected static JLabel jLabelListaTotalFormatos;
	protected static JLabel jLabelListaTotalTarifas;
	protected static JLabel jLabelTotalCategorias;
	protected static JLabel jLabelTotalFormatos1;
	protected static JLabel jLabelTotalProductos;
	protected static JLabel jLabelTotalTarifas;
	private JLabel jLabelTotalTarifas1;
	protected static JPanel jPanel27;
	protected static JPanel jPanel28;
	protected static JPanel jPanel29;
	protected static JPanel jPanel31;
	protected static JPanel jPanel34;
	static JCheckBox jCheckBoxControlStock;
	static JLabel jLabelStockCantidad;
	static JSpinner jSpinnerStockCantidad;
	static JLabel jLabelStockMinimo;
	static JSpinner jSpinnerStockMinimo;
	protected static JPanel jPanelColorFondoProductoCategoria;
	protected static JPanel jPanelColorTarifa;
	protected static JPanel jPanelFormularioProductoCategoria;
	protected static JPanel jPanelListaFormatos;
	protected static JPanel jPanelListaTarifas;
	protected static JPanel jPanelProductosAsociados;
	protected static JScrollPane jScrollPane10;
	protected static JScrollPane jScrollPane12;
	protected static JScrollPane jScrollPane8;
	protected static JScrollPane jScrollPane9;
	protected static JTable jTableListaProductosHijos;
	protected static JTable jTableListadoTarifas;
	private JTextField jTextField1;
	private JTextField jTextFieldBuscarFormato;
	private JTextField jTextFieldBuscarFormato1;
	private JTextField jTextFieldBuscarFormatos;
	private JTextField jTextFieldBuscarTarifa;
	private JTextField jTextFieldBuscarTarifa1;
	private JTextField jTextFieldBuscarTarifas;
	protected static JTextField jTextFieldNombreFormato;
	protected static JTextField jTextFieldNombreProductoCategoria;
	protected static JTextField jTextFieldNombreTarifa;
	protected static JLabel jLabelImpresora;
	protected static JComboBox<String> jComboBoxImpresora;

	private static List<Integer> listaIds = new ArrayList<>();

	protected static void LimpiarSelectProductoRelacionaCategoria() {
		// Every child is cast to PanelSeleccionProducto, so this panel must hold nothing else.
		for (Component c : jPanelProductosAsociados.getComponents()) {
			((PanelSeleccionProducto) c).YaExiste(false);
			((PanelSeleccionProducto) c).Seleccionar(false);
		}
		jPanelProductosAsociados.repaint();
	}

	protected static void OcultarProductoNoRelacionaCategoria(boolean mostrar) {
		// Passing true hides every product panel; false shows them all.
		for (Component c : jPanelProductosAsociados.getComponents()) {
			((PanelSeleccionProducto) c).setVisible(!mostrar);
		}
		jPanelProductosAsociados.repaint();
	}

	private static List<int[]> obtenerSeleccionProductos(int idCategoria) {
		Component[] components = jPanelProductosAsociados.getComponents();

		List<int[]> listIds = new ArrayList<>();

		for (Component c : components) {
			// A product is included if it is selected now or was already linked. Each entry is
			// {product id, category id, 1 if new, 1 if no longer selected}, so a linked product 7
			// that was unticked gives {7, idCategoria, 0, 1}.
			if (((PanelSeleccionProducto) c).seleccionado||((PanelSeleccionProducto) c).yaExistia) {
				listIds.add(new int[] { ((PanelSeleccionProducto) c).idProdcuto, idCategoria,
						(((PanelSeleccionProducto) c).nuevo) ? 1 : 0,((!((PanelSeleccionProducto) c).seleccionado) ? 1 : 0) });
			}
		}
		return listIds;
	}

	public static void pararCellEditing(JTable table, int[] columnas) {

		if (table == null || table.getColumnModel() == null) {
			return;
		}

		for (int columna : columnas) {

			try {
				// Out-of-range columns are skipped. A failure in one column is logged and does not
				// stop the remaining columns.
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

	public static void setUpComboBoxEnTabla(JTable jTable, TableColumn elementoTabla, Object[] arrayObjetos, ActionListener listener) {
		// 1. Instanciar el comboBox con todos sus diseños
		JComboBox combo = new JComboBox(arrayObjetos);
		UiStyles.setupComboBox(combo);

		// With this property set, JTable ends the edit when focus leaves the table, so a combo
		// choice is committed instead of left pending.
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

				if (!encontrado) {
					// With no match the selection is cleared, so getSelectedItem returns null and
					// stopCellEditing skips the update.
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
					try {
						// Only the formats column (0) and the tariffs column (4) are handled.
						// Their ids go to columns 3 and 5, which matches the row layout built in
						// PintarHijosProductos.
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
							// The listener is deferred so it runs after editing has fully stopped
							// and the id and name columns already hold the new values.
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

	protected static void PintarHijosProductos(ArticleItem articulo) {

		try {
			// Any pending edit is committed before the rows are cleared and rebuilt.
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
					continue;
				}

				PriceRecord precio = articulo.prices.get(i);
				Tariff tarifa = TariffDao.tariffs.get(precio.rateId);
				TimedItem formato = FormatoStore.formatos.get(precio.formatId);

				// Column layout is name of format, price, article id, format id, tariff name,
				// tariff id, price id. The combo editor relies on columns 0/3 and 4/5.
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

	private void limpiarFormularioProductoCategoria() {

		jScrollPane8.getVerticalScrollBar().setValue(0);
		jScrollPane9.getVerticalScrollBar().setValue(0);

		// Resets to the "nothing selected" state checked elsewhere against -1.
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

		jButtonAniadirRow.setVisible(editando);
		jButtonEliminarRow.setVisible(editando);
		jCheckBox1.setVisible(!editando);

		jCheckBoxControlStock.setVisible(editando);

		jLabelStockCantidad.setVisible(editando); // Solo visible al editar
		jSpinnerStockCantidad.setVisible(editando);
		jLabelStockMinimo.setVisible(editando);
		jSpinnerStockMinimo.setVisible(editando);

		// The printer controls may not have been created, so they are null-checked.
		if (jLabelImpresora != null)
			jLabelImpresora.setVisible(editando);
		if (jComboBoxImpresora != null)
			jComboBoxImpresora.setVisible(editando);

		jPanelFormularioProductoCategoria.updateUI();
	}

	// ===== GESTIÓN TARIFAS =====

	private static Tariff leerTarifaDelFormulario() {
		// A blank or whitespace-only name moves focus to the field, shows a warning and returns
		// null, so callers must check for null. Only name and color are filled in.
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
		// As with tariffs, a blank name returns null after warning the user. Only the name is set.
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
			// Panels are placed with absolute bounds, each 85 pixels below the previous one
			// starting at y=0, so the third zone sits at y=170.
			pzt.setBounds(1, yPosicion, tamanioPanel.width, tamanioPanel.height);

			jPanel27.add(pzt);
			jPanel27.revalidate();
			jPanel27.repaint();

			// Incremento de la posición Y para el PRÓXIMO panel
			yPosicion += tamanioPanel.height;
		}
		jPanel27.revalidate();
		jPanel27.repaint();
	}

	private void filtrarArticulosTarifas() {
		// The store is copied into a Map<Integer, Object> so the same generic painting method can
		// serve tariffs, formats, categories and products.
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(TariffDao.tariffs);

		PintarArticulos(l, jPanelListaTarifas, jLabelListaTotalTarifas,
				jTextFieldBuscarTarifas.getText().trim());
	}

	private void filtrarArticulosFormatos() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(FormatoStore.formatos);
		PintarArticulos(l, jPanelListaFormatos, jLabelListaTotalFormatos,
				jTextFieldBuscarFormatos.getText().trim());
	}

	private void filtrarProductosTarifas() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(TariffDao.tariffs);
		PintarProductosJPanel(l, jPanel31, jLabelTotalTarifas1,
				jTextFieldBuscarTarifa1.getText().trim());
	}

	private void filtrarProductosTablaTarifas() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(TariffDao.tariffs);
		PintarMapToTable(jTableListadoTarifas, jLabelTotalTarifas,l,jTextFieldBuscarTarifa.getText().trim());
	}

	private void filtrarProductosFormatos() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(FormatoStore.formatos);
		PintarProductosJPanel(l, jPanel34, jLabelTotalFormatos1,
				jTextFieldBuscarFormato1.getText().trim());
	}

	public static void BuscarCategoria() {

		Map<Integer, Object> l = new HashMap<>();
		l.putAll(CategoryManager.idByOrder);
		PintarProductosJPanel(l, jPanel29, jLabelTotalCategorias, buscadorCategoriasTextField.getText().trim());
	}

	public static void BuscarCategoria(String texto) {

		Map<Integer, Object> l = new HashMap<>();
		l.putAll(CategoryManager.idByOrder);
		PintarProductosJPanel(l, jPanel29, jLabelTotalCategorias, texto.trim());
	}

	public static void BuscarProducto() {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(ProductDao.products);
		PintarProductos(l, jPanel28, jLabelTotalProductos, buscadorProductosTextField.getText().trim());
	}

	public static void BuscarProducto(String texto) {
		Map<Integer, Object> l = new HashMap<>();
		l.putAll(ProductDao.products);
		PintarProductos(l, jPanel28, jLabelTotalProductos, texto.trim());
	}

	private void pintarProductosCategoriaSeleccionada() {

		if (idArticulo == -1) {
			JOptionPane.showMessageDialog(null,
					AppConfig.translate("Dlg_SeleccioneCategoriaLista", "Seleccione una categoría de la lista"), "",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The search text is lowercased as well as trimmed before filtering the category's
		// products.
		String buscaProducto = jTextField1.getText().toLowerCase().trim();
		PintarCategoriasRelacionadosConProductos(
				CategoryManager.categoriesById.get(idArticulo).productIds, buscaProducto);

	}

}
