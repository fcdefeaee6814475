/*
 * Keeps the product photo library in step between this machine and the server. readFile lets the
 * user pick a JPEG or PNG, scales it, saves it as a PNG in the local products folder, registers it
 * through ProductDao and the photo modal, and then posts it with uploadFile. getImagesFromServer
 * works the other way: it reads from the Imagenes table the names of this establishment's rows
 * with no ruta_imagen and downloads any of those files not yet in the local folder. Both paths
 * build the same folder path and use AppConfig.establishmentId and Interfaz.modalPrecargado.
 */
package galvero;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FotoUploader {

    /**
     * Copied from PanelImagenProducto when this class loads; resize takes these in height, width
     * order.
     */
    public static int IMAGE_WIDTH = PanelImagenProducto.WIDTH;
    public static int IMAGE_HEIGHT = PanelImagenProducto.HEIGHT;
    /**
     * The limit is checked on whole kilobytes after integer division, so a PNG of 82,943 bytes
     * passes (82,943 / 1024 truncates to 80) while one of 82,944 bytes gives 81 and is rejected.
     */
    public static int IMAGE_SIZE_IN_KB = 80;

    /**
     * uploadFile appends the establishment id right after this value, so its trailing slash is the
     * only separator between them.
     */
    public static String ENDPOINT = "https://pos.vendor.example/api/upload/";

    public static BufferedImage resize(BufferedImage mainImage, int height, int width) {
        // Scales to exactly width by height without keeping the aspect ratio; getScaledInstance
        // returns a plain Image, so it is drawn onto a new ARGB BufferedImage that ImageIO can
        // write.
        Image tmp = mainImage.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2d = newImage.createGraphics();
        g2d.drawImage(tmp, 0, 0, null);
        g2d.dispose();

        return newImage;
    }

    public static void readFile() {
        final JFileChooser selectorArchivos;
        // Creamos el filtro
        FileFilter imageFilter = new FileNameExtensionFilter("images", "jpg", "jpeg", "png");
        // Creamos el selector de archivos y le aplicamos el filtro
        selectorArchivos = new JFileChooser();
        // The filter is added to the list and also made the active one, so the dialog opens
        // showing images only.
        selectorArchivos.addChoosableFileFilter(imageFilter);
        selectorArchivos.setFileFilter(imageFilter);

        // If the dialog is cancelled or closed, nothing happens.
        if (selectorArchivos.showOpenDialog(Interfaz.modalPrecargado) == JFileChooser.APPROVE_OPTION) {
            // Obtenemos el archivo
            File selectedFile = selectorArchivos.getSelectedFile();
            // The extension is checked again because the user can switch to the chooser's
            // all-files filter and pick anything.
            if (imageFilter.accept(selectedFile)) { // comprobamos que el archivo sea del tipo imagen
                try {
                    BufferedImage img = ImageIO.read(selectedFile);
                    img = resize(img, IMAGE_HEIGHT, IMAGE_WIDTH);
                    // The millisecond timestamp is the name stem; the database stores the stem and
                    // the file on disk gets ".png" added.
                    String filename_f = "" + System.currentTimeMillis();
                    String filename = filename_f + ".png";

                    File tmp = new File(
                            GalveRo.appDirectory + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder + File.separator + filename);

                    System.out.println("resized => " + img);
                    System.out.println("tmp => " + tmp);

                    // The file is written before the size check because the limit applies to the
                    // compressed PNG, not the source image.
                    ImageIO.write(img, "png", tmp);
                    if (tmp.length() / 1024 <= IMAGE_SIZE_IN_KB) {
                        // Only a positive id counts as a successful insert; anything else skips
                        // registration.
                        int imgId = ProductDao.insertImage(filename_f);

                        if (imgId > 0) {
                            try {
                                // Reading the written file back first sends an unreadable file to
                                // the error branch before it reaches the cache or the panel.
                                ImageIO.read(tmp);
                                LookupEntry newEntry = new LookupEntry(imgId, filename_f, filename_f + ".png");
                                ProductDao.images.put(imgId, newEntry);
                                PanelImagenProducto node = new PanelImagenProducto(newEntry, Interfaz.modalPrecargado, PanelImagenProducto.OPCION_IMG_PRODUCTOS);
                                Interfaz.modalPrecargado.panel.add(node);
                                Interfaz.modalPrecargado.panel.revalidate();
                                Interfaz.modalPrecargado.panel.repaint();
                                try {
                                    // Upload failures are only logged; the photo stays registered
                                    // and shown locally.
                                    uploadFile(tmp);
                                } catch (Exception ex) {
                                    Logger.getLogger(FotoUploader.class.getName()).log(Level.SEVERE, null, ex);
                                    ex.printStackTrace();
                                }
                            } catch (IOException ex) {
                                UiUtils.showPhotoErrorMessage("subir", "");
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // The oversized PNG is removed from disk, so nothing of it stays behind.
                        tmp.delete();
                        UiUtils.showPhotoErrorMessage("cargar", "El fichero comprimido es superior a " + IMAGE_SIZE_IN_KB + "KB.");
                    }

                } catch (IOException ex) {
                    UiUtils.showInfoMessage(AppConfig.translate("Msg_ErrorImagenProbarOtra", "Ocurrió algún error con la imagen, prueba con otra..."));
                    Logger.getLogger(FotoUploader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Builds a single-part multipart/form-data request by hand, posts the file's bytes under the
     * field name "file", and prints the status code.
     */
    private static void uploadFile(File uploadFile) throws IOException {

        int idEstablecimiento = AppConfig.establishmentId;

        String requestURL = ENDPOINT + idEstablecimiento;
        String charset = "UTF-8";

        System.out.println("URL -> " + requestURL);

        // The boundary is the current time in hex and must match in the header and in every
        // delimiter line.
        String boundary = Long.toHexString(System.currentTimeMillis());
        String crlf = "\r\n";
        String twoHyphens = "--";

        HttpURLConnection httpConn;

        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setDoOutput(true);

        httpConn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);

        try (OutputStream outputStream = httpConn.getOutputStream();
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true)) {

            writer.append(twoHyphens + boundary).append(crlf);
            writer.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + uploadFile.getName() + "\"").append(crlf);
            writer.append("Content-Type: multipart/form-data; charset=" + charset).append(crlf);
            // The writer is flushed before Files.copy writes to the raw stream; without it, the
            // buffered part headers would land after the file bytes.
            writer.append(crlf).flush();
            Files.copy(uploadFile.toPath(), outputStream);
            outputStream.flush();
            writer.append(crlf).flush();

            // The boundary with trailing hyphens marks the end of the body.
            writer.append(twoHyphens + boundary + twoHyphens).append(crlf).flush();
            // HttpURLConnection throws from getInputStream for status 400 and above, so the body
            // of those responses is read from the error stream instead.
            InputStream responseStream = (httpConn.getResponseCode() < 400) ? httpConn.getInputStream() : httpConn.getErrorStream();
            BufferedReader responseStreamReader = new BufferedReader(
                    new InputStreamReader(responseStream));
            StringBuffer responseBuffer = new StringBuffer();
            String line = "";
            while ((line = responseStreamReader.readLine()) != null) {
                responseBuffer.append(line);
            }
            responseStreamReader.close();
        } catch (Exception e) {
            System.out.println("ERROR");
            e.printStackTrace();
        }

        int status = httpConn.getResponseCode();

        System.out.println(status);
    }

    /**
     * Returns "nombre.png" for each matching row; on any exception it returns the names collected
     * so far, which can be an empty list.
     */
    public static ArrayList<String> getUploadedImagesName() {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        ArrayList<String> names = new ArrayList<>();
        try {
            conn = Conexion.dataSource.getConnection();
            pst = conn.prepareStatement("SELECT * from Imagenes WHERE id_establecimiento = ? AND ruta_imagen IS NULL");
            pst.setInt(1, AppConfig.establishmentId);
            rs = pst.executeQuery();
            while (rs.next()) {
                names.add(rs.getString("nombre") + ".png");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
        return names;
    }

    public static void getImagesFromServer() {
        ArrayList<String> imgNamesL = getUploadedImagesName();
        // A one-element array lets the lambda count new files, since it can only capture
        // effectively final locals.
        final int[] count = {0};
        imgNamesL.forEach((fileName) -> {
            final String imageUrl = "https://pos.vendor.example/public/assets/images/TPV/" + AppConfig.establishmentId + "/" + fileName;
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:37.0) Gecko/20100101 Firefox/37.0");
                String path = GalveRo.appDirectory + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder + File.separator + fileName;
                File f = new File(path);
                // Files already on disk are skipped, so a second run downloads only the missing
                // ones.
                if (!f.exists()) {
                    BufferedImage saveImage = ImageIO.read(url);
                    String formatName = "png";
                    // The download is decoded and written back out as PNG, whatever format the
                    // server sent.
                    ImageIO.write(saveImage, formatName, f);// render the loaded image to
                    // given location
                    count[0]++;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // This return ends only the current lambda call; forEach goes on with the
                // remaining names.
                return;
            }
        });
        // Images are reloaded and the modal reset only when at least one file was saved.
        if (count[0] > 0) {
            ProductDao.loadImages();
            Interfaz.modalPrecargado.reset();
        }
        // The message is shown even when some downloads failed, and the product image label goes
        // back to the no-image icon.
        UiUtils.showInfoMessage(AppConfig.translate("Msg_LibreriaFotosActualizada", "Librería de fotos actualizada"));
        InterfazConfiguracionArticulos.jLabelImgProducto
                .setIcon(new ImageIcon(Interfaz.class
                                .getResource("/imagenes/icono_no_img.png")));
    }

}
