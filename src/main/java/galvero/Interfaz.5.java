package galvero;
import java.awt.Dimension;
import java.awt.print.PrinterJob;
import java.util.HashSet;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.SimpleDoc;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Main window of the point of sale. Many widgets are static, so they are shared by all instances
 * and can be reached from other classes without a reference.
 */
class Interfaz extends javax.swing.JFrame {

    static InterfazInformes interfazInformes = null;
    static InterfazConfiguracionImpresoras interfazConfiguracionImpresoras = null;

    private JTextField buscarApellidosUserJTextField;
    private JTextField buscarNombreUserJTextField;
    private JComboBox<String> jComboBox1;
    private JDialog jDialog1;

    protected javax.swing.JPanel jPanelModalSesion;
    private javax.swing.JPanel jPanelMenuCentral;
    private javax.swing.JPanel jPanelMenu;
    private javax.swing.JPanel jPanelEditarMesas;
    private javax.swing.JPanel jPanelTicket;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JTabbedPane jTabbedPaneConfiguracion;
    private javax.swing.JTable jTableListaUsuarios;

    protected static javax.swing.JTabbedPane jTabbedPaneMenu;
    private javax.swing.JLabel jLabelViewTPV, jLabelElegirMesa, jLabelAbrirCajon, jLabelIdEstablecimiento;
    protected static javax.swing.JFormattedTextField jFormattedTextFieldCobrar;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel15, jLabel18;
    private javax.swing.JLabel jLabel24, jLabel32;
    private javax.swing.JPanel jPanelProductoYCategoria;
    protected static javax.swing.JPanel jPanelEditarProductos;

    protected static javax.swing.JTabbedPane jTabbedPaneProductoCobros;
    protected static javax.swing.JTabbedPane jTabbedPaneMenuGestion;
    protected static javax.swing.JDialog jDialogCalculadora;
    protected static javax.swing.JDialog jDialogUtilidad;
    protected static javax.swing.JFrame jFrameModalImagenesProductos;
    protected static javax.swing.JPanel jPanelMenuGestion;
    protected static javax.swing.JPanel jPanelMesa;
    protected static javax.swing.JPanel jPanelDesocuparMesa;
    protected static javax.swing.JPanel jPanelProductos;
    protected static javax.swing.JPanel jPanelDividirComanda;
    protected static javax.swing.JPanel jPanelContenedorCambiarComensales;
    protected static javax.swing.JPanel jPanelConfiguracion;
    protected static javax.swing.JCheckBox jCheckBoxModoEdicion;

    protected static JPanel jPanel55;
    protected static JLabel jLabelAnularLinea;
    protected static JLabel jLabelCobrar;
    protected static JTextField jTextFieldPantallaCalculo;
    protected static JPanel jPanelInformes;

	private static void pressKey1(){
		Operator.pressKey("1");
	}

	private static void pressKey1Alt(){
		Operator.pressKey("1");
	}

	private static void pressKey2(){
		Operator.pressKey("2");
	}

	private static void pressKey2Alt(){
		Operator.pressKey("2");
	}

	private static void pressKey3(){
		Operator.pressKey("3");
	}

	private static void pressKey3Alt(){
		Operator.pressKey("3");
	}

	private static void pressKey4(){
		Operator.pressKey("4");
	}

	private static void pressKey4Alt(){
		Operator.pressKey("4");
	}

	private static void pressKey5(){
		Operator.pressKey("5");
	}

	private static void pressKey5Alt(){
		Operator.pressKey("5");
	}

	private static void pressKey6(){
		Operator.pressKey("6");
	}

	private static void pressKey6Alt(){
		Operator.pressKey("6");
	}

	private static void pressKey7(){
		Operator.pressKey("7");
	}

	private static void pressKey7Alt(){
		Operator.pressKey("7");
	}

	private static void pressKey8(){
		Operator.pressKey("8");
	}

	private static void pressKey8Alt(){
		Operator.pressKey("8");
	}

	private static void pressKey9(){
		Operator.pressKey("9");
	}

	private static void pressKey9Alt(){
		Operator.pressKey("9");
	}

	private static void pressComma(){
		Operator.pressKey(",");
	}

	private static void pressCommaAlt(){
		Operator.pressKey(",");
	}

	private static void pressMinus(){
		Operator.pressKey("-");
	}

	private static void pressMinusAlt(){
		Operator.pressKey("-");
	}

	private static void pressPlus(){
		Operator.pressKey("+");
	}

	private static void pressPlusAlt(){
		Operator.pressKey("+");
	}

	private static void pressMultiply(){
		Operator.pressKey("*");
	}

	private static void pressMultiplyAlt(){
		Operator.pressKey("*");
	}

	private static void clearCalculatorInput(){
		Operator.clear();
	}

    /**
     * The calculator is cleared only while its label is enabled.
     */
    private void clearCalculatorIfEnabled() {
        if (jLabel4.isEnabled()) {
            Operator.clear();
        }
    }

    /**
     * Annuls the selected ticket lines after checking the permission and asking for confirmation.
     * It returns without changes if the label is disabled, nothing is selected, the permission is
     * missing or the user declines.
     */
    private static void annulLastLine() {
        if (!jLabelAnularLinea.isEnabled()) {
            return;
        }
        if (ComandaManager.selectedLines.isEmpty()) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SeleccioneProducto", "Seleccione un producto"));
            return;
        }
        // Choosing as many lines as the ticket holds counts as annulling the whole ticket, which
        // needs permission 5 instead of the per-line permission 2.
        boolean fullTicketSelection = ComandaManager.selectedLines.size() == ComandaManager.quantities.size();
        int permissionId = fullTicketSelection ? 5 : 2;
        if (!AppConfig.configuration.hasPermission(permissionId)) {
            if (fullTicketSelection) {
                UiUtils.showNoPermissionDetailMessage(
                    PermissionManager.permissionName(5),
                    AppConfig.translate("Dlg_AnularUltimoCargoImplicaTicket", "Anular el \u00faltimo cargo implica anular el ticket.")
                );
            } else {
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName(2));
            }
            return;
        }
        // Builds an HTML list of the chosen line names for the confirmation dialog; each name is
        // followed by a line break.
        StringBuilder lineNamesParagraph = new StringBuilder();
        for (int productIndex : ComandaManager.selectedLines) {
            lineNamesParagraph.append("- ").append(ComandaManager.lineNames.get(productIndex)).append("<br>");
        }

        //pedimos confimarcion
        int r = JOptionPane.showConfirmDialog(null,
        String.format(AppConfig.translate("Dlg_ConfirmarAnularLinea", "<html>Esta seguro que desea anular<br>%s</html>"), lineNamesParagraph.toString())
        , AppConfig.translate("Titulo_Anular", "Anular")
        	, JOptionPane.YES_NO_OPTION);
        if (r != JOptionPane.YES_OPTION){
            return;
        }

	// A copy of the selection is passed, so the removal works on a snapshot that does not depend
	// on selectedLines, which is cleared right after.
	ComandaManager.removeLines(new HashSet<>(ComandaManager.selectedLines));
	ComandaManager.clearSelection();

        //si se anulan todas las lineas, actualizamos el estado de la mesa
        if(fullTicketSelection){
        	// The table state changes only when every line was annulled; a partial annulment
        	// leaves the table as it was.
        	MesaDao.updateState(AppConfig.lastIndex, 1);
        }
        // Open orders are reloaded before the tables are repainted, so the repaint shows the new
        // state.
        MesaDao.loadOpenOrders();
        //refrescamos mesas
        InterfazMesas.PintarMesas(true, AppConfig.errorCount);
        //ahora sincronizamos
        if (ComandaManager.currentComandaId > 0) SyncThread.insertSincronizacion(ComandaManager.currentComandaId);
    }

	private static void refreshProductPanel(){
		jPanelProductos.revalidate();
		jPanelProductos.repaint();
	}

    /**
     * Starting a payment needs permission 1; without it the user only sees a message.
     */
    private void checkoutPayment() {
		if (jLabelCobrar.isEnabled()) {
			if (AppConfig.configuration.hasPermission(1)) {
				startPayment();
			} else {
				UiUtils.showNoPermissionMessage(PermissionManager.permissionName(1));
			}
		}
	}

	private void checkoutPaymentAlt() {
		if (jLabelCobrar.isEnabled()) {
			if (AppConfig.configuration.hasPermission(1)) {
				startPayment();
			} else {
				UiUtils.showNoPermissionMessage(PermissionManager.permissionName(1));
			}
		}
	}

    private void showProductPanel() {
        jTabbedPaneProductoCobros.setSelectedComponent(jPanelProductoYCategoria);
    }

	private static void calculateResult(){
		Operator.calculate();
	}

    private void selectViewOne() {
        registerPayment(1);
    }

    private static void loadTableInterface() {
        CargarInterfazMesa(jPanelMesa);
    }

    /**
     * The order goes to the printers before the ticket is printed.
     */
    private void sendAndPrintOrder() {
        enviarComandaImpresoras();
        imprimirTicket2();
    }

    private void clearOrderIfEnabled() {
        if (jLabel24.isEnabled()) {
            ComandaManager.clearComanda();
        }
    }

    /**
     * Sends a raw byte sequence to the default print service to open the cash drawer. Any failure,
     * including having no default printer, is only printed to the error stream and the user sees
     * no message.
     */
    private void openCashDrawer() {
        if (jLabelAbrirCajon.isEnabled()) {
            try {
                PrinterJob printerJob = PrinterJob.getPrinterJob();
                //secuencia ESC p de apertura de cajon enviada a la impresora por defecto
                byte[] bytes = "::\u001bp\0\nd".getBytes();
                DocFlavor.BYTE_ARRAY flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
                SimpleDoc doc = new SimpleDoc(bytes, flavor, null);
                // PrinterJob.getPrintService returns null when no printer is set up; the resulting
                // exception is caught by the outer handler.
                DocPrintJob job = printerJob.getPrintService().createPrintJob();
                try {
                    job.print(doc, null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private void resetCalculatorView() {
        jTextFieldPantallaCalculo.setText("");
        jCheckBoxModoEdicion.setSelected(false);
        jPanelMenuCentral.setVisible(true);
        jTabbedPaneProductoCobros.setSelectedComponent(jPanelProductoYCategoria);
    }

    /**
     * Does nothing when readCompanyData returns null. On a successful save it reloads the stored
     * data, refreshes the tax label and replaces the invoice holder, so later invoices use the new
     * data.
     */
    private void updateCompanyData() {
        CompanyData companyData;
        if ((companyData = readCompanyData()) != null) {
            // The data is always saved under the establishment currently in use, whatever it held
            // before.
            companyData.establishmentId = AppConfig.currentTab;
            String message;
            if (CompanyDataStore.save(companyData)) {
                AppConfig.currentCompanyData = CompanyDataStore.load();
                refrescarEtiquetaImpuestos();
                message = AppConfig.translate("Msg_DatosActualizado", "Datos actualizado");
                InterfazInformeTickets.facturas = new Facturas();
            } else {
                message = AppConfig.translate("Msg_ErrorActualizarDatos", "Error al actualizar los datos");
            }
            JOptionPane.showMessageDialog(null, message);
        }
    }

    private void chooseTable() {
        if (jLabelElegirMesa.isEnabled()) {
            ModalTecladoNumerico(new PanelTeclado(jDialogCalculadora, PanelTeclado.OPC_PASAR_MESA));
        }
    }

    private static void pressDivide() {
        Operator.pressKey("/");
    }

    private static void pressKey0() {
        Operator.pressKey("0");
    }

    private static void checkPaymentAmount() {
        ComprobarImporte(jFormattedTextFieldCobrar);
    }

    /**
     * The reports panel is built once, on first use, and kept in a static field shared by every
     * Interfaz.
     */
    private static void loadReportsPanel() {
        if (interfazInformes == null) {
            interfazInformes = new InterfazInformes();
            jPanelInformes.add(interfazInformes, "Center");
            jPanelInformes.revalidate();
            jPanelInformes.repaint();
        }
    }

    /**
     * Refreshes the screen, then hides the session modal if it is showing.
     */
    private void refreshAndCloseSessionModal() {
        ScreenRefresher.refresh();
        if (jPanelModalSesion.isVisible() || jPanelModalSesion.isShowing()) {
            UiUtils.showSessionModal(this, false);
        }
    }

    /**
     * Refreshes only when a user is logged in and the session modal is not in front.
     */
    private void refreshIfSessionOpen() {
        if (Session.currentUser != null && !jPanelModalSesion.isVisible() && !jPanelModalSesion.isShowing()) {
            ScreenRefresher.refresh();
        }
    }

    private void selectViewTwo() {
        registerPayment(2);
    }

    private static void loadProductsAndCategories() {
        CargarDatosProductosCategorias();
    }

    /**
     * Puts the current establishment id on the system clipboard as text.
     */
    private static void copyEstablishmentId(){
        String currentTab = String.valueOf(AppConfig.currentTab);
        java.awt.datatransfer.StringSelection stringSelection = new java.awt.datatransfer.StringSelection(currentTab);
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
    }

    public void actualizarIdEstablecimiento() {
        // The label may not exist yet when this is called, so null is checked first.
        if (jLabelIdEstablecimiento != null) {
            jLabelIdEstablecimiento.setText("ID: " + AppConfig.currentTab);
        }
	}

	private void leaveTableView() {
		if (jLabelViewTPV.isEnabled()) {
			ComandaManager.clearComanda();
			ComandaManager.updateCobrarButton(true);
			// The zone id is read from the parent component's name, which must be a numeric string
			// or Integer.valueOf throws.
			UiUtils.selectZone(Integer.valueOf(jLabelViewTPV.getParent().getName()).intValue());
		}
		// These panels are hidden even when the label is disabled.
		jPanelContenedorCambiarComensales.setVisible(false);
		jPanelDesocuparMesa.setVisible(false);
		jPanelDividirComanda.setVisible(false);
	}

    /**
     * With more than one company entry, the user picks a hotel first; with one or none, the
     * reservation list opens directly.
     */
    private void showHotelSelection() {
        if (CompanyDataStore.entries.size() > 1) {
            jComboBox1.removeAllItems();
            jComboBox1.setModel(new DefaultComboBoxModel(CompanyDataStore.entries.toArray()));
            jDialog1.setTitle(AppConfig.translate("Titulo_SeleccionarHotelDialog", "Seleccionar Hotel"));
            jDialog1.setPreferredSize(new Dimension(400, 145));
            jDialog1.setSize(new Dimension(400, 145));
            jDialog1.setVisible(true);
            jDialog1.setLocationRelativeTo(null);
            return;
        }
        new ListaReservaPMS(this).setVisible(true);
    }

    /**
     * Needs a zone selected in the zone combo, or selectedZone.id throws. Edit mode is forced on
     * and its checkbox is hidden, so the user cannot switch it off here.
     */
    private void startTableEditing() {
        System.out.println("Ancestor Added");
        Zona selectedZone = (Zona) InterfazMesas.jComboBoxZonas.getSelectedItem();
        InterfazMesas.jCheckBoxModoEdicion.setSelected(true);
        InterfazMesas.jCheckBoxModoEdicion.setVisible(false);
        CargarInterfazMesa(jPanelEditarMesas);
        InterfazMesas.jPanelTop.setVisible(true);
        InterfazMesas.PintarMesas(false, selectedZone.id);
    }

    /**
     * The table layout is saved before edit mode and the guide are switched off.
     */
    private static void stopTableEditing() {
        System.out.println("AncestorRemoved");
        InterfazMesas.GuardarConfiguracionMesas();
        InterfazMesas.jCheckBoxMostrarGuia.setSelected(false);
        InterfazMesas.jCheckBoxModoEdicion.setSelected(false);
    }

    private void showUtilityModalIfEnabled() {
        if (jLabel18.isEnabled()) {
            MostrarModalUtilidad();
        }
    }

    private static void refreshScreen() {
        ScreenRefresher.refresh();
    }

    private static void showConfigurationIfMissing() {
        // Configuration is shown only when its panel is not already inside the management tabs.
        if (!jTabbedPaneMenuGestion.isAncestorOf(jPanelConfiguracion)) {
            mostrarConfiguracionGestion();
        }
    }

    /**
     * Saves the table layout before leaving edit mode and closing the utility dialog.
     */
    private static void closeTableEditor() {
        InterfazMesas.GuardarConfiguracionMesas();
        InterfazMesas.jCheckBoxModoEdicion.setSelected(false);
        mostrarConfiguracionGestion();
        jDialogUtilidad.setVisible(false);
    }

    /**
     * Shows the tariff table in a Yes/No dialog and applies a tariff only on Yes with a row
     * selected. Column 0 must hold the tariff id as an Integer, or the cast fails.
     */
    private void selectRate() {
        if (jLabel32.isEnabled() && JOptionPane.showConfirmDialog(null,
                InterfazConfiguracionArticulos.jPanelContenTarifas,
                AppConfig.translate("Titulo_SeleccionarTarifa", "Seleccionar Tarifa"), 0, -1) == 0) {
            JTable jTableListadoTarifas = InterfazConfiguracionArticulos.jTableListadoTarifas;
            int selectedRow = jTableListadoTarifas.getSelectedRow();
            if (selectedRow == -1) {
                JOptionPane.showMessageDialog(null,
                        AppConfig.translate("Dlg_NoTarifaSeleccionada", "No se ha seleccionado ninguna tarifa"));
                return;
            }
            TarifaManager.applyTarifa((Integer) jTableListadoTarifas.getValueAt(selectedRow, 0));
            ScreenRefresher.refresh();
        }
    }

    private static void hideProductImageModal() {
        jFrameModalImagenesProductos.setVisible(false);
    }

    private void scrollTicketToTop() {
        jScrollPane5.getVerticalScrollBar().setValue( 0 );
    }

    /**
     * Clears the order and selects zone -1 before the daily session is checked.
     */
    private void resetOrderAndCheckSession() {
        ComandaManager.clearComanda();
        UiUtils.selectZone(-1);
        ChceckSesionDia();
    }

    private void showProductPanelAlt() {
        jTabbedPaneProductoCobros.setSelectedComponent(jPanelProductoYCategoria);
    }

    private void showMainMenu() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
        jPanel55.setVisible(false);
    }

    /**
     * Ends the whole JVM on Yes; nothing else in this class runs afterwards.
     */
    private void confirmExit() {
        if (jLabel15.isEnabled()) {
            int confirmation = JOptionPane.showConfirmDialog(
                    null,
                    AppConfig.translate("Dlg_DeseaSalir", "\u00bfDesea salir?"),
                    AppConfig.translate("Titulo_Salir", "Salir"),
                    JOptionPane.YES_NO_OPTION);
            if (confirmation == JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }
    }

    private static void showReports() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);
        jTabbedPaneMenuGestion.setSelectedComponent(jPanelInformes);
    }

    private void showAccountManagement() {
        mostrarCuentaGestion();
    }

    private static void restartSale() {
        reiniciarVenta();
    }

    private void showTicketConfiguration() {
        mostrarTicketConfiguracion();
    }

    private void showProductEditor() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);
        jTabbedPaneMenuGestion.setSelectedComponent(jPanelConfiguracion);
        jTabbedPaneConfiguracion.setSelectedComponent(jPanelEditarProductos);
    }

    private void showMenuPanel() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
    }

    private void showMenuPanelAlt() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
    }

    private static void restartSaleAlt() {
        reiniciarVenta();
    }

    private void showAccountManagementAlt() {
        mostrarCuentaGestion();
    }

    private void showTicketConfigurationAlt() {
        mostrarTicketConfiguracion();
    }

    /**
     * The printer configuration panel is built only while this frame is on screen, and only once.
     */
    private void loadPrinterConfiguration() {
        if (isShowing()) {
            if (interfazConfiguracionImpresoras == null) {
                interfazConfiguracionImpresoras = new InterfazConfiguracionImpresoras();
                jPanelTicket.add(interfazConfiguracionImpresoras, "Center");
                jPanelTicket.revalidate();
                jPanelTicket.repaint();
            }
        }
    }

    /**
     * Runs only when the combo has items; the selected item must be a CompanyData.
     */
    private void confirmHotelSelection() {
        if (jComboBox1.getItemCount() > 0) {
            AppConfig.selectedHotelId = ((CompanyData) jComboBox1.getSelectedItem()).hotelId;
            jDialog1.setVisible(false);
            new ListaReservaPMS(this).setVisible(true);
        }
    }

    /**
     * Changing the number of diners needs an open order; an id of 0 or less means none is
     * selected.
     */
    private static void changeDinerCount() {
        if (ComandaManager.currentComandaId > 0) {
            ModalTecladoNumerico(new PanelTeclado(jDialogCalculadora, PanelTeclado.OPC_CAMBIAR_NUMERO_COMENSALES));
            return;
        }
        JOptionPane.showMessageDialog(null,
                AppConfig.translate("Dlg_SinComandaSeleccionada", "A\u00fan no has seleccionado ninguna comanda"));
    }

    /**
     * The table is cleared first so results from a previous search do not add up.
     */
    private void searchUsers() {
        UiUtils.clearTable(jTableListaUsuarios);
        UserRepository.fillTable(
                jTableListaUsuarios,
                buscarNombreUserJTextField.getText(),
                buscarApellidosUserJTextField.getText());
        if (jTableListaUsuarios.getRowCount() == 0) {
            UiUtils.showInfoMessage(AppConfig.translate("Msg_NoUsuariosEncontrados", "No se han encontrado 'Usuarios'"));
        }
    }

    /**
     * Saving user changes needs permission 10.
     */
    private void checkAccessAndProceed() {
        if (AppConfig.configuration.hasPermission(10)) {
            guardarCambiosUsuario();
        } else {
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(10));
        }
    }

}
