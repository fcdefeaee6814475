package galvero;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class Interfaz extends javax.swing.JFrame {
    static InterfazConfiguracionArticulos interfazConfiguracionArticulos = null;
    static ModalPrecargadoFotos modalPrecargado;
    static enum TypeLogin{
        INICIAR, CONTINUAR,CERRAR;
    };
    protected static TypeLogin accionLogin = TypeLogin.INICIAR;
    ModalAqueo _arqueo;
    protected static JDialog jDialogCalculadora,  jDialogUtilidad;
    protected static javax.swing.JPanel jPanel55;
    protected static javax.swing.JPanel jPanelComanda;
    protected static javax.swing.JPanel jPanelEditarProductos;
    protected static javax.swing.JTabbedPane jTabbedPaneMenu, jTabbedPaneMenuGestion;
    protected static javax.swing.JPanel jPanelListaImagenesProductos;
    protected static javax.swing.JFrame jFrameModalImagenesProductos;
    protected static javax.swing.JPanel jPanelTPV;
    private javax.swing.JPanel jPanel56;
    private javax.swing.JPanel jPanelCuenta;
    private javax.swing.JTabbedPane jTabbedPaneConfiguracion;
     private javax.swing.JPanel jPanelTicket;
    protected static javax.swing.JLabel jLabelNumMesa, jLabelFechaSesion;
    protected JLabel jLabelIniciarDia,jLabelContinuardia,jLabelCerrardia;
    protected static JPanel jPanelMenuGestion;
    protected static JPanel jPanelConfiguracion;
    protected JPanel jPanelModalSesion;
    
    protected static void ViewModalFotos() {
        // The panel is emptied first, so calling this again rebuilds the grid instead of appending
        // a second copy.
        jPanelListaImagenesProductos.removeAll();
 
         // -- Calc grid size --
         int centerX=0,centerY=0,cnt=0;

         int gx=0,gy=0;
         Dimension size = new Dimension(PanelImagenProducto.WIDTH, PanelImagenProducto.HEIGHT);
         for (Map.Entry<Integer, LookupEntry> item : ProductDao.images.entrySet()) {
            // Only entries whose image file exists on disk are placed. Entries without a file
            // leave no gap in the grid.
            if( new File(GalveRo.appDirectory  + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder +File.separator + item.getValue().code).exists() ) {

                 // A new row starts only before placing a fifth item. So exactly 4 images stay in
                 // row 0, and gy only grows once a fifth image exists.
                 if (cnt >= 4) { 
                     cnt = 0; centerX =0; gx=0; gy++; centerY = gy * size.height;
                 }
                 PanelImagenProducto imgSel = new PanelImagenProducto(item.getValue(), jFrameModalImagenesProductos, PanelImagenProducto.OPCION_IMG_PRODUCTOS);
                 imgSel.setBounds(centerX, centerY, size.width, size.height);
                 jPanelListaImagenesProductos.add(imgSel);
                 jPanelListaImagenesProductos.revalidate();
                 jPanelListaImagenesProductos.repaint();
                 cnt++;
                 gx++;
                 centerY = (gy) * size.height;
                 centerX = (gx) * size.width;
             }
         }

         // The grid is always four columns wide, plus 20 px of margin. Its height covers gy + 1
         // rows, because gy is the index of the last row used. For example, 9 images fill rows 0,
         // 1 and 2, so gy = 2 and the height is 3 * HEIGHT + 20. With no images, gy stays 0 and
         // one empty row is still reserved.
         int totalW = 4 * PanelImagenProducto.WIDTH + 20;
         int totalH = PanelImagenProducto.HEIGHT * (gy + 1) + 20;
         Dimension maxSize = new Dimension(totalW, totalH);
         jPanelListaImagenesProductos.setPreferredSize(maxSize);
         jPanelListaImagenesProductos.setSize(maxSize);

         // The window keeps the grid's width but has a fixed height of 450. Taller grids rely on
         // the panel's preferred size for scrolling.
         maxSize = new Dimension(maxSize.width, 450);
         jFrameModalImagenesProductos.setPreferredSize(maxSize);
         jFrameModalImagenesProductos.setSize(maxSize);
         jFrameModalImagenesProductos.setTitle(AppConfig.translate("Ui_TituloImagenes", "Imágenes"));

         jFrameModalImagenesProductos.revalidate();
         jFrameModalImagenesProductos.repaint();
         jFrameModalImagenesProductos.setVisible(true);
         jFrameModalImagenesProductos.setLocationRelativeTo(null);
    } 

    protected static void ModalTecladoNumerico(JPanel jPanelContenido) {
        Dimension maxSize = new Dimension(300, 350);
        // Previous content is removed so the dialog only ever shows the panel passed in.
        jDialogCalculadora.getContentPane().removeAll();
        jDialogCalculadora.setPreferredSize(maxSize);
        jDialogCalculadora.setSize(maxSize);
        jDialogCalculadora.getContentPane().add(jPanelContenido, BorderLayout.CENTER);
        jDialogCalculadora.setVisible(true);
        jDialogCalculadora.setLocationRelativeTo(null);
    }
    
    void resetModalFotos() {
        modalPrecargado = new ModalPrecargadoFotos();
    }
    
    protected static void CargarDatosProductosCategorias() {
        // The articles editor is created and added only once. Later calls find it non-null and do
        // nothing.
        if (interfazConfiguracionArticulos == null){
            interfazConfiguracionArticulos = new InterfazConfiguracionArticulos();
            jPanelEditarProductos.add(interfazConfiguracionArticulos,BorderLayout.CENTER);
            jPanelEditarProductos.revalidate();
            jPanelEditarProductos.repaint();
        }
    }
    
    protected static void MostrarModalUtilidad() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // A screen exactly 1024 wide keeps its own size
        Dimension size = d;
        if (d.width > 1024) {
            size =  new Dimension(1024, 650);
        }else if (d.width < 1024) {
            size = new Dimension(800, 500);
        }
        // Edit mode on the tables view is switched on every time the utility dialog opens.
        InterfazMesas.jCheckBoxModoEdicion.setSelected(true);
        jDialogUtilidad.getContentPane().removeAll();
        jDialogUtilidad.setPreferredSize(size);
        jDialogUtilidad.setSize(size);
        jDialogUtilidad.getContentPane().add(jPanelConfiguracion,BorderLayout.CENTER);
        jDialogUtilidad.setVisible(true);
        jDialogUtilidad.setLocationRelativeTo(null);
    }

    // ==========================================================
    // ==========================================================
    // ==================== COMPORBAR LA SESION =================
    // ==========================================================
    protected void ChceckSesionDia() {
        jLabelIniciarDia.setVisible(false);
        jLabelContinuardia.setVisible(false);
        jLabelCerrardia.setVisible(false);
        // The whole frame stays disabled until a day is started or continued. If no session is
        // found, it stays disabled and all three day labels stay hidden.
        UiUtils.setContainerEnabled(this, false);

        CashSession caja = SesionesCaja.getCurrentSession();
        if (caja != null) {
            jPanelModalSesion.setVisible(true);
            jPanel56.setVisible(true);
            // A non-zero id marks a session that is still open. Its id and sequence become the
            // last and current session, and only continue or close are offered.
            if (caja.id != 0) {
                // Hay una sesión sin cerrar
                SesionesCaja.lastSessionId = caja.id;
                SesionesCaja.currentSessionId = caja.sequence;
                jLabelFechaSesion.setText(UiUtils.formatDate(caja.startDate));
                jLabelIniciarDia.setVisible(false);
                jLabelContinuardia.setVisible(true);
                jLabelCerrardia.setVisible(true);
            } else {
                // Nueva sesión hoy
                jLabelFechaSesion.setText(UiUtils.formatDate(new Date()));
                jLabelIniciarDia.setVisible(true);
                jLabelContinuardia.setVisible(false);
                jLabelCerrardia.setVisible(false);
            }
            jPanelModalSesion.revalidate();
            jPanelModalSesion.repaint();
            jPanelModalSesion.grabFocus();
            jPanelModalSesion.requestFocus();
            jPanel56.requestFocus();
        }else{
            System.out.println("3..");
        }
    }

    // ==========================================================
    // ==========================================================
    // ================= INICIAR DIA ==========================
    // ==========================================================
    protected void protocoloIniciarDia() {
        CashSession caja = SesionesCaja.findSession(AppConfig.currentTab);
        accionLogin = TypeLogin.INICIAR;

        if (caja == null) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorComprobarSesion", "Error al comprobar sesión"));
            return;
        }

        // When today's session already exists, it is set to pending close with an amount of 0.0
        // before it is reopened.
        if (caja.id != 0) {
            // Ya existe inicio de día de hoy
            SesionesCaja.lastSessionId = caja.id;
            SesionesCaja.updateBoxState(SesionesCaja.BOX_STATE.PENDIENTE_DE_CERRAR, SesionesCaja.lastSessionId, 0.0);
            JOptionPane.showMessageDialog(null, UiUtils.toHtmlLines(new Object[]{
                    AppConfig.translate("Dlg_YaExisteInicioDia", "Ya existe un inicio de día con esta fecha"),
                    AppConfig.translate("Dlg_SeAbrira", "Se abrirá")
            }));
        } else {
            SesionesCaja.lastSessionId = SesionesCaja.defaultTotal(AppConfig.currentTab);
        }

        // The panel switch and re-enabling below run only for a positive session id. Otherwise the
        // frame keeps its disabled state from the session check.
        if (SesionesCaja.lastSessionId > 0) {
            int ultimoIdSesion = SesionesCaja.lastSessionId;
            int option;
            List<Integer> ids = ComandaManager.loadPreviousSessionIds(ultimoIdSesion);
            int size = ids.size();

            if (size>0) {
                String msg = String.format(AppConfig.translate("Dlg_ComandasSinPagarAnterior",
                        "Hay %d comandas sin pagar en la sesión anterior.\n¿Desea moverlas a la sesión de hoy?"), size);
                String title = AppConfig.translate("Titulo_ComandasOlvidadas", "Comandas olvidadas");
                option = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);
                // Answering No leaves the previous session's unpaid orders where they are. Only
                // Yes moves them, and a failed move is only reported.
                if (option==JOptionPane.YES_OPTION)
                    if (ComandaManager.moveToSession(ultimoIdSesion, ids)) {
                        JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ComandasMovidasExito", "Comandas movidas con éxito."));
                    }else
                        JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorMoverComandas", "Hubo un error al intentar mover las comandas."));
            }

            jPanel55.setVisible(true);
            jPanelModalSesion.setVisible(false);
            jLabelIniciarDia.setVisible(false);
            jLabelContinuardia.setVisible(true);
            jLabelCerrardia.setVisible(true);
            // The current session id is reset to 0 here, unlike the continue path, which takes it
            // from the session's sequence.
            SesionesCaja.currentSessionId = 0;
            UiUtils.setContainerEnabled(this, true);
            ComandaManager.clearComanda();
            UiUtils.selectZone(-1);
        }
    }

    // ==========================================================
    // ==========================================================
    // ================= CONTINUAR DIA =========================
    // ==========================================================
    private void mostrarPanelPrincipal() {
        UiUtils.setContainerEnabled(this, true);
        jPanel55.setVisible(true);
        jPanelModalSesion.setVisible(false);
    }

    // ==========================================================
    // ==========================================================
    // ======================== CERRAR DIA ======================
    // ==========================================================
    private void cerrarDia() {
        int opt = JOptionPane.showConfirmDialog(
                null,
                AppConfig.translate("Dlg_DeseaCerrarDia", " ¿Desea cerrar el día? "),
                AppConfig.translate("Titulo_CierreDia", "Cierre del día"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.PLAIN_MESSAGE
        );
        // 0 is JOptionPane.YES_OPTION, so only Yes opens the cash count.
        if (opt == 0) {
            _arqueo = null;
            _arqueo = new ModalAqueo(this, true);
            GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // Maximum window bounds leave out areas such as the taskbar, so the cash count fills
            // the usable screen.
            _arqueo.setBounds(env.getMaximumWindowBounds());
            _arqueo.setVisible(true);
            _arqueo.setLocationRelativeTo(this);
        }
    }

        private static boolean hayUsuariosRegistrados() {
        int No_users = UserRepository.users.size();
        if (No_users == 0) {
            UiUtils.showInfoMessage(AppConfig.translate(
                    "Dlg_NoUsuariosRegistradosBody",
                    "Actualmente no hay usuarios registrados.<br>" +
                    "Se recomienda crear un usuario con privilegios de 'administrador' para iniciar sesión adecuadamente.<br>" +
                    "Una vez establecido dicho 'Usuario', se recomienda registrar los demás usuarios con los roles correspondientes.<br>" +
                    "Revisa las 'Utilidades': pestañas 'Usuarios' y 'Roles / Permisos'"
            ));

        } else
            UserRepository.showLoginDialog();
        
        // Returns true only when at least one user exists. The login dialog has then already been
        // shown as a side effect.
        if(No_users > 0)
            return true;
        
        return false;
    }


    // ==========================================================
    // ==========================================================
    // ========================= IMPRIMIR =======================
    // ==========================================================
    private static void imprimirTicket2() {
        // Whether the order is empty is judged by the components in the order panel, not by the
        // order's data lists.
        if(jPanelComanda.getComponents().length== 0 ){
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NoExisteArticulo", "No existe ningún articulo"));
            return;
        }

        new ImprimirTicket(
                "" + ComandaManager.currentComandaId, // número comanda
                jLabelNumMesa.getText(),             // número mesa
                "" + ComandaManager.currentTotal,         // total
                getCurrentDateTime(),                // fecha/hora
                ComandaManager.lineNames,                 // productos
                ComandaManager.quantities,                // cantidades
                ComandaManager.discounts,                 // descuentos
                ComandaManager.lineTotals,                // precios
                ComandaManager.unitPrices,                // precios unitarios
                "",
                ComandaManager.comensales                 // comensales
        ).print();
    }

    // ---------- Envío de la comanda a la impresora asignada a cada artículo ----------
    private static void enviarComandaImpresoras() {
        if (jPanelComanda.getComponents().length == 0 || ComandaManager.productIds == null || ComandaManager.productIds.isEmpty())
            return;

        // The loops below read PrinterDao.printers directly, so a PrinterDao is created whenever
        // the map is null or empty.
        if (PrinterDao.printers== null || PrinterDao.printers.isEmpty())
            new PrinterDao();

        // Line indexes are grouped by the product's taxRate, and that same value is the key used
        // to look up PrinterDao.printers. Lines with no price, no product, or a taxRate of 0 or
        // below are not sent anywhere.
        Map<Integer, List<Integer>> grupos = new HashMap<>();
        for (int i = 0; i < ComandaManager.productIds.size(); i++) {
            int prodId = ComandaManager.productIds.get(i);
            if (prodId <= 0)
               continue;

            PriceRecord pv = PriceDao.findById(prodId);
            if (pv == null)
              continue;

            ArticleItem p = ProductDao.products.get(pv.productId);
            if (p == null || p.taxRate <= 0)
                continue;

            // The stored values are indexes into the order's parallel lists. lineNames,
            // quantities, lineTotals and discounts must stay aligned with productIds.
            grupos.computeIfAbsent(p.taxRate, k -> new ArrayList<>()).add(i);
        }

        if (grupos.isEmpty())
            return;

        StringBuilder resumen = new StringBuilder();
        // HashMap order is unspecified, so printers appear, and are printed, in no fixed order.
        for (Map.Entry<Integer, List<Integer>> e : grupos.entrySet()) {
            PrinterConfig cfg = PrinterDao.printers.get(e.getKey());
            // This skip rule matches the one in the printing loop, so the summary lists the same
            // printers that will be sent to.
            if (cfg == null || cfg.deletedAt != null) continue;
            resumen.append("\n").append(cfg.name).append(" (").append(cfg.type).append("):\n");
            for (int idx : e.getValue()) {
                String nom = ComandaManager.lineNames.get(idx).toString();
                Object cant = ComandaManager.quantities.get(idx);
                resumen.append("   - ").append(cant).append("x ").append(nom).append("\n");
            }
        }

        String[] options = {AppConfig.translate("Btn_Si", "Sí"), AppConfig.translate("Btn_No", "No")};
        int confirm = JOptionPane.showOptionDialog(
                jPanelTPV,
                AppConfig.translate("Dlg_EnviarComandaImpresoras", "Se enviará la comanda a las siguientes impresoras:") +
                        "\n" + resumen.toString() + "\n" +
                        AppConfig.translate("Dlg_DeseaContinuar", "¿Desea continuar?"),
                AppConfig.translate("Titulo_EnviarComanda", "Enviar comanda"),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]
        );

        // The options are passed with DEFAULT_OPTION, so the result is the chosen index. Index 0
        // ("Sí") equals YES_OPTION. "No" returns 1 and closing the dialog returns -1, and both
        // stop here.
        if (confirm != JOptionPane.YES_OPTION)
            return;

        // Services are looked up once for all groups. A printer matches when its deviceName equals
        // a service name, ignoring case, and the first match wins.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (Map.Entry<Integer, List<Integer>> e : grupos.entrySet()) {
            int taxRate = e.getKey();
            List<Integer> indices = e.getValue();
            PrinterConfig printer = PrinterDao.printers.get(taxRate);

            if (printer == null || printer.deletedAt != null)
              continue;

            PrintService target = null;
            for (PrintService ps : services) {
                if (ps.getName().equalsIgnoreCase(printer.deviceName)) {
                    target = ps;
                    break;
                }
            }

            // A printer with no matching service is only logged. The other groups are still
            // printed.
            if (target == null) {
                System.out.println("No se encontro PrintService para impresora: " + printer.name + " (" + printer.deviceName + ")");
                continue;
            }

            List<Object> nombres = new ArrayList<>();
            List<Object> cantidades = new ArrayList<>();
            List<Object> precios = new ArrayList<>();
            double totalSub = 0.0;
            // The printed prices are the raw line totals, while totalSub adds up the discounted
            // amounts.
            for (int idx : indices) {
                nombres.add(ComandaManager.lineNames.get(idx));
                cantidades.add(ComandaManager.quantities.get(idx));
                precios.add(ComandaManager.lineTotals.get(idx));
                try {
                    totalSub += ComandaManager.discountedPrice(
                            Double.parseDouble(ComandaManager.lineTotals.get(idx).toString()),
                            Double.parseDouble(ComandaManager.discounts.get(idx).toString()));
                } catch (Exception ignore) {
                    totalSub += 0;
                }
            }

            // Every printer receives the same order number.
            String nSubComanda = "" + ComandaManager.currentComandaId + "";
            TicketPrinter t = new TicketPrinter(
                nSubComanda,
                jLabelNumMesa.getText(),
                getCurrentDateTime(),
                ComandaManager.comensales,
                ComandaManager.comensalesNinios,
                nombres,
                cantidades,
                precios,
                "" + totalSub
            );
            t.sendToPrinter(target);
        }
    }

    private static void reiniciarVenta() {
        // The order is cleared before the charge button is updated, so the button reflects the
        // empty order.
        ComandaManager.clearComanda();
        ComandaManager.updateCobrarButton(true);
        UiUtils.selectZone(-1);
        jPanel55.setVisible(true);
    }
    
    private void mostrarCuentaGestion() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);
        jTabbedPaneMenuGestion.setSelectedComponent(jPanelCuenta);
    }

    private void mostrarTicketConfiguracion() {
        // The outer tab is selected first so the inner selections are visible. Each component must
        // be a tab of its pane, or JTabbedPane throws IllegalArgumentException.
        jTabbedPaneMenu.setSelectedComponent(jPanelMenuGestion);
        jTabbedPaneMenuGestion.setSelectedComponent(jPanelConfiguracion);
        jTabbedPaneConfiguracion.setSelectedComponent(jPanelTicket);
    }

}
