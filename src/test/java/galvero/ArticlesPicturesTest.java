/*
 * Drives the product picture flow through the Artículos form and checks the database and the
 * images folder, not only the widgets. Pressing the form's picture label opens the library dialog
 * Interfaz.modalPrecargado. Its tiles add an image through a file chooser, refresh files from the
 * server, or pick an image for the product. The helpers all read that dialog's panel, and upload
 * must run first so that a tile for the new image exists to be found.
 */
package galvero;

import static galvero.ArticlesTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Product pictures: upload to the library and the server, pick for a product, refresh from the server. */
class ArticlesPicturesTest {

    @BeforeAll
    static void setUp() throws Exception {
        // Reuses the shared start-up so the window is past the day check and dialogs are captured
        // before any tile is pressed.
        ArticlesTest.setUp();
    }

    /** The library tile of an image; id 0 and refresh=false is the "add" tile, refresh=true the "refresh" one. */
    static PanelImagenProducto libraryTile(int imageId, boolean refresh) {
        // Every child of the library panel is cast to PanelImagenProducto, so any other component
        // there would throw; null comes back when no tile matches.
        for (Component c : Interfaz.modalPrecargado.panel.getComponents()) {
            PanelImagenProducto p = (PanelImagenProducto) c;
            // For a real image the refresh flag is ignored; only id 0 has two tiles, told apart by
            // their private isActualizador flag.
            if (p.idImagen == imageId && (imageId != 0 || refresh == (Boolean) w(p, "isActualizador"))) {
                return p;
            }
        }
        return null;
    }

    static void accept(PanelImagenProducto tile) throws Exception {
        TestApp.onEdt(() -> ((AbstractButton) w(tile, "jButton1")).doClick());
    }

    @Test
    void uploadedPictureShowsOnTheProductAndComesBackFromTheServer() throws Exception {
        File folder = new File(GalveRo.appDirectory + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder);
        File source = File.createTempFile("foto", ".png");
        // An all-black 300×300 image makes a small PNG, which keeps it under the size limit that
        // the second test goes over.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", source);
        int f = newFormat("Racion" + u), t = newTariff("Cena" + u);
        int product = newProduct("Tortilla" + u, -1, new double[][] {{f, t, 6}});
        press(row(InterfazConfiguracionArticulos.jPanel28, "Tortilla" + u), false);
        upload(source);
        JLabel picture = InterfazConfiguracionArticulos.jLabelImgProducto;
        // The highest id of establishment 1 is taken as the uploaded image, which holds only while
        // nothing else inserts images meanwhile.
        int image = id("SELECT MAX(id) FROM Imagenes WHERE id_establecimiento = 1");
        File file = new File(folder, db("SELECT nombre FROM Imagenes WHERE id = ?", image) + ".png");
        assertTrue(file.isFile());
        java.awt.image.BufferedImage stored = javax.imageio.ImageIO.read(file);
        // The stored copy is resized to the tile's width and height rather than kept at 300×300.
        assertEquals(PanelImagenProducto.WIDTH, stored.getWidth());
        assertEquals(PanelImagenProducto.HEIGHT, stored.getHeight());
        // The new picture picked from the library goes on the product.
        TestApp.onEdt(() -> picture.dispatchEvent(new MouseEvent(picture, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        accept(libraryTile(image, false));
        assertFalse(Interfaz.modalPrecargado.isVisible());
        click("jButtonGuardarProductoCategoria");
        assertEquals(image, id("SELECT id_imagen FROM Productos WHERE id = ?", product));
        // Repainting the form from the cached product shows that the saved image id resolves to
        // the stored file.
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.PintarDatosFormularioProducto(ProductDao.products.get(product)));
        assertEquals(ImageIO.read(file).getWidth(), ((ImageIcon) picture.getIcon()).getIconWidth());
        // A fresh install lacks the file: the library's refresh brings it back from the server.
        assertTrue(file.delete());
        accept(libraryTile(0, true));
        assertTrue(file.isFile());
        assertTrue(SwingUtilities.isDescendingFrom(libraryTile(image, false), Interfaz.modalPrecargado));
    }

    @Test
    void aPictureOverTheSizeLimitIsRefused() throws Exception {
        BufferedImage noise = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Seed 1 makes the noise the same on every run; random colours leave about 270,000 bytes
        // of pixel data that PNG cannot shrink, far over the limit.
        java.util.Random random = new java.util.Random(1);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        File source = File.createTempFile("ruido", ".png");
        ImageIO.write(noise, "png", source);
        int images = id("SELECT COUNT(*) FROM Imagenes");
        upload(source);
        // An unchanged count shows the refused upload wrote no Imagenes row.
        assertEquals(images, id("SELECT COUNT(*) FROM Imagenes"));
        assertTrue(Dialogs.text().contains("80KB"), Dialogs.text());
    }

    /** The picture of the form opens the library; the "add" tile's file chooser picks the source. */
    static void upload(File source) throws Exception {
        JLabel picture = InterfazConfiguracionArticulos.jLabelImgProducto;
        TestApp.onEdt(() -> picture.dispatchEvent(new MouseEvent(picture, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        // The file chooser is modal, so accept blocks until it closes; this listener answers the
        // chooser from inside its own event loop when its dialog opens, looking only at direct
        // children of the content pane.
        AWTEventListener chooser = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                for (Component c : ((JDialog) e.getSource()).getContentPane().getComponents()) {
                    if (c instanceof JFileChooser) {
                        // Posted with invokeLater so the selection is made after the opening event
                        // has been handled and the chooser is ready.
                        SwingUtilities.invokeLater(() -> {
                            ((JFileChooser) c).setSelectedFile(source);
                            ((JFileChooser) c).approveSelection();
                        });
                    }
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(chooser, AWTEvent.WINDOW_EVENT_MASK);
        try {
            accept(libraryTile(0, false));
        } finally {
            // Removed in finally so that later dialogs, such as the size refusal, are not answered
            // by it.
            Toolkit.getDefaultToolkit().removeAWTEventListener(chooser);
        }
    }
}
