package galvero;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Swing panel for article configuration. Most fields are static, so all instances share them.
 */
class InterfazConfiguracionArticulos extends JPanel {

    /**
     * True while the category search box is shown and filters the list. False while ordering mode
     * is on. ordenarCheckBoxActionPerformed flips it and showCategoriaSearch sets it back to true.
     */
    static boolean busquedaActivada = true;

    private JButton buscadorCategoriasButton;

    protected static JTextField buscadorCategoriasTextField;
    public static JTextField buscadorProductosTextField;

    protected static JButton jButtonGuardarProductoCategoria;

    private JLabel jLabelPestaniaFormatos;
    private JLabel jLabelPestaniaTarifas;

    static JCheckBox jCheckBoxControlStock;

    static JLabel jLabelStockCantidad;
    static JSpinner jSpinnerStockCantidad;
    static JLabel jLabelStockMinimo;
    static JSpinner jSpinnerStockMinimo;

    private JPanel jPanelFormatos;
    private JPanel jPanelTarifas;

    private JTabbedPane jTabbedPane3;

    protected static JTable jTableListaProductosHijos;
    private JCheckBox ordenarCheckBox;

    private void jLabelPestaniaTarifasMousePressed() {
        if (PanelArticulo.isCambioDetectado) {
            // Only answer 0 saves and only 1 resets. Any other answer does neither, yet the flag
            // below is still cleared, so the pending position change is no longer tracked.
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
            // Columns 0 and 4 are addressed, so editing is only stopped when the table exists and
            // has at least five columns. Any exception is swallowed so the tab switch still
            // happens.
            if (jTableListaProductosHijos != null
                    && jTableListaProductosHijos.getColumnCount() >= 5) {
                InterfazConfiguracionArticulos.pararCellEditing(jTableListaProductosHijos,
                        new int[] {0, 4});
            }
        } catch (Exception e) {
        }
        // If ordering mode is on, it is left first (showCategoriaSearch unchecks the box) and the
        // category list is refreshed before the tab changes.
        if (ordenarCheckBox.isSelected()) {
            showCategoriaSearch();
            BuscarCategoria();
        }
        UiUtils.highlightArticleButton(jLabelPestaniaTarifas.getName());
        jTabbedPane3.setSelectedComponent(jPanelTarifas);

    }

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



    private void jTextFieldArticulosTarifasKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarArticulosTarifas();
        }
    }


    private void jTextFieldArticulosFormatosKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarArticulosFormatos();
        }
    }

    private static void jListArticulosTarifasMouseClicked() {
        PintarDatosTarifas();
    }

    private void buscadorProductosTarifasButtonActionPerformed() {
        this.filtrarProductosTarifas();
    }

    private void buscadorProductosTarifasTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarProductosTarifas();
        }
    }

    private static void buscadorProductosTarifasTextFieldKeyTyped(KeyEvent e) {
        e.getKeyCode();
    }

    private void buscadorProductosTarifasTextFieldKeyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarProductosTablaTarifas();
        }
    }

    private void buscarProductosFormatosButtonActionPerformed() {
        this.filtrarProductosFormatos();
    }

    private void buscarProductosFormatosTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.filtrarProductosFormatos();
        }
    }

    private void jButtonBuscaProductosCategoriaActionPerformed() {
        this.pintarProductosCategoriaSeleccionada();
    }

    private void jTextFieldBuscaProductosCategoriaKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.pintarProductosCategoriaSeleccionada();
        }
    }

    private void jCheckBoxControlStockActionPerformed() {
        boolean isActivado = this.jCheckBoxControlStock.isSelected();
        this.jSpinnerStockCantidad.setEnabled(isActivado);
        this.jSpinnerStockMinimo.setEnabled(isActivado);
        this.jLabelStockCantidad.setEnabled(isActivado);
        this.jLabelStockMinimo.setEnabled(isActivado);
        // Turning stock control off also resets both spinners to 0.
        if (!isActivado) {
            this.jSpinnerStockCantidad.setValue(0);
            this.jSpinnerStockMinimo.setValue(0);
        }

        // The save button icon is swapped on every toggle, on or off.
        jButtonGuardarProductoCategoria
                .setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save_green.png")));
    }

    /**
     * In ordering mode, typing does not filter the categories.
     */
    private static void buscadorCategoriasTextFieldKeyTyped() {
        if (busquedaActivada) {
            BuscarCategoria();
        }
    }

    private static void buscadorCategoriasTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            BuscarCategoria();
        }
    }

    private static void buscadorProductosTextFieldKeyReleased() {
        BuscarProducto();
    }

    private static void buscadorProductosTextFieldKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            BuscarProducto();
        }
    }

    private void showCategoriaSearch() {
        // Flag and checkbox are set together here, keeping them in step.
        busquedaActivada = true;
        ordenarCheckBox.setSelected(false);
        buscadorCategoriasTextField.setVisible(true);
        buscadorCategoriasButton.setVisible(true);
    }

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
        // Both search fields are emptied before the searches run, so both lists are rebuilt with
        // empty text.
        if (!busquedaActivada)
            showCategoriaSearch();
        buscadorCategoriasTextField.setText("");
        buscadorProductosTextField.setText("");
        BuscarProducto();
        BuscarCategoria();
    }

    private void ordenarCheckBoxActionPerformed() {
        // The flag is toggled, not read from the checkbox. It matches the box only while every
        // other change sets both together, as showCategoriaSearch does.
        busquedaActivada = !busquedaActivada;
        buscadorCategoriasTextField.setEnabled(busquedaActivada);
        if (!busquedaActivada) {
            buscadorCategoriasTextField.setText("");
            buscadorCategoriasTextField.setVisible(false);
            buscadorCategoriasButton.setVisible(false);
        } else {
            buscadorCategoriasTextField.setVisible(true);
            buscadorCategoriasButton.setVisible(true);

            // The save-or-reset prompt only appears when leaving ordering mode, after the search
            // controls are shown again.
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
     * Moving focus into the parent category table asks the same save-or-reset question when
     * positions changed.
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

    private static void buscadorCategoriasTextFieldKeyReleased(KeyEvent e) {
        BuscarCategoria(buscadorCategoriasTextField.getText() + e.getKeyChar());
    }

    /**
     * On key typed the field does not yet hold the new character, so it is appended to search with
     * the text as it is about to be.
     */
    private static void buscadorProductosTextFieldKeyTyped(KeyEvent e) {
        // Sumar caracter
        BuscarProducto(buscadorProductosTextField.getText() + e.getKeyChar());
    }

    private static List<Integer> listaIds = new ArrayList<>();

}
