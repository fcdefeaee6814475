/*
 * Builds a 120×150 clickable tile that shows either a product (name with its format suffix, price
 * and image) or a category (name and image), plus a separate "Añadir" panel. Each constructor
 * calls initComponents first, so the labels exist before it fills them and picks the mode through
 * EsCategoria and OpcionMultipe. A mouse press on the tile or its labels ends in Click. For a
 * category, Click stores the selection and renders that category's products. For a product, Click
 * checks stock, adds the item to the order in ComandaManager and resets the calculator balance.
 * EventoClick draws a dark overlay during a click, blocks repeat clicks, and is cleared by a
 * deferred task.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

class PanelProducto extends JPanel {

    /**
     * Drawn in paintComponent ahead of the background color when not null.
     */
    BufferedImage image = null;
    ArticleItem Product;
    Category categoria;
    Color color;
    /**
     * True when the product has a non-empty prices list; the price label is then hidden and a
     * press on the event label opens ProductDao.showProductImages instead of Click.
     */
    boolean OpcionMultipe = false;
    /**
     * Set while a click is being handled; paintComponent darkens the tile and Click returns early
     * until the deferred task clears it.
     */
    boolean EventoClick = false;
    boolean EsCategoria = false;
    final static int WIDTH = 120;
    final static int HEIGHT = 150;
    final static String JPanelAddString = "add";

    /**
     * Frame that handleLabelPress disposes before clicking; null for tiles built by the category
     * or empty constructors.
     */
    JFrame origen;

    /**
     * Inicializar como panel vacío, indicando si es de categoría
     */
    public PanelProducto(boolean isCategory) {
        // Empty tile: nothing is bound, so a Click on it would reach a null categoria or Product.
        initComponents();
        this.EsCategoria = isCategory;
        this.color = null;
    }

    /**
     * Inicializar como panel de producto
     */
    public PanelProducto(ArticleItem producto, JFrame origen) {
        initComponents();
        this.Product = producto;
        this.EsCategoria = false;
        this.color = producto.color;
        this.origen = origen;

        // Configurar texto del precio
        String textoPrecio = String.format("%s %s", String.format(AppConfig.decimalFormat, producto.basePrice), AppConfig.euroSymbol);

        
        // With several prices no single price applies, so the text is emptied, which later hides
        // the label.
        if (producto.prices != null && !producto.prices.isEmpty()) {
            textoPrecio = "";
            OpcionMultipe = true;
        } 
        
        // Obtener descripcion del formato desde FormatoStore, excluyendo "normal"
        String nombreProducto = producto.name;
        String descripcionFormato = "";
        try {
            // Format lookup keyed by sortOrder; any exception leaves the description empty rather
            // than failing the constructor.
            TimedItem f = FormatoStore.formatos.get(producto.sortOrder);
            if (f != null && f.name != null) {
                descripcionFormato = f.name;
                if (descripcionFormato.toLowerCase().contains("normal")) {
                    // The whole description is lowercased when it contains "normal" and that word
                    // is removed, e.g. "Normal Grande" becomes " grande".
                    descripcionFormato = descripcionFormato.toLowerCase().replace("normal", "");
                }
            }
        } catch (Exception e) {
            descripcionFormato = "";
        }
        try {
            // sortOrder 0 keeps the bare name; any other value appends the description, e.g.
            // "Cafe" and "Doble" give "Cafe Doble".
            if (producto.sortOrder != 0) {
                nombreProducto = String.format("%s %s", nombreProducto, descripcionFormato);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        jLabelNombreProducto.setText(String.format("<html><p style='text-align:center; background-color:white;'> %s </p></html>", nombreProducto));
        // The length check uses the raw product name, not the formatted one; names of 17 or more
        // characters keep the TOP alignment set in initComponents.
        if (producto.name.length() < 17) {
            jLabelNombreProducto.setVerticalAlignment(SwingConstants.CENTER);
        }
        
        // Cargar imagen
        if(producto.categoryId != 0){
            UiUtils.loadProductImage(producto.categoryId, jLabelImagen);
            ImageIcon iconoNoImg = new ImageIcon(this.getClass().getResource("/imagenes/icono_no_img.png"));
            Icon iconoActual = jLabelImagen.getIcon();
            // A placeholder icon built from a URL reports that URL from toString, so this detects
            // that loadProductImage found nothing.
            if (iconoActual.toString().contains("icono_no_img.png")) {
                // Spaces become underscores and the name is lowercased, e.g. "Cafe Doble" becomes
                // "cafe_doble.png".
                String nombreImagen = nombreProducto.replaceAll(" ", "_").toLowerCase() + ".png"; //version con formato
                String rutaImagen = GalveRo.appDirectory  + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder+ File.separator + nombreImagen;
                try {
                    File imageFile = new File(rutaImagen);
                    if(imageFile.exists()) {
                        jLabelImagen.setIcon(new ImageIcon(ImageIO.read(imageFile)));
                        jLabelImagen.repaint();
                    }else if(AppConfig.selectedCategoryId >0){
                        UiUtils.loadProductImage(CategoryManager.categoriesById.get(AppConfig.selectedCategoryId).imageId, jLabelImagen);
                    }
                } catch (Exception e) {
                    // Any read or lookup failure falls back to the placeholder image.
                    jLabelImagen.setIcon(new ImageIcon(UiUtils.class.getResource("/imagenes/icono_no_img.png")));
                }
            }
        }
        
        // Configurar precio y visibilidad
        jLabelPrecioProducto.setText(textoPrecio);
        // Hidden when the text is empty, which here means the product has multiple prices.
        jLabelPrecioProducto.setVisible(!textoPrecio.isEmpty());
        
    }
    
    /**
     * Inicializar como panel de categoria
     */
    public PanelProducto(Category categ) {
        // Category tile: only the name and image are shown, and OpcionMultipe is forced off so a
        // press always goes to Click.
        initComponents();
        this.categoria = categ;
        this.EsCategoria = true;
        this.OpcionMultipe = false;
        this.color = categ.color;

        String nombreCategoria = categ.name;

        jLabelNombreProducto.setText(String.format("<html><p style='text-align:center; background-color:white;'> %s </p></html>", nombreCategoria));
        if (nombreCategoria.length() < 17) {
            jLabelNombreProducto.setVerticalAlignment(SwingConstants.CENTER);
        }

        // Same fallback as for products, keyed on imageId, but a missing .png is retried as .jpg
        // before giving up.
        if(categ.imageId != 0){
            UiUtils.loadProductImage(categ.imageId, jLabelImagen);
            Icon iconoActual = jLabelImagen.getIcon();
            if (iconoActual.toString().contains("icono_no_img.png")) {
                String nombreArchivo = nombreCategoria.replaceAll(" ", "_").toLowerCase() + ".png";
                String rutaImagen = GalveRo.appDirectory  + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder+ File.separator + nombreArchivo;
                try {
                    File archivo = new File(rutaImagen);
                    if(archivo.exists()) {
                        jLabelImagen.setIcon(new ImageIcon(ImageIO.read(archivo)));
                        jLabelImagen.repaint();
                    } else {
                        nombreArchivo = nombreCategoria.replaceAll(" ", "_").toLowerCase() + ".jpg";
                        rutaImagen = GalveRo.appDirectory  + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder+ File.separator + nombreArchivo;
                        archivo = new File(rutaImagen);
                        if(archivo.exists()) {
                            jLabelImagen.setIcon(new ImageIcon(ImageIO.read(archivo)));
                            jLabelImagen.repaint();
                        }
                    }
                } catch (Exception e) {
                    jLabelImagen.setIcon(new ImageIcon(UiUtils.class.getResource("/imagenes/icono_no_img.png")));
                }
            }
        }

        // Categories never show a price.
        jLabelPrecioProducto.setText("");
        jLabelPrecioProducto.setVisible(false);
    }

    /**
     * The "Añadir" panel is built in initComponents but never added to this tile, so callers place
     * it themselves.
     */
    public JPanel DamePanelAniadir(){
        return jPanelAniadir;
    }

    @Override
    /**
     * Dibuja la imagen o el color de fondo y, tras un click, una capa oscura
     */
    protected void paintComponent(Graphics g) {
        // The superclass paints first so the image, color and overlay are drawn on top of the
        // normal background.
        super.paintComponent(g);
        // Dibujar color de fondo o imagen
        if (image != null) {
            g.drawImage(image, 0, 0, this);
        } else if (color != null) {
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        // Dibujar overlay si hay evento de click
        if (EventoClick) {
            // Alpha 150 of 255 darkens the tile while keeping its content visible.
            g.setColor(new Color(30, 30, 30, 150));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Maneja el evento de click en el panel
     */
    public void Click(){
        
        // Ignores presses until the deferred task below resets the flag, so a double press adds
        // nothing twice.
        if(EventoClick){
            return;
        }
            
        // Set before any dialog opens, so the overlay shows while the user reads it.
        EventoClick = true;
        repaint();

        // Category tile: remember the selected category (also used for image fallback in product
        // tiles), update the breadcrumb label and list its products.
        if(EsCategoria){
            AppConfig.selectedCategoryId = categoria.id;
            Interfaz.jLabelMigasProducto.setText(categoria.name);
            ProductDao.renderProductList(categoria);
        }else{
            AppConfig.repaintZone = true;
            // Reads the stored product by id to get its current stock fields; if it is absent, the
            // stock check is skipped.
            ArticleItem producto = ProductDao.products.get(Product.id);

            // Cantidad de producto a usar
            double cantidad = ComandaManager.balance == 0 ? 1d : ComandaManager.balance;
            
            // Validar stock solo si requiere stock
            boolean permitirAccion = true;
            // Stock is enforced only for products whose selected flag is set; minStock serves as
            // the available amount and maxStock as the warning threshold, as the messages show.
            if (producto != null && producto.selected) {
                int stockDisponible = producto.minStock;
                // The quantity is truncated to an int for the check, e.g. 2.5 becomes 2, while the
                // full double is subtracted and ordered.
                int cantidadSolicitada = (int) cantidad;
                // E.g. 5 available and 2 requested leaves 3, so the action goes ahead; 0 available
                // is always refused, even for a request of 0.
                int stockResultante = stockDisponible - cantidadSolicitada;

                // Validar stock disponible
                if (stockResultante >= 0 && stockDisponible > 0) {
                    // Stock suficiente, descontar stock
                    ProductDao.subtractStock(Product.id, cantidad);

                    // Verificar si el stock actual es menor o igual al mínimo configurado
                    if (producto.minStock <= producto.maxStock) {
                        // Mostrar aviso no bloqueante cuando se alcanza o se baja del stock mínimo
                        JOptionPane.showMessageDialog(null, 
                            String.format("Aviso: El producto '%s' tiene stock bajo (Disponible: %d, Mínimo: %d)", 
                                producto.name, producto.minStock, producto.maxStock),
                            "Stock bajo",
                            JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    // Stock insuficiente: mostrar error y evitar la acción
                    JOptionPane.showMessageDialog(null, 
                        String.format("El producto '%s' no tiene suficiente stock (Disponible: %d)", 
                            producto.name, stockDisponible),
                        "Sin stock",
                        JOptionPane.WARNING_MESSAGE);
                    // Blocks the order step below; the overlay reset still runs.
                    permitirAccion = false;
                }
            }
            
            // Si el stock es insuficiente, no se añade el producto
            if (permitirAccion) {
                // Añadir a factura
                if(ComandaManager.quantities.isEmpty()){
                    // Si es el primer producto de la comanda, ocupar la mesa
                    Interfaz.PonerMesaComoOcupada(AppConfig.selectedTableId);
                    // The first line of an empty order marks the selected table occupied and shows
                    // the button to free it.
                    Interfaz.jPanelDesocuparMesa.setVisible(true);
                }

                // The price entry is found from the product id, its sortOrder and its stock value,
                // and its id is the key of the order line.
                ComandaManager.addProduct(PriceDao.findByProductFormatRate(Product.id, Product.sortOrder, Product.stock).id, Product.name, cantidad, Product.basePrice);
                
                // Resetting the balance and operator makes the next click default to one unit
                // again.
                ComandaManager.balance = 0d;
                Calculator.operator= "+";
            }
        }

        // Queued on the event thread after the current events; it sleeps 100 ms there, then clears
        // the flag and repaints the list containing this tile so the overlay disappears.
        SwingUtilities.invokeLater(new Runnable(){   
            @Override
            public void run(){  
                try{  
                    Thread.sleep(100);  
                }catch(InterruptedException ex){  
                     
                }     
                EventoClick = false;
                if (EsCategoria) {
                    Interfaz.jPanelListacategorias.repaint();
                }else{
                    Interfaz.jPanelListadoProductos.repaint();
                }
            }  
        });   
    }

    /**
     * Builds two trees: the separate "Añadir" panel with jLayeredPane2, and this tile's
     * jLayeredPane1, with parts placed at absolute positions inside 120×150.
     */
    private void initComponents() {
        jPanelAniadir = new JPanel();
        jLayeredPane2 = new JLayeredPane();
        jLabelEventoAnadir = new JLabel();
        jLabelNombreProductoAniadir = new JLabel();
        jLabelImagen1 = new JLabel();
        jLayeredPane1 = new JLayeredPane();
        jLabelEvento = new JLabel();
        jLabelPrecioProducto = new JLabel();
        jLabelNombreProducto = new JLabel();
        jLabelImagen = new JLabel();

        jPanelAniadir.setBackground(new Color(255, 255, 255));
        jPanelAniadir.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 204, 204)));
        jPanelAniadir.setMaximumSize(new Dimension(120, 150));
        jPanelAniadir.setMinimumSize(new Dimension(120, 150));
        // The name "add" lets the "Añadir" panel be told apart by getName from product tiles.
        jPanelAniadir.setName(JPanelAddString); // NOI18N
        jPanelAniadir.addMouseListener(new MouseAdapter() { 
            public void mousePressed(MouseEvent e) {
            }
        });

        jLayeredPane2.setLayout(new AbsoluteLayout());

        jLabelEventoAnadir.setBackground(new Color(102, 255, 102));
        jLabelEventoAnadir.setPreferredSize(new Dimension(120, 150));
        jLabelEventoAnadir.addMouseListener(new MouseAdapter() { 
            public void mouseClicked(MouseEvent evt) {
            }
            public void mousePressed(MouseEvent evt) {
            }
        });
        // The event label sits on the popup layer above the icon and text, so presses land on it.
        jLayeredPane2.setLayer(jLabelEventoAnadir, JLayeredPane.POPUP_LAYER);
        jLayeredPane2.add(jLabelEventoAnadir, new AbsoluteConstraints(0, 0, -1, -1));

        jLabelNombreProductoAniadir.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jLabelNombreProductoAniadir.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelNombreProductoAniadir.setText("A\u00f1adir");
        jLabelNombreProductoAniadir.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelNombreProductoAniadir.addMouseListener(new MouseAdapter() { 
            public void mousePressed(MouseEvent e) {
            }
        });
        jLayeredPane2.add(jLabelNombreProductoAniadir, new AbsoluteConstraints(5, 110, 110, 35));

        jLabelImagen1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelImagen1.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_add_big.png"))); 
        jLabelImagen1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelImagen1.setPreferredSize(new Dimension(110, 90));
        jLayeredPane2.add(jLabelImagen1, new AbsoluteConstraints(5, 5, -1, 100));

        GroupLayout jPanelAniadirLayout = new GroupLayout(jPanelAniadir);
        jPanelAniadir.setLayout(jPanelAniadirLayout);
        jPanelAniadirLayout.setHorizontalGroup(
            jPanelAniadirLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelAniadirLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLayeredPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        jPanelAniadirLayout.setVerticalGroup(
            jPanelAniadirLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAniadirLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jLayeredPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // The tile is fixed at 120×150 by its minimum, maximum and preferred sizes, so layouts do
        // not stretch it.
        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 204, 204)));
        setMaximumSize(new Dimension(120, 150));
        setMinimumSize(new Dimension(120, 150));
        setPreferredSize(new Dimension(120, 150));
        // Presses on the tile itself trigger Click only while it is enabled; the labels below do
        // the same.
        addMouseListener(new MouseAdapter() { 
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    Click();
                }
            }
        });
        setLayout(new BorderLayout());

        jLayeredPane1.setPreferredSize(new Dimension(120, 150));
        jLayeredPane1.setLayout(new AbsoluteLayout());

        jLabelEvento.setBackground(new Color(102, 255, 102));
        jLabelEvento.setPreferredSize(new Dimension(120, 150));
        jLabelEvento.addMouseListener(new MouseAdapter() { 
            public void mousePressed(MouseEvent evt) {
                handleLabelPress();
            }
        });
        // On the popup layer and sized to the whole tile, this label sits above the others, so
        // presses over it go to handleLabelPress rather than Click.
        jLayeredPane1.setLayer(jLabelEvento, JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(jLabelEvento, new AbsoluteConstraints(0, 0, -1, -1));

        jLabelPrecioProducto.setBackground(UiStyles.hoverColor);
        jLabelPrecioProducto.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabelPrecioProducto.setHorizontalAlignment(SwingConstants.CENTER);
        // Sample text; the product and category constructors replace it.
        jLabelPrecioProducto.setText("10,50 \u20ac");
        jLabelPrecioProducto.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelPrecioProducto.setOpaque(true);
        jLabelPrecioProducto.setPreferredSize(new Dimension(39, 49));
        jLabelPrecioProducto.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    Click();
                }
            }
        });
        // The palette layer keeps the price in the top-right corner above the image.
        jLayeredPane1.setLayer(jLabelPrecioProducto, JLayeredPane.PALETTE_LAYER);
        jLayeredPane1.add(jLabelPrecioProducto, new AbsoluteConstraints(60, 0, 60, 30));
        jLabelPrecioProducto.setForeground(new Color(255, 255, 255));
        // The Tahoma font set above is replaced by the font from UiStyles.
        jLabelPrecioProducto.setFont(UiStyles.getRobotoFont(2, jLabelPrecioProducto));

        jLabelNombreProducto.setBackground(new Color(255, 255, 255));
        jLabelNombreProducto.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabelNombreProducto.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelNombreProducto.setText("<html><p style='text-align:center; background-color:white;padding: 1px;'>Nombre del producto a mostrar</p></html>");
        jLabelNombreProducto.setVerticalAlignment(SwingConstants.TOP);
        jLabelNombreProducto.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(204, 204, 204)));
        jLabelNombreProducto.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelNombreProducto.setOpaque(true);
        jLabelNombreProducto.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    Click();
                }
            }
        });
        // The name strip fills the bottom 32 pixels, below the image area.
        jLayeredPane1.add(jLabelNombreProducto, new AbsoluteConstraints(0, 118, 120, 32));
        jLabelNombreProducto.setFont(UiStyles.getRobotoFont(2, jLabelNombreProducto));

        jLabelImagen.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelImagen.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_no_img.png")));
        jLabelImagen.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelImagen.setPreferredSize(new Dimension(120, 90));
        // The image label is added last and stays on the default layer, under the price and event
        // labels.
        jLayeredPane1.add(jLabelImagen, new AbsoluteConstraints(0, 0, -1, 150));

        add(jLayeredPane1, BorderLayout.CENTER);
        
    }

    private void handleLabelPress() {
        if (isEnabled()) {
            // A multi-price product opens the image/price choice instead of adding anything
            // directly.
            if( OpcionMultipe){
                ProductDao.showProductImages(Product);
            }else{
                if(origen != null){
                    // The origin frame is closed before Click, so it is gone by the time any stock
                    // dialog opens.
                    origen.dispose();
                }
                Click();
            }
        }
    }

    // Declaration of variables
    private JLabel jLabelEvento;
    private JLabel jLabelEventoAnadir;
    /**
     * Shows the product or category image; the constructors check its icon to detect the
     * placeholder.
     */
    private JLabel jLabelImagen;
    private JLabel jLabelImagen1;
    private JLabel jLabelNombreProducto;
    private JLabel jLabelNombreProductoAniadir;
    private JLabel jLabelPrecioProducto;
    private JLayeredPane jLayeredPane1;
    private JLayeredPane jLayeredPane2;
    private JPanel jPanelAniadir;
    // End of variables

}
