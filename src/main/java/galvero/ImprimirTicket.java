package galvero;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The ticket is drawn by generaGraficos both as a printable page and as a Swing panel, in units
 * where the paper is WIDTH_PAPER wide and alturaPapel high.
 */
class ImprimirTicket extends JPanel implements Printable {

    /**
     * Dibuja un texto centrado en un rectangulo con una determinada fuente.
     *
     * @param g      Graphics: Area de dibujo del ticket.
     * @param text   String - Texto a centrar.
     * @param rect   Rectangle - Rectangulo donde dibujamos el texto.
     * @param font   Font - Fuente con la que se dibuja el texto.
     */

    public void drawCenteredString(Graphics g, String text, Rectangle rect, Font font) {
        FontMetrics metrics = g.getFontMetrics(font);
        // Text wider than the rectangle gets a negative offset and spills equally on both sides.
        // For example, 240 wide in 200 starts at rect.x - 20.
        int x = rect.x + (rect.width - metrics.stringWidth(text)) / 2;
        // Ascent is added because drawString takes the baseline, not the top of the text.
        int y = rect.y + ((rect.height - metrics.getHeight()) / 2) + metrics.getAscent();
        g.setFont(font);
        g.drawString(text, x, y);
    }

    private Graphics2D g2d;
    int size = 8;

    Font fontGeneral = new Font("Helvetica", Font.PLAIN, size);
    Font fontFecha = new Font("Helvetica", Font.PLAIN, size);
    Font fontNombreEstablecimineto = new Font("Helvetica", Font.BOLD, size);
    Font fontNombreFiscal = new Font("Helvetica", Font.BOLD, size);
    Font fontMesa = new Font("Helvetica", Font.PLAIN, size);
    Font fontArticulos = new Font("Helvetica", Font.PLAIN, size);
    Font fontTotal = new Font("Helvetica", Font.BOLD, size);
    FontMetrics fontMetrics;

    String NPedido = "";
    String NumeroMesa = "";
    String Total = "";
    String Fecha = "";
    int comensalesAdultos = 0;
    int comensalesNinios = 0;
    List listaArticulos, listaCantidades, listaPrecios, listaDescuentos, listaPrecioXUnidad;

    static final int MEDIDA_PAPEL = 25;
    /**
     * These layout values are static, so they are shared by every ticket. Each constructor
     * rewrites them through Opciones, and every instance then draws and sizes its page with the
     * layout of the most recently built ticket.
     */
    static int POSX_CANTIDAD = 0;
    static int POSX_NOMBRE_PRODUCTO = POSX_CANTIDAD + (MEDIDA_PAPEL + 10);
    static int POSX_PRECIO_UNIDAD = POSX_NOMBRE_PRODUCTO + 100;
    static int POSX_DESC = POSX_PRECIO_UNIDAD + (MEDIDA_PAPEL + 10);
    static final int ALTURA_PRODUCTO = 12;

    static int WIDTH_PAPER = 200;
    static int MAXIMO_HEIGHT_IMG = 60;

    static int DATOS_CABECERA_NOMBRE_ESTABLECIMIENTO = 77;
    static int DATOS_CABECERA_NOMBRE_FISCAL = 94;
    static int DATOS_CABECERA_CIF = 116;
    static int DATOS_CABECERA_DIRECCION = 128;
    static int DATOS_CABECERA_LOCALIDAD = 140;

    static int POSY_NUM_COMANDA = 165;
    static int POSY_FECHA_NUM_MESA = 180;
    static int ALTURA_FIN_CABECERA = 210;

    static int POS_X_GLOBAL = 0;
    static int POS_Y_GLOBAL = 0;
    static int LIMITE_TEXTO = 16;

    static int alturaPapel;
    static boolean PapelContinuo = false;
    static int longitudPapel = 30;
    static int separacionEtiquetas = 5;

    String TEXTO_NUM;
    String TEXTO_FECHA;
    String TEXTO_CANTIDAD;
    String TEXTO_ARTIULO;
    String TEXTO_PRECIO;
    String TEXTO_TOTAL;
    String TEXTO_DESC;
    String TEXTO_BASE;
    String TEXTO_IVA;
    String TEXTO_GRACIAS_X_SU_VISITA;
    String TEXTO_IVA_INCLUIDO;
    String TEXTO_TELF_MOVIL;
    String TEXTO_MOVIL;
    String TEXTO_TELF;

    ImageIcon Logo = new ImageIcon(ImprimirTicket.class.getResource("/imagenes/Icono.png"));
    
    // Imagen QR y tamaño del QR
    private BufferedImage qrImage = null;
    private int QR_SIZE = 100;

    /**
     * Constructor Público
     *
     * @param pedido de la mesa
     * @param mesa seleccionada
     * @param total a pagar
     * @param fecha del pedido y comanda
     * @param listaArticulos listado de los articulos pedidos a la mesa
     * @param listaCantidades listado de las cantidades de los articulos
     * pedidos a la mesa
     * @param listaDescuentos listado de el % de descuento de los articulos
     * pedidos a la mesa
     * @param listaPrecios listado de los precios de los articulos pedidos a la
     * mesa
     * @param listaPrecioXUnidad listado de los precios por unidad de los
     * articulos pedidos a la mesa
     */
    ImprimirTicket(String pedido, String mesa, String total, String fecha, List listaArticulos, List listaCantidades, List listaDescuentos, List listaPrecios, List listaPrecioXUnidad, String usuario, int unused) {
        // Localized strings (fallback keeps original Spanish text)
        TEXTO_NUM = AppConfig.translate("Fmt_TicketNum", "Nº %s");
        TEXTO_FECHA = AppConfig.translate("Fmt_TicketFecha", "Fecha: %s");
        TEXTO_CANTIDAD = AppConfig.translate("Ticket_Cant", "Cant");
        TEXTO_ARTIULO = AppConfig.translate("Ticket_Articulo", "Artículo");
        TEXTO_PRECIO = AppConfig.translate("Col_Precio", "Precio");
        TEXTO_TOTAL = AppConfig.translate("Col_Total", "Total");
        TEXTO_DESC = AppConfig.translate("Ticket_Desc", "Desc");
        TEXTO_BASE = AppConfig.translate("Fmt_TicketBase", "BASE: %s: %s");
        TEXTO_IVA = AppConfig.translate("Fmt_TicketIva", "IVA: %s");
        TEXTO_GRACIAS_X_SU_VISITA = AppConfig.translate("Ticket_GraciasVisita", "Gracias por su visita");
        TEXTO_IVA_INCLUIDO = AppConfig.translate("Ticket_IvaIncluido", "IVA incluido");
        TEXTO_TELF_MOVIL = AppConfig.translate("Fmt_TicketTelfMovil", "Tlf: %s - Móvil: %s");
        TEXTO_MOVIL = AppConfig.translate("Fmt_TicketMovil", "Móvil: %s");
        TEXTO_TELF = AppConfig.translate("Fmt_TicketTelf", "Tlf: %s");

        // Recreate fonts
        fontGeneral = createFont(size, Font.PLAIN);
        fontFecha = createFont(size, Font.PLAIN);
        fontNombreEstablecimineto = createFont(size, Font.BOLD);
        fontNombreFiscal = createFont(size, Font.BOLD);
        fontMesa = createFont(size, Font.PLAIN);
        fontArticulos = createFont(size, Font.PLAIN);
        fontTotal = createFont(size, Font.BOLD);

        this.NPedido = pedido;
        this.NumeroMesa = mesa;
        this.Total = total;
        this.Fecha = fecha;
        // pedido must be an integer string. Otherwise parseInt throws and no ticket is built.
        this.comensalesAdultos = ComandaManager.getComensales(Integer.parseInt(pedido));
        this.comensalesNinios = ComandaManager.getComensalesNinios(Integer.parseInt(pedido));

        this.listaArticulos = new ArrayList();
        this.listaArticulos = listaArticulos;

        this.listaCantidades = new ArrayList();
        this.listaCantidades = listaCantidades;

        this.listaPrecios = new ArrayList();
        this.listaPrecios = listaPrecios;

        this.listaDescuentos = new ArrayList();
        this.listaDescuentos = listaDescuentos;

        this.listaPrecioXUnidad = new ArrayList();
        this.listaPrecioXUnidad = listaPrecioXUnidad;

        // Height starts at the header end, adds one ALTURA_PRODUCTO row per article, and then
        // reserves five more rows for the lines drawn below the articles.
        alturaPapel = Opciones();
        // This reads the parameter, not the field, so a null listaArticulos throws here.
        alturaPapel += listaArticulos.size() * ALTURA_PRODUCTO;
        alturaPapel += ALTURA_PRODUCTO;
        alturaPapel += ALTURA_PRODUCTO;
        alturaPapel += ALTURA_PRODUCTO;
        alturaPapel += ALTURA_PRODUCTO;
        alturaPapel += ALTURA_PRODUCTO;
        // QR Code

        if (AppConfig.ticketConfig != null && (AppConfig.ticketConfig.qrLink != null) && !AppConfig.ticketConfig.qrLink.trim().isEmpty() && UiUtils.validateUrl(AppConfig.ticketConfig.qrLink.trim(), false)) {
            try {
                final String api = "https://api.tpv.example/api/booking/qr" + "?webCode=" + AppConfig.webCode;

                //request Params
                Map<String, String> params = new LinkedHashMap<>();
                params.put("bookingId", AppConfig.ticketConfig.qrLink);

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                Object response = curl.request(curl.METHOD.POST, headers, api, params, null);
                if (response instanceof BufferedImage) {
                    qrImage = (BufferedImage) response;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            qrImage = null;
        }
        // Si hay imagen se ajusta el tamaño del papel
        if (qrImage != null) {
            // The extra 150 covers the 100 QR square plus the gap above it and below it.
            alturaPapel += QR_SIZE + 50;
        }



        if (!PapelContinuo) {
            int paso = longitudPapel + separacionEtiquetas;
            // With paso 35 (30 + 5), a height of 400 gives unidades 11 and becomes 12 * 35 = 420.
            // An exact multiple still gains one step: 350 becomes 385. The page therefore always
            // ends on a whole number of label steps.
            int unidades = alturaPapel / paso;
            alturaPapel = (unidades + 1) * paso;
        }
        // This 100 is added after the rounding, so it applies to both continuous and label paper.
        alturaPapel += 100;
    }

    /**
     * Calcula las posiciones del ticket a partir de su configuración.
     *
     * @return int : la altura donde termina la cabecera del ticket.
     */

    public int Opciones() {
        // carga datos de configuracion del ticket
        ProductData configuracion = AppConfig.ticketConfig != null ? AppConfig.ticketConfig : new ProductData();
        // se calcula el tamaño del papel a partir de la config del ticket
        WIDTH_PAPER = (int) ((double) this.MEDIDA_PAPEL * configuracion.paperWidth);

        /**************LOGO***************/
        // se calcula la altura máxima del logo
        // si está activa la opcion de imagen
        this.MAXIMO_HEIGHT_IMG = (int) ((double) 10 * (configuracion.paperWidth - (double) 1));
        this.MAXIMO_HEIGHT_IMG = (configuracion.showPhoto) ? (this.MAXIMO_HEIGHT_IMG) : 0;
        // se ponen las cordenadas x, y para establecer un margen a la imagen
        this.POS_X_GLOBAL = configuracion.posX;
        this.POS_Y_GLOBAL = configuracion.posY;
        // The top margin is added after the active check, so with the logo off the header still
        // starts at POS_Y_GLOBAL.
        MAXIMO_HEIGHT_IMG += this.POS_Y_GLOBAL;

        // si se muestra el nombre comercial.
        if (configuracion.showName) {
            this.DATOS_CABECERA_NOMBRE_ESTABLECIMIENTO = MAXIMO_HEIGHT_IMG + 12;
        } else {
            this.DATOS_CABECERA_NOMBRE_ESTABLECIMIENTO = MAXIMO_HEIGHT_IMG;
        }

        // si se muestra la razon social.
        if (configuracion.showFiscalName) {
            this.DATOS_CABECERA_NOMBRE_FISCAL = DATOS_CABECERA_NOMBRE_ESTABLECIMIENTO + 12;
        } else {
            this.DATOS_CABECERA_NOMBRE_FISCAL = DATOS_CABECERA_NOMBRE_ESTABLECIMIENTO;
        }
        // si se muestra el CIF.
        this.DATOS_CABECERA_CIF = (configuracion.showCif) ? (DATOS_CABECERA_NOMBRE_FISCAL + 12) : DATOS_CABECERA_NOMBRE_FISCAL;
        // si se muestra la direccion fiscal y su localizacion postal.
        if (configuracion.showAddress) {
            this.DATOS_CABECERA_DIRECCION = DATOS_CABECERA_CIF + 12;
            this.DATOS_CABECERA_LOCALIDAD = DATOS_CABECERA_DIRECCION + 12;
        } else {
            this.DATOS_CABECERA_DIRECCION = this.DATOS_CABECERA_CIF;
            this.DATOS_CABECERA_LOCALIDAD = DATOS_CABECERA_DIRECCION;
        }

        this.POSY_NUM_COMANDA = this.DATOS_CABECERA_LOCALIDAD + 25;
        this.POSY_FECHA_NUM_MESA = this.POSY_NUM_COMANDA + 15;
        this.ALTURA_FIN_CABECERA = this.POSY_FECHA_NUM_MESA + 30;

        POSX_CANTIDAD = POS_X_GLOBAL;
        POSX_NOMBRE_PRODUCTO = POSX_CANTIDAD + scaleToPaper(MEDIDA_PAPEL + 10);
        POSX_PRECIO_UNIDAD = POSX_NOMBRE_PRODUCTO + scaleToPaper(85);
        POSX_DESC = POSX_PRECIO_UNIDAD + scaleToPaper(MEDIDA_PAPEL + 10);
        // The base value is reset to 16 before scaling, so repeated calls to Opciones do not
        // compound the scaling.
        LIMITE_TEXTO = 16;
        // Ajuste dinámico del límite de caracteres según la anchura real del papel
        LIMITE_TEXTO = scaleToPaper(LIMITE_TEXTO);
        return ALTURA_FIN_CABECERA;
    }

    /**
     * Escala un valor base (calibrado para 200px) proporcionalmente al ancho real del papel.
     *
     * @param basePx valor original definido para el ancho de 200px
     * @return valor escalado a WIDTH_PAPER
     */
    private static int scaleToPaper(int basePx) {
        // The multiplication comes before the division so integer math keeps precision. With
        // WIDTH_PAPER 150, 35 becomes 35 * 150 / 200 = 26 (26.25 truncated); dividing first would
        // give 0. At WIDTH_PAPER 200 every value is returned unchanged.
        return basePx * WIDTH_PAPER / 200;
    }

    /**
     * Crea una fuente Helvetica con el tamaño y estilo indicados.
     *
     * @param size tamaño de la fuente
     * @param style estilo Font.PLAIN/BOLD/ITALIC
     * @return Font
     */
    private static Font createFont(int size, int style) {
        Font base = new Font("Helvetica", style, size);
        // Si la fuente no existe, Java usa una fuente lógica en su lugar.
        return base;
    }

    /**
     * Imprime el ticket en la impresora de la zona actual y, si existe impresora de cocina,
     * pregunta si se debe imprimir también allí.
     */

    public void print() {
        // Buscar impresoras configuradas
        PrinterConfig printerResto = null;
        boolean existePrinterCocina = false;
        PrintService impresora = null;

        // With no configured printers, both lookups are skipped: the default printer is used and
        // no kitchen question is asked.
        if (PrinterDao.printers != null && !PrinterDao.printers.isEmpty()) {
            // The kitchen printer is any non-deleted configuration whose type is COCINA, ignoring
            // case. If several match, findAny does not fix which one is used.
            Map.Entry<Integer, PrinterConfig> printerCocina = PrinterDao.printers.entrySet()
                    .stream()
                    .filter(new Predicate<Map.Entry<Integer, PrinterConfig>>() {
                        @Override
                        public boolean test(Map.Entry<Integer, PrinterConfig> printer) {
                            if (printer.getValue().deletedAt == null && printer.getValue().type.equalsIgnoreCase("COCINA")) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .findAny()
                    .orElse(null);
            printerResto = (printerCocina != null) ? printerCocina.getValue() : null;
            existePrinterCocina = printerCocina != null;

            PrintService[] printService = PrintServiceLookup.lookupPrintServices(null, null);
            // Any zone other than BARRA or SALON is looked up as TERRAZA.
            String localizacion = (AppConfig.currentZone == Zona.BARRA)
                    ? "BARRA" : (AppConfig.currentZone == Zona.SALON)
                    ? "SALON" : "TERRAZA";
            Map.Entry<Integer, PrinterConfig> printerConf = PrinterDao.printers.entrySet()
                    .stream()
                    .filter(new Predicate<Map.Entry<Integer, PrinterConfig>>() {
                        @Override
                        public boolean test(Map.Entry<Integer, PrinterConfig> printer) {
                            if (printer.getValue().deletedAt == null && printer.getValue().type.equalsIgnoreCase(localizacion)) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .findAny()
                    .orElse(null);
            // The configuration is matched to an installed service by deviceName, ignoring case.
            // If nothing matches, the job keeps the default printer.
            impresora = printerConf == null ? null : Stream.of(printService).filter(new Predicate<PrintService>() {
                @Override
                public boolean test(PrintService p) {
                    return p.getName().equalsIgnoreCase(printerConf.getValue().deviceName);
                }
            }).findAny().orElse(null);
        }

        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat pageFormat = job.defaultPage();
        if (impresora != null) {
            try {
                job.setPrintService(impresora);
            } catch (PrinterException ex) {
                Logger.getLogger(ImprimirTicket.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        Paper paper = new Paper();
        // Paper sizes are in points (1/72 inch), the same units the layout constants use.
        paper.setSize(WIDTH_PAPER, alturaPapel);
        // suposición: leftMargin=rightMargin=topMargin=buttomMargin= 10px
        paper.setImageableArea(10, 10, WIDTH_PAPER - 20, alturaPapel - 20);
        pageFormat.setPaper(paper);
        job.setPrintable(this, pageFormat);
        // A cancelled dialog skips only this print. The kitchen question below is still asked.
        if (job.printDialog()) {
            try {
                job.print(new HashPrintRequestAttributeSet());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Si hay impresora de cocina, pregunta si imprimir también allí
        if (existePrinterCocina) {
            int result = JOptionPane.showConfirmDialog(Interfaz.jPanelTPV, AppConfig.translate("Dlg_ImprimirTicketCocina", "¿Imprimir ticket en cocina?"),
                    AppConfig.translate("Titulo_Imprimir", "Imprimir"), JOptionPane.YES_NO_OPTION);

            // Si pulso el boton de si
            if (result == JOptionPane.YES_OPTION) {
                try {
                    final PrinterConfig printerResto2 = printerResto;
                    PrintService impresoraRestoCocina = Stream.of(PrintServiceLookup.lookupPrintServices(null, null))
                            .filter(new Predicate<PrintService>() {
                                @Override
                                public boolean test(PrintService p) {
                                    return p.getName().equalsIgnoreCase(printerResto2.deviceName);
                                }
                            })
                            .findAny()
                            .orElse(null);
                    PrinterJob jobCocina = PrinterJob.getPrinterJob();

                    PageFormat pfCocina = jobCocina.defaultPage();

                    jobCocina.setPrintService(impresoraRestoCocina);
                    Paper paperCocina = new Paper();
                    //ancho * altura
                    paperCocina.setSize(WIDTH_PAPER, alturaPapel);
                    // suposición: leftMargin=rightMargin=topMargin=buttomMargin= 10px
                    paperCocina.setImageableArea(10, 10, WIDTH_PAPER - 20, alturaPapel - 20);
                    pfCocina.setPaper(paperCocina);

                    jobCocina.setPrintable(this, pfCocina);
                    jobCocina.print(new HashPrintRequestAttributeSet());
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            } else {// si no
                return;
            }
        }
    }

    /**
     * Imprime directamente en una impresora específica sin abrir diálogos adicionales.
     *
     * @param ps PrintService destino
     */
    public void printDirecto(PrintService ps) {
        // This path shows no print dialog and asks no kitchen question. Errors are only printed to
        // the error stream.
        if (ps == null) return;
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(ps);
            PageFormat pageFormat = job.defaultPage();
            Paper paper = new Paper();
            paper.setSize(WIDTH_PAPER, alturaPapel);
            paper.setImageableArea(10, 10, WIDTH_PAPER - 20, alturaPapel - 20);
            pageFormat.setPaper(paper);
            job.setPrintable(this, pageFormat);
            job.print(new HashPrintRequestAttributeSet());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gestiona la página a imprimir según la escala que se requiera.
     *
     *
     */

    @Override
    public int print(Graphics g, PageFormat pf, int page) {

        // The ticket is always a single page. Any index other than 0 reports NO_SUCH_PAGE, which
        // ends the job.
        if (page != 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        // The smaller of the two ratios is used so the whole ticket fits while keeping its
        // proportions. With an imageable area of 180 x 400 and a ticket of 200 x 420, the scales
        // are 0.9 and about 0.952, so 0.9 is used.
        double escalaX = pf.getImageableWidth() / (WIDTH_PAPER);
        // Escala según la altura calculada del ticket
        double escalaY = pf.getImageableHeight() / (alturaPapel);
        double escala = Math.min(escalaX, escalaY);
        g2.scale(escala, escala);
        generaGraficos(g2);
        return PAGE_EXISTS;
    }

    // muestra el ticket como imagen dentro del panel indicado.
    protected static void MostrarTicket(ImprimirTicket ticket, final JPanel container) {
        try {
            String nombreTemp = "view_ticket.png";
            final int defaultOffsetX = 10;
            final int defaultOffsetY = 10;
            ticket.setBounds(0, 0, WIDTH_PAPER, alturaPapel);

            // escala de imagen
            double scalex = 2;
            double scaley = 2;
            // The panel is sized at twice the ticket size, and the graphics are scaled by the same
            // factor. The image gets double resolution while drawing coordinates stay in ticket
            // units.
            ticket.setBounds(0, 0, (int) (WIDTH_PAPER * scalex), (int) (alturaPapel * scaley));

            // mandamos generar la imagen a partir de ticket
            BufferedImage screenImage = new BufferedImage(ticket.getWidth(), ticket.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = (Graphics2D) screenImage.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2d.scale(scalex, scaley);
            ticket.paint(g2d);

            ticket.repaint();

            File appDataDir = new File(AppConfig.appTempDir);
            if (!appDataDir.exists()) {
                appDataDir.mkdirs();
            }
            // Passing false for ownerOnly grants these permissions to all users, not just the
            // owner.
            appDataDir.setReadable(true, false);
            appDataDir.setExecutable(true, false);
            appDataDir.setWritable(true, false);

            // The PNG must be written before ViewTicket is created, because the view is built from
            // the file path.
            ImageIO.write(screenImage, "png", new File(AppConfig.appTempDir + nombreTemp));

            Dimension ticketSize = new Dimension(container.getWidth(), container.getHeight());
            final ViewTicket view = new ViewTicket(AppConfig.appTempDir + nombreTemp);
            view.setBounds(defaultOffsetX, defaultOffsetY, ticketSize.width + defaultOffsetX, ticketSize.height + defaultOffsetY);

            // The container takes the doubled ticket size, not the size of the view.
            container.setSize(ticket.getSize());
            container.setPreferredSize(ticket.getSize());
            // The container is cleared only after the image is written. A failure earlier leaves
            // its previous content in place.
            container.removeAll();
            container.add(view);
            container.repaint();
            container.updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gestiona la imagen que compondrá las
     * diferentes partes del ticket.
     *
     * @param g Graphics
     * @return g2d
     *
     * @see ImprimirTicket(...)
     */
    protected Graphics2D generaGraficos(Graphics g) {
        this.g2d = (Graphics2D) g;
        ProductData configuracion = AppConfig.ticketConfig != null ? AppConfig.ticketConfig : new ProductData();

        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // se carga la imagen si esta activas en la configuracion
        if (configuracion.showPhoto) {
            try {
                // The logo is read again from the configured photo on every paint. Any read failure
                // falls back to the bundled icon.
                BufferedImage image = ImageIO.read(configuracion.photo.getBinaryStream());
                Logo = new ImageIcon(image);
            } catch (Exception ex) {
                Logo = new ImageIcon(ImprimirTicket.class.getResource("/imagenes/Icono.png"));
            }

            // se recalcula la imagen para que se muestre centrada y con el ancho optimo
            Dimension img = UiUtils.scaleToHeight(new Dimension(Logo.getIconWidth(), Logo.getIconHeight()), MAXIMO_HEIGHT_IMG);
            // The logo is centred on the paper and then shifted by the margin. With width 200, a
            // logo 80 wide and POS_X_GLOBAL 5, x is 100 - 40 + 5 = 65.
            g2d.drawImage(Logo.getImage(), WIDTH_PAPER / 2 - (img.width / 2) + POS_X_GLOBAL, POS_Y_GLOBAL, img.width, img.height, null);
        }

        g2d.setColor(UiStyles.textColor);

        // si se muestra el nombre comercial.
        if (configuracion.showName) {
            String datosComercio = "" + (AppConfig.company.companyName != null ? AppConfig.company.companyName : "");
            // The check is for the two characters backslash and n, not a real line break. The
            // regex removes every such pair.
            if (datosComercio.contains("\\n")) {
                datosComercio = datosComercio.replaceAll("\\\\n", "");
            }
            this.drawCenteredString(g2d, datosComercio, new Rectangle(POS_X_GLOBAL, DATOS_CABECERA_NOMBRE_ESTABLECIMIENTO, WIDTH_PAPER, 12), fontNombreEstablecimineto);
        }

        // si se muestra la razon social.
        if (configuracion.showFiscalName) {
            String nombreFiscal = "" + (AppConfig.company.fiscalName != null ? AppConfig.company.fiscalName : "");
            if (nombreFiscal.contains("\\n")) {
                nombreFiscal = nombreFiscal.replaceAll("\\\\n", "");
            }
            this.drawCenteredString(g2d, nombreFiscal, new Rectangle(POS_X_GLOBAL, DATOS_CABECERA_NOMBRE_FISCAL, WIDTH_PAPER, 12), fontNombreEstablecimineto);
        }

        // si se muestra el CIF.
        if (configuracion.showCif) {
            String Cif = "" + (AppConfig.company.cif != null ? AppConfig.company.cif : "");
            this.drawCenteredString(g2d, Cif, new Rectangle(POS_X_GLOBAL, DATOS_CABECERA_CIF, WIDTH_PAPER, 12), fontGeneral);
        }

        // si se muestra la direccion fiscal y su localizacion postal.
        if (configuracion.showAddress) {
            String direccion = cleanText(AppConfig.company.address);
            this.drawCenteredString(g2d, direccion, new Rectangle(POS_X_GLOBAL, DATOS_CABECERA_DIRECCION, WIDTH_PAPER, 12), fontGeneral);

            String codigoPostal = cleanText(AppConfig.company.postalCode);
            String ciudad = cleanText(AppConfig.company.city);
            String provincia = cleanText(AppConfig.company.province);
            // Empty parts are skipped so no stray ", " appears. If all three are empty, an empty
            // line is drawn.
            String localidad = Stream.of(codigoPostal, ciudad, provincia)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(String s) {
                            return !s.isEmpty();
                        }
                    })
                    .collect(Collectors.joining(", "));
            this.drawCenteredString(g2d, localidad, new Rectangle(POS_X_GLOBAL, DATOS_CABECERA_LOCALIDAD, WIDTH_PAPER, 12), fontGeneral);
        }

        // Número de comanda
        g2d.setFont(fontGeneral);
        fontMetrics = g2d.getFontMetrics();
        // y is the baseline, so these two lines sit 11 apart around POSY_NUM_COMANDA.
        g2d.drawString(String.format(TEXTO_NUM, NPedido), POS_X_GLOBAL, POSY_NUM_COMANDA - 7);
        g2d.drawString(AppConfig.translate("Ticket_Comensales", "Comensales") + ": " + comensalesAdultos + "  + " + comensalesNinios, POS_X_GLOBAL, POSY_NUM_COMANDA + 4);

        // Número de mesa
        g2d.setFont(fontMesa);
        fontMetrics = g2d.getFontMetrics();
        g2d.drawString(NumeroMesa, POS_X_GLOBAL, POSY_FECHA_NUM_MESA);

        // Fecha
        g2d.setFont(fontFecha);
        fontMetrics = g2d.getFontMetrics();
        String text = String.format(TEXTO_FECHA, Fecha);
        // The date is right-aligned to WIDTH_PAPER.
        g2d.drawString(text, (int) (WIDTH_PAPER - fontMetrics.getStringBounds(text, g2d).getWidth()), POSY_FECHA_NUM_MESA);

        // Etiquetas
        g2d.setFont(fontArticulos);
        fontMetrics = g2d.getFontMetrics();
        g2d.drawString(TEXTO_CANTIDAD, POSX_CANTIDAD, ALTURA_FIN_CABECERA - 15);
        g2d.drawString(TEXTO_ARTIULO, POSX_NOMBRE_PRODUCTO, ALTURA_FIN_CABECERA - 15);
        g2d.drawString(TEXTO_PRECIO, POSX_PRECIO_UNIDAD, ALTURA_FIN_CABECERA - 15);
        g2d.drawString(TEXTO_TOTAL, (int) (WIDTH_PAPER - (fontMetrics.getStringBounds(TEXTO_TOTAL, g2d).getWidth())), ALTURA_FIN_CABECERA - 15);

        // Linea debajo de etiquetas
        g2d.drawLine(0, ALTURA_FIN_CABECERA - 10, WIDTH_PAPER, ALTURA_FIN_CABECERA - 10);

        // Lista artículos
        int bucle = 0;
        boolean muestraColumnadDesc = false;
        for (int x = 0; x < listaArticulos.size(); x++) {
            // Cantidad
            g2d.drawString(listaCantidades.get(x).toString(), POSX_CANTIDAD + 5, ALTURA_FIN_CABECERA + (bucle * 12));
            // Artículo
            String nombreTabla = "";
            // Names are cut to LIMITE_TEXTO characters: 16 at width 200, 12 at width 150.
            if (listaArticulos.get(x).toString().length() >= LIMITE_TEXTO) {
                nombreTabla = listaArticulos.get(x).toString().substring(0, LIMITE_TEXTO);
            } else {
                nombreTabla = listaArticulos.get(x).toString();
            }
            g2d.drawString(nombreTabla, POSX_NOMBRE_PRODUCTO, ALTURA_FIN_CABECERA + (bucle * 12));
            // precio por unidad
            String precioTexto = "" + listaPrecioXUnidad.get(x);

            // Comprueba si el precio tiene un
            // separador decimal (entre enteros y decimales) a coma (",")
            // y convierte la coma en un punto (".")
            if (precioTexto.contains(",")) {
                precioTexto = precioTexto.replace(",", ".");
            }

            precioTexto = String.format(AppConfig.decimalFormat, Double.valueOf(precioTexto));
            // Se alinea a la derecha según el ancho del texto en la fuente actual
            g2d.drawString(precioTexto, (int) (POSX_PRECIO_UNIDAD - fontMetrics.getStringBounds(precioTexto, g2d).getWidth()) + 30, ALTURA_FIN_CABECERA + (bucle * 12));
            // Descuento
            double porcentaje = 0;
            boolean tieneDescuento = false;
            // A discount counts only when the entry is a Double or Integer above 0. Any other type
            // or value draws no discount and uses 0 percent. A non-empty list must have an entry
            // for every article index.
            if (listaDescuentos != null && !listaDescuentos.isEmpty() && (listaDescuentos.get(x) instanceof Double || listaDescuentos.get(x) instanceof Integer)) {
                if (listaDescuentos.get(x) instanceof Double && (Double) listaDescuentos.get(x) > 0) {
                    tieneDescuento = true;
                    porcentaje = (Double) listaDescuentos.get(x);
                } else if (listaDescuentos.get(x) instanceof Integer && (Integer) listaDescuentos.get(x) > 0) {
                    tieneDescuento = true;
                    porcentaje = (Integer) listaDescuentos.get(x);
                }

                if (tieneDescuento) {
                    muestraColumnadDesc = true;
                    precioTexto = String.format(AppConfig.decimalFormat, porcentaje);
                    precioTexto = (precioTexto.contains(".")) ? precioTexto.replace(".", ",") : precioTexto;
                    // Se alinea a la derecha según el ancho del texto en la fuente actual
                    g2d.drawString(precioTexto, (int) (POSX_DESC - fontMetrics.getStringBounds(precioTexto, g2d).getWidth()) + 21, ALTURA_FIN_CABECERA + (bucle * 12));
                }
            }
            // Precio total aplicando descuento
            precioTexto = String.format(AppConfig.decimalFormat, ComandaManager.discountedPrice((Double) listaPrecios.get(x), porcentaje));
            precioTexto = (precioTexto.contains(".")) ? precioTexto.replace(".", ",") : precioTexto;
            // Se alinea a la derecha según el ancho del texto en la fuente actual
            g2d.drawString(precioTexto, (int) (WIDTH_PAPER - fontMetrics.getStringBounds(precioTexto, g2d).getWidth()), ALTURA_FIN_CABECERA + (bucle * 12));
            bucle++;
        }

        //Linea debajo de los productos
        if (muestraColumnadDesc) {
            g2d.drawString(TEXTO_DESC, POSX_DESC, ALTURA_FIN_CABECERA - 15);
        }
        g2d.drawLine(0, ALTURA_FIN_CABECERA + (bucle * 12) - 10, WIDTH_PAPER, ALTURA_FIN_CABECERA + (bucle * 12) - 10);
        // Base Imponible
        g2d.setFont(fontGeneral);
        fontMetrics = g2d.getFontMetrics();

        // Total already includes tax, and AppConfig.taxRate is the tax percentage. Total 12.10
        // with 10 gives a base of 11.00 and IVA 1.10. Total must parse with a dot as decimal
        // separator.
        double subtotal = Double.valueOf(Total) / ((100.0 + AppConfig.taxRate) / 100.0);
        String precioTexto = String.format(TEXTO_BASE, AppConfig.taxRate + "%", String.format(AppConfig.decimalFormat, subtotal));
        this.drawCenteredString(g2d, precioTexto, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12) - 4, WIDTH_PAPER, 12), fontGeneral);
        bucle++;

        // IVA
        double iva = Double.valueOf(Total) - subtotal;
        precioTexto = String.format(TEXTO_IVA, String.format(AppConfig.decimalFormat, iva));
        this.drawCenteredString(g2d, precioTexto, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12) - 4, WIDTH_PAPER, 12), fontGeneral);
        bucle++;

        ArrayList<ComandaProducto> payments = ComandaManager.listPayments(Integer.parseInt(NPedido));
        double efectivo = 0;
        double tarjeta = 0;
        // Only payments with a null date are summed. tariffId 1 counts as cash, 2 as card, and any
        // other value is ignored.
        for (ComandaProducto payment : payments) {
            if (payment.date == null) {
                if (payment.tariffId == 1) {
                    efectivo = efectivo + payment.cost;
                } else if (payment.tariffId == 2) {
                    tarjeta = tarjeta + payment.cost;
                }
            }
        }
        // A zero or negative amount draws nothing and does not advance the row.
        bucle = drawAmountLine(g2d, fontGeneral, AppConfig.translate("Ticket_LineaTarjeta", "Tarjeta: "), tarjeta, bucle);
        bucle = drawAmountLine(g2d, fontGeneral, AppConfig.translate("Ticket_LineaEfectivo", "Efectivo: "), efectivo, bucle);
        // TOTAL
        g2d.setFont(fontTotal);
        fontMetrics = g2d.getFontMetrics();
        precioTexto = String.format(AppConfig.decimalFormat, Double.valueOf(Total));
        precioTexto = (precioTexto.contains(".")) ? precioTexto.replace(".", ",") : precioTexto;
        precioTexto = AppConfig.translateFormat(ComandaManager.totalLabelFormat, (Object) precioTexto);
        this.drawCenteredString(g2d, precioTexto, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12), WIDTH_PAPER, 12), fontTotal);
        bucle++;

        // GRACIAS POR SU VISITA
        g2d.setFont(fontGeneral);
        fontMetrics = g2d.getFontMetrics();
        precioTexto = TEXTO_GRACIAS_X_SU_VISITA;
        this.drawCenteredString(g2d, precioTexto, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12), WIDTH_PAPER, 12), fontGeneral);

        bucle++;
        precioTexto = TEXTO_IVA_INCLUIDO;
        this.drawCenteredString(g2d, precioTexto, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12), WIDTH_PAPER, 12), fontGeneral);
        bucle++;

        // Datos de teléfono del establecimiento
        String telefonoCentro = AppConfig.company.phone;
        String moviCentro = AppConfig.company.mobile;

        // Texto a mostrar en el ticket
        String datosTelefonicos = "";

        // A literal "null" text, in any case, counts as absent, just like null or blank.
        boolean telefonoPresente = telefonoCentro != null && !telefonoCentro.trim().isEmpty() && !telefonoCentro.trim().equalsIgnoreCase("null");
        boolean movilPresente = moviCentro != null && !moviCentro.trim().isEmpty() && !moviCentro.trim().equalsIgnoreCase("null");


        // A phoneOption of 3 shows the phone, the mobile, or both; 2 shows only the mobile; 1
        // shows only the phone; any other value shows nothing. The row counter is not advanced
        // after this line.
        if (configuracion.phoneOption == 3) {
            if (telefonoPresente && movilPresente) {
                // Ambos presentes
                datosTelefonicos = String.format(TEXTO_TELF_MOVIL, telefonoCentro, moviCentro);
                this.drawCenteredString(g2d, datosTelefonicos, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12), WIDTH_PAPER, 12), fontGeneral);
            } else if (telefonoPresente) {
                // Solo teléfono
                datosTelefonicos = String.format(TEXTO_TELF, telefonoCentro);
                this.drawCenteredString(g2d, datosTelefonicos, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12), WIDTH_PAPER, 12), fontGeneral);
            } else if (movilPresente) {
                // Solo móvil
                datosTelefonicos = String.format(TEXTO_MOVIL, moviCentro);
                this.drawCenteredString(g2d, datosTelefonicos, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12), WIDTH_PAPER, 12), fontGeneral);
            }
        } else if (configuracion.phoneOption == 2) {

            if (movilPresente) {
                datosTelefonicos = String.format(TEXTO_MOVIL, moviCentro);
                this.drawCenteredString(g2d, datosTelefonicos, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12), WIDTH_PAPER, 12), fontGeneral);
            }

        } else if (configuracion.phoneOption == 1) {

            if (telefonoPresente) {
                // Solo teléfono
                datosTelefonicos = String.format(TEXTO_TELF, telefonoCentro);
                this.drawCenteredString(g2d, datosTelefonicos, new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (bucle * 12), WIDTH_PAPER, 12), fontGeneral);
            }
        }

        if (qrImage != null) {
            // Posición vertical al final del ticket
            int bucleQR = ALTURA_FIN_CABECERA + (bucle * 12) + 10; // Espacio de 10px antes del QR

            // Centrar horizontalmente respetando el desplazamiento local del ticket
            int xQR = WIDTH_PAPER / 2 - QR_SIZE / 2 + POS_X_GLOBAL;

            g2d.drawImage(qrImage, xQR, bucleQR, QR_SIZE, QR_SIZE, null);
        }


        return g2d;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        generaGraficos(g);
    }

    public void print(Graphics g, boolean bSelection) {
    }

    /** Devuelve texto recortado y vacío si nulo o 'null' literal. */
    private static String cleanText(String raw) {
        // null, blank or a literal "null" in any case all become an empty string, so the empty
        // parts are then dropped from the locality join.
        if (raw == null) return "";
        String t = raw.trim();
        if (t.isEmpty() || t.equalsIgnoreCase("null")) return "";
        return t;
    }

    /** Dibuja una línea de importe si es mayor que cero y devuelve la siguiente línea. */
    private int drawAmountLine(Graphics2D g2d, Font font, String label, double amount, int lineOffset) {
        if (amount <= 0) {
            return lineOffset;
        }
        // Calculate and display
        String formatted = String.format(AppConfig.decimalFormat, amount).replace(".", ",") + " " + AppConfig.euroSymbol;
        // The -4 matches the base and IVA lines, so these amounts line up in the same rhythm.
        drawCenteredString(g2d,
                label + formatted,
                new Rectangle(POS_X_GLOBAL, ALTURA_FIN_CABECERA + (lineOffset * 12) - 4, WIDTH_PAPER, 12),
                font);
        return lineOffset + 1;
    }
}
