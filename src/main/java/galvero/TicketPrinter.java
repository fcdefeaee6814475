/*
 * Lays out and prints a kitchen order ticket on custom-sized paper: the constructor stores the
 * order data and fixes a paper size from the configured width and the item count. sendToPrinter
 * then builds a one-page print job around this object, and the print system calls print back to
 * draw it. In print, the title, table, guest counts and date are centred, followed by one row per
 * item and a centred total. Both methods share paperWidth and paperHeight, which set the page size
 * and the layout's coordinate space.
 */
package galvero;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;

// ----- CLASE AUXILIAR PARA IMPRIMIR -----
final class TicketPrinter implements Printable {
    /**
     * Layout size in unscaled page units; print scales everything drawn so that this whole box
     * fits the printer's imageable area.
     */
    private int paperWidth, paperHeight;
    private String orderNumber, tableName, date, total;
    private int adultCount, childCount;
    /**
     * Parallel raw lists read by index; itemQuantities and itemPrices need at least as many
     * entries as itemNames, which sets the row count.
     */
    private List itemNames, itemQuantities, itemPrices;
    private Font regularFont, boldFont, titleFont;

    TicketPrinter(
            String orderNumber, String tableName, String date, 
            int adultCount, int childCount, 
            List itemNames, List itemQuantities, List itemPrices, String total) {
        this.orderNumber = orderNumber;
        this.tableName = tableName;
        this.date = date;
        this.adultCount = adultCount;
        this.childCount = childCount;
        this.itemNames = itemNames;
        this.itemQuantities = itemQuantities;
        this.itemPrices = itemPrices;
        this.total = total;
        
        regularFont = new Font("Helvetica", Font.PLAIN, 8);
        boldFont = new Font("Helvetica", Font.BOLD, 8);
        titleFont = new Font("Helvetica", Font.BOLD, 10);
        
        ProductData session;
        // With no ticket configuration set, a default ProductData supplies the paper width.
        if ((session = galvero.AppConfig.ticketConfig) == null) {
            session = new ProductData();
        }
        // Width is session.paperWidth times 25, so a paper width of 8 gives 200. The height below reserves
        // 85 for the header, 14 per item row, 5 after the separator, 14 for the total and 20
        // spare. For example, 3 items give 85 + 42 + 5 + 14 + 20 = 166.
        paperWidth = (int)(25.0 * session.paperWidth);
        // Calcular altura dinámica basada en número de ítems
        paperHeight = 85 + (itemNames.size() * 14) + 5 + 14 + 20;
    }
    
    // METODO PRINCIPAL PARA IMPRIMIR EL TICKET
    public final void sendToPrinter(PrintService service) {
        // A null service returns without printing or reporting anything.
        if(service==null){return;}
        try {
            PrinterJob job;
            (job = PrinterJob.getPrinterJob()).setPrintService(service);
            PageFormat pf = job.defaultPage();
            Paper paper;
            (paper=new Paper()).setSize(paperWidth, paperHeight);
            // Leaves a 10-unit margin on every side, so a 200 by 166 page gets a 180 by 146
            // imageable area at (10, 10).
            paper.setImageableArea(10, 10, paperWidth - 20, paperHeight - 20);
            pf.setPaper(paper);
            job.setPrintable(this, pf);
            // Any failure while printing is caught below and only its stack trace is printed, so
            // the caller is never told that printing failed.
            job.print(new javax.print.attribute.HashPrintRequestAttributeSet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // METODO PRINCIPAL PARA DIBUJAR EL TICKET EN LA PAGINA
    @Override
    public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // The ticket is always a single page; returning NO_SUCH_PAGE for index 1 ends the job.
        if (pageIndex != 0) {
            return NO_SUCH_PAGE;
        }
        
        Graphics2D g2d;
        (g2d=(Graphics2D) graphics).translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        
        double width = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();
        // Taking the smaller ratio keeps the aspect ratio, so with 180 by 146 imageable against
        // 200 by 166 the factor is min(0.9, 0.8795) = 0.8795.
        double scaleFactor = Math.min(width / paperWidth, height / paperHeight);
        g2d.scale(scaleFactor, scaleFactor);
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setColor(Color.BLACK);
        
        // y is the top of the next row; each string's baseline is y plus the font ascent.
        int y = 10;
        
        // Titulo "COMANDA"
        g2d.setFont(titleFont);
        FontMetrics fontMetricsTitle = g2d.getFontMetrics();
        String title = galvero.AppConfig.translate("Ticket_ComandaN", "COMANDA") + " #"+orderNumber;
        // Centres the text; text wider than the page gets a negative offset, which is clamped to 0
        // so it starts at the left edge.
        int titleX = Math.max(0, (paperWidth - fontMetricsTitle.stringWidth(title)) / 2);
        g2d.drawString(title, titleX, y + fontMetricsTitle.getAscent());
        y += 14;
        
        // Información de mesa, adultos, niños y fecha
        g2d.setFont(regularFont);
        FontMetrics fontMetrics = g2d.getFontMetrics();
        
        // Mesa
        String tableInfo = galvero.AppConfig.translate("Ticket_Mesa", "Mesa") + ": " + tableName;
        int tableInfoX = Math.max(0, (paperWidth - fontMetrics.stringWidth(tableInfo)) / 2);
        g2d.drawString(tableInfo, tableInfoX, y + fontMetrics.getAscent());
        y += 14;
        
        // Adultos y Niños
        String guestsInfo = galvero.AppConfig.translate("Ticket_Adultos", "Adultos") + ": " + adultCount + 
                           "  " + galvero.AppConfig.translate("Ticket_Ninios", "Niños") + ": " + childCount;
        int guestsInfoX = Math.max(0, (paperWidth - fontMetrics.stringWidth(guestsInfo)) / 2);
        g2d.drawString(guestsInfo, guestsInfoX, y + fontMetrics.getAscent());
        y += 14;
        
        // Fecha
        String dateInfo = galvero.AppConfig.translate("Ticket_Fecha", "Fecha") + ": " + date;
        int dateInfoX = Math.max(0, (paperWidth - fontMetrics.stringWidth(dateInfo)) / 2);
        g2d.drawString(dateInfo, dateInfoX, y + fontMetrics.getAscent());
        y += 14;
        
        // After the title and three info rows, y is 10 + 4 × 14 = 66, which is inside the 85 units
        // reserved for the header.
        g2d.drawLine(0, y, paperWidth, y);
        y += 5;
        
        g2d.setFont(regularFont);
        FontMetrics fontMetricsItems = g2d.getFontMetrics();
        
        // Calcular el ancho máximo para el nombre del producto
        final int WIDTH_QUANTITY = 25;
        final int WIDTH_PRICE_COL = 40;
        final int rightMargin = 5;
        int totalColumnsWidth = WIDTH_QUANTITY + WIDTH_PRICE_COL + rightMargin;
        int nameColumnWidth = paperWidth - totalColumnsWidth;
        // Estimates how many characters fit from the width of 'M': with paperWidth 200 the name
        // column is 130, so an 'M' 7 wide allows 18 characters.
        int MAX_NAME_LENGTH = nameColumnWidth / fontMetricsItems.charWidth('M');
        
        // Very narrow paper still shows at least five characters of each name.
        if (MAX_NAME_LENGTH < 5) {
            MAX_NAME_LENGTH = 5;
        }
        
        // Imprimir productos
        for (int i = 0; i < itemNames.size(); i++) {
            String itemQuantity = itemQuantities.get(i).toString();
            String itemName = itemNames.get(i).toString();
            // Names are cut by character count, not measured width, so narrow letters can leave
            // unused space.
            String fitName = itemName.length() > MAX_NAME_LENGTH ? itemName.substring(0, MAX_NAME_LENGTH) : itemName;
            String itemPrice = null;
            try {
                String priceStr = itemPrices.get(i).toString();
                // Turns a comma decimal such as "12,5" into "12.5" so that Double.valueOf can
                // parse it.
                if (priceStr.contains(",")) {
                    priceStr = priceStr.replace(",", ".");
                }
                itemPrice = String.format(galvero.AppConfig.decimalFormat, Double.valueOf(priceStr));
            } catch (Exception e) {
                // If parsing or formatting fails, the price is printed exactly as given.
                itemPrice = itemPrices.get(i).toString();
            }
            
            // Quantity starts at x 5 and the name at x 30; the price is right-aligned to the paper
            // edge.
            g2d.drawString(itemQuantity, 5, y + fontMetricsItems.getAscent());
            g2d.drawString(fitName, 30, y + fontMetricsItems.getAscent());
            
            Rectangle2D priceBounds = fontMetricsItems.getStringBounds(itemPrice, g2d);
            g2d.drawString(itemPrice, (int)(paperWidth - priceBounds.getWidth()), y + fontMetricsItems.getAscent());
            
            y += 14;
        }
        
        g2d.drawLine(0, y, paperWidth, y);
        y += 5;
        
        g2d.setFont(boldFont);
        FontMetrics fontMetricsTotal = g2d.getFontMetrics();
        String totalFormated = null;
        try {
            // The total is parsed without replacing commas; if parsing or formatting fails, the
            // raw text is shown.
            totalFormated = "Total: " + String.format(galvero.AppConfig.decimalFormat, Double.valueOf(this.total));
        } catch (Exception e) {
            totalFormated = "Total: " + this.total;
        }
        int totalX = Math.max(0, (paperWidth - fontMetricsTotal.stringWidth(totalFormated)) / 2);
        g2d.drawString(totalFormated, totalX, y + fontMetricsTotal.getAscent());
        
        // Tells the print system that page 0 was drawn.
        return PAGE_EXISTS;
    }
}
