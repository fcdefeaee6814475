package galvero;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

class Interfaz extends JFrame {
    enum TypeLogin{INICIAR, CONTINUAR, CERRAR};
    protected static TypeLogin accionLogin = TypeLogin.INICIAR; // Constante de Login

    private JTextField apellidosNuevoUsuJTextField;
    private JTextField dniNuevoUsuJTextField;
    private JTextField emailNuevoUsuJTextField;
    protected static JDialog jDialogCalculadora;
    protected static JDialog jDialogDividirComanda;
    protected static JFrame jFrameModalImagenesProductos;
    protected static JLabel jLabelDesocuparMesa1;
    protected static JLabel jLabelNumMesa;
    protected static JLabel jLabelUsuarioActual;
    protected static JPanel jPanelComanda;
    protected static JPanel jPanelConfiguracion;
    protected static JPanel jPanelContainerDesc;
    private JPanel jPanelContainerUtil;
    private JPanel jPanelContainerUtilYDescuento;
    protected static JPanel jPanelContenedorCambiarComensales;
    protected static JPanel jPanelDesocuparMesa;
    protected static JPanel jPanelDividirComanda;
    private JPanel jPanelGestionZonas;
    private JPanel jPanelMenu;
    protected JPanel jPanelModalSesion;
    private JPanel jPanelProgramas;
    private JPasswordField jPasswordFieldPassActual;
    private JPasswordField jPasswordFieldPassNueva;
    private JPasswordField jPasswordFieldPassRepite;
    protected static JTabbedPane jTabbedPaneMenu;
    protected static JTabbedPane jTabbedPaneMenuGestion;
    private JTextField jTextFieldImpuesto;
    protected static JTextField jTextFieldPantallaCalculo;
    private JTextField nombreNuevoUsuJTextField;
    protected static JTextField nuevoRolNombreJTextField;

    /**
     * This window shows product images as fixed-size tiles placed with setBounds, four per row.
     */
    class ModalPrecargadoFotos extends JFrame {
    JPanel pan = new JPanel();
    JScrollPane pscroll;
   
    public ModalPrecargadoFotos() {
        ProductDao.loadImages();
        init();
    }
    
    /**
     * This rebuilds with a fresh panel and reloads the images so files added since the last build
     * appear. init creates a new scroll pane too.
     */
    public void reset() {
        this.removeAll();
        this.pan = new JPanel();
        ProductDao.loadImages();
        init();
        this.revalidate();
        this.repaint();
    }
        
     public void init() {
        
            // Counters
            int ox = 0, cx = 0, oy = 0, cy = 0;
            // Every tile, including the two fixed ones, uses the same size from
            // PanelImagenProducto.
            Dimension sizePic = new Dimension(PanelImagenProducto.WIDTH, PanelImagenProducto.HEIGHT);
            
            // crear los paneles
            PanelImagenProducto panelProd = new PanelImagenProducto(
                (LookupEntry) null, Interfaz.jFrameModalImagenesProductos, PanelImagenProducto.OPCION_IMG_PRODUCTOS
            );
            panelProd.setBounds(ox, oy, sizePic.width, sizePic.height);
            this.pan.add(panelProd);
            
            ox+=PanelImagenProducto.WIDTH;
            
            PanelImagenProducto panelLogo = new PanelImagenProducto(
                (LookupEntry) null, Interfaz.jFrameModalImagenesProductos, PanelImagenProducto.OPCION_IMG_PRODUCTOS, true
            );
            panelLogo.setBounds(ox, oy, sizePic.width, sizePic.height);
            this.pan.add(panelLogo);
            
            // Only entries whose code names an existing file in the products folder get a panel.
            // The code is used as the file name as is, with nothing appended.
            for (Map.Entry entry : ProductDao.images.entrySet()) {
                LookupEntry producto = (LookupEntry) entry.getValue();
                String code = producto.code;
                
                /* Si el codigo del producto es un imagen existente en la carpeta */
                
                String file = GalveRo.appDirectory + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder + File.separator +  code;
                
                File f = new File(file);

                if (f.exists()) {
                    
                    // Wrap to a new row after four images. cy is the row index, and oy is derived
                    // from it.
                    if(cx>=4){
                        // Saltar renglon            
                        cy++;
                        cx = 0;
                        ox = 0;
                        oy = (cy*sizePic.height);
                    }
                    
                    PanelImagenProducto pi = new PanelImagenProducto(
                        producto, Interfaz.jFrameModalImagenesProductos, PanelImagenProducto.OPCION_IMG_PRODUCTOS
                    );
                    pi.setBounds(ox, oy, sizePic.width, sizePic.height);
                    this.pan.add(pi);
                    
                    this.pan.revalidate();
                    this.pan.repaint();
                    
                    cx++;
                    oy = cy*sizePic.height;
                    ox = cx*sizePic.width;
                }
            }                      
                        
            // The preferred height covers cy+1 rows plus 500 px of slack. With an image height of
            // 100 and cy = 2, that gives 800. The width is fixed at 700.
            Dimension sc = new Dimension(700, (sizePic.height*(cy+1))+500); 

        pan.setPreferredSize(sc);
        pscroll = new JScrollPane(pan);

        pscroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pscroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pscroll.getVerticalScrollBar().setUnitIncrement(20);
        
        // sc.width is always 700 here, so the frame width is always 750.
        int anchura = Math.max(sc.width+50, 700);
        
        Dimension dimen = new Dimension(anchura, 450);

        this.setLayout(new BorderLayout());
        this.setPreferredSize(dimen);
        this.setSize(dimen);
        this.setTitle(AppConfig.translate("Ui_TituloImagenes", "Im\u00e1genes"));
        this.add(pscroll, BorderLayout.CENTER);
        this.revalidate();
        this.repaint();
        
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(final java.awt.event.ComponentEvent e) {
                
                // On resize, the scroll pane takes the main frame's height and keeps its own
                // width.
                Dimension d_max = new Dimension(GalveRo.mainFrame.getWidth(), GalveRo.mainFrame.getHeight());
              
                pscroll.setSize(pscroll.getWidth(), d_max.height);
                pscroll.setPreferredSize(new Dimension(pscroll.getWidth(), d_max.height));
                                
                pscroll.revalidate();
                pscroll.repaint();
            }
        });

        // Centrar pantalla
        this.setLocationRelativeTo(GalveRo.mainFrame);
    }


    }

    private void abrirCajaSesion() {
        double cash = SesionesCaja.obtenerImporte(SesionesCaja.caja, 0);
        boolean creado = SesionesCaja.registrarSesion(SesionesCaja.BOX_STATE.ABIERTA, SesionesCaja.caja, cash);
        
        // This is set to CONTINUAR before the result is checked, so even if registering the
        // session fails, the next login shows the main panel instead of starting the day.
        accionLogin = TypeLogin.CONTINUAR;
        
        if (!creado) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OoopsError", "Ooops ocurrio un error"));
            return;
        }
        
        // With no registered users, a placeholder user record is installed and the main panel is
        // shown without a login.
        if(!hayUsuariosRegistrados()) {
            
            AppConfig.configuration = new UserRecord(0, 1, "", "", "", "", "", "", new Date());
            
            mostrarPanelPrincipal();
        }
    }
    
    /**
     Si no hay usuarios registrados, se inicia el dia con un usuario vacio;
     si los hay, se habilita la ventana.
     */
    private void protocoloInicioSesion() {

        if(!hayUsuariosRegistrados()) {
            
            AppConfig.configuration = new UserRecord(0, 1, "", "", "", "", "", "", new Date());
            
            protocoloIniciarDia();
            
        }else{
            UiUtils.setContainerEnabled(this, true);
        }
    }

    protected void protocoloLogin(UserRecord user) { 
        
        // This is assigned before the null check, so after a failed login AppConfig.configuration
        // is null.
        AppConfig.configuration = user; 
        
        if (user != null) { 

            // CERRAR falls to default and navigates nowhere, but still gets the welcome message
            // and the re-enabled modules below.
            switch( accionLogin ) {
                case INICIAR:
                    protocoloIniciarDia();
                  break;
                case CONTINUAR:
                    mostrarPanelPrincipal();
                  break;
                default:
                  break;
            }
                                       
            // Cuando se incia session, se habilitan los 'Modulos'
            jLabelUsuarioActual.setText(AppConfig.configuration.shortName());
            
            UiUtils.setContainerEnabled(jPanelProgramas, true);
            
            UiUtils.showInfoMessage(String.format(
                        AppConfig.translate("Fmt_Bienvenido", "Bienvenid@ %s !"), 
                        AppConfig.configuration.fullName()
                    )
            );
           
            // The main frame is re-enabled and focused so keyboard input goes back to it.
            GalveRo.mainFrame.setEnabled(true);            
            GalveRo.mainFrame.requestFocus();
        }else{
            UiUtils.showInfoMessage(
                    AppConfig.translate("Msg_LoginErrorCredenciales", "Error en 'Login'<br>Usuario o contrase\u00f1a err\u00f3neos")
            );
        } 
    }
 
    private void confirmarLogout() {
        
        int confirm = UiUtils.askOkCancel(
                AppConfig.translate("Dlg_DeseaCambiarUsuario", "\u00bfDesea cambiar de 'Usuario'?"), 
                null, 
                AppConfig.translate("Titulo_Logout", "Logout")
        );
        
        if( confirm == JOptionPane.OK_OPTION ) {
            // Cuando se cierra session, se deshabilitan los 'Modulos'
            UiUtils.setContainerEnabled(jPanelProgramas, false);
            
            UserRepository.logout();
        }
    }
    
    private static void ignorarEventoTecla(KeyEvent evt) { 
        int k = evt.getKeyCode();
    }

    private static void ignorarEventoTeclaAlternativo(KeyEvent evt) {
        int k = evt.getKeyCode();
    }

    private void limpiarNombreNuevoUsuario() {
        // The limpiar and validar variants apply the same validator. The DNI field also uses the
        // name validator.
        UiUtils.validateField(this.nombreNuevoUsuJTextField, UiUtils.alphanumericNameValidator);
    }

    private void limpiarApellidosNuevoUsuario() {
        UiUtils.validateField(this.apellidosNuevoUsuJTextField, UiUtils.alphanumericNameValidator);
    }

    private void validarEmailNuevoUsuario() {
        UiUtils.validateField(this.emailNuevoUsuJTextField, UiUtils.emailValidator);
    }
    
    private void limpiarDniNuevoUsuario() {
        UiUtils.validateField(this.dniNuevoUsuJTextField, UiUtils.alphanumericNameValidator);
    }
    
    private void validarNombreNuevoUsuario() {
        UiUtils.validateField(this.nombreNuevoUsuJTextField, UiUtils.alphanumericNameValidator);
    }

    private static void limpiarNombreNuevoRol() {
       UiUtils.validateField(nuevoRolNombreJTextField, UiUtils.alphanumericNameValidator);
    }
    
    private static void validarNombreNuevoRol() {
       UiUtils.validateField(nuevoRolNombreJTextField, UiUtils.alphanumericNameValidator);
    }
    
    private static void reiniciarVistaGestion() {
        reiniciarVenta();
    }
    private static void reiniciarVistaGestionAlternativa() {
        reiniciarVenta();
    }
   
    private void mostrarVistaPrincipal() {
        // This only calls cerrarDia.
        cerrarDia();
    }
    
    /** Menu Principal */
    private void mostrarMenuPrincipal() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
    }
    private void mostrarMenuPrincipalAlternativo() {
        jTabbedPaneMenu.setSelectedComponent(jPanelMenu);
    }

    private void mostrarVistaPrincipalAlternativa() {
        cerrarDia();
    }

    private void comprobarImpuesto() {
        ComprobarImporte(jTextFieldImpuesto);
    }

    private void cambiarPassword() {
        String passActual = String.valueOf(jPasswordFieldPassActual.getPassword());
        String passNueva = String.valueOf(jPasswordFieldPassNueva.getPassword());
        String passRepite = String.valueOf(jPasswordFieldPassRepite.getPassword());

        // Each field must be non-blank after trimming, but the untrimmed values are compared and
        // sent.
        boolean camposValidos =  (passActual.trim().length() > 0 && passNueva.trim().length() > 0 && passRepite.trim().length() > 0);
        if ( camposValidos ) {
           // compareTo == 0 requires an exact, case-sensitive match.
           if (passNueva.compareTo(passRepite) == 0) {
                // Only status 200 counts as success. The fields are cleared only then, so the user
                // can retry after an error.
                int estado = Conexion.cambiarPassword(AppConfig.userToken, passActual, passNueva);
                if (estado == 200) {
                    UiUtils.showInfoMessage(AppConfig.translate("Msg_ContrasenaActualizada", "\u00a1Contrase\u00f1a actualizada!"));
                    
                    jPasswordFieldPassActual.setText("");
                    jPasswordFieldPassNueva.setText("");
                    jPasswordFieldPassRepite.setText("");
                }else{
                    
                    UiUtils.showHtmlErrorMessage(
                        AppConfig.translate("Msg_ErrorActualizarContrasena", "Error al actualizar la contrase\u00f1a..")
                    );
                }
                                
            }else{
               
               UiUtils.showInvalidFormMessage(
                            AppConfig.translate("Form_Usuario", "Usuario"), 
                            AppConfig.translate("Err_ContrasenasNoCoinciden2", "Las contrase\u00f1as no coinciden...")
               );            
            }
        }else{
            
            UiUtils.showInvalidFormMessage(
                        AppConfig.translate("Form_Usuario", "Usuario"), 
                        AppConfig.translate("Err_CompletarFormContrasena", "Para cambiar las contrase\u00f1as completa el formulario, por favor...")
            );
        }
    }

    private void refrescarVistasVentas() {
        
        enviarComandaImpresoras();
        // Comanda lines are sent to the printers before the ticket is printed.
        imprimirTicket2();
    }

    private void dividirComanda() {
        if ( AppConfig.configuration.hasAccess( 2 ) ) {
            
            // This refuses only when there is exactly one line with quantity exactly 1.0. A single
            // line with quantity 2 can still be split.
            if (ComandaManager.quantities.size() == 1 && ComandaManager.quantities.get(0) == 1.0) {
               
                String msgno = AppConfig.translate("Dlg_NoDividirUnSoloProducto", "No se puede dividir los cargos, esta Comanda s\u00f3lo tiene un Producto");
                JOptionPane.showMessageDialog(this, msgno);
            }else{

                if (jPanelComanda.getComponents().length != 0) {                

                    // The frame is disabled while the split dialog is up.
                    this.setEnabled(false);

                    Dimension d = new Dimension(1024, 768);
                    PanelDividirComanda cal = new PanelDividirComanda(this); 

                    jDialogDividirComanda.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
                    // The dialog is reused, so its old content is cleared before a new
                    // PanelDividirComanda is added.
                    jDialogDividirComanda.getContentPane().removeAll();
                    jDialogDividirComanda.setPreferredSize(d);
                    jDialogDividirComanda.setSize(d);
                    jDialogDividirComanda.getContentPane().add(cal);
                    jDialogDividirComanda.setEnabled(true);
                    jDialogDividirComanda.setVisible(true);
                    // A null parent centers the 1024x768 dialog on the screen.
                    jDialogDividirComanda.setLocationRelativeTo(null);
                    jDialogDividirComanda.setAlwaysOnTop(true);  
                }else{ 
                    String msgno = AppConfig.translate("Dlg_NoExisteCargo", "No existe ning\u00fan cargo");
                    JOptionPane.showMessageDialog(null, msgno); 
                }
            }
        }else{
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName( 2 ));
        }  
    }
    
    private static void desocuparMesa() {
        // 0: ninguna mesa seleccionada
        if(AppConfig.lastIndex>0) {
            
            if ( AppConfig.configuration.hasAccess( 2 ) ) {
                // Verificar si hay algún Cargo (Comanda), para no desocupar
                if(jPanelComanda.getComponents().length == 0) {
                    
                    String msg = AppConfig.translate("Dlg_DeseaDesocuparMesa", "\u00bfDesea desocupar la mesa?"); 
                    String titulo = AppConfig.translate("Titulo_DesocuparMesa", "Desocupar mesa"); 
                    
                    int resultado = JOptionPane.showConfirmDialog(null, msg, titulo, JOptionPane.YES_NO_OPTION);

                    if (resultado == JOptionPane.YES_OPTION) {

                        PonerMesaComoLibre(AppConfig.lastIndex);

                        // The comanda is cleared after the table is marked free. Then the split,
                        // free and diners controls are hidden because there is nothing to act on.
                        ComandaManager.clearComanda();

                        jPanelDividirComanda.setVisible(false);
                        jPanelDesocuparMesa.setVisible(false);
                        jPanelContenedorCambiarComensales.setVisible(false);
                    }
                }else{
                    String msgno = AppConfig.translate("Dlg_NoDesocuparFaltaCobrar", "No se puede desocupar la mesa, falta por cobrar"); 
                    JOptionPane.showMessageDialog(null, msgno); 
                }
            }else{
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName( 2 ));
            }
        }else{
            String msgno = AppConfig.translate("Dlg_SinMesaSeleccionada", "A\u00fan no has seleccionado ninguna mesa"); 
            JOptionPane.showMessageDialog(null, msgno); 
        }
    }

    private void imprimirTicket() {  
        if(AppConfig.session==null) {
            // This instance is built only for its constructor's effect and is not kept.
            new ProductData();
        }    
        
        ImprimirTicket impTicket = null;
        
        // Si hay algun cargo
        if (jPanelComanda.getComponents().length != 0) {  
                             
            // The id and total reach the ticket as strings through concatenation. The tip is
            // always empty here.
            String strComanda = ""+ComandaManager.currentComandaId;
            String nombreCliente = jLabelNumMesa.getText(); 
            String cuentaFinal = ""+ComandaManager.currentTotal;
            String fechaTicket = getCurrentDateTime();
            String propina = "";

            impTicket = new ImprimirTicket(
                    strComanda, nombreCliente, cuentaFinal, fechaTicket, 
                    ComandaManager.lineNames, ComandaManager.quantities, ComandaManager.discounts, ComandaManager.lineTotals, 
                    ComandaManager.unitPrices, propina, ComandaManager.comensales
            );
        }else{
            String msgno = AppConfig.translate("Dlg_NoExisteArticulo", "No existe ning\u00fan articulo"); 
            JOptionPane.showMessageDialog(null, msgno); 
        }
        
        if(impTicket!=null) {
            // Se deshabilita la interfaz principal
            this.setEnabled(false);   

            new PrevisualizacionTicket(this, impTicket).setVisible(true);
        }
    }

    private void ajustarPanelModalSesion() {
        // This keeps the session overlay the same size as the frame.
        jPanelModalSesion.setSize(getWidth(), getHeight());
        jPanelModalSesion.revalidate();
    }
    
    private static void aplicarDescuentoTotal() {
     
        if(ComandaManager.quantities==null || ComandaManager.quantities.isEmpty()) {
           JOptionPane.showMessageDialog(GalveRo.mainFrame, AppConfig.translate("Dlg_NoHayProductos", "No hay productos")); 
        }else{
            if(AppConfig.configuration.hasAccess( 3 )){

                // The balance is taken as a percentage capped at 100; only the upper bound is
                // clamped. For example, 150 becomes 100 and 12.5 stays 12.5.
                double _cantidad = ComandaManager.balance>100.0?100.0:ComandaManager.balance;

                double dto = UiUtils.parseLocalizedDouble(_cantidad);
                String msg = AppConfig.translate("Dlg_DescuentoTodoConfirm", "<html>Esta seguro que desea aplicar <b>%s</b> de descuento a todo</html>");
                msg = String.format(msg, dto+"%");
                String title = AppConfig.translate("Titulo_Descuento", "Descuento"); 
                int respuesta = JOptionPane.showConfirmDialog(GalveRo.mainFrame, msg, title, JOptionPane.YES_NO_OPTION);

                if (respuesta == JOptionPane.YES_OPTION){

                    // This maps every line index 0..n-1 to itself, sized from productIds.
                    // LinkedHashMap keeps line order for applyDiscount.
                    Map indexesMap = new LinkedHashMap<>();

                    for (int i = 0; i < ComandaManager.productIds.size(); i++) {
                        indexesMap.put(i, i);
                    }

                    ComandaManager.applyDiscount( indexesMap, dto );

                    ComandaManager.clearSelection();

                    MesaDao.loadOpenOrders();

                    InterfazMesas.PintarMesas(true, AppConfig.errorCount);
                    
                    // Only a comanda with a stored id above 0 is queued for sync.
                    if (ComandaManager.currentComandaId > 0) {
                        SyncThread.insertSincronizacion(ComandaManager.currentComandaId);
                    }

                    // The balance and calculator screen are reset so the next discount starts from
                    // an empty entry.
                    ComandaManager.balance = 0.0;
                    jTextFieldPantallaCalculo.setText("");
                }
            }else{
                UiUtils.showNoPermissionMessage(PermissionManager.permissionName( 3 ));
            }
        }
    }
    
    private static void aplicarDescuentoLineas() {
        // A selection is required first. The empty-comanda check comes after it.
        if (ComandaManager.selectedLines.isEmpty()) {
            JOptionPane.showMessageDialog(GalveRo.mainFrame, AppConfig.translate("Dlg_SeleccioneProducto", "Seleccione un producto"));             
        }else{
            
            if(ComandaManager.quantities==null || ComandaManager.quantities.isEmpty()) {
                JOptionPane.showMessageDialog(GalveRo.mainFrame, AppConfig.translate("Dlg_NoHayProductos", "No hay productos")); 
            }else{
                if(AppConfig.configuration.hasAccess( 3 )){

                    double _cantidad = ComandaManager.balance>100.0?100.0:ComandaManager.balance;

                    double dto = UiUtils.parseLocalizedDouble(_cantidad);

                    String lineSelected = "";

                    for (Integer index : ComandaManager.selectedLines) {
                        String item = "- " + ComandaManager.lineNames.get(index) + "<br>";
                        lineSelected += item;
                    }

                    String msg = AppConfig.translate("Dlg_DescuentoLineaConfirm", "<html>Esta seguro que desea aplicar <b>%s</b> de descuento a <br>%s</html>");
                    msg = String.format(msg, dto+"%", lineSelected);

                    String title = AppConfig.translate("Titulo_Descuento", "Descuento"); 
                    int respuesta = JOptionPane.showConfirmDialog(GalveRo.mainFrame, msg, title, JOptionPane.YES_NO_OPTION);

                    if (respuesta == JOptionPane.YES_OPTION){

                        Map indexesMap = new LinkedHashMap<>();

                        // Only the selected line indices are mapped, each to itself.
                        for (Integer idx : ComandaManager.selectedLines) {
                            indexesMap.put(idx, idx);
                        }

                        ComandaManager.applyDiscount( indexesMap, dto );

                        ComandaManager.clearSelection();

                        MesaDao.loadOpenOrders();

                        // Recarga la Vista
                        InterfazMesas.PintarMesas(true, AppConfig.errorCount);
                        
                        // Carga esta Comanda a la tabla Sincronizacion
                        if (ComandaManager.currentComandaId > 0) {
                            SyncThread.insertSincronizacion(ComandaManager.currentComandaId);
                        }

                        ComandaManager.balance = 0.0;
                        jTextFieldPantallaCalculo.setText("");
                    }
                }else{
                    UiUtils.showNoPermissionMessage(PermissionManager.permissionName( 3 ));
                }
            }
        }
    }
           
    // Métodos para mostrar / ocultar paneles
    private void mostrarUtilidades() {
        jPanelContainerUtilYDescuento.removeAll();
        jPanelContainerUtilYDescuento.add(jPanelContainerUtil, BorderLayout.CENTER);
        jPanelContainerUtilYDescuento.revalidate();
        jPanelContainerUtilYDescuento.repaint();
    }

    private void alternarPanelDescuento() {
        // isShowing is false whenever the discount panel is not on screen, so any such state
        // switches to the discount panel.
        if (jPanelContainerDesc.isShowing()) {
            jPanelContainerUtilYDescuento.removeAll();
            jPanelContainerUtilYDescuento.add(jPanelContainerUtil, BorderLayout.CENTER); 
        } else {
            jPanelContainerUtilYDescuento.removeAll();
            jPanelContainerUtilYDescuento.add(jPanelContainerDesc, BorderLayout.CENTER);           
        }
        jPanelContainerUtilYDescuento.revalidate();
        jPanelContainerUtilYDescuento.repaint();
    }
    
    private static void abrirTecladoPrecio() {

        // The price keypad opens only while this label is enabled.
        boolean isEnabled = jLabelDesocuparMesa1.isEnabled();
        if (isEnabled) { 
            PanelTeclado tecladoDescuento = new PanelTeclado(jDialogCalculadora, PanelTeclado.OPC_PRECIO);
            ModalTecladoNumerico(tecladoDescuento);
        }
    }

    private void cargarGestionZonas() {
        // PestaniaZona is built only the first time; later calls leave the existing one in place.
        if (jPanelGestionZonas.getComponentCount() == 0) {
            jPanelGestionZonas.add(new PestaniaZona(), BorderLayout.CENTER);
            jPanelGestionZonas.revalidate();
            jPanelGestionZonas.repaint();
        }
    }

    private static void mostrarConfiguracionGestion() {
        // If the panel is already a tab, Swing moves it instead of duplicating it, so it ends up
        // as the last tab.
        jTabbedPaneMenuGestion.add(jPanelConfiguracion);
        jTabbedPaneMenuGestion.revalidate();
        jTabbedPaneMenuGestion.repaint();

    }
         
}
