/*
 * Swing panel that draws an InvoiceManager.InvoiceDocument as A4 pages laid side by side
 * horizontally, and also serves as the Printable for printing and the source image for PDF export.
 * The constructor loads the static logo from the stored ticket photo or, failing that, from the
 * bundled icon. paintComponent paints every page, using paintContent for a plain invoice or
 * pintarFacturaTickets when the document has sub-invoices. Both hand the actual drawing to the
 * document's draw methods with the page number and a type value: 1 when painting on screen, 0 when
 * printing. MostrarFactura sizes the panel to all its pages and mounts it in the report panel.
 * exportarAPDF paints the whole strip at double scale into an image for ExportFile.savePdf.
 */
package galvero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.sql.Blob;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.PrinterResolution;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class ViewFactura extends JPanel implements Printable {
        
        static final Font FONT_GENERAL = new Font("Roboto", Font.PLAIN, 8);
        static final Font FONT_GENERAL_TINY = new Font("Roboto", Font.PLAIN, 7);
        static final Font FONT_GENERAL_VERY_TINY = new Font("Roboto", Font.PLAIN, 5);
        static final Font FONT_GENERAL_BIG = new Font("Roboto", Font.BOLD, 18);
        static final Font FONT_GENERAL_VERY_BIG = new Font("Roboto", Font.BOLD, 46);
        static final Font FONT_GENERAL_BOLD = new Font("Roboto", Font.BOLD, 10);
        static final Font FONT_FOOTER = new Font("Roboto", Font.PLAIN, 10);

        static final Color COLOR_RED_ALPHA = new Color(255,100,100,100);
        String value = "";
        
        static final double SCALE = 1.2; 

        // Heights and widths are A4 size at 72dpi.
        static final int PAGE_WIDTH = 595;
        /**
         * 595 by 842 points is A4 (210 by 297 mm) at 72 points per inch.
         */
        static final int PAGE_HEIGHT = 842;

        /**
         * Static and not final, so changing it affects every instance.
         */
        static int NUM_ARTICULOS_POR_PAGINA = 20;
        
        static int MARGIN_LEFT_EMP = 420;
        static int BOTTOM_ELEM_OFFSET = 12;
        static int MARGIN_TOP_START = 50;
        static int MARGIN_TOP_LOGO = 42;
        static int MARGIN_LEFT_FACTURA = 39;
        static int MARGIN_TOP_FACTURA = 68;
        static int MARGIN_TOP_START_ARTICULOS = 153;
        static int MARGIN_LEFT_ARTICULOS = 146;
        static int MARGIN_LEFT_CANTIDAD = 351;
        static int MARGIN_LEFT_UD = 416;
        static int MARGIN_LEFT_TOTAL = 495;
        static int MARGIN_LEFT_ARTICULOS_PRODUCTO = 146;
        static int MARGIN_LEFT_CANTIDAD_PRODUCTO = 365;
        static int MARGIN_LEFT_UD_PRODUCTO = 436;
        static int MARGIN_LEFT_TOTAL_PRODUCTO = 515;

        static int SEPARADOR_CABECERA_WIDTH = 406;
        static int MARGIN_TOP_SEPARADOR_START = 165;
        static int BOTTOM_ELEM_OFFSET_ARTICULO = 25;
        static int MARGIN_TOP_PRIMER_ARTICULO = 183;
        static int BOTTOM_ELEM_OFFSET_TOTAL = 25;
        static int MARGIN_TOP_START_TOTAL = -15;
        static int MARGIN_LEFT_IVA = 416;
        static int MARGIN_LEFT_CANTIDAD_IVA = 505;
        static int MARGIN_TOP_IVA = 20;
        static int MARGIN_TOP_END_TOTAL = 30;
        static int BOTTOM_TOTAL_TEXT_OFFSET = 20;
        static int MARGIN_LEFT_TOTAL_TEXT = 426;
        static int MARGIN_TOP_TOTAL_TEXT = 20;
        static int MARGIN_LEFT_TOTAL_PVP = 505;
        static int MARGIN_TOP_TOTAL_PVP = 20;
        static int MARGIN_TOP_EMAIL = 811;
        static int MARGIN_TOP_TELEFONO = 811;
        static int MARGIN_TOP_MOVIL = 811;
        static int MARGIN_TOP_NUM_PAGINA = 811;
        static int MARGIN_LEFT_EMAIL = 39;
        static int MARGIN_LEFT_MOVIL = 170;
        static int MARGIN_LEFT_TELEFONO = 274;
        static int MARGIN_LEFT_NUM_PAGINA = 516;

        static int MARGIN_LEFT_DATOS_CLIENTE = 39;
        static int MARGIN_TOP_START_DATOS_CLIENTE = 118;
        static int BOTTOM_ELEM_OFFSET_DATOS_CLIENTE = 12;
        
        // Cached scaled logo image.
        public static Image logo = null;
        
        static final String FORMATO_DIRECCION = "%s %s, %s";
        static final String FORMATO_BARRA = "%s / %s";
        static final String FORMATO_IVA = "I.V.A (%s)";
        /**
         * For example, page 2 of 3 formats as "Pág 2/3".
         */
        static final String FORMATO_PAG = "Pág %d/%d";
        
        // Attributes
        protected InvoiceManager.InvoiceDocument factura;
        /**
         * Reassigned on every paint or print call, so it always holds the last Graphics received.
         */
        private Graphics2D g2;
        
        // Paint a normal invoice. 
        public ViewFactura(final InvoiceManager.InvoiceDocument factura) {

            URL url = getClass().getResource("/imagenes/Icono2.png");
            Dimension DESIREDLOGOSIZE = new Dimension(45, 45);
            try {
                // If AppConfig.ticketConfig is itself null, this dereference throws and the catch
                // below loads the bundled icon instead.
                if (AppConfig.ticketConfig.photo == null) {
                    // there is no stored image, load the bundled one
                    logo = ImageIO.read(url);
                    // The bundled icon is scaled smoothly to 45 by 45 so it matches the
                    // stored-photo branch.
                    logo = ((java.awt.Image)logo).getScaledInstance(DESIREDLOGOSIZE.width, DESIREDLOGOSIZE.height, java.awt.Image.SCALE_SMOOTH);
                } else {
                    Blob blob = AppConfig.ticketConfig.photo;   // there is a stored image, load it
                    BufferedImage iconImage = ImageIO.read(blob.getBinaryStream());
                    logo = UiUtils.scaleImage(iconImage, DESIREDLOGOSIZE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Second attempt after any failure, including an unreadable blob. If this also
                // fails, logo keeps whatever value it had before.
                try {
                    logo = ImageIO.read(url);
                    logo = ((java.awt.Image)logo).getScaledInstance(DESIREDLOGOSIZE.width, DESIREDLOGOSIZE.height, java.awt.Image.SCALE_SMOOTH);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            this.factura = factura;
            // 2975 equals five page widths (5 × 595). The preferred size is one page until
            // MostrarFactura or exportarAPDF widens it.
            this.setBounds(0, 0, 2975, 847);
            this.setPreferredSize(new Dimension(PAGE_WIDTH, PAGE_HEIGHT));
	    this.setVisible(true);
        }
        
        /**
         * Sets only value; factura stays null and the logo is not loaded.
         */
        public ViewFactura(String value) {
            this.value = value;
        }
        
        
        /**
         * Each page occupies the horizontal slot starting at numpage × PAGE_WIDTH.
         */
        public void paintContent(final Graphics g, final int numpage, final int type) {
            g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
            // Rendering hints favour speed here, whereas exportarAPDF selects quality hints.
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
            
            // Draw page boundary box for verifying layout.  
            g2.setColor(Color.BLACK);
            // The first frame is always page 0; the second sits at this page's slot, for example x
            // = 1190 for numpage 2.
            g2.drawRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
            g2.drawRect(0+numpage*PAGE_WIDTH, 0, PAGE_WIDTH, PAGE_HEIGHT);            
            
            // Later calls draw over earlier ones wherever their areas overlap.
            factura.drawHeader(g2, numpage, type);
            factura.drawColumnHeaders(g2, numpage, type);
            factura.drawFooter(g2, numpage, type);
            factura.drawClientData(g2, numpage, type);
        }  
    
    @Override
    public void paintComponent(final Graphics g) {
        // The value 1 marks on-screen painting; print(Graphics, PageFormat, int) passes 0 instead.
        final int type = 1; /* type de la impresión */
        super.paintComponent(g);
        try {
            // An empty subInvoices list gets the plain layout; otherwise every page uses the
            // merged tickets layout.
            if (factura.subInvoices.size() == 0) {
                for ( InvoiceManager.InvoicePageRows rows : factura.getPages() ) {
                    paintContent(g, rows.getPageNumber(), type);
                }
            } else {
                for ( InvoiceManager.InvoicePageRows rows : factura.getPages() ) {
                    pintarFacturaTickets(g, rows.getPageNumber(), type, factura.subInvoices);
                }
            }
        } catch (final Exception ex) {
            // An exception stops painting the remaining pages but is not passed up into Swing's
            // paint cycle.
            ex.printStackTrace();
        }
    }
        
    // Muestra la factura en el panel del informe de tickets
    protected static void MostrarFactura(final ViewFactura factura) {
        try {
            final int HEIGHT = 845;
            // One page width per page; for example, 3 pages give 1785.
            final int WIDTH = (int)(PAGE_WIDTH*factura.getFactura().getPages().size());

            /* Ajusta el tamaño del panel */

            factura.setPreferredSize(new Dimension(WIDTH, HEIGHT));
            factura.revalidate();
            // Whatever the report panel held before is removed, so only this invoice is shown.
            InterfazInformeTickets.jPanel7.removeAll();
            InterfazInformeTickets.jPanel7.setPreferredSize(factura.getPreferredSize());
            InterfazInformeTickets.jPanel7.add(factura); // barras desplazadoras
            InterfazInformeTickets.jPanel7.revalidate();
            InterfazInformeTickets.jPanel7.repaint();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        
    }

    // Paints a page of the invoice. Implements Printable.
    @Override
	public int print(Graphics g, PageFormat pf, int pagenum) {
        // PrinterJob calls this with 0-based page numbers until NO_SUCH_PAGE is returned.
        if (pagenum < factura.getPages().size()) {
            paintContent(g, pagenum, 0);
            return PAGE_EXISTS;
        } else {
            return NO_SUCH_PAGE;
        }
    }
    
    // Shows the print dialog and prints the invoice.
    public void print() {
        PrinterJob job = PrinterJob.getPrinterJob();

        PageFormat pf = job.defaultPage();

        // A4 paper with the whole sheet as the imageable area, so nothing is shifted by printer
        // margins.
        Paper paper = new Paper();

        paper.setSize(PAGE_WIDTH, PAGE_HEIGHT);
        paper.setImageableArea(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
        pf.setPaper(paper);

        job.setPrintable(this, pf);
        // Returns false when the user cancels, and nothing is printed.
        boolean ok = job.printDialog();
        if (ok) {
            try {
                HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
                // Requests 600 dpi; the page is still laid out in 72-dpi points.
                attr.add(new PrinterResolution(600,600,PrinterResolution.DPI)); // Choose printer resolution.
                job.print(attr);
            } catch (PrinterException ex) {
                /* The job did not successfully complete */
                System.out.println("Error printing: " + ex);
            }
        }
    }

    public InvoiceManager.InvoiceDocument getFactura() {
        return factura;
    }

    /**
     * Same hints and frames as paintContent, but the merged header from the sub-invoices takes the
     * place of the column headers and client data.
     */
    void pintarFacturaTickets(Graphics graphics, int numpage, int type, List<InvoiceManager.InvoiceDocument> subFacts) {
        g2 = (Graphics2D) graphics;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        
        // Draw page boundary box for verifying layout.  
        g2.setColor(Color.BLACK);
        g2.drawRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
        g2.drawRect(0 + numpage * PAGE_WIDTH, 0, PAGE_WIDTH, PAGE_HEIGHT);

        factura.drawHeader(g2, numpage, type);
        factura.drawMergedHeader(g2, numpage, type, subFacts);
        factura.drawFooter(g2, numpage, type);
    }
    
    
    /**
     * Exporta la factura a PDF en el directorio elegido.
     */
    protected static void exportarAPDF(ViewFactura fTickets, int type) {        

        // The user picks a directory and the file is titled "Factura" plus the current time in the
        // yyyy.MM.dd_HH.mm.ss pattern.
        BufferedImage bufferedForPdf;
        JFileChooser seleccionDirectorio = new JFileChooser();
        seleccionDirectorio.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        final String path, titulo;
        final int WIDTH = PAGE_WIDTH;
        final int HEIGHT = PAGE_HEIGHT;

            int seleccion = seleccionDirectorio.showOpenDialog(null);
            if (seleccion == JFileChooser.APPROVE_OPTION) {
               
                path = seleccionDirectorio.getSelectedFile().getAbsolutePath();
                final SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
                final String FECHA = formatoDeFecha.format(new Date());
                titulo = "Factura"+FECHA;
                final int pageCount = fTickets.factura.getPages().size();

                //--modifica la posición y tamaño para obligar al dibujo de todo --//
                final int RESOLUTION = 2;
                // RESOLUTION must match the 2.0 scale below so the drawing fills the image; 2
                // pages give a 2380 by 1684 image. The panel keeps this enlarged size after
                // export.
                fTickets.setBounds(0, 0,RESOLUTION * WIDTH * pageCount, RESOLUTION * HEIGHT);
                fTickets.setPreferredSize(new Dimension(RESOLUTION * WIDTH * pageCount, RESOLUTION * HEIGHT));
                fTickets.setSize(new Dimension(RESOLUTION * WIDTH * pageCount, RESOLUTION * HEIGHT));
                bufferedForPdf = new BufferedImage(fTickets.getSize().width, fTickets.getSize().height,
                BufferedImage.TYPE_INT_RGB);
                Graphics2D BIgraphics = bufferedForPdf.createGraphics();
                fTickets.updateUI();

                /* apply the graphics2d instance */
                Graphics2D g2 = (Graphics2D)BIgraphics;
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
                g2.scale(2.0, 2.0);
                // paint rather than paintComponent, so the component's background and children are
                // rendered into the image as well.
                fTickets.paint(g2);
                g2.dispose();               
                
                //-- guarda el archivo --//
                try {
                    ExportFile.savePdf(bufferedForPdf, titulo, pageCount, path, 1);
	 	           } catch (final Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OopsError", "Oops ha ocurrido un error"));
                 }
            } else {
                // Shown when the directory dialog is closed without approving a selection.
                JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_AccionCancelada", "Acción cancelada"));
            }
        
    }
    
}
