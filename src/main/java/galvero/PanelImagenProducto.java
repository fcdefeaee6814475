/*
 * Shows one tile of an image chooser: a picture loaded from the application's images folder, or a
 * text placeholder for adding a photo or refreshing the library, above a button. Which constructor
 * runs decides the tile's state. The LookupEntry versions read a product image, or set isAddFoto
 * or isActualizador when no entry is given, while the String version shows a table image and keeps
 * its file name as the component name. Pressing the button runs onAccept: in product mode it may
 * start an upload or library refresh and then copies the tile's id and icon to the product form,
 * and in any other mode it stores the name in MesaDao.currentName and opens the numeric keypad;
 * either way the origen window is disposed afterwards.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class PanelImagenProducto extends JPanel {
    
    /**
     * Window closed by onAccept after either action, so it must be non-null by then.
     */
    JFrame origen;
    static int WIDTH = 142;
    static int HEIGHT = 220;
    /**
     * Id of the shown image entry; it stays 0 for placeholder and table tiles, and onAccept copies
     * it into the product label's name.
     */
    int idImagen = 0;
    /**
     * Mode chosen by the caller: only OPCION_IMG_PRODUCTOS takes the product path in onAccept, and
     * every other value takes the table path.
     */
    int opcion = 0;

    protected static int OPCION_IMG_PRODUCTOS = 1;
    protected static int OPCION_IMG_MESAS = 2;
    /**
     * At most one of these flags is set, and only when no image entry is given; with both false,
     * onAccept in product mode just copies the id and icon.
     */
    private boolean isAddFoto = false;
    private boolean isActualizador = false;

    /**
     * Product-image tile that can also act as the library refresh tile.
     */
    public PanelImagenProducto(LookupEntry imagen, JFrame origen, int opcion, boolean isActualizador) {
        initComponents();

        if (imagen != null) {
            idImagen = imagen.id;
            // The path is the application directory, the images folder, the product subfolder and
            // the entry's code.
            String ruta = GalveRo.appDirectory + AppConfig.imagesFolder
            		+ File.separator + AppConfig.productsFolder + File.separator + imagen.code;
            try {
            	File archivoImg = new File(ruta);
            	if (archivoImg.exists()) {
                    try {
                    	
                    	// The first attempt uses the image at full size; if it throws, the file is
                    	// read again and scaled to 120×150, the label's preferred size.
                    	jLabelImagen.setIcon(new ImageIcon(ImageIO.read(archivoImg)));
                        jLabelImagen.repaint();
                    } catch (Exception ex) {                        
                    	BufferedImage img = ImageIO.read(archivoImg);
                        jLabelImagen.setIcon(new ImageIcon(UiUtils.resizeImage(img, 120, 150)));
                        jLabelImagen.repaint();
                    }
            	}
            } catch (Exception e) {
            	// Any failure, including one in the scaled retry, falls back to the bundled
            	// no-image icon; a file that does not exist leaves the label empty.
            	e.printStackTrace();
                jLabelImagen.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_no_img.png")));
            }
        } else {
            if (isActualizador) {
                // The field is set only in this placeholder branch, so a tile that has an image
                // keeps isActualizador false even when true is passed.
                this.isActualizador = isActualizador;
                jButton1.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_reset_small.png")));
                jLabelImagen.setText("<html>" + AppConfig.translate("Ui_HtmlActualizarBiblioteca","Actualizar<br>la biblioteca") + "</html>");
            } else {
                isAddFoto = true;
                jLabelImagen.setText("<html>" + AppConfig.translate("Ui_HtmlAnadirFotoBiblioteca","Añadir foto<br>a la biblioteca") + "</html>");
            }
        }

        // Reads the field, not the parameter, so the button says Actualizar only on the refresh
        // placeholder.
        if (this.isActualizador) {
            jButton1.setText(AppConfig.translate("Ui_Actualizar","Actualizar"));
        } else {
            jButton1.setText(AppConfig.translate("Ui_Anadir","Añadir"));
        }

        this.opcion = opcion;
        this.origen = origen;
    }
    
    /**
     * Loads images the same way as the four-argument constructor, but a missing entry always
     * becomes the add-photo tile.
     */
    public PanelImagenProducto(LookupEntry imagen, JFrame origen, int opcion) {
        initComponents();

        if (imagen != null) {
            idImagen = imagen.id;
            String ruta = GalveRo.appDirectory + AppConfig.imagesFolder 
            		+ File.separator + AppConfig.productsFolder + File.separator + imagen.code;
            try {
            	File archivoImg = new File(ruta);
            	if (archivoImg.exists()) {
                    try {
                    	
                    	jLabelImagen.setIcon(new ImageIcon(ImageIO.read(archivoImg)));
                        jLabelImagen.repaint();
                    } catch (Exception ex) {
                        System.out.println("ruta->: " + ruta);
                        BufferedImage img = ImageIO.read(archivoImg);
                        jLabelImagen.setIcon(new ImageIcon(UiUtils.resizeImage(img, 120, 150)));
                        jLabelImagen.repaint();
                    }
            	}
            } catch (Exception e) {
            	e.printStackTrace();
                jLabelImagen.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_no_img.png")));
            }
        } else {
            isAddFoto = true;
            jLabelImagen.setText("<html>" + AppConfig.translate("Ui_HtmlAnadirFotoBiblioteca","Añadir foto<br>a la biblioteca") + "</html>");
        }

        jButton1.setText(AppConfig.translate("Ui_Anadir","Añadir"));

        this.opcion = opcion;
        this.origen = origen;
    }
    /**
     * Table-image tile: the file name becomes the component name, which onAccept hands to
     * MesaDao.currentName.
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public PanelImagenProducto(String imagen, JFrame origen, int opcion) {
        initComponents();
        this.setName(imagen);
        String ruta = GalveRo.appDirectory + AppConfig.imagesFolder 
        		+ File.separator + AppConfig.tablesPath + File.separator + imagen;
        try {
            jLabelImagen.setIcon(new ImageIcon(ruta));
        } catch (Exception e) {
            jLabelImagen.setIcon(null);
        }
        jButton1.setText(AppConfig.translate("Ui_Anadir","Añadir"));

        this.opcion = opcion;
        this.origen = origen;
    }

    /**
     * Builds a bordered panel with the image label in the centre and the action button at the
     * bottom, kept at its preferred size by the outer GroupLayout.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jLabelImagen = new JLabel();

        setPreferredSize(new Dimension(132, 220));

        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 204, 204)));
        jPanel2.setPreferredSize(new Dimension(122, 209));
        jPanel2.setLayout(new BorderLayout());

        jButton1.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_add_green.png"))); 
        jButton1.setText(AppConfig.translate("Ui_Anadir","Añadir"));
        jButton1.setPreferredSize(new Dimension(120, 33));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAccept();
            }
        });
        jPanel2.add(jButton1, BorderLayout.SOUTH);
        jButton1.setFont(UiStyles.getRobotoFont(Font.PLAIN,jButton1));

        jLabelImagen.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelImagen.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelImagen.setPreferredSize(new Dimension(120, 150));
        jPanel2.add(jLabelImagen, BorderLayout.CENTER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Acts on the button press according to opcion and the placeholder flags, then closes origen.
     */
    private void onAccept() {
        if (opcion == OPCION_IMG_PRODUCTOS) {
            if (isAddFoto) {
                // Add-photo and refresh tiles start their action first; the id and icon are then
                // copied as for any other tile.
                FotoUploader.readFile();
            } else if (isActualizador) {
                FotoUploader.getImagesFromServer();
            }

            try {
                // The product form's image label receives the id as its name and this tile's icon;
                // any exception here is ignored.
                InterfazConfiguracionArticulos.jLabelImgProducto.setName(idImagen + "");
                InterfazConfiguracionArticulos.jLabelImgProducto.setIcon(jLabelImagen.getIcon());
            } catch (Exception ex) {
            }
        } else {
            // Table path: the tile's name is stored for the new table, and the numeric keypad
            // opens in create-table mode.
            MesaDao.currentName = getName();
            Interfaz.ModalTecladoNumerico(new PanelTeclado(Interfaz.jDialogCalculadora, PanelTeclado.OPC_CREAR_NUEVA_MESA));

        }
        // The window is closed on both paths.
        origen.dispose();
    }

    private JButton jButton1;
    private JLabel jLabelImagen;
    private JPanel jPanel2;
}
