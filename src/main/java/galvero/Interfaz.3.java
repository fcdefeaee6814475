package galvero;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.JTextComponent;

class Interfaz extends javax.swing.JFrame { static InterfazSesionCaja interfazSesionCaja=null;
	protected static javax.swing.JFormattedTextField jFormattedTextFieldCobrar;
	// carga la simbolo de la moneda (Dinero)
	protected static Map<String, String> moneySimbol = new LinkedHashMap<String, String>();
	private javax.swing.JTextField cambiarRolNombreJTextField;
	protected static javax.swing.JLabel jLabelCambio;
	protected static javax.swing.JLabel jLabelTotal;
	protected static javax.swing.JLabel jLabelTotalPagado;
	protected static javax.swing.JLabel jLabelTotalXPagar;
	protected static javax.swing.JPanel jPanel55;
	protected static javax.swing.JPanel jPanelCobrar;
	protected static javax.swing.JPanel jPanelComanda;
	protected static javax.swing.JPanel jPanelInterfaz;
	protected static javax.swing.JPanel jPanelMesa;
	protected static javax.swing.JPanel jPanelSesionCaja;
	protected static javax.swing.JTabbedPane jTabbedPaneMenu;
	protected static javax.swing.JTabbedPane jTabbedPaneMenuGestion;
	protected static javax.swing.JTabbedPane jTabbedPaneProductoCobros;
	private javax.swing.JTextField jTextFieldDireccioPais;
	private javax.swing.JTextField jTextFieldDireccionCP;
	private javax.swing.JTextField jTextFieldDireccionLocalidad;
	private javax.swing.JTextField jTextFieldDireccionNombre;
	private javax.swing.JTextField jTextFieldDireccionProvincia;
	private javax.swing.JTextField jTextFieldEstaclecimientoCIF;
	private javax.swing.JTextField jTextFieldImpuesto;
	private javax.swing.JTextField jTextFieldMovil;
	private javax.swing.JTextField jTextFieldNombreEstaclecimiento;
	private javax.swing.JTextField jTextFieldNombreFiscal;
	private javax.swing.JTextField jTextFieldTelefono;
	static InterfazMesas interfazMesas = null;
	protected static javax.swing.JLabel rolActualJLabel;
	protected static javax.swing.JComboBox<String> rolUsuarioComboBox;
	protected static javax.swing.JComboBox<String> rolesCreadosComboBox;
	protected static javax.swing.JComboBox<String> rolesNuevoUsuComboBox;
	/**
	 * The LinkedHashMap keeps insertion order, which becomes the combo order. Keys are combo
	 * labels and values are the printed symbols. Calling this again replaces entries without
	 * duplicating them.
	 */
	protected static void fillMoney() {
		moneySimbol.put("€ (EUR)", "€");
		moneySimbol.put("$ (USD)", "$");
		moneySimbol.put("£ (GBP)", "£");
		moneySimbol.put("AR$ (ARS)", "AR$");
		moneySimbol.put("CL$ (CLP)", "CL$");
		moneySimbol.put("MXN (MXN)", "MXN");
		moneySimbol.put("AUD (AUD)", "AUD");
		moneySimbol.put("AZN (AZN)", "AZN");
		moneySimbol.put("BHD (BHD)", "BHD");
		moneySimbol.put("R$ (BRL)", "R$");
		moneySimbol.put("BGN (BGN)", "BGN");
		moneySimbol.put("C$ (CAD)", "C$");
		moneySimbol.put("XOF (XOF)", "XOF");
		moneySimbol.put("COP (COP)", "COP");
		moneySimbol.put("CRC (CRC)", "CRC");
		moneySimbol.put("Kč (CZK)", "Kč");
		moneySimbol.put("DKK (DKK)", "DKK");
		moneySimbol.put("MAD (MAD)", "MAD");
		moneySimbol.put("FJD (FJD)", "FJD");
		moneySimbol.put("GEL (GEL)", "GEL");
		moneySimbol.put("HKD (HKD)", "HKD");
		moneySimbol.put("HUF (HUF)", "HUF");
		moneySimbol.put("Rs. (INR)", "Rs.");
		moneySimbol.put("Rp (IDR)", "Rp");
		moneySimbol.put("₪ (ILS)", "₪");
		moneySimbol.put("¥ (JPY)", "¥");
		moneySimbol.put("$UY (UYU)", "$UY");
		moneySimbol.put("JOD (JOD)", "JOD");
		moneySimbol.put("KZT (KZT)", "KZT");
		moneySimbol.put("KRW (KRW)", "KRW");
		moneySimbol.put("KWD (KWD)", "KWD");
		moneySimbol.put("MYR (MYR)", "MYR");
		moneySimbol.put("MDL (MDL)", "MDL");
		moneySimbol.put("NAD (NAD)", "NAD");
		moneySimbol.put("TWD (TWD)", "TWD");
		moneySimbol.put("NZD (NZD)", "NZD");
		moneySimbol.put("NOK (NOK)", "NOK");
		moneySimbol.put("OMR (OMR)", "OMR");
		moneySimbol.put("zł (PLN)", "zł");
		moneySimbol.put("S/. (PEN)", "S/.");
		moneySimbol.put("QAR (QAR)", "QAR");
		moneySimbol.put("SAR (SAR)", "SAR");
		moneySimbol.put("S$ (SGD)", "S$");
		moneySimbol.put("ZAR (ZAR)", "ZAR");
		moneySimbol.put("SEK (SEK)", "SEK");
		moneySimbol.put("CHF (CHF)", "CHF");
		moneySimbol.put("THB (THB)", "THB");
		moneySimbol.put("AED (AED)", "AED");
		moneySimbol.put("TL (TRY)", "TL");
		moneySimbol.put("UAH (UAH)", "UAH");
		moneySimbol.put("KYD (KYD)", "KYD");
	}
	// normaliza la clave de moneda a una etiqueta del combo
	protected static String normalizarClaveMonedaTPV(String moneda) {
		// A null or blank value falls back to the euro label.
		if (moneda == null || moneda.trim().isEmpty()) return "€ (EUR)";
		String key=moneda.trim();
		// An existing combo label is kept as it is. This works only after fillMoney has filled the
		// map; before that, every label except the euro one falls to the default.
		if (moneySimbol.containsKey(key)) return key;
		// Mapear nombres antiguos de moneda
		switch(key){
			// Plain currency names are mapped to their combo labels, and any unknown name becomes
			// the euro label.
			case "Euro": return "€ (EUR)";
			case "Peso Mexicano": return "MXN (MXN)";
			case "Dolar Americano": return "$ (USD)";
			case "Peso Chileno": return "CL$ (CLP)";
			case "Sol Peruano": return "S/. (PEN)";
			case "Peso Argentino": return "AR$ (ARS)";
			default: return "€ (EUR)";
		}
	}
	// etiquetas monedas combo
	protected static String[] etiquetasMonedasCombo() {
		// The result is in insertion order, and it is empty if fillMoney has not run.
		java.util.Set<String> keys=moneySimbol.keySet();
		return keys.toArray(new String[0]);
	}
	// simbolo moneda
	protected static String simboloMoneda(String moneda) {
		String sym=moneySimbol.get(moneda);
		if (sym!=null) return sym;
		// An unknown label prints as "€".
		return "€";
	}
	protected static void initCombos() {
		DefaultComboBoxModel dtmNuevoUsu = new DefaultComboBoxModel();
		DefaultComboBoxModel dtmUsuario = new DefaultComboBoxModel();
		DefaultComboBoxModel dtmCreados = new DefaultComboBoxModel();
		for (Map.Entry<Integer, RoleData> e : RoleDao.rolesById.entrySet()) {
			dtmNuevoUsu.addElement(e.getValue().name);
			dtmUsuario.addElement(e.getValue().name);
			// Role id 1 is left out of the created-roles combo, so it cannot be selected or
			// renamed there.
			if (e.getValue().id!=1)
			dtmCreados.addElement(e.getValue().name);
		}
		// The models are rebuilt from scratch, so calling this again does not duplicate entries.
		rolesNuevoUsuComboBox.setModel(dtmNuevoUsu);
		rolUsuarioComboBox.setModel(dtmUsuario);
		rolesCreadosComboBox.setModel(dtmCreados);
		// nombre del rol actual
				if (rolesCreadosComboBox.getItemCount() > 0)
					rolActualJLabel.setText(rolesCreadosComboBox.getItemAt(0));
				else
					rolActualJLabel.setText(AppConfig.translate("Ui_SinRolSeleccionado", "SIN ROL SELECCIONADO"));
	}
	// roles
	private void updateSelectedRole() {
		// The guard avoids a null selected item when no created role exists.
		if (rolesCreadosComboBox.getItemCount() > 0) {
			String rol = rolesCreadosComboBox.getSelectedItem().toString();
			// The label is upper-cased, but the text field keeps the exact name because the id
			// lookup uses it.
			rolActualJLabel.setText(rol.toUpperCase());
			cambiarRolNombreJTextField.setText(rol);
			RoleDao.selectRolePermissions(RoleDao.findRoleIdByName(rol));
		}
	}
	// lee datos de la compañía
	private CompanyData readCompanyData() {
		CompanyData data = new CompanyData();
		data.nombreEstablecimiento = jTextFieldNombreEstaclecimiento.getText();
		data.nombreFiscal = jTextFieldNombreFiscal.getText();
		data.cif = jTextFieldEstaclecimientoCIF.getText();
		data.direccionNombre = jTextFieldDireccionNombre.getText();
		data.direccionLocalidad = jTextFieldDireccionLocalidad.getText();
		data.direccionProvincia = jTextFieldDireccionProvincia.getText();
		data.direccionCP = jTextFieldDireccionCP.getText();
		data.direccionPais = jTextFieldDireccioPais.getText();
		data.telefono = jTextFieldTelefono.getText();
		data.movil = jTextFieldMovil.getText();
		try {
			String impuestoTexto = jTextFieldImpuesto.getText().trim();
			// acepta coma decimal
			if (impuestoTexto.contains(","))
				impuestoTexto = impuestoTexto.replace(",", ".");
			// "7,5" is read as 7.5. On a parse failure the method returns null, so callers must
			// check for it.
			data.impuesto = Double.parseDouble(impuestoTexto);
		} catch (Exception e) {
			UiUtils.showInfoMessage(AppConfig.translate("Msg_ImpuestoNumero", "El impuesto debe ser un número..."));
			return null;
		}
		return data;
	}
	// carga GUI
	// Muestra Gui de Mesas
	protected static void CargarInterfazMesa(JPanel panel) {
		// The tables view and its timer thread are created only once, so the timer never runs
		// twice.
		if (interfazMesas == null) {
			interfazMesas = new InterfazMesas();
			new HiloTemporizador().start();
		}
		// si estaba cargado queda cargado
		if (panel.getComponentCount() == 0) {
			panel.setLayout(new BorderLayout());
			panel.add(interfazMesas, BorderLayout.CENTER);
			panel.revalidate();
			panel.repaint();
		}
	}
		
	// Muestra Gui de sesion Caja.
	protected static void CargarInterfazSesionCaja() {

		jPanel55.setVisible(false);
		jPanel55.revalidate();
		jPanel55.repaint();
		jTabbedPaneMenuGestion.setSelectedComponent(jPanelSesionCaja);
		// The session view is created once and reused on later calls.
		if (interfazSesionCaja == null) {
			interfazSesionCaja = new InterfazSesionCaja();
			jPanelSesionCaja.add(interfazSesionCaja, BorderLayout.CENTER);
			jPanelSesionCaja.revalidate();
			jPanelSesionCaja.repaint();
		}
		jPanelInterfaz.revalidate();
		jPanelInterfaz.repaint();
		jPanelInterfaz.updateUI();
	}
	// oculta las pestañas
	protected static void SinPestanias(javax.swing.JTabbedPane jtb) {
		// Tabs get zero height and no border, and clicks never hit a tab. Because of that, tabs
		// change only through setSelectedComponent.
		jtb.setUI(new BasicTabbedPaneUI() {
		    @Override
		    protected final int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) { return 0; }
		    @Override
		    protected final void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) { }
		    @Override
		    public final int tabForCoordinate(JTabbedPane tabbedPane, int x, int y) { return -1; }
		});
	}
	// lógica
	// muestra P/Cobros
	private void startPayment() {
		// si esta vacio el panel no se carga
		if (jPanelComanda.getComponents().length != 0) {
			// The payment screen opens only when the comanda panel holds products.
			Calculator.clear();
			
			// campo cobrar enfocado
			jFormattedTextFieldCobrar.grabFocus();

			// The refresh runs before the field is filled, so the labels show the current paid and
			// remaining amounts.
			RefreshTotalCobroComanda();
			jTabbedPaneProductoCobros.setSelectedComponent(jPanelCobrar);
			// inicializa el importe a cobrar con el total
			String totalMesa = UiUtils.formatDecimalComma(UiUtils.parseAmount(jLabelTotal.getText()));
			// The amount field starts at the full total, written with a decimal comma.
			jFormattedTextFieldCobrar.setText(totalMesa);
		} else {
			ComandaManager.updateCobrarButton(true);
			JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NoExisteCargo", "No existe ningún cargo"));
		}
	}
	// imprime el ticket de pago y actualiza la comanda indicando que esta pagada
	protected void RefreshTotalCobroComanda() {
		if (ComandaManager.currentComandaId != -1) {
			// obtener los pagos totales
			double amountPaid = ComandaManager.getPaidAmount(ComandaManager.currentComandaId);
			
			// asigna
			jLabelTotalPagado.setText(AppConfig.format2(ComandaManager.paidLabelFormat, amountPaid));

			// quita decimales sin redondear
			double amountDue = ((double) ((int) (amountPaid * 10000) - (int) (ComandaManager.currentTotal * 10000))) / 10000;

			// amountDue is paid minus total, cut to four decimals by the int casts. For example,
			// paid 20 and total 17.5 give 200000 - 175000 = 25000, so 2.5 is shown as change and 0
			// as pending. Paid 10 gives -7.5, shown as pending, with 0 change. The int casts hold
			// amounts only up to 214748.3647.
			jLabelTotalXPagar.setText(AppConfig.format2(ComandaManager.remainingLabelFormat, amountDue > 0 ? 0 : amountDue));
			jLabelCambio.setText(AppConfig.format2(ComandaManager.changeLabelFormat, amountDue < 0 ? 0 : amountDue));

			// The comanda closes only once payments cover the total. If the update fails, it
			// returns before logout and before any change to the table.
			if (amountPaid >= ComandaManager.currentTotal) {
				if (!ComandaManager.updateComanda(ComandaManager.currentComandaId, AppConfig.lastIndex, ComandaManager.currentTotal, 1)) {
					JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorActualizarPago", "Error al actualizar el pago"));
					return;
				}

				// The change dialog appears only on a strict overpayment, so an exact payment
				// skips it.
				if (amountPaid - ComandaManager.currentTotal > 0) {
					double changeDue = amountPaid - ComandaManager.currentTotal;
					JOptionPane.showConfirmDialog(null,
							String.format(
									AppConfig.translate("Fmt_DineroADevolver", "Dinero a devolver: %s"),
									AppConfig.formatCurrency(changeDue)),
							AppConfig.translate("Titulo_Ticket", "Ticket"), JOptionPane.DEFAULT_OPTION);
				}

				// Login is reset after every completed payment.
				AppConfig.loggedIn = false;

				// ¿Deseas imprimir tiquet?
				if (JOptionPane.showConfirmDialog(null, AppConfig.translate("Dlg_DeseaImprimirTicket", "Desear imprimir ticket"),
						AppConfig.translate("Titulo_Ticket", "Ticket"), JOptionPane.OK_CANCEL_OPTION) == 0) {
					// Enviar comanda a cocina o barra.
						enviarComandaImpresoras();
						imprimirTicket2(); // imprime ticket de cobro
				}
				// libera la mesa o la marca como pagada
				if (AppConfig.lastIndex == 0) {
					// Index 0 is the bar and not a table, so it is reloaded instead of being
					// marked paid.
					ComandaManager.loadTable(0);
				} else {
					// A paid table stays in state 3 until a new client is started.
					PonerMesaComoOcupadaPagada(AppConfig.lastIndex);
					InterfazMesas.PintarMesas(true, AppConfig.errorCount);

				}
				ComandaManager.updateCobrarButton(true);
				
				// After a completed payment the view returns to the tables tab.
				jTabbedPaneMenu.setSelectedComponent(jPanelMesa); // muestra Mesas

			}
		}
	}
	// obtiene fecha actual
	private static String getCurrentDateTime() {
		String fecha = "";
		try {
			// The hour is written without a leading zero. If formatting fails, Date.toString is
			// used instead.
			fecha = new SimpleDateFormat("dd/MM/yyyy H:mm").format(new Date());
		} catch (Exception ex) {
			System.out.println("Error al castear la fecha");
			fecha = new Date() + "";
		}
		return fecha;
	}
	// pone mesa libre
	protected static void PonerMesaComoLibre(int iMesa) {
		// Table 0 is the bar, so neither the database nor the panel is touched.
		if (iMesa != 0) {
			MesaDao.updateState(iMesa, 1);
			Component componentes[] = InterfazMesas.jPanelA4.getComponents();
			boolean encontrada = false;
			// Every child of jPanelA4 must be a CustomComponent, or the cast throws. The search
			// stops at the first TYPE_OTHER component, so tables must come before those
			// components. State 1 marks the table as free.
			for (int i = 0; i < componentes.length && ((CustomComponent) componentes[i]).Datos.e != MesaDao.TYPE_OTHER&& !encontrada; i++) {
				if (((CustomComponent) componentes[i]).Datos.a == iMesa) {
					((CustomComponent) componentes[i]).SetOcupado(1);
					encontrada = true;
				}
			}
			InterfazMesas.jPanelA4.repaint();
		}
	}
	// pone mesa atendida
	protected static void PonerMesaComoOcupada(int iMesa) {
		if (iMesa != 0) // sólo para mesas y no para barras
		{
			MesaDao.updateState(iMesa, 2);
			Component[] componentes = InterfazMesas.jPanelA4.getComponents();
			boolean encontrada = false;

			// The same scan as in PonerMesaComoLibre, here setting state 2.
			for (int i = 0; i < componentes.length && ((CustomComponent) componentes[i]).Datos.e != MesaDao.TYPE_OTHER
					&& !encontrada; i++) {
				if (((CustomComponent) componentes[i]).Datos.a == iMesa) {
					((CustomComponent) componentes[i]).SetOcupado(2);
					encontrada = true;
				}
			}
			
			InterfazMesas.jPanelA4.repaint();
		}
	}
	// pone mesa cobrada a esperar el cambio hasta que pulsa nuevo cliente
	protected static void PonerMesaComoOcupadaPagada(int iMesa) {
		if (iMesa != 0) // sólo para mesas y no para barras
		{
			MesaDao.updateState(iMesa, 3);
			
			Component componentes[] = InterfazMesas.jPanelA4.getComponents();
			boolean encontrada = false;
			// The same scan, here setting state 3.
			for (int i = 0; i < componentes.length && ((CustomComponent) componentes[i]).Datos.e != MesaDao.TYPE_OTHER && !encontrada; i++) {
				if (((CustomComponent) componentes[i]).Datos.a == iMesa) {
					((CustomComponent) componentes[i]).SetOcupado(3);
					encontrada = true;
				}
			}
			InterfazMesas.jPanelA4.repaint();
		}
	}
	// cambia puntos por comas en numéricos y deja una sola coma
	protected static void ComprobarImporte(JTextComponent textComponent) {
		String verCadena = textComponent.getText().trim();
		// Dots become commas, and everything after the first comma is joined. For example,
		// "1.234,5" gives "1,2345", and ",5" gives "0,5".
		if (verCadena.contains(".") || verCadena.contains(",")) {
			verCadena = verCadena.replace(".", ",");
			textComponent.setText(verCadena);
			String ruptura[] = verCadena.split(",");
			// split drops trailing empty parts, so "5," gives one part and stays "5,".
			if (ruptura.length > 1) {
				String retorna = (ruptura[0].isEmpty()) ? "0" : ruptura[0];
				retorna += ",";
				for (int i = 1; i < ruptura.length; i++)
					retorna += ruptura[i];
				textComponent.setText(retorna);
			}
		}
	}
	// cobro comanda
	private void registerPayment(int modoPago) {
		if (ComandaManager.currentComandaId != -1) {
			// añadir el cobro
			ComandaProducto cobroComanda = new ComandaProducto();
			cobroComanda.comandaId = ComandaManager.currentComandaId;
			cobroComanda.establishmentId = AppConfig.currentTab;
			// tariffId carries the payment mode for this payment row.
			cobroComanda.tariffId = modoPago;
			// obtiene valor
			String cobro = jFormattedTextFieldCobrar.getText().trim();

			// Text with both '.' and ',' is rejected instead of guessed. Only a lone comma is
			// turned into a dot, so "12,50" parses as 12.5.
			try {
				// comprobar si es un numero y actualizar
				if (cobro.contains(".") && cobro.contains(","))
					JOptionPane.showMessageDialog(null, String.format(
							AppConfig.translate("Dlg_ValorIncorrectoHtml",
									"<html>Esto no es un valor correcto <b>%s</b> </html>"),
							cobro));
				else {
					if (cobro.contains(","))
						cobro = cobro.replace(",", ".");
					try {
						cobroComanda.cost = Double.valueOf(cobro);
						if (ComandaManager.insertPayment(cobroComanda)) {
							// sincroniza la comanda
							if (ComandaManager.currentComandaId > 0) {
								// Only positive comanda ids are queued for sync.
								SyncThread.insertSincronizacion(ComandaManager.currentComandaId);
							}
							// The refresh may close the comanda and switch to the tables tab
							// before the field is reset to "0".
							RefreshTotalCobroComanda(); // Actualiza los Labels
							
							// al añadir un pago la flecha vuelve al principio
							jFormattedTextFieldCobrar.grabFocus();
							// pone cero
							jFormattedTextFieldCobrar.setText("0");
						} else
							JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorInsertarPago", "Error al insertar pago"));
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, String.format(
								AppConfig.translate("Dlg_ValorIncorrectoHtml",
										"<html>Esto no es un valor correcto <b>%s</b> </html>"),
								cobro));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NoComandaPago", "<html>No existe comanda para el pago</html>"));
	}
}
