/*
 * Turns an image into a multi-page PDF by cutting it into fixed 1190×1684 tiles, writing each tile
 * as a temporary JPEG in GalveRo.appDirectory and adding it as a page. It then cleans the file
 * name, saves the PDF under destino and shows a confirmation dialog chosen by format. The
 * temporary JPEGs are deleted in the finally block whether or not the export worked. Instances
 * only carry a name and an export type, and toString returns the name.
 */
package galvero;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

final class ExportFile {

    private String fileName;
    protected int exportType;

    /**
     * Format 1 takes tiles left to right and format 2 top to bottom. For example, format 2 with
     * pages 3 reads y = 0, 1684 and 3368, so the image must be at least 1190 wide and 5052 tall. A
     * tile outside the image throws, which skips the save, but cleanup still runs.
     */
    protected static void savePdf(BufferedImage imagen, String fileName, int pages, String destino, int format) {
        PdfDocument pdf;
        String[] pngFiles = null;
        try {
            pdf = new PdfDocument("P", "mm", "A3");
            // The array has one slot more than pages, so it always ends in null and the cleanup
            // loop stops there even when every page was written.
            pngFiles = new String[pages + 1];
            for (int page = 0; page < pages; ++page) {
                File png = new File(GalveRo.appDirectory + "Factura_PDF" + (page + 1) + ".jpg");
                // The path is recorded before the JPEG is written, so cleanup also covers a file
                // left behind by a failed write.
                pngFiles[page] = png.getAbsolutePath();
                BufferedImage subImageImage = null;
                switch (format) {
                    case 1:
                        subImageImage = imagen.getSubimage(page * 1190, 0, 1190, 1684);
                        break;
                    case 2:
                        subImageImage = imagen.getSubimage(0, page * 1684, 1190, 1684);
                        break;
                }
                ImageIO.write(subImageImage, "jpg", png);
                pdf.addPage(null, null, null);
                pdf.addImage(png.getPath(), "jpg", null);

            }

            try {
                // The parameter is changed, not the field. For example, "Factura (12)" becomes
                // "Factura  12", with two spaces, before it is used as the PDF name.
                fileName = fileName.replaceAll("á", "a");
                fileName = fileName.replaceAll("\\(", " ");
                fileName = fileName.replaceAll("\\)", "");
                fileName = fileName.replace("(", " ");
                fileName = fileName.replace(")", "");
                pdf.setFileName(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pdf.setTitle("Avirato TPV");
            pdf.setSubject("Avirato TPV");
            pdf.save(destino + File.separator + fileName + ".pdf");
            switch (format) {
                case 1:
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_FacturaExportada", "Factura exportada."));
                    break;
                case 2:
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_InformeVentasExportado", "Informe de Ventas exportado."));
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                Thread.sleep(10);
            } catch (Exception ex) {
            }
            if (pngFiles != null) {
                for (int i = 0; i < pngFiles.length && pngFiles[i] != null; ++i) {
                    File f = new File(pngFiles[i]);
                    if (f.exists()) {
                        try {
                            Thread.sleep(50);
                        } catch (Exception es) {
                        }
                        f.delete();
                    }
                }
            }
        }
    }

    public ExportFile(String name, int format) {
        this.fileName = name;
        this.exportType = format;
    }

    @Override
    public final String toString() {
        return this.fileName;
    }
}
