/*
 * Draws one item of the restaurant floor plan as a Swing panel and handles the mouse work on it.
 * actualizaDatosComponente loads a Mesa and that table's diners, total and time from the maps in
 * MesaDao. SetOcupado then picks an icon for the state, and pintarMesa places the number, diners,
 * price and elapsed-time labels over the icon. Outside edit mode
 * (InterfazMesas.jCheckBoxModoEdicion) a press or click opens the table's order through
 * ComandaManager. In edit mode, mouse moves set a move or resize cursor, a press starts dragging,
 * and drag events change the bounds. The static helpers find the component with a given id inside
 * InterfazMesas.jPanelA4 and keep the MesaDao maps in step, and deleting or renumbering a table
 * needs permission 15.
 */
package galvero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * WIDTH, HEIGHT and fuenteTemporizador are static and shared by all instances; every other field
 * belongs to a single table.
 */
class CustomComponent extends JPanel {
     
    /**
     * dragStartX and y hold the screen origin of jPanelA4, captured on an edit-mode press;
     * ajustarRectanguloMover subtracts them from the pointer's screen position to get a location
     * in panel coordinates.
     */
    int    dragStartX = 0;
    int    y = 0;
    /**
     * Adult and child diner counts, copied from the MesaDao maps or set by the static helpers;
     * pintarMesa shows them as "adults" or "adults+children".
     */
    int    comensales;
    int    comensales_niños;
    /**
     * Time of the table's products; Timestamp(0) means there is none and hides the timer.
     */
    Timestamp tiempo_productos;
    /**
     * Order total shown in the price label; a value of 0 or less hides that label.
     */
    double total_comanda;
    double total;

    /**
     * Static, so each SetOcupado on a table replaces these for every instance; they hold the last
     * icon's size, raised to min_size where it is smaller.
     */
    static int WIDTH  = 100;
    static int HEIGHT = 100;

    /**
     * Minimum for each side in pixels: a 30x60 icon gives a 44x60 component.
     */
    static int min_size = 44;
    /**
     * True in the editing view: it shows the X label and the popup menu, hides the badges and
     * draws a dashed border around tables.
     */
    boolean    borde = true;
    boolean    ViewCentro = true;
    boolean    ocupado = false;
    /**
     * Set when Datos.tipoComponente equals MesaDao.TYPE_TABLE; only tables get the icon, badges
     * and sizing, and only non-tables can be resized.
     */
    boolean    isTable = false;
    /**
     * Text shown in the centre label; its length also chooses the font sizes.
     */
    String     textoMesa="";
    


    boolean   dragging;
    boolean   move;
    /**
     * Width in pixels of the band along each edge in which actualizarCursor offers move or resize
     * cursors.
     */
    final int PROX_DIST = 5;
     

    /**
     * Table record whose id names this component and keys the MesaDao maps; SetOcupado reads
     * rutaIcono from it, so it must be set first.
     */
    Mesa Datos;
    ImageIcon  imgIcon = null;
    private Image      img      = null;
    
    private Font    font;
    private Font    font2;
    /**
     * Static and replaced on every actualizaDatosComponente call, so every timer is measured with
     * the size chosen by the most recent call.
     */
    private static Font fuenteTemporizador;
 
    private FontMetrics metrics;
    /**
     * Bounds captured at the start of pintarMesa; its width and height position the labels.
     */
    private Rectangle   rect;
    /**
     * 1 is free, 2 occupied, 3 occupied and paid, as read by SetOcupado; only state 2 shows the
     * badges.
     */
    private int          estado;
    
    /**
     * Builds the child widgets and listeners, then translates their texts; Datos stays null until
     * setMesa or actualizaDatosComponente provides it.
     */
    public CustomComponent() {
        initComponents();
        traducirTextos();
    }
    
    public CustomComponent(boolean borde)
    {
    	initComponents();
        traducirTextos();
    	
    	
    	
    }
    
    

    /**
     * Fields are written through custom_comp, while the name, popup, icon and labels are set on
     * this. Both must be the same object for the painted state to match the data. Returns
     * custom_comp.
     */
    public CustomComponent actualizaDatosComponente(Mesa data,boolean borde, CustomComponent custom_comp) {

        
        custom_comp.Datos = data;
        // The name is the id as text; eliminarMesa parses it back and matches children of jPanelA4
        // by it.
        this.setName(""+data.id);
        custom_comp.textoMesa = String.format("%s", data.numero);

        // A label longer than MesaDao.gridColumns characters gets one smaller size step: 18, 13
        // and 12 points instead of 20, 15 and 14 for the number, the badges and the timer.
        int tamañoLetra = (custom_comp.textoMesa.length() > MesaDao.gridColumns) ? 18 : 20;
        custom_comp.font = new Font("Roboto", Font.PLAIN, tamañoLetra);

        tamañoLetra = (custom_comp.textoMesa.length() > MesaDao.gridColumns) ? 13 : 15;
        custom_comp.font2 = new Font("Roboto", Font.PLAIN, tamañoLetra);
        
        tamañoLetra = (custom_comp.textoMesa.length() > MesaDao.gridColumns) ? 12 : 14;
        fuenteTemporizador = new Font("Roboto", Font.PLAIN, tamañoLetra);
        
        try {
            // Each map is keyed by table id; a missing entry gives 0, or Timestamp(0) for the
            // time, which pintarMesa treats as no data.
            custom_comp.comensales =  (MesaDao.comensalesAdultos.get(data.id) == null) ? 0 : MesaDao.comensalesAdultos.get(data.id);
            custom_comp.comensales_niños =  (MesaDao.comensalesNinos.get(data.id) == null) ? 0 : MesaDao.comensalesNinos.get(data.id);
            custom_comp.total_comanda = (MesaDao.costePorMesa.get(data.id) == null) ? 0 : MesaDao.costePorMesa.get(data.id);
            custom_comp.tiempo_productos = (MesaDao.fechaPorMesa.get(data.id) == null) ? new Timestamp(0) : MesaDao.fechaPorMesa.get(data.id);
            custom_comp.estado = data.estado;
        } catch (Exception e) {
        e.printStackTrace();
            // Any failure resets to an empty free table (state 1), so SetOcupado still has a state
            // with an icon.
            custom_comp.comensales = 0;
            custom_comp.comensales_niños = 0;
            custom_comp.total_comanda = 0;
            custom_comp.tiempo_productos = new Timestamp(0);
            custom_comp.estado = 1;
        }
        
        custom_comp.isTable=(MesaDao.TYPE_TABLE == data.tipoComponente);
        custom_comp.borde = borde;
        // ViewCentro follows borde.
        custom_comp.ViewCentro = borde;

        this.EnablePopMenu(borde);
        custom_comp.jLabelEliminar.setVisible(borde);

        // Must run after Datos and isTable are set, because it reads Datos.rutaIcono and sizes
        // only tables.
        this.SetOcupado(custom_comp.estado);

        //METER ETIQUETAS
        jLabelTotalPrecio.setFont(font2);
        jLabelTotalPrecio.setForeground(Color.BLACK);
        // Adds the badges as children; pintarMesa then positions them and decides whether they are
        // visible.
        this.add(jLabelTotalPrecio);        

        jLabelTemporizador.setForeground(Color.BLACK);
        jLabelTemporizador.setFont(fuenteTemporizador);
        this.add(jLabelTemporizador);        

        jLabelComensales.setFont(font2);
        jLabelComensales.setForeground(Color.BLACK);
        this.add(jLabelComensales);
   
        // Runs after SetOcupado so the labels are placed within the size taken from the icon.
        this.pintarMesa(); 
        
        return custom_comp;
   
    }
    
    public void setMesa(Mesa config) {
        Datos = config;
    }

    public Mesa DameDatos() {
        return Datos;
    }
    
    public void SetBorderStroke(boolean val) {
        borde = val;
    }
    
    public void SetViewCentro(boolean val) {
        ViewCentro = val;
    }

    public void EnablePopMenu(boolean val) {
        // A null popup removes the right-click menu outside the editing view.
        this.setComponentPopupMenu(val ? jPopupMenuForPanel : null);
    }

    public void MostrarBotonEliminar(boolean val) {
        jLabelEliminar.setVisible(val);
    }

    /**
     * Takes the icon for the state from MesaDao.iconCache, falling back to the UiStyles defaults.
     * Any value other than 1, 2 or 3 keeps the previous imgIcon, so the first call needs one of
     * those three.
     */
    public void SetOcupado(int estado) {
        this.estado = estado;
        switch (estado) {
            case 1:  //LIBRE
                imgIcon = getIconoLibre(Datos.rutaIcono);
                break;
            case 2: //OCUPADO
                imgIcon = getIconoOcupado(Datos.rutaIcono);
                break;
            case 3: //OCUPADO PAGADO
                imgIcon = getIconoOcupadoPagado(Datos.rutaIcono);
                break;
        }
        img = imgIcon.getImage();
        // Only tables take the icon's size, set as both current and preferred size.
        if (isTable) {
            WIDTH  =imgIcon.getIconWidth()<min_size?min_size:imgIcon.getIconWidth();
            HEIGHT =imgIcon.getIconHeight()<min_size?min_size:imgIcon.getIconHeight();
            Dimension d=new Dimension(WIDTH, HEIGHT);
            this.setSize(d);
            this.setPreferredSize(d);
        }

    }

    /**
     * Non-tables are left untouched. For a table it centres the number, and in state 2 it puts
     * diners top-left, the timer top-right and the price near the bottom; other states hide the
     * badges. It is called again whenever counts, number or state change.
     */
    protected void pintarMesa() {

        if (isTable) {

            rect = getBounds();

            // The label box is the text width plus 6 and the font height plus 4; in a 100x100
            // component a 40x24 box lands at (30, 38).
            int anchoEtiqueta  = jLabelNum.getFontMetrics(this.font).stringWidth(this.textoMesa) + 6;
            int altoEtiqueta  = jLabelNum.getFontMetrics(this.font).getHeight() + 4;
            
            jLabelNum.setText("<html><p>" + this.textoMesa + "</p></html>");
            jLabelNum.setForeground(Color.BLACK);
            jLabelNum.setLocation((rect.width / 2) - (anchoEtiqueta / 2), (rect.height / 2) - (altoEtiqueta / 2));
            jLabelNum.setFont(this.font);
            jLabelNum.setSize(anchoEtiqueta, altoEtiqueta);

            this.add(jLabelNum);
            
            
            if (estado == 2) { // Mesa ocupada

                //COMENSALES
                int totalComensales = (comensales + comensales_niños);
                // Badges show only outside the editing view (borde false) and when there is
                // something to show.
                if (borde || totalComensales <= 0) {

                    jLabelComensales.setVisible(false);
                    
                } else {

                    // Two adults and one child read "2+1"; with no children it is only "2".
                    String etiquetaComensales = comensales + "";
                    if (comensales_niños > 0) {
                        etiquetaComensales = comensales + "+" + comensales_niños;
                    }
                    
                    anchoEtiqueta  = jLabelComensales.getFontMetrics(this.font2   ).stringWidth(etiquetaComensales) + 6;
                    
                    jLabelComensales.setText("<html><p>" + etiquetaComensales + "</p></html>");
                    jLabelComensales.setLocation(1,1);
                    jLabelComensales.setSize(anchoEtiqueta   , 20);
                    jLabelComensales.setVisible(true);
                    
                }

                //PRECIO
                double total = (this.total_comanda);
                if (borde || total <= 0) {

                    jLabelTotalPrecio.setVisible(false);
                    
                } else {
 
                    // A string such as "12.5" does not match digits, a dot and exactly two digits,
                    // so a 0 is appended to give "12.50". The dot then becomes a comma and
                    // AppConfig.currencySymbol is appended. "12.50" is left as it is.
                    String etiquetaPrecio = UiUtils.parseLocalizedDouble((Object) this.total_comanda)+"";
                    if (!etiquetaPrecio.matches("[0-9]*\\.([0-9]{2})")) {
                        etiquetaPrecio +="0";
                    }
                    etiquetaPrecio = etiquetaPrecio.replace(".", ",");
                    etiquetaPrecio += AppConfig.currencySymbol;
                    anchoEtiqueta  = jLabelTotalPrecio.getFontMetrics(this.font2).stringWidth(etiquetaPrecio) + 6;
                    jLabelTotalPrecio.setText("<html><p>" + etiquetaPrecio + "</p></html>");
                    // Centred horizontally at a fixed y of 80 pixels.
                    jLabelTotalPrecio.setLocation((rect.width / 2) - (anchoEtiqueta / 2), 80);
                    jLabelTotalPrecio.setSize(anchoEtiqueta   , 20);
                    jLabelTotalPrecio.setVisible(true);
                    
                }

                //TIEMPO
                Timestamp tiempo = this.tiempo_productos;
                if (borde || tiempo == null || tiempo.getTime() == 0) {

                    jLabelTemporizador.setVisible(false);
                    
                } else {

                    Date date = new Date();
                    Timestamp timestamp = new Timestamp(date.getTime());

                    // Seconds since tiempo_productos. For example, 3725 s splits into 1 h, 2 min
                    // and 5 s and shows "1:02:05", while 65 s shows "01:05" with no hour part.
                    int tiempoEnSegundos = (int) (timestamp.getTime()-tiempo.getTime())/1000;
                    
                    //Horas
                    int horas = tiempoEnSegundos/3600;
                    //Minutos
                    int minutos = (tiempoEnSegundos % 3600)/ 60;
                    //Segundos
                    int segundos = (tiempoEnSegundos % 3600) % 60;         
                    String minutosFormato = minutos+"";
                    // Pads a single digit to two, so 7 becomes "07".
                    minutosFormato = (minutosFormato.length() == 1) ? "0"+minutosFormato : minutosFormato ;
                    
                    String segundosFormato = segundos+"";
                    segundosFormato = (segundosFormato.length() == 1) ? "0"+segundosFormato : segundosFormato ;
                    String textoTemporizador = "";
                    if (horas <= 0) {
                        textoTemporizador = minutosFormato +":"+ segundosFormato;
                    } else {
                        textoTemporizador = horas + ":" + minutosFormato +":"+ segundosFormato;
                    }
                    anchoEtiqueta  = jLabelTemporizador.getFontMetrics(CustomComponent.fuenteTemporizador).stringWidth(textoTemporizador) + 6;
                    jLabelTemporizador.setText("<html><p>" + textoTemporizador + "</p></html>");
                    // The label's right edge meets the component's right edge, one pixel below the
                    // top.
                    jLabelTemporizador.setLocation((rect.width - anchoEtiqueta   ), 1);
                    jLabelTemporizador.setSize(anchoEtiqueta   , 20);
                    jLabelTemporizador.setVisible(true);
                }
                
            } else {
                
                // Any state other than 2 hides all three badges.
                jLabelComensales.setVisible(false);
                jLabelTotalPrecio.setVisible(false);
                jLabelTemporizador.setVisible(false); 
                
            }
            
            // The icon label fills the component. It is added last, so it sits at the end of the
            // child order, which Swing paints beneath the other labels.
            jLabelImg.setIcon(imgIcon);
            jLabelImg.setSize(this.getWidth(), this.getHeight());
            jLabelImg.setLocation(0, 0);
            this.add(jLabelImg);
            
        }

        // A dashed outline marks tables in the editing view.
        if (borde && isTable) {
            this.setBorder(BorderFactory.createDashedBorder(Color.BLACK, 10, 10));
        }
   }
    
    /**
     * Draws each line separated by \n, adding the font height to y before each draw; with y 0 and
     * a height of 15 the baselines fall at 15, 30 and so on.
     */
    void drawString(Graphics g, String text, int x, int y) {
        for (String line : text.split("\n")) {
            g.drawString(line, x, y += g.getFontMetrics().getHeight());
        }
    }
    
    /**
     * Only MOVE_CURSOR changes rect: its top-left becomes the pointer's screen position minus
     * jPanelA4's screen origin, and it keeps its size. A panel at (200,150) and a pointer at
     * (350,260) put the component at (150,110). Any other cursor type returns rect unchanged.
     */
    private Rectangle ajustarRectanguloMover(int type, Rectangle rect){
        Point ubicacion = null;
        switch (type) {
            case    Cursor.MOVE_CURSOR   :
                ubicacion = MouseInfo.getPointerInfo().getLocation() ;
                rect.setRect(ubicacion.x - dragStartX, ubicacion.y - y, this.getWidth(), this.getHeight());
                break;
        }
        return rect;
    }
    
    /**
     * Clears the selected order lines first. Outside edit mode it opens the table's order, records
     * it in AppConfig.selectedTableId and resets repaintZone. In edit mode, changing the number requires
     * permission 15. Outside edit mode, one click reaches this twice: from onPresionarRaton on
     * press and from mouseClicked.
     */
    void DatosComandaMesa()
    {
        ComandaManager.selectedLines.clear();
        if (!InterfazMesas.jCheckBoxModoEdicion.isSelected() && isTable) {
            AppConfig.selectedTableId=this.Datos.id;  //Mesa seleccionada
            ComandaManager.loadTable(this.Datos.id);
            AppConfig.repaintZone=false;
            return;
        }

        if (InterfazMesas.jCheckBoxModoEdicion.isSelected() && isTable){
            if (AppConfig.employee.hasAccess(15)) {
               PanelTeclado.idMesaOld=this.Datos.id;
               Interfaz.ModalTecladoNumerico(new PanelTeclado(Interfaz.jDialogCalculadora,PanelTeclado.OPC_CAMBIAR_NUMERO_MESA));
            } else {
               UiUtils.showNoPermissionMessage(PermissionManager.permissionName(15));
            }
        }
                   
    }
    



    
    /**
     * Builds the cache key by turning ".png" into "_ocupado.png" and removing "mesas" followed by
     * the separator, so "mesas/redonda.png" with a "/" separator becomes "redonda_ocupado.png". A
     * missing entry, or any exception such as a null path, falls back to
     * UiStyles.iconTableOccupied.
     */
    private static ImageIcon getIconoOcupado(String rutaIcono) {
       try {
            String rutaIconoOcupado = rutaIcono.replace(".png", "_ocupado.png");
            
            rutaIconoOcupado = (rutaIconoOcupado.contains("mesas"+File.separator))?rutaIconoOcupado.replace("mesas"+File.separator, ""):rutaIconoOcupado;
            if (MesaDao.iconCache.get(rutaIconoOcupado) != null) {
                return MesaDao.iconCache.get(rutaIconoOcupado);
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        return UiStyles.iconTableOccupied;
    }
    
    /**
     * Same as getIconoOcupado, but with the "_ocupado_pagado.png" suffix and
     * UiStyles.iconTableOccupiedPaid as the fallback.
     */
    private static ImageIcon getIconoOcupadoPagado(String rutaIcono) {
        try {
            String rutaIconoOcupadoPagado = rutaIcono.replace(".png", "_ocupado_pagado.png");
            rutaIconoOcupadoPagado = (rutaIconoOcupadoPagado.contains("mesas"+File.separator))?rutaIconoOcupadoPagado.replace("mesas"+File.separator, ""):rutaIconoOcupadoPagado;
            if (MesaDao.iconCache.get(rutaIconoOcupadoPagado) != null) {
                return MesaDao.iconCache.get(rutaIconoOcupadoPagado);
            }
        } catch (Exception e) {
            e.printStackTrace();                        
        }
        return UiStyles.iconTableOccupiedPaid;
    }
    
    /**
     * Uses the path itself as the key, with no suffix and no folder removed, and falls back to
     * UiStyles.iconTable.
     */
    private static ImageIcon getIconoLibre(String rutaIcono) {
        try {
            if (MesaDao.iconCache.get(rutaIcono) != null) {
                return MesaDao.iconCache.get(rutaIcono);
            }
        } catch (Exception e) {
            e.printStackTrace();                        
        }
        return UiStyles.iconTable;
    }
    

    /**
     * Builds the popup menu, the number dialog, the badge labels and the X label, and wires the
     * listeners for cursor, drag and click. The Spanish texts set here are replaced afterwards by
     * traducirTextos.
     */
    private void initComponents() {

        jPopupMenuForPanel = new JPopupMenu();
        jMenuItemPropiedades = new JMenuItem();
        jMenuItemEliminar = new JMenuItem();
        jMenuItemCambiarNumeroMesa = new JMenuItem();
        jDialogNumMesa = new JDialog();
        jPanel4 = new JPanel();
        jButton1 = new JButton();
        jSpinnerNumMesa = new JSpinner();
        jLabel1 = new JLabel();
        jLabelComensales = new JLabel();
        jLabelTotalPrecio = new JLabel();
        jLabelTemporizador = new JLabel();
        jLabelNum = new JLabel();
        jLabelImg = new JLabel();
        jLabelEliminar = new JLabel();

        jMenuItemPropiedades.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save.png"))); 
        jMenuItemPropiedades.setText("Guardar");
        jMenuItemPropiedades.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        jPopupMenuForPanel.add(jMenuItemPropiedades);

        jMenuItemEliminar.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_delete.png"))); 
        jMenuItemEliminar.setText("Eliminar"); 
        jMenuItemEliminar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Goes through the same permission check and confirmation as the X label.
                confirmarEliminarMesa();
            }
        });
        jPopupMenuForPanel.add(jMenuItemEliminar);

        jMenuItemCambiarNumeroMesa.setText("Cambiar Número");
        jMenuItemCambiarNumeroMesa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opens the number dialog, whose Guardar button saves through guardarNumeroMesa.
                mostrarDialogoNumero();
            }
        });
        jPopupMenuForPanel.add(jMenuItemCambiarNumeroMesa);

        jButton1.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jButton1.setText("Guardar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guardarNumeroMesa();
            }
        });

        jSpinnerNumMesa.setPreferredSize(new Dimension(29, 50));

        jLabel1.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jLabel1.setText("Numero de la mesa");

        // Stacks the label, spinner and button vertically in jPanel4, each stretched to the
        // panel's width.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 175, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jSpinnerNumMesa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
                    .addContainerGap()))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 147, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jSpinnerNumMesa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jButton1)
                    .addContainerGap()))
        );

        // Centres jPanel4 in the dialog with flexible gaps on both sides.
        GroupLayout jDialogNumMesaLayout = new GroupLayout(jDialogNumMesa.getContentPane());
        jDialogNumMesa.getContentPane().setLayout(jDialogNumMesaLayout);
        jDialogNumMesaLayout.setHorizontalGroup(
            jDialogNumMesaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jDialogNumMesaLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jDialogNumMesaLayout.setVerticalGroup(
            jDialogNumMesaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jDialogNumMesaLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jLabelComensales.setBackground(new Color(255, 255, 255));
        jLabelComensales.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelComensales.setText("jLabel2");
        jLabelComensales.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        jLabelComensales.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelComensales.setOpaque(true);

        jLabelTotalPrecio.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTotalPrecio.setText("jLabel2");
        jLabelTotalPrecio.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        jLabelTotalPrecio.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelTotalPrecio.setOpaque(true);

        jLabelTemporizador.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTemporizador.setText("jLabel2");
        jLabelTemporizador.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(51, 51, 51)));
        jLabelTemporizador.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelTemporizador.setOpaque(true);

        jLabelNum.setBackground(Color.black);
        jLabelNum.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelNum.setText("jLabel2");
        jLabelNum.setHorizontalTextPosition(SwingConstants.CENTER);

        jLabelImg.setText("jLabel2");

        // The popup starts enabled; EnablePopMenu later turns it on or off to match borde.
        this.setComponentPopupMenu(jPopupMenuForPanel);
        // The panel paints no background of its own.
        this.setOpaque(false);
        this.setPreferredSize(new Dimension(100, 100));
        // A move only updates the cursor. A drag reads that cursor's type to choose between moving
        // and resizing, so the cursor must come from an earlier move event.
        this.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                actualizarCursor(evt);
            }
            public void mouseDragged(MouseEvent evt) {
                arrastrarComponente(evt);
            }
        });
        // A press arrives before the click, so onPresionarRaton runs first.
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onPresionarRaton();
            }
            public void mouseClicked(MouseEvent evt) {
                DatosComandaMesa();
            }
        });

        jLabelEliminar.setBackground(new Color(255, 51, 51));
        jLabelEliminar.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabelEliminar.setForeground(new Color(255, 255, 255));
        jLabelEliminar.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelEliminar.setText("X");
        jLabelEliminar.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabelEliminar.setOpaque(true);
        jLabelEliminar.setPreferredSize(new Dimension(20, 20));
        // The X label deletes on press rather than on click.
        jLabelEliminar.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                confirmarEliminarMesa();
            }
        });

        // A trailing group with a stretchable 84-pixel leading gap keeps the 20x20 X label in the
        // top-right corner.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 84, Short.MAX_VALUE)
                .addComponent(jLabelEliminar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelEliminar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 84, Short.MAX_VALUE))
        );
    }

    // Variables declaration - do not modify
    private JButton jButton1;
    private JDialog jDialogNumMesa;
    private JLabel jLabel1;
    private JLabel jLabelComensales;
    private JLabel jLabelEliminar;
    private JLabel jLabelImg;
    private JLabel jLabelNum;
    private JLabel jLabelTemporizador;
    private JLabel jLabelTotalPrecio;
    private JMenuItem jMenuItemCambiarNumeroMesa;
    private JMenuItem jMenuItemEliminar;
    private JMenuItem jMenuItemPropiedades;
    private JPanel jPanel4;
    private JPopupMenu jPopupMenuForPanel;
    private JSpinner jSpinnerNumMesa;
    // End of variables declaration//GEN-END:variables

    private void traducirTextos() {
        // Runs after initComponents, so these values replace the texts set there.
        jMenuItemPropiedades.setText(AppConfig.translate("Ui_GuardarMesa", "Guardar"));
        jMenuItemEliminar.setText(AppConfig.translate("Ui_EliminarMesaMenu", "Eliminar"));
        jMenuItemCambiarNumeroMesa.setText(AppConfig.translate("Ui_CambiarNumero", "Cambiar Número"));
        jButton1.setText(AppConfig.translate("Ui_GuardarMesa", "Guardar"));
        jLabel1.setText(AppConfig.translate("Ui_NumeroDeLaMesa", "Número de la mesa"));
    }

    /**
     * Deletes through MesaDao using the id parsed from the component name. Only if that succeeds
     * does it remove every child of jPanelA4 whose name equals that id, ignoring case. A name that
     * is not a number makes Integer.valueOf throw NumberFormatException.
     */
    private void eliminarMesa() {
        Component[] componentes = InterfazMesas.jPanelA4.getComponents();
        int idmesa = Integer.valueOf(getName());
        if (MesaDao.deleteTable(idmesa,AppConfig.establishmentId)) {
            for (int i = 0; i < componentes.length; i++) {
                if (componentes[i].getName().equalsIgnoreCase(idmesa + "")) {
                    InterfazMesas.jPanelA4.remove(componentes[i]);
                }
            }
        } else {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorEliminar", "Error al eliminar"));
        }
    }

    /**
     * The MesaDao entries are removed even when no component matches. Only the first component
     * with that id is reset and repainted, and the method returns true if one was found. estado
     * and tiempo_productos are left as they are, so an occupied table keeps its icon and timer but
     * hides its diners and price.
     */
    public static boolean limpiarComensalesCustomComponent(int idmesa) {
        boolean aux = false;
        Component[] componentes = InterfazMesas.jPanelA4.getComponents();
        
        //Elimina de la memoria el numero de comensales y el coste por mesa
        MesaDao.comensalesAdultos.remove(idmesa);
        MesaDao.comensalesNinos.remove(idmesa);
        MesaDao.costePorMesa.remove(idmesa);

        for (int i = 0; i < componentes.length; i++) {
            if (componentes[i] instanceof CustomComponent) {
                CustomComponent panel = ((CustomComponent)componentes[i]);
                if (panel.Datos.id == idmesa) {
                    panel.comensales = 0;
                    panel.comensales_niños = 0;
                    panel.total_comanda = 0;
                    panel.pintarMesa();
                    //Elimina de la memoria el numero de comensales y el coste por mesa
                    MesaDao.comensalesAdultos.remove(idmesa);
                    MesaDao.comensalesNinos.remove(idmesa);
                    MesaDao.costePorMesa.remove(idmesa);
                    componentes[i].repaint();
                    aux = true;
                    break;
                }
            }
        }
        
        return aux;
    }
    
    
    /**
     * Updates the first component with the given id, stores the counts in the MesaDao maps, marks
     * the table occupied and redraws it; with no match nothing is stored. The order total is not
     * touched.
     */
    public static void actualizarComensalesCustomComponent(int idmesa, int comensales, int comensales_niños) {
        Component[] componentes = InterfazMesas.jPanelA4.getComponents();
        boolean aux = false;
        for (int i = 0; i < componentes.length && aux == false; i++) {
            if (componentes[i] instanceof CustomComponent) {
                CustomComponent panel = ((CustomComponent)componentes[i]);
                if (panel.Datos.id == idmesa) {
                    panel.comensales = comensales;
                    //Actualiza en memoria el numero de comensales
                    MesaDao.comensalesAdultos.put(idmesa, comensales);
                    panel.comensales_niños = comensales_niños;
                    //Actualiza en memoria el numero de comensales
                    MesaDao.comensalesNinos.put(idmesa, comensales_niños);
                    // SetOcupado runs before pintarMesa so the icon and size are current when the
                    // labels are placed.
                    panel.SetOcupado(2);
                    panel.pintarMesa();
                    componentes[i].repaint();
                    aux = true;
                }
            }
        }
    }

    /**
     * Outside edit mode a press opens the order. In edit mode the cursor set by actualizarCursor
     * decides what happens: a move or resize cursor records jPanelA4's screen origin and starts
     * dragging. The default cursor opens the number keypad when the employee has permission 15,
     * and otherwise does nothing.
     */
    private void onPresionarRaton() {
        
        if (!InterfazMesas.jCheckBoxModoEdicion.isSelected()) { //Comprueba el botón modo edicion no está selecionado
            DatosComandaMesa();
            return;
        }

        if (getCursor() != Cursor.getDefaultCursor()) {
            dragStartX = InterfazMesas.jPanelA4.getLocationOnScreen().x;
            y = InterfazMesas.jPanelA4.getLocationOnScreen().y;
            dragging = true;
        } else {
            if (InterfazMesas.jCheckBoxModoEdicion.isSelected() && AppConfig.employee.hasAccess(15)) {
                PanelTeclado.idMesaOld = this.Datos.id;
                Interfaz.ModalTecladoNumerico(new PanelTeclado(Interfaz.jDialogCalculadora,PanelTeclado.OPC_CAMBIAR_NUMERO_MESA));
            }            
        }
    }

    /**
     * Acts only in edit mode with dragging set. Tables can only move; other components move, or
     * resize by the edge or corner under the cursor, with p in component coordinates. Bounds
     * (50,50,100,80) with a W cursor and pointer x of -10 become (40,50,110,80); with an SE cursor
     * at (120,90) they become (50,50,120,90).
     */
    private void arrastrarComponente(MouseEvent evt) {

        if (InterfazMesas.jCheckBoxModoEdicion.isSelected()) {
            if (dragging) {
                // Every drag step sets jLabelGuardarTodo's icon to icono_save_alert.png.
                InterfazMesas.jLabelGuardarTodo.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_save_alert.png")));                          
                Point p = evt.getPoint();
                Rectangle rect = this.getBounds();
                int type = getCursor().getType();
                int tempx, tempy;

                if (isTable) {
                    tempx = p.x;
                    tempy = p.y;

                    if (InterfazMesas.jRadioButtonMover.isSelected()) {
                        rect = ajustarRectanguloMover(type, rect);
                    }
                } else {
                    tempx = p.x;
                    tempy = p.y;

                    if (InterfazMesas.jRadioButtonMover.isSelected()) {
                        rect = ajustarRectanguloMover(type, rect);
                    } else if (InterfazMesas.jRadioButtonResize.isSelected()) {
                        switch (type) {
                            case    Cursor.SW_RESIZE_CURSOR   :
                                rect.setRect(rect.x+tempx, rect.y, rect.width-tempx, tempy);
                                break;
                            case    Cursor.SE_RESIZE_CURSOR   :
                                rect.setRect(rect.x, rect.y, tempx, tempy);
                                break;
                            case    Cursor.NW_RESIZE_CURSOR   :
                                rect.setRect(rect.x+tempx, rect.y+ tempy, rect.width-tempx, rect.height-tempy);
                                break;
                            case    Cursor.NE_RESIZE_CURSOR   :
                                rect.setRect(rect.x, rect.y+tempy, tempx, rect.height-tempy);
                                break;
                            case    Cursor.N_RESIZE_CURSOR    :
                                rect.setRect(rect.x, rect.y+tempy, rect.width, rect.height-tempy);
                                break;
                            case    Cursor.S_RESIZE_CURSOR    :
                                rect.setRect(rect.x, rect.y, rect.width, tempy);
                                break;
                            case    Cursor.W_RESIZE_CURSOR   :
                                rect.setRect(rect.x+tempx, rect.y, rect.width-tempx, rect.height);
                                break;
                            case    Cursor.E_RESIZE_CURSOR    :
                                rect.setRect(rect.x, rect.y, tempx, rect.height);
                                break;
                            default                           :
                                // Reached for a cursor that is not a resize cursor, such as the
                                // move or default cursor, which leaves the bounds as they were.
                                System.out.println("unexpected type: " + type);
                        }
                    }
                }

                // Bounds, preferred size and size all take the new rect.
                this.setBounds(rect);
                this.setPreferredSize(new Dimension(rect.getSize()));
                this.setSize(new Dimension(rect.getSize()));           
                this.repaint();
            }
        }
    }

    /**
     * Chooses the cursor from where the pointer is in edit mode; outside edit mode the cursor is
     * always the default.
     */
    private void actualizarCursor(MouseEvent evt) {

        if (InterfazMesas.jCheckBoxModoEdicion.isSelected()) {
            Point p = evt.getPoint();
            Point p0 = p;
            CustomComponent aux = this;
            Rectangle outer = new Rectangle(0, 0, aux.getWidth(), aux.getHeight());
            // The outer box reaches PROX_DIST beyond each side, and a pointer outside it resets
            // the cursor to the default.
            outer.grow(PROX_DIST, PROX_DIST);
            if (!outer.contains(p0)) {
                if (getCursor() != Cursor.getDefaultCursor()) {
                    setCursor(Cursor.getDefaultCursor());
                }
                return;
            }

            Point p1 = p;
            CustomComponent aux1= this;
            // The inner box is shrunk by PROX_DIST: for a 100x100 component it is (5,5,90,90). A
            // pointer at (97,98) then gets OUT_RIGHT|OUT_BOTTOM, and being 3 and 2 pixels from
            // (100,100) it gets the SE cursor.
            Rectangle inner = new Rectangle(0, 0, aux1.getWidth(), aux1.getHeight());
            inner.grow(-PROX_DIST, -PROX_DIST);
            // Which sides of the inner rectangle the pointer lies outside of
            int    cursorType    = inner.outcode(p1.x, p1.y);

            Rectangle rect = new Rectangle(0, 0, this.getWidth(), this.getHeight());
            // rect2's width and height serve as the right and bottom limits, so on a table 100
            // wide the move cursor appears for x from 2 to 98.
            Rectangle rect2 = new Rectangle(1, 1, (this.getWidth() - 1), this.getHeight() - 1);
            if (isTable) {

                if (InterfazMesas.jRadioButtonMover.isSelected()) {
                    if (p.x > rect2.x && p.x < rect2.width && p.y > rect2.y && p.y < rect2.height) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    } else {
                        setCursor(Cursor.getDefaultCursor());
                    }
                } else {
                    setCursor(Cursor.getDefaultCursor());
                }

            } else {
                if (InterfazMesas.jRadioButtonMover.isSelected()) {
                    // Because of the ||, any point with x strictly between 1 and the width, or y
                    // strictly between 1 and the height, gets the move cursor.
                    if (p.x > rect2.x && p.x < this.getWidth() || p.y > rect2.y && p.y < this.getHeight()) {
                        if (InterfazMesas.jRadioButtonMover.isSelected()) {
                            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                        }

                    } else {
                        setCursor(Cursor.getDefaultCursor());
                    }
                } else if (InterfazMesas.jRadioButtonResize.isSelected()) {

                    // Each case sets a cursor only when the pointer is within PROX_DIST of that
                    // edge or corner; otherwise the current cursor stays. A pointer in the inner
                    // area has outcode 0 and gets the default cursor.
                    switch (cursorType) {
                        case Rectangle.OUT_RIGHT | Rectangle.OUT_BOTTOM:
                            if (Math.abs(p.x - (rect.x + rect.width)) < PROX_DIST
                                    && Math.abs(p.y - (rect.y + rect.height)) < PROX_DIST) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                            }
                            break;
                        case Rectangle.OUT_LEFT | Rectangle.OUT_BOTTOM:
                            if (Math.abs(p.x - rect.x) < PROX_DIST
                                    && Math.abs(p.y - (rect.y + rect.height)) < PROX_DIST) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                            }
                            break;

                        case Rectangle.OUT_RIGHT | Rectangle.OUT_TOP:
                            if (Math.abs(p.x - (rect.x + rect.width)) < PROX_DIST
                                    && Math.abs(p.y - rect.y) < PROX_DIST) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
                            }
                            break;
                        case Rectangle.OUT_LEFT | Rectangle.OUT_TOP:
                            if (Math.abs(p.x - rect.x) < PROX_DIST
                                    && Math.abs(p.y - rect.y) < PROX_DIST) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
                            }
                            break;
                        case Rectangle.OUT_TOP:
                            if (Math.abs(p.y - rect.y) < PROX_DIST) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                            }
                            break;
                        case Rectangle.OUT_BOTTOM:
                            if (Math.abs(p.y - (rect.y + rect.height)) < PROX_DIST) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
                            }
                            break;
                        case Rectangle.OUT_RIGHT:
                            if (Math.abs(p.x - (rect.x + rect.width)) < PROX_DIST) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                            }
                            break;
                        case Rectangle.OUT_LEFT:
                            if (Math.abs(p.x - rect.x) < PROX_DIST) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                            }
                            break;
                        default     :
                            setCursor(Cursor.getDefaultCursor());
                    }
                }
            }
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Sizes the dialog to 220x280 and centres it on screen; the dialog was created with new
     * JDialog(), which is modeless, so setVisible returns at once.
     */
    private void mostrarDialogoNumero() {
        this.jDialogNumMesa.setSize(new Dimension(220, 280));
        this.jDialogNumMesa.setLocationRelativeTo(null);
        this.jDialogNumMesa.setVisible(true);
        
   }

    /**
     * Saves the spinner value as the table number. A value of 0 or less, or any exception, hides
     * the dialog, shows a message and reopens it. A number already used in the establishment, or
     * an update that fails, leaves the dialog open with no message.
     */
    private void guardarNumeroMesa() {
        try {                
            int idmesa = (Integer) jSpinnerNumMesa.getValue();

            if (idmesa>0) {
                if (!MesaDao.tableNumberExists(idmesa,AppConfig.establishmentId)) {
                    Mesa config = DameDatos();
                    config.numero=idmesa;
                    if (MesaDao.updateNumber(config)) {
                        // The label text, layout and panel repaint change only after
                        // MesaDao.updateNumber succeeds.
                        this.textoMesa = idmesa + "";
                        this.pintarMesa();
                        this.updateUI();
                        InterfazMesas.jPanelA4.repaint();
                        jDialogNumMesa.setVisible(false);
                    }
                } 
            } else {
                jDialogNumMesa.setVisible(false);
                JOptionPane.showMessageDialog(null,AppConfig.translate("Dlg_IntroduceValorCorrecto", "Introduce un valor correcto"));
                jDialogNumMesa.setVisible(true);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            jDialogNumMesa.setVisible(false);
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_IntroduceValorCorrecto", "Introduce un valor correcto"));
            jDialogNumMesa.setVisible(true);
        }
        
    }

    /**
     * Needs permission 15. With the fallback texts and numero 7 the prompt reads "¿ Desea eliminar
     * la mesa '7' ?", and only YES deletes.
     */
    private void confirmarEliminarMesa(){
        if (AppConfig.employee.hasAccess(15)) {
            if(JOptionPane.showConfirmDialog(null, 
                    String.format(AppConfig.translate("Fmt_EliminarMesa", "¿ Desea eliminar %s '%s' ?"),
                        AppConfig.translate("Txt_LaMesa", "la mesa"), Datos.numero),
                    AppConfig.translate("Titulo_Eliminar", "Eliminar"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.YES_OPTION){
                eliminarMesa();
            }
        } else {
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(15));
        }
    }
    
}
